/*
 * Adds show and hide helpers for an error layout inside the fragment's root view.
 */
package com.galvovex.product.digital;

import android.view.View;
import android.widget.LinearLayout;

import com.galvovex.product.R;

public class EpaperBaseFragment extends BaseFragment {
    public View rootView;
    public LinearLayout errorLayout;

    public void hideErrorLayout() {
        if (errorLayout != null) {
            errorLayout.setVisibility(View.GONE);
        }
    }

    public void showErrorLayout() {
        // The layout is looked up only when shown, so hideErrorLayout does nothing until this has
        // run, and rootView must already be set.
        errorLayout = (LinearLayout) rootView.findViewById(R.id.layout_error);
        if (errorLayout != null) {
            errorLayout.setVisibility(View.VISIBLE);
        }

    }
}
