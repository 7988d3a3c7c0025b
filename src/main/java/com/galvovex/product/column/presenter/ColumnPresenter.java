/*
 * Loads the columns under one parent column, splits them into selected and unselected lists for an
 * editing view, and loads the child columns of one selected column. start hides loading and calls
 * loadColumns. Its success callback matches the fresh server list against the two lists it cached
 * on the previous run, writes the new split back to the cache, hands both lists to the view and
 * then calls loadLocalColumns. loadLocalColumns caches each non-empty raw reply and falls back to
 * that cached text when the request fails. Every cache key combines an id with
 * ReaderApplication.siteId, so each site and parent keeps its own entries.
 */
package com.galvovex.product.column.presenter;

import android.content.Context;
import android.util.Log;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.cache.ApiClient;
import com.galvovex.product.cache.ConfigLoader;
import com.galvovex.product.network.api.SiteDataLoader;
import com.galvovex.product.column.view.ColumnEditView;
import com.galvovex.product.core.cache.CacheManager;
import com.galvovex.product.digital.callback.ApiCallback;
import com.galvovex.product.home.bean.EventMessage;
import com.galvovex.product.util.JsonUtils;
import com.galvovex.product.util.LogUtils;
import com.galvovex.product.welcome.beans.ColumnsResponse;
import com.galvovex.product.welcome.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;

public class ColumnPresenter implements BasePresenter {
    private Context context;
    /**
     * Used both in the request and in every cache key of loadColumns, so each parent keeps its own
     * selected and unselected split.
     */
    private int parentColumnId;
    /**
     * Receives locationParentColumn when loadColumns finds a selected column with style "205".
     */
    private ReaderApplication app = null;
    private ColumnEditView columnView;

    /**
     * Holds the raw child-column JSON that loadLocalColumns writes and reads; loadColumns uses
     * ConfigLoader's cacheManager instead.
     */
    private CacheManager cache;

    public ColumnPresenter(Context context, ColumnEditView columnView, int parentColumnId, ReaderApplication readerApplication) {
        super();
        this.context = context;
        this.columnView = columnView;
        this.parentColumnId = parentColumnId;
        app = readerApplication;
        cache = CacheManager.getInstance(context);
    }

