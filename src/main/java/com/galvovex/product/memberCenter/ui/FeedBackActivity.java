/*
 * Shows a feedback form built in code: a multi-line message box, a single-line contact box and a
 * submit button, all with the same margins. submit reads both boxes, refuses an empty message and
 * posts a form through RequestManager. The button is unclickable while the request runs and
 * becomes clickable again on either reply; only a success closes the screen.
 */
package com.galvovex.product.memberCenter.ui;

import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.base.BaseActivity;
import com.galvovex.product.digital.callback.ApiCallback;
import com.galvovex.product.network.RequestManager;
import com.galvovex.product.util.AppUtils;
import com.galvovex.product.util.ToastUtil;
import com.galvovex.product.view.TitleBarPage;
import com.galvovex.product.widget.TypefaceButton;
import com.galvovex.product.widget.TypefaceEditText;

import java.util.HashMap;

/**
 * Feedback form of the settings: the message and an optional contact, posted to the API's
 * "feedback" address with the site, the user id ("0" when logged out) and the device id.
 */
public class FeedBackActivity extends BaseActivity {

    private EditText contentEdit;
    private EditText contactEdit;
    private TypefaceButton submitButton;

    @Override
    protected void initViews() {
        int padding = AppUtils.dpToPx(this, 12);
        TitleBarPage root = new TitleBarPage(this, "意见反馈");

        // One LayoutParams is shared by all three views: 12 dp on the left, top and right, and
        // none below.
        LinearLayout.LayoutParams fieldParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        fieldParams.setMargins(padding, padding, padding, 0);

        contentEdit = new TypefaceEditText(this, null);
        contentEdit.setHint("请输入您的意见或建议");
        // Starts the text at the top-left of the six-line box instead of its vertical middle.
        contentEdit.setGravity(Gravity.TOP | Gravity.START);
        contentEdit.setMinLines(6);
        root.addView(contentEdit, fieldParams);

        contactEdit = new TypefaceEditText(this, null);
        contactEdit.setHint("联系方式(选填)");
        contactEdit.setSingleLine(true);
        contactEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        root.addView(contactEdit, fieldParams);

        submitButton = new TypefaceButton(this, null);
        submitButton.setText("提交");
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        root.addView(submitButton, fieldParams);

        setContentView(root);
    }

    private void submit() {
        // Trimmed first, so a message of only spaces counts as blank and nothing is sent.
        String content = contentEdit.getText().toString().trim();
        if (StringUtils.isBlank(content)) {
            ToastUtil.showShortToast(context, "请输入反馈内容");
            return;
        }
        // Kept when there is no account or no member; otherwise the member's userid replaces it as
        // it is.
        String userId = "0";
        if (account != null && account.getMember() != null) {
            userId = account.getMember().getUserid();
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("siteID", String.valueOf(ReaderApplication.siteId));
        params.put("userID", userId);
        params.put("devid", app.deviceId);
        params.put("content", content);
        // The contact is optional and is sent trimmed, so it may be empty.
        params.put("contact", contactEdit.getText().toString().trim());
        RequestManager.getInstance().postForm(app.apiBaseUrl + "feedback", params, new ApiCallback<String>() {
            @Override
            public void onStart() {
                // Stops a second tap from posting the same feedback while the first request is
                // still running.
                submitButton.setClickable(false);
            }

            @Override
            public void onSuccess(String response) {
                submitButton.setClickable(true);
                ToastUtil.showShortToast(context, "提交成功");
                // Closes the form only on success. On failure the form stays open with its text,
                // so the user can send it again.
                finish();
            }

            @Override
            public void onFailure(String response) {
                submitButton.setClickable(true);
                ToastUtil.showShortToast(context, "提交失败");
            }
        });
    }
}
