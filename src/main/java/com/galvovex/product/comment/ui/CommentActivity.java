/*
 * Screen that hosts the comment list fragment and a button for writing a comment. initContent
 * stores the incoming bundle. initViews adds the list fragment with that bundle as its arguments
 * and reads from the site config whether anonymous comments are allowed. initData opens the
 * comment dialog at once when the bundle asks for input. Writing is allowed when anonymous
 * comments are on or an account is stored; otherwise a login screen is started instead. The screen
 * also closes itself when a ReplyAdapter is posted on the default EventBus.
 */
package com.galvovex.product.comment.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.galvovex.product.R;
import com.galvovex.product.base.CommentBaseActivity;
import com.galvovex.product.comment.adapter.ReplyAdapter;
import com.galvovex.product.memberCenter.ui.NewLoginActivity;
import com.galvovex.product.comment.presenter.CommentSubmitPresenter;
import com.galvovex.product.util.ToastUtil;
import com.galvovex.product.welcome.beans.ConfigResponse;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommentActivity extends CommentBaseActivity {

    private Bundle replyArgs;
    private Bundle intentArgs;

    /**
     * Stays false unless initViews finds a site config with a discuss section. When true, anyone
     * can open the comment dialog without an account.
     */
    private boolean discussAnonymous = false;

    @Bind(R.id.content_init_progressbar)
    MaterialProgressBar contentInitProgressbar;
    @Bind(R.id.comment_back) LinearLayout mBack;
    @Bind(R.id.img_btn_comment) View imgBtnComment;
    @Bind(R.id.comment_list_back)View back;

    @Override
    public void showLoading() {
        contentInitProgressbar.setVisibility(View.GONE);
    }

    @Override
    public void hideLoading() {
        contentInitProgressbar.setVisibility(View.VISIBLE);
    }

    /**
     * Runs on the main thread for any ReplyAdapter posted to the default bus and ends this screen.
     * It receives events only between the register in onCreate and the unregister in onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishSelf(ReplyAdapter replyAd) {
        CommentActivity.this.finish();
    }

    @OnClick({R.id.comment_back, R.id.comment_list_back, R.id.img_btn_comment}) public void onClick(View view) {
        switch (view.getId()) {
            case R.id.comment_list_back:
            case R.id.comment_back:
                finish();
                break;
            case R.id.img_btn_comment:
                // Reloaded on every tap, so an account saved by a login started from here is seen
                // on the next tap.
                userAccount = loadAccount();

                if (discussAnonymous) {
                    initCommentDialog(false);
                    dialog.show();
                } else {
                    if(userAccount != null){
                        initCommentDialog(false);
                        dialog.show();
                    }else{
                        // Without an account the dialog is not built; the user gets a short toast
                        // and the login screen instead.
                        ToastUtil.showShortToast(context,"请先登录");
                        startActivity(new Intent(context,NewLoginActivity.class));
                    }
                }
                break;
        }
    }

    @Override public void onCreate(Bundle arg0) {
        super.onCreate(arg0);

        // Registering is what lets finishSelf receive events. onDestroy unregisters so the bus
        // does not keep a finished activity reachable.
        EventBus.getDefault().register(this);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initData() {
        // Uses userAccount as it stands, without calling loadAccount. discussAnonymous keeps its
        // default of false unless initViews has already run.
        boolean isInput = Boolean.valueOf(intentArgs.getBoolean("isInput", false));

        if (isInput) {
            if (discussAnonymous) {
                initCommentDialog(false);
                dialog.show();
            } else {
                if (userAccount != null) {
                    initCommentDialog(false);
                    dialog.show();
                } else {
                    ToastUtil.showShortToast(context, "请先登录");
                    startActivity(new Intent(context, NewLoginActivity.class));
                }
            }
        }
    }

    @Override
    protected void initViews() {
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.comment_fragment_container);

        // After a configuration change the fragment manager restores the old fragment, so a new
        // one is added only when the container is empty; otherwise the list would appear twice.
        if (fragment == null) {
            fragment = (new CommentListFragment());
            fragment.setArguments(replyArgs);
            fm.beginTransaction().add(R.id.comment_fragment_container, fragment).commit();
        }

        presenter = new CommentSubmitPresenter(this, app);

        // If any level of the config is missing, discussAnonymous stays unchanged.
        ConfigResponse.SiteConfig setting = app.siteConfig;

        if (setting != null) {
            ConfigResponse.Discuss discuss = setting.getDiscuss();


            if (discuss != null) {
                discussAnonymous = discuss.isShowAnonymous();
            }
        }
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        // One bundle serves both purposes: it becomes the list fragment's arguments, read in its
        // initWithBundle, and the source of the isInput flag in initData.
        this.replyArgs = savedInstanceState;
        this.intentArgs = savedInstanceState;
    }

    @Override protected String getTitleText() {
        return null;
    }

    @Override protected int getLayoutId() {
        return R.layout.comment_activity;
    }

    @Override protected boolean shouldShowTitleBar() {
        return false;
    }
    @Override protected boolean needsTitle() {
        return false;
    }

}
