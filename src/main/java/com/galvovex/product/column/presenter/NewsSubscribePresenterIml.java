/*
 * Fetches subscribable columns and their embedded content for a subscription screen, and sends
 * subscribe and unsubscribe requests. start records whether the network is reachable and calls
 * loadColumnList. That method parses the columns and each column's content list, shows them, then
 * fetches every insert module and shows the modules once all of them have data. loadMoreColumns
 * and refreshColumns share loadColumnsById and differ only in the loadMore flag, which is read
 * when the response arrives. searchColumns and the two subscription calls are separate requests
 * whose results go straight to their view, with server replies flattened into string maps.
 */
package com.galvovex.product.column.presenter;

import android.content.Context;
import android.util.Log;

import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.network.api.NewsListLoader;
import com.galvovex.product.network.api.SubscribeApi;
import com.galvovex.product.network.api.SubscribeNewsLoader;
import com.galvovex.product.column.view.ColumnLoadView;
import com.galvovex.product.column.view.ColumnSearchView;
import com.galvovex.product.column.view.ItemClickListener;
import com.galvovex.product.column.view.ModuleView;
import com.galvovex.product.digital.callback.ApiCallback;
import com.galvovex.product.home.bean.InsertModuleBean;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.util.JsonUtils;
import com.galvovex.product.util.StringUtil;
import com.galvovex.product.welcome.beans.ColumnsResponse;
import com.galvovex.product.welcome.presenter.BasePresenter;
import com.galvovex.product.widget.ListViewOfNews;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Presenter for the subscription screens. Each load path uses its own view, set separately:
 * loadColumnSearchResults uses searchView, loadColumnsById uses columnView and the subscribe calls use
 * subscribeView. loadColumnList uses presenterView, which only the six-argument constructor sets.
 */
public class NewsSubscribePresenterIml implements BasePresenter {
    private ReaderApplication app;
    private String logTag = "NewsSubScribePresenterIml";
    private Context context;
    private ItemClickListener subscribeView;
    private ColumnLoadView columnView;
    private ColumnSearchView searchView;
    /**
     * Stays "-1" when the two-argument constructor is used; only loadColumnList puts it into a
     * URL.
     */
    private String parentColumnId = "-1";
    /**
     * Told onRefreshComplete when a column-list load finishes; only attachListView sets it.
     */
    private ListViewOfNews listView;
    /**
     * Set by start from the network check and passed to the loader in loadColumnList; false until
     * start runs.
     */
    private boolean offline;
    private boolean listViewAttached = false;
    /**
     * Read by the callbacks of loadColumnsById when they run, not when the request is made, so the
     * latest setter decides where a response goes.
     */
    private boolean loadMore = false;
    /**
     * Replaced by each successful parse in loadColumnList and read by every ModuleLoadCallback to
     * decide whether all modules have data.
     */
    private ArrayList<InsertModuleBean> insertModules = null;
    private ModuleView presenterView;
    private int columnType;
    private String categoryId;


    /**
     * Keyword search of the subscribe columns under columnId (getSubcribeCols with key).
     */
    private void loadColumnSearchResults(String keyword, int columnId) {

        // Searches the subscribe columns under columnId for keyword; results go to searchView
        // only.
        String subUrl = SubscribeApi.buildSubscribeColsUrl(keyword, columnId);
        // The reply is expected to be a JSON array of flat objects.
        ApiCallback<String> subCallback = new ApiCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                // Each array element becomes a map of key to value.toString(), so nested values
                // arrive as JSON text. Any parse exception clears the list, so a partly read reply
                // yields no results rather than a partial list.
                ArrayList<HashMap<String, String>> subscribeList = new ArrayList<HashMap<String, String>>();
                try {
                    if (!StringUtils.isBlank(result)) {
                        JSONArray array = new JSONArray(result);
                        for (int i = 0; i < array.length(); i++) {
                            HashMap<String, String> contentMap = new HashMap<String, String>();
                            JSONObject jsonObject = (JSONObject) array.get(i);
                            Iterator<String> iterator = jsonObject.keys();
                            while (iterator.hasNext()) {
                                String key = iterator.next().toString();
                                String value = jsonObject.get(key).toString();
                                contentMap.put(key, value);
                            }
                            subscribeList.add(contentMap);
                        }
                    } else {
                        subscribeList.clear();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    subscribeList.clear();
                }
                ArrayList<Column> searchList;
                // parseColumnMaps needs numeric columnId and topCount strings in every map.
                if (subscribeList.size() > 0) {
                    searchList = parseColumnMaps(subscribeList);
                    searchView.showSearchResults(searchList);
                } else {
                    // An empty result passes null, not an empty list, to showSearchResults, so the
                    // view must accept null.
                    searchView.showMessage("没有数据");
                    searchView.showSearchResults(null);
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                searchView.showMessage("");
                searchView.showSearchResults(null);
            }
        };
        /**开始加载**/
        SubscribeNewsLoader.getInstance().loadUrl(subUrl, subCallback);
    }

