package com.galvovex.product.memberCenter.ui;

import android.graphics.Color;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.base.BaseActivity;
import com.galvovex.product.digital.callback.ApiCallback;
import com.galvovex.product.network.RequestManager;
import com.galvovex.product.util.ToastUtil;
import com.galvovex.product.widget.TypefaceButton;
import com.galvovex.product.widget.TypefaceEditText;
import com.galvovex.product.widget.TypefaceTextView;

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
        int padding = dp(12);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout titleBar = new LinearLayout(this);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        titleBar.setBackgroundColor(getResources().getColor(R.color.theme_color));
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));
        TextView back = barText("<", padding);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.addView(back);
        titleBar.addView(barText("意见反馈", padding));

        LinearLayout.LayoutParams fieldParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        fieldParams.setMargins(padding, padding, padding, 0);

        contentEdit = new TypefaceEditText(this);
        contentEdit.setHint("请输入您的意见或建议");
        contentEdit.setGravity(Gravity.TOP | Gravity.START);
        contentEdit.setMinLines(6);
        root.addView(contentEdit, fieldParams);

        contactEdit = new TypefaceEditText(this);
        contactEdit.setHint("联系方式(选填)");
        contactEdit.setSingleLine(true);
        contactEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        root.addView(contactEdit, fieldParams);

        submitButton = new TypefaceButton(this);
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
        String content = contentEdit.getText().toString().trim();
        if (StringUtils.isBlank(content)) {
            ToastUtil.showShortToast(context, "请输入反馈内容");
            return;
        }
        String userId = "0";
        if (account != null && account.getMember() != null) {
            userId = account.getMember().getUserid();
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("siteID", String.valueOf(ReaderApplication.siteId));
        params.put("userID", userId);
        params.put("devid", app.sessionId);
        params.put("content", content);
        params.put("contact", contactEdit.getText().toString().trim());
        RequestManager.getInstance().postForm(app.appTitle + "feedback", params, new ApiCallback<String>() {
            @Override
            public void onStart() {
                submitButton.setClickable(false);
            }

            @Override
            public void onSuccess(String response) {
                submitButton.setClickable(true);
                ToastUtil.showShortToast(context, "提交成功");
                finish();
            }

            @Override
            public void onFailure(String response) {
                submitButton.setClickable(true);
                ToastUtil.showShortToast(context, "提交失败");
            }
        });
    }

    private TextView barText(String text, int padding) {
        TextView view = new TypefaceTextView(this);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        view.setPadding(padding, 0, padding, 0);
        return view;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
