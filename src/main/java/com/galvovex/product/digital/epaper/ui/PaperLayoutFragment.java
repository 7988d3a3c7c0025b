/*
 * Shows the pages of one e-paper issue as a swipeable pager and opens an article when one is
 * picked on a page. onResume calls loadLayout, which reads the paper list cached in
 * EPaperRepository, or fetches it first through loadPapers, and then requests the layouts for the
 * id and date taken from selectedKey. showLayout builds one MapAreaView per layout after a 300 ms
 * delay, and PageChangeListener loads each page image as it is shown. A MapAreaView posts message
 * code 2000 with a file id to handler, which leads to openMatchingArticle, then an access check
 * and the detail screen. setEpaperFragment must be called before the view resumes, because
 * onResume, showLayout and page changes all call into that fragment.
 */
package com.galvovex.product.digital.epaper.ui;

import com.bumptech.glide.Glide;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.digital.EpaperBaseFragment;
import com.galvovex.product.digital.callback.ApiCallback;
import com.galvovex.product.digital.callback.EPaperRepository;
import com.galvovex.product.digital.epaper.bean.EPaperLayoutResponse;
import com.galvovex.product.digital.epaper.bean.EPaperPerResponse;
import com.galvovex.product.digital.epaper.ui.view.MapAreaView;
import com.galvovex.product.digital.epaper.ui.view.NewsViewPager;
import com.galvovex.product.digital.epaper.ui.view.VerticleNewsViewPager;
import com.galvovex.product.digital.epaperhistory.bean.EPaperResponse;
import com.galvovex.product.digital.epaperhistory.bean.PerEpaperResponse;
import com.galvovex.product.digital.epaperhistory.bean.UserPaperPermission;
import com.galvovex.product.digital.epaperhistory.presenter.EPaperHistoryPresenterImpl;
import com.galvovex.product.digital.epaperhistory.view.EPaperHistoryView;
import com.galvovex.product.digital.util.ClickGuard;
import com.galvovex.product.digital.parser.PaperPermissionChecker;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.memberCenter.ui.NewLoginActivity;
import com.galvovex.product.newsdetail.NewsDetailService;
import com.galvovex.product.util.ToastUtil;
import com.galvovex.product.view.ConfirmDialog;
import com.galvovex.product.widget.TypefaceTextView;

import java.util.ArrayList;
import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/******************
 * <p/>
 * 类描述:电子报的版面内容页面
 *******************/
public class PaperLayoutFragment extends EpaperBaseFragment implements EPaperHistoryView<EPaperResponse> {

    /**
     * Created anew in each onCreateView as either VerticleNewsViewPager or NewsViewPager, and the
     * later casts depend on that choice.
     */
    private ViewPager viewPager;
    /**
     * One view per layout page, indexed like layoutResponse.layouts; null before any layout
     * arrives or after a rebuild, and its entries stay null until the delayed runnable in
     * showLayout fills them.
     */
    private MapAreaView[] mapAreas;
    private MapAreaAdapter pagerAdapter;
    /**
     * Last position reported by onPageSelected; openMatchingArticle uses it to find the page that
     * was tapped.
     */
    private int currentIndex = 0;
    /**
     * Page to show once showLayout installs the adapter.
     */
    private int targetIndex = 0;
    /**
     * Expected as "paperId:date"; when it is empty the first cached paper is used with an empty
     * date.
     */
    public String selectedKey = "";
    /**
     * Set when an article is opened so that the next onResume skips one reload.
     */
    private boolean pendingLoad = false;
    private LinearLayout pagesContainer;
    private MaterialProgressBar progressBar;
    private TextView dateView;
    private Activity activity;
    private EPaperLayoutResponse layoutResponse;
    private EPaperHistoryPresenterImpl presenter;

