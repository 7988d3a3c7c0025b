/*
 * Screen that checks a phone number and password, then sends them through the login presenter
 * together with the uid of the account read in initPresenter. The presenter's callbacks,
 * showAccount or showMessage, end the attempt. Form errors and third-party sign-in outcomes are
 * posted as numbered ApiState events on EventBus, and registLoginToast turns them into toasts on
 * the main thread. The loggingIn flag keeps the loading dialog open and blocks key presses from
 * the moment a request starts until a callback clears it.
 */
package com.galvovex.product.memberCenter.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import butterknife.Bind;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.afollestad.materialdialogs.MaterialDialog;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.base.BaseActivity;
import com.galvovex.product.api3.ApiState;
import com.galvovex.product.memberCenter.presenter.LoginPresenter;
import com.galvovex.product.memberCenter.view.AccountView;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.util.AppUtils;
import com.galvovex.product.util.CryptoUtils;
import com.galvovex.product.util.ToastUtil;
import com.galvovex.product.widget.TypefaceButton;
import com.galvovex.product.widget.TypefaceEditText;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BindMainAccountActivity extends BaseActivity implements AccountView, PlatformActionListener {

	@Bind(R.id.edt_login_phone) TypefaceEditText edtLoginPhone;
	@Bind(R.id.edt_login_password) TypefaceEditText edtLoginPassword;
	@Bind(R.id.btn_bind) TypefaceButton btnLogin;
	private MaterialDialog loadingDialog;
	private EventHandler smsEventHandler;
	private LoginPresenter presenter;

	/**
	 * True from the moment a request is sent until showAccount or showMessage runs;
	 * dismissLoadingDialog and onKeyDown both read it.
	 */
	private boolean loggingIn = false;
	private Account account = null;

	private SharedPreferences userPrefs = null;

	/**
	 * Encrypted password from the last request, kept so showAccount can store it in user_info
	 * after a successful bind.
	 */
	private String savedPassword = null;

	@Override protected boolean isSwipeBackEnabled() {
		return true;
	}

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Closes only when the returned request code and result code are both 100; any other pair
		// is ignored.
		if (requestCode == 100 && resultCode == 100) {
			finish();
		}
	}

	@Override public void onCancel(Platform platform, int action) {
		if (action == Platform.ACTION_USER_INFOR) {
			EventBus.getDefault().post(new ApiState(3,
			    getResources().getString(R.string.auth_cancel)));
		}
	}

	/**
	 * The checks stop at the first failure: an empty phone posts 8, a phone AppUtils rejects posts
	 * 9, and an empty password posts 10. The subscriber shows its own fixed text for these codes,
	 * so the posted messages are not the ones displayed.
	 */
	private void attemptLogin() {

		if (edtLoginPhone.getText().toString().equals("")) {
			EventBus.getDefault()
			    .post(new ApiState(8, "휴대 전화 번호를 입력하십시오."));
		} else if (!AppUtils.isPhoneNumber(edtLoginPhone.getText().toString())) {
			EventBus.getDefault()
			    .post(new ApiState(9, "잘못된 휴대 전화 형식"));
		}
		else if (edtLoginPassword.getText().toString().equals("")) {
			EventBus.getDefault().post(new ApiState(10, ""));
		}
		else {
			// Set before the dialog opens and the request is sent, so the dialog stays up and keys
			// are blocked until a presenter callback clears it.
			this.loggingIn = true;
			showLoadingDialog("登录中");
			presenter.login(buildLoginParams(), ReaderApplication.versionName);
		}
	}

	private void dismissLoadingDialog() {
		// Does nothing while loggingIn is true, so every caller that ends an attempt must clear
		// the flag first.
		if (loadingDialog != null && loadingDialog.isShowing() && !loggingIn) {
			loadingDialog.dismiss();
		}
	}

	private LinkedHashMap<String, String> buildLoginParams() {
		// The encrypted value is both sent and remembered in savedPassword; LinkedHashMap keeps
		// the fields in insertion order.
		savedPassword = CryptoUtils.encrypt(edtLoginPassword.getText().toString());
		LinkedHashMap<String, String> params = new LinkedHashMap<>();
		params.put("phone", StringUtils.StringToString(edtLoginPhone.getText().toString()));
		params.put("password", savedPassword);

		params.put("devid", AppState.deviceId);

		params.put("uid", account.getMember().getUid());

		return params;
	}

	@Override public void onComplete(Platform platform, int action,
	    HashMap<String, Object> hashMap) {
		// Only the user-info action reports progress. State 5 has no case in registLoginToast,
		// while state 2 toasts a logging-in text naming the platform: QZone, SinaWeibo and Wechat
		// get display names, and any other platform uses its own name.
		if (action == Platform.ACTION_USER_INFOR) {
			EventBus.getDefault().post(new ApiState(5,
			    getResources().getString(R.string.auth_complete)));
			String name;
			if (QZone.NAME.equals(platform.getName())) {
				name = "QQ";
			} else if (SinaWeibo.NAME.equals(platform.getName())) {
				name = "新浪微博";
			} else if (Wechat.NAME.equals(platform.getName())) {
				name = "微信";
			} else {
				name = platform.getName();
			}
			EventBus.getDefault().post(
			    new ApiState(2, getResources().getString(
			        R.string.logining, name)));
		}
		Log.i("NewLoginActivity", "res===" + hashMap);
		Log.i("NewLoginActivity", "User Name===" + platform.getDb().getUserName());
		Log.i("NewLoginActivity", "User ID===" + platform.getDb().getUserId());
		if (platform.toString().contains("SinaWeibo")) {

		} else if (platform.toString().contains("QZone")) {

		} else if (platform.toString().contains("Wechat")) {

		}
	}

	private void showToast(String msg) {
		ToastUtil.showShortToast(context, msg);
	}

	private void showLoadingDialog(String loadstring) {
		MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
		builder.content(loadstring);
		builder.cancelable(false);
		builder.progress(true, 0);
		loadingDialog = builder.show();
	}

	@Override public void showMessage(String msg) {
		// Failure path: lowers loggingIn before dismissing so the dialog actually closes, then
		// shows the presenter's message.
		ReaderApplication.isLoggedIn = false;
		loggingIn = false;
		ReaderApplication.isFirstLaunch = false;
		dismissLoadingDialog();
		ToastUtil.showShortToast(context, msg);
	}

	@OnClick({ R.id.btn_bind }) public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_bind:
				attemptLogin();
				break;
			default:
				break;
		}
	}

	@Override protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		if (smsEventHandler != null) {
			SMSSDK.unregisterEventHandler(smsEventHandler);
		}
	}

	@Override public void onError(Platform platform, int action, Throwable throwable) {
		if (action == Platform.ACTION_USER_INFOR) {
			EventBus.getDefault().post(new ApiState(4,
			    getResources().getString(R.string.auth_error)));
		}
		throwable.printStackTrace();
	}

	@Override public boolean onKeyDown(int keyCode, KeyEvent event) {
		//判断是否在登录中，登录中屏蔽退出功能
		if (loggingIn) {
			// Returning false while a request is pending swallows every key, back included, so the
			// screen cannot be left mid-login.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Handles every ApiState posted on the default bus, on the main thread, so posts made from any
	 * thread can safely reach toasts and the dialog.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN) public void registLoginToast(ApiState pojo) {
		switch (pojo.state) {
			case 2:
				showToast(pojo.message);
				break;
			case 3:
				showToast(getResources().getString(R.string.auth_cancel));
				dismissLoadingDialog();
				this.finish();
				break;
			case 4:
				showToast(getResources().getString(R.string.auth_error));
				break;
			case 6:
				showToast("서버 연결에 실패했습니다.");
				break;
			case 7:
				showToast("네트워크 연결 실패");
				break;
			case 8:
				showToast("휴대 전화 번호를 입력하십시오.");
				break;
			case 9:
				showToast("잘못된 휴대 전화 형식");
				break;
			case 10:
				showToast("비밀번호 입력");
				break;
			case 11:
				showToast("사용자 서비스 계약을 확인하고 로그인하십시오.");
				break;
			// Publishes the current account again as a sticky event so later subscribers still
			// receive it, then closes the screen.
			case 12:
				EventBus.getDefault().postSticky(new ApiState.AccountHolder(account));
				ToastUtil.showShortToast(context, account.getMsg());
				dismissLoadingDialog();
				finish();
				break;
			case 13:
				// Shows the message of the account field, which showAccount assigns before it
				// posts 13.
				ToastUtil.showShortToast(context, account.getMsg());
				break;
			default:
				break;
		}
	}

	@Override protected void initPresenter() {
		presenter = new LoginPresenter(this);
		presenter.start();
		// Loaded here so buildLoginParams can read the member's uid when the bind button is
		// pressed.
		account = getAccount();

	}

	@Override protected void initViews() {
		EventBus.getDefault().register(this);
		userPrefs = getSharedPreferences("user_info", MODE_PRIVATE);
	}

	@Override protected void initData(Bundle savedInstanceState) {

	}

	@Override protected int getLayoutId() {
		return R.layout.member_bind;
	}

	@Override protected boolean shouldShowTitleBar() {
		return false;
	}

	@Override protected String getTitleText() {
		return "계정 바인딩";
	}

	@Override public void showAccount(Account account, boolean isUpdate) {

		this.account = account;
		AppState.loginFlag = isUpdate;
		// For a fresh bind, only code "1" counts as success. The account JSON is cached under a
		// key built from the site id, shared as a sticky AccountHolder, and the encrypted password
		// is saved. Any other non-null result posts 13 instead.
		if (!isUpdate) {
			if (account != null && account.getCode().equals("1")) {
				PrefsUtil.put("login_siteID_" + ReaderApplication.siteId, new Gson().toJson(account));
				EventBus.getDefault().postSticky(new ApiState.AccountHolder(account));
				userPrefs.edit()
				    .putString("password", savedPassword)
				    .apply();
			} else if (account != null) {
				EventBus.getDefault().post(new ApiState(13, account.getMsg()));
			}
		} else {
			// For an update, any non-null account is cached and shared without checking its code.
			if (account != null) {
				PrefsUtil.put("login_siteID_" + ReaderApplication.siteId, new Gson().toJson(account));
				EventBus.getDefault().postSticky(new ApiState.AccountHolder(account));
				ToastUtil.showShortToast(context, "로그인 성공");
			}
		}
		// Clearing loggingIn first lets dismissLoadingDialog close the dialog. The screen finishes
		// on every path, including a null account.
		loggingIn = false;
		dismissLoadingDialog();
		this.finish();
	}

	@Override public void hideLoading() {

	}

	@Override public void showLoading() {

	}

}
