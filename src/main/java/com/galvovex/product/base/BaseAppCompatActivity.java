package com.galvovex.product.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Root of the app's activities: keeps the log tag of the activity created last.
 */
public abstract class BaseAppCompatActivity extends AppCompatActivity {

    public static String TAG = BaseAppCompatActivity.class.getSimpleName();
    public static String TAG_LOG = TAG;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = TAG_LOG = getClass().getSimpleName();
    }
}
