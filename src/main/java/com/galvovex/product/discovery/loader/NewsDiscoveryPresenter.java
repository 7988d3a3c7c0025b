/*
 * Loads discovery content through NewsRepository and pushes each reply to a view. start and
 * attachListView run loadColumns, which fills the topic view with hot columns and a map from
 * column id to flattened item maps. refreshColumns and loadMoreColumns run requestColumns for the
 * column view, and loadNews runs fetchNews for the search view. The two subscription methods post
 * to endpoints under app.apiBaseUrl and report through subscribeCallback. The shared fields
 * loadMore, noNetwork and listViewAttached are set by the public methods and read later inside
 * asynchronous callbacks.
 */
package com.galvovex.product.discovery.loader;

import android.content.Context;
import android.util.Log;

import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.digital.callback.ApiCallback;
import com.galvovex.product.discovery.view.ColumnSearchView;
import com.galvovex.product.discovery.view.DiscoveryColumnView;
import com.galvovex.product.discovery.view.DiscoveryScrollCallback;
import com.galvovex.product.discovery.view.DiscoveryTopicView;
import com.galvovex.product.api2.NewsApi;
import com.galvovex.product.api2.NewsRepository;
import com.galvovex.product.util.JsonUtils;
import com.galvovex.product.util.StringUtil;
import com.galvovex.product.welcome.beans.ColumnsResponse;
import com.galvovex.product.welcome.presenter.BasePresenter;
import com.galvovex.product.widget.ListViewOfNews;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Feeds several optional views, each set by a constructor or setter. Each request path reports
 * only to its own views, so those views must be set before the path runs: fetchNews uses
 * searchView, requestColumns uses columnView, loadColumns uses topicView, and the subscription
 * calls use subscribeCallback and topicView.
 */
public class NewsDiscoveryPresenter implements BasePresenter {
    /**
     * Supplies apiBaseUrl for every built URL, recommendColumns to limit how many columns get item
     * lists, and locationUtil for the add-subscription parameters.
     */
    private ReaderApplication app;
    private Context context;
    private DiscoveryTopicView topicView;
    private DiscoveryColumnView columnView;
    private ColumnSearchView searchView;
    private ListViewOfNews listView;
    /**
     * pageNum, channelId and defaultColumnId are set only by the six-argument constructor. With
     * the two-argument one, buildSubscribeUrl receives 0, null and "-1".
     */
    private int pageNum;
    private String channelId;
    private String logTag = "NewsDiscoveryPresenterIml";
    private String defaultColumnId = "-1";
    /**
     * Becomes true only in attachListView and is never cleared. It guards the
     * listView.onRefreshComplete calls in both loadColumns callbacks.
     */
    private boolean listViewAttached = false;
    private DiscoveryScrollCallback subscribeCallback;
    /**
     * Set by start just before loadColumns and passed as the first argument to loadNewsList. If
     * attachListView runs loadColumns before start, it is still false.
     */
    private boolean noNetwork;
    /**
     * Read when a requestColumns callback runs, not when the request is sent. A call that changes
     * it before the reply arrives therefore changes which view method receives that reply.
     */
    private boolean loadMore = false;


    /**
     * Leaves topicView null. start, loadColumns and the subscription failure paths all call it, so
     * those need the six-argument constructor.
     */
    public NewsDiscoveryPresenter(Context context, ReaderApplication mApplication) {
        this.context = context;
        this.app = mApplication;
    }

    /**
     * Clears loadMore before the request, so the reply goes to showColumns rather than
     * showSearchResult.
     */
    public void refreshColumns(int columnId) {
        loadMore=false;
        requestColumns(columnId);
    }

