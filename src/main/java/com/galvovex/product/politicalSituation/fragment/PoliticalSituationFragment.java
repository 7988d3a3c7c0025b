/*
 * Shows one column's articles in a pull-to-refresh list with a "load more" footer. onCreate reads
 * the column id and parent name from the arguments, and onCreateView binds the views and starts
 * LoadNewsTask. That task resets offset, fetches sub-columns and the first page in the background,
 * then builds the adapter. Pulling down reruns the same task, and reaching the bottom runs
 * loadMore, which appends the page after the last row's id. The fields offset, hasMore, refreshing
 * and loadingMore are shared by these paths, and the HomeDataView callbacks do nothing.
 */
package com.galvovex.product.politicalSituation.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.api3.ApiState;
import com.galvovex.product.bean.Column;
import com.galvovex.product.column.presenter.NewsListPresenter;
import com.galvovex.product.column.view.HomeDataView;
import com.galvovex.product.config.ArticleListParser;
import com.galvovex.product.config.FileUtils;
import com.galvovex.product.config.MapUtils;
import com.galvovex.product.home.bean.InsertModuleBean;
import com.galvovex.product.politics.adapter.NewsListAdapter;
import com.galvovex.product.widget.FooterView;
import com.galvovex.product.widget.ListViewOfNews;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.greenrobot.eventbus.EventBus;

/**
 * 展示栏目内容的Fragment
 */
