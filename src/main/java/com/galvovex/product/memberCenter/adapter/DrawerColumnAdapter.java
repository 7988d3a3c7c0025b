/*
 * Adds nothing but a constructor, so the drawer list behaves as DrawerColumnBaseAdapter does for
 * the given columns.
 */
package com.galvovex.product.memberCenter.adapter;

import android.content.Context;

import com.galvovex.product.bean.Column;

import java.util.List;

/**
 * Entry list of the member-centre drawer (MemberCenterNavigationDrawerFragment).
 */
public class DrawerColumnAdapter extends DrawerColumnBaseAdapter {

    public DrawerColumnAdapter(Context context, List<Column> columns) {
        super(context, columns);
    }
}
