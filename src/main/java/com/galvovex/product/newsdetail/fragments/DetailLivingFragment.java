/*
 * Shows a paged list of live-report entries for one item. Pages are loaded through a presenter and
 * come back through the LivingView callbacks. readArguments has to run before initPresenter and
 * initViewsAndEvents, because both read seeLiving, and item clicks use the listener it stores.
 * Pull-to-refresh and the new-data button go back to the first page and replace the list, while
 * reaching the bottom moves one page on and appends. isRefreshing and isFirstLoad are set just
 * before each request and decide, in showLivingData, whether the list is cleared and whether the
 * header banner and summary are updated.
 */
package com.galvovex.product.newsdetail.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.base.BaseFragment;
import com.galvovex.product.base.BaseLazyFragment;
import com.galvovex.product.newsdetail.LivingListItemDetailActivity;
import com.galvovex.product.newsdetail.adapter.LivingAdapter;
import com.galvovex.product.newsdetail.bean.LivingResponse;
import com.galvovex.product.newsdetail.bean.SeeLiving;
import com.galvovex.product.newsdetail.presenter.LivingDetailPresenter;
import com.galvovex.product.newsdetail.view.LivingView;
import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.product.util.ToastUtil;
import com.galvovex.product.widget.FooterView;
import com.galvovex.product.widget.ListViewOfNews;

import java.util.ArrayList;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * Description:现场报道Fragment
 */
public class DetailLivingFragment extends BaseFragment implements ListViewOfNews.OnRefreshListener, ListViewOfNews.OnGetBottomListener, LivingView {

    /**
     * Static, so it is shared by every instance. It is reset to 0 in each readArguments call and
     * then set to the first entry's file id of each non-empty page, including appended pages.
     */
    public static int firstFileId = 0;
    @Bind(R.id.see_detail_living_list)
    ListViewOfNews seeDetailLivingList;
    @Bind(R.id.empty)
    TextView empty;
    @Bind(R.id.md_pro_living_progressbar)
    MaterialProgressBar mdProLivingProgressbar;
    @Bind(R.id.newdata_btn)
    View newdataBtn;

    private LivingAdapter adapter;
    private FooterView footerView;

    private SeeLiving seeLiving;
    private ArrayList<LivingResponse.MainEntity> livingList = new ArrayList<>();
    private LivingDetailPresenter presenter;
    /**
     * Passed unchanged to the presenter; nothing in this class changes it from "0".
     */
    private String columnId = "0";
    /**
     * Paging state sent with every request. offset counts the entries already requested, in steps
     * of pageSize. lastFileId is the file id of the last entry received, and 0 means start from
     * the top.
     */
    private int offset = 0;
    private int pageSize = 20;
    private int lastFileId = 0;
    private int newsId;

    private boolean isFirstLoad = false;
    private boolean isRefreshing = false;
    /**
     * True only when the last non-empty page held exactly pageSize entries. For example, 20
     * entries means another page may exist, and 13 means the end was reached.
     */
    private boolean hasMore = false;
    private double latitude;
    private double longitude;


