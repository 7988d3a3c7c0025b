/*
 * Binds the news discovery fragment's five view fields from its layout and sends clicks on the
 * discovery row to the fragment's OnClick method. unbind clears the same five fields. Each lookup
 * goes through findRequiredView, which fails binding when an id is absent from the inflated
 * layout. The quoted description in that call names the field, or the field and method, in the
 * failure message.
 */
package com.galvovex.product.discovery.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvovex.product.R;

public class NewsDiscoveryFragment$$ViewBinder<T extends NewsDiscoveryFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.discovery_main_newslist, "field 'discoveryListView'");
    target.discoveryListView = finder.castView(view, R.id.discovery_main_newslist, "field 'discoveryListView'");
    view = finder.findRequiredView(source, R.id.pro_newslist, "field 'proNewslist'");
    target.proNewslist = finder.castView(view, R.id.pro_newslist, "field 'proNewslist'");
    view = finder.findRequiredView(source, R.id.discovery_no, "field 'noDiscoveryTextView'");
    target.noDiscoveryTextView = finder.castView(view, R.id.discovery_no, "field 'noDiscoveryTextView'");
    view = finder.findRequiredView(source, R.id.discovery_title_tv, "field 'title'");
    target.title = finder.castView(view, R.id.discovery_title_tv, "field 'title'");
    // One view backs both the showDiscovery field and the click handler, so its description names
    // both.
    view = finder.findRequiredView(source, R.id.rl_discovery_discovery, "field 'showDiscovery' and method 'OnClick'");
    target.showDiscovery = finder.castView(view, R.id.rl_discovery_discovery, "field 'showDiscovery'");
    // DebouncingOnClickListener drops a repeated click that arrives before the next frame, so a
    // double tap opens the add-column screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
  }

  /**
   * Nulling every bound field lets the fragment outlive its views without holding them.
   */
  @Override public void unbind(T target) {
    target.discoveryListView = null;
    target.proNewslist = null;
    target.noDiscoveryTextView = null;
    target.title = null;
    target.showDiscovery = null;
  }
}