    private void loadColumns() {
        LogUtils.printLog("theParentColumnId:" + parentColumnId);
        // The third argument is the fixed string "0". If the request fails, only the log in
        // onFailure runs, so the view gets neither lists nor a message.
        ConfigLoader.getInstance().loadAllColumns(ReaderApplication.siteId + "", parentColumnId + "", "0", new ApiCallback<String>() {

            @Override
            public void onSuccess(String result) {
                ColumnsResponse columnsResponse = null;

                try {
                    // A parse exception is swallowed and leaves columnsResponse null, and then the
                    // callback does nothing further.
                    columnsResponse = JsonUtils.fromJson(result, ColumnsResponse.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (columnsResponse != null) {
                    Column mainColumn = null;
                    Column categoryColumn = null;

                    // Taken before any list is changed; swapColumns later receives this count as
                    // the number of top columns.
                    int topSize = columnsResponse.topColumns.size();

                    // These are the lists this callback stored on its previous run; either may be
                    // null on first use.
                    ColumnsResponse cachedColumnsSelected = (ColumnsResponse) ConfigLoader.getInstance().cacheManager.get("cache_selected_columns_" + parentColumnId + "_siteID_" + ReaderApplication.siteId);
                    ColumnsResponse cachedColumnsUnselected = (ColumnsResponse) ConfigLoader.getInstance().cacheManager.get("cache_unselected_columns_" + parentColumnId + "_siteID_" + ReaderApplication.siteId);

                    // Working copy holding topColumns plus the non-top columns. Columns still in
                    // it after matching against both caches are the ones neither cache knew.
                    ColumnsResponse temColumnsRespons = new ColumnsResponse();
                    temColumnsRespons.columns = new ArrayList<>();
                    temColumnsRespons.topColumns = new ArrayList<>();
                    temColumnsRespons.topColumns.addAll(columnsResponse.topColumns);

                    // removeAll compares with Column.equals, so top columns that also appear in
                    // columns drop out of the non-top list.
                    columnsResponse.columns.removeAll(columnsResponse.topColumns);

                    temColumnsRespons.columns.addAll(columnsResponse.columns);

                    ColumnsResponse columnsResponseSelected = new ColumnsResponse();
                    columnsResponseSelected.columns = new ArrayList<>();
                    ColumnsResponse columnsResponseUnselected = new ColumnsResponse();
                    columnsResponseUnselected.columns = new ArrayList<>();
                    // Columns with type index 4004 or 4005 leave the working list and go to the
                    // view as separate arguments; if several share a type index, the last one seen
                    // is kept.
                    Iterator<Column> it = temColumnsRespons.columns.iterator();
                    while (it.hasNext()) {
                        Column elementColum = it.next();
                        if (elementColum.getColumnTypeIndex() == 4004) {
                            mainColumn = elementColum;
                            it.remove();

                        } else if (elementColum.getColumnTypeIndex() == 4005) {
                            categoryColumn = elementColum;
                            it.remove();
                        }
                    }
                    temColumnsRespons.columns.removeAll(temColumnsRespons.topColumns);
                    columnsResponse.columns.removeAll(columnsResponse.topColumns);
                    //获取订阅页面栏目缓存，生成已选和未选列表
                    if (cachedColumnsSelected != null && cachedColumnsSelected.columns != null && cachedColumnsSelected.columns.size() > 0) {
                        // With a cached selected list, fresh columns whose columnId matches a
                        // cached entry move to the selected list in the cached order, so an
                        // earlier ordering survives a reload. Cached ids no longer on the server
                        // are dropped because nothing matches them.
                        for (int i = 0; i < cachedColumnsSelected.columns.size(); i++) {
                            for (int j = 0; j < columnsResponse.columns.size(); j++) {
                                if (columnsResponse.columns.get(j).columnId == cachedColumnsSelected.columns.get(i).columnId) {
                                    Column column = columnsResponse.columns.get(j);
                                    temColumnsRespons.columns.remove(column);
                                    columnsResponseSelected.columns.add(column);
                                }

                            }
                        }
                        // Here top columns lead the selected list; with no cache they are instead
                        // prepended to the working list, where the final loop places them by
                        // index.
                        columnsResponseSelected.columns.addAll(0, temColumnsRespons.topColumns);

                    } else {
                        temColumnsRespons.columns.addAll(0, temColumnsRespons.topColumns);
                    }
                    // Cached unselected ids are matched the same way, but the result follows the
                    // server order rather than the cached order.
                    if (cachedColumnsUnselected != null && cachedColumnsUnselected.columns != null && cachedColumnsUnselected.columns.size() > 0) {
                        for (int i = 0; i < columnsResponse.columns.size(); i++) {
                            for (int j = 0; j < cachedColumnsUnselected.columns.size(); j++) {
                                if (columnsResponse.columns.get(i).columnId == cachedColumnsUnselected.columns.get(j).columnId) {
                                    Column column = columnsResponse.columns.get(i);
                                    temColumnsRespons.columns.remove(column);
                                    columnsResponseUnselected.columns.add(column);
                                }

                            }
                        }
                        columnsResponseUnselected.columns.removeAll(temColumnsRespons.topColumns);
                    }

                    // What remains is new to both caches. An entry goes to selected when appShow
                    // is 1 or its index is below the top-column count. For example, with no cache,
                    // 2 top columns and remaining [T1, T2, A (appShow 0), B (appShow 1)], selected
                    // gets T1, T2, B and unselected gets A. The RedDot event is posted only when
                    // such columns exist.
                    if (temColumnsRespons.columns.size() > 0) {
                        Log.i("AAA", "AAA-columnsResponse-0：" + columnsResponseSelected.columns.size());
                        for (int i = 0; i < temColumnsRespons.columns.size(); i++) {
                            Column column = temColumnsRespons.columns.get(i);
                            if (column.getAppShow() == 1 || i < temColumnsRespons.topColumns.size()) {
                                columnsResponseSelected.columns.add(column);
                            } else {
                                columnsResponseUnselected.columns.add(column);
                            }
                        }
                        EventBus.getDefault().post(new EventMessage.RedDot(parentColumnId));
                    }
                    // Writing the split back makes the next load sort against this result.
                    ConfigLoader.getInstance().cacheManager.put("cache_selected_columns_" + parentColumnId + "_siteID_" + ReaderApplication.siteId, columnsResponseSelected);
                    ConfigLoader.getInstance().cacheManager.put("cache_unselected_columns_" + parentColumnId + "_siteID_" + ReaderApplication.siteId, columnsResponseUnselected);
                    Log.i("AAA", "AAA-columnsResponse-1：" + columnsResponseSelected.columns.size());
                    Log.i("AAA", "AAA-columnsResponse-2：" + columnsResponseUnselected.columns.size());
                    if (columnsResponseSelected.columns != null) {
                        columnView.swapColumns(columnsResponseSelected.columns, topSize, mainColumn, categoryColumn);
                        if (columnsResponseUnselected.columns != null) {
                            columnView.showUnselectedColumns(columnsResponseUnselected.columns);
                        }
                    } else {
                        columnView.showMessage(context.getResources().getString(R.string.data_error));
                    }
                    columnView.showLoading();
                    // Only the first selected column with style "205" becomes app.locationParentColumn and
                    // has its child columns loaded.
                    for (Column column : columnsResponseSelected.columns) {
                        if (column != null) {
                            if (column.getColumnStyle().equalsIgnoreCase("205")) {
                                app.locationParentColumn = column;
                                loadLocalColumns(column.getColumnId());
                                break;
                            }
                        }
                    }
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(String errorMsg) {
                Log.e("onFail", "onfail");

            }

        });
    }

    /**
     * hideLoading runs before the request; the success path of loadColumns calls showLoading after
     * the lists are handed to the view.
     */
    @Override
    public void start() {
        columnView.hideLoading();
        loadColumns();

    }

    /**
     * Shows the direct children of columnId. Each branch shown here ends in showSelectedColumns,
     * possibly with an empty list, so the view gets an answer even when there is no data.
     */
    public void loadLocalColumns(int columnId) {
        final ArrayList<Column> columns = new ArrayList<Column>();
        String url = ApiClient.getInstance().buildColumnsUrl(ReaderApplication.siteId + "", columnId + "", "0");
        SiteDataLoader.getInstance().loadAllColumns(url, new ApiCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                // A non-empty reply is cached as raw text before it is parsed, so onFailure can
                // replay it under the same columnId and site key.
                if (result != null && result.length() > 0) {
                    // 缓存Cache中保存json数据
                    cache.put("cache_Local_Column_Id_" + columnId + "_siteID_" + ReaderApplication.siteId, result);
                    ColumnsResponse columnsResponse = JsonUtils.fromJson(result, ColumnsResponse.class);
                    if (columnsResponse != null) {
                        if (columnsResponse.columns != null && columnsResponse.columns.size() > 0) {
                            columns.addAll(columnsResponse.columns);
                            columnView.showSelectedColumns(columns);
                        } else {
                            columnView.showSelectedColumns(columns);
                        }
                    } else {
                        columnView.showSelectedColumns(columns);
                    }
                } else {
                    columnView.showSelectedColumns(columns);
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                // On failure, the last successful reply for this columnId is parsed exactly like a
                // live one; with nothing cached, the view gets an empty list.
                String cacheResult = cache.getString("cache_Local_Column_Id_" + columnId + "_siteID_" + ReaderApplication.siteId);
                if (cacheResult != null && cacheResult.length() > 0) {
                    ColumnsResponse columnsResponse = JsonUtils.fromJson(cacheResult, ColumnsResponse.class);
                    if (columnsResponse != null) {
                        if (columnsResponse.columns != null && columnsResponse.columns.size() > 0) {
                            columns.addAll(columnsResponse.columns);
                            columnView.showSelectedColumns(columns);
                        } else {
                            columnView.showSelectedColumns(columns);
                        }
                    } else {
                        columnView.showSelectedColumns(columns);
                    }
                } else {
                    columnView.showSelectedColumns(columns);
                }
            }
        });
    }

}
