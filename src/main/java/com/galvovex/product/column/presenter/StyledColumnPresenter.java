/*
 * Filters the children of a column by style index and sends the matches to a ColumnManageView,
 * either as the available list or as the subscribed list. The loadingMore flag picks the mode:
 * openColumn sets it to true and loadColumns sets it to false, and both then run the same loader,
 * whose callbacks read the flag when they fire. start opens the column passed to the constructor.
 * In that mode the styled column at selectedIndex is then loaded with loadColumns, and its result
 * is shown as the subscribed list.
 */
package com.galvovex.product.column.presenter;

import android.content.Context;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.network.api.SiteDataLoader;
import com.galvovex.product.column.view.ColumnManageView;
import com.galvovex.product.digital.callback.ApiCallback;
import com.galvovex.product.cache.ApiClient;
import com.galvovex.product.util.JsonUtils;
import com.galvovex.product.welcome.beans.ColumnsResponse;
import com.galvovex.product.welcome.presenter.BasePresenter;

import java.util.ArrayList;

public class StyledColumnPresenter implements BasePresenter {

    private ReaderApplication application;
    private ColumnManageView view;
    /**
     * Read by the callbacks when they run, not captured when the request starts.
     */
    private boolean loadingMore = false;
    /**
     * Index into the styled list from the next openColumn reply, so it must be set before that
     * reply arrives; if it is past the end, no child load starts.
     */
    private int selectedIndex = 0;
    private int columnId;

    public StyledColumnPresenter(Context context, ReaderApplication app, int columnId, ColumnManageView view){
        this.application = app;
        this.columnId = columnId;
        this.view = view;
    }

    private void loadStyledColumns(int columnId){
        // Both lists are created fresh for each call, so one reply never mixes with an earlier
        // one.
        final ArrayList<Column> styledColumns = new ArrayList<>();
        final ArrayList<Column> columns = new ArrayList<>();
        String url = ApiClient.getInstance()
                .buildColumnsUrl(ReaderApplication.siteId + "", columnId + "", "0");
        SiteDataLoader.getInstance().loadAllColumns(url, new ApiCallback<String>() {

            @Override
            public void onSuccess(String response) {
                if(response != null && response.length()>0){
                    ColumnsResponse colsRes = JsonUtils.fromJson(response, ColumnsResponse.class);
                    if(null != colsRes
                            && null != colsRes.columns
                            && colsRes.columns.size()>0){
                        columns.addAll(colsRes.columns);
                    }

                    // keep only the columns with style index 205
                    for (int i = 0; i < columns.size(); i++) {
                        final Column column = columns.get(i);
                        if (column != null
                                && column.getColumnStyleIndex() == 205) {
                            styledColumns.add(column);
                        }
                    }

                    // In open mode, for styled ids [31, 32, 33] and selectedIndex 1, the view gets
                    // all three as available and then loadColumns(32) runs, which switches the
                    // flag to subscribed mode.
                    if (loadingMore) {
                        view.showAvailable(styledColumns);
                        if (styledColumns != null && styledColumns.size() > selectedIndex) {
                            Column p = styledColumns.get(selectedIndex);
                            if (p != null) {
                                loadColumns(p.getColumnId());
                            }
                        }
                    } else {
                        view.showSubscribed(styledColumns);
                    }
                }else{
                    // A null or empty body shows an error with an empty message, and neither list
                    // is shown.
                    view.showError("");
                }
            }

            @Override
            public void onStart() {
                if (loadingMore) {
                    view.showLoading();
                } else {
                    // Subscribed mode clears the view before loading instead of showing the
                    // loading indicator.
                    view.clearAll();
                }
            }

            @Override
            public void onFailure(String msg) {
                // On failure both lists are still empty, so after the error the view receives an
                // empty list for the current mode.
                view.showError("");
                if (loadingMore) {
                    view.showAvailable(styledColumns);
                } else {
                    view.showSubscribed(styledColumns);
                }
            }
        });
    }

    public void openColumn(int columnId){
        loadingMore = true;
        loadStyledColumns(columnId);
    }

    public void loadColumns(int columnId){
        loadingMore = false;
        loadStyledColumns(columnId);
    }

    public void setSelectedIndex(int index){
        this.selectedIndex = index;
    }

    @Override
    public void start() {
        openColumn(columnId);
    }
}
