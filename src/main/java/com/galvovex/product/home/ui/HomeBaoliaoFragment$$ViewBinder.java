/*
 * In bind, takes thirteen views of the tip-off form out of source, casts each to the widget type
 * its field declares (including the custom Typeface widgets and MyGridView) and stores it on the
 * fragment. unbind nulls the same thirteen fields. The views cover the text inputs, the agreement
 * checkbox and text, three radio buttons and their group, the picture grid and the title bar.
 */
package com.galvovex.product.home.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galvovex.product.R;
import com.galvovex.product.widget.MyGridView;
import com.galvovex.product.widget.TypefaceButton;
import com.galvovex.product.widget.TypefaceEditText;
import com.galvovex.product.widget.TypefaceTextView;

/**
 * Binds the views of home_baoliao_fragment to HomeBaoliaoFragment's fields; every id is required.
 */
public class HomeBaoliaoFragment$$ViewBinder<T extends HomeBaoliaoFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each pair is a lookup followed by a cast. The lookup fails at once on a missing id and
        // the cast fails at once on a wrong type, and both report the quoted field name.
        view = finder.findRequiredView(source, R.id.et_baoliao_name, "field 'etBaoliaoName'");
        target.etBaoliaoName = (TypefaceEditText) finder.castView(view, R.id.et_baoliao_name, "field 'etBaoliaoName'");
        view = finder.findRequiredView(source, R.id.et_baoliao_phone, "field 'etBaoliaoPhone'");
        target.etBaoliaoPhone = (TypefaceEditText) finder.castView(view, R.id.et_baoliao_phone, "field 'etBaoliaoPhone'");
        view = finder.findRequiredView(source, R.id.et_baoliao_content, "field 'etBaoliaoContent'");
        target.etBaoliaoContent = (TypefaceEditText) finder.castView(view, R.id.et_baoliao_content, "field 'etBaoliaoContent'");
        view = finder.findRequiredView(source, R.id.btn_commit_bl, "field 'btnCommitBl'");
        target.btnCommitBl = (TypefaceButton) finder.castView(view, R.id.btn_commit_bl, "field 'btnCommitBl'");
        view = finder.findRequiredView(source, R.id.tv_agreement, "field 'tvAgreement'");
        target.tvAgreement = (TypefaceTextView) finder.castView(view, R.id.tv_agreement, "field 'tvAgreement'");
        // cb_agreement is bound as a plain CheckBox, while the agreement text uses the custom
        // TypefaceTextView.
        view = finder.findRequiredView(source, R.id.cb_agreement, "field 'cbAgreement'");
        target.cbAgreement = (CheckBox) finder.castView(view, R.id.cb_agreement, "field 'cbAgreement'");
        view = finder.findRequiredView(source, R.id.radio_btn01_bl, "field 'radioBtn01Bl'");
        target.radioBtn01Bl = (RadioButton) finder.castView(view, R.id.radio_btn01_bl, "field 'radioBtn01Bl'");
        view = finder.findRequiredView(source, R.id.radio_btn02_bl, "field 'radioBtn02Bl'");
        target.radioBtn02Bl = (RadioButton) finder.castView(view, R.id.radio_btn02_bl, "field 'radioBtn02Bl'");
        view = finder.findRequiredView(source, R.id.radio_btn03_bl, "field 'radioBtn03Bl'");
        target.radioBtn03Bl = (RadioButton) finder.castView(view, R.id.radio_btn03_bl, "field 'radioBtn03Bl'");
        // The group is bound after its three buttons. The order has no effect, because every
        // lookup reads the same already built source view.
        view = finder.findRequiredView(source, R.id.rg_top_type_bl, "field 'rgTopTypeBl'");
        target.rgTopTypeBl = (RadioGroup) finder.castView(view, R.id.rg_top_type_bl, "field 'rgTopTypeBl'");
        // titleBar keeps the plain View type, so no cast is made and any view class under
        // title_bar_layout fits.
        view = finder.findRequiredView(source, R.id.title_bar_layout, "field 'titleBar'");
        target.titleBar = view;
        view = finder.findRequiredView(source, R.id.grideview_images_bl, "field 'grideviewImagesBl'");
        target.grideviewImagesBl = (MyGridView) finder.castView(view, R.id.grideview_images_bl, "field 'grideviewImagesBl'");
        // Other binders here map tv_home_title to their own title fields; here it becomes
        // titleName.
        view = finder.findRequiredView(source, R.id.tv_home_title, "field 'titleName'");
        target.titleName = (TextView) finder.castView(view, R.id.tv_home_title, "field 'titleName'");
    }

    /**
     * Clears all thirteen fields in the order bind set them, so the fragment holds no view
     * references afterwards.
     */
    @Override
    public void unbind(T target) {
        target.etBaoliaoName = null;
        target.etBaoliaoPhone = null;
        target.etBaoliaoContent = null;
        target.btnCommitBl = null;
        target.tvAgreement = null;
        target.cbAgreement = null;
        target.radioBtn01Bl = null;
        target.radioBtn02Bl = null;
        target.radioBtn03Bl = null;
        target.rgTopTypeBl = null;
        target.titleBar = null;
        target.grideviewImagesBl = null;
        target.titleName = null;
    }
}
