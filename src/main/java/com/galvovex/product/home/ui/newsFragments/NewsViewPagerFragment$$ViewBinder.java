/*
 * Wires the news pager fragment's layout into its fields. bind looks up each view by resource id
 * inside source, casts it to the field's type and assigns it to target. For five of the views,
 * bind also attaches a click listener that forwards to target.onClick. unbind nulls the same
 * seventeen fields again. bind must run once the fragment's layout exists and before any code
 * reads these fields; the fragment's onClick then tells the five clickable views apart by id.
 */
package com.galvovex.product.home.ui.newsFragments;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvovex.product.R;
import com.galvovex.product.widget.niceTabLayoutVp.NiceTabLayout;

/**
 * Generic over the concrete fragment type so the assignments reach its package-private fields
 * directly; the binder keeps no state of its own between calls.
 */
public class NewsViewPagerFragment$$ViewBinder<T extends NewsViewPagerFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws when the id is absent from source, so every view listed here
        // must exist in the inflated layout; the quoted text only names the field in that error
        // message.
        view = finder.findRequiredView(source, R.id.tv_home_title, "field 'tv_home_title'");
        target.tv_home_title = (TextView) finder.castView(view, R.id.tv_home_title, "field 'tv_home_title'");
        view = finder.findRequiredView(source, R.id.img_home_title, "field 'img_home_title'");
        target.img_home_title = (ImageView) finder.castView(view, R.id.img_home_title, "field 'img_home_title'");
        // The resource id and the field name differ here, so the message quotes the field name,
        // which is the one the fragment code uses.
        view = finder.findRequiredView(source, R.id.mainview_column, "field 'viewNewsBar'");
        target.viewNewsBar = (NiceTabLayout) finder.castView(view, R.id.mainview_column, "field 'viewNewsBar'");
        view = finder.findRequiredView(source, R.id.vp_news, "field 'vpNews'");
        target.vpNews = (ViewPager) finder.castView(view, R.id.vp_news, "field 'vpNews'");
        // This view is both stored in a field and given a click handler, so its error text names
        // both uses.
        view = finder.findRequiredView(source, R.id.home_top_right, "field 'homeTopRightBtn' and method 'onClick'");
        target.homeTopRightBtn = (ImageView) finder.castView(view, R.id.home_top_right, "field 'homeTopRightBtn'");
        // DebouncingOnClickListener drops repeat clicks that arrive before it re-enables after
        // handling one, then passes the view to target.onClick, whose id switch decides the
        // action; the other clickable views follow the same pattern.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.home_column_right, "field 'columnBarRightBtn' and method 'onClick'");
        target.columnBarRightBtn = (ImageView) finder.castView(view, R.id.home_column_right, "field 'columnBarRightBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Fields typed as plain View need no cast, so the found view is assigned as is.
        view = finder.findRequiredView(source, R.id.iv_news_subcribe, "field 'newsSubcribe'");
        target.newsSubcribe = view;
        view = finder.findRequiredView(source, R.id.column_bar_layout, "field 'column_bar_layout'");
        target.column_bar_layout = (LinearLayout) finder.castView(view, R.id.column_bar_layout, "field 'column_bar_layout'");
        view = finder.findRequiredView(source, R.id.home_toolbar_layout, "field 'home_toolbar_layout'");
        target.home_toolbar_layout = (LinearLayout) finder.castView(view, R.id.home_toolbar_layout, "field 'home_toolbar_layout'");
        view = finder.findRequiredView(source, R.id.popwindow_anchor, "field 'popwindow_anchor'");
        target.popwindow_anchor = view;
        view = finder.findRequiredView(source, R.id.column_red_dot, "field 'columnRedDot'");
        target.columnRedDot = view;
        view = finder.findRequiredView(source, R.id.home_column_left_layout, "field 'columnBarLeftLayout'");
        target.columnBarLeftLayout = view;
        view = finder.findRequiredView(source, R.id.home_column_left, "field 'columnBarLeftBtn' and method 'onClick'");
        target.columnBarLeftBtn = (ImageView) finder.castView(view, R.id.home_column_left, "field 'columnBarLeftBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.home_column_left_reddoc, "field 'homeColumnLeftReddoc'");
        target.homeColumnLeftReddoc = view;
        view = finder.findRequiredView(source, R.id.home_top_left, "field 'homeTopLeftBtn' and method 'onClick'");
        target.homeTopLeftBtn = (ImageView) finder.castView(view, R.id.home_top_left, "field 'homeTopLeftBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.home_top_left_reddoc, "field 'homeTopLeftReddoc'");
        target.homeTopLeftReddoc = view;
        view = finder.findRequiredView(source, R.id.home_top_left_layout, "field 'homeTopLeftLayout'");
        target.homeTopLeftLayout = view;
        // Bound only for its click handler: no field holds this view, which is why unbind has no
        // line for it.
        view = finder.findRequiredView(source, R.id.rl_news_subcribe, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Clears the seventeen field references so the fragment stops holding the old view tree;
        // click listeners attached in bind stay on those views.
        target.tv_home_title = null;
        target.img_home_title = null;
        target.viewNewsBar = null;
        target.vpNews = null;
        target.homeTopRightBtn = null;
        target.columnBarRightBtn = null;
        target.newsSubcribe = null;
        target.column_bar_layout = null;
        target.home_toolbar_layout = null;
        target.popwindow_anchor = null;
        target.columnRedDot = null;
        target.columnBarLeftLayout = null;
        target.columnBarLeftBtn = null;
        target.homeColumnLeftReddoc = null;
        target.homeTopLeftBtn = null;
        target.homeTopLeftReddoc = null;
        target.homeTopLeftLayout = null;
    }
}