    /**
     * Starts as "0" and is replaced by the logged-in member's id in openMatchingArticle; used for
     * card and permission lookups.
     */
    private String userId = "0";
    // 电子报日历集合
    private ArrayList<PerEpaperResponse.EpaperData> paperDates = new ArrayList<>();
    // 当前电子报下标，默认为0
    private int paperIndex = 0;
    // 获取电子报名称
    private String paperName = "";
    // 电子报编号
    private String paperCode = "";

    private EpaperFragment epaperFragment;

    private EPaperResponse.Paper currentPaper;

    private ConfirmDialog.ConfirmDialogListener permissionDialog;

    /**
     * Only message code 2000 is handled, and its obj must be the String file id of the tapped
     * article.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 2000) {
                String fileId = (String) msg.obj;
                openMatchingArticle(fileId);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Kept so that openArticleDetail and the rounded-corner transform have a context outside
        // lifecycle callbacks.
        activity = getActivity();
        rootView = inflater.inflate(R.layout.fragment_epaperlayout, container,
                false);
        // 重建时清空已有的版面区域
        if (pagerAdapter != null) {
            // With mapAreas null, getCount returns 0, so the notify lets an existing adapter drop
            // its old pages before new layouts arrive.
            mapAreas = null;
            pagerAdapter.notifyDataSetChanged();
        }

        // 根据配置选择纵向或横向翻页
        if (application.appSettings.verticalLayout) {
            viewPager = new VerticleNewsViewPager(activity);
            ((VerticleNewsViewPager) viewPager).setOrientation(VerticleNewsViewPager.VERTICAL);
        } else {
            viewPager = new NewsViewPager(activity);
        }
        // The pager is built in code because its class depends on a setting, so it is given
        // full-size params before being added to the container.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        viewPager.setLayoutParams(layoutParams);

        progressBar = (MaterialProgressBar) rootView.findViewById(R.id.progress_bar);
        pagesContainer = (LinearLayout) rootView
                .findViewById(R.id.fragment3_fl);
        pagesContainer.addView(viewPager);
        viewPager.setOnPageChangeListener(new PageChangeListener());
        // 不拦截触摸事件
        rootView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return false;
            }

        });

        dateView = (TypefaceTextView) rootView.findViewById(R.id.main_date);
        // fragment对应Presenter层
        if (presenter == null) {
            presenter = new EPaperHistoryPresenterImpl();
        }
        // The presenter is kept when the view is rebuilt; setView rebinds it to this fragment
        // before start so its callbacks, such as showEPaper and setLoading, reach the current
        // view.
        presenter.setView(this);
        presenter.start();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Needs epaperFragment to be set already.
        epaperFragment.resetDialogFlags();
        // Example: openMatchingArticle sets pendingLoad, the detail screen opens, and on return
        // this resume skips the reload; the flag is then cleared so the next resume reloads.
        if (!pendingLoad) {
            loadLayout(selectedKey);
        }
        pendingLoad = false;
    }

    @Override
    public void setLoading(boolean active) {
        // Looks the bar up again from rootView when the field is unset; if there is no view yet,
        // the call does nothing.
        if (progressBar == null) {
            View view = rootView;
            if (view != null) {
                progressBar = (MaterialProgressBar) view.findViewById(R.id.progress_bar);
            }
        }
        if (progressBar != null) {
            progressBar.setVisibility(active ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Only records the page; it takes effect on the next showLayout.
     */
    public void setTargetIndex(int targetIndex) {
        this.targetIndex = targetIndex;
    }

    /**
     * Records the page for later rebuilds and, if the pager exists, jumps to it now without
     * animation.
     */
    public void setCurrentPage(int page) {
        this.targetIndex = page;
        if (viewPager != null) {
            viewPager.setCurrentItem(page, false);
        }
    }

