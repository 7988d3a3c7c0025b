/*
 * Search screen for news articles: a keyword typed in the edit box, picked from the saved history
 * list, or passed in the launch extras is sent to SearchPresenter, which reports back through the
 * SearchView methods implemented here. A new search resets pageOffset to 0 and clears newsList.
 * loadMore adds 20 to the offset and appends the next page while the last response reported more.
 * isLoadingMore marks a fresh search: it makes showResults replace rather than append and lets the
 * loading mask show. History is a newest-first keyword list kept in the cache under
 * "searchHistoryList", and tapping a result opens a screen chosen by its articleType.
 */
package com.galvovex.product.search.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.base.BaseAppCompatActivity;
import com.galvovex.product.base.NewsListBaseActivity;
import com.galvovex.product.config.MapUtils;
import com.galvovex.product.home.ui.XHSpecialActivity;
import com.galvovex.product.newsdetail.ImageViewActivity;
import com.galvovex.product.newsdetail.LinkWebViewActivity;
import com.galvovex.product.newsdetail.LivingListItemDetailActivity;
import com.galvovex.product.newsdetail.NewsDetailService;
import com.galvovex.product.newsdetail.bean.SeeLiving;
import com.galvovex.product.search.SearchNewsAdapter;
import com.galvovex.product.search.presenter.SearchPresenter;
import com.galvovex.product.search.view.SearchView;
import com.galvovex.product.util.KeyboardHelper;
import com.galvovex.product.util.KeywordHighlighter;
import com.galvovex.product.util.StringUtil;
import com.galvovex.product.util.ToastUtil;
import com.galvovex.product.widget.ListViewOfNews;
import com.galvovex.product.widget.TypefaceEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchNewsActivity extends NewsListBaseActivity implements
        SearchView, NewsListBaseActivity.ListActionListener, TextView.OnEditorActionListener {

    @Bind(R.id.et_search_keyword)
    TypefaceEditText etSearchKeyword;
    @Bind(R.id.bt_search_clearbt)
    ImageView btSearchClearbt;
    @Bind(R.id.bt_search_searchbt)
    ImageView btSearchSearchbt;
    @Bind(R.id.lv_search_searchresult)
    ListViewOfNews lvSearchSearchresult;
    @Bind(R.id.tv_no_data)
    TextView tvNoData;
    @Bind(R.id.ll_search_loading_mask)
    LinearLayout llSearchLoadingMask;
    @Bind(R.id.search_cancle)
    TextView searchCancle;
    @Bind(R.id.del_search_history)
    ImageView delSearchHistory;
    @Bind(R.id.search_history_lv)
    ListView searchHistoryLv;
    /**
     * Trimmed text of the current search. doSearch and loadMore both send it, and showResults
     * splits it into words for highlighting.
     */
    private String keyword;

    private KeyboardHelper editTextHelper;
    private SearchNewsAdapter newsAdapter;

    /**
     * Set in initData(Bundle) and read in onPreLoad for the column id and an optional starting keyword.
     */
    private Bundle extras = null;

    private String columnId;

    private SearchPresenter presenter = null;
    /**
     * Accumulated result rows shared with newsAdapter; each row is a string map read by keys such
     * as articleType, fileId, title and contentUrl.
     */
    public ArrayList<HashMap<String, String>> newsList = new ArrayList<HashMap<String, String>>();
    /**
     * Offset of the page being requested, in steps of 20: 0 for a new search, then 20, 40 and so
     * on from loadMore.
     */
    protected int pageOffset = 0;
    /**
     * Saved keywords, newest at index 0. onPreLoad replaces this with whatever the cache returns,
     * which may be null, hence the null checks elsewhere.
     */
    private List<String> searchHistory = new ArrayList<>();
    private SearchHistoryAdapter historyAdapter;

    /**
     * The search button starts a fresh search: isLoadingMore is set so showResults replaces the
     * list and the mask shows, and the offset returns to the first page. The clear button only
     * empties the text box, and the results stay on screen.
     */
    @OnClick({R.id.bt_search_clearbt, R.id.bt_search_searchbt})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_search_searchbt:
                isLoadingMore = true;
                pageOffset = 0;
                newsList.clear();
                keyword = etSearchKeyword.getText().toString().trim();
                doSearch();
                break;
            case R.id.bt_search_clearbt:
                etSearchKeyword.setText(null);
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Does the same fresh-search reset as the search button when the keyboard's search action
        // fires. Returning true consumes that action, while other actions fall through to default
        // handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            isLoadingMore = true;
            pageOffset = 0;
            newsList.clear();
            keyword = etSearchKeyword.getText().toString().trim();
            doSearch();
            return true;
        }
        return false;
    }

    @Override
    public void showResults(
            ArrayList<HashMap<String, String>> searchMsgResults, boolean hasMore) {
        Log.i(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG + "-loadSearchData-0-"
                + searchMsgResults.size() + "-mHasMore-" + hasMore);
        // hasMore gates loadMore: while it is false, reaching the bottom sends no further request.
        this.autoLoadEnabled = hasMore;
        // On a fresh search the list is emptied again here, so rows from an earlier search do not
        // mix with the new result.
        if (isLoadingMore)
            newsList.clear();
        if (searchMsgResults.size() > 0) {
            newsList.addAll(searchMsgResults);
            newsAdapter.setNewsList(newsList);
            // Highlighting is optional: if splitting the keyword throws, the rows are still shown
            // without highlights.
            try {
                newsAdapter.setKeywords(KeywordHighlighter.splitWords(keyword));
            } catch (Exception e) {
                e.printStackTrace();
            }
            tvNoData.setVisibility(View.GONE);
        } else {
            // An empty page while appending keeps the rows already shown, so a second page of 0
            // rows leaves the first 20 visible. Only an empty fresh search shows the no-data text.
            if (isLoadingMore) {
                newsAdapter.setNewsList(newsList);
                tvNoData.setVisibility(View.VISIBLE);
            }
        }
        // Once this flag is cleared, later pages from loadMore append and do not show the loading
        // mask.
        if (isLoadingMore)
            isLoadingMore = false;
        lvSearchSearchresult.onRefreshComplete();
        setFooterVisible(hasMore);
    }

    // Runs the search and moves the keyword to the front of the saved history.
    private void doSearch() {
        presenter.search(keyword, pageOffset);
        searchHistoryLv.setVisibility(View.GONE);
        editTextHelper.hide();
        if (searchHistory == null) {
            searchHistory = new ArrayList<>();
        }
        // Blank keywords are searched but not stored. An existing entry is removed before
        // inserting at index 0, so history [b, a] becomes [a, b] after searching a, with no
        // duplicates. The whole list is written back to the cache each time.
        if (!StringUtils.isBlank(keyword)) {
            if (searchHistory.contains(keyword)) {
                searchHistory.remove(keyword);
            }
            searchHistory.add(0, keyword);
            cache.put("searchHistoryList", searchHistory);
        }
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.showLongToast(context, msg);
    }

    /**
     * The full-screen mask appears only for a fresh search; page loads from loadMore leave it
     * hidden.
     */
    @Override
    public void showLoading() {
        if (isLoadingMore)
            llSearchLoadingMask.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the mask only while a fresh search is pending, matching the condition in showLoading.
     */
    @Override
    public void hideLoading() {
        if (isLoadingMore)
            llSearchLoadingMask.setVisibility(View.GONE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected String getTitleText() {
        return "검색";
    }

    @Override
    protected void initData(Bundle extras) {
        this.extras = extras;
    }

    @Override
    protected void onPreLoad() {
        super.onPreLoad();
        // History is read before the adapter is attached, so the adapter's first getCount sees the
        // cached list, or 0 if the cache had none.
        searchHistory = cache.getAsList("searchHistoryList");
        historyAdapter = new SearchHistoryAdapter();
        searchHistoryLv.setAdapter(historyAdapter);
        // Without extras, or without a columnId entry, the column defaults to "0". The presenter
        // is built with that column before the search below can run.
        columnId = extras == null ? "0" : extras.getString("columnId", "0");
        presenter = new SearchPresenter(context, readerApp, this, columnId);
        if (extras != null) {
            keyword = extras.getString("keyWordsStr");
        }
        // A keyword passed as keyWordsStr is put in the box and searched at once.
        if (!StringUtil.isEmpty(keyword)) {
            etSearchKeyword.setText(keyword);
            doSearch();
        }
    }

    @Override
    protected void initViews() {
        // The keyboard helper is tied to the edit box so that doSearch can hide the keyboard after
        // sending a query.
        editTextHelper = KeyboardHelper.forView(etSearchKeyword);
        etSearchKeyword.setOnEditorActionListener(this);
        setupListView(lvSearchSearchresult, this);
        initAdapter();

        lvSearchSearchresult.setOnItemClickListener(new ResultItemClickListener());
        searchCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Removes the cache entry and empties the in-memory list, then refreshes the history view
        // so that it shows no rows.
        delSearchHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cache.remove("searchHistoryList");
                if (searchHistory != null) {
                    searchHistory.clear();
                }
                historyAdapter.notifyDataSetChanged();
            }
        });
    }

    protected void initAdapter() {
        newsAdapter = new SearchNewsAdapter(this, newsList);
        lvSearchSearchresult.setAdapter(newsAdapter);
    }

    /**
     * Result list settings for the base class: no pull refresh and no header, while the footer and
     * bottom detection are on.
     */
    @Override
    protected boolean isRefreshEnabled() {
        return false;
    }

    @Override
    protected boolean isHeaderShown() {
        return false;
    }

    @Override
    protected boolean isFooterShown() {
        return true;
    }

    @Override
    protected boolean isGetBottomEnabled() {
        return true;
    }

    /**
     * Does nothing; isRefreshEnabled returns false.
     */
    @Override
    public void refresh() {
    }

    /**
     * Requests the next 20-row page only while the last response reported more, so offsets go 0,
     * 20, 40 and so on. isLoadingMore stays false on this path, so showResults appends.
     */
    @Override
    public void loadMore() {
        if (autoLoadEnabled) {
            pageOffset += 20;
            presenter.search(keyword, pageOffset);
        }
    }

    /**
     * Chooses the target screen from articleType: 1 opens the image viewer, 3 the special page, 6
     * the live detail and 8 the web page. Any other type opens the native detail when contentUrl
     * contains getArticleContent, and the web page otherwise.
     */
    private class ResultItemClickListener implements
            AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i,
                                long l) {
            // The click position is one ahead of the list index, so row position 1 reads
            // newsList.get(0).
            HashMap<String, String> mapSearchNews = newsList.get(i - 1);
            String articleType = MapUtils.getString(mapSearchNews, "articleType");
            if (articleType.equalsIgnoreCase("1"))
                openImageViewer(mapSearchNews);
            else if (articleType.equalsIgnoreCase("3"))
                openSpecialPage(mapSearchNews);
            else if (articleType.equalsIgnoreCase("6")) {
                openLivingDetail(mapSearchNews);
            } else if (articleType.equalsIgnoreCase("8"))
                openWebPage(mapSearchNews);
            else {
                String contentUrl = MapUtils.getString(mapSearchNews, "contentUrl");
                if (contentUrl.contains("getArticleContent")) {
                    openNewsDetail(mapSearchNews);
                } else {
                    openWebPage(mapSearchNews);
                }
            }
        }
    }

    /**
     * Copies the item's fields into a SeeLiving passed as a serializable extra. Its fileId comes
     * from linkID, while newsid is parsed from the fileId string, so a non-numeric fileId throws
     * NumberFormatException.
     */
    private void openLivingDetail(HashMap<String, String> mapSearchNews) {
        SeeLiving seeLiving = new SeeLiving();
        seeLiving.countPraise = MapUtils.getInt(mapSearchNews, "countPraise");
        seeLiving.fileId = MapUtils.getString(mapSearchNews, "linkID");
        seeLiving.title = MapUtils.getString(mapSearchNews, "title");
        seeLiving.publishtime = MapUtils.getString(mapSearchNews, "publishtime");
        seeLiving.url = MapUtils.getString(mapSearchNews, "url");
        seeLiving.multimediaLink = MapUtils.getString(mapSearchNews,
                "multimediaLink");
        Intent intentImage = new Intent(context,
                LivingListItemDetailActivity.class);
        Bundle bundleImage = new Bundle();
        bundleImage.putSerializable("seeLiving", seeLiving);
        bundleImage.putInt("newsid", Integer.valueOf(MapUtils
                .getString(mapSearchNews, "fileId")));
        intentImage.putExtras(bundleImage);
        context.startActivity(intentImage);
    }

    /**
     * Passes linkID as specialnodeid and fileId as newsid.
     */
    private void openSpecialPage(HashMap<String, String> mapSearchNews) {
        String specialNodeId = MapUtils.getString(mapSearchNews, "linkID");
        Intent intentSpecial = new Intent(context,
                XHSpecialActivity.class);
        Bundle bundleImage = new Bundle();
        bundleImage.putString("specialnodeid", specialNodeId);
        bundleImage.putInt("newsid", MapUtils.getInt(
                mapSearchNews, "fileId"));
        intentSpecial.putExtras(bundleImage);
        context.startActivity(intentSpecial);
    }

    /**
     * Native article detail for the item's fileId; column_id is always 0 for search results.
     */
    private void openNewsDetail(HashMap<String, String> mapSearchNews) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("countPraise", MapUtils.getInt(
                mapSearchNews, "countPraise"));
        bundle.putInt("news_id", MapUtils.getInt(
                mapSearchNews, "fileId"));
        bundle.putInt("column_id", 0);
        bundle.putString("theTitle", MapUtils.getString(
                mapSearchNews, "title"));
        intent.putExtras(bundle);
        intent.setClass(context,
                NewsDetailService.NewsDetailActivity.class);
        context.startActivity(intent);
    }

    /**
     * Sends the same news_id, column_id 0 and countPraise extras as the detail screen, but to the
     * image viewer.
     */
    private void openImageViewer(HashMap<String, String> mapSearchNews) {
        Intent intent2 = new Intent();
        Bundle bundle2 = new Bundle();
        bundle2.putInt("news_id", MapUtils.getInt(
                mapSearchNews, "fileId"));
        bundle2.putInt("column_id", 0);
        bundle2.putInt("countPraise", MapUtils.getInt(
                mapSearchNews, "countPraise"));
        intent2.putExtras(bundle2);
        intent2.setClass(context, ImageViewActivity.class);
        context.startActivity(intent2);
    }

    /**
     * Opens contentUrl in the in-app web view with isHasShare set. The same URL goes in as both
     * URL and shareUrl, and picSmall is passed as imageUrl.
     */
    private void openWebPage(HashMap<String, String> mapSearchNews) {
        String link = MapUtils.getString(mapSearchNews, "contentUrl");
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("URL", link);
        bundle.putString("shareUrl", MapUtils.getString(mapSearchNews, "contentUrl"));
        bundle.putInt("fileId",
                MapUtils.getInt(mapSearchNews, "fileId"));
        bundle.putString("title", MapUtils.getString(mapSearchNews, "title"));
        bundle.putString("imageUrl", MapUtils.getString(mapSearchNews, "picSmall"));
        bundle.putString("title", MapUtils.getString(mapSearchNews, "title"));
        bundle.putString("isHasShare", "true");
        intent.putExtras(bundle);
        intent.setClass(context, LinkWebViewActivity.class);
        context.startActivity(intent);
    }

    /**
     * Holds one history row's views. They are bound once when the row is inflated and reused
     * through the view's tag.
     */
    class ViewHolder {
        @Bind(R.id.search_history_tv)
        TextView searchHistoryTv;
        @Bind(R.id.del_search_history_item)
        ImageView delItem;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Lists searchHistory directly, so any change to that list needs notifyDataSetChanged to show.
     * getCount returns 0 while the cache has given no list.
     */
    class SearchHistoryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            if (searchHistory != null) {
                return searchHistory.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // A recycled view without a holder tag is inflated again rather than cast.
            if (view == null || view.getTag() == null) {
                view = View.inflate(context, R.layout.search_history_item, null);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            holder.searchHistoryTv.setText(searchHistory.get(position));
            // Listeners are set again on every getView call and capture this row's position.
            // Deleting removes that index, refreshes the list and saves the shorter history to the
            // cache.
            holder.delItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    searchHistory.remove(position);
                    historyAdapter.notifyDataSetChanged();
                    cache.put("searchHistoryList", searchHistory);
                }
            });

            // Tapping a row searches that keyword with the cursor at the end of the text, and
            // doSearch then moves the keyword to the front of the history.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    keyword = searchHistory.get(position);
                    etSearchKeyword.setText(keyword);
                    etSearchKeyword.setSelection(keyword.length());
                    doSearch();
                }
            });
            return view;
        }
    }
}
