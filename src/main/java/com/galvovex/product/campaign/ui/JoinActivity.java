/*
 * Shows a sign-up form for one activity that takes a name and a phone number, checks them and
 * hands them to ActivitySubmitPresenter. The presenter's answer comes back through
 * showSubmitResult. The no-argument initData and fillUserInfo, which runs on each resume, prefill
 * the form from the logged-in account kept in the shared account field. A user who is not logged
 * in is sent to NewLoginActivity first; returning from it resumes this screen, so fillUserInfo
 * picks up the phone.
 */
package com.galvovex.product.campaign.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.base.BaseActivity;
import com.galvovex.product.campaign.bean.ActivityBean;
import com.galvovex.product.activities.presenter.ActivitySubmitPresenter;
import com.galvovex.product.activities.view.ActivitySubmitView;
import com.galvovex.product.memberCenter.ui.NewLoginActivity;
import com.galvovex.product.util.AppUtils;

public class JoinActivity extends BaseActivity implements ActivitySubmitView {

	private Boolean isLogin = false;
	@Bind(R.id.name)
	EditText etname;
	@Bind(R.id.phonenum)
	EditText phonenum;
	@Bind(R.id.blank_view)
	View blank_view;
	@Bind(R.id.view_btn_left)
	Button btLeft;
	@Bind(R.id.cancel)
	Button btCancel;
	@Bind(R.id.ok)
	Button ibok;

	private ActivitySubmitPresenter presenter;
	private int articleId;
	private String userId;
	private String deviceId;
	private String headUrl;
	private String phone;
	private String name;
	private String nickname;

	/**
	 * Runs on every resume. Member details are taken only when isLoggedIn is true and an
	 * account exists; of the fields, only the phone is filled here.
	 */
	private void fillUserInfo(){
		isLogin = ReaderApplication.isLoggedIn;

		if (isLogin){
			// account is written here and read again by submitJoin to choose the user id and
			// nickname that are sent.
			account = getAccount();
			if (account!=null){
				phone = account.getMember().getPhone();
				nickname = account.getMember().getUsername();
				headUrl = account.getMember().getHead();
				userId = account.getMember().getUserid();

				EditText et = (EditText)findViewById(R.id.name);

				EditText et2 = (EditText)findViewById(R.id.phonenum);
				et2.setText(phone);
			}
		}
	}

	/**
	 * The checks run in order and the first failure shows a toast and returns: an empty name, an
	 * empty phone, then a phone that AppUtils.isPhoneNumber rejects.
	 */
	private void submitJoin(){
		if (TextUtils.isEmpty(etname.getText().toString())) {
			Toast.makeText(getApplicationContext(), "请输入姓名", Toast.LENGTH_SHORT).show();
			return;
		}

		if (TextUtils.isEmpty(phonenum.getText().toString())) {
			Toast.makeText(getApplicationContext(), "휴대폰 번호를 입력하여 주세요", Toast.LENGTH_SHORT).show();
			return;
		}

		if (!TextUtils.isEmpty(phonenum.getText().toString()) && !AppUtils.isPhoneNumber(phonenum.getText().toString())) {
			Toast.makeText(getApplicationContext(), "手机号码格式错误", Toast.LENGTH_SHORT).show();
			return;
		}

		name = etname.getText().toString();
		phone = phonenum.getText().toString();

		// Without an account the request goes out with user id "0" and a fixed nickname. headUrl
		// then keeps whatever fillUserInfo left in it, which is null if no account was ever
		// loaded.
		if (account!=null){
			userId = account.getMember().getUserid();
			nickname = account.getMember().getNickname();
		}else{
			userId = "0";
			nickname = "手机用户";
		}
		presenter.submitActivity(presenter.buildActivityParams(articleId, userId, nickname, name, phone, deviceId, headUrl));
	}

	@Override
	protected boolean isTransparentStatusBar() {
		return false;
	}

	@Override
	protected void initPresenter() {
		presenter = new ActivitySubmitPresenter(this, this.app);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_join;
	}

	@Override
	protected String getTitleText() {
		return null;
	}

	@Override
	protected void initData(Bundle extras) {
		// Only articleId (0 when absent) and deviceId are kept in fields, and both feed the
		// parameters built in submitJoin.
		articleId = extras.getInt("articleId", 0);
		deviceId = extras.getString("deviceId");
		String articleUrl = extras.getString("articleUrl");
		String articleTitle = extras.getString("articleTitle");
		String columnId = ""+ ReaderApplication.siteId;
		String columnSiteId = extras.getString("columnSource");
		String appstyle = ReaderApplication.defaultTypeId;
		ActivityBean data = (ActivityBean) extras.getSerializable("data");
	}

	@Override
	protected boolean shouldShowTitleBar(){
		return false;
	}

	@Override
	public void showLoading() {

	}

	@Override
	public void hideLoading() {

	}

	@Override
	public void showSubmitResult(String result) {
		// An empty result counts as a failed request. "true" confirms and closes the screen,
		// "false" reports a server error, and any other text shows nothing.
		if (TextUtils.isEmpty(result)){
			Toast.makeText(getApplicationContext(), "提交失败，请稍后重试", Toast.LENGTH_SHORT).show();
		}else {
			switch (result){
				case "true":
					Toast.makeText(getApplicationContext(), "成功参加活动", Toast.LENGTH_SHORT).show();
					finish();
					break;
				case "false":
					Toast.makeText(getApplicationContext(), "系统错误，请稍后重试", Toast.LENGTH_SHORT).show();
					break;
			}
		}

	}

	@OnClick({R.id.cancel, R.id.ok, R.id.blank_view, R.id.view_btn_left})
	public void onClick(View v) {
		// Cancel, the left title button and the blank area around the form all close the screen;
		// only ok submits.
		switch (v.getId()){
			case R.id.cancel:
			case R.id.view_btn_left:
			case R.id.blank_view:
				finish();
				break;
			case R.id.ok:
				submitJoin();
				break;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		fillUserInfo();
	}

	@Override
	protected void initData() {

		// This local shadows the isLogin field, which only fillUserInfo updates.
		boolean isLogin = ReaderApplication.isLoggedIn;

		if (isLogin){
			account = getAccount();
			if (etname!=null && account!=null){
				String username = account.getMember().getNickname();
				if (username!=null){
					etname.setText(username);
					// Puts the cursor after the prefilled text so typing continues from the end.
					etname.setSelection(username.length());
				}
			}

			EditText et = (EditText)findViewById(R.id.phonenum);

			if (et!=null && account!=null){
				String phoneno = account.getMember().getPhone();
				if (phoneno!=null){
					et.setText(phoneno);
					et.setSelection(phoneno.length());
				}
			}
		}else{
			Intent login = new Intent();
			login.setClass(this, NewLoginActivity.class);
			// Request code 1 tags the login request. When the login screen closes, onResume runs
			// fillUserInfo on this screen.
			startActivityForResult(login, 1);
		}

	}
}
