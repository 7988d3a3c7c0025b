/*
 * Shows one author's profile screen, titled "记者空间", with the author's articles and a follow
 * button. The outer pull-to-refresh list always has two rows from HeaderListAdapter: row 0 is the
 * author header and row 1 hosts an inner list of articles. CommentPresenter makes the requests,
 * and its replies arrive through this activity's callbacks (onAuthorCount, onAuthorArticles,
 * onSubscribeResult, onUnsubscribeResult). Paging state is shared between loadData and
 * onAuthorArticles: loadedCount, hasMore, refreshing and dataList. Follow changes are written to
 * the button, to isSubAuthor, to focusData and to a "helpMsg" preference, and onBackPressed hands
 * isSubAuthor back to the caller.
 */
package com.galvovex.product.newsdetail;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.base.NewsListBaseActivity;
import com.galvovex.product.cache.NewsListCache;
import com.galvovex.product.config.AppSettings;
import com.galvovex.product.config.MapUtils;
import com.galvovex.product.home.ui.adapter.NewsListAdapter;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.memberCenter.ui.NewLoginActivity;
import com.galvovex.product.newsdetail.bean.FocusData;
import com.galvovex.product.newsdetail.listener.CommentListener;
import com.galvovex.product.newsdetail.listener.ListCallback;
import com.galvovex.product.newsdetail.presenter.CommentPresenter;
import com.galvovex.product.util.ToastUtil;
import com.galvovex.product.view.NewUIRoundImageView;
import com.galvovex.product.widget.FooterView;
import com.galvovex.product.widget.ListViewOfNews;
import com.galvovex.product.widget.MyListView;

