/*
 * Runs the second registration screen: the user enters a phone number, requests an SMS code, types
 * a password twice and submits. Code requests and checks go through SMSSDK with the "+86" prefix.
 * The SDK's results come back as ApiState.PagedResult events to registSucessCallBack, which starts
 * the resend countdown, marks the number as smart-verified, or calls RegistPresenter.regist with
 * the phone, encrypted password and site id. Errors and progress are posted as
 * ApiState.StatusHolder codes on EventBus and turned into toasts by receivedRegistEvent.
 * initData(Bundle) must run before initData(), because the latter reads the stored extras.
 */
package com.galvovex.product.memberCenter.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.method.KeyListener;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.afollestad.materialdialogs.MaterialDialog;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.base.BaseActivity;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.api3.ApiState;
import com.galvovex.product.memberCenter.presenter.OtherLoginPresenter;
import com.galvovex.product.memberCenter.presenter.RegistPresenter;
import com.galvovex.product.memberCenter.view.AccountStatusView;
import com.galvovex.product.memberCenter.view.RegisterView;
import com.galvovex.product.util.AppUtils;
import com.galvovex.product.util.CryptoUtils;
import com.galvovex.product.util.TaskSubmitUtil;
import com.galvovex.product.util.ToastUtil;
import com.google.gson.Gson;

