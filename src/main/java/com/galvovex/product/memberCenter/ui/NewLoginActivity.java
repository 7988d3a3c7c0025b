/*
 * Drives the phone-and-password login screen and the third-party sign-in buttons, reporting
 * outcomes through EventBus. Validation failures and SDK callbacks post ApiState codes, and
 * registLoginToast turns these into toasts, dialog dismissal or finish on the main thread. A phone
 * login goes through presenter.login. A platform login goes through showUser, then onComplete,
 * then presenter.loginWithOther. showMessage and showAccountStatus, the AccountStatusView methods,
 * end a login. The loggingIn flag ties these paths together: set when a phone login starts, it
 * blocks the back key and keeps the loading dialog open until one of those two methods clears it.
 */
package com.galvovex.product.memberCenter.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.galvovex.product.api3.ApiState;
import com.galvovex.product.memberCenter.presenter.OtherLoginPresenter;
import com.galvovex.product.memberCenter.view.AccountStatusView;
import com.galvovex.product.base.BaseActivity;
import com.galvovex.product.config.MapUtils;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.newsdetail.LinkWebViewActivity;
import com.galvovex.product.util.AppUtils;
import com.galvovex.product.util.CryptoUtils;
import com.galvovex.product.util.ToastUtil;
import com.galvovex.product.widget.TypefaceButton;
import com.galvovex.product.widget.TypefaceEditText;
import com.galvovex.product.widget.TypefaceTextView;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewLoginActivity extends BaseActivity implements AccountStatusView,
		PlatformActionListener {
	@Bind(R.id.edt_login_phone)
	TypefaceEditText edtLoginPhone;

	@Bind(R.id.edt_login_password)
	TypefaceEditText edtLoginPassword;
	@Bind(R.id.newlogin_forget_password)
	View newloginForgetPassword;

	@Bind(R.id.img_checkbox)
	ImageView imgCheckbox;
	@Bind(R.id.tv_login_userprotocol_text)
	TextView tvLoginUserprotocolText;
	@Bind(R.id.tv_protocol_html)
	TextView tvProtocolHtml;

	@Bind(R.id.btn_regist2)
	TextView btnRegist;
	@Bind(R.id.btn_login)
	TypefaceButton btnLogin;
	@Bind(R.id.thirdlogin_info)
	LinearLayout thirdLogin_info;
	@Bind(R.id.ll_thirdlogin)
	LinearLayout thirdLoginLayout;
	@Bind(R.id.ll_newlogin_qq)
	LinearLayout llNewloginQq;
	@Bind(R.id.ll_newlogin_wx)
	LinearLayout llNewloginWx;
	@Bind(R.id.ll_newlogin_wb)
	LinearLayout llNewloginWb;
	@Bind(R.id.home_mainview_split)
	View split;
	@Bind(R.id.tv_home_title)
	TextView title;

	private EventHandler smsEventHandler;

	private OtherLoginPresenter presenter;
	private MaterialDialog loadingDialog;
	/**
	 * Starts as true, so the agreement counts as accepted until the checkbox is tapped.
	 * attemptLogin refuses to log in with code 11 while this is false.
	 */
	private boolean agreeProtocol=true;
	/**
	 * Holds the last recognised platform from onComplete. An unrecognised platform leaves the
	 * previous value in place.
	 */
	private String platformName="";
	private Map<String, Object> extData = new HashMap<String, Object>();
	/**
	 * True from the moment attemptLogin calls the presenter until showMessage or showAccountStatus
	 * resets it. While it is set, onKeyDown swallows keys and dismissLoadingDialog does nothing.
	 */
	private boolean loggingIn = false;
	/**
	 * Each of these three flags stops its own platform button from starting a second
	 * authorization. Only case 4 of registLoginToast resets them.
	 */
	private boolean qqAuthorizing = false;
	private boolean sinaAuthorizing = false;
	private boolean wechatAuthorizing = false;
	/**
	 * Filled by showAccountStatus. Case 12 of registLoginToast posts whatever this holds, possibly
	 * null.
	 */
	private Account account=null;
	private SharedPreferences userPrefs=null;

	@Override
	public void showLoading() {
	}

	@Override
	public void hideLoading() {
	}

	/**
	 * Does nothing while a phone login is in flight. Callers that end a login must therefore clear
	 * loggingIn first, or the dialog stays on screen.
	 */
	private void dismissLoadingDialog() {
		if (loadingDialog != null && loadingDialog.isShowing() && !loggingIn) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
	}

	@Override
	protected boolean shouldShowTitleBar() {
		return false;
	}

	@Override
	protected void initPresenter() {
		presenter = new OtherLoginPresenter(this);
		presenter.start();
	}

	@Override
	public void showMessage(String message) {
		// The flags are reset before dismissLoadingDialog on purpose: with loggingIn still true,
		// the dialog would not close.
		ReaderApplication.isLoggedIn=false;
		loggingIn = false;
		ReaderApplication.isFirstLaunch = false;
		dismissLoadingDialog();
		showToast(message);
	}

	/**
	 * Both branches post an AccountHolder, cache the account as JSON under a per-site key when it
	 * counts as valid, and then finish the activity. With isLogin true, a null account posts
	 * nothing and shows no toast, but the activity still closes.
	 */
	@Override
	public void showAccountStatus(Account mAccount,boolean isLogin) {
		this.account=mAccount;
		app.isLogin = isLogin;
		ReaderApplication.isLoggedIn=true;
		if (isLogin) {// 处理登录状态
			if (mAccount != null) {
				Gson gson=new Gson();
				cache.put("login_siteID_" + ReaderApplication.siteId,
						gson.toJson(mAccount));
				EventBus.getDefault().post(new ApiState.AccountHolder(mAccount));
				showToast("로그인 성공");
			}
		} else {// 处理其他状态
			// On the non-login path, only an account whose code is "1" is cached.
			// mAccount.getCode() must not be null here, or equals throws.
			if (mAccount != null && mAccount.getCode().equals("1")) {
				Gson gson=new Gson();
				cache.put("login_siteID_" + ReaderApplication.siteId,
						gson.toJson(mAccount));
				EventBus.getDefault().post(new ApiState.AccountHolder(mAccount));
				// password holds the value CryptoUtils.encrypt produced in buildLoginParams. It is
				// null if no phone login was built during this activity's life.
				userPrefs.edit().putString("password",password).apply();
			} else {
				EventBus.getDefault().post(new ApiState.AccountHolder(mAccount));
			}
		}
		loggingIn = false;
		finish();
	}

	/**
	 * Marks the matching platform as authorizing, then asks the SDK for the user profile. The
	 * result comes back to this activity through onComplete, onError or onCancel. Any other
	 * ifAuthorize value sets no flag.
	 */
	private void authorizePlatform(Platform plat, String ifAuthorize) {
		Log.i("NewLoginActivity","authorize执行了");
		Log.i("NewLoginActivity","plat=="+plat.toString()+"-authorize-"+ifAuthorize);
		if (ifAuthorize!=null && ifAuthorize.equals("isAuthorizeQQ")) {
			qqAuthorizing = true;
		}else if (ifAuthorize!=null && ifAuthorize.equals("isAuthorizeSina")) {
			sinaAuthorizing = true;
		}else if(ifAuthorize!=null && ifAuthorize.equals("isAuthorizeWechat")){
			wechatAuthorizing = true;
		}
		
		plat.setPlatformActionListener(this);
		plat.SSOSetting(false);
		plat.showUser(null);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false without calling super keeps a key such as back from closing the screen
		// mid-login.
		if (loggingIn) {
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private void startForgetPassword() {
		Intent resetIntent = new Intent(context,
				DealForgetPWActivity.class);
		startActivity(resetIntent);
	}

	private LinkedHashMap<String, String> buildLoginParams() {
		// This assignment is a side effect: showAccountStatus later saves the field, so the order
		// of building and then logging in matters.
		password= CryptoUtils.encrypt(edtLoginPassword.getText().toString());
		// The LinkedHashMap keeps the request fields in the order phone, password, devid.
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("phone", StringUtils.StringToString(edtLoginPhone.getText().toString()));
		map.put("password", password);
		map.put("devid", app.deviceId);
		return map;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		// This pairs with the register call in initViews. The sticky ReloadEvent is kept by
		// EventBus and is also delivered to subscribers that register after this activity is gone.
		EventBus.getDefault().unregister(this);
		if (smsEventHandler != null) {
			SMSSDK.unregisterEventHandler(smsEventHandler);
		}
		EventBus.getDefault().postSticky(new ApiState.ReloadEvent());
		super.onDestroy();
	}

	@Override
	protected boolean isSwipeBackEnabled() {
		return true;
	}

	@Override
	protected String getTitleText() {
		return "로그인";
	}

	@Override
	protected int getLayoutId() {
		return R.layout.newlogin;
	}

	/**
	 * Checks run in order and the first failure wins. For example, with an empty phone and an
	 * empty password, only code 8 is posted. Each failure code is shown as a toast by
	 * registLoginToast.
	 */
	private void attemptLogin() {
		if (edtLoginPhone.getText().toString().equals("")) {
			EventBus.getDefault().post(
					new ApiState(8, "휴대 전화 번호를 입력하십시오.")
			);
		} else if(!AppUtils.isPhoneNumber(edtLoginPhone.getText().toString())){
			EventBus.getDefault().post(
					new ApiState(9, "잘못된 휴대 전화 형식")
			);
		} else if (edtLoginPassword.getText().toString().equals("")) {
			// The message is empty because case 10 supplies its own text.
			EventBus.getDefault().post(
					new ApiState(10, "")
			);
		} else if (!agreeProtocol) {
			EventBus.getDefault().post(
					new ApiState(11, "사용자 서비스 계약을 확인하고 로그인하십시오.")
			);
		} else {
			// loggingIn is set before the dialog opens, so nothing can dismiss that dialog until a
			// presenter callback clears the flag.
			loggingIn=true;
			showLoadingDialog("로그인");
			presenter.login(buildLoginParams(), ReaderApplication.versionName);
		}
	}

	@Override
	protected void initViews() {
		// This subscribes registLoginToast to ApiState events. onDestroy unregisters it.
		EventBus.getDefault().register(this);
		userPrefs = getSharedPreferences("user_info",
				Context.MODE_PRIVATE);
		btnRegist.setText(Html.fromHtml("<u>회원가입</u>")); // 设置下划线
		// Third-party buttons are built only when the app settings list at least one platform.
		// Otherwise the whole third-party area is hidden.
		if(app != null && app.appSettings != null && app.appSettings.thirdLoginPlatforms != null && app.appSettings.thirdLoginPlatforms.length > 0){
		String platForms[] = app.appSettings.thirdLoginPlatforms;
		addThirdLoginButtons(platForms);
		}
		else
			thirdLogin_info.setVisibility(View.GONE);
	}

	/**
	 * 添加第三方登录按钮
	 */
	private void addThirdLoginButtons(String[] platForms) {
		// Each non-blank entry adds one column to thirdLoginLayout. A name other than QQ, Wechat
		// or Sina still adds a column, but with no icon, no text and no click handler. For
		// example, {"QQ", "", "Sina"} produces two working columns.
		int len = platForms.length;
		for (int i = 0; i < len; i++) {
			String platForm = platForms[i];
			if(StringUtils.isBlank(platForm))
				continue;
			LinearLayout parent = new LinearLayout(context);
			// Weight 1 on every column splits the row equally among them.
			LinearLayout.LayoutParams parentParam = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
			parent.setLayoutParams(parentParam);
			parent.setOrientation(LinearLayout.VERTICAL);
			parent.setGravity(Gravity.CENTER_HORIZONTAL);

			ImageView icon = new ImageView(context);
			LinearLayout.LayoutParams iconParam = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			iconParam.setMargins(0, 0, 0, AppUtils.dpToPx(context, 10));
			icon.setLayoutParams(iconParam);

			TextView label = new TypefaceTextView(context);
			LinearLayout.LayoutParams labelParam = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			label.setLayoutParams(labelParam);
			label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
			label.setTextColor(getResources().getColor(R.color.text_color_333));

			if (platForm.equals("QQ")) {
				icon.setImageResource(R.drawable.third_login_qq);
				label.setText("QQ");
				parent.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The dialog is requested before the flag check, so a second tap on a busy
						// button still shows it if none is open. An existing dialog is reused
						// unchanged.
						showLoadingDialog("授权中...");
						if (qqAuthorizing) {
							Toast.makeText(context, "正在登录请稍后", Toast.LENGTH_SHORT).show();
						} else {
							authorizePlatform(new QZone(), "isAuthorizeQQ");
						}

					}
				});
			} else if (platForm.equals("Wechat")) {
				icon.setImageResource(R.drawable.third_login_wx);
				label.setText("微信");
				parent.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showLoadingDialog("授权中...");
						if (wechatAuthorizing) {
							Toast.makeText(context, "正在登录请稍后", Toast.LENGTH_SHORT).show();
						} else {
							authorizePlatform(new Wechat(), "isAuthorizeWechat");
						}
					}
				});
			} else if (platForm.equals("Sina")) {
				icon.setImageResource(R.drawable.third_login_wb);
				label.setText("微博");
				parent.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showLoadingDialog("授权中...");
						if (sinaAuthorizing) {
							Toast.makeText(context, "正在登录请稍后", Toast.LENGTH_SHORT).show();
						} else {
							authorizePlatform(new SinaWeibo(), "isAuthorizeSina");
						}
					}
				});
			}
			parent.addView(icon);
			parent.addView(label);
			thirdLoginLayout.addView(parent);
		}

	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void registLoginToast(ApiState event) {
		switch (event.state) {
			case 7:
				showToast("네트워크 연결 실패");
				break;
			case 3:
				// dismissLoadingDialog is skipped while loggingIn is true, but finish still closes
				// the screen.
				showToast(getResources().getString(R.string.auth_cancel));
				dismissLoadingDialog();
				//授权回调方法在onCancel
				finish();
				break;
			case 4:
				showToast(getResources().getString(R.string.auth_error));
				// the failed authorization ends, so a platform button can be tried again
				qqAuthorizing = sinaAuthorizing = wechatAuthorizing = false;
				dismissLoadingDialog();
				break;
			case 2:
				showToast(event.message);
				break;
			case 6:
				showToast("서버 연결에 실패했습니다.");
				break;
			case 8:
				//提示用户名不为空
				showToast("휴대 전화 번호를 입력하십시오.");
				break;
			case 9:
				showToast("잘못된 휴대 전화 형식");
				break;
			case 10:
				//提示密码不为空
				showToast("비밀번호 입력");
				break;
			case 11:
				showToast("사용자 서비스 계약을 확인하고 로그인하십시오.");
				break;
			case 12:
				//登录成功
				EventBus.getDefault().postSticky(new ApiState.AccountHolder(account));
				ToastUtil.showShortToast(context,event.message);
				dismissLoadingDialog();
				finish();
				break;
			case 13:
				ToastUtil.showShortToast(context,event.message);
				break;
		}
	}

	private String password=null;
	/**
	 * The ViewBinder also attaches debounced listeners that call this method for the same eight
	 * ids.
	 */
	@OnClick({R.id.img_checkbox, R.id.btn_login, R.id.btn_regist2,R.id.newlogin_forget_password,
			R.id.ll_newlogin_qq, R.id.ll_newlogin_wx, R.id.ll_newlogin_wb,R.id.tv_protocol_html})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.img_checkbox:
				// Flips agreeProtocol and swaps the checkbox image to match it.
				if (agreeProtocol) {
					agreeProtocol = false;
					imgCheckbox.setImageResource(R.drawable.checkbox_normal);
				} else {
					agreeProtocol = true;
					imgCheckbox.setImageResource(R.drawable.checkbox_press);
				}
				break;
			case R.id.btn_login:
				attemptLogin();
				break;
			case R.id.btn_regist2:
				startRegister();
				break;
			case R.id.newlogin_forget_password:
				startForgetPassword();
				break;
			// These static layout buttons follow the same steps as the dynamic buttons from
			// addThirdLoginButtons and share the same authorizing flags.
			case R.id.ll_newlogin_qq:
				showLoadingDialog("授权中...");
				if (qqAuthorizing) {
					Toast.makeText(context, "正在登录请稍后", Toast.LENGTH_SHORT).show();
				} else {
					authorizePlatform(new QZone(), "isAuthorizeQQ");
				}
				break;
			case R.id.ll_newlogin_wx:
				showLoadingDialog("授权中...");
				if (wechatAuthorizing) {
					Toast.makeText(context, "正在登录请稍后", Toast.LENGTH_SHORT).show();
				} else {
					authorizePlatform(new Wechat(), "isAuthorizeWechat");
				}
				break;
			case R.id.ll_newlogin_wb:
				showLoadingDialog("授权中...");
				if (sinaAuthorizing) {
					Toast.makeText(context, "正在登录请稍后", Toast.LENGTH_SHORT).show();
				} else {
					authorizePlatform(new SinaWeibo(), "isAuthorizeSina");
				}
				break;
			case R.id.tv_protocol_html:
				Intent protocolIntent = new Intent(this, LinkWebViewActivity.class);
				Bundle bundle3 = new Bundle();
				// The page flags go in as the string "false", except isScore, which is a boolean.
				bundle3.putBoolean("isScore", false);
				bundle3.putString("URL",
						app.apiUrl + "resources/other/protocol.html");
				bundle3.putString("title", "사용자 동의서");
				bundle3.putString("bottomBar", "false");
				bundle3.putString("isHasShare", "false");
				protocolIntent.putExtras(bundle3);
				startActivity(protocolIntent);
				break;
		}
	}

	private void startRegister() {
		Intent registerIntent = new Intent(context, NewRegisterActivity2.class);
		registerIntent.putExtra("phone", edtLoginPhone.getText().toString());	// NewRegisterActivity2 reads its extras
		// Request code 100 pairs with onActivityResult, which closes this screen when the register
		// screen returns result code 100.
		startActivityForResult(registerIntent, 100);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 100 && resultCode == 100) {
			finish();
		}
	}

	private void showToast(String information) {
		ToastUtil.showShortToast(context, information);
	}

	/**
	 * Only one dialog exists at a time. While one is showing, a new message is not displayed. The
	 * dialog cannot be cancelled by the user and shows indeterminate progress.
	 */
	private void showLoadingDialog(String information) {
		if (loadingDialog == null) {
			MaterialDialog.Builder builder = new MaterialDialog.Builder(
					this);
			builder.content(information);
			builder.cancelable(false);
			builder.progress(true, 0);
			loadingDialog = builder.show();
		}
	}

	@Override
	public void onCancel(Platform plat, int action) {
		// Only a cancelled profile request is reported, as code 3, which leads registLoginToast to
		// close the screen.
		if (action == Platform.ACTION_USER_INFOR) {
			EventBus.getDefault().post(new ApiState(3, getResources().getString(R.string.auth_cancel))
			);
		}
	}

	@Override
	public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
		// The toasts for codes 5 and 2 are posted through EventBus because this callback may not
		// run on the main thread.
		if (action == Platform.ACTION_USER_INFOR) {
			EventBus.getDefault().post(new ApiState(5, getResources().getString(R.string.auth_complete))
			);
			String platName = "";
			if (QZone.NAME.equals(plat.getName())) {
				platName = "QQ";
			} else if (SinaWeibo.NAME.equals(plat.getName())) {
				platName = "新浪微博";
			} else if (Wechat.NAME.equals(plat.getName())) {
				platName = "微信";
			} else {
				platName = plat.getName();
			}

			EventBus.getDefault().post(new ApiState(2,
							getResources().getString(R.string.logining, platName))
			);

		}
		Log.i("NewLoginActivity", "res===" + res);
		Log.i("NewLoginActivity", "User Name===" + plat.getDb().getUserName());
		Log.i("NewLoginActivity", "User ID===" + plat.getDb().getUserId());
		// This runs even when action is not ACTION_USER_INFOR, so every completion goes on to the
		// third-party login. It matches on the platform's toString rather than on the NAME
		// constants used above.
		if (plat.toString().contains("SinaWeibo")) {
			platformName = "SinaWeibo";
		} else if (plat.toString().contains("QZone")) {
			platformName = "QZone";
		} else if (plat.toString().contains("Wechat")) {
			platformName = "Wechat";
		}
		loginWithThirdParty(platformName, res, plat.getDb().getUserId());

	}

	@Override
	public void onError(Platform plat, int action, Throwable t) {
		if (action == Platform.ACTION_USER_INFOR) {
			EventBus.getDefault().post(
					new ApiState(4, getResources().getString(R.string.auth_error))
			);
		}
		// Only a failed profile request posts code 4, and code 4 is what clears the authorizing
		// flags. The stack trace is printed in every case.
		t.printStackTrace();
	}

	/**
	 * When res is null or empty, only the two static flags change and no request is sent. An
	 * unrecognised platformName still sends a request, with empty provider, nickname and photo.
	 */
	private void loginWithThirdParty(String platformName,
									 HashMap<String, Object> res, String platId) {
		ReaderApplication.isLoggedIn = true;
		ReaderApplication.isFirstLaunch = true;
		String nickname = "";
		String userPhoto = "";
		String provider = "";

		// 检查参数是否正确
		if (res != null && res.size() > 0) {
			// 不同的平台有不同的返回参数
			if (platformName.equals("QZone")) {
				nickname = MapUtils.getString(res, "nickname");
				userPhoto = MapUtils.getString(res, "figureurl_qq_2");
				provider = "tencent_QQ";
			} else if (platformName.equals("SinaWeibo")) {
				nickname = MapUtils.getString(res, "name");
				userPhoto = MapUtils.getString(res, "avatar_large");
				provider = "sina_weibo";
			} else if (platformName.equals("Wechat")) {
				nickname = MapUtils.getString(res, "nickname");
				userPhoto = MapUtils.getString(res, "headimgurl");
				provider = "tencent_wechat";
			}
			Log.i("NewLoginActivity", "NICKNAME===" + nickname + ",userPhoto===" + userPhoto
					+ ",userId===" + platId);
			presenter.loginWithOther(
					buildThirdLoginParams(provider, nickname, userPhoto, platId),
					ReaderApplication.versionName);
		}
	}

	/**
	 * Uses a raw LinkedHashMap with fixed key order provider, oid, nickname, head, devid. devid
	 * comes from the app, the same as for the phone login.
	 */
	private LinkedHashMap buildThirdLoginParams(String provider, String nickname, String userPhoto, String platId) {
		LinkedHashMap map = new LinkedHashMap<String, String>();
		map.put("provider", provider);
		map.put("oid", platId);
		map.put("nickname", nickname);
		map.put("head", userPhoto);
		map.put("devid", app.deviceId);
		return map;
	}
}
