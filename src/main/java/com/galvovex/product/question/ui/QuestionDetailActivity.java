/*
 * Shows one question in detail: a header filled from a serialized QuestionListBean, two
 * answer-list fragments in a ViewPager driven by both a TabLayout and a MagicIndicator, a follow
 * toggle, sharing, and a bottom-sheet dialog for posting a comment with an optional photo. The
 * bean arrives through start and initData(Bundle). initViews builds the pager, the indicator and
 * the click handlers, and initData() fills the header; all of them read the shared questionBean,
 * fragments, tabTitles and pagerAdapter fields. Comments are sent through a
 * QuestionCommentPresenter built with this activity as its view. Photo picks come back through
 * onActivityResult into the current bottom-sheet holder, and an EventBus subscription updates the
 * answer count.
 */
package com.galvovex.product.question.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.base.BaseActivity;
import com.galvovex.product.comment.ui.BottomDialog2;
import com.galvovex.product.api3.ApiState;
import com.galvovex.product.digital.callback.ApiCallback;
import com.galvovex.product.memberCenter.ui.NewLoginActivity;
import com.galvovex.product.api4.QuestionApi;
import com.galvovex.product.follow.QuestionCommentPresenter;
import com.galvovex.product.follow.QuestionListPresenter;
import com.galvovex.product.question.view.BaseQuestionView;
import com.galvovex.product.question.bean.QuestionListBean;
import com.galvovex.product.share.ShareHelper;
import com.galvovex.product.util.StringUtil;
import com.galvovex.product.util.ToastUtil;
import com.galvovex.product.util.multiplechoicealbun.AlbumActivity;
import com.galvovex.product.util.multiplechoicealbun.bitmap.ImageCompressor;
import com.galvovex.product.util.multiplechoicealbun.bitmap.ImageSaver;
import com.galvovex.product.view.ExpandableTextView;
import com.galvovex.product.widget.FollowButton;
import com.galvovex.product.widget.TypefaceButton;
import com.galvovex.product.widget.TypefaceEditText;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements BaseQuestionView so that the activity itself can be handed to
 * QuestionCommentPresenter as its view.
 */
public class QuestionDetailActivity extends BaseActivity implements BaseQuestionView {
    private QuestionCommentPresenter commentSubmitter;
    /**
     * Holds exactly the two fragments from createFragments. Both QuestionPagerAdapter and the
     * indicator's getCount read it, so it must be assigned before the adapter is attached to the
     * pager.
     */
    private List<Fragment> fragments;
    /**
     * Parallel to fragments by index. getPageTitle reads tabTitles[position], so an array shorter
     * than fragments would throw ArrayIndexOutOfBoundsException.
     */
    private CharSequence[] tabTitles; //标题
    private QuestionPagerAdapter pagerAdapter;

    @Bind(R.id.backdrop)
    ImageView mBgImageView;
    @Bind(R.id.tablayout)
    TabLayout mTablayout;
    @Bind(R.id.expand_text_view)
    ExpandableTextView mQuestionUserDescribe;
    @Bind(R.id.question_user_photo)
    ImageView mQuestionUserPhoto;
    @Bind(R.id.question_title)
    TextView mQuestionTitle;
    @Bind(R.id.question_user_name)
    TextView getmQuestionUserName;
    @Bind(R.id.question_time)
    TextView mQuestionTime;
    @Bind(R.id.question_type)
    TextView mQuestionType;
    @Bind(R.id.question_viewPager)
    ViewPager mViewPager;

    @Bind(R.id.status)
    TextView statusTextView;

    @Bind(R.id.ask_count)
    TextView askCountTextView;

    @Bind(R.id.anwser_count)
    TextView anwserCountTextView;

    @Bind(R.id.follow_count)
    TextView followCountTextview;

    @Bind(R.id.question_follow)
    FollowButton question_follow;


    /**
     * Set once from the launching intent. The header texts, the fragment arguments, the follow
     * request, the comment parameters and the share link are all built from it.
     */
    private QuestionListBean questionBean;
    @Bind(R.id.img_btn_comment_publish)
    View comment;

    private MaterialDialog progressDialog;//进度条

    @Bind(R.id.magic_indicator)
    MagicIndicator magicIndicator;