    /**
     * Re-entered from onResume, loadPapers and the error view, always with the stored key.
     */
    public void loadLayout(String selectedKey) {
        this.selectedKey = selectedKey;
        hideErrorLayout();

        EPaperRepository repository = EPaperRepository.getInstance();
        EPaperResponse cache = repository.getCachedEPaper();
        // With no cached papers, the list is fetched first and loadPapers calls back into this
        // method; this relies on loadEPaperList filling the cache that getCachedEPaper reads.
        if (cache == null || cache.papers == null || cache.papers.size() <= 0) {
            loadPapers();
            return;
        }
        // 获取第一个版图的信息
        long paperId = cache.papers.get(0).id;
        // The first cached paper is the default, and it is also written into the static
        // EpaperFragment.paperId.
        String layoutId = paperId + "";
        layoutId = EpaperFragment.paperId = layoutId;
        String date = "";
        if (!TextUtils.isEmpty(this.selectedKey)) {
            // Example: key "7:d" gives layoutId "7" and date "d"; a key without a colon keeps the
            // first paper and an empty date, and parts after the second are ignored.
            String[] tmp = this.selectedKey.split(":");
            if (tmp != null && tmp.length >= 2) {
                layoutId = EpaperFragment.paperId = tmp[0];
                date = tmp[1];
            }
        }
        // 根据电子报id和日期请求版面数据
        EPaperRepository.getInstance().loadEPaperLayouts(layoutId, date, new ApiCallback<EPaperLayoutResponse>() {
            @Override
            public void onSuccess(EPaperLayoutResponse model) {
                // A null model still goes to showLayout, which ignores it; the container is shown
                // either way.
                setLoading(false);
                pagesContainer.setVisibility(View.VISIBLE);
                layoutResponse = model;
                if (layoutResponse != null)
                    dateView.setText(layoutResponse.date);
                showLayout(model);
            }

            @Override
            public void onStart() {
                setLoading(true);
            }

            @Override
            public void onFailure(EPaperLayoutResponse model) {
                setLoading(false);
                // INVISIBLE rather than GONE keeps the container's space while the error view is
                // shown.
                pagesContainer.setVisibility(View.INVISIBLE);
                showErrorLayout();
            }
        });
    }

    public void loadPapers() {
        EPaperRepository.getInstance().loadEPaperList(new ApiCallback<EPaperResponse>() {
            @Override
            public void onSuccess(EPaperResponse model) {
                loadLayout(selectedKey);
            }

            @Override
            public void onStart() {
                setLoading(true);
            }

            @Override
            public void onFailure(EPaperResponse model) {
                setLoading(false);
                showErrorLayout();
            }
        });
    }


