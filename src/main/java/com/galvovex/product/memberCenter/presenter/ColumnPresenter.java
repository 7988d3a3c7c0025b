/*
 * Loads the member-center columns from the bundled asset membercenter.js and, separately, fetches
 * the account's own columns in the background. onStart parses the asset into ColumnsResponse,
 * records the first column with style index 301 as the application's selected column and in the
 * cache, then hands the list to the view. loadAccountColumns passes the fetched text, or null, to
 * the view's showMessage4 on the UI thread. Both paths call showMessage4, so the view may receive
 * it from each.
 */
package com.galvovex.product.memberCenter.presenter;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.AsyncTask;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.config.ArticleListParser;
import com.galvovex.product.core.cache.CacheManager;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.memberCenter.view.MemberInfoView;
import com.galvovex.product.util.JsonUtils;
import com.galvovex.product.util.StringUtil;
import com.galvovex.product.welcome.beans.ColumnsResponse;
import com.galvovex.product.welcome.presenter.BasePresenter;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class ColumnPresenter implements BasePresenter {
    /**
     * Shared cache obtained from the application instance; saveMessageTreeColumn writes the
     * message-tree column id into it.
     */
    public CacheManager columnsData;
    private MemberInfoView view;
    private Context context;
    private ReaderApplication app;

    public ColumnPresenter(Context context, MemberInfoView view, ReaderApplication app, Column selectedColumn) {
        this.context = context;
        this.view = view;
        this.app = app;
        columnsData = CacheManager.getInstance(ReaderApplication.instance);
    }

    /**
     * start calls hideLoading and then reloads the local columns through onStart.
     */
    @Override
    public void start() {
        view.hideLoading();
        onStart();
    }

    public void loadAccountColumns() {
        Account account = app.getAccount();
        String uid = "0";
        try {
            // A missing account or member throws here; the exception is printed and uid keeps its
            // default "0".
            uid = account.getMember().getUserid();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!StringUtils.isBlank(uid)) {
            new AsyncTask<String, Void, String>() {
                @Override
                protected String doInBackground(String... params) {
                    // Runs off the UI thread; the task's onPostExecute then runs on the UI thread,
                    // where the view may be touched.
                    String data = ArticleListParser.fetchMemberColumns("xy", params[0]);
                    return data;
                }

                @Override
                protected void onPostExecute(String response) {
                    // An empty response is passed as null, so the view gets the same value as when
                    // no uid is available.
                    if (StringUtil.isEmpty(response)) {
                        view.showMessage4(null);
                    } else {
                        view.showMessage4(response);
                    }
                }
            }.execute(uid);
        } else {
            view.showMessage4(null);
        }

    }

    /**
     * 加载本地栏目
     */
    public void onStart() {
        String membercenter = "membercenter.js";
        InputStream open = null;
        String result = null;
        try {
            AssetManager assets = context.getAssets();
            open = assets.open(membercenter);
            // available() is used as the whole asset length and one read fills the buffer; the
            // bytes are then decoded as UTF-8.
            int length = open.available();
            byte[] data = new byte[length];
            open.read(data);
            result = new String(data, "utf8");
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (open != null) {
                try {
                    open.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        ColumnsResponse mColumnsResponse = JsonUtils.fromJson(result, ColumnsResponse.class);
        if (mColumnsResponse != null) {
            // showMessage4(null) is sent before the columns, and showLoading comes last, only when
            // the column list is present.
            view.showMessage4(null);
            ArrayList<Column> columnList = mColumnsResponse.columns;
            if (columnList != null) {
                saveMessageTreeColumn(columnList);
                view.showColumns(mColumnsResponse.columns);
                view.showLoading();
            }
        }


    }

    private void saveMessageTreeColumn(ArrayList<Column> columnList) {
        for (Column column : columnList) {
            // The break records only the first column whose style index equals 301; if none
            // matches, selectedColumn and the cache keep their previous values.
            if (301 == column.getColumnStyleIndex()) {
                app.selectedColumn = column;
                columnsData.put("messageTreeColumnId", column.getColumnId());
                break;
            }
        }


    }

}