import java.util.ArrayList;
import java.util.HashMap;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFocusDetaileActivity extends NewsListBaseActivity implements NewsListBaseActivity.ListActionListener, CommentListener, ListCallback {
    @Bind(R.id.my_focus_detaile_listview)
    ListViewOfNews authorListview;
    @Bind(R.id.myfocus_detaile_progress)
    MaterialProgressBar myfocus_detaile_progress;
    @Bind(R.id.tv_home_title)
    TextView title_view_title;
    @Bind(R.id.text_focus_detaile_noresult)
    TextView text_focus_detaile_noresult;

    /**
     * Author being shown, read from the saved-state bundle or from a request-201 result; its id
     * becomes authorId, and follow changes are written back into it.
     */
    private FocusData focusData;
    private NewUIRoundImageView avatarView;
    private TextView nameView;
    private TextView dutyView;
    private TextView infoView;
    private TextView articlesView;
    private TextView fansView;
    private TextView cancelButton;
    private FooterView moreFooterView;
    private NewsListAdapter adapter;
    private MyListView articleListView;
    /**
     * userId and userName are filled from the account on each follow tap; if no account is found
     * they keep whatever an earlier tap stored.
     */
    private String userId;
    private String userName;
    /**
     * Article rows for the inner list; each row map's "fileId" serves as the paging cursor, and
     * onAuthorArticles replaces the whole list on a first page.
     */
    public ArrayList<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();
    /**
     * Counts are kept as the server's strings and show "0" until onAuthorCount has run.
     */
    private String articleCount = "0";
    private String fanCount = "0";
    /**
     * Rows received since the last refresh; it is sent as the offset, and 0 tells onAuthorArticles
     * to replace dataList rather than append.
     */
    private int loadedCount = 0;
    /**
     * Becomes true after any non-empty page; it switches loadData to the next-page request and
     * makes loadMore do nothing once it is false.
     */
    private boolean hasMore = false;
    /**
     * True only for a pull-to-refresh, so that onLoadStart keeps the central progress bar hidden.
     */
    private boolean refreshing = false;
    private String authorId;
    /**
     * Follow state; it stays in step with the button text through updateFollowButton and the
     * result handlers, and onBackPressed returns it.
     */
    private boolean isSubAuthor;
    private CommentPresenter presenter;
    private Account account;
    private int lastFileId;

    @Override
    protected int getLayoutId() {
        return R.layout.my_focus_detaile_activity;
    }

    @Override
    protected boolean isRefreshEnabled() {
        return true;
    }

    @Override
    protected boolean isGetBottomEnabled() {
        return true;
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return true;
    }

    public void onVisibilityChanged(Boolean visible) {

    }

    @Override
    protected void initViews() {
        // 把当前ListView对象传到抽象类
        setupListView(authorListview, this);

        // The footer starts with the "more" text, switches to the loading text in onLoadStart, and
        // is removed when a page comes back empty.
        moreFooterView = new FooterView(context);
        moreFooterView.setTextView(context.getString(R.string.newslist_more_text));
        moreFooterView.setGravity(Gravity.CENTER);
        moreFooterView.setBackgroundResource(R.drawable.list_footer_view_bg);
        title_view_title.setText("记者空间");
        // setOverScrollMode exists only from API level 9 (Gingerbread), hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            authorListview.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }

        // Both the comment view and the list view are this activity, so the presenter must be
        // wired before loadData runs.
        presenter = new CommentPresenter();
        presenter.setCommentView(this);
        presenter.setListView(this);
        // Resetting the paging flags makes loadData take the first-page path, which also fetches
        // the counts; if focusData is null here, nothing is loaded.
        if (null != focusData) {
            authorId = focusData.getId() + "";
            if (null != authorId && !authorId.equals("")) {
                refreshing = false;
                hasMore=false;
                loadData(authorId);
            }
        }

        HeaderListAdapter headerAdapter = new HeaderListAdapter();
        authorListview.setAdapter(headerAdapter);
    }

    /**
     * Two fixed rows; convertView is ignored, so every getView call inflates a fresh row and
     * repoints the activity's view fields at it.
     */
    class HeaderListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (position == 0) {
                convertView = View.inflate(context, R.layout.my_focus_detaile_listview_header, null);

                avatarView = (NewUIRoundImageView) convertView.findViewById(R.id.img_focus_detaile_photo);
                nameView = (TextView) convertView.findViewById(R.id.text_focus_detaile_name);
                dutyView = (TextView) convertView.findViewById(R.id.text_focus_detaile_duty);
                infoView = (TextView) convertView.findViewById(R.id.text_focus_detaile_info);
                articlesView = (TextView) convertView.findViewById(R.id.text_focus_articles);
                fansView = (TextView) convertView.findViewById(R.id.text_focus_fans);

                cancelButton = (TextView) convertView.findViewById(R.id.img_focus_detaile_cancel);

                // Must run after the findViewById calls above, because it writes into those
                // fields.
                bindAuthorHeader();

                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Without a network connection a tap does nothing at all.
                        if (InfoHelper.checkNetWork(context)) {
                            // Read on every tap, so a log-in made after the screen opened counts.
                            account = getAccount();
                            if (account != null && account.getMember() != null) {
                                userId = account.getMember().getUid();
                                userName = account.getMember().getUsername();
                            }
                            if (userId != null) {
                                // The button text is the follow state: "取消关注" means the author is
                                // followed, so a tap unfollows; any other text sends a follow
                                // request.
                                if (cancelButton.getText().equals("取消关注")) {
                                    HashMap<String, String> authorHashMap = new HashMap<String, String>();
                                    authorHashMap.put("siteID", ReaderApplication.siteId + "");
                                    authorHashMap.put("userID", userId);
                                    authorHashMap.put("authorID", authorId);
                                    // onUnsubscribeResult re-enables the button and applies the
                                    // reply.
                                    presenter.unsubscribeAuthor(app.apiBaseUrl, authorHashMap);
                                } else {
                                    HashMap<String, String> authorHashMap = new HashMap<String, String>();
                                    authorHashMap.put("siteID", ReaderApplication.siteId + "");
                                    authorHashMap.put("userID", userId);
                                    authorHashMap.put("userName", userName);
                                    authorHashMap.put("authorID", authorId);
                                    // A follow request also carries the user's name and the
                                    // author's name, which the unfollow request omits.
                                    authorHashMap.put("authorName", focusData.getName());
                                    presenter.subscribeAuthor(app.apiBaseUrl, authorHashMap);
                                }
                            } else {
                                // When no user is logged in, the user is sent to the login screen
                                // instead of any follow request being made.
                                ToastUtil.showShortToast(context, "请先登录");
                                Intent intent = new Intent();
                                intent.setClass(context, NewLoginActivity.class);
                                startActivity(intent);
                            }
                        }

                    }
                });
            } else {
                // setupAdapter attaches the article adapter once articleListView exists; a row inflated
                // again later gets the adapter already made.
                convertView = View.inflate(context, R.layout.my_focus_detail_listview, null);
                articleListView = (MyListView) convertView.findViewById(R.id.my_focus_detail_listview);
                articleListView.setAdapter(adapter);
            }
            return convertView;

        }
    }

    /**
     * Re-fetches the counts after a follow change so the fan count can reflect it; the reply lands
     * in onAuthorCount.
     */
    private void updateAuthorCounts() {
        presenter.loadCount(app.apiBaseUrl, authorId);
    }

    private void bindAuthorHeader() {
        if (focusData != null) {
            // Avatar choice: on Wi-Fi the URL is loaded; when connected without Wi-Fi only the
            // default head icon is set; with no connection the URL is still handed to Glide; an
            // empty URL shows the user drawable.
            if (!focusData.getUrl().equals("")) {
                AppSettings settings = app.appSettings;

                if (settings.connState) {
                    if (settings.isWifi) {
                        Glide.with(context).load(focusData.getUrl()).asBitmap()
                                .centerCrop()
                                .placeholder(R.drawable.me_icon_head)
                                .into(avatarView);
                    } else
                        avatarView.setImageResource(R.drawable.me_icon_head);
                } else {
                    Glide.with(context).load(focusData.getUrl()).asBitmap()
                            .centerCrop()
                            .placeholder(R.drawable.me_icon_head)
                            .into(avatarView);
                }
            } else {
                Glide.with(context).load(Integer.valueOf(R.drawable.user)).asBitmap()
                        .centerCrop()
                        .into(avatarView);
            }
            nameView.setText(focusData.getName());
            dutyView.setText(focusData.getDuty());
            infoView.setText(focusData.getDescription());
            authorId = focusData.getId() + "";
            // Uses the latest values from onAuthorCount, so counts that arrived before this row
            // was inflated still show.
            articlesView.setText(articleCount);
            fansView.setText(fanCount);
            // updateFollowButton also sets isSubAuthor, so the field follows focusData each time
            // the header is rebuilt.
            updateFollowButton(focusData.getIsSubAuthor());
        }
    }

    /**
     * With hasMore false, it requests the counts and a page from offset loadedCount. Otherwise it
     * requests the next page, using the last row's fileId as a cursor. For example, after a first
     * page of 10 rows it sends offset 10 and the fileId of dataList[9].
     */
    private void loadData(String authorId) {
        if (!hasMore) {
            presenter.loadCount(app.apiBaseUrl, authorId);
        }

        if (!hasMore) {
            presenter.loadAuthorArticles(app.apiBaseUrl, authorId, loadedCount);
        } else {
            // If no rows are held, there is no cursor, so it falls back to a plain page request.
            if (dataList != null && dataList.size() > 0) {
                lastFileId = MapUtils.getInt(dataList.get(dataList.size() - 1), "fileId");
                presenter.loadMoreAuthorArticles(app.apiBaseUrl, authorId, loadedCount,lastFileId);
            } else {
                presenter.loadAuthorArticles(app.apiBaseUrl, authorId,loadedCount);
            }
        }
    }

    @Override
    protected String getTitleText() {
        return "记者空间";
    }

    /**
     * Runs on the first articles reply; if row 1 is not inflated yet, HeaderListAdapter attaches
     * this adapter when it creates the inner list.
     */
    protected void setupAdapter() {
        adapter = new NewsListAdapter(this, dataList, 0, "", 0, null);
        adapter.setMyFocus(true);
        adapter.setFocusData(focusData);
        if (articleListView != null) {
            articleListView.setAdapter(adapter);
        }
    }

    /**
     * Setting loadedCount to 0 makes onAuthorArticles replace the list instead of appending to it.
     */
    @Override
    public void refresh() {
        loadedCount = 0;
        hasMore = false;
        // Keeps onLoadStart from showing the central progress bar during a pull-to-refresh.
        refreshing = true;
        loadData(authorId);
    }

    @Override
    public void onLoadStart() {
        // The central progress bar appears only before the first page has arrived and outside a
        // pull-to-refresh.
        if (!hasMore && !refreshing)
            myfocus_detaile_progress.setVisibility(View.VISIBLE);

        moreFooterView.setTextView(context.getString(R.string.newslist_more_loading_text));
        moreFooterView.setProgressVisibility(View.VISIBLE);
    }

    /**
     * Disabling the button while a follow request is in flight blocks repeat taps; it is enabled
     * again on failure or in the result handlers.
     */
    @Override
    public void onAuthorRequestStart() {
        cancelButton.setEnabled(false);
    }

    @Override
    public void onAuthorRequestFail() {
        cancelButton.setEnabled(true);
    }

    @Override
    public void loadMore() {
        if (hasMore) {
            refreshing = false;
            loadData(authorId);
        }
    }

    /**
     * With no "success" key, only the button is re-enabled; focusData still receives the current
     * isSubAuthor. The "isRefresh" flag is stored as true exactly when the author ends up
     * unfollowed.
     */
    @Override
    public void onSubscribeResult(HashMap<String, String> result) {
        cancelButton.setEnabled(true);
        if (result.containsKey("success")) {
            if (result.get("success").equals("true")) {
                ToastUtil.showShortToast(context, "添加关注成功");
                cancelButton.setText("取消关注");
                saveRefreshFlag(false);
                isSubAuthor = true;
                updateAuthorCounts();
            } else {
                ToastUtil.showShortToast(context, "添加关注失败,请稍后再试");
                cancelButton.setText("添加关注");
                saveRefreshFlag(true);
                isSubAuthor = false;
            }
        }
        focusData.setIsSubAuthor(isSubAuthor);
    }

    @Override
    public void onAuthorCount(String result) {
        // optString gives an empty string for a missing key; malformed JSON is logged and the old
        // counts stay.
        try {
            JSONObject json = new JSONObject(result);
            articleCount = json.optString("countArticle");
            fanCount = json.optString("countFan");
            if (articlesView == null) return; // no header yet: bindAuthorHeader shows the counts
            articlesView.setText(articleCount);
            fansView.setText(fanCount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors onSubscribeResult: a successful unfollow also refreshes the counts, and a failure
     * restores the followed state.
     */
    @Override
    public void onUnsubscribeResult(HashMap<String, String> result) {
        cancelButton.setEnabled(true);
        if (result.containsKey("success")) {
            if (result.get("success").equals("true")) {
                ToastUtil.showShortToast(context, "取消成功");
                cancelButton.setText("添加关注");
                saveRefreshFlag(true);
                isSubAuthor = false;
                updateAuthorCounts();
            } else {
                ToastUtil.showShortToast(context, "取消失败,请稍后再试");
                cancelButton.setText("取消关注");
                saveRefreshFlag(false);
                isSubAuthor = true;
            }
        }
        focusData.setIsSubAuthor(isSubAuthor);
    }

    /**
     * For example, after a refresh a reply of 10 rows replaces dataList (loadedCount 10, hasMore
     * true), a later reply of 5 appends (15), and an empty reply clears hasMore and drops the
     * footer, so loadMore stops.
     */
    @Override
    public void onAuthorArticles(ArrayList<HashMap<String, String>> result) {
        myfocus_detaile_progress.setVisibility(View.GONE);
        if (result != null && result.size() > 0) {
            authorListview.setVisibility(View.VISIBLE);
            text_focus_detaile_noresult.setVisibility(View.GONE);
            if (loadedCount == 0) {
                authorListview.onRefreshComplete();
                dataList = result;
            } else {
                dataList.addAll(result);
            }
            loadedCount += result.size();
            hasMore = true;

            // The whole accumulated list is cached under authorId, not just the new page.
            NewsListCache.saveAuthorList(this, dataList, authorId);
        } else {
            hasMore = false;
            authorListview.removeFooterView(moreFooterView);
            if (loadedCount == 0) {
                authorListview.onRefreshComplete();
            }
            text_focus_detaile_noresult.setVisibility(View.GONE);
        }

        if (adapter == null) {
            setupAdapter();
        } else {
            // dataList may have been replaced by a first page, so the new list is pushed into the
            // existing adapter before it refreshes.
            adapter.setDataList(dataList);
            adapter.setMyFocus(true);
            adapter.setFocusData(focusData);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadComplete() {
    }

    @Override
    public void setNotSubAuthor() {
        updateFollowButton(false);
    }

    @Override
    public void setSubAuthor(Boolean isSub) {
        updateFollowButton(isSub);
    }

    /**
     * Returns result code 1005 with the boolean extra "isSubAuthorInt", then finishes without
     * calling super.
     */
    @Override
    public void onBackPressed() {
        focusData.setIsSubAuthor(isSubAuthor);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSubAuthorInt", isSubAuthor);
        intent.putExtras(bundle);
        setResult(1005, intent);
        finish();
    }

    @Override
    protected void initData(Bundle savedState) {
        // Only the saved-state bundle is read here; with no bundle, focusData keeps its current
        // value.
        if (savedState != null) { // to prevent null object error
            focusData = (FocusData) savedState.getSerializable("current_focus_data");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 201 answered with result 10086 replaces focusData; the header is not
        // rebound here.
        if (requestCode == 201 && resultCode == 10086) {
            Bundle bundle = data.getExtras();
            focusData = (FocusData) bundle.getSerializable("contentToFocusDetaile");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dataList != null) {
            // Empties the list in place rather than dropping the reference.
            dataList.clear();
        }
    }

    /**
     * Sets the button text and the field together, because the tap handler reads the follow state
     * back from the text.
     */
    private void updateFollowButton(boolean isSubAuthor) {
        if (isSubAuthor) {
            cancelButton.setText("取消关注");
        } else {
            cancelButton.setText("添加关注");
        }
        this.isSubAuthor = isSubAuthor;
    }

    private void saveRefreshFlag(Boolean isRefresh) {
        // Writes the flag to the private "helpMsg" preferences; commit writes synchronously and
        // its boolean result is ignored.
        SharedPreferences preferences = getSharedPreferences("helpMsg", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("isRefresh", isRefresh);
        editor.commit();
    }

    @Override
    protected boolean shouldShowTitleBar() {
        return false;
    }
}