    @Override
    public void showErrorLayout() {
        super.showErrorLayout();
        // The listener is attached again each time the error view appears; ClickGuard drops rapid
        // repeat taps so only one reload starts.
        errorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickGuard.isFastClick()) {
                    return;
                }
                loadLayout(selectedKey);
            }
        });
    }

    /**
     * Glide transformation that redraws a bitmap with rounded corners; the radius in pixels is
     * density times dp, so the default 4 dp at density 3 gives 12 px.
     */
    public class RoundedCornerTransform extends com.bumptech.glide.load.resource.bitmap.BitmapTransformation {

        private float radius = 0f;

        public RoundedCornerTransform(Context context) {
            this(context, 4);
        }

        public RoundedCornerTransform(Context context, int dp) {
            super(context);
            this.radius = Resources.getSystem().getDisplayMetrics().density * dp;
        }

        @Override
        protected Bitmap transform(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            return roundBitmap(pool, toTransform);
        }

        @Override
        public String getId() {
            // The rounded radius is part of the id, so results with different radii get separate
            // cache keys in Glide.
            return RoundedCornerTransform.class.getName() + Math.round(radius);
        }

        // 按圆角半径绘制位图
        private Bitmap roundBitmap(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, Bitmap source) {
            if (source == null) {
                return null;
            }

            // Reuses a pooled bitmap of the source size when one exists; outWidth and outHeight
            // are ignored, so the output keeps the source dimensions, and ARGB_8888 leaves the cut
            // corners transparent.
            Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            }

            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            // The shader paints the source into the rounded rectangle, and CLAMP covers the edge
            // pixels.
            paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
            canvas.drawRoundRect(rectF, radius, radius, paint);
            return result;
        }
    }

    /**
     * Serves the prebuilt views in mapAreas as pages; a page object is the view itself, so
     * isViewFromObject compares identity.
     */
    class MapAreaAdapter extends PagerAdapter {
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            try {
                if (mapAreas != null && mapAreas.length > position &&
                        mapAreas[position] != null) {
                    container.addView(mapAreas[position]);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Returns the entry even when it was null and nothing was added.
            return mapAreas[position];
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            if (mapAreas != null && mapAreas.length > position &&
                    mapAreas[position] != null) {
                container.removeView(mapAreas[position]);
            }
            if (pagerAdapter != null) {
                pagerAdapter.notifyDataSetChanged();
            }

        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            // Follows the array length, so a new array plus notifyDataSetChanged resizes the
            // pager.
            return mapAreas == null ? 0 : mapAreas.length;
        }

    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {

            SystemClock.sleep(5);
            PaperLayoutFragment.this.currentIndex = position;
            Log.e("onPageSelected : ", position + "");
            // The parent shows a 1-based number, so position 0 is shown as page 1.
            epaperFragment.updatePageNumber(position + 1);
            EPaperLayoutResponse.EpaperLayout currentLayout = null;
            if (layoutResponse != null && layoutResponse.layouts != null && layoutResponse.layouts.size() > 0) {
                // Position indexes layouts directly because mapAreas was built from the same list.
                currentLayout = layoutResponse.layouts.get(position);
            }
            if (currentLayout != null) {
                String imageUrl = currentLayout.picUrl;
                if (mapAreas != null && mapAreas.length > position &&
                        mapAreas[position] != null) {
                    if (StringUtils.isBlank(imageUrl)) {
                        mapAreas[position]
                                .setBackgroundResource(R.drawable.list_image_default);
                    } else {
                        // Uses the same suffixed URL as showLayout, so with DiskCacheStrategy.ALL
                        // the downloaded source can be shared between the two loads.
                        Glide.with(getActivity())
                                .load(imageUrl + ".2")
                                .fitCenter()
                                .dontAnimate()
                                .placeholder(R.drawable.paper_image_default) // 设置加载时候的图片
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(mapAreas[position]);
                    }

                    // Tells the pager which view is now current; the cast matches the class chosen
                    // in onCreateView.
                    if (viewPager instanceof VerticleNewsViewPager) {
                        ((VerticleNewsViewPager) viewPager)
                                .setImageView(mapAreas[position]);
                    } else {
                        ((NewsViewPager) viewPager)
                                .setImageView(mapAreas[position]);
                    }
                }
                Log.e("imageUrl : ", position + " : " + imageUrl);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

    }


    /**
     * Runs on the handler's thread after a page view reports a tapped article's file id.
     */
    public void openMatchingArticle(String fileId) {

        // Clears the highlighted selection on the current page and redraws it before acting on the
        // tap.
        if (mapAreas != null && mapAreas.length > currentIndex) {
            mapAreas[currentIndex].selectedKeys.clear();
            mapAreas[currentIndex].invalidate();
        }

        if (layoutResponse != null && layoutResponse.layouts != null && layoutResponse.layouts.size() > currentIndex) {
            EPaperLayoutResponse.EpaperLayout currentLayout = layoutResponse.layouts.get(currentIndex);
            if (currentLayout != null && currentLayout.list != null && currentLayout.list.size() > 0) {
                // Each article on the current page whose fileId matches, ignoring case, is handled
                // in turn.
                for (EPaperPerResponse targetArticle : currentLayout.list) {
                    if (targetArticle == null || !fileId.equalsIgnoreCase(targetArticle.fileId)) {
                        continue;
                    }

                    // Set before the detail screen or login opens, so returning does not reload
                    // the layout.
                    pendingLoad = true;
                    Account account = application.getAccount();
                    if (account != null) {
                        userId = account.getMember().getUserid();
                    }
                    // The card check runs only when no paper key was chosen; with an explicit key
                    // the article opens directly.
                    if (StringUtils.isBlank(selectedKey)) {
                        if (paperDates.size() > 0) {

                            // The date of the issue at EpaperFragment.currentPage is used, and its
                            // first four characters are taken as the year for the card lookup.
                            String date = paperDates.get(EpaperFragment.currentPage).date;
                            String year = date.substring(0, 4);
                            String activeCardResult = EPaperRepository.getInstance().getActiveCardListKey(userId, paperCode, year);
                            // 判断当前用户报纸是否存在，不存在就弹框激活提示
                            if (StringUtils.isBlank(activeCardResult) ||
                                    activeCardResult.length() <= 0) {
                                checkPermission(targetArticle);
                                return;
                            } else {
                                openArticleDetail(targetArticle);
                                continue;
                            }
                        } else {
                            // With no issue dates loaded yet, the user gets a toast and this
                            // article is skipped.
                            ToastUtil.showShortToast(getContext(), "获取报卡列表失败");
                            continue;
                        }

                    }

                    openArticleDetail(targetArticle);

                }
            }
        }
    }

    /**
     * fileId is parsed as an int for news_id, and NEW_TASK is set before starting the detail
     * screen from the cached activity.
     */
    private void openArticleDetail(EPaperPerResponse model) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        Log.e("singleTouch ", Integer.parseInt(model.fileId) + " : " + model.contentUrl + " : " + model.shareUrl + " : " + model.articleType + " : " + model.pic0);
        bundle.putInt("news_id", Integer.parseInt(model.fileId));
        bundle.putString("theContentUrl", model.contentUrl);
        bundle.putString("theShareUrl", model.shareUrl);
        bundle.putString("articleType", model.articleType);
        bundle.putBoolean("isPdf", true);
        bundle.putString("leftImageUrl", model.pic0);
        bundle.putString("fullNodeName", model.fileId);
        bundle.putInt("news_id", Integer.parseInt(model.fileId));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(activity, NewsDetailService.NewsDetailActivity.class);

        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    public void setEpaperFragment(EpaperFragment epaperFragment) {
        this.epaperFragment = epaperFragment;
    }

    /**
     * Replaces paperDates only on success, so a failed request leaves the previous list in place.
     */
    public void loadDates(long paperId) {
        EPaperRepository.getInstance().loadPerEPaper(paperId + "", new ApiCallback<PerEpaperResponse>() {
            @Override
            public void onSuccess(PerEpaperResponse model) {
                paperDates.clear();
                paperDates.addAll(model.dates);
                Log.i("PaperLayoutFragment", "papersDateList:" + paperDates);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(PerEpaperResponse model) {

            }
        });
    }

    /**
     * Picks the paper at paperIndex and records its code and name for the card and permission
     * checks before loading its issue dates.
     */
    @Override
    public void showEPaper(EPaperResponse model) {
        if (model != null && model.papers != null && model.papers.size() > 0) {
            currentPaper = model.papers.get(paperIndex);
            Log.i("PaperLayoutFragment", "onClick: paper:" + currentPaper);
            paperCode = currentPaper.code;

            paperName = currentPaper.name;
            loadDates(currentPaper.id);
        }
    }

    public void showLayout(final EPaperLayoutResponse layoutResponse) {
        super.hideErrorLayout();
        if (layoutResponse != null && layoutResponse.layouts != null && layoutResponse.layouts.size() > 0) {
            epaperFragment.bindLayoutResponse(layoutResponse);
            // The new array is published and counted at once while its entries are still null;
            // instantiateItem skips null entries.
            final MapAreaView[] areas = new MapAreaView[layoutResponse.layouts.size()];
            mapAreas = areas;
            if (pagerAdapter != null) {
                pagerAdapter.notifyDataSetChanged();
            }
            // After 300 ms the pages are built; if another showLayout or onCreateView has replaced
            // mapAreas in the meantime, the identity check makes this older run exit.
            viewPager.postDelayed(new Runnable() {
                public void run() {
                    if (mapAreas != areas) {
                        return;
                    }
                    for (int i = 0; i < layoutResponse.layouts.size(); i++) {
                        MapAreaView mapAreaView = new MapAreaView(
                                ReaderApplication.getInstance());
                        mapAreaView.pager = viewPager;
                        EPaperLayoutResponse.EpaperLayout layout = layoutResponse.layouts.get(i);
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT);
                        mapAreaView.setLayoutParams(params);
                        mapAreas[i] = mapAreaView;
                        // Insets are computed from the pager that will host the view.
                        mapAreaView.computeInsets(viewPager);
                        // Aspect ratio from the layout's string sizes; width "800" and height
                        // "1200" give a zoom of about 0.667.
                        mapAreaView.zoom = Float.parseFloat(layout.width)
                                / Float.parseFloat(layout.height);
                        mapAreaView.setLayout(layout);
                        mapAreaView.setHandler(handler);
                    }
                    // Page 0 is loaded here, with rounded corners, because the pager reports no
                    // page selection for the page it starts on; the load is skipped once the
                    // fragment has no activity.
                    String imageUrl = layoutResponse.layouts.get(0).picUrl;
                    if (StringUtils.isBlank(imageUrl)) {
                        mapAreas[0]
                                .setBackgroundResource(R.drawable.list_image_default_logo);
                    } else if (getActivity() != null) {
                        Glide.with(getActivity())
                                .load(imageUrl + ".2")
                                .fitCenter()
                                .dontAnimate()
                                .transform(new RoundedCornerTransform(activity))
                                .placeholder(R.drawable.paper_image_default) // 设置加载时候的图片
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(mapAreas[0]);
                    }
                    // A fresh adapter is installed for each layout set.
                    pagerAdapter = new MapAreaAdapter();
                    viewPager.setAdapter(pagerAdapter);

                    if (viewPager instanceof VerticleNewsViewPager) {
                        ((VerticleNewsViewPager) viewPager)
                                .setImageView(mapAreas[0]);
                    } else {
                        ((NewsViewPager) viewPager)
                                .setImageView(mapAreas[0]);
                    }
                    if (viewPager != null) {
                        // Jumps to the requested page without animation; for any page other than 0
                        // this triggers onPageSelected, which loads that page's image.
                        viewPager.setCurrentItem(targetIndex, false);
                    }

                }
            }, 300);

        }
    }


    @Override
    public void showError(Throwable error) {

    }

    /**
     * Fetches the user's paper permissions and checks them against paperName and the current issue
     * date; without permission, a logged-out user is sent to login, and a logged-in user gets the
     * permission dialog.
     */
    public void checkPermission(final EPaperPerResponse targetArticle) {
        EPaperRepository.getInstance().loadUserPermission(userId, new ApiCallback<UserPaperPermission>() {
            @Override
            public void onSuccess(UserPaperPermission model) {
                String date = paperDates.get(EpaperFragment.currentPage).date;
                boolean isPermitted = PaperPermissionChecker.hasPermission(model, paperName, date);
                if (isPermitted) {
                    openArticleDetail(targetArticle);
                } else {
                    //避免弹出未登陆dialog
                    if (!ReaderApplication.isLoggedIn) {
                        Toast.makeText(ReaderApplication.getInstance(), "请登录", Toast.LENGTH_SHORT).show();
                        Intent mainIntent = new Intent(getActivity(), NewLoginActivity.class);
                        startActivity(mainIntent);
                        return;
                    }

                    PaperPermissionChecker.showPermissionDialog(permissionDialog, getActivity());
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(UserPaperPermission model) {
                // On failure the user only gets a toast, and the article is not opened.
                ToastUtil.showShortToast(getContext(), "获取报卡失败");

            }
        });
    }
}
