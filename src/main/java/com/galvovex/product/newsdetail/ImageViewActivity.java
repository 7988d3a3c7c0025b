/*
 * Shows one article's images as a swipeable pager and drives the actions around it. A sticky
 * NewsDetailInfo event, received once initViews registers with EventBus, sets articleId, source,
 * sourceType, title, the start page, the local image list and a preloaded detail. initData() then
 * fills imageEntities either from those local images or from a network detail load, attaches
 * ImagePagerAdapter, and refreshes the praise, collect and comment-count state. onPageSelected
 * keeps the caption and page counters in step with the pager. Collect requests go through
 * collectPresenter, and replies come back through the DetailCallback methods that update the
 * isCollected, collectState and isCollecting flags.
 */
package com.galvovex.product.newsdetail;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.base.CommentBaseActivity;
import com.galvovex.product.comment.presenter.CommentSubmitPresenter;
import com.galvovex.product.comment.ui.CommentActivity;
import com.galvovex.product.digital.callback.ApiCallback;
import com.galvovex.product.memberCenter.ui.NewLoginActivity;
import com.galvovex.product.newsdetail.api.ArticleService;
import com.galvovex.product.newsdetail.api.CollectRepository;
import com.galvovex.product.newsdetail.api.ImageSaveTask;
import com.galvovex.product.newsdetail.api.NewsDetailInfo;
import com.galvovex.product.newsdetail.api.PraiseRepository;
import com.galvovex.product.newsdetail.presenter2.NewsDetailPresenter;
import com.galvovex.product.newsdetail.bean.DetailResponse;
import com.galvovex.product.newsdetail.bean.NewsDetailResponse;
import com.galvovex.product.newsdetail.fragments.ImageRecommendViewerFragment;
import com.galvovex.product.newsdetail.fragments.ImageViewerFragment;
import com.galvovex.product.newsdetail.listener.DetailCallback;
import com.galvovex.product.provider.PriseProvider;
import com.galvovex.product.share.ShareHelper;
import com.galvovex.product.util.BigDataReporter;
import com.galvovex.product.util.EventReporter;
import com.galvovex.product.util.ToastUtil;
import com.galvovex.product.welcome.beans.ConfigResponse;
import com.galvovex.product.widget.HackyViewPager;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

/**
 * Full-screen image gallery for one article. There is one page per image, plus one extra
 * recommendation page at index imageEntities.size() when the article has related items. It also
 * hosts the comment, praise, collect and share actions, and passes itself to collectPresenter as the
 * DetailCallback view.
 */
public class ImageViewActivity extends CommentBaseActivity implements ViewPager.OnPageChangeListener, DetailCallback {

    /**
     * A new popup is built on every showSharePopup call. The field lets the popup's own row
     * handlers dismiss it.
     */
    private PopupWindow sharePopup; //分享框
    /**
     * Captured once in initViews. showSharePopup lowers alpha to 0.7 and the popup's dismiss
     * listener sets it back to 1, each time pushing the change through window.setAttributes.
     */
    private WindowManager.LayoutParams windowParams;
    private Window window;
    /**
     * Records what toggleBars last did to the caption and bottom bar. It starts true, so the first
     * toggleBars call hides them.
     */
    private boolean barsVisible = true;
    /**
     * Set from PraiseRepository in refreshPraiseState, and to true after a successful praise.
     * While it is true, dealPraise sends nothing and only shows the already-praised toast.
     */
    private boolean isPraised = false;//点赞状态
    /**
     * Stops a second praise request while one is in flight. Both praise callbacks clear it before
     * anything else, so a failed request still lets the user try again.
     */
    private boolean isPraising = false;
    /**
     * Kept so onDestroy can cancel them. The detail and praise callbacks check their own field for
     * null before touching views, and onDestroy nulls both fields.
     */
    private Call detailCall, praiseCall;

    //data
    private int columnId;
    private int articleId;
    /**
     * Set from the event's isShowFlag. When true, initData builds the pages from newsImages
     * instead of loading the detail over the network.
     */
    private boolean hasLocalImages = false;
    /**
     * Only the local pager opens on this page. The network path always opens at page 0.
     */
    private int startIndex = 0;
    /**
     * Starts from the bundle's "countPraise". refreshPraiseState shows it plus one when this
     * article is already praised locally, and dealPraise increments the value itself after a
     * successful praise.
     */
    private int praiseCount;
    private String title;
    /**
     * Empty until share or shareTo fills it from the first image of the network detail; the
     * comment bundles pass whatever it holds at that moment.
     */
    private String imageUrl = "";//分享图片url
    private String fullNodeName;//栏目名字
    // 评论相关
    private int source = 0;
    /**
     * Comes from the event. It is sent with the collect status check and with every collect
     * toggle.
     */
    private String sourceType = "0";
    /**
     * 0 or 1, kept in step with isCollected by setCollected and onCollectResult, and sent with every
     * collect submission.
     */
    private int collectState = 0;
    /**
     * Stays "0" when there is no account or member. The collect handlers fill it from the account
     * just before toggling if account was still null.
     */
    private String userId = "0";
    private boolean isCollected = false;
    /**
     * Blocks overlapping collect requests. It is set before toggleFavorite and cleared in
     * onCollectResult whatever the reply.
     */
    private boolean isCollecting = false;
    /**
     * Read from the site's discuss config. Any non-blank value makes initViews set the comment
     * publish button and the comment list INVISIBLE.
     */
    private String auditType = "";
    /**
     * When true, the comment buttons open the input panel without checking for an account.
     */
    private boolean showAnonymous = false;
    /**
     * Read from the bundle's "hiddenButton". When true, initViews removes the publish, comment
     * list, collect and share controls with GONE.
     */
    private boolean hideButtons;