    /**
     * Adds the footer only when the list's footer count is not one, so repeated calls with true do
     * not stack footers; false removes it. Any exception from the list is printed and swallowed.
     */
    private void showFooter(boolean b){
        try{
            if(b){
                footerView.setTextView(context.getString(R.string.newslist_more_text));
                if(this.seeDetailLivingList.getFooterViewsCount()!=1){
                    this.seeDetailLivingList.addFooterView(footerView);
                }
            }else{
                this.seeDetailLivingList.removeFooterView(footerView);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void loadData() {
        presenter.loadLiving(offset, pageSize,latitude,longitude,lastFileId);
    }

    /**
     * Without a network, only a toast is shown and the paging state stays untouched. When hasMore
     * is true, offset moves one page on (for example 0 to 20) and both flags are cleared, so
     * showLivingData appends without clearing the list or touching the header.
     */
    @Override
    public void onBottomReached() {
        if(!InfoHelper.checkNetWork(context)){
            Toast.makeText(context,"请检查您的网络设置",Toast.LENGTH_SHORT).show();
            return;
        }
        if (hasMore) {
            isRefreshing = false;
            isFirstLoad = false;
            offset += pageSize;
            loadData();
        }
    }


    /**
     * Implemented by the hosting activity, which readArguments casts getActivity() to. A host that
     * does not implement it fails there with a ClassCastException.
     */
    public interface OnLivingItemClickListener {
        void onItemClick(int fileId);
    }
    private OnLivingItemClickListener listener;
    /**
     * Parses seeLiving.fileId as an int for the list, so a non-numeric id throws
     * NumberFormatException. The adapter shares livingList with this fragment, so later data
     * changes only need notifyDataSetChanged. An item click turns the position into that entry's
     * file id for the host activity.
     */
    @Override
    protected void initViewsAndEvents() {
        context.getSharedPreferences("seeLastRefreshTime", Context.MODE_PRIVATE);
        seeDetailLivingList.setDateByColumnId(Integer.parseInt(seeLiving.fileId));
        seeDetailLivingList.setonRefreshListener(this);
        seeDetailLivingList.setOnGetBottomListener(this);
        footerView = new FooterView(this.context);
        footerView.setTextView(context.getString(R.string.newslist_more_text));
        footerView.setGravity(Gravity.CENTER);
        footerView.setBackgroundResource(R.drawable.list_footer_view_bg);
        adapter = new LivingAdapter(context, livingList);
        adapter.setOnItemClickListener(new LivingAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        listener.onItemClick(livingList.get(position).getFileId());
                    }
                });
        seeDetailLivingList.setAdapter(adapter);
    }

    /**
     * 有新数据提示
     */
    @Override
    public void showNewDataButton() {
        if (newdataBtn != null) {
            newdataBtn.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Hides the button, scrolls to the top and then runs the same reload as pull-to-refresh.
     */
    @OnClick(R.id.newdata_btn)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.newdata_btn:
                newdataBtn.setVisibility(View.GONE);
                seeDetailLivingList.smoothScrollToPositionFromTop(0, 0);
                onRefresh();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ButterKnife.bind(this, super.onCreateView(inflater, container,
                savedInstanceState));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        presenter.stopRefresh();
        super.onDestroy();
    }

    /**
     * Without a network, the list's refresh indicator is closed at once so it does not keep
     * spinning. Otherwise paging goes back to the first page (offset 0, lastFileId 0), and
     * isRefreshing makes showLivingData clear the list and update the header.
     */
    @Override
    public void onRefresh() {

        if(!InfoHelper.checkNetWork(context)){
            Toast.makeText(context,"请检查您的网络设置",Toast.LENGTH_SHORT).show();
            seeDetailLivingList.onRefreshComplete();
            return;
        }
        offset = 0;
        lastFileId = 0;
        isRefreshing = true;
        isFirstLoad = false;
        loadData();
    }

    /**
     * Reads the location once, and every later page reuses these coordinates. The presenter
     * receives columnId, the item's fileId and newsId. The first request runs with isFirstLoad
     * set, so the progress bar and header handling apply to it.
     */
    @Override
    protected void initPresenter() {
        latitude = application.locationUtil.getLatitude();
        longitude = application.locationUtil.getLongitude();
        presenter = new LivingDetailPresenter(this, columnId, seeLiving.fileId,newsId);
        presenter.start();
        isRefreshing = false;
        isFirstLoad = true;
        loadData();
    }

    /**
     * Expects a serializable "seeLiving" entry and an int "newsid" in the bundle; a missing
     * "newsid" gives 0.
     */
    @Override
    protected void readArguments(Bundle bundle) {
        firstFileId = 0;
        seeLiving = (SeeLiving) bundle.getSerializable("seeLiving");
        listener = (OnLivingItemClickListener) getActivity();
        newsId = bundle.getInt("newsid");
    }

    @Override
    protected void onFirstUserVisible() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.see_detail_living_list;
    }

    /**
     * On the first load this makes the progress bar visible. It always shows the footer's
     * progress, and switches the footer to the loading text when more pages are expected.
     */
    @Override
    public void hideLoading() {
        if (isFirstLoad) {
            mdProLivingProgressbar.setVisibility(View.VISIBLE);
        }
        if (hasMore) {
            footerView.setTextView(context.getString(R.string.newslist_more_loading_text));
        }
        footerView.setProgressVisibility(View.VISIBLE);
    }

    /**
     * Hides the first-load progress bar, and only when the field is still bound.
     */
    @Override
    public void showLoading() {
        if (isFirstLoad) {
            if (mdProLivingProgressbar != null) {
                mdProLivingProgressbar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.showShortToast(context, message);
    }

    @Override
    public void showError(String message) {
        ToastUtil.showShortToast(context, message);
    }

    /**
     * A null response and an empty list both close the refresh indicator and remove the footer. A
     * non-empty list is cleared first only on a refresh and then appended to, so a bottom page
     * extends what is already shown.
     */
    @Override
    public void showLivingData(LivingResponse livingResponse) {

        if (livingResponse != null) {
            if (seeDetailLivingList != null) {
                seeDetailLivingList.setVisibility(View.VISIBLE);
                if (livingResponse.getMain() != null) {
                    Log.i(BaseLazyFragment.TAG, BaseLazyFragment.TAG + "-getLivingData-" + livingResponse.getMain());
                    // The banner and summary, held as static views on
                    // LivingListItemDetailActivity, are updated only on the first load or a
                    // refresh, never when a page is appended.
                    if (isRefreshing || isFirstLoad) {
                        String imgUrl = null;
                        String content = "";
                        try {
                            imgUrl = livingResponse.getMain().getConfig().getAppBannerUrl();
                            content = livingResponse.getMain().getContent();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // When connState is true, the image loads only if isWifi is also true.
                        // When connState is false, the load is attempted anyway.
                        if (imgUrl != null && !imgUrl.equals("")) {
                            if (application.appSettings.connState) {
                                if (application.appSettings.isWifi) {
                                    Glide.with(context).load(imgUrl)
                                            .centerCrop()
                                            .crossFade(500)
                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .into(LivingListItemDetailActivity.headerImage);
                                }
                            } else {
                                Glide.with(context).load(imgUrl)
                                        .centerCrop()
                                        .crossFade(500)
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .into(LivingListItemDetailActivity.headerImage);
                            }
                        }

                        if (!StringUtils.isBlank(content)) {
                            if(LivingListItemDetailActivity.picAbstract != null)
                            LivingListItemDetailActivity.picAbstract.setText(content);
                        }
                    }
                }

                if (livingResponse.getList() != null && livingResponse.getList().size() > 0) {

                    if (isRefreshing) {
                        livingList.clear();
                    }
                    seeDetailLivingList.onRefreshComplete();

                    // With pageSize 20, a page of 20 keeps paging on and shows the footer; a page
                    // of 7 ends paging and removes the footer.
                    hasMore = livingResponse.getList().size() == pageSize;
                    showFooter(hasMore);
                    livingList.addAll(livingResponse.getList());

                    // The last entry's file id goes into the next request, so paging relies on it
                    // as well as on offset.
                    lastFileId = livingResponse.getList().get(
                            livingResponse.getList().size() - 1).getFileId();

                    firstFileId = livingResponse.getList().get(0).getFileId();

                    adapter.notifyDataSetChanged();
                } else {
                    seeDetailLivingList.onRefreshComplete();
                    showFooter(false);
                }
            }
        } else {
            seeDetailLivingList.onRefreshComplete();
            showFooter(false);
        }
    }

    @Override
    protected void onUserVisible() {

    }
}
