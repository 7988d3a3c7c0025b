/*
 * Connects the drawer fragment's views to its fields and sends taps on the head image and the
 * nickname to the fragment's onClick. bind looks up each view by resource ID in the source, casts
 * it to the field's type and stores it on the target. unbind clears the same nine fields, so the
 * fragment keeps no view references once its view is gone.
 */
package com.galvovex.product.memberCenter.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvovex.product.R;
import com.galvovex.product.view.NewUIRoundImageView;

public class MemberCenterNavigationDrawerFragment$$ViewBinder<T extends MemberCenterNavigationDrawerFragment> implements ButterKnife.ViewBinder<T> {

    /**
     * Each findRequiredView fails with an error when its ID is absent from the inflated layout, so
     * every ID listed here must exist in drawer_home. The quoted text only names the field or
     * method in that error message. Order does not matter between views, but each view is cast
     * right after it is found.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.login_head_left, "field 'loginHeadLeft' and method 'onClick'");
        target.loginHeadLeft = finder.castView(view, R.id.login_head_left, "field 'loginHeadLeft'");
        // DebouncingOnClickListener ignores further clicks until the main thread has handled the
        // current one, so a fast double tap on the head image reaches onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.title_nickname_left, "field 'titleNicknameLeft' and method 'onClick'");
        target.titleNicknameLeft = finder.castView(view, R.id.title_nickname_left, "field 'titleNicknameLeft'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // The list, weather views and layout blocks below are bound without listeners; item clicks
        // on the list are set up by the fragment itself.
        view = finder.findRequiredView(source, R.id.list_left_drawer, "field 'listLeftDrawer'");
        target.listLeftDrawer = finder.castView(view, R.id.list_left_drawer, "field 'listLeftDrawer'");
        view = finder.findRequiredView(source, R.id.left_weather_city, "field 'weatherCity'");
        target.weatherCity = finder.castView(view, R.id.left_weather_city, "field 'weatherCity'");
        view = finder.findRequiredView(source, R.id.left_weather_icon, "field 'weatherIcon'");
        target.weatherIcon = finder.castView(view, R.id.left_weather_icon, "field 'weatherIcon'");
        view = finder.findRequiredView(source, R.id.left_weather_text, "field 'weatherText'");
        target.weatherText = finder.castView(view, R.id.left_weather_text, "field 'weatherText'");
        view = finder.findRequiredView(source, R.id.pg_left_drawer, "field 'mProgressBar'");
        // mProgressBar is declared as a plain View, so the found view is stored without a cast.
        target.mProgressBar = view;
        view = finder.findRequiredView(source, R.id.draw_top, "field 'draw_top'");
        target.draw_top = finder.castView(view, R.id.draw_top, "field 'draw_top'");
        view = finder.findRequiredView(source, R.id.drawer_weather, "field 'draw_weather'");
        target.draw_weather = finder.castView(view, R.id.drawer_weather, "field 'draw_weather'");
    }

    /**
     * Nulls exactly the fields bind assigned; ButterKnife.unbind in the fragment's onDestroyView
     * routes here.
     */
    @Override
    public void unbind(T target) {
        target.loginHeadLeft = null;
        target.titleNicknameLeft = null;
        target.listLeftDrawer = null;
        target.weatherCity = null;
        target.weatherIcon = null;
        target.weatherText = null;
        target.mProgressBar = null;
        target.draw_top = null;
        target.draw_weather = null;
    }
}