    @Override
    public void start() {
        // Needs presenterView, so this presenter must have been built with the six-argument
        // constructor.
        presenterView.hideLoading();

        // The flag is refreshed on every start, so loadColumnList hands the loader the current
        // network state.
        if (InfoHelper.checkNetWork(context)) {
            offline = false;
        } else {
            offline = true;
        }

        loadColumnList();
    }


    public NewsSubscribePresenterIml(Context context, ModuleView presenterView, int columnType, String categoryId, String parentColumnId, ReaderApplication app) {
        super();
        this.context = context;
        this.presenterView = presenterView;
        this.columnType = columnType;
        this.categoryId = categoryId;
        this.parentColumnId = parentColumnId;
        this.app = app;
    }


    public NewsSubscribePresenterIml(Context context, ReaderApplication app) {
        super();
        this.context = context;
        this.app = app;
    }


    public void setSubscribeView(ItemClickListener subscribeView) {
        this.subscribeView = subscribeView;
    }

    public void setSearchView(ColumnSearchView searchView) {
        this.searchView = searchView;
    }

    public void setColumnView(ColumnLoadView columnView) {
        this.columnView = columnView;
    }

    /**
     * Clearing loadMore sends the response to showColumns; loadColumnsById also calls this with
     * the first column of a "more" result.
     */
    public void refreshColumns(int columnId) {
        loadMore = false;
        this.loadColumnsById(columnId);
    }

