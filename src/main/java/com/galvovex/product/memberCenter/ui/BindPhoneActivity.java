/*
 * Screen for changing the account's phone number after SMS verification. The get-code button
 * checks the number and asks SMSSDK for a code. SDK results arrive as ApiState.PagedData, which
 * start the countdown, mark the number as verified, or, once a typed code is accepted, call
 * submitBind to send the new phone and uid through the presenter. Form errors and SDK failures
 * travel as ApiState.CodeHolder codes 11–14 to receivedBindPhoneEvent, and the presenter's result
 * lands in showSwitchState, which closes the screen.
 */
package com.galvovex.product.memberCenter.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.base.BaseActivity;
import com.galvovex.product.api3.ApiState;
import com.galvovex.product.memberCenter.presenter.BindPhonePresenter;
import com.galvovex.product.memberCenter.view.ToggleView;
import com.galvovex.product.util.AppUtils;
import com.galvovex.product.util.ToastUtil;

import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BindPhoneActivity extends BaseActivity implements ToggleView {

    @Bind(R.id.bind_phone)
    EditText bindPhone;//新手机号码
    @Bind(R.id.bind_sms_code)
    EditText binSmsCode;
    @Bind(R.id.bind_get_sms)
    Button getSms;//验证码
    @Bind(R.id.bind_ok)
    Button bindOk;
    private SmsCountDownTimer countDownTimer;
    private EventHandler smsEventHandler;
    private String phone;
    /**
     * When true, the bind button skips sending the typed code to SMSSDK and submits directly.
     */
    private boolean smsVerified;//验证码是否通过验证
    private BindPhonePresenter presenter;

    @Override
    protected boolean isSwipeBackEnabled() {
        return true;
    }

    /**
     * Only checks that both fields are non-blank, posting 13 or 14 otherwise. The phone is re-read
     * here, so the bound number is whatever the field shows at this moment.
     */
    private void submitBind() {
        phone = bindPhone.getText().toString();
        String code = binSmsCode.getText().toString();
        if (StringUtils.isBlank(phone)) {
            EventBus.getDefault().post(new ApiState.CodeHolder(13,
                    "전화 번호는 비워 둘 수 없습니다."));
        } else if (StringUtils.isBlank(code)) {
            EventBus.getDefault().post(new ApiState.CodeHolder(14,
                    "인증 코드는 비워 둘 수 없습니다."));
        } else {
            presenter.bindPhone(buildBindParams(), ReaderApplication.versionName);
        }
    }

    private LinkedHashMap buildBindParams() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();

        params.put("newPhone", bindPhone.getText()
                .toString());
        params.put("uid", appAccount.getMember()
                .getUid());
        return params;

    }

    private void showToast(String msg) {
        ToastUtil.showShortToast(context, msg);
    }

    @Override
    public void showSwitchState(boolean isOpen) {
        // isOpen carries the presenter's outcome; either case is posted as an IdHolder, and the
        // screen then closes.
        if (isOpen) {
            EventBus.getDefault()
                    .post(new ApiState.IdHolder(9,
                            "전화 번호를 성공적으로 수정하십시오. 로그인하십시오."));
        } else {
            EventBus.getDefault()
                    .post(new ApiState.IdHolder(10, "전화 번호를 수정하지 못했습니다."));
        }
        this.finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getbindPhoneSMSCodeSucessCallBack(ApiState.PagedData pagedData) {
        // The payload fields are reused: page holds the SDK event type, total the result code, and
        // data the event's result object, or a Throwable on failure.
        final int eventType = pagedData.page;
        final int result = pagedData.total;
        final Object pairObject = pagedData.data;
        if (result == SMSSDK.RESULT_COMPLETE) {
            if (eventType == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                EventBus.getDefault()
                        .post(new ApiState.CodeHolder(12, ""));
                // A true payload means the number was verified without a typed code. The code
                // field is then given a label and locked, and its non-blank text lets submitBind's
                // check pass.
                smsVerified = (boolean) pairObject;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (smsVerified) {
                            binSmsCode.setText("스마트 확인 됨");
                            binSmsCode.setFocusable(false);
                            binSmsCode.setKeyListener(null);
                        } else {
                            showToast("인증 코드 전송 됨");
                        }
                    }
                });
            } else if (eventType == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                submitBind();
            }
        } else {
            // Both failure kinds post 11, which restores the get-code button colour and unlocks
            // the phone field.
            if (eventType == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                ((Throwable) pairObject).printStackTrace();
                EventBus.getDefault()
                        .post(new ApiState.CodeHolder(11,
                                "인증 코드를받지 못했습니다."));
            } else {
                ((Throwable) pairObject).printStackTrace();
                EventBus.getDefault()
                        .post(new ApiState.CodeHolder(11,
                                "인증 코드를받지 못했습니다."));
            }
        }
    }

    @OnClick({ R.id.bind_get_sms, R.id.bind_ok })
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bind_get_sms:
                //**获取短信验证码**/
                phone = bindPhone.getText()
                        .toString();
                //验证是否为手机号码
                if (AppUtils.isPhoneNumber(phone)) {
                    // The number is locked while a code is pending. It is unlocked by failure code
                    // 11, or by the countdown's end when the number was not auto-verified.
                    bindPhone.setEnabled(false);
                    //请求获取短信验证码
                    SMSSDK.getVerificationCode("+86", phone);
                    getSms.setTextColor(getResources().getColor(R.color.text_color_999));
                } else {
                    ToastUtil.showShortToast(context, "잘못된 휴대 전화 형식");
                }
                break;
            case R.id.bind_ok:
                // submitBind refuses a blank field; a typed code goes to SMSSDK first, and its
                // success (event 3) binds.
                if (smsVerified || StringUtils.isBlank(bindPhone.getText().toString())
                        || StringUtils.isBlank(binSmsCode.getText().toString())) {
                    submitBind();
                } else {
                    SMSSDK.submitVerificationCode("+86", bindPhone.getText().toString(),
                            binSmsCode.getText().toString());
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault()
                .unregister(this);
        // Cancelling stops later ticks from touching this activity's views after it is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (smsEventHandler != null) {
            SMSSDK.unregisterEventHandler(smsEventHandler);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receivedBindPhoneEvent(ApiState.CodeHolder codeHolder) {
        switch (codeHolder.code) {
            case 12:
                // Starts only after the SDK confirms the code was sent, not on the tap itself.
                countDownTimer.start();
                break;
            case 14:
                ToastUtil.showShortToast(context, "인증 코드는 비워 둘 수 없습니다.");
                break;
            case 13:
                ToastUtil.showShortToast(context, "전화 번호는 비워 둘 수 없습니다.");
                break;
            case 11:
                getSms.setTextColor(getResources().getColor(R.color.theme_color));
                bindPhone.setEnabled(true);
                showToast("인증 코드를받지 못했습니다.");
                break;
        }
    }

    /**
     * Ticks once a second. onTick shows the whole seconds left by integer division, so 42500 ms
     * shows "42s", and keeps the button unclickable; onFinish makes it clickable again.
     */
    private class SmsCountDownTimer extends CountDownTimer {

        /**
         * @param millisInFuture 从开始调用start()到倒计时完成并onFinish()方法被调用的毫秒数
         * @param countDownInterval 接收onTick(long)回调的间隔时间
         */
        public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            getSms.setText("인증코드 받기");
            getSms.setClickable(true);
            getSms.setTextColor(getResources().getColor(R.color.theme_color));
            // A verified number stays locked, so the bind uses the same number that was checked.
            bindPhone.setEnabled(!smsVerified);
        }

        //millisUntilFinished 距离倒计时结束剩余的毫秒数
        @Override
        public void onTick(long millisUntilFinished) {
            getSms.setClickable(false);
            getSms.setText(millisUntilFinished / 1000 + "s");
        }
    }

    @Override
    protected void initPresenter() {
        presenter = new BindPhonePresenter(this);
        // 60 000 ms in total with a 1000 ms tick, giving a 60-second wait before another code can
        // be requested.
        countDownTimer = new SmsCountDownTimer(60 * 1000, 1000);
    }

    @Override
    protected void initViews() {
        EventBus.getDefault()
                .register(this);
        // Kept so onDestroy can pass it to SMSSDK.unregisterEventHandler.
        smsEventHandler = ApiState.smsEvents(ApiState.PagedData.class);
    }

    @Override
    protected String getTitleText() {
        return "전화 번호 바인딩";
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.setting_phone_update;
    }

    @Override
    protected boolean shouldShowTitleBar() {
        return false;
    }
}
