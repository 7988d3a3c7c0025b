/*
 * Runs the member-centre screens against the stub NewsServer: phone and third-party log-in,
 * SMS-code registration, password reset, profile edits, account binding, avatar upload and request
 * signing. Most tests go from home through the drawer avatar to the log-in screen with
 * logInScreen, then fill fields with type and press with tap, which runs the looper 100 ms so
 * posted click handling lands. SMS codes come from SMSSDK.issuedCodes and passwords from the
 * server's accounts table, so steps follow whatever earlier steps changed. The Gallery provider is
 * registered under the media authority and answers the profile's picture query with one file path.
 */
package com.galvovex.product.memberCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import cn.sharesdk.wechat.friends.Wechat;
import cn.smssdk.SMSSDK;

import com.galvovex.product.AppTest;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.api3.ApiState;
import com.galvovex.product.home.ui.HomeActivity;
import com.galvovex.product.memberCenter.ui.PersonalInfoActivity;
import com.galvovex.server.NewsServer;
import com.galvovex.server.Store;
import com.galvovex.start.Host;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 31-36: the account screens against the server's member centre. */
public class AccountTest extends AppTest {

    @Test
    public void job31_logInWithPhoneAndPasswordLastsAcrossARestart() {
        HomeActivity home = home();
        logIn(home);
        TextView name = (TextView) home.findViewById(R.id.title_nickname_left);
        waitFor("the nickname in the drawer", () -> "读者小王".equals(name.getText().toString()));

        ReaderApplication.isLoggedIn = false;                      // the process ends
        home = home();
        // The nickname shows immediately on the new home, with no wait, so it comes from what was
        // kept and not from a fresh log-in.
        assertEquals("读者小王", ((TextView) home.findViewById(R.id.title_nickname_left)).getText().toString());
        home.findViewById(R.id.login_head_left).performClick();
        // When logged in, the drawer avatar opens the profile instead of the log-in screen.
        assertTrue(next() instanceof PersonalInfoActivity);
    }

    @Test
    public void job33_registerWithPhoneAndSmsCodeThenLogIn() {
        HomeActivity home = home();
        Activity login = logInScreen(home);
        // The log-in screen's register button shares its id with the register screen's submit
        // button, which is tapped below.
        tap(login, R.id.btn_regist2);
        Activity register = next();
        type(register, R.id.regist_phone, "13900139000");
        tap(register, R.id.regist_get_sms);
        waitFor("the code sent", () -> "인증 코드 전송 됨".equals(ShadowToast.getTextOfLatestToast()));
        type(register, R.id.register_sms_code, SMSSDK.issuedCodes.get("13900139000"));   // read from the SMS
        type(register, R.id.edt_regist_pwd_one, "secret99");
        type(register, R.id.edt_regist_pwd_two, "secret99");
        tap(register, R.id.btn_regist2);
        // The register screen finishes on success, and the toast then asks the user to log in.
        waitFor("the registration", register::isFinishing);
        assertEquals("회원가입이 성공적입니다. 로그인하십시오.", ShadowToast.getTextOfLatestToast());

        // The log-in screen stayed open under the register screen, so the new account is submitted
        // there.
        submit(login, "13900139000", "secret99");
        waitFor("the log-in", () -> ReaderApplication.isLoggedIn);
        TextView name = (TextView) home.findViewById(R.id.title_nickname_left);
        // A member without a nickname is shown by phone with the middle four digits masked.
        waitFor("the new member in the drawer", () -> "139****9000".equals(name.getText().toString()));
    }

    @Test
    public void job34_resetAForgottenPasswordWithAnSmsCode() {
        Activity login = logInScreen(home());
        tap(login, R.id.newlogin_forget_password);
        Activity reset = next();
        type(reset, R.id.forgetpw_phone, "13700137000");
        tap(reset, R.id.forgetpw_get_sms);
        // Waits for the code itself to be issued rather than for a toast.
        waitFor("the code", () -> SMSSDK.issuedCodes.containsKey("13700137000"));
        type(reset, R.id.forgetpw_sms_code, SMSSDK.issuedCodes.get("13700137000"));
        type(reset, R.id.forgetpw_password, "renewed77");
        type(reset, R.id.forgetpw_two_password, "renewed77");
        tap(reset, R.id.forgetpwBtn);
        waitFor("the reset", reset::isFinishing);
        assertEquals("성공적인 암호 변경, 로그인하십시오", ShadowToast.getTextOfLatestToast());

        submit(login, "13700137000", "renewed77");
        waitFor("the log-in", () -> ReaderApplication.isLoggedIn);
    }

