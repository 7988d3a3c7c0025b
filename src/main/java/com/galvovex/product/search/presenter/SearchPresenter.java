/*
 * Connects the search screen to SearchModel: search checks the keyword and starts a request with
 * this presenter as the callback, and the callbacks drive the view's loading indicator and
 * results. Successful responses are cleaned by StringUtil, then flattened into one string map per
 * array element before being shown.
 */
package com.galvovex.product.search.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.digital.callback.ApiCallback;
import com.galvovex.product.search.model.SearchModel;
import com.galvovex.product.search.view.SearchView;
import com.galvovex.product.util.StringUtil;
import com.galvovex.product.welcome.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchPresenter implements BasePresenter, ApiCallback<String> {
    private SearchView view;
    private String columnId;

    public SearchPresenter(Context context, ReaderApplication application, SearchView view, String columnId) {
        this.view = view;
        this.columnId = columnId;
    }

    /**
     * Each object's values are stored by toString, so {"fileId":5,"title":"A"} becomes {fileId=5,
     * title=A}, and nested objects or arrays become their JSON text. Any exception, including text
     * that is not a JSON array, is swallowed, and the rows parsed before it are returned, possibly
     * none.
     */
    private ArrayList<HashMap<String, String>> parseResults(String response) {
        ArrayList<HashMap<String, String>> newsList = new ArrayList<>();
        try {
            if (response == "" && response == null) {
                newsList.clear();
            } else {
                Log.i("AAA", "AAA--strMsg-search:" + response);
                JSONArray json = new JSONArray(response);
                for (int i = 0; i < json.length(); i++) {
                    HashMap<String, String> data = new HashMap<>();
                    JSONObject job = (JSONObject) json.get(i);
                    Iterator keys = job.keys();
                    while (keys.hasNext()) {
                        String key = keys.next().toString();
                        String value = job.get(key).toString();
                        data.put(key, value);
                    }
                    newsList.add(data);
                }
            }
        } catch (Exception e) {
        }
        return newsList;
    }

    @Override
    public void onStart() {
        view.showLoading();
    }

    @Override
    public void onSuccess(String response) {
        String newsListResponse = StringUtil.cleanJson(response);
        ArrayList<HashMap<String, String>> results = parseResults(newsListResponse);
        // hasMore is true only when at least one row was parsed.
        boolean hasMore = results != null && results.size() > 0;
        view.hideLoading();
        view.showResults(results, hasMore);
    }

    @Override
    public void onFailure(String error) {
        view.hideLoading();
        // Every failure shows the same fixed message, without the error text.
        view.showMessage("搜索错误");
    }

    @Override
    public void start() {

    }

    public void search(String text, int page) {
        // Empty or null text shows a prompt and sends no request, so no loading indicator appears.
        if (!TextUtils.isEmpty(text)) {
            SearchModel.getInstance().searchArticles(text, page, columnId, this);
        } else {
            view.showMessage("키워드를 입력하십시오.");
        }
    }
}