    /**
     * Set by the event or by the network load. ImagePagerAdapter reads its related list to size
     * the pager, and share and shareTo fall back to its first image.
     */
    private DetailResponse detailResponse;
    private NewsDetailPresenter collectPresenter;
    /**
     * Raw image list from the event. The local path converts it entry by entry into imageEntities.
     */
    private ArrayList<NewsDetailResponse.ImagesBean.ImagearrayBean> newsImages;
    /**
     * The page list that the adapter, the counters, the captions and saveImage all index into.
     * Position imageEntities.size() is never an image; it is the recommendation page.
     */
    private ArrayList<DetailResponse.ImagesEntity.ImagearrayEntity> imageEntities;
    private ImagePagerAdapter pagerAdapter;
    /**
     * A half-transparent black overlay, built once in initViews. The same instance goes to every
     * enableNightMode and disableNightMode call.
     */
    private View nightModeMask;
    @Bind(R.id.imageview_contair)
    FrameLayout contair;
    @Bind(R.id.layout_error)
    View layoutError;
    @Bind(R.id.image_viewpager)
    HackyViewPager imageViewpager;
    @Bind(R.id.content_init_progressbar)
    MaterialProgressBar contentInitProgressbar;
    @Bind(R.id.tv_page_header)
    TextView tvPageHeade;
    @Bind(R.id.image_view_bottom)
    LinearLayout bottomLinearLayout;
    @Bind(R.id.image_view_bottom2)
    RelativeLayout bottomLinearLayout2;
    @Bind(R.id.tv_img_detail_title)
    TextView tvImgDetailTitle;
    @Bind(R.id.tv_img_detail_content)
    TextView tvImgDetailContent;
    @Bind(R.id.text_image_scrollview)
    ScrollView textImageScrollview;

    @Bind(R.id.ll_detail_bottom)
    LinearLayout llDetailBottom;
    @Bind(R.id.lldetail_back)
    LinearLayout llDetailBack;
    @Bind(R.id.img_btn_comment_publish)
    View imgBtnCommentPublish;
    @Bind(R.id.img_btn_detail_speak)
    View imgBtnCommentSpeak;
    @Bind(R.id.img_btn_commont_viewer)
    View imgBtnCommontViewer;
    @Bind(R.id.img_detail_praise)
    View imgDetailPraise;
    @Bind(R.id.img_detail_praise_cancle)
    View imgDetailPraiseCancle;
    @Bind(R.id.tv_detail_praise_num)
    TextView tvDetailPraiseNum;
    @Bind(R.id.img_btn_detail_share)
    View imgBtnDetailShare;
    @Bind(R.id.img_btn_detail_collect)
    View imgBtnDetailCollect;
    @Bind(R.id.img_btn_detail_collect_cancle)
    View imgBtnDetailCollectCancle;
    @Bind(R.id.lldetail_more)
    LinearLayout topMore;
    @Bind(R.id.imageview_chose_firstnum)
    TextView firstNum;
    @Bind(R.id.imageview_chose_secondtnum)
    TextView secondNum;
    @Bind(R.id.imageview_chose_firstnum2)
    TextView firstNum2;
    @Bind(R.id.imageview_chose_secondtnum2)
    TextView secondNum2;
    //下载图片
    @Bind((R.id.save_img_btn))
    TextView saveImgBtn;
    @Bind(R.id.tv_detailed_comment_num)
    TextView commentNumText;
    @Bind(R.id.comment_list_layout)
    View comment_list_layout;
    @Bind(R.id.collect_layout)
    View collect_layout;