@SuppressLint("NewApi")
public class
PoliticalSituationFragment extends Fragment implements HomeDataView {
    /* Global vars */
    private Activity activity;
    private Context context;
    private ReaderApplication application = null;
    private NewsListAdapter adapter;
    /**
     * Column id from the "thisAttID" argument, or 0 when absent; every fetch and read below passes
     * it.
     */
    private int attId = 0;
    private String parentColumnName = "";
    private ArrayList<Column> columns = new ArrayList<Column>();
    /**
     * Set only when a full page of 20 came back and a probe of the following page found at least
     * one row; it decides whether the footer stays and whether loadMore may start.
     */
    private boolean hasMore;
    /**
     * True while a loadMore task runs; it blocks refreshes and further loadMore calls.
     */
    private boolean loadingMore = false;
    @Bind(R.id.polits_newslist)
    ListViewOfNews listView;
    @Bind(R.id.polits_progress)
    MaterialProgressBar progressView;
    /**
     * Rows currently shown: replaced by LoadNewsTask and extended in place by loadMore.
     */
    private ArrayList<HashMap<String, String>> newsList = new ArrayList<HashMap<String, String>>();

    private boolean refreshing = false;// 是否显示listview的headview
    private FooterView footerView = null;// listview的footview
    /**
     * Start index of the page that fetches and reads use; LoadNewsTask resets it to 0 and each
     * full page advances it by 20.
     */
    private int offset = 0;
    @Bind(R.id.home_top_right)
    ImageView homeTopRightBtn;
    @Bind(R.id.tv_home_title)
    View tvTitle;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        activity = getActivity();
        // The application object supplies apiBaseUrl and subscribedColumns to the loaders and the
        // adapter.
        application = (ReaderApplication) activity.getApplicationContext();
        loadArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.politicalsituation, container, false);
        ButterKnife.bind(this, view);
        initViews(view);
        AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> myTask = new LoadNewsTask();
        // API 13 and above use the shared thread pool so this task does not wait behind tasks on
        // the default serial executor.
        if (Build.VERSION.SDK_INT <= 12) {
            myTask.execute();
        } else {
            myTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        return view;
    }
    private void initViews(View view) {
        tvTitle.setVisibility(View.GONE);
        homeTopRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posts a true BooleanFlag on the default EventBus for whatever subscriber handles
                // the top-right button.
                EventBus.getDefault().post(new ApiState.BooleanFlag(true));
            }
        });
        // The footer is built once here; LoadNewsTask and loadMore later add or remove it
        // depending on hasMore.
        footerView = new FooterView(context);
        footerView.setTextView(context.getString(R.string.newslist_more_text));
        footerView.setGravity(Gravity.CENTER);
        footerView.setBackgroundResource(R.drawable.list_footer_view_bg);
        listView.setonRefreshListener(new ListViewOfNews.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh resets offset to 0 while the load-more task is still reading at the
                // current offset, so the pull is ended at once instead.
                if (loadingMore) {
                    listView.onRefreshComplete();
                    return;
                }
                // While set, the full-screen progress view stays hidden and loadMore will not
                // start; LoadNewsTask.onPostExecute clears it.
                refreshing = true;
                AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> myTask = new LoadNewsTask();
                if (Build.VERSION.SDK_INT <= 12) {
                    myTask.execute();
                } else {
                    myTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        });
        listView.setOnGetBottomListener(new ListViewOfNews.OnGetBottomListener() {

            @Override
            public void onBottomReached() {
                // Load more news
                loadMore();
            }
        });
    }

    /**
     * Expects the fragment to be created with an arguments bundle; missing keys fall back to 0 and
     * an empty name.
     */
    private void loadArguments() {
        Bundle bundle = getArguments();
        if (bundle.containsKey("thisAttID")) {
            attId = bundle.getInt("thisAttID");
        } else {
            attId = 0;
        }
        if (bundle.containsKey("theParentColumnName")) {
            parentColumnName = bundle.getString("theParentColumnName");
        } else {
            parentColumnName = "";
        }
        // A key stored with a null value still yields null here, so the trim is guarded.
        if (parentColumnName != null) {
            parentColumnName = parentColumnName.trim();
        }
    }

    /**
     * Runs on a background thread. It fetches the page at offset into local storage and reads it
     * back. A full page of 20 moves offset on and fetches the next page after the last row's id,
     * only to set hasMore. For example, with offset 0 and 20 rows, offset becomes 20 and hasMore
     * is true if reading at 20 gives any row. Only the first page is returned, and a null read
     * leaves hasMore unchanged.
     */
    public ArrayList<HashMap<String, String>> loadNews() {
        ArrayList<HashMap<String, String>> newsList = null;
        ArticleListParser.fetchArticles(context, application.apiBaseUrl, offset, 20, attId, ReaderApplication.siteId);
        newsList = ArticleListParser.readArticles(context, offset, 20, FileUtils.getSavePath(), attId);
        if (newsList != null) {
            if (newsList.size() == 20) {
                offset += 20;
                int oid = MapUtils.getInt(newsList.get(newsList.size() - 1), "id");
                ArticleListParser.fetchArticlesFrom(context, application.apiBaseUrl, offset, 20, attId, oid, ReaderApplication.siteId);
                ArrayList<HashMap<String, String>> moreNewsList = ArticleListParser.readArticles(context, offset, 20, FileUtils.getSavePath(), attId);
                if (moreNewsList != null && moreNewsList.size() > 0) {
                    hasMore = true;
                } else {
                    hasMore = false;
                }
            } else {
                hasMore = false;
            }
        }
        return newsList;
    }

    /**
     * Called when the list reaches its bottom; it starts only when more rows exist and neither a
     * refresh nor another load-more is running.
     */
    protected void loadMore() {
        ReaderApplication.isInitialized = true;
        if (hasMore && !refreshing && !loadingMore) {
            loadingMore = true;
            footerView.setTextView(context.getString(R.string.newslist_more_loading_text));
            footerView.setProgressVisibility(View.VISIBLE);
            // An empty list has no id to anchor on, so the task then returns no rows and only the
            // footer is reset.
            final boolean anchored = newsList != null && newsList.size() > 0;
            // The anchor id is taken on the UI thread before the background work starts, from the
            // last row currently shown.
            final int oid = anchored ? MapUtils.getInt(newsList.get(newsList.size() - 1), "id") : 0;
            AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> moreTask = new AsyncTask<Void, Void, ArrayList<HashMap<String, String>>>() {
                @Override
                protected ArrayList<HashMap<String, String>> doInBackground(Void... params) {
                    return anchored ? loadNewsFrom(oid) : new ArrayList<HashMap<String, String>>();
                }

                @Override
                protected void onPostExecute(ArrayList<HashMap<String, String>> newsResult) {
                    loadingMore = false;
                    if (newsResult != null) {
                        if (newsList != null) {
                            newsList.addAll(newsResult);
                        }
                    }
                    // adapter is the one created by the last successful LoadNewsTask; newsList
                    // already holds the appended rows.
                    adapter.setData(newsList);
                    adapter.notifyDataSetChanged();
                    listView.finishLoadingMore();
                    footerView.setTextView(context.getString(R.string.newslist_more_text));
                    footerView.setProgressVisibility(View.GONE);
                    // hasMore was just updated by loadNewsFrom, so the footer is dropped or, if
                    // the list holds no footer, added back.
                    if (!hasMore) {
                        listView.removeFooterView(footerView);
                    } else {
                        if (listView.getFooterViewsCount() != 1) {
                            listView.addFooterView(footerView);
                        }
                    }
                }
            };
            if (Build.VERSION.SDK_INT <= 12) {
                moreTask.execute();
            } else {
                moreTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }

    /**
     * Same steps as loadNews with the two fetches swapped: the page at offset is fetched after
     * oid, and the probe of the following page uses the plain fetch. A short page sets hasMore to
     * false without probing.
     */
    public ArrayList<HashMap<String, String>> loadNewsFrom(int oid) {
        ArrayList<HashMap<String, String>> newsList = null;
        ArticleListParser.fetchArticlesFrom(context, application.apiBaseUrl, offset, 20, attId, oid, ReaderApplication.siteId);
        newsList = ArticleListParser.readArticles(context, offset, 20, FileUtils.getSavePath(), attId);
        if (newsList != null) {
            if (newsList.size() == 20) {
                offset += 20;
                ArticleListParser.fetchArticles(context, application.apiBaseUrl, offset, 20, attId, ReaderApplication.siteId);
                ArrayList<HashMap<String, String>> moreNewsList = ArticleListParser.readArticles(context, offset, 20, FileUtils.getSavePath(), attId);
                if (moreNewsList != null && moreNewsList.size() > 0) {
                    hasMore = true;
                } else {
                    hasMore = false;
                }
            } else {
                hasMore = false;
            }
        }
        return newsList;
    }

    /**
     * Full load for first display and pull-to-refresh: resets paging, reloads sub-columns and the
     * first page, then rebuilds the adapter.
     */
    private class LoadNewsTask extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Reset on the UI thread before doInBackground, so loadNews always starts from the
            // first page.
            offset = 0;
            // The full-screen progress view replaces the list only on the first load; during a
            // pull the list header shows progress instead.
            if (!refreshing) {
                progressView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }
         }

        @Override
        protected ArrayList<HashMap<String, String>> doInBackground(Void... params) {

            // Sub-columns are fetched into storage and then read back; columns feeds the header
            // below.
            ArticleListParser.loadSubColumns(context, application.apiBaseUrl, ReaderApplication.siteId, attId, 0L);
            columns = ArticleListParser.getSubColumns(context, ReaderApplication.siteId, attId);
            ReaderApplication.isInitialized = true;
            // The field is also assigned here, so loadMore later appends to this same list.
            newsList = loadNews();
            return newsList;
        }

        @Override
        protected void onPostExecute(final ArrayList<HashMap<String, String>> result) {
            if (refreshing) {
                refreshing = false;
                listView.onRefreshComplete();
            }
            // The footer is added only when the list does not hold exactly one footer, so repeated
            // loads do not stack copies.
            if (listView.getFooterViewsCount() != 1) {
                listView.addFooterView(footerView);
            }
            if (result != null && result.size() > 0) {
                // A fresh adapter is built on each successful load, carrying the parent name and
                // column id.
                adapter = new NewsListAdapter(context, application, result, parentColumnName, attId);
                if (application.subscribedColumns != null) {
                    for (Column c : application.subscribedColumns) {
                        // Each subscribed column with style index 108 gets a NewsListPresenter
                        // started with this fragment as its view, and is also added to the
                        // adapter.
                        if (c.getColumnStyleIndex() == 108) {
                            new NewsListPresenter(context, PoliticalSituationFragment.this, c, attId, application)
                                    .start();
                            adapter.addColumn(c);
                        }
                    }
                }
                // The second sub-column becomes the header, so this needs more than one entry.
                if (columns != null && columns.size() > 1) {
                    adapter.setHeaderColumn(columns.get(1));
                }
                listView.setAdapter(adapter);
                if (hasMore) {
                    footerView.setTextView(context.getString(R.string.newslist_more_text));
                } else {
                    listView.removeFooterView(footerView);
                }
            } else {
                // With no rows the previous adapter, if any, stays in place and only a toast is
                // shown.
                Toast.makeText(context, "没有数据", Toast.LENGTH_SHORT).show();
            }
             // Runs on both branches so the progress view never stays over the list after a load.
             progressView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The presenters started above report through these HomeDataView callbacks, which are left
     * empty, so their results do not change this screen.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void showTopItems(ArrayList<HashMap<String, String>> scrollCloumns) {

    }

    @Override
    public void showCount(int lastDocId) {

    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void showDualLists(ArrayList<HashMap<String, String>> first, ArrayList<HashMap<String, String>> second) {

    }

    @Override
    public void showModules(ArrayList<HashMap<String, String>> scrollCloumns, ArrayList<HashMap<String, String>> bottomColumns, List<InsertModuleBean> insertModuleBeans) {

    }

    @Override
    public void setBusy(boolean hasMore) {

    }

    @Override
    public void setBusyState(boolean refreshing, boolean loadingMore) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String err) {

    }

    @Override
    public void onDataLoaded() {

    }
}
