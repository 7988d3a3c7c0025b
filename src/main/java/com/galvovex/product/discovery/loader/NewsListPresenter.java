/*
 * Drives a discovery column screen: it fetches pages of articles, shows or appends them in the
 * DiscoveryView, and probes whether a following page exists. start requests the first page and,
 * separately, the column detail that holds the article count. loadMore and refresh change the
 * pageIndex and loadingMore state, and that state decides how the next result is shown. Each page
 * is parsed from its "list" field, and the last article's fileId becomes lastDocId. checkHasMore
 * then uses lastDocId to fetch the next page only to set the view's loading indicator. Column
 * style 214 uses recommendation endpoints with a request-parameter map instead of an article URL.
 */
package com.galvovex.product.discovery.loader;

import android.content.Context;
import android.util.Log;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.config.ArticleListParser;
import com.galvovex.product.digital.callback.ApiCallback;
import com.galvovex.product.discovery.view.DiscoveryView;
import com.galvovex.product.network.api.ContentApi;
import com.galvovex.product.network.api.NewsListLoader;
import com.galvovex.product.api2.NewsRepository;
import com.galvovex.product.util.BigDataReporter;
import com.galvovex.product.util.StringUtil;
import com.galvovex.product.welcome.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsListPresenter implements BasePresenter {
    private static final String logTag = "a";
    private DiscoveryView view;
    private ReaderApplication app;
    private Column column;
    private int pageIndex;
    /**
     * Seeded with the docid passed to loadNewsList, then replaced by the fileId of the last parsed
     * article on success.
     */
    public int lastDocId;
    /**
     * Set by loadMore and cleared only by refresh. While it is true, each successful page is
     * appended instead of replacing the list.
     */
    private boolean loadingMore;
    private boolean firstPage;

    public NewsListPresenter(Context context, DiscoveryView view, Column column, int pageIndex, ReaderApplication app) {
        this.view = view;
        this.column = column;
        this.app = app;
    }

    /**
     * The count lives in the callback and starts at 0. If artCount is missing, the JSON fails to
     * parse or the request fails, the view receives 0.
     */
    public void loadArticleCount() { //获取栏目文章数量
        int columnId = column.getColumnId();
        //栏目详情
        String url = ContentApi.buildColumnUrl(app.serverBaseUrl, columnId);
        NewsRepository.getInstance().loadNewsDetail(url, new ApiCallback<String>() {
            int articleCount;
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.has("artCount")) {
                        articleCount = jsonObject.getInt("artCount");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    view.showArticleCount(false, articleCount);
                    return;
                }
                // Called with true only when the JSON was parsed.
                view.showArticleCount(true, articleCount);
            }

            @Override
            public void onFailure(String result) {
                view.showArticleCount(false,articleCount);
            }

            @Override
            public void onStart() {

            }
        });
    }

    @Override
    public void start() {
        // The list request and the count request run independently, and each updates its own part
        // of the view through its own callback.
        view.hideLoading();
        loadNewsList(0, 0, 0);
        loadArticleCount();
    }


    public void refresh() {
        // loadingMore and pageIndex are reset, so the next loadMore starts again after the first
        // page.
        loadingMore = false;
        pageIndex = 0;
        loadNewsList(0, 0, 0);
    }

    //实际加载判断
    public void loadNewsList(int startRecommendCount, int docid, int pageIndex) {
        // Inside this method and its callback, pageIndex is the parameter, which shadows the
        // field. A pending response therefore keeps the page number it was requested with, even if
        // loadMore runs again before it returns.
        Log.i(logTag, logTag + "loadNewsListData--time");
        lastDocId = docid;
        // For style 214, firstPage picks recommendList; for other styles it is passed on to the
        // loader.
        firstPage = pageIndex == 0;
        String urlParams;
        ApiCallback callback = new ApiCallback<String>() {
            @Override
            public void onSuccess(String result) {
                String xmlStr = StringUtil.cleanJson(result);
                HashMap map = new HashMap();

                try {
                    // Any exception below is reported as a failure and no list is shown.
                    if (!StringUtils.isBlank(xmlStr) && xmlStr.contains("list")) {
                        JSONObject jsonObj = new JSONObject(xmlStr);
                        String articleString = jsonObj.getString("list");
                        if (!StringUtils.isBlank(articleString)) {
                            map.put("version", "0");
                            map.put("hasMore", true);
                            map.put("articles", articleString);
                        }
                        // A non-numeric num throws inside the try after articles were already put
                        // into map, so the load is reported as a failure.
                        if (jsonObj.has("num")) {
                            // Example: {"list":"[...]","num":"3"} reports 3 recommendations for
                            // this column name. A value of "0" or below reports nothing.
                            String sRecommendCount = jsonObj.getString("num");
                            int iRecommendCount = Integer.valueOf(sRecommendCount);
                            if (iRecommendCount > 0) {
                                BigDataReporter.getInstance(app).submitRecommendShow(column.getColumnName(), iRecommendCount);//上报服务器返回的推荐统计信息
                            }
                        } else {
                            // recommendCount is added only when num is absent.
                            map.put("recommendCount", "0");
                        }
                    }
                } catch (Exception jsonException) {
                    onFailure(result);
                    return;
                }

                // If the body did not contain "list" or the list was blank, map is empty and none
                // of the version, hasMore or articles keys reach the parser.
                ArrayList<HashMap<String, String>> dataList = ArticleListParser.parseArticles(map);
                    int articleCount = dataList.size();
                if (articleCount > 0) {
                    HashMap<String, String> lastArticle = dataList.get(articleCount - 1);
                    if (lastArticle != null) {
                        if (lastArticle.containsKey("fileId")) {
                            // Example: if the last of 20 parsed articles has fileId "5310",
                            // lastDocId becomes 5310, and both showPage and checkHasMore use it.
                            // With no articles, the incoming docid is kept.
                            lastDocId = Integer.parseInt(lastArticle.get("fileId").toString());
                        }
                    }
                    view.showPage(lastDocId);
                } else {
                    view.showPage(lastDocId);
                }

                checkHasMore(lastDocId, pageIndex);
                Log.i(logTag, logTag + "-loadNewsListData-thisLastdocID:" + lastDocId);
                Log.i(logTag, logTag + "-loadNewsListData-isLoadMore:" + loadingMore);
                // A first or refreshed load replaces the list and then calls showLoading with no
                // argument.
                if (loadingMore) {
                    view.appendList(dataList);
                } else {
                    view.showList(dataList);
                    view.showLoading();
                }
            }

            @Override
            public void onFailure(String result) {
                // The view gets an empty message text, and lastDocId keeps the value set when the
                // request was made.
                view.showLoading();
                view.showMessage("");
            }

            @Override
            public void onStart() {
                // Example: a first or refreshed load calls showFooter(true, false), and a
                // load-more calls showFooter(false, true).
                view.showFooter(loadingMore ? false : true, loadingMore ? true : false);
            }
        };

        // For column style 214, the first page uses recommendList and every later page uses
        // historyRecList, with pageIndex passed in the request params.
        if (column.getColumnStyle().equals(String.valueOf(214))) {
            urlParams = app.apiBaseUrl + (firstPage ? "recommendList" : "historyRecList");
            Log.i(logTag, logTag + "-loadNewsListData-urlParams:" + urlParams);
            NewsListLoader.getInstance().loadNewsListWithParams(firstPage, urlParams,
                    BigDataReporter.getInstance(app).buildRequestParams(column.getFullNodeName(), pageIndex), callback);

        } else {
            // For other styles, the column id, 0, the starting doc id and the page index are all
            // built into the URL.
            urlParams = ContentApi.buildArticlesUrl(app.apiBaseUrl, column.getColumnId(), 0, lastDocId, pageIndex);
            Log.i(logTag, logTag + "-loadNewsListData-urlParams:" + urlParams);
            NewsListLoader.getInstance().loadNewsList(firstPage, urlParams, callback);
        }
    }

    //加载下一页
    public void loadMore(int docid) {
        // The field is incremented before the request, so a second loadMore after start asks for
        // page 2.
        pageIndex++;
        loadingMore = true;
        loadNewsList(0, docid, pageIndex);
    }

    //实际加载判断是否还有更多
    public void checkHasMore(int lastDocID, int pagerCount) {
        // 加载更多
        int columnID = column.getColumnId();
        // Asks for page pagerCount + 1 with the account and column in the URL. Only whether that
        // page has at least one article is used, through showLoading(true) or showLoading(false);
        // the articles themselves are discarded.
        String urlParams = ContentApi.buildArticlesUrl(app.apiBaseUrl, columnID, 0L,
                lastDocID, pagerCount + 1, app.getAccount(), column);
        Log.i(logTag, logTag + "-loadNewsListData-urlParams:" + urlParams);
        NewsListLoader.getInstance().loadArticles(urlParams, new ApiCallback<String>() {
            @Override
            public void onSuccess(String xmlStr) {
                xmlStr = StringUtil.cleanJson(xmlStr);
                HashMap map = new HashMap();
                // Parse errors are ignored here and leave map empty, so a malformed body is
                // treated as having no following page.
                try {
                    if (!StringUtils.isBlank(xmlStr)) {
                        if (xmlStr.contains("list")) {
                            JSONObject jsonObj = new JSONObject(xmlStr);
                            String articleString = jsonObj.getString("list");
                            if (!StringUtils.isBlank(articleString)) {
                                map.put("version", "0");
                                map.put("hasMore", true);
                                map.put("articles", articleString);
                            }
                        }
                    }
                } catch (Exception jsonException) {
                }
                ArrayList<HashMap<String, String>> lastDataList = ArticleListParser.parseArticles(map);
                if (lastDataList.size() > 0) {
                    view.showLoading(true);
                } else {
                    view.showLoading(false);
                }
            }

            @Override
            public void onFailure(String result) {
                // A failed probe is treated like an empty next page, and the view also gets an
                // empty message.
                view.showLoading(false);
                view.showMessage("");
            }

            @Override
            public void onStart() {

            }
        });
    }
}