    @Override
    public void start() {
        // Loading is shown before the network check. The loadNewsList onStart callback may show it
        // again.
        topicView.showLoading();
        // The result must be stored before loadColumns, which reads noNetwork when building its
        // request.
        if (InfoHelper.checkNetWork(context)) {
            noNetwork = false;

        } else {
            noNetwork = true;
        }
        loadColumns();
    }
    /**
     * Each array element is flattened into a string map, with nested values kept as their JSON
     * text. A blank body or a parse error clears the list, which is then shown as the error text
     * and an empty result, including items already parsed.
     */
    private void fetchNews(String keyword, int columnId) {
        String url = NewsApi.buildSubscribedColumnsUrl(keyword, columnId);
        NewsRepository.getInstance().requestColumns(url, new ApiCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ArrayList<HashMap<String,String>> news = new ArrayList<HashMap<String,String>>();
                try {
                    if(!StringUtils.isBlank(result)) {
                        JSONArray array = new JSONArray(result);
                        for(int i=0;i<array.length();i++) {
                            HashMap<String,String> map = new HashMap<String,String>();
                            // An element that is not an object throws ClassCastException. The
                            // catch below then discards every element, including those already
                            // parsed.
                            JSONObject obj = (JSONObject)array.get(i);
                            Iterator keys = obj.keys();
                            String s;
                            while(keys.hasNext()) {
                                s = keys.next().toString();
                                // toString keeps nested objects and arrays as JSON text and
                                // numbers as decimal text. For example,
                                // {"columnId":12,"tags":["a"]} becomes columnId→"12" and
                                // tags→"[\"a\"]".
                                map.put(s, obj.get(s).toString());
                            }
                            news.add(map);
                        }
                    }else{
                        news.clear();
                    }
                }catch(Exception e) {
                    e.printStackTrace();
                    news.clear();
                }
                if (news.size()>0){
                    // toColumns runs outside the try, so each element must carry numeric columnId
                    // and topCount text for Integer.parseInt to accept. A reply of "[]" skips this
                    // branch and shows the error instead.
                    ArrayList<Column> columns =toColumns(news);
                    searchView.showSearchColumns(columns);
                }else{
                    // The same fixed message is shown both for a blank body and for a parse
                    // failure.
                    searchView.showError("没有数据");
                    searchView.showSearchColumns(null);
                }

            }

            @Override
            public void onFailure(String result) {
                // The view receives an empty error message and then null columns, so showSearchColumns
                // must accept null.
                searchView.showError("");
                searchView.showSearchColumns(null);
            }

            @Override
            public void onStart() {
            }
        });
    }
    public void setSubscribeCallback(DiscoveryScrollCallback subscribeCallback){
        this.subscribeCallback = subscribeCallback;
    }

    public void setColumnView(DiscoveryColumnView columnView) {
        this.columnView = columnView;
    }

    public void setSearchView(ColumnSearchView searchView) {
        // Must be called before loadNews, since both fetchNews callbacks report only to
        // searchView.
        this.searchView = searchView;
    }
    /**
     * Expects a JSON array after cleanJson, each element holding a "column" object and a
     * "list" string. columnId and topCount are read with getInt, so a missing one throws and stops
     * parsing. Columns added before that point are kept.
     */
    private void loadColumns() {

        // These collections are created per call and filled only by onSuccess. onFailure therefore
        // always shows an empty result.
        final ArrayList<Column> result=new ArrayList<>();
        final HashMap<Integer, Object> listResult = new HashMap<>();

        final HashMap<Integer, ArrayList<HashMap<String, String>>> modifiedResult = new HashMap<>();

        String url = NewsApi.buildSubscribeUrl(app.apiBaseUrl, ReaderApplication.siteId,defaultColumnId,channelId,pageNum);

        NewsRepository.getInstance().loadNewsList(noNetwork, url, new ApiCallback<String>() {
            @Override
            public void onSuccess(String res) {

                // Cleaning happens before the blank check, so a body that cleanJson empties is
                // treated like no data.
                res= StringUtil.cleanJson(res);

                try {
                    if(!StringUtils.isBlank(res)) {
                        JSONArray resultArray = new JSONArray(res);
                        Column column = null;
                        int listSize = resultArray.length();
                        if (listSize != 0) {
                            for (int i =0; i <listSize; i ++) {
                                JSONObject combinedTopic = (JSONObject)resultArray.get(i);
                                // A missing "column" key makes get throw a JSONException, which
                                // the catch below swallows. Every column parsed earlier stays in
                                // result.
                                JSONObject topic = (JSONObject)combinedTopic.get("column");
                                column = new Column();
                                column.setColumnId(topic.getInt("columnId"));
                                column.setColumnName(topic.getString("columnName"));
                                column.setPhoneIcon(topic.optString("phoneIcon",""));
                                column.setPadIcon(topic.optString("padIcon", ""));
                                column.setLinkUrl(topic.optString("linkUrl", ""));
                                column.setColumnTopNum(topic.getInt("topCount"));
                                // These are read as numbers and stored as strings, so an absent or
                                // non-numeric value becomes "0".
                                column.setColumnType(String.valueOf(topic.optInt("columnType",0)));
                                column.setColumnStyle(String.valueOf(topic.optInt("columnStyle",0)));
                                column.setColumnValue(topic.optString("columnvalue",""));
                                column.setNoShowcolumn(topic.optBoolean("noShowcolumn", false));
                                column.setForbidden(topic.optBoolean("isForbidden", false));
                                column.setDescription(topic.optString("description", ""));
                                column.setFullNodeName(topic.optString("casNames", ""));
                                column.setArtCount(topic.optInt("artCount", 0));
                                column.setRssCount(topic.optInt("rssCount", 0));
                                result.add(column);
                                // columnId is read again to key listResult. If getString("list")
                                // then throws, the column is already in result but has no entry
                                // here. When two elements share a columnId, the later list
                                // replaces the earlier one.
                                int columnId = topic.getInt("columnId");
                                String list = combinedTopic.getString("list");
                                listResult.put(columnId, list);
                            }
                        }
                    }
                }catch(Exception e) {
                    e.printStackTrace();
                }
                // Hot columns are shown before the item lists are built, even when parsing stopped
                // partway.
                topicView.showHotColumns(result);
                if (result != null && result.size() > 0 && listResult != null) {
                    // The loop bound comes from app.recommendColumns, capped at the size of result,
                    // and columns are taken by position.
                    int listSize = Math.min(app.recommendColumns.size(), result.size());
                    // Example: with three recommended columns and five parsed ones, only the first
                    // three columns by position get item lists. The other two get no key in
                    // modifiedResult, and an empty recommendColumns leaves the map empty.
                    for (int i = 0; i < listSize; i++) {
                        Column column = result.get(i);
                        if (column != null) {
                            int columnId = column.getColumnId();
                            ArrayList<HashMap<String, String>> itemList = parseColumnItems(listResult, columnId);
                            modifiedResult.put(columnId, itemList);
                        }
                    }
                }
                // Called after every success, even with an empty map. Loading is hidden only
                // afterwards.
                topicView.showTopicMap(modifiedResult);
                topicView.hideLoading();
                if (listViewAttached) {
                    listView.onRefreshComplete();
                }

            }

            @Override
            public void onStart() {
                topicView.showLoading();
            }

            @Override
            public void onFailure(String res) {
                topicView.hideLoading();
                topicView.showError("");
                // No topic map is sent on failure, only the empty hot-column list.
                topicView.showHotColumns(result);
                if (listViewAttached) {
                    listView.onRefreshComplete();
                }
            }
        });

    }

    private void requestColumns(int num) {
        final ArrayList<Column> result = new ArrayList<Column>();
        String url = NewsApi.buildColumnsUrl(num);
        NewsRepository.getInstance().requestArticles(url, new ApiCallback<String>() {
            @Override
            public void onSuccess(String res) {
                // A null response or a null or empty columns list leaves result empty. The view
                // call below still runs with that empty list.
                ColumnsResponse columnsResponse = JsonUtils.fromJson(res,ColumnsResponse.class);
                if (columnsResponse!=null) {
                    ArrayList<Column> columns = columnsResponse.columns;
                    if (columns!=null&&columns.size()>0){
                        result.addAll((columnsResponse.columns));
                    }
                }
                // Example: loadMoreColumns(5) sets loadMore, and a reply of columns 12 and 30 goes
                // to showSearchResult. refreshColumns(12) then clears loadMore, so its reply goes
                // to showColumns and the chain stops after one extra request.
                if (loadMore) {
                    columnView.showSearchResult(result);
                    if (result != null && result.size() > 0) {
                        // load the columns below the first category
                        int furtherTaskColumnId = result.get(0).getColumnId();
                        refreshColumns(furtherTaskColumnId);
                    }
                }else {
                    columnView.showColumns(result);
                }
            }

            @Override
            public void onStart() {
                // At request start, the load-more mode hides loading, while the refresh mode
                // reports the load as finished.
                if (loadMore) {
                    columnView.hideLoading();
                } else {
                    columnView.onLoadFinished();
                }
            }

            @Override
            public void onFailure(String res) {
                // The error text is empty, and the view chosen by loadMore receives the still
                // empty result.
                columnView.showError("");
                if (loadMore) {
                    columnView.showSearchResult(result);
                } else {
                    columnView.showColumns(result);
                }
            }
        });

    }

    /**
     * The columnId string replaces the "-1" default sent to buildSubscribeUrl. This constructor
     * sets neither columnView, searchView nor subscribeCallback.
     */
    public NewsDiscoveryPresenter(Context context, DiscoveryTopicView topicView, int pageNum
            , String channelId, String columnId, ReaderApplication mApplication) {
        this.context = context;
        this.topicView = topicView;
        this.pageNum = pageNum;
        this.channelId = channelId;
        this.defaultColumnId = columnId;
        this.app = mApplication;
    }
    /**
     * Looks up the list text stored for columnId in loadColumns, parses it as a JSON array and
     * flattens each object the same way fetchNews does. Any exception stops the loop, and the
     * items gathered before it are returned.
     */
    private ArrayList<HashMap<String, String>> parseColumnItems(HashMap<Integer, Object> result,
                                                                int columnId) {
        ArrayList<HashMap<String, String>> modifiedData = new ArrayList<HashMap<String, String>>();

        if (result != null) {
            try{
                JSONArray array = new JSONArray((String) result.get(columnId));
                if (array.length() > 0) {
                    int listSize = array.length();
                    for (int i =0; i <listSize; i ++) {

                        // Each element goes through its text form and is parsed again, so an
                        // element that is not an object throws and ends the loop.
                        JSONObject combinedTopic = new JSONObject(array.get(i).toString());
                        HashMap<String, String> topicItemsMap =new HashMap<>();
                        Iterator keys = combinedTopic.keys();
                        String s;
                        while(keys.hasNext()) {
                            s = keys.next().toString();
                            topicItemsMap.put(s, combinedTopic.get(s).toString());
                        }
                        // Objects without keys are skipped, so {} contributes nothing.
                        if (topicItemsMap.size() > 0) {
                            modifiedData.add(topicItemsMap);
                        }
                    }
                }
            }catch(Exception e){
                // The exception is dropped without logging, and the caller receives the partial
                // list.
                e.getStackTrace();
                e.getMessage();
            }
        }

        return modifiedData;
    }



    /**
     * Starts a fresh load at once. From now on every loadColumns completion, successful or not,
     * also ends the list view's refresh.
     */
    public void attachListView(ListViewOfNews listView) {
        this.listView = listView;
        listViewAttached = true;
        loadColumns();
    }

    /**
     * The reply is either a literal "true" or "false", stored under "success", or a JSON object
     * whose fields are copied as strings. subscribeCallback receives the "Add" tag and the result
     * map after every reply, so it must be set first.
     */
    public void addTopicSubscription(final Column column, String uid, String uName, String device) {
        HashMap<String, String> parsedResult = new HashMap<String, String>();
        final HashMap<String, String> result = new HashMap<String, String>();
        String url = app.apiBaseUrl + "topicSub";
        // Site id, latitude and longitude are turned into strings by concatenation with "".
        // Address, user and device values are passed as given.
        HashMap<String, String> params = NewsApi.buildSubscribeParams(ReaderApplication.siteId + "", column.getColumnId(), app.locationUtil.getLatitude() + "",
                app.locationUtil.getLongitude() + "", app.locationUtil.getAddress(), uid, uName, device);

        NewsRepository.getInstance().postRequest(url, params, new ApiCallback<String>() {
            @Override
            public void onStart() {}
            @Override
            public void onSuccess(String res) {
                Log.i(logTag, "Add==onSuccess: result" + res);

                try {
                    // A null reply throws here inside the try, so the callback still runs with an
                    // empty map.
                    if (res.equals("true")) {
                        result.put("success", "true");
                    } else if (res.equals("false")) {
                        result.put("success", "false");
                    } else {
                        JSONObject resultObj = new JSONObject(res);
                        Iterator keys = resultObj.keys();
                        String s;
                        while (keys.hasNext()) {
                            s = keys.next().toString();
                            result.put(s, resultObj.get(s).toString());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs even after a parse error. The map then holds only the keys copied before
                // the failure.
                subscribeCallback.onSubscribeResult("Add", column, result);
            }
            @Override
            public void onFailure(String res) {
                // Failure also reports through topicView, so it must be set, even for a
                // presenter built with the two-argument constructor.
                topicView.showError("");
                // The map is always empty here because only onSuccess fills it.
                subscribeCallback.onSubscribeResult("Add", column, result);
            }

        });

    }

    /**
     * Same flow as addTopicSubscription, but it posts to "topicSubCancel" with no location or user
     * name. Results are reported under the "Cancle" tag.
     */
    public void cancelTopicSubscription(final Column column, String uid, String device) {
        HashMap<String, String> parsedResult = new HashMap<String, String>();
        final HashMap<String, String> result = new HashMap<String, String>();

        String url = app.apiBaseUrl + "topicSubCancel";
        HashMap<String, String> params = NewsApi.buildUserParams(ReaderApplication.siteId + "", column.getColumnId(), uid, device);
        NewsRepository.getInstance().postRequest(url, params, new ApiCallback<String>() {
            @Override
            public void onStart() {}
            @Override
            public void onSuccess(String res) {
                Log.i(logTag, "Cancel==onSuccess: result:" + res);
                try {
                    if (res.equals("true")) {
                        result.put("success", "true");
                    } else if (res.equals("false")) {
                        result.put("success", "false");
                    } else {
                        JSONObject resultObj = new JSONObject(res);
                        Iterator keys = resultObj.keys();
                        String s;
                        while (keys.hasNext()) {
                            s = keys.next().toString();
                            result.put(s, resultObj.get(s).toString());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // "Cancle" is the tag the callback receives for cancellations, distinct from
                // "Add".
                subscribeCallback.onSubscribeResult("Cancle", column, result);
            }

            @Override
            public void onFailure(String res) {
                // Needs topicView, so a presenter built with only a context and application cannot
                // report this failure.
                topicView.showError("");
                subscribeCallback.onSubscribeResult("Cancle", column, result);
            }
        });

    }
    /**
     * Sets loadMore, so the reply goes to showSearchResult and then triggers a load of the first
     * category's columns.
     */
    public void loadMoreColumns(int num) {
        loadMore = true;
        requestColumns(num);
    }

    /**
     * Builds columns from fetchNews's string maps. Unlike loadColumns, phoneIcon goes to
     * setColumnImgUrl, and the full node name comes from columnName. Null maps are skipped.
     */
    private ArrayList<Column> toColumns(ArrayList<HashMap<String, String>> serverResults) {
        ArrayList<Column> modifiedData = new ArrayList<Column>();
        if (serverResults != null  && serverResults.size() > 0) {
            int listSize = serverResults.size();
            for (int i = 0; i < listSize; i++) {
                Column topic = new Column();
                HashMap<String, String> map = serverResults.get(i);
                if (map != null) {
                    // Values are the toString of JSON values, so 12 arrives as "12" and parses. A
                    // missing key, or 12.5 arriving as "12.5", makes parseInt throw
                    // NumberFormatException.
                    topic.setColumnId(Integer.parseInt(map.get("columnId")));
                    topic.setColumnName(map.get("columnName"));
                    topic.setColumnImgUrl(map.get("phoneIcon"));
                    topic.setPadIcon(map.get("padIcon"));
                    topic.setLinkUrl(map.get("linkUrl"));
                    topic.setColumnTopNum(Integer.parseInt(map.get("topCount")));
                    // A blank or missing type or style leaves the Column's own default in place.
                    if (!StringUtils.isBlank(map.get("columnType"))){
                        topic.setColumnType(map.get("columnType"));
                    }
                    if (!StringUtils.isBlank(map.get("columnStyle"))){
                        topic.setColumnStyle(map.get("columnStyle"));
                    }
                    topic.setColumnValue(map.get("columnvalue"));
                    // Only "true", in any letter case, gives true. A missing key or any other text
                    // gives false.
                    topic.setForbidden(Boolean.parseBoolean(map.get("isForbidden")));
                    topic.setDescription(map.get("description"));
                    topic.setFullNodeName(map.get("columnName"));
                    modifiedData.add(topic);
                }
            }
        }

        return modifiedData;
    }
    /**
     * Searches the columns under columnId for keyword.
     */
    public void loadNews(String keyword, int columnId) {
        // searchView must be set before this call, since fetchNews reports only to it.
        fetchNews(keyword, columnId);
    }
}
