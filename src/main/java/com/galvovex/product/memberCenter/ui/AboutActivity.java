/*
 * Builds the about screen in code inside a titled page: a 72 dp icon placed 48 dp down, the app
 * name, then the version prefixed with V. initViews adds the three views to the page in that order
 * and sets the page as the content view.
 */
package com.galvovex.product.memberCenter.ui;

import android.content.pm.PackageInfo;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvovex.mobile.common.VerUpdateHelper;
import com.galvovex.product.R;
import com.galvovex.product.base.BaseActivity;
import com.galvovex.product.util.AppUtils;
import com.galvovex.product.view.TitleBarPage;
import com.galvovex.product.widget.TypefaceTextView;

/**
 * "About" page of the settings: the app's icon, name and version.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void initViews() {
        // 12 dp in pixels: the gap above the name. The version gets half of it.
        int padding = AppUtils.dpToPx(this, 12);
        TitleBarPage root = new TitleBarPage(this, "关于我们");

        ImageView icon = new ImageView(this);
        icon.setImageResource(R.drawable.icon);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(AppUtils.dpToPx(this, 72),
                AppUtils.dpToPx(this, 72));
        // Centres the fixed-size icon. The MATCH_PARENT text views are centred by their own
        // gravity instead.
        iconParams.gravity = Gravity.CENTER_HORIZONTAL;
        iconParams.topMargin = AppUtils.dpToPx(this, 48);
        root.addView(icon, iconParams);

        TextView name = new TypefaceTextView(this);
        name.setText(getString(R.string.app_name));
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        name.setTextColor(getResources().getColor(R.color.text_color_333));
        name.setGravity(Gravity.CENTER);
        name.setPadding(0, padding, 0, 0);
        root.addView(name, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView version = new TypefaceTextView(this);
        PackageInfo info = VerUpdateHelper.getVersionCur(this);
        // With no package info or no versionName, the label reads just "V" rather than "Vnull".
        version.setText("V" + (info == null || info.versionName == null ? "" : info.versionName));
        version.setTextColor(getResources().getColor(R.color.text_color_999));
        version.setGravity(Gravity.CENTER);
        version.setPadding(0, padding / 2, 0, 0);
        root.addView(version, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
    }
}