import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewRegisterActivity2 extends BaseActivity implements RegisterView, AccountStatusView {

    @Bind(R.id.edt_regist_pwd_one)
    EditText edtRegistPwdOne;
    @Bind(R.id.edt_regist_pwd_two)
    EditText edtRegistPwdTwo;
    @Bind(R.id.btn_regist2)
    Button btnRegist2;
    @Bind(R.id.regist_phone)
    EditText registPhone;
    @Bind(R.id.register_sms_code)
    EditText registerSmsCode;
    @Bind(R.id.register_username)
    EditText registerUsername;
    @Bind(R.id.register_nickname)
    EditText registerNickname;
    @Bind(R.id.register_region)
    EditText registerRegion;
    @Bind(R.id.register_org)
    EditText registerOrg;
    @Bind(R.id.register_position)
    EditText registerPosition;
    @Bind(R.id.regist_get_sms)
    Button registGetSms;
    @Bind(R.id.home_mainview_split)
    View split;
    @Bind(R.id.tv_home_title)
    TextView title;
    @Bind(R.id.btn_login)
    TextView btn_login;
    /**
     * Set by initData(Bundle); initData() reads the phone from it, so it must not be null by then.
     */
    private Bundle extras;

    private OtherLoginPresenter smsPresenter;
    private RegistPresenter registerPresenter;
    private MaterialDialog progressDialog;

    /**
     * phone is re-read from the field on each click and used by buildRegisterParams;
     * hashedPassword keeps the last encrypted password built for a request.
     */
    private String phone, hashedPassword;
    public String password, confirmPassword;
    private EventHandler smsEventHandler;
    /**
     * Created in onCreate with a 60 s span and 1 s ticks, started only when status 13 arrives, and
     * cancelled in onDestroy.
     */
    private SmsCountDownTimer countDownTimer;
    /**
     * True when the SDK's get-code result data was true; the register click then skips the SMS
     * check and registers at once. onRegisterFailed resets it.
     */
    private boolean isSmartVerified;
    /**
     * Holds the code field's original key listener while smart verification has made the field
     * read-only, so onRegisterFailed can restore typing.
     */
    private KeyListener smsCodeKeyListener;
    private boolean isInputValid() {
        return  validateInput();
    }

    /**
     * Checks in order: password not empty, length 6 to 15, both entries equal; the first failing
     * check posts its status and returns. For example, "abc12" (length 5) fails the length check
     * even if both entries match. Each failure makes the register button clickable and focusable
     * again.
     */
    private boolean validateInput() {


        password = edtRegistPwdOne.getText().toString();
        confirmPassword = edtRegistPwdTwo.getText().toString();
        if (password.equals("")) {
            EventBus.getDefault().post(new ApiState.StatusHolder(5, "필수 정보는 비워 둘 수 없습니다."));

            btnRegist2.setClickable(true);
            btnRegist2.setFocusable(true);
            return false;
        }
        if (password.length() < 6 || password.length() > 15) {
            EventBus.getDefault().post(new ApiState.StatusHolder(7, "비밀번호 길이는 6 ~ 15 자리 여야합니다."));

            btnRegist2.setClickable(true);
            btnRegist2.setFocusable(true);
            return false;
        }
        if (!password.equals(confirmPassword)) {
            EventBus.getDefault().post(new ApiState.StatusHolder(8, "일치하지 않는 암호"));

            btnRegist2.setClickable(true);
            btnRegist2.setFocusable(true);
            return false;
        }
        return true;
    }


    /**
     * Nulling the field lets the next showProgress build a new dialog. A dialog that exists but is
     * not showing is kept, and showProgress will not replace it.
     */
    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Encrypts the first password field's current text rather than the password field set during
     * validation. LinkedHashMap keeps the entries in the order phone, password, siteid.
     */
    private LinkedHashMap<String, String> buildRegisterParams() {
        hashedPassword = CryptoUtils.encrypt(edtRegistPwdOne.getText().toString());
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("phone", StringUtils.StringToString(phone));
        params.put("password", hashedPassword);
        params.put("siteid", String.valueOf(ReaderApplication.siteId));
        return params;
    }

    private void showProgress(String message) {
        // Only one dialog exists at a time; while one is held, later calls keep it and ignore the
        // new message.
        if (progressDialog == null) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
            builder.content(message);
            // Not cancelable and indeterminate, so it stays until hideLoading or showMessage
            // dismisses it.
            builder.cancelable(false);
            builder.progress(true, 0);
            progressDialog = builder.show();
        }
    }

    @Override
    public void showLoading() {
        showProgress("제출 중...");
    }

    @Override
    public void onRegisterFailed() {
        registerSmsCode.setText("");
        isSmartVerified = false;
        // A saved listener exists only if smart verification ran; without restoring it the field
        // would stay read-only.
        if (smsCodeKeyListener != null) {
            registerSmsCode.setKeyListener(smsCodeKeyListener);
        }
        registerSmsCode.setFocusableInTouchMode(true);
        registPhone.setEnabled(true);
        registGetSms.setText("인증코드 받기");
        registGetSms.setClickable(true);
        registGetSms.setTextColor(getResources().getColor(R.color.theme_color));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 60000 ms with 1000 ms ticks gives about sixty updates; a tick with 45500 ms left shows
        // "45s" because of integer division.
        countDownTimer = new SmsCountDownTimer(60000, 1000);
    }

    private class SmsCountDownTimer extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive {@link #onTick(long)} callbacks.
         */
        public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            registGetSms.setText("인증코드 받기");
            registGetSms.setClickable(true);
            registGetSms.setTextColor(getResources().getColor(R.color.theme_color));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick keeps the button unclickable, so no second code can be requested during
            // the countdown.
            registGetSms.setClickable(false);
            registGetSms.setText(millisUntilFinished / 1000 + "s");
        }
    }

    @OnClick({R.id.btn_regist2, R.id.regist_get_sms,R.id.btn_login})
    public void onClick(View view) {
        int id = view.getId();
        // Register path: password checks come first, and a blank code posts status 16 without any
        // network call.
        if (id == R.id.btn_regist2) {
            phone = registPhone.getText().toString();
            String code = registerSmsCode.getText().toString();
            if (isInputValid()) {
                if (!StringUtils.isBlank(code)) {
                    // Smart-verified numbers need no code check. Otherwise the code is submitted,
                    // and registration continues in registSucessCallBack once the SDK accepts it.
                    if (isSmartVerified) {
                        registerPresenter.regist(buildRegisterParams(), ReaderApplication.versionName);
                    } else {
                        showLoading();
                        SMSSDK.submitVerificationCode("+86", phone, code);
                    }
                } else {
                    EventBus.getDefault().post(new ApiState.StatusHolder(16,"인증코드를 입력하여 주세요"));
                }
            }
        } else if (id == R.id.regist_get_sms) {

            phone = registPhone.getText().toString();
            if (AppUtils.isPhoneNumber(phone)) {
                // The phone field is locked so the number cannot change while the code is on its
                // way; status 44 or onRegisterFailed unlock it.
                registPhone.setEnabled(false);
                SMSSDK.getVerificationCode("+86", phone);
                // The countdown itself starts only after the SDK reports success through status
                // 13.
                registGetSms.setTextColor(getResources().getColor(R.color.text_color_999));
            } else {
                EventBus.getDefault().post(new ApiState.StatusHolder(6,"잘못된 휴대 전화 형식"));
            }
        }else if(id == R.id.btn_login){
            // The login link just closes this screen.
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops ticks from touching views after destruction. The SMS handler
        // is unregistered using the instance created in initViews.
        EventBus.getDefault().unregister(this);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (smsEventHandler != null) {
            SMSSDK.unregisterEventHandler(smsEventHandler);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receivedRegistEvent(ApiState.StatusHolder statusHolder) {
        switch (statusHolder.status) {
            case 44:
                registGetSms.setTextColor(getResources().getColor(R.color.theme_color));
                // Failing to get a code unlocks the phone field that the get-code click locked.
                registPhone.setEnabled(true);
                ToastUtil.showShortToast(context, "인증 코드를받지 못했습니다.");
                break;
            case 14:
                registGetSms.setTextColor(getResources().getColor(R.color.theme_color));
                ToastUtil.showShortToast(context, "인증 코드 확인에 실패했습니다. 다시 확인하십시오.");
                break;
            case 5:
                ToastUtil.showShortToast(context, "필수 정보는 비워 둘 수 없습니다.");
                break;
            case 4:
                ToastUtil.showShortToast(context, "네트워크 연결 실패");
                break;
            case 13:
                // verification code requested successfully: start the resend countdown
                countDownTimer.start();
                break;
            case 15:
                ToastUtil.showShortToast(context, "인증 코드 전송 됨");
                break;
            case 16:
                ToastUtil.showShortToast(context, "인증코드를 입력하여 주세요");
                break;
            case 6:
                ToastUtil.showShortToast(context, "잘못된 휴대 전화 형식");
                break;
            case 7:
                ToastUtil.showShortToast(context, "비밀번호 길이는 6 ~ 15 자리 여야합니다.");
                break;
            case 8:
                ToastUtil.showShortToast(context, "일치하지 않는 암호");
                break;
            case 9:
                ToastUtil.showShortToast(context, "성공적인 회원가입");
                break;
            case 3:
                ToastUtil.showShortToast(context, "서버 연결에 실패했습니다.");
                break;
            case 11:
                ToastUtil.showShortToast(context, "로그인 성공");
                break;
            case 12:
                ToastUtil.showShortToast(context, "로그인하지 못했습니다. 다시 로그인하십시오.");
                break;
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void registSucessCallBack(ApiState.PagedResult result) {
        int event = result.page;
        int event_result = result.total;
        Object data = result.data;
        Log.e("NewRegisterActivity2", "~~~"+event+"~~~"+event_result);
        if (event_result == SMSSDK.RESULT_COMPLETE) {
            // SMS SDK call completed
            if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {

                // verification code requested
                EventBus.getDefault().post(new ApiState.StatusHolder(13,""));

                // Set before the Runnable reads it; a true value means no code has to be typed.
                isSmartVerified = (Boolean) data;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (isSmartVerified) {
                            registerSmsCode.setText("스마트 확인 됨");
                            registerSmsCode.setFocusable(false);
                            // Saving only a non-null listener keeps a second smart verification
                            // from overwriting the original with null.
                            if (registerSmsCode.getKeyListener() != null) {
                                smsCodeKeyListener = registerSmsCode.getKeyListener();
                            }
                            registerSmsCode.setKeyListener(null);
                        } else {
                            EventBus.getDefault().post(new ApiState.StatusHolder(15, "인증 코드 전송 됨"));
                        }
                    }
                });
            } else if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {

                // verification code accepted
                registerPresenter.regist(buildRegisterParams(), ReaderApplication.versionName);

            }
        } else if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {

            ((Throwable) data).printStackTrace();
            // A rejected code posts status 14 and closes the progress dialog opened by the
            // register click.
            EventBus.getDefault().post(new ApiState.StatusHolder(14, "인증 코드 확인에 실패했습니다. 다시 확인하십시오."));
            hideLoading();
        } else {
            ((Throwable) data).printStackTrace();
            // Any other failure, including a failed code request, posts status 44, which unlocks
            // the phone field.
            EventBus.getDefault().post(new ApiState.StatusHolder(44, "인증 코드를받지 못했습니다."));
        }

    }


    @Override
    protected void initData() {
        // Reads the extras saved by initData(Bundle).
        phone = extras.getString("phone");
        NewRegisterActivity2.this.getSharedPreferences("user_info", MODE_PRIVATE);

        // Both presenters receive this activity as their view; only the SMS presenter is started.
        registerPresenter = new RegistPresenter(NewRegisterActivity2.this);
        smsPresenter = new OtherLoginPresenter(this);
        smsPresenter.start();

    }

    @Override
    protected void initViews() {
        EventBus.getDefault().register(this);
        // The returned handler is kept only so onDestroy can unregister it.
        smsEventHandler = ApiState.smsEvents(ApiState.PagedResult.class);
        // Html.fromHtml renders the link text underlined.
        btn_login.setText(Html.fromHtml("<u>직접 로그인</u>"));

    }

    @Override
    protected String getTitleText() {
        return "회원가입";
    }

    @Override
    protected void initData(Bundle extras) {
        this.extras = extras;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.newregister2;
    }

    @Override
    public void hideLoading() {
        dismissProgress();
    }

    /**
     * Always closes the progress dialog; a blank message shows no toast.
     */
    @Override
    public void showMessage(String message) {
        dismissProgress();
        if (!StringUtils.isBlank(message)) {
            ToastUtil.showShortToast(context, message);
        }
    }

    @Override
    public void showRegistered(Account account) {
        // The REGIST task is submitted only when the account and its member are present. The user
        // sees the same toast and the screen closes either way.
        if (account != null && account.getMember() != null) {
            app.taskSubmitter.submitTask(context, TaskSubmitUtil.TaskType.REGIST, account.getMember().getUserid());
            ToastUtil.showShortToast(context, "회원가입이 성공적입니다. 로그인하십시오.");
        } else {
            ToastUtil.showShortToast(context, "회원가입이 성공적입니다. 로그인하십시오.");
        }
        finish();
    }

    @Override
    protected boolean shouldShowTitleBar() {
        return true;
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    /**
     * When accountValidate is false and the account code is "1", the account is cached as JSON
     * under "login_siteID_" plus the site id, status 11 and a sticky AccountHolder are posted,
     * result 100 is set and the screen closes. Any other account posts status 12 and closes. When
     * accountValidate is true, the account is cached and posted only if its message is empty.
     */
    @Override
    public void showAccountStatus(Account account, boolean accountValidate) {
        this.account = account;
        app.isLogin = accountValidate;
        if (!accountValidate) {
            if (account != null && account.getCode().equals("1")) {
                cache.put("login_siteID_" + ReaderApplication.siteId, new Gson().toJson(account));
                EventBus.getDefault().post(new ApiState.StatusHolder(11,account.getMsg()));
                EventBus.getDefault().postSticky(new ApiState.AccountHolder(account));
                setResult(100);
                finish();
            } else {

                // A null account falls back to the fixed failure message.
                EventBus.getDefault().post(new ApiState.StatusHolder(12, account != null ? account.getMsg() : "로그인하지 못했습니다. 다시 로그인하십시오."));
                finish();
            }
        } else {
            if (account != null && "".equals(account.getMsg())) {
                cache.put("login_siteID_" + ReaderApplication.siteId, new Gson().toJson(account));
                EventBus.getDefault().postSticky(new ApiState.AccountHolder(account));
                ToastUtil.showShortToast(context, "로그인 성공");
            }
        }
    }
}
