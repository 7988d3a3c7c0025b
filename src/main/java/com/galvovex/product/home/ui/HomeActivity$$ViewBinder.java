/*
 * In bind, fills five HomeActivity fields from the activity_home views in a fixed order. unbind
 * clears the same five, so the activity holds none of them afterwards.
 */
package com.galvovex.product.home.ui;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.galvovex.product.R;

/**
 * Binds the views of activity_home to HomeActivity's fields; every id is required.
 */
public class HomeActivity$$ViewBinder<T extends HomeActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted field name goes into the exception ButterKnife raises when the id is absent
        // or the view has another type.
        view = finder.findRequiredView(source, R.id.help_image, "field 'help_image'");
        target.help_image = (ImageView) finder.castView(view, R.id.help_image, "field 'help_image'");
        view = finder.findRequiredView(source, R.id.gv_home_bottom, "field 'bottomGridView'");
        target.bottomGridView = (GridView) finder.castView(view, R.id.gv_home_bottom, "field 'bottomGridView'");
        view = finder.findRequiredView(source, R.id.container, "field 'layoutContainer'");
        target.layoutContainer = (FrameLayout) finder.castView(view, R.id.container, "field 'layoutContainer'");
        view = finder.findRequiredView(source, R.id.layout_error, "field 'layoutError'");
        target.layoutError = (LinearLayout) finder.castView(view, R.id.layout_error, "field 'layoutError'");
        // drawer_layout must be a DrawerLayout; any other type fails here in castView rather than
        // later in the activity.
        view = finder.findRequiredView(source, R.id.drawer_layout, "field 'drawerLayout'");
        target.drawerLayout = (DrawerLayout) finder.castView(view, R.id.drawer_layout, "field 'drawerLayout'");
    }

    /**
     * Sets every bound field back to null. A field read after this call stays null until bind runs
     * again.
     */
    @Override
    public void unbind(T target) {
        target.help_image = null;
        target.bottomGridView = null;
        target.layoutContainer = null;
        target.layoutError = null;
        target.drawerLayout = null;
    }
}