    @Test
    public void job32_logInWithWechat() {
        HomeActivity home = home();
        Activity login = logInScreen(home);
        // The button is found by its visible label; labelled climbs to the parent when the text
        // view has no click listener.
        labelled(login, "微信").performClick();
        // 100 ms of looper time starts the third-party log-in's posted work.
        advance(100);
        waitFor("the log-in", login::isFinishing);
        assertTrue(ReaderApplication.isLoggedIn);
        assertEquals("로그인 성공", ShadowToast.getTextOfLatestToast());
        TextView name = (TextView) home.findViewById(R.id.title_nickname_left);
        // The drawer must show the user name held in the WeChat platform's database.
        waitFor("the WeChat name in the drawer", () -> new Wechat().getDb().getUserName().equals(name.getText().toString()));
    }

    @Test
    public void job35_editTheNicknameThenLogOut() {
        HomeActivity home = home();
        // The password is read from the store, so the step works even after another test changed
        // it.
        submit(logInScreen(home), "13700137000", password("13700137000"));
        waitFor("the log-in", () -> ReaderApplication.isLoggedIn);
        tap(home, R.id.login_head_left);
        Activity profile = next();
        assertEquals("137****7000", text(profile, R.id.et_mobilephone));
        assertEquals("여자", text(profile, R.id.personal_info_et_sex));

        tap(profile, R.id.personal_info_et_nickname);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.et_nick)).setText("小李读报");
        // Confirming sends the new nickname, and the drawer updates once the change returns.
        dialog.findViewById(R.id.tv_ok).performClick();
        waitFor("the change", () -> "수정을 완료하였습니다.".equals(ShadowToast.getTextOfLatestToast()));
        TextView name = (TextView) home.findViewById(R.id.title_nickname_left);
        waitFor("the new nickname in the drawer", () -> "小李读报".equals(name.getText().toString()));

        tap(profile, R.id.personal_info_btn_logout);
        waitFor("the log-out", profile::isFinishing);
        assertFalse(ReaderApplication.isLoggedIn);
        // After log-out the drawer goes back to its log-in label.
        assertEquals("로그인", name.getText().toString());
    }

    @Test
    public void aNicknameChangeKeepsTheMembersSex() {
        HomeActivity home = home();
        submit(logInScreen(home), "13700137000", password("13700137000"));
        waitFor("the log-in", () -> ReaderApplication.isLoggedIn);
        tap(home, R.id.login_head_left);
        Activity profile = next();
        tap(profile, R.id.personal_info_et_nickname);                     // the sex is not touched
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.et_nick)).setText("小李");
        dialog.findViewById(R.id.tv_ok).performClick();
        waitFor("the change", () -> "수정을 완료하였습니다.".equals(ShadowToast.getTextOfLatestToast()));
        // Account 1002's stored sex stays 2 after the nickname-only change.
        assertEquals("2", Store.str(NewsServer.current().store().find("accounts", "uid", "1002"), "sex"));
    }

    @Test
    public void job36_bindAndUnbindWeiboOnTheProfile() {
        HomeActivity home = home();
        submit(logInScreen(home), "13700137000", password("13700137000"));
        waitFor("the log-in", () -> ReaderApplication.isLoggedIn);
        tap(home, R.id.login_head_left);
        Activity profile = next();
        View weibo = profile.findViewById(R.id.personal_info_btn_bind_weibo);
        // The bind button is dimmed to 0.3 alpha while unbound; the wait ends once the profile has
        // loaded the bound accounts.
        waitFor("the bound accounts", () -> weibo.getAlpha() == 0.3f);

        // The image toggles the binding: the first tap binds and restores full alpha, and the
        // second unbinds and dims again.
        tap(profile, R.id.personal_info_btn_bind_weibo_img);
        waitFor("the binding", () -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1.0f, weibo.getAlpha(), 0);
        tap(profile, R.id.personal_info_btn_bind_weibo_img);
        waitFor("the unbinding", () -> "解绑成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0.3f, weibo.getAlpha(), 0);
    }

    @Test
    public void aQQMemberBindsItsPhoneAccountAndAPhoneMemberChangesThePassword() {
        HomeActivity home = home();
        Activity login = logInScreen(home);
        labelled(login, "QQ").performClick();
        advance(100);
        waitFor("the QQ log-in", login::isFinishing);
        tap(home, R.id.login_head_left);
        Activity profile = next();
        tap(profile, R.id.et_mobilephone);                                // a QQ member has no phone
        Activity bind = next();
        // The bind screen reuses the log-in field ids, so submitTo fills phone and password and
        // then presses btn_bind.
        submitTo(bind, R.id.btn_bind, "13700137000", password("13700137000"));
        waitFor("the binding", bind::isFinishing);
        // The profile then shows the bound phone, masked.
        waitFor("the phone account on the profile", () -> "137****7000".equals(text(profile, R.id.et_mobilephone)));

        tap(profile, R.id.personal_info_btn_edit_password);
        Activity change = next();
        tap(change, R.id.editpassword_confirm);                           // nothing typed: no change is sent
        assertEquals("\ube44\ubc00\ubc88\ud638 \uae38\uc774\ub294 6-15 \uc790\ub9ac\uc785\ub2c8\ub2e4.", ShadowToast.getTextOfLatestToast());
        type(change, R.id.personal_info_oldpassword, "not-it");
        type(change, R.id.personal_info_et_newpassword, "changed55");
        type(change, R.id.personal_info_et_repeat_password, "changed5");
        tap(change, R.id.editpassword_confirm);
        // The mismatch toast is asserted without a wait, so it is raised before any request.
        assertEquals("두 번 입력 한 새 암호가 일치하지 않습니다.", ShadowToast.getTextOfLatestToast());
        type(change, R.id.personal_info_et_repeat_password, "changed55");
        tap(change, R.id.editpassword_confirm);
        // With matching new passwords, the wrong old password is refused by the server, so this
        // toast is awaited.
        waitFor("the refusal", () -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(change, R.id.personal_info_oldpassword, password("13700137000"));
        tap(change, R.id.editpassword_confirm);
        waitFor("the change", change::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The store now holds the new password for that phone.
        assertEquals("changed55", password("13700137000"));
    }

    @Test
    public void aPhoneMemberBindsANewPhoneWithAnSmsCode() {
        HomeActivity home = home();
        submit(logInScreen(home), "13500135000", "reader789");
        waitFor("the log-in", () -> ReaderApplication.isLoggedIn);
        tap(home, R.id.login_head_left);
        tap(next(), R.id.et_mobilephone);
        Activity bind = next();
        type(bind, R.id.bind_phone, "13300133000");
        tap(bind, R.id.bind_get_sms);
        waitFor("the code sent", () -> "인증 코드 전송 됨".equals(ShadowToast.getTextOfLatestToast()));
        type(bind, R.id.bind_sms_code, SMSSDK.issuedCodes.get("13300133000"));
        tap(bind, R.id.bind_ok);
        waitFor("the change", bind::isFinishing);
        // The account keeps uid 1003 and now holds the new phone.
        assertEquals("1003", Store.str(NewsServer.current().store().find("accounts", "phone", "13300133000"), "uid"));
    }

    @Test
    public void aWrongSmsCodeBindsNoPhone() {
        HomeActivity home = home();
        logIn(home);
        tap(home, R.id.login_head_left);
        tap(next(), R.id.et_mobilephone);
        Activity bind = next();
        type(bind, R.id.bind_phone, "13600136000");
        tap(bind, R.id.bind_get_sms);
        waitFor("the code sent", () -> "인증 코드 전송 됨".equals(ShadowToast.getTextOfLatestToast()));
        type(bind, R.id.bind_sms_code, "0000000");                        // not the code sent
        tap(bind, R.id.bind_ok);
        waitFor("the refusal", () -> "인증 코드를받지 못했습니다.".equals(ShadowToast.getTextOfLatestToast()));
        // A refused code leaves the bind screen open and gives no account the phone.
        assertFalse(bind.isFinishing());
        assertEquals(null, NewsServer.current().store().find("accounts", "phone", "13600136000"));
    }

    @Test
    public void anAvatarFromTheGalleryBecomesTheMembersHead() throws Exception {
        // A 300x200 solid-colour PNG is written to the cache directory, and Gallery hands back its
        // path as the picked picture.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "camera/beach.png");
        picture.getParentFile().mkdirs();
        Bitmap drawn = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        drawn.eraseColor(Color.rgb(30, 144, 255));
        try (FileOutputStream out = new FileOutputStream(picture)) {
            drawn.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Gallery.path = picture.getPath();
        Robolectric.setupContentProvider(Gallery.class, "media");

        HomeActivity home = home();
        logIn(home);
        tap(home, R.id.login_head_left);
        Activity profile = next();
        tap(profile, R.id.personal_info_change_head);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.modify_userinfo_pick_photo).performClick();
        // The result URI points at the media authority; Gallery ignores its id and answers with
        // path.
        shadowOf(profile).receiveResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Activity crop = next();
        labelled(crop, "确定").performClick();
        // The crop's result goes back to the profile together with the crop's own start intent.
        shadowOf(profile).receiveResult(crop.getIntent(), Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        waitFor("the upload", profile::isFinishing);
        assertEquals("업데이트 프로필 성공", ShadowToast.getTextOfLatestToast());
        String head = Store.str(NewsServer.current().store().find("accounts", "uid", "1001"), "head");
        // The member held in the app must carry the same head URL the server stored.
        assertEquals(head, ReaderApplication.getInstance().getAccount().getMember().getHead());
        assertTrue(head.contains("amuc/api/member/portrait?uid=1001"));
    }

    /** The system gallery: one picture, its file in the DATA column. */
    public static class Gallery extends ContentProvider {
        /**
         * Set by the test before the provider is registered; it is static because Robolectric
         * creates the provider instance itself.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query, whatever the URI or projection, gets exactly one row whose DATA column
            // holds path.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes do nothing: insert returns null, and delete and update report zero rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void logInNeedsAPhoneTheAgreementAndTheRightPassword() {
        Activity login = logInScreen(home());
        // An empty phone is refused first.
        submit(login, "", "reader123");
        assertEquals("휴대 전화 번호를 입력하십시오.", ShadowToast.getTextOfLatestToast());
        // img_checkbox toggles the agreement, which starts ticked here; this tap clears it and the
        // next tap restores it.
        tap(login, R.id.img_checkbox);                                    // the agreement unticked
        submit(login, "13800138000", password("13800138000"));
        assertEquals("사용자 서비스 계약을 확인하고 로그인하십시오.", ShadowToast.getTextOfLatestToast());
        tap(login, R.id.img_checkbox);
        submit(login, "13800138000", "wrong-one");
        // A wrong password gets the server's refusal, and the member stays logged out with the
        // screen still open.
        waitFor("the refusal", () -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ReaderApplication.isLoggedIn);
        assertFalse(login.isFinishing());
        // an answer keeps its code and text when another is made before it is read
        ApiState refused = new ApiState(13, "手机号或密码错误");
        new ApiState(12, "");
        assertEquals(13, refused.state);
        assertEquals("手机号或密码错误", refused.message);
    }

    @Test
    public void registrationNeedsTheCodeSentAndANewPhone() {
        Activity login = logInScreen(home());
        tap(login, R.id.btn_regist2);
        Activity register = next();
        // This phone already has an account, which leads to the second refusal.
        type(register, R.id.regist_phone, "13800138000");
        tap(register, R.id.regist_get_sms);
        waitFor("the code", () -> SMSSDK.issuedCodes.containsKey("13800138000"));
        type(register, R.id.edt_regist_pwd_one, "secret99");
        type(register, R.id.edt_regist_pwd_two, "secret99");
        type(register, R.id.register_sms_code, "0000000");               // not the code sent
        tap(register, R.id.btn_regist2);
        // A wrong code is refused before the phone is checked.
        waitFor("the refusal", () -> "인증 코드 확인에 실패했습니다. 다시 확인하십시오.".equals(ShadowToast.getTextOfLatestToast()));

        type(register, R.id.register_sms_code, SMSSDK.issuedCodes.get("13800138000"));
        tap(register, R.id.btn_regist2);
        // With the right code, the server refuses the already registered phone, and the screen
        // stays open.
        waitFor("the refusal", () -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(register.isFinishing());
    }

    @Test
    public void theMemberCentreRefusesARequestWithoutTheAppsSignature() throws Exception {
        // A request built outside the app's client, carrying a program-sign of 0 for the listed
        // params.
        okhttp3.Request login = new okhttp3.Request.Builder().url(NewsServer.baseUrl() + "sso/api/login")
                .post(new okhttp3.FormBody.Builder().add("phone", "13800138000").add("password", "anything").build())
                .header("program-params", "phone,password").header("program-sign", "0").build();
        try (okhttp3.Response answer = new okhttp3.OkHttpClient().newCall(login).execute()) {
            // The server answers with code 0 and a signature error.
            assertEquals("{\"code\":\"0\",\"error\":\"签名错误\"}", answer.body().string());
        }
    }

    /** Home → drawer → its avatar: the log-in screen. */
    private Activity logInScreen(HomeActivity home) {
        // The drawer must be open before its avatar can be tapped, and 800 ms of frames let it
        // slide in.
        home.findViewById(R.id.home_top_left).performClick();
        Host.frames(home, 800);
        tap(home, R.id.login_head_left);
        return next();
    }

    private static void submit(Activity login, String phone, String password) {
        submitTo(login, R.id.btn_login, phone, password);
    }

    private static void submitTo(Activity screen, int button, String phone, String password) {
        type(screen, R.id.edt_login_phone, phone);
        type(screen, R.id.edt_login_password, password);
        tap(screen, button);
    }

    /** The shown view labelled so, or the button it labels (the log-in screen's third-party buttons). */
    private static View labelled(Activity screen, String label) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches any view whose text contains the label, ignoring case; the
        // first match is taken, and get(0) throws when nothing matches.
        screen.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        View view = found.get(0);
        // A label without its own click listener is taken to sit inside its button, so the parent
        // is returned.
        return view.hasOnClickListeners() ? view : (View) view.getParent();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The member's password as the server keeps it (a test may have changed it). */
    private static String password(String phone) {
        return Store.str(NewsServer.current().store().find("accounts", "phone", phone), "password");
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
