/*
 * Shows the posts of one type for the stored account's user id, fetching them page by page through
 * ArticleListParser without a presenter. onCreate reads the type (5001 or 5002), picks the request
 * target and builds a Column for that type, and uses the account's user id or "0". Every load runs
 * a LoadTask: onPreExecute resets state on a refresh, doInBackground fetches one page at offset
 * loadedCount and looks ahead to set hasMore, and onPostExecute appends the page through
 * showItems. Pull-down starts a refresh, reaching the bottom loads the next page, and the add
 * button opens InteractionSubmitActivity with the Column.
 */
package com.galvovex.product.home.ui.newsFragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.product.config.ArticleListParser;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.home.ui.InteractionSubmitActivity;
import com.galvovex.product.home.ui.adapter.CollectAdapter2;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.widget.ListViewOfNews;

import java.util.ArrayList;
import java.util.HashMap;

public class MyQuizFragmentV2 extends Fragment {
    private Context context;
    private ReaderApplication app = null;
    private Activity activity;
    private ListViewOfNews listView;
    private TextView emptyView;
    private CollectAdapter2 adapter = null;
    private int quizType;//拍客=5001，爆料=5002
    /**
     * Taken from the application only for types 5001 and 5002; for any other type it stays null.
     */
    private String requestUrl;

    /**
     * Page just fetched: onPreExecute clears it, doInBackground replaces it, and onPostExecute
     * hands it to showItems.
     */
    private ArrayList<HashMap<String, String>> fetchedItems = new ArrayList<HashMap<String, String>>();
    /**
     * Every item shown so far. The adapter is built around this list, and a refresh clears it.
     */
    private ArrayList<HashMap<String, String>> allItems = new ArrayList<HashMap<String, String>>();

    /**
     * Remains "0" when no account is stored.
     */
    private String userId = "0";
    /**
     * Page size kept as text, because both the parser and the adapter take it as a String.
     */
    private String pageSize = "9";
    /**
     * Offset of the next page: reset to 0 on a refresh and advanced by the size of each page
     * fetched.
     */
    private int loadedCount = 0;
    /**
     * True from a pull-down until that refresh's onPostExecute; bottom loads are ignored while it
     * is set.
     */
    private boolean isRefresh = false;
    private boolean hasMore = false;
    private Account account;

    private View addButton;
    private Column column;
    /**
     * The most recently started task, which a refresh cancels before starting a new one.
     */
    private LoadTask loadTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();

        app = (ReaderApplication) getContext().getApplicationContext();
        quizType = bundle.getInt("type");
        column = new Column();
        // The Column is built here rather than read from arguments. Its style is the type as text,
        // e.g. 5002 gives "5002", and the add button sends it.
        column.columnStyle = "" + quizType;
        if (5001==quizType) {
            requestUrl = app.paikeGroupId;//接口URL
            column.setColumnName("桓台拍客");
        } else if (5002==quizType) {
            requestUrl = app.baoliaoGroupId;//接口URL
            column.setColumnName("新闻爆料");
        }

        context = getActivity();
        activity = getActivity();
        app = (ReaderApplication) activity.getApplication();
        account = app.getAccount();
        if (account != null) {//成功登录过的情况下
            userId = account.getMember().getUid();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.news_column_list_fragment, container, false);
        initViews(view);
        // The first page loads as soon as the view exists; isRefresh is false, so nothing is reset
        // before it.
        loadTask = new LoadTask();
        loadTask.execute();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    private void initViews(View view) {
        emptyView = (TextView) view.findViewById(R.id.myquiz_prepare_ll);

        listView = (ListViewOfNews) view.findViewById(R.id.newslist_fragment);
        listView.setonRefreshListener(new ListViewOfNews.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                // A page still loading is dropped, so it cannot move the offset the refresh reset.
                if (loadTask != null) {
                    loadTask.cancel(false);
                }
                loadTask = new LoadTask();
                loadTask.execute();
            }
        });
        listView.setOnGetBottomListener(new ListViewOfNews.OnGetBottomListener() {
            @Override
            public void onBottomReached() {
                // hasMore is false until a page has arrived and the look-ahead found more items,
                // so reaching the bottom does nothing before then, nor while a refresh runs.
                if (hasMore && !isRefresh) {
                    loadTask = new LoadTask();
                    loadTask.execute();
                }
            }
        });
        listView.setDividerHeight(0);

        addButton = view.findViewById(R.id.add_btn);
        addButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(context,
                        InteractionSubmitActivity.class);
                Bundle bundle = new Bundle();
                // The locally built Column is sent as a serializable extra so that the submit
                // screen receives the type.
                bundle.putSerializable("column", column);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    private void showItems(ArrayList<HashMap<String, String>> items) {
        // New items are appended before the empty check, so the empty view appears only when
        // nothing has been loaded at all, e.g. a first load or a refresh that returns zero items.
        allItems.addAll(items);
        if (allItems == null || allItems.size() <= 0) {
            listView.setVisibility(View.GONE);
            if (5001==quizType) {
                emptyView.setText("您还未发表拍客哦");
                Drawable drawable = activity.getResources().getDrawable(R.drawable.interaction_empt);
                emptyView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            } else if (5002==quizType) {
                emptyView.setText("您还未发表爆料哦");
                Drawable drawable = activity.getResources().getDrawable(R.drawable.interaction_empt);
                emptyView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            }
            emptyView.setVisibility(View.VISIBLE);
            return;
        }
        // The adapter is created once around allItems; later pages update it and notify it
        // instead.
        if (adapter == null) {
            adapter = new CollectAdapter2(activity, allItems, pageSize, quizType);
            listView.setAdapter(adapter);
        } else {
            adapter.updateItems(allItems);
            adapter.notifyDataSetChanged();
        }
        listView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    private class LoadTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... arg0) {
            // With no network, or when requestMyQuiz returns -1, no list is fetched, and
            // fetchedItems stays empty as onPreExecute left it.
            boolean hasResultInServer = false;
            if (InfoHelper.checkNetWork(context)) {
                int result = ArticleListParser.requestMyQuiz(context, userId, pageSize, loadedCount, requestUrl);
                if (result != -1) {
                    hasResultInServer = true;
                }
            }
            // A task cancelled during the request skips fetching the list.
            if (hasResultInServer && !isCancelled())
                fetchedItems = ArticleListParser.getMyQuizList(context, userId, pageSize, loadedCount, requestUrl);
            // loadedCount and hasMore change only when a page arrives, so an empty result keeps
            // the previous hasMore. With pageSize "9", a full first page moves loadedCount from 0
            // to 9, and the peek from 9 then decides hasMore.
            if (fetchedItems != null && fetchedItems.size() > 0) {
                loadedCount += fetchedItems.size();
                // look ahead from the new offset to know whether another page exists
                ArrayList<HashMap<String, String>> tempArray = ArticleListParser.peekMyQuizList(context, userId, pageSize, loadedCount);
                if (tempArray != null && tempArray.size() > 0) {
                    hasMore = true;
                } else {
                    hasMore = false;
                }
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before the background work, so the offset and the list are
            // reset before the request reads loadedCount.
            if (isRefresh) {
                loadedCount = 0;
                allItems.clear();
            }
            fetchedItems.clear();
        }

        @Override
        protected void onPostExecute(Void result) {
            // Under AsyncTask, a task cancelled by a newer refresh gets onCancelled instead of
            // this method, so its page is never shown.
            if (isRefresh) {
                listView.onRefreshComplete();
                isRefresh = false;
            }
            showItems(fetchedItems);
        }
    }

}
