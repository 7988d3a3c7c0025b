/*
 * Loads a two-level column tree for a ColumnGroupView and caches each response so the tree can be
 * rebuilt when the network fails. loadColumns fetches the top-level children of a column, stores
 * the raw JSON in CacheManager, shows the children with showQuestionColumns, and then calls
 * loadSubColumns for each one. loadSubColumns fetches that column's children and caches the raw
 * JSON under the same key pattern. It also stores a parsed ColumnsResponse in RequestManager's
 * cache and passes the children to showColumnsAt. A failure in either step rereads the raw JSON
 * cached for that column id and then follows the success path with it.
 */
package com.galvovex.product.column.presenter;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.column.view.ColumnGroupView;
import com.galvovex.product.core.cache.CacheManager;
import com.galvovex.product.digital.callback.ApiCallback;
import com.galvovex.product.network.RequestManager;
import com.galvovex.product.util.JsonUtils;
import com.galvovex.product.util.StringUtil;
import com.galvovex.product.welcome.beans.ColumnsResponse;
import com.galvovex.product.welcome.presenter.BasePresenter;

import java.util.ArrayList;

import retrofit2.Call;

public class ColumnListPresenter2 implements BasePresenter {
    private ColumnGroupView view;
    /**
     * Holds raw JSON under "cache_Service_Column_Id_" + column id + "_siteID_" + siteId. Both
     * request methods fetch the children of the id they are given, so a key always holds the
     * children of the id it names, whichever method wrote it.
     */
    private CacheManager cache;
    private Call columnCall;
    /**
     * Holds only the last sub-column request started, so cancelRequests cancels that one.
     */
    private Call subColumnCall;

    public ColumnListPresenter2(ColumnGroupView view) {
        this.view = view;
        cache = CacheManager.get(ReaderApplication.getInstance());
    }

    public void loadColumns(final int columnId) {
        columnCall = RequestManager.getInstance().get(buildColumnsUrl(columnId), new ApiCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The raw body is cached before it is parsed, so whatever the server returned is
                // what a later failure falls back to.
                cache.put("cache_Service_Column_Id_" + columnId + "_siteID_" + ReaderApplication.siteId, result);
                ColumnsResponse response = JsonUtils.fromJson(result, ColumnsResponse.class);
                if (response != null && response.columns != null && response.columns.size() > 0) {
                    // Top-level columns are shown before any sub-column request starts; each
                    // child's own children then arrive through showColumnsAt, keyed by that
                    // child's id.
                    view.showQuestionColumns(response.columns);

                    for (int i = 0; i < response.columns.size(); i++) {
                        loadSubColumns(response.columns.get(i).getColumnId());
                    }
                } else {
                    // If the list is empty or does not parse, loading ends with a fixed error
                    // message rather than any server text.
                    if (view != null) {
                        view.hideLoading();
                        view.showError("后台栏目结构错误");
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                // fall back to the cached column list
                String cacheColumns = cache.getAsString("cache_Service_Column_Id_" + columnId + "_siteID_" + ReaderApplication.siteId);
                // The cache is used only while the view is attached and the key holds a non-empty
                // entry. On a cache hit the flow matches onSuccess, except that nothing is written
                // back to the cache.
                if (view != null && !StringUtil.isEmpty(cacheColumns)) {
                    ColumnsResponse response = JsonUtils.fromJson(cacheColumns, ColumnsResponse.class);
                    if (response != null && response.columns != null && response.columns.size() > 0) {
                        view.showQuestionColumns(response.columns);

                        for (int i = 0; i < response.columns.size(); i++) {
                            loadSubColumns(response.columns.get(i).getColumnId());
                        }
                    } else {
                        // A cached entry that parses to no columns shows the network failure
                        // message instead.
                        if (view != null) {
                            view.hideLoading();
                            view.showError(msg);
                        }
                    }
                } else if (view != null) {
                    // nothing cached to fall back to
                    view.hideLoading();
                    view.showError(msg);
                }
            }

            @Override
            public void onStart() {
                if (view != null) {
                    view.showLoading();
                }

            }
        });
    }

