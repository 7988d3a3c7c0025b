/*
 * Builds search URLs against the server address in the app's string resources and issues them
 * through a Retrofit ApiService as GET requests for raw text.
 */
package com.galvovex.product.search.model;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.http.ApiService;
import com.galvovex.product.http.RetrofitFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import retrofit2.Call;

public class SearchService {

    private static volatile SearchService instance;

    private static ApiService apiService;

    static {
        ReaderApplication.getInstance().getResources().getString(R.string.app_global_address);
    }

    private SearchService() {

    }

    public static SearchService getInstance() {
        if (instance == null) {
            synchronized (SearchService.class) {
                if (instance == null) {
                    instance = new SearchService();
                    apiService = RetrofitFactory.createService(ApiService.class);
                }
            }
        }

        return instance;
    }
    public Call requestSearch(String url) {
        // A new service is created from RetrofitFactory on every request, replacing the one made
        // in getInstance.
        apiService = RetrofitFactory.createService(ApiService.class);

        return apiService.getString(url);
    }

    public String buildSearchUrl(String key, int page, String columnId) {
        String base = ReaderApplication.getInstance()
                .getResources()
                .getString(R.string.app_global_address);

        // Encode the keyword so characters like '&' or '#' cannot alter the query
        String encodedKey = key;
        try {
            if (key != null) {
                // URLEncoder uses form encoding, so a space becomes '+'.
                encodedKey = URLEncoder.encode(key, "UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            encodedKey = key;
        }

        // For key "a&b", page 2 and columnId "7", the tail is searchAll?siteID=<site
        // id>&columnId=7&key=a%26b&start=2&count=20. Only the key is encoded, and page goes
        // straight into start.
        return base + "searchAll" + "?siteID=" + ReaderApplication.siteId
                + "&columnId=" + columnId
                + "&key=" + encodedKey
                + "&start=" + page
                + "&count=20";
    }
}