    /**
     * Only onPageSelected reacts to paging, so the two scroll callbacks stay empty.
     */
    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    // 下载图片
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    ToastUtil.showShortToast(context, "다운로드 완료");
                    break;
                case 1:
                    ToastUtil.showShortToast(context, "다운로드 실패");
                    break;
                case 2:
                    ToastUtil.showShortToast(context, "이미지가 이미 있습니다.");
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.image_view_activity;
    }

    /**
     * Registers for the sticky NewsDetailInfo first, so a pending event can set articleId and the
     * image data. It then applies night mode and button hiding, and creates both presenters before
     * reading the account and the discuss settings.
     */
    @Override
    protected void initViews() {
        EventBus.getDefault().register(this);
        window = getWindow();
        windowParams = window.getAttributes();
        getSharedPreferences("readerMsg", MODE_PRIVATE);
        nightModeMask = new View(this);
        nightModeMask.setId(R.id.view_nightmode_mask);
        nightModeMask.setBackgroundColor(0x80000000);
        if (app.isNight) {
            app.enableNightMode(this, nightModeMask);
        }
        // hideButtons comes from initData(Bundle). GONE removes the views from layout, unlike the
        // INVISIBLE used for the audit setting below.
        if(hideButtons){
            imgBtnCommentPublish.setVisibility(View.GONE);
            comment_list_layout.setVisibility(View.GONE);
            collect_layout.setVisibility(View.GONE);
            imgBtnDetailShare.setVisibility(View.GONE);
        }

        // collectPresenter keeps the columnId and articleId held at this moment. Later calls to
        // checkCollectStatus and toggleFavorite pass articleId again explicitly.
        collectPresenter = new NewsDetailPresenter(columnId, articleId, false);
        presenter = new CommentSubmitPresenter(this, app);
        // Hands this activity to the presenter as its DetailCallback.
        collectPresenter.setActionView(this);
        //获取基础数据
        account = getAccount();
        if (account != null && account.getMember() != null) {
            userId = account.getMember().getUid();
            account.getMember().getUsername();
        }

        // With no site config or no discuss section, auditType stays empty and showAnonymous stays
        // false, so the comment controls keep whatever visibility the layout gave them.
        ConfigResponse.SiteConfig sitConfig = app.siteConfig;
        ConfigResponse.Discuss discuss;
        if (sitConfig != null) {
            discuss = sitConfig.getDiscuss();
            if (discuss != null) {
                auditType = discuss.getAuditType();
                showAnonymous = discuss.isShowAnonymous();
            }
        }
        if (!StringUtils.isBlank(auditType)) {
            if (auditType.equals("2")) {
                imgBtnCommentPublish.setVisibility(View.INVISIBLE);
                comment_list_layout.setVisibility(View.INVISIBLE);
            } else {
                imgBtnCommentPublish.setVisibility(View.INVISIBLE);
                comment_list_layout.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Bundle getters return 0, null or false for missing keys, so a launch without "countPraise"
     * starts the praise count at 0.
     */
    @Override
    protected void initData(Bundle bundle) {
        if (bundle != null) {
            columnId = bundle.getInt("column_id");
            articleId = bundle.getInt("news_id");
            fullNodeName = bundle.getString("fullNodeName");
            praiseCount = bundle.getInt("countPraise");
            hideButtons = bundle.getBoolean("hiddenButton");
        }
    }

    /**
     * Also serves as the retry path: tapping layout_error calls it again. Both the network and
     * local paths end by refreshing the collect icons and praise state from local repositories,
     * requesting the comment count, and asking the server for the collect state.
     */
    @Override
    protected void initData() {
        Log.i(TAG, TAG + "-getNewDetailImgData-initData" + hasLocalImages);
        if (!hasLocalImages) {
            //网络数据
            detailCall = ArticleService.getInstance().loadNewsDetail(app.apiBaseUrl, columnId, articleId, new ApiCallback<String>() {
                @Override
                public void onSuccess(String data) {
                    if (detailCall != null) {
                        detailResponse = DetailResponse.objectFromData(data);
                        // Only the first image group of the reply is used. A reply that does not
                        // parse, or has no groups, or has an empty first group, hides the spinner
                        // and shows the error layout.
                        if (detailResponse != null && detailResponse.getImages() != null && detailResponse.getImages().size() > 0 && detailResponse.getImages().get(0).getImagearray() != null && detailResponse.getImages().get(0).getImagearray().size() > 0) {
                            imageEntities = (ArrayList<DetailResponse.ImagesEntity.ImagearrayEntity>) (detailResponse.getImages().get(0).getImagearray());

                            // Always opens at page 0, whatever startIndex holds.
                            initDetailPager(0);

                            setProgressVisibility(View.GONE);
                            layoutError.setVisibility(View.GONE);
                            llDetailBottom.setVisibility(View.VISIBLE);
                        } else {
                            setProgressVisibility(View.GONE);
                            layoutError.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onFailure(String error) {
                    if (detailCall != null) {
                        setProgressVisibility(View.GONE);
                        layoutError.setVisibility(View.VISIBLE);
                    }
                }

                // Shows the spinner and hides the bottom bar until a reply arrives.
                @Override
                public void onStart() {
                    setProgressVisibility(View.VISIBLE);
                    llDetailBottom.setVisibility(View.GONE);
                }

            });

        } else {
            //本地数据
            setProgressVisibility(View.GONE);
            // Each local image becomes one entry even when its URL is empty, so page indexes line
            // up with newsImages. The summary is copied only when both the URL and the summary are
            // non-empty.
            imageEntities = new ArrayList<>();
            for (int i = 0; i < newsImages.size(); i++) {
                NewsDetailResponse.ImagesBean.ImagearrayBean detailImg = newsImages.get(i);
                Log.i(TAG, TAG + "-detail-img-" + new Gson().toJson(detailImg));
                DetailResponse.ImagesEntity.ImagearrayEntity img = new DetailResponse.ImagesEntity.ImagearrayEntity();
                String imgUrl = newsImages.get(i).imageUrl;
                String summary = newsImages.get(i).summary;
                if (imgUrl != null && !imgUrl.equals("")) {
                    img.setImageUrl(imgUrl);
                    if (summary != null && !summary.equals("")) {
                        img.setSummary(summary);
                    }
                }
                imageEntities.add(img);
            }
            initLocalPager(startIndex);
        }
        //更新收藏状态
        refreshCollectState();
        // 文章是否点赞
        refreshPraiseState();
        //获得评论发表内容数量
        loadCommentCount();
        // 查询收藏状态
        requestCollectState();
    }

    /**
     * The offscreen limit equals the image count, so image fragments stay attached once they are
     * created. The caption starts from image 0. The counters read "1" and "/5" for five images
     * opened at 0.
     */
    private void initDetailPager(int start_index) { //初始化详情图集
        pagerAdapter = new ImagePagerAdapter();
        imageViewpager.setAdapter(pagerAdapter);
        imageViewpager.setOffscreenPageLimit(imageEntities.size());
        imageViewpager.addOnPageChangeListener(this);
        imageViewpager.setCurrentItem(start_index);
        tvImgDetailTitle.setText(detailResponse.getTitle());
        tvImgDetailContent.setText(imageEntities.get(0).getSummary());
        firstNum.setText(String.valueOf(start_index + 1));
        secondNum.setText("/" + String.valueOf(imageEntities.size()));
        firstNum2.setText(String.valueOf(start_index + 1));
        secondNum2.setText("/" + String.valueOf(imageEntities.size()));
    }

    /**
     * The title comes from the event. start_index must be below imageEntities.size() for the
     * summary lookup. For example, startIndex 2 with five images shows "3" and "/5".
     */
    private void initLocalPager(int start_index) { //初始化本地图集
        pagerAdapter = new ImagePagerAdapter();
        imageViewpager.setAdapter(pagerAdapter);
        imageViewpager.setOffscreenPageLimit(newsImages.size());
        imageViewpager.addOnPageChangeListener(this);
        imageViewpager.setCurrentItem(start_index);
        tvImgDetailTitle.setText(title);
        tvImgDetailContent.setText(imageEntities.get(start_index).getSummary());
        firstNum.setText(String.valueOf(start_index + 1));
        secondNum.setText("/" + String.valueOf(imageEntities.size()));
        firstNum2.setText(String.valueOf(start_index + 1));
        secondNum2.setText("/" + String.valueOf(imageEntities.size()));
    }

    /**
     * As a FragmentStatePagerAdapter, it keeps only the saved state of pages that fall outside the
     * offscreen limit and rebuilds them through getItem.
     */
    private class ImagePagerAdapter extends FragmentStatePagerAdapter {

        public ImagePagerAdapter() {
            super(getSupportFragmentManager());
        }

        /**
         * With related items, one page is added after the images: five images and a non-empty
         * related list give six pages, with the last at index 5. detailResponse must be non-null
         * whenever the pager asks for the count.
         */
        @Override
        public int getCount() {
            if (detailResponse.getRelated() == null || detailResponse.getRelated().size() <= 0) {
                return imageEntities.size();
            } else {
                return imageEntities.size() + 1;
            }
        }

        /**
         * Index imageEntities.size() gets the recommendation fragment with the whole related list.
         * Every lower index gets an ImageViewerFragment carrying that image entity as a
         * Serializable argument.
         */
        @Override
        public Fragment getItem(int pos) {
            if (pos == imageEntities.size()) {
                ImageRecommendViewerFragment recommendFragment = new ImageRecommendViewerFragment();
                Bundle arguments = new Bundle();
                arguments.putSerializable("related", (Serializable) (detailResponse.getRelated()));
                recommendFragment.setArguments(arguments);
                return recommendFragment;
            } else {
                ImageViewerFragment fragment = new ImageViewerFragment();
                Bundle arguments = new Bundle();
                arguments.putSerializable("imgEntity", imageEntities.get(pos));
                fragment.setArguments(arguments);
                return fragment;
            }
        }

        /**
         * Attached fragments answer POSITION_NONE, so the pager removes and recreates them on a
         * data-set change. Fragments that are not attached keep the default answer.
         */
        @Override
        public int getItemPosition(Object object) {     //重载这个方法，使每次调用 notifyDataSetChange 方法时都重新加载页面
            if (((Fragment) object).isAdded()) {

                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }

    }

    /**
     * On the recommendation page the header text replaces the bottom bars and the more button. On
     * image pages the 1-based position is shown: position 2 of five shows "3" and "/5", and the
     * caption switches to that image's summary.
     */
    @Override
    public void onPageSelected(int position) {
        Log.d("getCurrentItem", "= " + imageViewpager.getCurrentItem());
        if (position == imageEntities.size()) {
            tvPageHeade.setText("권장 아틀라스");
            tvPageHeade.setVisibility(View.VISIBLE);
            bottomLinearLayout.setVisibility(View.GONE);
            bottomLinearLayout2.setVisibility(View.GONE);
            topMore.setVisibility(View.GONE);
        } else {
            bottomLinearLayout.setVisibility(View.VISIBLE);
            bottomLinearLayout2.setVisibility(View.VISIBLE);
            topMore.setVisibility(View.VISIBLE);
            tvPageHeade.setVisibility(View.GONE);
            tvImgDetailContent.setText(imageEntities.get(position).getSummary());
            firstNum.setText(String.valueOf(position + 1));
            secondNum.setText("/" + String.valueOf(imageEntities.size()));
            firstNum2.setText(String.valueOf(position + 1));
            secondNum2.setText("/" + String.valueOf(imageEntities.size()));
        }
    }

    /**
     * Saves the image of the current page, so the current item must be an image page, not the
     * recommendation index. The task runs on a new thread, and every outcome comes back through
     * messageHandler.
     */
    private void saveImage() {
        ImageSaveTask saveTask = new ImageSaveTask(getApplicationContext(), imageEntities.get(imageViewpager.getCurrentItem()).getImageUrl(), new ImageSaveTask.ImageSaveCallback() {
            @Override
            public void onBitmapReady(Bitmap bitmap) {
                Message message = messageHandler.obtainMessage();
                message.what = 0;
                messageHandler.sendMessage(message);
            }

            @Override
            public void onLoadFailed() {
                Message message = messageHandler.obtainMessage();
                message.what = 1;
                messageHandler.sendMessage(message);
            }

            @Override
            public void onFileExists() {
                Message message = messageHandler.obtainMessage();
                message.what = 2;
                messageHandler.sendMessage(message);
            }
        });
        new Thread(saveTask).start();
    }

    /**
     * Nulling each call after cancelling it makes any late detail or praise callback skip its view
     * work, because those callbacks check the field first.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (detailCall != null) {
            detailCall.cancel();
            detailCall = null;
        }
        EventBus.getDefault().unregister(this);
        if (praiseCall != null) {
            praiseCall.cancel();
            praiseCall = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Closes with the upward exit animation unless the recommendation page is showing, or the
     * point lies inside the caption scroll view so its text can scroll. Returns true only when it
     * closes.
     */
    @Override
    public boolean onSwipeUp(float x, float y) {

        if (imageViewpager.getCurrentItem() == imageEntities.size()) {
            return false;
        }
        if (isTouchInside(textImageScrollview, x, y) == true) {
            return false;
        }
        finish();
        overridePendingTransition(R.anim.dont_move, R.anim.top_out);
        return true;
    }

    /**
     * Same rules as onSwipeUp, but uses the downward exit animation.
     */
    @Override
    public boolean onSwipeDown(float x, float y) {

        if (imageViewpager.getCurrentItem() == imageEntities.size()) {
            return false;
        }
        if (isTouchInside(textImageScrollview, x, y) == true) {
            return false;
        }
        finish();
        overridePendingTransition(R.anim.dont_move, R.anim.bottom_out);
        return true;
    }

    @Override
    public boolean onSwipeLeft(float x, float y) {
        return false;
    }

    /**
     * Closes only on the first page, with the slide-right animation. On every other page it
     * returns false and does nothing.
     */
    @Override
    public boolean onSwipeRight(float x, float y) {
        Log.d("flingToLeft", "= " + imageViewpager.getCurrentItem());
        if (imageViewpager.getCurrentItem() == 0) {
            finish();
            overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
            return true;
        }
        return false;
    }

    public void setProgressVisibility(int visibility) {
        contentInitProgressbar.setVisibility(visibility);
    }

    /**
     * Switches the caption and the bottom bar between INVISIBLE and VISIBLE. INVISIBLE keeps their
     * space, so the pager's layout does not shift.
     */
    public void toggleBars() {
        if (barsVisible) {
            textImageScrollview.setVisibility(View.INVISIBLE);
            llDetailBottom.setVisibility(View.INVISIBLE);
            barsVisible = false;
        } else {
            textImageScrollview.setVisibility(View.VISIBLE);
            llDetailBottom.setVisibility(View.VISIBLE);
            barsVisible = true;
        }
    }

    /**
     * The one handler for every id the binder wires. Each case is chosen by view id.
     */
    @OnClick(
            {R.id.lldetail_back, R.id.lldetail_more,
                    R.id.img_btn_comment_publish, R.id.img_btn_detail_speak, R.id.save_img_btn, R.id.img_detail_praise, R.id.img_detail_praise_cancle, R.id.img_btn_detail_share,
                    R.id.img_btn_detail_collect, R.id.img_btn_detail_collect_cancle,
                    R.id.img_btn_commont_viewer, R.id.layout_error})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_btn_comment_publish:
            case R.id.img_btn_detail_speak:
                // The account is read again on each tap, so a login made after the screen opened
                // is picked up.
                account = getAccount();
                // Anonymous commenting skips the account check. Otherwise, with no account, a
                // toast is shown and the login screen opens instead of the dialog.
                if (showAnonymous) {
                    //open comment panel
                    openCommentInput();
                    initCommentDialog(false);
                    dialog.show();
                } else {
                    if (account != null) {
                        //open comment panel
                        openCommentInput();
                        initCommentDialog(false);
                        dialog.show();
                    } else {
                        ToastUtil.showShortToast(context, "먼저 로그인하십시오.");
                        Intent intent = new Intent(context, NewLoginActivity.class);
                        startActivity(intent);
                    }
                }
                break;

            case R.id.img_btn_commont_viewer:
                openCommentActivity(false);
                break;

            case R.id.save_img_btn:
                saveImage();
                break;

            case R.id.lldetail_back:
                finish();
                break;

            case R.id.img_detail_praise:
                dealPraise();
                break;

            case R.id.img_detail_praise_cancle:
                break;

            case R.id.img_btn_detail_share:
                share();
                break;

            case R.id.img_btn_detail_collect:
            case R.id.img_btn_detail_collect_cancle:
                // Logged-out users go to the login screen. While a toggle is in flight, a wait
                // toast is shown and no second request is sent.
                if (ReaderApplication.isLoggedIn) {
                    if (!isCollecting) {
                        if (account == null) {
                            account = getAccount();
                            userId = account.getMember().getUid();
                        }
                        isCollecting = true;
                        // Sends the current collectState; onCollectResult flips it when the reply is
                        // "true".
                        collectPresenter.toggleFavorite(app.favoriteBaseUrl, userId, ReaderApplication.siteId, sourceType, articleId, collectState);
                    } else {
                        ToastUtil.showShortToast(context, "잠시 기다려주십시오.");
                    }
                } else {
                    Intent intent = new Intent(context, NewLoginActivity.class);
                    startActivity(intent);
                }
                break;
            // Retry after a failed or empty load.
            case R.id.layout_error:
                initData();
                break;
            // The top "more" button opens the share and tools popup anchored to contair.
            case R.id.lldetail_more:
                showSharePopup(contair);
                break;
        }
    }

    /**
     * Uses imageUrl, or the first image of the first group when it is still empty, so that URL
     * sticks for later shares and comment bundles. It then reports the share to both reporters and
     * opens the share panel with the title as both title and text. With articleId 42 and siteId 3
     * the link is app.picShare + "/42?site3". Nothing happens while detailResponse is null.
     */
    public void share() {
        if (imageUrl == null || imageUrl.length() <= 0) {
            if (detailResponse != null && detailResponse.getImages() != null && detailResponse.getImages().size() > 0 && detailResponse.getImages().get(0).getImagearray() != null && detailResponse.getImages().get(0).getImagearray().size() > 0) {
                imageUrl = detailResponse.getImages().get(0).getImagearray().get(0).getImageUrl();
            }
        }
        if (detailResponse != null) {
            BigDataReporter.getInstance(app).submitShareEvent(String.valueOf(articleId), fullNodeName);
            EventReporter.getInstance(app).reportEventType2(String.valueOf(articleId), fullNodeName);
            ShareHelper.getInstance(ImageViewActivity.this).showShare(detailResponse.getTitle(), detailResponse.getTitle(), "", imageUrl, app.picShare + "/" + articleId + "?site" + ReaderApplication.siteId);
        }
    }

    /**
     * Shares straight to the one platform given by its ShareSDK NAME. Same image fallback and
     * reporting as share(), but the link base is app.picShare.
     */
    public void shareTo(String platformName) {
        if (imageUrl == null || imageUrl.length() <= 0) {
            if (detailResponse != null && detailResponse.getImages() != null && detailResponse.getImages().size() > 0 && detailResponse.getImages().get(0).getImagearray() != null && detailResponse.getImages().get(0).getImagearray().size() > 0) {
                imageUrl = detailResponse.getImages().get(0).getImagearray().get(0).getImageUrl();
            }
        }
        if (detailResponse != null) {
            BigDataReporter.getInstance(app).submitShareEvent(String.valueOf(articleId), fullNodeName);
            EventReporter.getInstance(app).reportEventType2(String.valueOf(articleId), fullNodeName);
            ShareHelper.getInstance(ImageViewActivity.this).showShareWithPlatform(detailResponse.getTitle(), detailResponse.getTitle(), "", imageUrl, app.picShare + "/" + articleId + "?site" + ReaderApplication.siteId, platformName);
        }
    }


    /**
     * Compares screen coordinates with the view's on-screen bounds, edges included. A view at (0,
     * 800) sized 1080x400 contains y from 800 through 1200. x1 and y1 must therefore be screen
     * coordinates, not view-local ones.
     */
    private boolean isTouchInside(View view, float x1, float y1) {
        int[] l = new int[2];
        view.getLocationOnScreen(l);
        int x = l[0];
        int y = l[1];
        int w = view.getWidth();
        int h = view.getHeight();

        if (x1 < x || x1 > x + w || y1 < y || y1 > y + h)
            return false;

        return true;
    }

    /**
     * Allows one praise per article. It returns early while a request is in flight and only toasts
     * when the article is already praised. It posts with the member uid, or "0" when there is no
     * member.
     */
    private void dealPraise() {
        if (!isPraised) {
            if (isPraising) {
                return;
            }
            isPraising = true;
            account = getAccount();
            Log.i(TAG, TAG + "-account-" + (account != null));
            praiseCall = ArticleService.getInstance().postEvent(account != null && account.getMember() != null ? account.getMember().getUid() : "0", articleId + "", new ApiCallback<String>() {

                @Override
                public void onSuccess(String data) {
                    isPraising = false;
                    if (praiseCall != null) {
                        Log.i(TAG, TAG + "-dealPrise-onSuccess:" + data);
                        // Only the exact reply "true" counts as success. The article id is then
                        // recorded in PriseProvider, the icons switch and the shown count rises.
                        // Any other reply shows the failure toast.
                        if (data != null && data.equals("true")) {
                            Uri uri = PriseProvider.contentUri;
                            ContentValues value = new ContentValues();
                            value.put("PRISED_NEWSID", articleId);
                            getContentResolver().insert(uri, value);
                            isPraised = true;
                            updatePraiseView(isPraised);

                            // Unlike refreshPraiseState, which adds one only for display, this
                            // increments praiseCount itself: 10 becomes 11.
                            praiseCount++;
                            tvDetailPraiseNum.setTextColor(getResources().getColor(R.color.light_green));
                            tvDetailPraiseNum.setText(praiseCount + "");

                            ToastUtil.showShortToast(context, getResources().getString(R.string.prise_sucess));
                        } else {
                            ToastUtil.showShortToast(context, getResources().getString(R.string.prise_failed));
                        }
                    }
                }

                @Override
                public void onFailure(String error) {
                    isPraising = false;
                    if (praiseCall != null) {
                        Log.i(TAG, TAG + "-dealPrise-onFail:" + error);
                        ToastUtil.showShortToast(context, getResources().getString(R.string.prise_failed));
                    }
                }

                @Override
                public void onStart() {
                }
            });
        } else {
            ToastUtil.showShortToast(context, "당신은 이미 그것을 좋아했습니다.");
        }
    }

    //评论添加
    private void openCommentInput() {
        // Uses the same keys as openCommentActivity with isInput true, but passes them to the base
        // class through setExtras instead of an Intent.
        Bundle bundle = new Bundle();
        bundle.putBoolean("isInput", true);
        bundle.putInt("newsid", articleId);
        bundle.putInt("source", source);
        bundle.putInt("type", 0);
        bundle.putString("imageUrl", imageUrl);
        bundle.putString("title", title);
        bundle.putString("fullNodeName", fullNodeName);
        setExtras(bundle);
    }

    //评论列表
    private void openCommentActivity(boolean isInput) {
        // Always sends type 0. The title comes from the event and may be null if no event arrived.
        Intent intent = new Intent(context, CommentActivity.class);
        //使用bundle传递数据
        Bundle bundle = new Bundle();
        bundle.putBoolean("isInput", isInput);
        bundle.putInt("newsid", articleId);
        bundle.putInt("source", source);
        bundle.putInt("type", 0);
        bundle.putString("imageUrl", imageUrl);
        bundle.putString("title", title);
        bundle.putString("fullNodeName", fullNodeName);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Shows exactly one of the two praise icons, chosen by isPraised.
     */
    public void updatePraiseView(boolean isPraised) {
        imgDetailPraise.setVisibility(isPraised ? View.GONE : View.VISIBLE);
        imgDetailPraiseCancle.setVisibility(isPraised ? View.VISIBLE : View.GONE);
    }

    public void loadCommentCount() {
        // source comes from the event's source; getNewDetailImgData calls this again once the
        // event has set it.
        ArticleService.getInstance().getDiscussCount(app.apiBaseUrl, articleId, source, new ApiCallback<String>() {

            @Override
            public void onStart() {
            }

            // An empty or null reply leaves the current count text. A failure shows "0".
            @Override
            public void onSuccess(String data) {
                if (data != null && data.length() > 0) {
                    commentNumText.setText(data);
                }
            }

            @Override
            public void onFailure(String error) {
                if (commentNumText != null) {
                    commentNumText.setText("0");
                }
            }
        });
    }

    /**
     * Shows exactly one of the two collect icons. It leaves isCollected and collectState
     * untouched.
     */
    public void updateCollectView(boolean isCollected) {
        imgBtnDetailCollect.setVisibility(isCollected ? View.GONE : View.VISIBLE);
        imgBtnDetailCollectCancle.setVisibility(isCollected ? View.VISIBLE : View.GONE);
    }

    /**
     * Uses the userId known at this point, which is "0" without an account. setCollected turns the
     * server's answer into the icons and both flags.
     */
    private void requestCollectState() {
        collectPresenter.checkCollectStatus(app.favoriteBaseUrl, userId, articleId, ReaderApplication.siteId, sourceType);
    }

    /**
     * Only the icons change here. isCollected and collectState stay as they are until setCollected
     * or onCollectResult sets them.
     */
    private void refreshCollectState() {
        boolean isColl = CollectRepository.getInstance().isCollected(articleId + "");
        updateCollectView(isColl);
    }

    /**
     * The bundle count is shown plus one when the local record says praised, so a bundle count of
     * 10 shows 11. isPraised is set here too, which is what dealPraise checks.
     */
    private void refreshPraiseState() {
        isPraised = PraiseRepository.getInstance().isPraised(articleId + "");
        updatePraiseView(isPraised);
        if (isPraised) {
            tvDetailPraiseNum.setText((praiseCount + 1) + "");
        } else {
            tvDetailPraiseNum.setText(praiseCount + "");
        }
    }

    /**
     * A "true" reply flips the state away from what isCollected was before the request. Collected
     * becomes uncollected with collectState 0, and uncollected becomes collected with 1. The
     * collect event is reported only on removal. Any other reply keeps both flags, and
     * isCollecting is always cleared at the end.
     */
    @Override
    public void onCollectResult(String msg) {
        if (!StringUtils.isBlank(msg) && "true".equals(msg)) {
            if (isCollected) {
                BigDataReporter.getInstance(app).submitCollectEvent(String.valueOf(articleId), fullNodeName);
                ToastUtil.showShortToast(context, "즐겨찾기를 취소 하였습니다");
                imgBtnDetailCollect.setVisibility(View.VISIBLE);
                imgBtnDetailCollectCancle.setVisibility(View.GONE);
                isCollected = false;
                collectState = 0;
            } else {
                ToastUtil.showShortToast(context, "즐겨찾기 추가 성공");
                imgBtnDetailCollect.setVisibility(View.GONE);
                imgBtnDetailCollectCancle.setVisibility(View.VISIBLE);
                isCollected = true;
                collectState = 1;
            }
        } else {
            ToastUtil.showShortToast(context, "즐겨찾기에 정상적으로 추가되지 않았습니다");
        }
        isCollecting = false;
    }

    /**
     * Re-enables both collect icons that onCollectCheckStarted disabled. It then makes
     * isCollected, collectState and the icons agree with the given value.
     */
    @Override
    public void setCollected(boolean isCollected) {
        imgBtnDetailCollect.setClickable(true);
        imgBtnDetailCollectCancle.setClickable(true);
        if (isCollected) {
            this.isCollected = true;
            collectState = 1;
            imgBtnDetailCollect.setVisibility(View.GONE);
            imgBtnDetailCollectCancle.setVisibility(View.VISIBLE);
        } else {
            this.isCollected = false;
            collectState = 0;
            imgBtnDetailCollect.setVisibility(View.VISIBLE);
            imgBtnDetailCollectCancle.setVisibility(View.GONE);
        }
    }

    /**
     * Blocks taps on both collect icons while the status check runs. setCollected makes them
     * clickable again.
     */
    @Override
    public void onCollectCheckStarted() {
        imgBtnDetailCollect.setClickable(false);
        imgBtnDetailCollectCancle.setClickable(false);
    }

    /**
     * Being sticky, it is delivered when this activity registers even if the event was posted
     * earlier, and it runs on the main thread. Removing the event at the end keeps a later
     * registration from receiving the same info.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getNewDetailImgData(NewsDetailInfo info) {
        Log.i(TAG, TAG + "-getNewDetailImgData-" + info.showFlag);
        // Replaces the bundle's "news_id" with the value from getNewsId.
        articleId = info.getNewsId();
        hasLocalImages = info.isShowFlag();
        title = info.getTitle();
        startIndex = info.getImagePosition();
        newsImages = info.getImageArray();
        source = info.source;
        // detailResponse is set here as well, because ImagePagerAdapter.getCount reads it even on
        // the local path.
        detailResponse = info.detail;
        sourceType = info.sourceType;
        // Refreshed here because articleId and source may have just changed.
        loadCommentCount();//获得评论发表内容数量
        EventBus.getDefault().removeStickyEvent(info);
    }

    //分享
    private void showSharePopup(View view) {
        // A new popup is inflated each time it opens. The font-size row is hidden and the
        // save-image row shown, and the collect icon shows isCollected as it stood when the popup
        // opened.
        View shareView = View.inflate(context, R.layout.newsdetail_popwindow, null);
        // The true argument makes the popup focusable, so outside touches and back close it and
        // the dismiss listener restores the window alpha.
        sharePopup = new PopupWindow(shareView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        sharePopup.setOutsideTouchable(true);
        sharePopup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        windowParams.alpha = 0.7f;
        window.setAttributes(windowParams);
        sharePopup.setAnimationStyle(R.style.PopupAnimation);
        sharePopup.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        sharePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                windowParams.alpha = 1f;
                window.setAttributes(windowParams);
            }
        });
        LinearLayout popupWindowFontSize;
        LinearLayout popupWindowWechatMoments = (LinearLayout) shareView.findViewById(R.id.popwindow_wechatmoments);
        LinearLayout popupWindowWeChat = (LinearLayout) shareView.findViewById(R.id.popwindow_wechat);
        LinearLayout popupWindowQQ = (LinearLayout) shareView.findViewById(R.id.popwindow_qq);
        LinearLayout popupWindowQzone = (LinearLayout) shareView.findViewById(R.id.popwindow_qzone);
        LinearLayout popupWindowSina = (LinearLayout) shareView.findViewById(R.id.popwindow_sinaweibo);
        LinearLayout popupWindowMoreShare = (LinearLayout) shareView.findViewById(R.id.popwindow_more_share);
        LinearLayout popupWindowNight = (LinearLayout) shareView.findViewById(R.id.popwindow_night);
        popupWindowFontSize = (LinearLayout) shareView.findViewById(R.id.popwindow_fontsize);
        popupWindowFontSize.setVisibility(View.GONE);
        LinearLayout popupWindowSaveImg = (LinearLayout) shareView.findViewById(R.id.popwindow_save_img);
        popupWindowSaveImg.setVisibility(View.VISIBLE);
        LinearLayout popupWindowCopyUrl = (LinearLayout) shareView.findViewById(R.id.popwindow_copy_url);
        LinearLayout popupWindowCollect = (LinearLayout) shareView.findViewById(R.id.popwindow_collect);
        ImageView shareCollectImg = (ImageView) shareView.findViewById(R.id.popwindow_collect_img);
        if (isCollected) {
            shareCollectImg.setImageResource(R.drawable.share_collect_cancle);
        } else {
            shareCollectImg.setImageResource(R.drawable.share_collect);
        }
        popupWindowSaveImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveImage();
                sharePopup.dismiss();
            }
        });
        popupWindowWechatMoments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each platform row calls shareTo with that ShareSDK platform's NAME and then
                // dismisses the popup.
                shareTo(WechatMoments.NAME);
                sharePopup.dismiss();
            }
        });
        popupWindowWeChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareTo(Wechat.NAME);
                sharePopup.dismiss();
            }
        });
        popupWindowQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareTo(QQ.NAME);
                sharePopup.dismiss();
            }
        });
        popupWindowQzone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareTo(QZone.NAME);
                sharePopup.dismiss();
            }
        });
        popupWindowSina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareTo(SinaWeibo.NAME);
                sharePopup.dismiss();
            }
        });
        popupWindowMoreShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the title and share URL as plain text through the system chooser. This row
                // does not dismiss the popup.
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, detailResponse.getTitle() + "\n" + detailResponse.getShareUrl());
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "공유 대상"));
            }
        });
        popupWindowNight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleNightMode();
                sharePopup.dismiss();
            }
        });
        popupWindowFontSize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sharePopup.dismiss();
            }
        });
        popupWindowCopyUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the same title-and-URL text the chooser row sends, labelled with
                // app_name_plus.
                String msg = detailResponse.getTitle() + "\n" + detailResponse.getShareUrl();
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText(context.getString(R.string.app_name_plus), msg);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(context, "선택 항목이 클립 보드에 성공적으로 복사되었습니다.",
                        Toast.LENGTH_SHORT).show();
                sharePopup.dismiss();
            }
        });
        popupWindowCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Follows the same guarded toggle as the collect buttons in onClick, with
                // collectState sent as the current state.
                if (ReaderApplication.isLoggedIn) {
                    if (!isCollecting) {
                        if (account == null) {
                            account = getAccount();
                            userId = account.getMember().getUid();
                        }
                        isCollecting = true;
                        collectPresenter.toggleFavorite(app.favoriteBaseUrl, userId, ReaderApplication.siteId, sourceType, articleId, collectState);
                    } else {
                        ToastUtil.showShortToast(context, "잠시 기다려주십시오.");
                    }
                } else {
                    Intent intent = new Intent(context, NewLoginActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Chooses the action from app.isNight. The same nightModeMask instance is passed in both
     * branches.
     */
    private void toggleNightMode() {
        if (app.isNight) {
            app.disableNightMode(ImageViewActivity.this, nightModeMask);
        } else {
            app.enableNightMode(ImageViewActivity.this, nightModeMask);
        }
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
    }

    @Override
    protected String getTitleText() {
        return "아틀라스";
    }

    /**
     * Swipe-back is turned off; closing by gesture goes through the onSwipe methods above.
     */
    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected boolean shouldShowTitleBar() {
        return false;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

}
