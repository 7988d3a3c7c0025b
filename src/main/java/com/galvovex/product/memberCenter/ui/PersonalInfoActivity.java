/*
 * Shows and edits the signed-in member's profile. It fills the form from app.getAccount(), sends
 * nickname, sex and birthday through ThirdPartyBindPresenter.updateInfo, and binds or unbinds QQ,
 * WeChat and Weibo accounts through the same presenter. The presenter answers through the
 * ThirdPartyView and AccountStatusView callbacks, which update the cached account and post a
 * sticky ApiState.AccountHolder; this activity also subscribes to that event, so each post reloads
 * its own form. An avatar change runs the gallery or the camera, then SelectPictureActivity for
 * cropping, then showHeadImage and uploadHeadImage, linked by request codes in onActivityResult.
 */
package com.galvovex.product.memberCenter.ui;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.activity.PhotoPickPopupWindow;
import com.galvovex.product.activity.SelectPictureActivity;
import com.galvovex.product.base.BaseActivity;
import com.galvovex.product.config.AppSettings;
import com.galvovex.product.config.FileUtils;
import com.galvovex.product.digital.callback.ApiCallback;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.api3.ApiState;
import com.galvovex.product.api3.ApiUrls;
import com.galvovex.product.memberCenter.presenter.ThirdPartyBindPresenter;
import com.galvovex.product.memberCenter.view.AccountStatusView;
import com.galvovex.product.memberCenter.view.ThirdPartyView;
import com.galvovex.product.network.RequestManager;
import com.galvovex.product.util.AppUtils;
import com.galvovex.product.util.ToastUtil;
import com.galvovex.product.util.multiplechoicealbun.bitmap.ImageCompressor;
import com.galvovex.product.view.CircleImageView;
import com.galvovex.product.widget.ShSwitchView;
import com.galvovex.product.widget.TypefaceEditText;
import com.galvovex.product.widget.TypefaceTextView;
import com.google.gson.Gson;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 개인정보 페이지
 */
public class PersonalInfoActivity extends BaseActivity implements ThirdPartyView,AccountStatusView {

	/**
	 * 사용자 아이디
	 */
	@Bind(R.id.personal_info_et_username)
	TypefaceEditText personalInfoEtUserName;

	/**
	 * 캐릭터 이미지
	 */
	@Bind(R.id.personal_info_head)
	CircleImageView personalInfoHead;

	/**
	 * 설정 닉네임확인 버튼
	 */
	@Bind(R.id.img_right_submit)
	View imgRightSubmit;

	/**
	 * 별명
	 */
	@Bind(R.id.personal_info_et_nickname)
	TypefaceEditText personalInfoEtNickname;

	/**
	 * 휴대 번호
	 */
	@Bind(R.id.et_mobilephone)
	TypefaceEditText personalInfoEtMoilephone;

	/**
	 * 우편함
	 */
	@Bind(R.id.personal_info_et_email)
	TypefaceEditText personalInfoEtEmail;

	/**
	 * qq 묶기
	 */
	@Bind(R.id.personal_info_btn_bind_qq)
	View personalInfoBtnBindQQ;

	/**
	 * 위챗 연결
	 */
	@Bind(R.id.personal_info_btn_bind_wechat)
	View personalInfoBtnBindWechat;

	/**
	 * 웨이보 연결
	 */
	@Bind(R.id.personal_info_btn_bind_weibo)
	View personalInfoBtnBindWeibo;

	/**
	 * 로그아웃 버튼
	 */
	@Bind(R.id.personal_info_btn_logout)
	Button personalInfoLogout;

	/**
	 * 캐릭터 이미지 교환 사용자 클릭
	 */
	@Bind(R.id.personal_info_change_head)
	RelativeLayout personalInfoChangeHead;

	/** SNS 계정 연결 영역 */
	@Bind(R.id.sns_layout)
	LinearLayout snsLayout;
	/** 이미지 */
	@Bind(R.id.personal_info_btn_bind_qq_img)
	ImageView img_qq;

    @Bind(R.id.personal_info_btn_bind_third_account)
    View personal_info_btn_bind_third_account;
	/** 이미지 */
	@Bind(R.id.personal_info_btn_bind_wechat_img)
	ImageView img_wechat;
	/** 이미지 */
	@Bind(R.id.personal_info_btn_bind_weibo_img)
	ImageView img_weibo;

	/** '성별' 파라미터 설정 */
	@Bind(R.id.personal_info_et_sex)
	TypefaceEditText personalSex;
	/** 생일 파라미터 설정 */
	@Bind(R.id.personal_info_et_birthday)
	TypefaceEditText personalBirthday;

	/**
	 * These fields mirror the account member after fillFromAccount and are what submitUserInfo
	 * sends; the dialogs change nickname and birthday here before submitting, and showUpdateResult
	 * copies them back into the cached account.
	 */
	private String userId;//사용자 아이디
	private String nickname;//별명
	private String email;// 메일 박스
	private String avatarUrl;//캐릭터 이미지
	private String birthday;//생일
	/** 사용자 수정 전 별 성 */
	private int sexIndex;
	/**
	 * Sex code as stored on the member, "1" or "2"; fillFromAccount reads it, and submitUserInfo
	 * recomputes it from sexIndex, so the two agree after any submit.
	 */
	private String sexValue;
	private MaterialDialog nicknameDialog ;//별명 팝업 창