    private void loadColumnList() {
        // columns and mapModuleCaches are filled by the callback; mapModuleCaches keeps each
        // column's raw "list" JSON, keyed by columnId, until it is parsed below.
        final ArrayList<Column> columns = new ArrayList<Column>();
        // 嵌入自定义模块数据内容
        final HashMap<Integer, Object> mapModuleCaches;

        mapModuleCaches = new HashMap<Integer, Object>();
        HashMap<Integer, ArrayList<HashMap<String, String>>> mapColumnContents;
        mapColumnContents = new HashMap<Integer, ArrayList<HashMap<String, String>>>();

        String listUrl = SubscribeApi.buildSubscribeUrl(app.apiBaseUrl, ReaderApplication.siteId, parentColumnId, categoryId, columnType);

        ApiCallback<String> callback = new ApiCallback<String>() {
            @Override
            public void onStart() {
                /**正在加载**/
                presenterView.hideLoading();
            }

            @Override
            public void onSuccess(String result) {
                // The reply must be a JSON object with a "list" array; "modules" is optional.
                result = StringUtil.cleanJson(result);
                try {

                    if (!StringUtils.isBlank(result)) {
                        JSONObject jsonObject = new JSONObject(result);
                        String dataStr = jsonObject.getString("list");
                        JSONArray jsonArray = new JSONArray(dataStr);
                        Type type = new TypeToken<ArrayList<InsertModuleBean>>() {
                        }.getType();
                        String insertData = jsonObject.optString("modules");
                        // A missing "modules" key gives an empty string, which Gson turns into
                        // null, and that null leads to showInsertModules(null) below.
                        insertModules = new Gson().fromJson(insertData, type);
                        int size = jsonArray.length();
                        /**判断是否有数据**/
                        if (size != 0) {
                            // Each item holds a "column" object and its own "list" array.
                            // columnId, columnName and topCount are required; the other fields
                            // fall back to defaults, and columnType and columnStyle are stored as
                            // strings of their integer values, so columnStyle 205 becomes "205".
                            // An exception stops the loop but keeps the columns already added.
                            for (int i = 0; i < size; i++) {
                                JSONObject jsonItem = (JSONObject) jsonArray.get(i);
                                JSONObject jsonLeftObject = (JSONObject) jsonItem.get("column");
                                Column column = new Column();
                                column.setColumnId(jsonLeftObject.getInt("columnId"));
                                column.setColumnName(jsonLeftObject.getString("columnName"));
                                column.setColumnImgUrl(jsonLeftObject.optString("phoneIcon", ""));
                                column.setPadIcon(jsonLeftObject.optString("padIcon", ""));
                                column.setLinkUrl(jsonLeftObject.optString("linkUrl", ""));
                                column.setColumnTopNum(jsonLeftObject.getInt("topCount"));
                                column.setColumnType(String.valueOf(jsonLeftObject.optInt("columnType", 0)));
                                column.setColumnStyle(String.valueOf(jsonLeftObject.optInt("columnStyle", 0)));
                                column.setColumnValue(jsonLeftObject.optString("columnvalue", ""));
                                column.setNoShowcolumn(jsonLeftObject.optBoolean("noShowcolumn", false));
                                column.setForbidden(jsonLeftObject.optBoolean("isForbidden", false));
                                column.setDescription(jsonLeftObject.optString("description", ""));
                                column.setFullNodeName(jsonLeftObject.optString("casNames", ""));
                                column.setRssCount(jsonLeftObject.optInt("rssCount", 0));

                                columns.add(column);
                                int columnId = jsonLeftObject.getInt("columnId");
                                String jsonString = jsonItem.getString("list");
                                mapModuleCaches.put(columnId, jsonString);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The column list is shown even when parsing failed, possibly empty.
                presenterView.showColumnList(columns);
                // Module content is built for the first app.recommendColumns.size() columns, so
                // columns must hold at least that many entries.
                if (columns != null && columns.size() > 0 && mapModuleCaches != null) {
                    int columnSize = app.recommendColumns.size();
                    for (int i = 0; i < columnSize; i++) {
                        Column column = columns.get(i);
                        if (column != null) {
                            int columnId = column.getColumnId();
                            ArrayList<HashMap<String, String>> contentMaps = null;
                            // 获取模块数据
                            contentMaps = getColumnMapsFromCache(mapModuleCaches, columnId);
                            mapColumnContents.put(columnId, contentMaps);
                        }
                    }
                }
                presenterView.showModuleGroups(mapColumnContents);
                // When modules exist, the refresh completes later in ModuleLoadCallback; without
                // them it completes here, guarded by a null check on listView rather than by
                // listViewAttached.
                if (insertModules != null && insertModules.size() > 0) {
                    loadInsertModules(insertModules);
                } else {
                    presenterView.showInsertModules(null);
                    if (listView != null) {
                        listView.onRefreshComplete();
                    }
                }

                presenterView.showLoading();
            }

            @Override
            public void onFailure(String errorMsg) {
                // On failure the view gets an empty column list, and module groups and insert
                // modules are not updated.
                presenterView.showLoading();
                presenterView.showMessage("");
                presenterView.showColumnList(columns);
            }
        };
        /**开始加载**/
        SubscribeNewsLoader.getInstance().loadSubscribeNewsList(offline, listUrl, callback);
    }


    /**
     * Issues one request per module in list order, each with its own ModuleLoadCallback.
     */
    private void loadInsertModules(ArrayList<InsertModuleBean> lists) {
        // 模块栏目加载
        for (InsertModuleBean module : lists) {
            // The module URL is apiBaseUrl + "moduleView?id=<moduleID>", plus "&userID=<uid>" when
            // an account exists. For id 12 and uid 7 it ends "moduleView?id=12&userID=7".
            StringBuffer buffer = new StringBuffer();
            buffer.append(app.apiBaseUrl);
            buffer.append("moduleView");
            buffer.append("?id=");
            buffer.append(module.moduleID);
            // The user id is added only when getAccount returns an account.
            Account account = ReaderApplication.getInstance().getAccount();
            if (account != null) {
                buffer.append("&userID=");
                buffer.append(account.getMember().getUid());
            }

            String moduleUrl = buffer.toString();

            ModuleLoadCallback callback = new ModuleLoadCallback(module);
            NewsListLoader.getInstance().loadInsertModule(moduleUrl, module, callback);
        }
    }

    /**
     * 按栏目ID加载栏目列表
     */
    private void loadColumnsById(int columnValue) {
        // Starts empty and stays empty when parsing finds nothing or the request fails, so the
        // view gets a list in every outcome.
        final ArrayList<Column> columns = new ArrayList<Column>();
        String subPopularUrl = SubscribeApi.buildColumnsUrl(columnValue);
        /**开始加载**/
        SubscribeNewsLoader.getInstance().loadData(subPopularUrl, new ApiCallback<String>() {

            @Override
            public void onSuccess(String result) {
                ColumnsResponse columnsResponse = JsonUtils.fromJson(result, ColumnsResponse.class);
                if (columnsResponse != null) {
                    if (columnsResponse.columns != null && columnsResponse.columns.size() > 0) {
                        columns.addAll(columnsResponse.columns);
                    }
                }
                // A "more" load shows its columns and then loads the children of the first one
                // with loadMore cleared. For example, loadMoreColumns(10) returning columns 21 and
                // 22 shows both through showMoreColumns, then loadColumnsById(21) delivers the
                // children of 21 through showColumns.
                if (loadMore) {
                    columnView.showMoreColumns(columns);
                    if (columns != null && columns.size() > 0) {
                        int theColumnId = columns.get(0).getColumnId();
                        refreshColumns(theColumnId);
                    }
                } else {
                    columnView.showColumns(columns);
                }

            }

            @Override
            public void onStart() {
                // onStart branches on the same flag as the result callbacks.
                if (loadMore) {
                    columnView.hideLoading();
                } else {
                    columnView.showLoadError();
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                columnView.showMessage("");
                if (loadMore) {
                    columnView.showMoreColumns(columns);
                } else {
                    columnView.showColumns(columns);
                }
            }
        });
    }

    /**
     * Parses the raw JSON array stored for columnId into one string map per element and skips
     * empty objects. Any exception ends parsing and returns the maps collected so far.
     */
    private ArrayList<HashMap<String, String>> getColumnMapsFromCache(HashMap<Integer, Object> mapModuleCachedData, int columnId) {
        ArrayList<HashMap<String, String>> lists = new ArrayList<HashMap<String, String>>();
        if (mapModuleCachedData != null) {

            try {
                JSONArray dataArray = new JSONArray((String) mapModuleCachedData.get(columnId));
                if (dataArray.length() > 0) {
                    int count = dataArray.length();
                    for (int j = 0; j < count; j++) {
                        // Each element is reparsed from its toString, so an element that is not an
                        // object throws and stops parsing.
                        JSONObject jsonObject = new JSONObject(dataArray.get(j).toString());
                        HashMap<String, String> map = new HashMap<String, String>();
                        Iterator<String> iterator = jsonObject.keys();
                        while (iterator.hasNext()) {
                            String key = iterator.next().toString();
                            String value = jsonObject.get(key).toString();
                            map.put(key, value);
                        }
                        if (map.size() > 0) {
                            lists.add(map);
                        }
                    }
                }
            } catch (Exception e) {
                e.getStackTrace();
                e.getMessage();
            }
        }
        return lists;
    }

    /**
     * Reloads the column list so the refresh of the attached list view can be completed when
     * loading ends.
     */
    public void attachListView(ListViewOfNews listView) {
        this.listView = listView;
        this.listViewAttached = true;
        loadColumnList();
    }

    /**
     * Posts a subscription with the device's longitude, latitude and city to apiBaseUrl +
     * "topicSub". The listener always receives onSubscribeResult with tag "Add", on success and failure
     * alike.
     */
    public void subscribeColumn(Column column, String userId, String userName, String device) {
        HashMap<String, String> paramMap = new HashMap<String, String>();
        final HashMap<String, String> resultMap = new HashMap<String, String>();
        String subscribeUrl = app.apiBaseUrl + "topicSub";
        // Longitude, latitude and city are read from app.locationUtil at call time.
        paramMap = SubscribeApi.buildParamsWithLocation(ReaderApplication.siteId + "", column.getColumnId(), String.valueOf(app.locationUtil.getLongitude()), String.valueOf(app.locationUtil.getLatitude())
                , app.locationUtil.getCity(), userId, userName, device);
        ApiCallback<String> callback = new ApiCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.i(logTag, "Add==onSuccess: result" + result);
                // A bare "true" or "false" reply becomes a single "success" entry; any other reply
                // is read as a JSON object whose entries are all copied as strings. A parse
                // failure leaves resultMap with whatever was copied before it.
                try {
                    if (result.equals("true")) {
                        resultMap.put("success", "true");
                    } else if (result.equals("false")) {
                        resultMap.put("success", "false");
                    } else {
                        JSONObject jsonObject = new JSONObject(result);
                        //获得所有的key
                        Iterator<String> it = jsonObject.keys();
                        while (it.hasNext()) {
                            String key = it.next().toString();
                            String value = jsonObject.get(key).toString();
                            resultMap.put(key, value);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                subscribeView.onSubscribeResult("Add", column, resultMap);
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFailure(String errorMsg) {
                if (presenterView != null) {
                    presenterView.showMessage("");
                }
                // resultMap is still empty here, so the listener sees a failure as an empty map.
                subscribeView.onSubscribeResult("Add", column, resultMap);
            }
        };

        SubscribeNewsLoader.getInstance().loadWithParams(subscribeUrl, paramMap, callback);
    }


    /**
     * Works like subscribeColumn against apiBaseUrl + "topicSubCancel", without location, and
     * reports with tag "Cancle"; on failure the listener receives an empty map.
     */
    public void unsubscribeColumn(Column column, String userId, String device) {
        HashMap<String, String> paramMap = new HashMap<String, String>();
        final HashMap<String, String> resultMap = new HashMap<String, String>();
        String cancelUrl = app.apiBaseUrl + "topicSubCancel";
        paramMap = SubscribeApi.buildParams(ReaderApplication.siteId + "", column.getColumnId(), userId, device);
        ApiCallback<String> callback = new ApiCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i(logTag, "Cancel==onSuccess: result:" + result);
                try {
                    if (result.equals("true")) {
                        resultMap.put("success", "true");
                    } else if (result.equals("false")) {
                        resultMap.put("success", "false");
                    } else {
                        JSONObject jsonObject = new JSONObject(result);
                        //获得所有的key
                        Iterator<String> it = jsonObject.keys();
                        while (it.hasNext()) {
                            String key = it.next().toString();
                            String value = jsonObject.get(key).toString();
                            resultMap.put(key, value);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                subscribeView.onSubscribeResult("Cancle", column, resultMap);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(String errorMsg) {
                if (presenterView != null) {
                    presenterView.showMessage("");
                }
                subscribeView.onSubscribeResult("Cancle", column, resultMap);
            }
        };
        SubscribeNewsLoader.getInstance().loadWithParams(cancelUrl, paramMap, callback);
    }

    /**
     * Per-module callback of loadInsertModules. It checks the shared insertModules rather than its
     * own result, so the modules are shown only when a callback finds the data of every module
     * non-null.
     */
    class ModuleLoadCallback implements ApiCallback<InsertModuleBean> {
        public ModuleLoadCallback(InsertModuleBean moduleData) {
            super();
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(InsertModuleBean result) {
            // A module whose data stays null keeps this check failing, so the modules are not
            // shown and the list refresh is not completed from here.
            boolean loaded = true;
            // 检测所有栏目是否已加载
            for (InsertModuleBean module : insertModules) {
                if (module.data == null) {
                    loaded = false;
                    break;
                }
            }
            if (loaded) {
                // 模块数据显示
                presenterView.showInsertModules(insertModules);
                presenterView.showLoading();
                // Guarded by listViewAttached, which attachListView sets together with listView.
                if (listViewAttached) {
                    listView.onRefreshComplete();
                }
            }
        }

        @Override
        public void onFailure(InsertModuleBean errorMsg) {

        }

    }

    /**
     * Setting loadMore sends the response to showMoreColumns and chains a refresh of its first
     * column.
     */
    public void loadMoreColumns(int columnId) {
        loadMore = true;
        this.loadColumnsById(columnId);
    }

    /**
     * Builds Columns from the maps of a search reply. columnId and topCount go through
     * Integer.parseInt, which throws NumberFormatException when a key is absent or not numeric.
     * columnType and columnStyle are set only when non-blank, and fullNodeName is filled from
     * columnName.
     */
    private ArrayList<Column> parseColumnMaps(ArrayList<HashMap<String, String>> subscribeColumns) {
        ArrayList<Column> columns = new ArrayList<Column>();
        if (subscribeColumns != null && subscribeColumns.size() > 0) {
            int length = subscribeColumns.size();
            for (int i = 0; i < length; i++) {
                Column column = new Column();
                HashMap<String, String> map = subscribeColumns.get(i);
                if (map != null) {
                    column.setColumnId(Integer.parseInt(map.get("columnId")));
                    column.setColumnName(map.get("columnName"));
                    column.setColumnImgUrl(map.get("phoneIcon"));
                    column.setPadIcon(map.get("padIcon"));
                    column.setLinkUrl(map.get("linkUrl"));
                    column.setColumnTopNum(Integer.parseInt(map.get("topCount")));
                    if (!StringUtils.isBlank((map.get("columnType")))) {
                        column.setColumnType(map.get("columnType"));
                    }
                    if (!StringUtils.isBlank((map.get("columnStyle")))) {
                        column.setColumnStyle(map.get("columnStyle"));
                    }

                    column.setColumnValue(map.get("columnvalue"));
                    // Boolean.parseBoolean gives false for anything but "true" in any letter case,
                    // including a missing key.
                    column.setForbidden(Boolean.parseBoolean(map.get("isForbidden")));
                    column.setDescription(map.get("description"));
                    column.setFullNodeName(map.get("columnName"));
                    columns.add(column);
                }
            }
        }
        return columns;
    }

    /**
     * keyword and columnId go into the subscribe-columns URL as key and colID.
     */
    public void searchColumns(String keyword, int columnId) {
        loadColumnSearchResults(keyword, columnId);
    }
}
