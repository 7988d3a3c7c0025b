/*
 * Downloads the given columns one after another. downloadNext hands one column to a single worker
 * thread, which fetches and caches it. The worker posts the outcome to the main thread, where
 * progress is shown and downloadNext runs again for the next column. The caller starts the chain
 * with one downloadNext call, and cancel stops both the chain and the worker.
 */
package com.galvovex.product.util;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.core.cache.CacheManager;
import com.galvovex.product.digital.callback.ApiCallback;
import com.galvovex.product.http.ApiService;
import com.galvovex.product.http.RetrofitFactory;
import com.galvovex.product.network.api.ContentApi;
import com.galvovex.product.newsdetail.api.ArticleService;
import com.galvovex.product.view.updateversionprogress.NumberProgressBar;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit2.Response;

/**
 * Offline download (离线下载): column after column, the first page of the article list
 * (GET getArticles, kept under "news_list_&lt;url&gt;_siteID_&lt;s&gt;") and the content of each plain
 * article on it (GET getArticleContent, kept for seven days under
 * "news_detail_0_&lt;fileId&gt;_siteID_&lt;s&gt;", as the detail screen opened from the download, which
 * names no column, reads it). The keys
 * are listed under "offlineDownloadKey&lt;s&gt;" so that clearing the cache removes them. Progress
 * and the callback arrive on the main thread; a failed list request ends the download with
 * onFailure.
 */
public class ColumnDownloader {

    private final Context context;
    private final NumberProgressBar progressBar;
    private final TextView progressText;
    private final TextView columnNumText;
    private final ArrayList<Column> columns;
    private final ApiCallback callback;
    /**
     * A single worker means columns download strictly in order and never overlap.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds the index of the next column to start; the value 0 also marks the first call.
     */
    private int next = 0;
    /**
     * volatile because cancel sets the flag on the caller's thread while the worker reads it
     * between articles.
     */
    private volatile boolean cancelled = false;

    public ColumnDownloader(Context context, NumberProgressBar progressBar, TextView progressText,
                            TextView columnNumText, TextView toastText, ArrayList<Column> columns,
                            ApiCallback callback) {
        this.context = context;
        this.progressBar = progressBar;
        this.progressText = progressText;
        this.columnNumText = columnNumText;
        // A null list counts as empty, so the first call goes straight to onSuccess.
        this.columns = columns == null ? new ArrayList<Column>() : columns;
        this.callback = callback;
    }

    /**
     * toastText (in the other constructor) and builder belong to the caller, who shows the
     * result in them.
     */
    public ColumnDownloader(Context context, NumberProgressBar progressBar, AlertDialog.Builder builder,
                            ArrayList<Column> columns, ApiCallback callback) {
        this(context, progressBar, null, null, null, columns, callback);
    }

    public void cancel() {
        cancelled = true;
        // shutdownNow drops the worker's queue and interrupts it. Any result the worker still
        // posts is ignored by the cancelled check.
        executor.shutdownNow();
    }

    /**
     * Downloads the next column; the following ones follow by themselves until all are done.
     */
    public void downloadNext() {
        if (cancelled) {
            return;
        }
        // Only on the first call is the bar reset to 0 of 100 and onStart fired, even for an empty
        // list.
        if (next == 0) {
            progressBar.setMax(100);
            showProgress(0);
            if (callback != null) {
                callback.onStart();
            }
        }
        // When every column is done, onSuccess receives null and the executor is shut down, so
        // this object cannot start another download.
        if (next >= columns.size()) {
            executor.shutdown();
            if (callback != null) {
                callback.onSuccess(null);
            }
            return;
        }
        // next is advanced before the job runs, so showProgress(next) afterwards counts finished
        // columns. For example, with 4 columns, after the first one next is 1 and the bar shows
        // 25.
        final Column column = columns.get(next++);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final boolean done = downloadColumn(column);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A cancel that lands between the worker finishing and this post running
                        // must not start more work or reach the callback.
                        if (cancelled) {
                            return;
                        }
                        // One failed column ends the whole download, and later columns are never
                        // fetched.
                        if (!done) {
                            executor.shutdown();
                            if (callback != null) {
                                callback.onFailure(null);
                            }
                            return;
                        }
                        showProgress(next);
                        downloadNext();
                    }
                });
            }
        });
    }

    private void showProgress(int count) {
        int total = columns.size();
        // The percentage uses integer math: 2 of 3 columns gives 2*100/3 = 66, and an empty list
        // shows full.
        progressBar.setProgress(total == 0 ? 100 : count * 100 / total);
        if (progressText != null) {
            progressText.setText(count + "/" + total);
        }
        if (columnNumText != null) {
            columnNumText.setText("共" + total + "个栏目");
        }
    }

    private boolean downloadColumn(Column column) {
        ReaderApplication app = (ReaderApplication) context.getApplicationContext();
        CacheManager cache = CacheManager.getInstance(app);
        ApiService service = RetrofitFactory.createService(ApiService.class);
        // The saved key list is copied so this column's keys are appended after those of earlier
        // columns.
        List<String> keys = cache.getAsList("offlineDownloadKey" + ReaderApplication.siteId);
        ArrayList<String> savedKeys = keys == null ? new ArrayList<String>() : new ArrayList<String>(keys);
        try {
            String listUrl = ContentApi.buildArticlesUrl(app.apiBaseUrl, column.getColumnId(), 0L, 0, 0);
            Response<String> listResponse = service.getString(listUrl).execute();
            if (!listResponse.isSuccessful() || listResponse.body() == null) {
                return false;
            }
            // The key contains the full list URL, so only a list request built with the same
            // arguments finds it.
            String listKey = "news_list_" + listUrl + "_siteID_" + ReaderApplication.siteId;
            cache.put(listKey, listResponse.body());
            savedKeys.add(listKey);

            JSONArray list = new JSONObject(listResponse.body()).optJSONArray("list");
            // The loop also stops on cancel, leaving the rest of the list unfetched.
            for (int i = 0; list != null && i < list.length() && !cancelled; i++) {
                JSONObject article = list.optJSONObject(i);
                // A missing articleType reads as -1 and is skipped along with every non-zero type.
                if (article == null || article.optInt("articleType", -1) != 0) {
                    continue;
                }
                int fileId = article.optInt("fileId");
                try {
                    Response<String> detail = service.getString(ArticleService.buildArticleContentUrl(
                            app.apiBaseUrl, column.getColumnId(), fileId)).execute();
                    if (detail.isSuccessful() && detail.body() != null) {
                        String detailKey = "news_detail_0_" + fileId
                                + "_siteID_" + ReaderApplication.siteId;
                        // The lifetime is 3600 * 168 seconds, which equals 168 hours.
                        cache.put(detailKey, detail.body(), 3600 * 168);
                        savedKeys.add(detailKey);
                    }
                } catch (Exception e) {
                    // an article that fails to load is left out
                    e.printStackTrace();
                }
            }
            // The key list is written once per column, after all of its articles were tried.
            cache.put("offlineDownloadKey" + ReaderApplication.siteId, savedKeys);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // Once cancelled, the error counts as done, and the posted step then returns on its
            // own cancelled check. Otherwise false ends the download with onFailure.
            return cancelled;
        }
    }
}