	/** 생일 설정 */
	private int selectedYear;
	/**
	 * Kept zero-based, as DatePickerDialog takes it; onDateSet builds the 1-based text separately.
	 */
	private int selectedMonth;
	private int selectedDay;

	/** 로그인 계정 및 제3자 바인딩 처리 */
	private Account account = null;
	/**
	 * Created in initPresenter after EventBus registration and null before that, which
	 * loadUserInfo checks.
	 */
	private ThirdPartyBindPresenter presenter = null;

	/**
	 * Set only by showBindSuccess, from the keys under "value" in the other-accounts JSON; the
	 * click handlers and switches pass the current flag to bindThirdParty.
	 */
	private boolean qqBound = false;
	private boolean wechatBound = false;
	private boolean sinaBound = false;


	@Bind(R.id.qq_switch)
	ShSwitchView qqSwitch;
	@Bind(R.id.wechant_switch)
	ShSwitchView wechatSwitch;
	@Bind(R.id.sina_switch)
	ShSwitchView SinaSwitch;


	/** Starting intent action code */
	protected int cameraRequestCode = 1000;
	/**
	 * The three request codes tell gallery, camera and crop results apart in onActivityResult;
	 * permission requests use code 1 instead.
	 */
	protected int pickRequestCode = 1001;
	protected int cropRequestCode = 1002;

	/**
	 * Set after a camera result to the compressed photo saved under a timestamp name, then passed
	 * on to SelectPictureActivity.
	 */
	private String cameraFilePath;
	private String cameraFileName;
	/**
	 * Cropped image path returned by SelectPictureActivity under the "clip_img" extra.
	 */
	protected String clipImagePath;

	private BitmapFactory.Options decodeOptions;
	/**
	 * MediaStore row created just before the camera starts; the camera writes the photo there and
	 * onActivityResult compresses it from this URI. Being static, it is shared by all instances
	 * and lasts as long as the process.
	 */
	private static Uri cameraImageUri;

	/**
	 * Order matters: for this request onRequestPermissionsResult reads grantResults[0] as
	 * READ_EXTERNAL_STORAGE and grantResults[1] as WRITE_EXTERNAL_STORAGE.
	 */
	private static String[] storagePermissions = {
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE
	};

	/**
	 * For this request grantResults[0] is WRITE_EXTERNAL_STORAGE and grantResults[1] is CAMERA,
	 * the index the camera message checks.
	 */
	private static String[] cameraPermissions = {
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.CAMERA
	};

	/**
	 * 진행 대화 상자
	 */
	private ProgressDialog progressDialog;
	/**
	 * Recreated on each avatar click; popupClickListener dismisses it before it acts.
	 */
	private PhotoPickPopupWindow photoPickPopup;

	/**
	 * 화면 클릭 이벤트 처리
	 */
	@OnClick({R.id.img_right_submit,
			R.id.personal_info_btn_bind_qq_img,
			R.id.personal_info_btn_bind_wechat_img,
			R.id.personal_info_btn_bind_weibo_img,
			R.id.personal_info_et_nickname,
			R.id.personal_info_et_sex,
			R.id.personal_info_btn_logout,
			R.id.personal_info_change_head,
			R.id.personal_info_et_birthday,
			R.id.et_mobilephone,
			R.id.personal_info_btn_edit_password,
			R.id.personal_info_btn_bind_main_account,
	})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.img_right_submit:// 설정 별명 버튼 클릭
				// initViews sets this button to GONE, and this check makes a click on the hidden
				// button do nothing.
				if(imgRightSubmit.getVisibility() == View.VISIBLE ) {
					InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
					submitUserInfo();
				}
				break;
			case R.id.personal_info_btn_bind_qq_img:
				// Each bind case passes the current bound flag and the oid cached for that type,
				// or null when none is cached (see getOtherAccountOid); showBindSuccess is the
				// view callback that refreshes the flags.
				presenter.bindThirdParty("tencent_QQ", account, qqBound, this.getOtherAccountOid("tencent_QQ"), app.versionName);
				break;
			case R.id.personal_info_btn_bind_wechat_img:
				presenter.bindThirdParty("tencent_wechat", account, wechatBound, this.getOtherAccountOid("tencent_wechat"), app.versionName);
				break;
			case R.id.personal_info_btn_bind_weibo_img:
				presenter.bindThirdParty("sina_weibo", account, sinaBound, this.getOtherAccountOid("sina_weibo"), app.versionName);
				break;
			case R.id.personal_info_et_nickname:
				// 개인 센터의 별명을 편집
				showNicknameDialog();
				break;
			case R.id.personal_info_et_sex:
				showSexDialog();
				break;
			case R.id.et_mobilephone: // 전화번호에 대 한 수정
				// The destination depends on how the current account signed in: a third-party
				// login opens BindMainAccountActivity, any other login opens BindPhoneActivity.
				if(account.getIsThirdPartyLogin()) {
					Intent intent2 = new Intent(this, BindMainAccountActivity.class);//삼선 계정 메인 계정 묶기
					startActivity(intent2);
				}else {  //전화등록 또는 번호변경
					Intent intent2 = new Intent(this, BindPhoneActivity.class);
					startActivity(intent2);
				}
				break;

			case R.id.personal_info_btn_logout:// 로그아웃
				logout();
				break;
			case R.id.personal_info_btn_edit_password:// 개인 센터 비밀번호 수정 클릭
				Intent intent = new Intent(this, EditPasswoedActivity.class);
				startActivity(intent);
				break;
			case R.id.personal_info_change_head:

				// The keyboard is hidden only when the window already has a decor view; the photo
				// popup then opens anchored at the bottom, centred horizontally.
				if (getWindow().peekDecorView() != null) {
					InputMethodManager inputManger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					inputManger.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}
				photoPickPopup = new PhotoPickPopupWindow(PersonalInfoActivity.this, popupClickListener);
				photoPickPopup.showAtLocation(findViewById(R.id.personal_info_change_head), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				break;
			case R.id.personal_info_et_birthday:
				showDatePicker();
				break;
			default:
				break;
		}
	}


	/**
	 * <p>생일 선택</p>
	 */
	private void showDatePicker() {
		// The picker always opens on today's date, not on the stored birthday, because
		// selectedYear, selectedMonth and selectedDay are reset to today on each call.
		Calendar calendar = Calendar.getInstance();
		selectedYear = calendar.get(Calendar.YEAR);
		selectedMonth = calendar.get(Calendar.MONTH);
		selectedDay = calendar.get(Calendar.DAY_OF_MONTH);

		DatePickerDialog mDialog = new DatePickerDialog(this, dateSetListener, selectedYear,
				selectedMonth, selectedDay);
		mDialog.show();
	}

	/**
	 * 생일 설정 날짜 콜백 수신
	 */
	private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			// Handled only while the picker view is shown. The month becomes 1-based and month and
			// day are padded to two digits: year 1990, monthOfYear 2, dayOfMonth 5 gives
			// "1990-03-05", while monthOfYear 10 gives "11" with no padding.
			if (view.isShown()) {
				selectedYear = year;
				String userMonth;
				String userDay;
				if(monthOfYear<9){
                    selectedMonth = monthOfYear+1;
					userMonth="0"+selectedMonth;
				}else{
                    selectedMonth = monthOfYear+1;
					userMonth=selectedMonth+"";
				}
				if(dayOfMonth <10){
					userDay="0"+dayOfMonth;
					selectedDay= dayOfMonth;
				}else{
					userDay=dayOfMonth+"";
					selectedDay=dayOfMonth;
				}
                // selectedMonth returns to the zero-based value here; only userMonth carries the
                // 1-based month into the string.
                selectedMonth = monthOfYear;
				birthday = selectedYear + "-" + userMonth + "-" + userDay;
				// Submitting at once sends the new birthday together with the current nickname and
				// sex.
				submitUserInfo();
			}
		}
	};

	/**
	 * 개인센터 수정 대화 상자 표시 별명
	 */
	private void showNicknameDialog() {
		MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
		builder
				.customView(R.layout.view_personal_change_nick, false);
		// The dialog is kept in nicknameDialog so the OK and cancel listeners below can dismiss
		// it.
		nicknameDialog = builder.show();

		View view = nicknameDialog.getCustomView();
		final TypefaceEditText nicknameEdit= (TypefaceEditText) view.findViewById(R.id.et_nick);
		// The edit box starts with the displayed nickname and the cursor at its end.
		nicknameEdit.setText(personalInfoEtNickname.getText());
		nicknameEdit.setSelection(personalInfoEtNickname.getText().length());
		TextView cancleText=(TypefaceTextView)view.findViewById(R.id.tv_cancel);
		TextView sureText=(TypefaceTextView)view.findViewById(R.id.tv_ok);
		sureText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty input keeps the previous nickname but still submits, so validateInput
                // rejects it only if that previous value was blank too.
                if(!TextUtils.isEmpty(nicknameEdit.getText())){
                    nickname=nicknameEdit.getText().toString().trim();
                }
                submitUserInfo();
                if (nicknameDialog.isShowing())
                    nicknameDialog.dismiss();
            }
        });
		cancleText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (nicknameDialog.isShowing())
					nicknameDialog.dismiss();
			}
		});
	}

	/**
	 * 개인센터 수정 성별
	 */
	private void showSexDialog() {
		// The starting choice comes from the displayed text: "여자" selects index 1, and anything
		// else, an empty field included, selects index 0.
		if (TextUtils.isEmpty(personalSex.getText())) {//성별이 설정되지 않음
			sexIndex = 0;
		} else {
			if ("여자".equals(personalSex.getText().toString())) {
				sexIndex = 1;
			} else {
				sexIndex = 0;
			}
		}

		MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
				.title("성 변경");
				builder.items(R.array.sex_values);
				builder.itemsCallbackSingleChoice(sexIndex, new MaterialDialog.ListCallbackSingleChoice() {
					@Override
					public boolean onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                        // Choosing an item updates the field and submits at once, and returning
                        // true accepts the choice. Position 1 shows "여자" and becomes sexValue "2"
                        // in submitUserInfo; position 0 shows "남자" and becomes "1".
                        sexIndex =position;
						if (sexIndex == 1) {
							personalSex.setText("여자");
						} else {
							personalSex.setText("남자");
						}
						submitUserInfo();
						return true;
					}
				})
				.positiveText("확인")
				.negativeText("취소")
				.show();
	}

	// 로그아웃
	private void logout() {
		// onLoggedOut is the view callback that clears the cached login and closes the screen.
		presenter.logout( account,app.deviceId, app.versionName);
	}

	/**
	 * 개인 센터 제출
	 */
	private void submitUserInfo() {

		// The code comes from the dialog index: 0 gives "1", 1 gives "2". sexIndex is set from
		// the stored code on load and changed in showSexDialog, and every submit sends it.
		sexValue =  (sexIndex+1)+"";
		// sexValue is set before validation, so even a rejected submit leaves it matching
		// sexIndex.
		if (!validateInput()) {
			return ;
		}

		// All four values are sent on every submit in this insertion order, whichever one the user
		// changed; uid is the member uid read in fillFromAccount.
		LinkedHashMap<String, String> condMap = new LinkedHashMap<String, String>();
		condMap.put("uid", this.userId);
		condMap.put("nickname", this.nickname);
		condMap.put("sex", ""+sexValue);
		condMap.put("birthday", this.birthday);


        // showUpdateResult is the callback that writes these same field values into the cached
        // account.
        presenter.updateInfo( condMap, app.versionName);
	}

	/**
	 * 입력 내용 검증
	 */
	private boolean validateInput() {

		// A blank nickname blocks the submit and moves focus to the nickname field with its text
		// selected.
		if (StringUtils.isBlank(nickname)) {
			ToastUtil.showShortToast(PersonalInfoActivity.this, "닉네임은 비워 둘 수 없습니다");
			personalInfoEtNickname.requestFocus();
			personalInfoEtNickname.selectAll();
			return false;
		}

		// Email is checked only when it is present; fillUserInfo disables the email field, so the
		// value always comes from the account.
		if (!StringUtils.isBlank(email)) {
			if (!AppUtils.isEmail(email)) {
				ToastUtil.showShortToast(PersonalInfoActivity.this, "잘못된 사서함 형식");
				personalInfoEtEmail.requestFocus();
				personalInfoEtEmail.selectAll();
				return false;
			}
		}

		return true;
	}

	/**
	 * 로그인 정보 다시로드
	 * @param holder
	 */
	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void refreshLoginInfo(ApiState.AccountHolder holder) {
		// The holder is ignored, and the form always reloads from app.getAccount(). As a sticky
		// MAIN-thread subscriber, this runs on registration when an AccountHolder was posted
		// earlier, and again after each post this activity makes.
		loadUserInfo();
	}

	@Override
	protected void initPresenter() {
		// Registration comes before presenter is created, so a sticky event delivered during
		// register reaches loadUserInfo while presenter is still null; loadUserInfo checks for
		// that.
		EventBus.getDefault().register(this);

		SharedPreferences mySharedPreferences	= getSharedPreferences("user_info", Activity.MODE_PRIVATE);

		presenter = new ThirdPartyBindPresenter(this);
		presenter.start();
		// This call runs with presenter set, so it also asks for fresh member info. initSwitches
		// comes last, so the switches start from the current bound flags.
		loadUserInfo();
		initSwitches();
	}

	@Override
	protected void initViews() {
		// The submit button starts hidden, and onClick ignores it while hidden.
		imgRightSubmit.setVisibility(View.GONE);
		personalInfoEtNickname.addTextChangedListener(new NicknameLengthWatcher());
	}

	@Override
	protected void initData(Bundle b) {
	}

	@Override
	protected String getTitleText() {
		return "개인정보";
	}

	@Override
	protected int getLayoutId() {
		return R.layout.setting_personal_info;
	}

	@Override
	protected boolean isSwipeBackEnabled() {
		return false;
	}

	@Override
	protected boolean shouldShowTitleBar() {
		return true;
	}

	/**
	 * 닉네임 글자 수 제한 감시
	 */
	class NicknameLengthWatcher implements TextWatcher {

		/**
		 * Text as it was before the edit, captured in beforeTextChanged; afterTextChanged compares
		 * its length with the limit.
		 */
		private CharSequence lastText;
		private int selectionStart, selectionEnd;

		@Override
		public void afterTextChanged(Editable s) {
			selectionStart = personalInfoEtNickname.getSelectionStart();
			selectionEnd = personalInfoEtNickname.getSelectionEnd();
			// Over 13 characters the watcher warns and removes the character just before the
			// cursor, so typing a 14th character at the end takes it out again. A nickname set from
			// the account (cursor at 0) is left alone: there is nothing before the cursor to remove.
			if (lastText.length() > 13 && selectionStart > 0) {// 닉네임 글자 수 제한
				Toast.makeText(getApplicationContext(), "입력 한 단어 수가 한도를 초과했습니다！", Toast.LENGTH_SHORT).show();
				s.delete(selectionStart - 1, selectionEnd);
				// The cursor position is saved before setText, which replaces the whole text, so
				// that it can be put back afterwards.
				int tempSelection = selectionStart;
				personalInfoEtNickname.setText(s);
				personalInfoEtNickname.setSelection(tempSelection);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			lastText = s;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

	}

	/**
	 * 계정 설정 개인 정보 초기화
	 */
	private void loadUserInfo() {
		// fillFromAccount must run before the avatar check because it sets avatarUrl.
		account = app.getAccount();

		fillFromAccount(account);
		// With an avatar URL the image loads, unless images are limited to Wi-Fi and Wi-Fi is
		// off, where the placeholder is shown. Without a URL the placeholder is set as the
		// background.
		if (avatarUrl != null&& !avatarUrl.equals("")) {
			AppSettings settings = app.appSettings;
			if(settings.connState){ //2g/3g/4g 네트 워크 시스템
				if(settings.isWifi){
					Glide.with(context).load(avatarUrl).asBitmap()
							.placeholder(R.drawable.me_icon_head)
							.into(personalInfoHead);
				}else{
					personalInfoHead.setImageResource(R.drawable.me_icon_head);
				}
			}else{
				Glide.with(context).load(avatarUrl).asBitmap()
						.placeholder(R.drawable.me_icon_head)
						.into(personalInfoHead);
			}
		}else{
			personalInfoHead.setBackgroundResource(R.drawable.me_icon_head);
		}

		// fillUserInfo fills the widgets from the account itself; the fields set above are the
		// values later submits send.
		fillUserInfo();

		if (presenter != null) {
            // Reached only once presenter exists; see initPresenter.
            presenter.loadMemberInfo( account, app.versionName);
        }

	}

	private void fillFromAccount(final Account account) {
		userId = account.getMember().getUid();
		avatarUrl = account.getMember().getHead();
		nickname = account.getMember().getNickname();
		email = account.getMember().getEmail();
		String phone = account.getMember().getPhone();
		birthday = account.getMember().getBirthday();
		sexValue = account.getMember().getSex();
		// The dialog index comes from the stored code: "2" gives 1, and any other value, null
		// included, gives 0.
		sexIndex = "2".equals(sexValue) ? 1 : 0;

		// The SNS binding area is hidden for third-party logins and shown otherwise;
		// showBindSuccess applies the same rule.
		if(account.getIsThirdPartyLogin()) {
			snsLayout.setVisibility(View.GONE);

		}else {
			snsLayout.setVisibility(View.VISIBLE);
		}
	}



	private void fillUserInfo() {
		// Username and email are shown read-only by disabling their fields.
		personalInfoEtUserName.setText(account.getMember().getUsername());
		personalInfoEtUserName.setEnabled(false);
		personalInfoEtNickname.setText(account.getMember().getNickname());
		personalInfoEtEmail.setText(account.getMember().getEmail());
		personalInfoEtEmail.setEnabled(false);
		personalBirthday.setText(account.getMember().getBirthday());
		String phone = account.getMember().getPhone();
		if(!TextUtils.isEmpty(phone)){
			// The mask keeps the first three and last four digits of the first eleven-digit run:
			// "12345678901" becomes "123****8901". A number without such a run is shown unchanged.
			phone = phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
		}
		personalInfoEtMoilephone.setText(phone);
		/** 성별 정보 표시 */
		String sexId = account.getMember().getSex();
		// A code other than "1" or "2" leaves the sex field with its previous text.
		if(!TextUtils.isEmpty(sexId)){
			if(sexId.equals("1")){
				personalSex.setText("남자");
			}else if(sexId.equals("2")){
				personalSex.setText("여자");
			}
		}
	}


	private void initSwitches() {

		// Each switch starts from its flag, which stays false until showBindSuccess runs. Each
		// listener ignores isOn and passes the flag as it stood before the change.
		qqSwitch.setOn(qqBound);

		qqSwitch.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
			@Override
			public void onSwitchStateChange(boolean isOn) {
				//bind or unbind QQ-account
				presenter.bindThirdParty("tencent_QQ", account, qqBound, getOtherAccountOid("tencent_QQ"), app.versionName);
			}
		});

		wechatSwitch.setOn(wechatBound);
		wechatSwitch.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
			@Override
			public void onSwitchStateChange(boolean isOn) {
				//bind or unbind wechat-account
				presenter.bindThirdParty("tencent_wechat", account, wechatBound, getOtherAccountOid("tencent_wechat"), app.versionName);
			}
		});

		SinaSwitch.setOn(sinaBound);
		SinaSwitch.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
			@Override
			public void onSwitchStateChange(boolean isOn) {
				//bind or unbind sina-account
				presenter.bindThirdParty("sina_weibo", account, sinaBound, getOtherAccountOid("sina_weibo"), app.versionName);
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Unregistering stops further AccountHolder deliveries, and showLoading dismisses any open
		// progress dialog before the activity goes.
		EventBus.getDefault().unregister(this);
		showLoading();
		super.onDestroy();
	}

	/**
	 * 얼굴 가져 오기
	 */
	private View.OnClickListener popupClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// The popup is dismissed before either action; any other id does nothing.
			photoPickPopup.dismiss();
			int id = v.getId();
			switch (id){
				case R.id.modify_userinfo_pick_photo: // 앨범에서 가져 오기
					openGallery();
					break;
				case R.id.modify_userinfo_take_photo:// 카메라 사진 찍기
					openCamera("take");
					break;
				default:
					break;
			}
		}
	};


	/**
	 * 앨범 선택하기
	 */
	private void openGallery() {
		// If either storage permission is missing, both are requested with code 1 and the gallery
		// does not open in this call, so the user has to tap again after granting.
		if (ContextCompat.checkSelfPermission(this,
				Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, storagePermissions, 1);
		} else if (ContextCompat.checkSelfPermission(this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, storagePermissions, 1);
		} else {
			try {
                startActivityForResult(new Intent(Intent.ACTION_PICK,
                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI), pickRequestCode);
            } catch (Exception e) {
            	e.printStackTrace();
            }
        }
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Code 1 is shared by the storage and camera requests. Indexes 0 and 1 follow the order of
		// the requested array (see storagePermissions and cameraPermissions), and the grant itself
		// does not start the gallery or camera.
		if (requestCode == 1) {
			if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
				ToastUtil.showShortToast(context, "您需要同意开启存储权限");
			} else if (grantResults.length > 0 && grantResults[1] != PackageManager.PERMISSION_GRANTED) {
				ToastUtil.showShortToast(context, "您需要同意开启相机权限");
			}
		}
	}

	private void openCamera(String type) {
		// Same permission pattern as openGallery, using cameraPermissions.
		if (ContextCompat.checkSelfPermission(this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, cameraPermissions, 1);
		} else if (ContextCompat.checkSelfPermission(this,
				Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, cameraPermissions, 1);
		} else {
			try {
				if (type.equals("take")) {
					// An empty MediaStore image row is inserted first; its URI becomes the
					// camera's output target and is kept in cameraImageUri for onActivityResult.
					ContentValues values = new ContentValues(1);
					values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpg");
					cameraImageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
					startCamera(this, cameraRequestCode, cameraImageUri);
				} else if (type.equals("pick")) {
					startActivityForResult(new Intent(Intent.ACTION_PICK,
							android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI), pickRequestCode);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The path from getRealPathFromUri is replaced by the DATA column of the first query row
		// when one exists.
		if (requestCode == pickRequestCode && resultCode == RESULT_OK) {// picking Photo OK
			if (data != null) {
				Uri uri = data.getData();
				String picturePath = null;
				picturePath = getRealPathFromUri(uri);
				FileUtils.ensureParentDir(picturePath);
				String[] filePathColumn = {MediaStore.Images.Media.DATA};
				Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
						picturePath = cursor.getString(columnIndex);
					}
					cursor.close();
				}
				Log.i("test", "从图库中的图片路径===" + picturePath);

				String pictureName = picturePath.substring(picturePath.lastIndexOf("/") + 1);

				// The chosen path goes to SelectPictureActivity under "picturePath"; its result
				// comes back with cropRequestCode.
				Intent startIntent = new Intent(this, SelectPictureActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("picturePath", picturePath);
				startIntent.putExtras(bundle);
				startActivityForResult(startIntent, cropRequestCode);
			}
		} else if (requestCode == cameraRequestCode && resultCode == RESULT_OK) {
			String status = Environment.getExternalStorageState();
			// Without mounted external storage the camera result is dropped. Otherwise the photo
			// at cameraImageUri is compressed with 400 by 400 bounds and saved under the current
			// time in milliseconds plus ".jpg".
			if (status.equals(Environment.MEDIA_MOUNTED)) {// determining whether there is an SD card
				Log.e("AAA", "AAA-camera-time-0:" + System.currentTimeMillis());
				cameraFileName = System.currentTimeMillis() + ".jpg";
				Bitmap bitmap = ImageCompressor.compress(this, cameraImageUri, 400, 400);
                cameraFilePath = FileUtils.saveBitmap(bitmap, cameraFileName);
			} else {
				return;
			}
			Log.i("test", "从照相机中图片的路径===" + clipImagePath);

			Intent startIntent = new Intent(this, SelectPictureActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("picturePath", cameraFilePath);
			startIntent.putExtras(bundle);
			startActivityForResult(startIntent, cropRequestCode);
		} else if (requestCode == cropRequestCode && resultCode == RESULT_OK) {
			if (data != null) {
				HashMap<String, Object> targetMap = new HashMap<String, Object>();
				// The cropped path arrives under "clip_img" and is wrapped in a map under "JPG",
				// the key showHeadImage decodes from a file.
				clipImagePath = data.getExtras().getString("clip_img");
				targetMap.put("JPG", clipImagePath);
				showHeadImage(targetMap);
			}
		}
	}

	/**
	 * Returns the DATA column of the first row, or an empty string when the query gives no cursor
	 * or no rows; getColumnIndexOrThrow throws when that column is absent.
	 */
	protected String getRealPathFromUri(Uri contentUri) {
		String result;
		String[] proj = {MediaStore.Images.Media.DATA};
		Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null);
		if (cursor != null) {
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			if (cursor.getCount() > 0 && cursor.moveToFirst()) {
				result = cursor.getString(column_index);
			} else {
				result = "";
			}
		} else {
			result = "";
		}
		if (cursor != null) {
			cursor.close(); // Don't forget, close the Cursor
		}
		return result;
	}


	/**
	 * The read and write grant flags let the camera app write to the output URI; with a null URI
	 * the capture intent carries no EXTRA_OUTPUT.
	 */
	public static void startCamera(Activity activity, int requestCode, Uri output) {
		Intent takePictureFromCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		takePictureFromCameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);

		if (output != null) {
			takePictureFromCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, output);
			takePictureFromCameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
		}
		activity.startActivityForResult(takePictureFromCameraIntent, requestCode);
	}

	private void showHeadImage(HashMap<String, Object> targetMap) {
		Bitmap bitmap = null;
		ExifInterface oldExif = null;
		if (targetMap != null && targetMap.size() > 0) {
			// inSampleSize 4 decodes a quarter of each dimension, so a 1600x1200 photo becomes
			// 400x300, and ARGB_4444 uses 2 bytes per pixel, which keeps the preview small.
			decodeOptions = new BitmapFactory.Options();
			decodeOptions.inSampleSize = 4;
			decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_4444;
			decodeOptions.inPurgeable = true;
			decodeOptions.inInputShareable = true;
			String picturePath = null;

			for (Map.Entry<String, Object> entry : targetMap.entrySet()) {
				System.out.println(entry.getKey() + ":" + entry.getValue() + ":" + entry.hashCode());
				String key = entry.getKey();
				Object value = entry.getValue();
				// onActivityResult only puts "JPG" in the map; the "Camera" and "Video" keys take
				// a ready bitmap or a drawable. A null bitmap stops the method with a toast before
				// EXIF is read.
				if (key.equals("JPG")) {
					picturePath = (String) value;
					Log.i("test", "picturePath===" + picturePath);
					bitmap = BitmapFactory.decodeFile(picturePath, decodeOptions);
				} else if (key.equals("Camera")) {
					bitmap = (Bitmap) value;
				} else if (key.equals("Video")) {
					bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.movie_player);
				}
				int rotate = 0;
				if (bitmap == null) {
					Toast.makeText(this, "图片创建失败", Toast.LENGTH_SHORT).show();
					return;
				}
				try {
					// Orientation is read from the EXIF data at picturePath; if that fails, the
					// exception is caught and the bitmap is used unrotated.
					oldExif = new ExifInterface(picturePath);
				} catch (Exception e) {
					e.printStackTrace();
					oldExif = null;
				}
				if (oldExif != null) {
					// Get the image view to rotate & decompose rotation
					int orientation = oldExif.getAttributeInt(
							ExifInterface.TAG_ORIENTATION,
							ExifInterface.ORIENTATION_UNDEFINED
					);
					switch (orientation) {
						case ExifInterface.ORIENTATION_ROTATE_90:
							rotate = 90;
							break;
						case ExifInterface.ORIENTATION_ROTATE_180:
							rotate = 180;
							break;
						case ExifInterface.ORIENTATION_ROTATE_270:
							rotate = 270;
							break;
						default:
							break;
					}
				}

				// A 90-degree rotation of a 400x300 bitmap gives 300x400; the filter flag smooths
				// the resampled pixels.
				if (rotate != 0) {
					// Getting width & height of the given image
					int w = bitmap.getWidth();
					int h = bitmap.getHeight();
					// Setting pre rotate
					Matrix mtx = new Matrix();
					mtx.postRotate(rotate);
					// Rotating Bitmap
					bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, mtx, true);
				}

				// The new bitmap is shown before the upload; uploadHeadImage puts the old avatar
				// back if the upload fails.
				if (personalInfoHead != null) {
					personalInfoHead.setImageBitmap(bitmap);
					personalInfoHead.setScaleType(ImageView.ScaleType.CENTER_CROP);
					uploadHeadImage(picturePath);
				}
			}
		}
	}

	public void uploadHeadImage(final String path) {
		ApiUrls apiUrls=ApiUrls.getInstance();
		// The upload URL is built from the member's userid, not from the uid that submitUserInfo
		// sends.
		String url=apiUrls.getUploadPortraitUrl(account.getMember().getUserid());
		RequestManager.getInstance().uploadFile(url,path,  new ApiCallback<String>(){
			@Override
			public void onSuccess(String res) {
				Log.i(TAG, TAG + "-uploadImage-" + res);
				Account resultAccount = Account.objectFromData(res);
				// Success needs a parsed response with code "1", and its msg then holds the new
				// avatar address. That address is written into the account, saved to cache as JSON
				// and posted as a sticky AccountHolder before the screen closes. Any other
				// response goes through onFailure.
				if (resultAccount != null && !TextUtils.isEmpty(resultAccount.getCode()) && resultAccount.getCode().equals("1")){
					account = getAccount();
					String pic=resultAccount.getMsg();
					account.getMember().setHead(pic);
					cache.put("login_siteID_" + ReaderApplication.siteId, new Gson().toJson(account));
					deleteLocalFile(path);
					EventBus.getDefault().postSticky(new ApiState.AccountHolder(account));
					ToastUtil.showShortToast(PersonalInfoActivity.this, "업데이트 프로필 성공");
					showLoading();
					PersonalInfoActivity.this.finish();
				} else {
					onFailure(res);
				}
			}

			@Override
			public void onStart() {
				// This is the dialog that showLoading dismisses on success and onFailure dismisses
				// directly.
				progressDialog = new ProgressDialog(PersonalInfoActivity.this);
				progressDialog.setMessage("제출 중... 잠시 후");
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.show();
			}

			@Override
			public void onFailure(String strMsg) {
				// Restores the previous avatar from avatarUrl, or the placeholder background when
				// there is none.
				if (avatarUrl != null && !avatarUrl.equals("")) {
					Glide.with(context).load(avatarUrl).asBitmap()
							.placeholder(R.drawable.me_icon_head)
							.into(personalInfoHead);
				} else {
					personalInfoHead.setBackgroundResource(R.drawable.me_icon_head);
				}
				Log.e("uploadUserHeadImage", "upload user head image failed : " + strMsg);
				ToastUtil.showShortToast(PersonalInfoActivity.this, "그림을 업데이트하지 못했습니다. 나중에 다시 시도하십시오");
				progressDialog.dismiss();
				// The local file is deleted on failure as well as on success.
				deleteLocalFile(path);
			}
		});

	}

	private void deleteLocalFile(String path) {
		// Deletes the file, then tries its parent directory; File.delete removes a directory only
		// when it is empty, so a folder holding other files stays.
		File file=new File(path);
		if(file.exists()) {
			file.delete();
			if (file.getParentFile().exists()) {
				file.getParentFile().delete();
			}
		}
	}

	/**
	 * 저장된 제3자 계정 정보에서 지정 유형의 oid 조회
	 */
	private String getOtherAccountOid(String type){
		// Reads the cached other-accounts JSON, shaped as {"value": {type: {"oid": ...}}}. Null is
		// returned when the cache is blank, and also when a key is missing or parsing fails, since
		// that exception is caught.
		String oid = null;
		String otherAccount = cache.getString("other_accounts_siteID_" + ReaderApplication.siteId);
		if(!StringUtils.isBlank(otherAccount)){
			JSONObject value;
			try {
				value = new JSONObject(otherAccount).getJSONObject("value").getJSONObject(type);
				oid = value.getString("oid");
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return oid;
	}

    @Override
	public void showBindSuccess(String otherAccount) {
		// account falls back to the cached login JSON when it has not been loaded yet.
		if (account == null) {
			account = Account.objectFromData(cache.getString("login_siteID_" + ReaderApplication.siteId));
		}
		if (account != null) {
			//제3자 로그인
			if(account.getIsThirdPartyLogin()) {
				snsLayout.setVisibility(View.GONE);
			}else {
				snsLayout.setVisibility(View.VISIBLE);
				try {
					// A non-null argument replaces the cached other-accounts JSON, and null reuses
					// the cached copy. Each flag becomes true exactly when its type is a key of
					// "value"; a blank cache leaves the flags unchanged.
					if(otherAccount == null){
						otherAccount = cache.getString("other_accounts_siteID_" + ReaderApplication.siteId);
					}else{
						cache.put("other_accounts_siteID_" + ReaderApplication.siteId,otherAccount);
					}
					if(!StringUtils.isBlank(otherAccount)){
						JSONObject value = new JSONObject(otherAccount).getJSONObject("value");
						if(value.has("sina_weibo")){
							sinaBound = true;
						}else{
							sinaBound = false;
						}
						if(value.has("tencent_wechat")){
							wechatBound = true;
						}else{
							wechatBound = false;
						}

						if(value.has("tencent_QQ")){
							qqBound = true;
						}else{
							qqBound = false;
						}

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Only the icons follow the new flags here; any open progress dialog is then
				// dismissed.
				updateBindIcons(qqBound, sinaBound, wechatBound);
                showLoading();
			}
		}
	}
	/**
	 * 제3자 계정 연결 상태에 따라 아이콘 투명도 설정
	 */
	public void updateBindIcons(boolean bindQQ, boolean bindSina, boolean bindWechat) {

		// Bound accounts are drawn fully opaque and unbound ones at 0.3 alpha.
		if(bindQQ){
			this.personalInfoBtnBindQQ.setAlpha(1.0f);

		}else{
			this.personalInfoBtnBindQQ.setAlpha(0.3f);
		}

		if(bindSina){
			this.personalInfoBtnBindWeibo.setAlpha(1.0f);

		}else{
			this.personalInfoBtnBindWeibo.setAlpha(0.3f);
		}

		if(bindWechat){
			this.personalInfoBtnBindWechat.setAlpha(1.0f);

		}else{
			this.personalInfoBtnBindWechat.setAlpha(0.3f);
		}
	}


	@Override
	public void showUpdateResult(String msg) {
        // The locally held nickname, birthday and sexValue are written into the member, as these
        // are the values submitUserInfo sent. The cache entry is replaced, and a sticky
        // AccountHolder is posted, which also makes this activity's refreshLoginInfo reload the
        // form.
        Account account = getAccount();
        account.getMember().setNickname(nickname);
        account.getMember().setBirthday(birthday);
        account.getMember().setSex(sexValue);
        if(!StringUtils.isBlank(msg)){
            ToastUtil.showShortToast(context, msg);
        }
        cache.remove("login_siteID_" + ReaderApplication.siteId);
        cache.put("login_siteID_" + ReaderApplication.siteId, new Gson().toJson(account));
		personalInfoEtNickname.setText(nickname);
        EventBus.getDefault().postSticky(new ApiState.AccountHolder(account));
        personalBirthday.setText(birthday);
        if(!TextUtils.isEmpty(sexValue)){
            if(sexValue.equals("1")){
                personalSex.setText("남자");
            }else if(sexValue.equals("2")){
                personalSex.setText("여자");
            }
        }
	}


	@Override
	public void showAccountStatus(final Account account, final boolean isThirdPartyLogin) {
		// Posts the account as a sticky event so that subscribers update, then closes any progress
		// dialog and finishes.
		EventBus.getDefault().postSticky(new ApiState.AccountHolder(account));
		showLoading();
		finish();
	}

	@Override
	public void hideLoading() {
		// Opens a new progress dialog into progressDialog that ignores touches outside it;
		// showLoading is the counterpart that dismisses it.
		Log.e("TAG", "showLoading~~~~~~~~~~~<><><><<><><><~~~~~~~~~~~~");
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("제출 중... 잠시 후");
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}

	@Override
	public void showLoading() {
		Log.e("TAG", "hideLoading~~~~~~~~~~~~~~~~~~~~~~~");
		// The null check makes repeated calls do nothing, and clearing the field lets the next
		// dialog start fresh.
		if(progressDialog!=null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	@Override
	public void showMessage(String msg) {
		ToastUtil.showShortToast(this, msg);
	}

	@Override
	public void onLoggedOut() {
		// Clears the cached login, marks the app logged out and posts a sticky null AccountHolder
		// for subscribers before closing.
		cache.remove("login_siteID_" + ReaderApplication.siteId);
		ReaderApplication.isLoggedIn = false;
		EventBus.getDefault().postSticky(new ApiState.AccountHolder(null));
		showLoading();
		finish();
	}
}
