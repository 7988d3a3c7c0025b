/*
 * Resets an account password after SMS verification. "Get code" checks the phone number, locks the
 * phone field and asks SMSSDK to send a code. SMSSDK results come back as ApiState.PagedState
 * events, and the submit button either submits the entered code to SMSSDK or, if the code was
 * already verified, goes straight to form validation. A valid form goes to ForgetPasswordPresenter
 * with the phone and encrypted password, and the result arrives through showEmptyState. Every user
 * message is posted as an ApiState.IdHolder number and turned into a toast or button state by
 * receivedForgetPwdEvent. The activity registers with EventBus in initViews and unregisters in
 * onDestroy.
 */
package com.galvovex.product.memberCenter.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.api3.ApiState;
import com.galvovex.product.base.BaseActivity;
import com.galvovex.product.memberCenter.presenter.ForgetPasswordPresenter;
import com.galvovex.product.memberCenter.view.FlagView;
import com.galvovex.product.util.CryptoUtils;
import com.galvovex.product.util.ToastUtil;
import com.galvovex.product.util.AppUtils;
import com.galvovex.product.widget.TypefaceButton;
import com.galvovex.product.widget.TypefaceEditText;

import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DealForgetPWActivity extends BaseActivity implements FlagView {

    /**
     * Filled from the two password fields each time submitForm runs.
     */
    public String password;
    public String confirmPassword;
    @Bind(R.id.tv_home_title)
    TextView title;
    @Bind(R.id.home_mainview_split)
    View split;
    @Bind(R.id.forgetpw_get_sms)
    TypefaceButton forgetpwGetSms;
    @Bind(R.id.forgetpw_password)
    TypefaceEditText forgetpwPassword;
    @Bind(R.id.forgetpw_two_password)
    TypefaceEditText forgetpwTwoPassword;
    @Bind(R.id.forgetpwBtn)
    TypefaceButton forgetpwBtn;
    @Bind(R.id.forgetpw_phone)
    TypefaceEditText forgetpw_phone;
    @Bind(R.id.forgetpw_sms_code)
    TypefaceEditText forgetpw_sms_code;
    /**
     * Set from the get-code result data. When true, submitting skips sending the code to SMSSDK.
     */
    private boolean smsVerified;
    //发短信计时器
    private SmsCountDownTimer countDownTimer;
    private ForgetPasswordPresenter forgetPwPresenter;
    private String phone;
    private String logTag = "DealForgetPWActivity";
    /**
     * Created in initViews from ApiState.smsEvents; onDestroy unregisters it from SMSSDK if it was
     * created.
     */
    private EventHandler smsEventHandler;

    /**
     * The checks run in order and the first failure posts its code and stops: phone, code, empty
     * password, length 6–15, then match. For example, "abc12" has length 5 and posts 7. When the
     * code was verified earlier, the code field holds the verified text, so the non-blank code
     * check passes.
     */
    private void submitForm() {
        password = forgetpwPassword.getText().toString();
        confirmPassword = forgetpwTwoPassword.getText().toString();
        phone = forgetpw_phone.getText().toString();
        String checkCode = forgetpw_sms_code.getText().toString();

        if (StringUtils.isBlank(phone)) {
            EventBus.getDefault().post(new ApiState.IdHolder(13, "전화 번호는 비워 둘 수 없습니다."));
            return;
        }

        if (StringUtils.isBlank(checkCode)) {
            EventBus.getDefault().post(new ApiState.IdHolder(14, "인증 코드는 비워 둘 수 없습니다."));
            return;
        }

        if (password.equals("")) {
            EventBus.getDefault().post(new ApiState.IdHolder(5, "필수 정보는 비워 둘 수 없습니다."));
            return;
        }
        if (password.length() < 6 || password.length() > 15) {
            EventBus.getDefault().post(new ApiState.IdHolder(7, "비밀번호 길이는 6 ~ 15 자리 여야합니다."));
        } else if (!password.equals(confirmPassword)) {
            EventBus.getDefault().post(new ApiState.IdHolder(8, "일치하지 않는 암호"));
        } else {
            forgetPwPresenter.forgetPassword(buildParams(), ReaderApplication.versionName);
        }
    }

    /**
     * The password is read from the field again and encrypted with CryptoUtils, while the phone is
     * sent as typed. LinkedHashMap keeps the entries in insertion order, phone before password.
     */
    private LinkedHashMap buildParams() {
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        String pwd = forgetpwPassword.getText().toString();
        String newPassword = CryptoUtils.encrypt(pwd);
        params.put("phone", forgetpw_phone.getText().toString());
        params.put("password", newPassword);
        return params;
    }


    //提交短信验证码，验证通过后再提交表单
    private void verifySmsCodeAndSubmit() {
        // A code already marked verified needs no further round trip to SMSSDK.
        if (smsVerified) {
            submitForm();
            return;
        }
        String phoneNumber = forgetpw_phone.getText().toString();
        String checkCode = forgetpw_sms_code.getText().toString();
        if (StringUtils.isBlank(phoneNumber)) {
            EventBus.getDefault().post(new ApiState.IdHolder(13, "전화 번호는 비워 둘 수 없습니다."));
            return;
        }
        if (StringUtils.isBlank(checkCode)) {
            EventBus.getDefault().post(new ApiState.IdHolder(14, "인증 코드는 비워 둘 수 없습니다."));
            return;
        }
        // The "+86" country code must match the one used in requestSmsCode. The outcome arrives
        // later as a PagedState with EVENT_SUBMIT_VERIFICATION_CODE, and that event calls
        // submitForm.
        SMSSDK.submitVerificationCode("+86", phoneNumber, checkCode);
    }

    //获取短信
    private void requestSmsCode() {
        // The phone is kept in the field so later steps use the same number.
        phone = forgetpw_phone.getText().toString();
        boolean result = AppUtils.isPhoneNumber(phone);
        if (result) {
            // Removing focus and the key listener makes the phone field read-only, so the number
            // submitted later is the one the code was sent to.
            forgetpw_phone.setFocusable(false);
            forgetpw_phone.setKeyListener(null);
            SMSSDK.getVerificationCode("+86", phone);
            // The button is greyed at once, but the countdown starts only when SMSSDK reports
            // success (event 12); on failure, event 11 restores the colour.
            forgetpwGetSms.setTextColor(getResources().getColor(R.color.text_color_999));
        } else {
            showToast("输入的电话号码不正确");
        }
    }

    //显示toast
    private void showToast(String text) {
        ToastUtil.showShortToast(context, text);
    }


    /**
     * FlagView callback that reports the reset outcome as code 9 or 10 and then closes the screen
     * either way.
     */
    @Override
    public void showEmptyState(boolean isSuccess) {
        if (isSuccess) {
            EventBus.getDefault().post(new ApiState.IdHolder(9, "성공적인 암호 변경, 로그인하십시오"));
        } else {
            EventBus.getDefault().post(new ApiState.IdHolder(10, "비밀번호를 변경하지 못했습니다."));
        }
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getForgetPWSMSCodeSucessCallBack(ApiState.PagedState pagedState) {
        int event = pagedState.page;
        int result = pagedState.total;
        Object data = pagedState.data;

        Log.i(logTag, "忘记密码event===" + event + ",result===" + result + ",data===" + data);
        if (result == SMSSDK.RESULT_COMPLETE) {
            //回调完成
            if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {//获取验证码成功
                EventBus.getDefault().post(new ApiState.IdHolder(12, ""));
                // For the get-code event, data is cast to Boolean. When it is true, the code field
                // is filled and locked below, and verifySmsCodeAndSubmit goes straight to
                // submitForm.
                smsVerified = (Boolean) data;
                Log.i(logTag, "afterEvent: 获取验证码，smart:" + smsVerified);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (smsVerified) {
                            //短信编码被认证处理
                            forgetpw_sms_code.setText("패스 검증");
                            forgetpw_sms_code.setFocusable(false);
                            forgetpw_sms_code.setKeyListener(null);
                        } else {
                            showToast("验证码已发送");
                        }
                    }
                });

            } else if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {//提交验证码成功后
                Log.i(logTag, "afterEvent: 提交验证码成功");
                // submitForm re-runs every form check before calling the presenter.
                submitForm();
            }
        } else {
            // Both failure branches treat data as a Throwable and post code 11, which resets the
            // get-SMS button colour and shows a toast.
            if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                Throwable throwable = (Throwable) data;
                throwable.printStackTrace();
                EventBus.getDefault().post(new ApiState.IdHolder(11, "인증 코드를받지 못했습니다."));
            } else {
                Throwable throwable = (Throwable) data;
                throwable.printStackTrace();
                EventBus.getDefault().post(new ApiState.IdHolder(11, "인증 코드를받지 못했습니다."));
            }
        }
    }

    /**
     * The get-SMS button requests a code and the submit button runs verification followed by
     * submission.
     */
    @OnClick({R.id.forgetpwBtn, R.id.forgetpw_get_sms})
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.forgetpw_get_sms:
                requestSmsCode();
                break;
            case R.id.forgetpwBtn:
                verifySmsCodeAndSubmit();
                break;


        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A 60-second countdown with one-second ticks; it is started only by event 12.
        countDownTimer = new SmsCountDownTimer(60 * 1000, 1000);
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }


    @Override
    protected void onDestroy() {
        // The timer is cancelled first so onTick and onFinish do not update the button after the
        // activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
        // This matches the register call in initViews, so this instance stops receiving events
        // once it is destroyed.
        EventBus.getDefault().unregister(this);
        if (smsEventHandler != null) {
            SMSSDK.unregisterEventHandler(smsEventHandler);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receivedForgetPwdEvent(ApiState.IdHolder smsProgress) {
        switch (smsProgress.value) {

            case 3://服务器连接失败
                ToastUtil.showShortToast(context, "서버 연결에 실패했습니다.");
                break;
            case 4://网络链接失败
                ToastUtil.showShortToast(context, "네트워크 연결 실패");
                break;
            case 5://信息不能为空
                ToastUtil.showShortToast(context, "필수 정보는 비워 둘 수 없습니다.");
                break;
            case 6://电话格式错误
                ToastUtil.showShortToast(context, "잘못된 휴대 전화 형식");
                break;
            case 7://6-15位
                ToastUtil.showShortToast(context, "비밀번호 길이는 6 ~ 15 자리 여야합니다.");
                break;
            case 8://两次密码不一致
                ToastUtil.showShortToast(context, "일치하지 않는 암호");
                break;
            case 9://修改密码成功，请重新登录
                ToastUtil.showShortToast(context, "성공적인 암호 변경, 로그인하십시오");
                break;
            case 10://修改密码失败
                ToastUtil.showShortToast(context, "비밀번호를 변경하지 못했습니다.");
                break;
            case 11://验证码获取失败
                forgetpwGetSms.setTextColor(getResources().getColor(R.color.jhd_theme_blue));
                showToast("인증 코드를받지 못했습니다.");
                break;
            case 12://启动倒计时，获取短信验证码
                countDownTimer.start();
                break;
            case 13:
                ToastUtil.showShortToast(context, "전화 번호는 비워 둘 수 없습니다.");
                break;
            case 14:
                ToastUtil.showShortToast(context, "인증 코드는 비워 둘 수 없습니다.");
                break;
        }

    }


    @Override
    protected void initPresenter() {
        forgetPwPresenter = new ForgetPasswordPresenter(this);
    }

    @Override
    protected void initViews() {
        // 注册eventBus
        EventBus.getDefault().register(this);
        // The handler from ApiState.smsEvents is what brings SMSSDK results into this activity as
        // PagedState events.
        smsEventHandler = ApiState.smsEvents(ApiState.PagedState.class);
    }

    @Override
    protected boolean isLoginRequired() {
        return true;
    }

    @Override
    protected void initData(Bundle bundle) {
        // This value is replaced by the field's text when a code is requested or the form is
        // submitted.
        phone = bundle.getString("phone");
    }

    @Override
    protected String getTitleText() {
        return "비밀번호 재설정";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.forgetpdactivity;
    }


    /**
     * onTick disables the get-SMS button and shows the whole seconds left; for example, 42,300 ms
     * left shows "42s". onFinish restores the label, makes the button clickable again and resets
     * its colour.
     */
    private class SmsCountDownTimer extends CountDownTimer {

        public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            forgetpwGetSms.setText("인증코드 받기");
            forgetpwGetSms.setClickable(true);
            forgetpwGetSms.setTextColor(getResources().getColor(R.color.theme_color));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            forgetpwGetSms.setClickable(false);
            forgetpwGetSms.setText(millisUntilFinished / 1000 + "s");
        }
    }
}
