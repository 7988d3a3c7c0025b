/*
 * Presenter that loads a column's article list page by page and pushes the results to a
 * HomeDataView, plus sub-columns to a ColumnTitleView and upcoming live notices to a
 * LiveNoticeView. start, reload and loadMore set the paging state (pageIndex, isLoadMore) and then
 * call loadNewsList, whose callback parses the response, records the last article id and hands
 * lists to the view. Columns whose style is 214 use recommendation endpoints, and their has-more
 * flag comes from the response itself. Other columns probe the next page through checkHasMore.
 * Embedded modules parsed from a first-page response are held in insertModules and fetched one by
 * one; they are shown once all of them have data.
 */
package com.galvovex.product.column.presenter;

import android.content.Context;
import android.util.Log;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.network.api.ContentApi;
import com.galvovex.product.network.api.NewsListLoader;
import com.galvovex.product.column.view.ColumnTitleView;
import com.galvovex.product.column.view.HomeDataView;
import com.galvovex.product.column.view.LiveNoticeView;
import com.galvovex.product.config.ArticleListParser;
import com.galvovex.product.core.cache.CacheManager;
import com.galvovex.product.digital.callback.ApiCallback;
import com.galvovex.product.home.bean.InsertModuleBean;
import com.galvovex.product.home.bean.LiveNotivceModel;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.cache.ConfigLoader;
import com.galvovex.product.util.BigDataReporter;
import com.galvovex.product.util.JsonUtils;
import com.galvovex.product.util.StringUtil;
import com.galvovex.product.welcome.beans.ColumnsResponse;
import com.galvovex.product.welcome.presenter.BasePresenter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsListPresenter implements BasePresenter {

    private static final String TAG = NewsListPresenter.class.getSimpleName();
    /**
     * Id of the last article known for this list: set to the requested id when a load starts, then
     * replaced by the fileId of the last parsed article when the response arrives.
     */
    public int lastDocId;
    /**
     * Zero-based page counter: reload resets it to 0 and loadMore increments it; 0 marks the first
     * page for the loader and the endpoint choice.
     */
    int pageIndex = 0;
    private Context context;
    private HomeDataView listView;
    private Column column;
    private ReaderApplication app;
    private ColumnTitleView view;
    /**
     * True while the pending load is a next-page load; it decides whether results are appended
     * with showTopItems or replace the list with showDualLists.
     */
    private boolean isLoadMore;
    private boolean isFirstPage;
    /**
     * Embedded modules from the latest first-page response, shared with every
     * InsertModuleCallback; a load-more response resets it to null.
     */
    private ArrayList<InsertModuleBean> insertModules;
    private LiveNoticeView liveView;

    public NewsListPresenter(Context activity, HomeDataView listView, Column column, int lastDocId, ReaderApplication app) {
        this.context = activity;
        this.listView = listView;
        this.column = column;
        this.app = app;
    }

    @Override
    public void start() {
        // Shows the spinner before the first load; the load callback hides it on both success and
        // failure.
        listView.showLoading();
        loadNewsList(0, 0, true);
    }


    /**
     * Starts again from page 0 with no anchor id and passes false for loadCache, unlike start and
     * loadMore.
     */
    public void reload() {
        isLoadMore = false;
        pageIndex = 0;
        loadNewsList(0, 0, false);
    }

    public void loadSubColumns() {
        requestSubColumns();
    }

    /**
     * view is only assigned by setView, so setView must run before loadSubColumns; a parse failure
     * or a response without columns shows the same fixed failure title as a network failure.
     */
    private void requestSubColumns() {
        ConfigLoader.getInstance().loadAllColumns(ReaderApplication.siteId + "", column.getColumnId() + "", "0", new ApiCallback<String>() {
            @Override
            public void onSuccess(String json) {
                ColumnsResponse temp = null;
                try {
                    temp = JsonUtils.fromJson(json, ColumnsResponse.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (temp != null && temp.columns != null) {
                    view.showColumnItems(temp.columns);
                } else {
                    view.showTitle("三级栏目获取失败");
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                view.showTitle("三级栏目获取失败");
            }

            @Override
            public void onStart() {
            }
        });
    }

    public void setView(ColumnTitleView view) {
        this.view = view;
    }

    /**
     * Advances the page first so that loadNewsList sees pageIndex > 0 and treats the request as a
     * later page, with docId as the anchor for the next page.
     */
    public void loadMore(int docId) {
        pageIndex++;
        isLoadMore = true;
        loadNewsListFrom(0, docId);
    }

    /**
     * 设置直播提醒的映射
     */
    public void setLiveView(LiveNoticeView view) {
        this.liveView = view;
    }

    /**
     * Always passes true for loadCache; only reload passes false.
     */
    public void loadNewsListFrom(final int version, final int lastDocId) {
        loadNewsList(version, lastDocId, true);
    }

    /**
     * 1、获取专栏列表数据
     * 2、为列表布置内嵌数据
     *
     * @param lastDocId documentId
     */
    public void loadNewsList(final int version, final int lastDocId, final boolean loadCache) {
        Log.i(TAG, TAG + "loadNewsListData--time");
        // Stored before the request so the callback can fall back to the requested id when the
        // response holds no articles.
        this.lastDocId = lastDocId;
        isFirstPage = pageIndex == 0;
        ApiCallback<String> callback = new ApiCallback<String>() {
            @Override
            public void onSuccess(String json) {
                json = StringUtil.cleanJson(json);
                listView.hideLoading();
                HashMap<String, Object> map = new HashMap<String, Object>();
                ArrayList<HashMap<String, String>> topList = null;
                try {
                    // Only a substring check for "list": if the key is absent, getString throws
                    // and the catch below leaves map empty, so the parser gets no articles.
                    if (!StringUtil.isEmpty(json) && json.contains("list")) {
                        JSONObject jsonObject = new JSONObject(json);
                        //文章列表
                        String jsonArticle = jsonObject.getString("list");
                        if (!StringUtil.isEmpty(jsonArticle)) {
                            // ArticleListParser reads the articles from this map under these keys,
                            // so it gets the raw "list" JSON text along with fixed version and
                            // hasMore values.
                            map.put("version", "0");
                            map.put("hasMore", true);
                            map.put("articles", jsonArticle);
                        }
                        // A positive "num" is reported as a recommendation-show event for the
                        // column name; a zero count is not reported.
                        if (jsonObject.has("num")) {
                            int num = Integer.valueOf(jsonObject.getString("num"));
                            if (num > 0) {
                                BigDataReporter.getInstance(app).submitRecommendShow(column.getColumnName(), num);
                            }
                        } else {
                            map.put("recommendCount", "0");
                        }

                        //已阅文章id
                        HashSet<Integer> ids = new HashSet<Integer>();
                        if (jsonObject.has("docList")) {
                            JSONArray jsReadIds = jsonObject.getJSONArray("docList");
                            for (int i = 0; i < jsReadIds.length(); i++) {
                                ids.add(jsReadIds.getInt(i));
                            }
                        }
                        //内嵌模块数据
                        if (isLoadMore) {
                            insertModules = null;
                        } else {
                            if (jsonObject.has("modules")) {
                                //内嵌模块
                                Type type_insert_modules = new TypeToken<ArrayList<InsertModuleBean>>() {
                                }.getType();
                                String insertModulesData = jsonObject.optString("modules");
                                insertModules = new Gson().fromJson(insertModulesData, type_insert_modules);
                            }
                        }
                        //添加已阅新闻
                        ReaderApplication reapp = (ReaderApplication) context.getApplicationContext();
                        // Read-article ids from "docList" are merged into the application-wide
                        // set, so they persist across presenters and pages.
                        reapp.readIds.addAll(ids);

                        // 栏目样式 214 走推荐接口
                        if (column.getColumnStyle().equals(String.valueOf(214))) {
                            listView.setBusy(jsonObject.optBoolean("hasMore"));
                        }
                        // getString throws when "adv" is missing; everything already put into map
                        // survives the catch, so articles still show with topList left null.
                        String strAdv = jsonObject.getString("adv");
                        if (!StringUtil.isEmpty(strAdv)) {
                            topList = new Gson().fromJson(strAdv, new TypeToken<ArrayList<HashMap<String, String>>>() {
                            }
                                    .getType());
                        }
                    }
                } catch (Exception e) {
                }
                // Runs even if parsing failed, so the views below always get a result, possibly an
                // empty list.
                ArrayList<HashMap<String, String>> listArticles = ArticleListParser.parseArticles(map);

                int count = listArticles.size();
                if (count > 0) {
                    // Example: if the parsed list has 20 items and the last has fileId 5012,
                    // lastDocId becomes 5012 and is used to probe and request the next page; with
                    // no items the requested id is kept.
                    HashMap<String, String> tempmap = listArticles.get(count - 1);
                    if (tempmap != null && tempmap.containsKey("fileId"))
                        NewsListPresenter.this.lastDocId = Integer.parseInt(tempmap.get("fileId").toString());

                    listView.showCount(NewsListPresenter.this.lastDocId);
                } else {
                    listView.showCount(NewsListPresenter.this.lastDocId);
                }


                // Non-recommendation columns fire a second request for the following page to find
                // out whether more articles exist.
                if (!column.getColumnStyle().equals(String.valueOf(214))) {
                    checkHasMore(NewsListPresenter.this.lastDocId);
                }
                Log.i(TAG, TAG + "-loadNewsListData-thisLastdocID:" + NewsListPresenter.this.lastDocId);
                Log.i(TAG, TAG + "-loadNewsListData-isLoadMore:" + isLoadMore);
                //结果
                if (isLoadMore) {
                    listView.showTopItems(listArticles);
                } else {
                    // Module requests start before the list is shown; their results arrive later
                    // through InsertModuleCallback and showModules.
                    if (insertModules != null && insertModules.size() > 0) {
                        loadInsertModules(insertModules);
                        listView.showDualLists(listArticles, topList);
                    } else {
                        listView.showDualLists(listArticles, topList);
                    }
                }
            }

            @Override
            public void onStart() {
                // The first argument is true for a full load and the second for a next-page load,
                // so exactly one of them is true.
                listView.setBusyState(!isLoadMore, isLoadMore);
            }

            @Override
            public void onFailure(String errorMessage) {
                listView.hideLoading();
                listView.showError("");
            }
        };

        if (column.getColumnStyle().equals(String.valueOf(214))) {
            String urlParams = null;
            // Recommendation columns use recommendList for page 0 and historyRecList for later
            // pages, with parameters built from the column's full node name and the page index.
            if (isFirstPage) {
                urlParams = app.apiBaseUrl + "recommendList";
            } else {
                urlParams = app.apiBaseUrl + "historyRecList";
            }
            Log.i(TAG, TAG + "-loadNewsListData-urlParams:" + urlParams);
            HashMap<String, String> params = BigDataReporter.getInstance(app).buildRequestParams(column.getFullNodeName(), pageIndex);
            NewsListLoader.getInstance().loadNewsListWithParams(isFirstPage, urlParams, params, callback);
        } else {
            // Other columns build the URL from the column id, the anchor id, the page index and
            // the current account.
            String urlParams = ContentApi.buildArticlesUrl(app.apiBaseUrl, column.getColumnId(), 0, lastDocId, pageIndex, app.getAccount(), column);
            Log.i(TAG, TAG + "-loadNewsListData-urlParams:" + urlParams);
            NewsListLoader.getInstance().loadNewsList(isFirstPage, urlParams, callback, loadCache);
        }
    }

    /**
     * 为列表加载内嵌模块数据
     */
    private void loadInsertModules(ArrayList<InsertModuleBean> insertModules) {
        // One request per module: the URL is apiBaseUrl + "moduleView?id=" + moduleID, plus
        // "&userID=" + userid when a logged-in member has a non-empty user id, for example module
        // 7 and user u1 give "moduleView?id=7&userID=u1".
        for (InsertModuleBean module : insertModules) {
            StringBuffer buffer = new StringBuffer();
            buffer.append(app.apiBaseUrl);
            buffer.append("moduleView");
            buffer.append("?id=");
            buffer.append(module.moduleID);
            Account account = ReaderApplication.getInstance().getAccount();
            if (account != null && !StringUtil.isEmpty(account.getMember().getUserid())) {
                buffer.append("&userID=");
                buffer.append(account.getMember().getUserid());
            }
            String urlParams = buffer.toString();
            InsertModuleCallback callback = new InsertModuleCallback(module);
            NewsListLoader.getInstance().loadInsertModule(urlParams, module, callback);
        }
    }

    /**
     * Ignores the module it is built with and inspects the shared insertModules list instead;
     * failures are not reported to the view.
     */
    class InsertModuleCallback implements ApiCallback<InsertModuleBean> {

        public InsertModuleCallback(InsertModuleBean module) {
        }

        @Override
        public void onSuccess(InsertModuleBean module) {
            if (insertModules == null) {
                return;
            }
            // Shows modules only when every entry in insertModules has non-null data, so callbacks
            // that arrive while other modules are still empty do nothing.
            boolean isLoadComplete = true;
            for (InsertModuleBean amodule : insertModules) {
                if (amodule.data == null) {
                    isLoadComplete = false;
                    break;
                }
            }
            if (isLoadComplete) {
                listView.showModules(null, null, insertModules);
            }
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onFailure(InsertModuleBean module) {

        }
    }

    public void checkHasMore(final int lastDocId) {
        // Probes the page after the current one, anchored at the id just recorded; a non-empty
        // result means more articles exist.
        int pagePosition = pageIndex + 1;
        if (!column.getColumnStyle().equals(String.valueOf(214))) {
            String urlParams = ContentApi.buildArticlesUrl(app.apiBaseUrl, column.getColumnId(), 0L, lastDocId, pagePosition, app.getAccount(), column);
            Log.i(TAG, TAG + "-loadNewsListData-urlParams:" + urlParams);
            NewsListLoader.getInstance().loadArticles(urlParams, new ApiCallback<String>() {
                @Override
                public void onSuccess(String json) {
                    json = StringUtil.cleanJson(json);
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    try {
                        if (!StringUtil.isEmpty(json) && json.contains("list")) {
                            JSONObject jsonObject = new JSONObject(json);
                            String jsonArticle = jsonObject.getString("list");
                            if (!StringUtil.isEmpty(jsonArticle)) {
                                map.put("version", 0 + "");
                                map.put("hasMore", true);
                                map.put("articles", jsonArticle);
                            }

                        }
                    } catch (Exception e) {
                    }
                    // setBusy gets true only if the probed page parses to at least one article; a
                    // failed request passes false and also shows an error.
                    ArrayList<HashMap<String, String>> listArticles = ArticleListParser.parseArticles(map);
                    if (listArticles.size() > 0) {
                        listView.setBusy(true);
                    } else {
                        listView.setBusy(false);
                    }
                }

                @Override
                public void onStart() {

                }

                @Override
                public void onFailure(String errorMessage) {
                    listView.setBusy(false);
                    listView.showError("");
                }
            });
        }
    }

    /**
     * 获取当前栏目的lastDocId
     */
    public int getCachedLastDocId() {
        // Rebuilds the page-0 URL with anchor 0 so that the cache key matches the one used for the
        // first-page request of this column and site.
        String urlParams = ContentApi.buildArticlesUrl(app.apiBaseUrl, column.getColumnId(), 0L, 0, 0, app.getAccount(), column);
        String json = CacheManager.getInstance(ReaderApplication.instance).getString("news_list_" + urlParams + "_siteID_" + ReaderApplication.siteId);
        JSONObject jsonObjectList = null;
        JSONArray array = null;
        int lastDocId = 0;
        try {
            if (!StringUtil.isEmpty(json) && json.contains("list")) {
                jsonObjectList = new JSONObject(json);

                //文章列表
                array = jsonObjectList.getJSONArray("list");
                if (array != null && array.length() > 0) {
                    // Takes fileId from the first cached article, not the last; 0 is returned when
                    // there is no cache, the list is empty or parsing throws.
                    lastDocId = array.getJSONObject(0).getInt("fileId");
                }
            }
        } catch (Exception e) {
        }
        return lastDocId;
    }

    public void loadLiveNotice(String siteUrl, String currentSite) {
        // liveView must be set through setLiveView beforehand; a failure passes null to
        // showLiveNotices, and an empty body or a null parse result makes no call.
        String requestUrl = siteUrl + "liveComing?siteID=" + currentSite;
        NewsListLoader.getInstance().loadArticles(requestUrl, new ApiCallback<String>() {
            @Override
            public void onSuccess(String json) {
                if (!StringUtil.isEmpty(json)) {
                    LiveNotivceModel.LiveNotivceResponse mLiveNotivceResponse = JsonUtils.fromJson(json, LiveNotivceModel.LiveNotivceResponse.class);
                    if (mLiveNotivceResponse != null)
                        liveView.showLiveNotices((ArrayList) mLiveNotivceResponse.list);
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                liveView.showLiveNotices(null);
            }

            @Override
            public void onStart() {
            }
        });
    }

}
