/*
 * Base activity for fragment screens. Each time a subclass is created, it records the application,
 * builds a semi-transparent mask view with a fixed id, and applies a slide-left transition.
 */
package com.galvovex.product.digital;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public abstract class BaseFragmentActivity extends FragmentActivity {

    protected ReaderApplication application = null;

    private View maskView;

    private List<Activity> list = new ArrayList<Activity>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getApplicationContext();
        if (this.application == null) {
            this.application = (ReaderApplication) getApplication();
        }
        maskView = new View(this);
        maskView.setId(R.id.view_nightmode_mask);
        // ARGB value: black at alpha 0x80 out of 0xFF, about half opacity.
        maskView.setBackgroundColor(0x80000000);
        // Called during onCreate, so it replaces the default enter animation for this activity.
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
