package com.galvovex.product.memberCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import cn.smssdk.SMSSDK;

import com.galvovex.product.AppTest;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.home.ui.HomeActivity;
import com.galvovex.product.memberCenter.ui.PersonalInfoActivity;
import com.galvovex.start.Host;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Jobs 31-36: the account screens against the server's member centre. */
public class AccountTest extends AppTest {

    @Test
    public void job31_logInWithPhoneAndPasswordLastsAcrossARestart() {
        HomeActivity home = home();
        logIn(home);
        TextView name = (TextView) home.findViewById(R.id.title_nickname_left);
        waitFor("the nickname in the drawer", () -> "读者小王".equals(name.getText().toString()));

        ReaderApplication.isAppInForeground = false;                      // the process ends
        home = home();
        assertEquals("读者小王", ((TextView) home.findViewById(R.id.title_nickname_left)).getText().toString());
        home.findViewById(R.id.login_head_left).performClick();
        assertTrue(next() instanceof PersonalInfoActivity);
    }

    @Test
    public void job33_registerWithPhoneAndSmsCodeThenLogIn() {
        HomeActivity home = home();
        Activity login = logInScreen(home);
        tap(login, R.id.btn_regist2);
        Activity register = next();
        type(register, R.id.regist_phone, "13900139000");
        tap(register, R.id.regist_get_sms);
        waitFor("the code sent", () -> "인증 코드 전송 됨".equals(ShadowToast.getTextOfLatestToast()));
        type(register, R.id.register_sms_code, SMSSDK.issuedCodes.get("13900139000"));   // read from the SMS
        type(register, R.id.edt_regist_pwd_one, "secret99");
        type(register, R.id.edt_regist_pwd_two, "secret99");
        tap(register, R.id.btn_regist2);
        waitFor("the registration", register::isFinishing);
        assertEquals("회원가입이 성공적입니다. 로그인하십시오.", ShadowToast.getTextOfLatestToast());

        submit(login, "13900139000", "secret99");
        waitFor("the log-in", () -> ReaderApplication.isAppInForeground);
        TextView name = (TextView) home.findViewById(R.id.title_nickname_left);
        waitFor("the new member in the drawer", () -> "139****9000".equals(name.getText().toString()));
    }

    @Test
    public void job34_resetAForgottenPasswordWithAnSmsCode() {
        Activity login = logInScreen(home());
        tap(login, R.id.newlogin_forget_password);
        Activity reset = next();
        type(reset, R.id.forgetpw_phone, "13700137000");
        tap(reset, R.id.forgetpw_get_sms);
        waitFor("the code", () -> SMSSDK.issuedCodes.containsKey("13700137000"));
        type(reset, R.id.forgetpw_sms_code, SMSSDK.issuedCodes.get("13700137000"));
        type(reset, R.id.forgetpw_password, "renewed77");
        type(reset, R.id.forgetpw_two_password, "renewed77");
        tap(reset, R.id.forgetpwBtn);
        waitFor("the reset", reset::isFinishing);
        assertEquals("성공적인 암호 변경, 로그인하십시오", ShadowToast.getTextOfLatestToast());

        submit(login, "13700137000", "renewed77");
        waitFor("the log-in", () -> ReaderApplication.isAppInForeground);
    }

    /** Home → drawer → its avatar: the log-in screen. */
    private Activity logInScreen(HomeActivity home) {
        home.findViewById(R.id.home_top_left).performClick();
        Host.frames(home, 800);
        tap(home, R.id.login_head_left);
        return next();
    }

    private static void submit(Activity login, String phone, String password) {
        type(login, R.id.edt_login_phone, phone);
        type(login, R.id.edt_login_password, password);
        tap(login, R.id.btn_login);
    }

    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** A tap, then the main looper runs what it posted (ButterKnife's clicks are re-enabled by a post). */
    private static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        advance(100);
    }
}