    /**
     * Needs pagerAdapter and the pager's adapter already in place. Titles come from
     * pagerAdapter.getPageTitle, and ViewPagerHelper.bind keeps the indicator and the pager in
     * step, which is why initViews calls this last.
     */
    private void setupMagicIndicator(){
        magicIndicator.setBackgroundResource(R.drawable.round_indicator_bg);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // fragments may still be null before initViews assigns it; the null check keeps
                // this from throwing.
                return fragments == null ? 0 : fragments.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ClipPagerTitleView titleView = new ClipPagerTitleView(context);
                // Uses the same title the TabLayout shows, so both tab strips read from tabTitles.
                titleView.setText(pagerAdapter.getPageTitle(index).toString());
                titleView.setTextColor(getResources().getColor(R.color.theme_color));
                titleView.setClipColor(Color.WHITE);
                // The 13 is converted from dp to pixels before it is passed as the text size.
                titleView.setTextSize(UIUtil.dip2px(context, 13.0));
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping a title moves the pager, and the pager's scroll then moves the
                        // indicator back through ViewPagerHelper.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                float h = UIUtil.dip2px(context, 24.0);
                float margin = UIUtil.dip2px(context, 1.0);
                // The line fills the 24dp bar minus a 1dp gap at top and bottom. At a density
                // where 24dp is 48px and 1dp is 2px, the line is 48 - 2*2 = 44px high and is
                // offset 2px.
                indicator.setLineHeight(h - margin*2);
                indicator.setYOffset(margin);
                indicator.setRoundRadius(UIUtil.dip2px(context, 2.0));
                indicator.setColors(getResources().getColor(R.color.theme_color));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, mViewPager);
    }



    /**
     * Both fragments get the same question file id under newsId and differ only in mode: 0 for the
     * first tab, 1 for the second. The list order must match tabTitles. The method reads
     * questionBean, so it only works after initData(Bundle) has set it.
     */
    private List<Fragment> createFragments() {
        List<Fragment> fragments = new ArrayList<>();

        Fragment hotFragment = new QAListFragment();
        Bundle hotBundle = new Bundle();
        hotBundle.putSerializable("mode", 0);
        hotBundle.putSerializable("newsId", questionBean.getFileId());
        hotFragment.setArguments(hotBundle);

        Fragment newFragment = new QAListFragment();
        Bundle newBundle = new Bundle();
        newBundle.putSerializable("mode", 1);
        newBundle.putSerializable("newsId", questionBean.getFileId());
        newFragment.setArguments(newBundle);

        fragments.add(hotFragment);
        fragments.add(newFragment);
        return fragments;
    }

    @Override
    protected String getTitleText() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.question_detail_activity;
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected void initData(Bundle bundle) {
        Log.i("QuestionDetailActivity", "getBundleExtras");
        // questionBean stays null if the extra is missing. initViews, initData and createFragments
        // dereference it without a check.
        questionBean = (QuestionListBean) bundle.getSerializable("questionBean");
    }

    @Override
    protected void initViews() {
        Log.i("QuestionDetailActivity", "initView");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Registers refreashAnwserCount with the bus. onDestroy unregisters, and the two calls
        // must stay paired or the bus keeps a reference to the finished activity.
        EventBus.getDefault().register(this);

        CollapsingToolbarLayout toolbar_layout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        // An empty title keeps the collapsing toolbar from drawing any title text over the header
        // image.
        toolbar_layout.setTitle("");

        tabTitles = new String[]{"最热", "最新"};
        mTablayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.theme_color));
        mTablayout.setTabTextColors(getResources().getColor(R.color.newslist_title_isread), getResources().getColor(R.color.text_color_333));
        // Any menu item opens the share sheet. The items come from R.menu.question_detail,
        // inflated in onCreateOptionsMenu.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                share();
                return false;
            }
        });
        // fragments must exist before setAdapter, because the adapter's getCount reads it.
        // setupWithViewPager then builds the tabs from the adapter's page titles.
        fragments = createFragments();
        pagerAdapter = new QuestionPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        mTablayout.setupWithViewPager(mViewPager);
        comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A closed question only shows a toast and never opens the dialog. Otherwise
                // isLoggedIn decides between the comment sheet and the login screen.
                if(questionBean.isQuestionClosed()){
                    ToastUtil.showShortToast(context, "提问已关闭，下次早点来哟~");
                }else{
                    if (application.isLoggedIn) {
                        showCommentDialog();
                    } else {
                        Intent intent1 = new Intent(QuestionDetailActivity.this, NewLoginActivity.class);
                        startActivity(intent1);
                    }
                }

            }
        });

        setupMagicIndicator();
    }
    /**
     * Does nothing when questionBean is null. The link is subjectShareUrl + "/" + fileId, so a file id
     * of 42 gives "<subjectShareUrl>/42".
     */
    public void share() {
        if(questionBean != null){
            String shareUrl = application.subjectShareUrl + "/" +questionBean.getFileId();
            String title = questionBean.getTitle();
            String text = questionBean.getContent();
            String imgurl = questionBean.getFirstImageUrl();

            ShareHelper shareHelper = ShareHelper.getInstance(this);
            // The title, body, first image and link come from the question; the third argument is
            // passed as an empty string and the last as null.
            shareHelper.showShareWithPlatform(title,text,"",imgurl,shareUrl,null);
        }

    }

    @Override
    protected void initData() {
        Log.i("QuestionDetailActivity", "initData");
        mQuestionTitle.setText(questionBean.getTitle());
        // Shows at most the first 16 characters of pubtime. A 19-character value is cut to 16,
        // while a value of 16 or fewer characters, an empty one, or null is set unchanged.
        if (!TextUtils.isEmpty(questionBean.getPubtime()) && questionBean.getPubtime().length() > 16) {
            String questionTime = questionBean.getPubtime().substring(0, 16);
            mQuestionTime.setText(questionTime);
        }else{
            mQuestionTime.setText(questionBean.getPubtime());
        }
        mQuestionType.setText(questionBean.getGroup());
        // A tap while logged out opens the login screen instead, and the button's state is left as
        // it was.
        question_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (application.isLoggedIn) {
                    toggleFollow((FollowButton) v);
                } else {
                    Intent intent1 = new Intent(QuestionDetailActivity.this, NewLoginActivity.class);
                    startActivity(intent1);
                }
            }
        });
        askCountTextView.setText(questionBean.getQuestionCounts());
        commentSubmitter = new QuestionCommentPresenter(this);


        String status = "提问进行中";
        // There are only two labels: closed, or still open.
        if (questionBean.isQuestionClosed()) {
            status = "已结束";
        }
        statusTextView.setText(status);
        // The cached follow list sets the starting state, so an already followed question starts
        // in state 2 and the next tap sends an unfollow.
        if(QuestionListPresenter.isFollowed(questionBean.getFileId())){
            question_follow.setState(2);
        }
        // With images not limited to Wi-Fi, the image always loads. Otherwise it loads only
        // over Wi-Fi; otherwise the default drawable is shown. An empty URL leaves
        // the view untouched.
        if (!StringUtil.isEmpty(questionBean.getFirstImageUrl())) {
            if (application.appSettings.connState) {
                if (application.appSettings.isWifi) {
                    Glide.with(QuestionDetailActivity.this).load(questionBean.getFirstImageUrl())
                            .centerCrop()
                            .fitCenter()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.list_image_default_big)
                            .into(mBgImageView);
                } else {
                    mBgImageView.setImageResource(R.drawable.list_image_default_big);
                }
            } else {
                Glide.with(QuestionDetailActivity.this).load(questionBean.getFirstImageUrl())
                        .centerCrop()
                        .fitCenter()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.list_image_default_big)
                        .into(mBgImageView);
            }
        }
        // The answerer photo follows the same connection rules as the header image, with userphoto
        // as the fallback and placeholder.
        if(!StringUtil.isEmpty(questionBean.getAnswererPicUrl())){

            if (application.appSettings.connState) {
                if (application.appSettings.isWifi) {
                    Glide.with(QuestionDetailActivity.this).load(questionBean.getAnswererPicUrl())
                            .centerCrop()
                            .fitCenter()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.userphoto)
                            .into(mQuestionUserPhoto);
                } else {
                    mQuestionUserPhoto.setImageResource(R.drawable.userphoto);
                }
            } else {
                Glide.with(QuestionDetailActivity.this).load(questionBean.getAnswererPicUrl())
                        .centerCrop()
                        .fitCenter()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.userphoto)
                        .into(mQuestionUserPhoto);
            }
        }

        mQuestionUserDescribe.setText(questionBean.getContent());
        getmQuestionUserName.setText(questionBean.getAnswerer());
        followCountTextview.setText("--"+questionBean.getAttentions()+"关注--");
    }


    @Override
    protected boolean isFullScreen() {
        return false;
    }

    /**
     * Serves the fragments and titles by position. With two fragments, getCount is 2 and only
     * positions 0 and 1 are requested.
     */
    private class QuestionPagerAdapter extends FragmentPagerAdapter {
        public QuestionPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public int getCount() {
            return fragments.size();
        }
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position].toString();
        }
    }
    /*
    * 评论弹出对话框
    * */
    public class ViewHolder {
        @Bind(R.id.bottom_sheet_dialog_layout)
        LinearLayout bottom_sheet_dialog_layout;

        @Bind(R.id.comment_btn_left)
        Button commentBtnLeft;
        @Bind(R.id.comment_title_text)
        TextView commentTitleText;
        @Bind(R.id.comment_btn_right)
        TypefaceButton commentBtnRight;

        @Bind(R.id.comment_init_edit)
        TypefaceEditText commentInitEdit;

        @Bind(R.id.commit_photo)
        ImageView commitPhoto;
        @Bind(R.id.commite_photo_remove)
        ImageButton commitePhotoRemove;

        @Bind(R.id.commit_camera)
        ImageView commitCamera;

        @Bind(R.id.commit_gallery)
        ImageView commitGallery;
        @Bind(R.id.photo_layout)
        LinearLayout photoLayout;

        /**
         * ButterKnife.bind locates the generated binder for this class, so all fields are set
         * right after construction. Every bound id must exist in the inflated layout or binding
         * fails.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        @OnClick({R.id.comment_btn_left, R.id.comment_title_text, R.id.comment_btn_right, R.id.comment_init_edit,
                R.id.commit_photo, R.id.commit_camera, R.id.commit_gallery})
        public void onClick(View v) {
            // Dispatches on the view id. comment_title_text and comment_init_edit are wired for
            // clicks but reach the default case and do nothing.
            switch (v.getId()) {
                case R.id.comment_btn_left:
                    commentBottomSheet.hide();
                    break;

                case R.id.comment_btn_right:
                    // Text that is only whitespace counts as empty. The trimmed text, not the raw
                    // input, is what gets published.
                    if (!commentInitEdit.getText().toString().trim().equals("")) {
                        publishComment(commentInitEdit.getText().toString().trim());
                    } else {
                        ToastUtil.showShortToast(context, "不能发表空评论!");
                    }
                    break;


                // Both views open the album picker with request code 200, an empty preselection
                // list and a limit of one image. The chosen path comes back in onActivityResult.
                case R.id.commit_photo:
                case R.id.commit_gallery:
                    Intent intent = new Intent(QuestionDetailActivity.this, AlbumActivity.class);
                    Bundle bundle = new Bundle();
                    ArrayList<String> dataList = new ArrayList();
                    bundle.putStringArrayList("dataList", dataList);
                    bundle.putString("activityType", "CommentBaseActivity");
                    bundle.putString("whoCalled", "picture");
                    bundle.putInt("max", 1);

                    intent.putExtras(bundle);

                    QuestionDetailActivity.this.startActivityForResult(intent, 200);

                    break;
                case R.id.commit_camera:
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // Reuses one fixed temp path. If the file is missing, its parent folders are
                    // created; if it exists, it is deleted so the camera writes a fresh image.
                    File baoliaoFile = new File(Environment.getExternalStorageDirectory() + "/examplenews/images/temp.jpg");
                    if (!baoliaoFile.exists()) {
                        baoliaoFile.getParentFile().mkdirs();
                    } else if (baoliaoFile.exists()) {
                        baoliaoFile.delete();
                    }
                    // Kept in a field because onActivityResult case 100 reads the captured photo
                    // back from this Uri, not from the result intent.
                    cameraImageUri = Uri.fromFile(baoliaoFile);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
                    QuestionDetailActivity.this.startActivityForResult(cameraIntent, 100);
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Replaced each time the comment dialog opens. onActivityResult draws the chosen photo into
     * it, so a result only reaches the most recently opened sheet, and it needs a sheet to have
     * been opened.
     */
    private ViewHolder bottomSheetHolder;

    /**
     * Null until showCommentDialog has run. The left button and onAskResult both call hide on it.
     */
    public BottomDialog2.BottomDialogBuilder commentBottomSheet;
    private String imagePath;
    private Uri cameraImageUri;

    /**
     * Inflates a new sheet on every call and hides the camera and gallery icons before showing it.
     */
    private void showCommentDialog() {
        LinearLayout layout = (LinearLayout) LayoutInflater.from(QuestionDetailActivity.this).inflate(R.layout.layout_bottom_sheet_dialog, null);
        bottomSheetHolder = new ViewHolder(layout);
        bottomSheetHolder.commitCamera.setVisibility(View.GONE);
        bottomSheetHolder.commitGallery.setVisibility(View.GONE);
        commentBottomSheet = new BottomDialog2
                .BottomDialogBuilder(context, layout, bottomSheetHolder.bottom_sheet_dialog_layout);
        commentBottomSheet.show();
    }

    /**
     * While account is null, the login screen opens instead and nothing is sent.
     */
    private void publishComment(String content) {
        if (account != null) {
            // Length is counted in chars after trimming: 140 is accepted, and 141 shows a toast
            // and sends nothing.
            if (content.length() > 140) {
                ToastUtil.showShortToast(context, "评论字数不能超过140个字符");
            } else {
                // The file id becomes a string by concatenation. The account, device id and
                // question title go into the parameter map that the presenter builds and then
                // submits.
                HashMap hashMap = commentSubmitter.buildCommentParams(account, content, "" + questionBean.getFileId(), application.deviceId, questionBean.getTitle());
                commentSubmitter.commitComment(hashMap);
            }
        } else {
            Intent intent1 = new Intent(QuestionDetailActivity.this, NewLoginActivity.class);
            startActivity(intent1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed returns are ignored.
        if (resultCode == RESULT_OK) {
            Log.e("Baoliao", "BBB-requestCode:" + requestCode);
            // Request code 100 is the camera launch from the holder and 200 is the album picker;
            // any other code falls through.
            switch (requestCode) {
                // 拍照
                case 100:
                    // Without mounted external storage, the temp file cannot be read, so the
                    // result is dropped.
                    if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        return;
                    }

                    Log.e("AAA", "AAA-camera-time-0:" + System.currentTimeMillis());
                    // Compresses the captured image with 400 and 400 as bounds and saves it under
                    // the current time in milliseconds plus .jpg. Each capture gets its own saved
                    // file while the camera's temp file is reused.
                    imagePath = ImageSaver.save(ImageCompressor.compress(QuestionDetailActivity.this, cameraImageUri, 400, 400), System.currentTimeMillis() + "." + "jpg");
                    Glide.with(context).load("file://" + imagePath)
                            .centerCrop()
                            .fitCenter()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.newscontent_default)
                            .into(bottomSheetHolder.commitPhoto);
                    // The photo row is made visible only after an image has been loaded into it,
                    // in both result branches.
                    bottomSheetHolder.photoLayout.setVisibility(View.VISIBLE);

                    break;
                // 相册
                case 200:
                    Bundle bundle = data.getExtras();
                    ArrayList<String> inComingDataList = (ArrayList<String>) bundle.getSerializable("dataList");
                    // A missing or empty list leaves the sheet unchanged. Only the first path is
                    // used, matching the limit of 1 sent to the picker.
                    if (inComingDataList != null && !inComingDataList.isEmpty()) {
                        Log.e("AAA", "AAAA---baoliao--inComingDataList:" + inComingDataList.size());
                        imagePath = inComingDataList.get(0);
                        Glide.with(context).load("file://" + imagePath)
                                .centerCrop()
                                .fitCenter()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.drawable.newscontent_default)
                                .into(bottomSheetHolder.commitPhoto);
                        bottomSheetHolder.photoLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;

            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.question_detail, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume, so a login made through NewLoginActivity takes effect when the
        // user returns. publishComment and toggleFollow both read account.
        this.account = getAccount();
    }

    @Override
    public void showLoading() {
        MaterialDialog dialog = progressDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Called by EventBus for each posted ApiState.QuestionPage; the answer count shown is
     * page.page.
     */
    @Subscribe
    public void refreashAnwserCount(ApiState.QuestionPage page) {
        anwserCountTextView.setText(page.page + "");
    }

    @Override
    public void hideLoading() {
        if (progressDialog == null) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
            builder.content("제출 중……");
            builder.cancelable(false);
            builder.progress(true, 0);
            progressDialog = builder.show();
        }

    }

    // 在第一页向左滑动时关闭页面
    @Override
    public boolean onSwipeRight(float e1, float e2) {
        Log.d("flingToLeft", "= " + mViewPager.getCurrentItem());
        // Closes with a slide animation and returns true only on the first page; on any other page
        // it returns false and the screen stays open.
        if (mViewPager.getCurrentItem() == 0) {
            finish();
            overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
            return true;
        } else {

            return false;
        }
    }

    /**
     * Shows the success or failure toast, then hides the comment sheet. commentBottomSheet is null
     * until the sheet has been shown once.
     */
    public void onAskResult(boolean b) {
        if (b) {
            ToastUtil.showShortToast(context, getResources().getString(R.string.question_ask_success));
        } else {
            ToastUtil.showShortToast(context, getResources().getString(R.string.question_ask_fail));
        }
        commentBottomSheet.hide();
        showLoading();
    }

    /**
     * The key must stay "questionBean"; initData(Bundle) reads it back with getSerializable.
     */
    public static void start(Context context, QuestionListBean questionListBean) {
        Intent questionDetailActivity = new Intent(context, QuestionDetailActivity.class);
        questionDetailActivity.putExtra("questionBean", questionListBean);
        context.startActivity(questionDetailActivity);
    }

    // 关注状态: 0 未关注, 1 请求中, 2 已关注
    private void toggleFollow(final FollowButton followButton) {
        // The state before the request is captured, so each callback can restore it after a
        // failure or a result other than "true".
        final int state = followButton.getState();

        ApiCallback callback = new ApiCallback<String>() {
            @Override
            public void onStart() {
                // Setting state 1 while the request runs means another tap matches neither 2 nor 0
                // below, so it sends nothing.
                followButton.setState(1);
            }

            @Override
            public void onSuccess(String result) {
                // Only the exact string "true" counts as success. A captured state of 0 means the
                // request was a follow; otherwise it was an unfollow. On success the follow cache
                // is updated, a QuestionHolder event is posted, and the button moves to 2 or 0.
                if (state == 0) {
                    if (result.equals("true")) {
                        QuestionListPresenter.updateFollowCache(questionBean, true);
                        EventBus.getDefault().post(new ApiState.QuestionHolder(questionBean, ""));
                        followButton.setState(2);
                    } else {
                        followButton.setState(state);
                    }
                } else {
                    if (result.equals("true")) {
                        QuestionListPresenter.updateFollowCache(questionBean, false);
                        EventBus.getDefault().post(new ApiState.QuestionHolder(questionBean, ""));
                        followButton.setState(0);
                    } else {
                        followButton.setState(state);
                    }
                }

            }

            @Override
            public void onFailure(String msg) {
                followButton.setState(state);
            }
        };


        HashMap<String, String> params = new HashMap<>();
        // The coordinates are sent as 0, the location as an empty string, and the type is fixed at
        // 3.
        params.put("siteID", "" + ReaderApplication.siteId);
        params.put("id", "" + questionBean.getFileId());
        params.put("type", "3");
        params.put("longitude", "0");
        params.put("latitude", "0");
        params.put("location", "");
        // account is dereferenced here; the only caller reaches this method when
        // application.isLoggedIn is true.
        params.put("userID", account.getMember().getUserid());
        params.put("userName", account.getMember().getNickname());
        params.put("device", application.deviceId);

        // Reads the button's state, which still equals the captured state at this point: 2 sends
        // an unfollow, 0 sends a follow, and 1 sends nothing.
        if (followButton.getState() == 2) {
            QuestionApi.getInstance().cancelTopicSubscription(application.apiBaseUrl, params, callback);
        } else if (followButton.getState() == 0) {
            QuestionApi.getInstance().subscribeTopic(application.apiBaseUrl, params, callback);
        }
    }
}
