/*
 * Connects the splash layout's views to the matching SplashActivity fields and sends clicks on the
 * image, the skip button and the error layout to the activity's single onClick. bind must run
 * after the layout is inflated. unbind clears the same fields.
 */
package com.galvovex.product.welcome.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvovex.product.R;

/**
 * DESC:    启动页ViewBinder
 */

public class SplashActivity$$ViewBinder<T extends SplashActivity> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView fails with this description as its message if the id is missing from
		// the inflated layout, so a layout change shows up at bind time and not later as a null
		// field.
		view = finder.findRequiredView(source, R.id.ivSpash, "field 'ivSpash' and method 'onClick'");
		target.ivSpash = finder.castView(view, R.id.ivSpash, "field 'ivSpash'");
		// DebouncingOnClickListener ignores further clicks that arrive before the current one has
		// been handled, so a quick double tap calls onClick only once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		target.vdoViSpash = finder.castView(finder.findRequiredView(source, R.id.vdoViSpash, "field 'vdoViSpash'"), R.id.vdoViSpash, "field 'vdoViSpash'");
		target.flSplashWebview = finder.castView(finder.findRequiredView(source, R.id.flSplashWebview, "field 'flSplashWebview'"), R.id.flSplashWebview, "field 'flSplashWebview'");
		view = finder.findRequiredView(source, R.id.btnSplashSkip, "field 'btnSplashSkip' and method 'onClick'");
		target.btnSplashSkip = finder.castView(view, R.id.btnSplashSkip, "field 'btnSplashSkip'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.layout_error, "field 'layoutError' and method 'onClick'");
		target.layoutError = finder.castView(view, R.id.layout_error, "field 'layoutError'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		target.layoutContent = finder.castView(finder.findRequiredView(source, R.id.layout_content, "field 'layoutContent'"), R.id.layout_content, "field 'layoutContent'");
		target.layout = finder.castView(finder.findRequiredView(source, R.id.layout_splash, "field 'layout'"), R.id.layout_splash, "field 'layout'");
	}

	/**
	 * Only the field references are cleared here. The click listeners set in bind stay on the
	 * views.
	 */
	@Override public void unbind(T target) {
		target.ivSpash = null;
		target.vdoViSpash = null;
		target.flSplashWebview = null;
		target.btnSplashSkip = null;
		target.layoutError = null;
		target.layoutContent = null;
		target.layout = null;
	}
}
