/*
 * Runs a password-change screen. It checks the old password, the new password and its repeat,
 * encrypts the old and new values, and passes them to a presenter with the account and the app
 * version name. The outcome arrives as an EventBus result event. A successful result shows its
 * message and closes the screen, and a failure shows the message as a toast. The overrides supply
 * the layout, title, presenter and bus registration to BaseActivity. The activity is subscribed in
 * registerEventBus and unsubscribed in onDestroy.
 */
package com.galvovex.product.memberCenter.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.base.BaseActivity;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.api3.ApiState;
import com.galvovex.product.memberCenter.presenter.ChangePasswordPresenter;
import com.galvovex.product.memberCenter.view.EmptyView;
import com.galvovex.product.util.CryptoUtils;
import com.galvovex.product.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class EditPasswoedActivity extends BaseActivity implements EmptyView{

    @Bind(R.id.personal_info_oldpassword)
    EditText personal_info_oldpassword;
    @Bind(R.id.personal_info_et_newpassword)
    EditText personal_info_et_newpassword;
    @Bind(R.id.personal_info_et_repeat_password)
    EditText personal_info_et_repeat_password;
    @Bind(R.id.editpassword_confirm)
    Button submit;
    private MaterialDialog progressDialog;
    /**
     * Created in initPresenter and used by onClick, so it is null until that hook has run.
     */
    private ChangePasswordPresenter presenter;

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected boolean shouldShowTitleBar() {
        return true;
    }

    @Override
    protected String getTitleText() {
        return "\ube44\ubc00\ubc88\ud638 \ubcc0\uacbd";
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.setting_password_update;
    }
    /**
     * Trims all three inputs, then applies the rules in order: new password not blank, old
     * password not blank, new length within 6 to 15, and repeat equal to new. The first rule that
     * fails shows a toast, moves focus to a field and returns false.
     */
    private boolean validateInputs() {
        String curpasswd = personal_info_oldpassword.getText().toString().trim();
        String newpasswd = personal_info_et_newpassword.getText().toString().trim();
        String newpasswdrepeat = personal_info_et_repeat_password.getText().toString().trim();
        // The old password and length rules apply when a new password was entered; a blank one
        // is refused.
        if(!StringUtils.isBlank(newpasswd)) {
            if (StringUtils.isBlank(curpasswd)) {
                ToastUtil.showShortToast(this, "\uc774\uc804 \uc554\ud638\ub97c \uc785\ub825\ud558\uc2ed\uc2dc\uc624.");
                personal_info_oldpassword.requestFocus();
                personal_info_oldpassword.selectAll();
                return false;
            }

            // Length is counted after trimming. For example, "abc12" (5) is rejected, "abc123" (6)
            // and a 15-character value pass, and a 16-character value is rejected.
            if(newpasswd.length() < 6 || newpasswd.length() > 15){
                ToastUtil.showShortToast(this, "\ube44\ubc00\ubc88\ud638 \uae38\uc774\ub294 6-15 \uc790\ub9ac\uc785\ub2c8\ub2e4.");
                personal_info_et_repeat_password.requestFocus();
                personal_info_et_repeat_password.selectAll();
                return false;
            }
        } else {
            // A blank new password fails the length rule.
            ToastUtil.showShortToast(this, "\ube44\ubc00\ubc88\ud638 \uae38\uc774\ub294 6-15 \uc790\ub9ac\uc785\ub2c8\ub2e4.");
            personal_info_et_newpassword.requestFocus();
            return false;
        }
        // The comparison is exact and case-sensitive on the trimmed values, so "Abc123" and
        // "abc123" differ, while "abc123 " matches "abc123".
        if (!newpasswd.equals(newpasswdrepeat)) {
            ToastUtil.showShortToast(this, "\ub450 \ubc88 \uc785\ub825 \ud55c \uc0c8 \uc554\ud638\uac00 \uc77c\uce58\ud558\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4.");
            personal_info_et_repeat_password.requestFocus();
            personal_info_et_repeat_password.selectAll();
            return false;
        }

        return true;
    }

    /**
     * The dialog cannot be cancelled by the user and shows an indeterminate spinner. Its reference
     * is kept in progressDialog so it can be dismissed later, and each call replaces the
     * reference.
     */
    private void showProgressDialog(String message) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.content(message);
        builder.cancelable(false);
        builder.progress(true, 0);

        progressDialog = builder.show();
    }

    @Override
    public void showLoading() {
        if (null != progressDialog) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void hideLoading() {
        showProgressDialog("\uae30\ub2e4\ub824\uc8fc\uc2ed\uc2dc\uc624.");
    }

    /**
     * Sends nothing unless validation passes. Both passwords are run through CryptoUtils.encrypt
     * before they reach the presenter. The new value is taken from the repeat field, which
     * validation has matched to the new field after trimming.
     */
    @OnClick({R.id.editpassword_confirm})
    public void onClick(View view) {
        if (validateInputs()) {
            Account account = this.getAccountInfo();
            String newpasswd = CryptoUtils.encrypt(this.personal_info_et_repeat_password.getText().toString());
            String curpasswd = CryptoUtils.encrypt(this.personal_info_oldpassword.getText().toString());
            presenter.changePassword(account, curpasswd, newpasswd, ReaderApplication.versionName);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops the default bus from holding a reference to the destroyed
        // activity and calling it.
        EventBus.getDefault().unregister(this);
    }
    /**
     * While this activity is registered, it receives every ApiState.ResultEvent posted on the
     * default bus, whichever request produced it.
     */
    @Subscribe
    public void onEventMainThread(ApiState.ResultEvent event){
        showLoading();
        if(event.success == true){
            Toast.makeText(context,event.message,Toast.LENGTH_SHORT).show();
            finish();
        }else {
            showMessage(event.message);
        }
    }

    @Override
    protected void initPresenter() {
        // The presenter receives this activity as its EmptyView.
        presenter = new ChangePasswordPresenter(this);
    }
    @Override
    protected void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void showMessage(String msg) {
        showLoading();
        Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();
    }
}
