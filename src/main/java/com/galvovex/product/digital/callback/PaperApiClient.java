/*
 * Builds the e-paper HTTP requests and returns each as a Retrofit Call for the caller to enqueue.
 * getInstance sets the static base URL, application and ApiService that the request methods read.
 * The four paper endpoints POST a form made of baseUrl plus an endpoint name, siteID and their
 * arguments. They recreate the service only if it is null. getUserPermission instead issues a GET
 * with query parameters and builds a new service on every call.
 */
package com.galvovex.product.digital.callback;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.http.ApiService;
import com.galvovex.product.http.RetrofitFactory;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class PaperApiClient {
    /**
     * Set once in getInstance from the app_global_address string resource; each paper URL is this
     * prefix followed directly by the endpoint name.
     */
    private static String baseUrl;
    private static ReaderApplication application;

    private volatile static PaperApiClient instance;
    /**
     * Shared service; the null checks below create it on demand, and getUserPermission replaces it
     * on each call.
     */
    private static ApiService service = null;

    /**
     * Creates the instance and, in the same locked block, initialises the static application,
     * service and base URL.
     */
    public static PaperApiClient getInstance() {
        if (instance == null) {
            synchronized (PaperApiClient.class) {
                if (instance == null) {
                    instance = new PaperApiClient();
                    application = ReaderApplication.getInstance();
                    service = RetrofitFactory.createService(ApiService.class);

                    baseUrl = ReaderApplication.getInstance().getResources().getString(R.string.app_global_address);
                }
            }
        }
        return instance;
    }


    /**
     * 获取电子报列表
     */
    public Call getPapers() {
        // Example: a base of "B/" gives "B/getPapers". No separator is inserted, so the resource
        // value must supply one.
        String url = PaperApiClient.baseUrl + "getPapers";
        HashMap<String, String> param = new HashMap<>();
        // Every paper request sends the site id as the form field siteID, converted to a string.
        param.put("siteID", "" + ReaderApplication.siteId);

        if (service == null) {
            service = RetrofitFactory.createService(ApiService.class);
        }

        return service.postForm(url, param);
    }


    /**
     * 获取电子报日期
     */
    public Call getPaperDates(String id) {

        String url = PaperApiClient.baseUrl+"getPaperDates";
         Map<String, String> param = new HashMap<>();
         param.put("siteID",   "" + ReaderApplication.siteId);
         param.put("id",  id);

        if (service == null) {
            service = RetrofitFactory.createService(ApiService.class);
        }
        return service.postForm(url, param);
    }


    /**
     * 获取电子报布局图
     */
    public Call getPaperLayouts(String id,String date) {

        String url = PaperApiClient.baseUrl+"getPaperLayouts";
        Map<String, String> param = new HashMap<>();
        param.put("siteID",   "" + ReaderApplication.siteId);
        param.put("id",  id);
        // The date goes out unchanged; the same id and date also form the layout cache key in
        // EPaperRepository.
        param.put("date",  date);

        if (service == null) {
            service = RetrofitFactory.createService(ApiService.class);
        }
        return service.postForm(url, param);
    }


    /**
     * 获取稿件
     */
    public Call getPaperArticle(String id) {

        String url = PaperApiClient.baseUrl+"getPaperArticle";
        Map<String, String> param = new HashMap<>();
        param.put("siteID",   "" + ReaderApplication.siteId);
        // Here id carries the news id string passed from EPaperRepository.fetchNewsDetail.
        param.put("id",  id);

        if (service == null) {
            service = RetrofitFactory.createService(ApiService.class);
        }
        return service.postForm(url, param);
    }



    public Call getUserPermission(String uid) {
        // Not built on baseUrl: the prefix comes from application.nickname, and uid and siteID
        // travel in the query string of a GET.
        String url =  application.nickname+ "amuc/api/read/getUserPermission?uid="+uid+"&siteID="+ReaderApplication.siteId;
        // Replaces the shared service each time; the paper methods then reuse that replacement
        // because it is no longer null.
        service = RetrofitFactory.createService(ApiService.class);
        return service.getString(url);
    }



}