    /**
     * Fetches the children of one top-level column. Each successful or cache-served reply calls
     * hideLoading, so with several top-level columns loading is hidden once per reply.
     */
    private void loadSubColumns(final int columnId) {
        subColumnCall = RequestManager.getInstance().get(buildSubColumnsUrl(columnId),
                new ApiCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        cache.put("cache_Service_Column_Id_" + columnId + "_siteID_" + ReaderApplication.siteId, result);
                        ColumnsResponse response = JsonUtils.fromJson(result, ColumnsResponse.class);
                        if (response != null && response.columns != null && response.columns.size() > 0) {
                            // The parsed object goes into RequestManager's cache only when it has
                            // columns, but an empty result is still passed on to showColumnsAt.
                            RequestManager.getInstance().cache.put("home_service_data" + columnId + "_siteID_" + ReaderApplication.siteId, response);
                        }

                        if (view != null) {
                            // response is null when the JSON does not parse, so the view can
                            // receive null for this column id.
                            view.showColumnsAt(columnId, response == null ? null : response.columns);
                            view.hideLoading();
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        String cacheColumns = cache.getAsString("cache_Service_Column_Id_" + columnId + "_siteID_" + ReaderApplication.siteId);

                        // When no view is attached or nothing is cached, only the error is shown,
                        // and only if a view exists.
                        if (view == null || StringUtil.isEmpty(cacheColumns)) {
                            if (view != null) {
                                view.showError(msg);
                            }
                        } else {

                            ColumnsResponse response = JsonUtils.fromJson(cacheColumns, ColumnsResponse.class);
                            if (response != null && response.columns != null && response.columns.size() > 0) {
                                RequestManager.getInstance().cache.put("home_service_data" + columnId + "_siteID_" + ReaderApplication.siteId, response);
                            }

                            if (view != null) {
                                view.showColumnsAt(columnId, response == null ? null : response.columns);
                                view.hideLoading();
                            }

                        }

                    }

                    @Override
                    public void onStart() {
                        ColumnsResponse response = (ColumnsResponse) RequestManager.getInstance().cache.getAsObject("home_service_data" + columnId + "_siteID_" + ReaderApplication.siteId);
                        ArrayList<Column> data = new ArrayList<>();
                        if (response != null && response.columns != null && response.columns.size() > 0) {
                            data.addAll(response.columns);
                        }

                    }
                });
    }

    private String buildColumnsUrl(int parentColumnId) {
        String api_columns = "getColumns";
        String url = ReaderApplication.getInstance().apiBaseUrl;
        StringBuffer strBuf = new StringBuffer(url);
        strBuf.append(api_columns);
        strBuf.append("?siteId=").append(ReaderApplication.siteId);
        strBuf.append("&parentColumnId=").append(parentColumnId);
        strBuf.append("&version=0");
        strBuf.append("&columnType=-1");
        return strBuf.toString();
    }

    /**
     * Builds the same getColumns URL as buildColumnsUrl; for example, parentColumnId 12 gives base
     * + getColumns?siteId=<siteId>&parentColumnId=12&version=0&columnType=-1.
     */
    private String buildSubColumnsUrl(int parentColumnId) {
        String api_columns = "getColumns";
        String url = ReaderApplication.getInstance().apiBaseUrl;
        StringBuffer strBuf = new StringBuffer(url);
        strBuf.append(api_columns);
        strBuf.append("?siteId=").append(ReaderApplication.siteId);
        strBuf.append("&parentColumnId=").append(parentColumnId);
        strBuf.append("&version=0");
        strBuf.append("&columnType=-1");
        return strBuf.toString();
    }

    /**
     * Clears the view first, so callbacks that check it stop updating the UI, and then cancels the
     * held column and sub-column calls.
     */
    public void cancelRequests() {
        if (view != null) {
            view = null;
        }
        if (columnCall != null) {
            columnCall.cancel();
        }

        if (subColumnCall != null) {
            subColumnCall.cancel();
        }
    }

    @Override
    public void start() {

    }
}
