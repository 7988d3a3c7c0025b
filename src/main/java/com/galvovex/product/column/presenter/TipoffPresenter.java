/*
 * Submits a tip-off, optionally uploading files first, and separately offers a plain upload that
 * returns file URLs to a StringListView. submitTipoff saves the params. With files, it uploads
 * them, and fileListCallback collects the returned URLs into fileUrls before calling commitInfo.
 * Without files, it commits at once with an empty list. commitInfo posts the params and URLs to
 * the tipoff endpoint and keeps the Call so that cancelRequests can cancel it. uploadFiles goes
 * through uploadCallback instead and only hands the URL list, or null on error, to the view.
 */
package com.galvovex.product.column.presenter;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.column.view.StringListView;
import com.galvovex.product.digital.callback.ApiCallback;
import com.galvovex.product.network.RequestManager;
import com.galvovex.product.util.ProcessUtils;
import com.galvovex.product.welcome.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

public class TipoffPresenter implements BasePresenter {

    private StringListView view;
    /**
     * commitCall holds the most recent commit request; cancelRequests uses it.
     */
    private Call uploadCall, commitCall;
    /**
     * Shared across submissions and cleared before each fill, so URLs from an earlier tip-off are
     * not sent again.
     */
    private ArrayList<String> fileUrls=new ArrayList<>();
    /**
     * Kept because the commit from fileListCallback happens later, after the upload returns.
     */
    private HashMap params;

    public TipoffPresenter(StringListView view) {
        this.view = view;
    }

    @Override
    public void start() {

    }

    private String getTipoffUrl() {
        return ReaderApplication.getInstance().apiBaseUrl + "tipoff";
    }

    /**
     * When urls is non-empty, the commit waits for the upload callback; when it is null or empty,
     * the commit happens right away with no URLs.
     */
    public void submitTipoff(HashMap params,ArrayList<String> urls, String sessionId,String fileType) {
        this.params=params;
        if (urls != null && urls.size() > 0) {
            RequestManager.getInstance()
                    .uploadFiles(getUploadUrl(sessionId,fileType), urls,fileListCallback);
        }  else {
            fileUrls.clear();
            commitInfo(params,fileUrls);
        }
    }

    /**
     * 上传图片
     */
    ApiCallback fileListCallback = new ApiCallback<String>() {
        // Clearing here and again in onSuccess ensures only this upload's URLs are committed.
        @Override
        public void onStart() {
            fileUrls.clear();
        }

        @Override
        public void onSuccess(String result) {
            ProcessUtils.logMessage("AAAA","AAAA-onSuccess:"+result);
            fileUrls.clear();
            try {
                JSONObject obj=new JSONObject(result);
                boolean isSuccess=obj.getBoolean("success");
                // For example, a response like
                // {"success":true,"fileList":[{"url":"a"},{"url":"b"}]} gives [a, b]. When success
                // is false, the commit still goes ahead with an empty list.
                if(isSuccess)
                {
                    JSONArray fileList=obj.getJSONArray("fileList");
                    for (int i=0;i<fileList.length();i++)
                    {
                        JSONObject fileoBj=(JSONObject)fileList.get(i);
                        fileUrls.add(fileoBj.getString("url"));
                    }
                }
                commitInfo(params,fileUrls);
            }
            catch (Exception e)
            {
                // A missing "success" key, a missing "url" or malformed JSON ends here: the view
                // shows the exception message and no commit is made.
                e.printStackTrace();
                view.showResultMessage(e.getMessage());
                view.showMessage(e.getMessage());
            }

        }

        @Override
        public void onFailure(String msg) {

        }

    };

    public void cancelRequests() {
        // Each call is cancelled only if it exists and has not already been cancelled.
        if (uploadCall != null && !uploadCall.isCanceled()) {
            uploadCall.cancel();
        }

        if (commitCall != null && !commitCall.isCanceled()) {
            commitCall.cancel();
        }
    }
    public void uploadFiles(ArrayList<String> urls, String sessionId,String fileType) {
        // A null or empty list sends no request, so the view gets no callback.
        if (urls != null && urls.size() > 0) {
            RequestManager.getInstance()
                    .uploadFiles(getUploadUrl(sessionId,fileType), urls,uploadCallback);
        }
    }
    ApiCallback uploadCallback = new ApiCallback<String>() {

        private ArrayList<String> urls = new ArrayList<>();
        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(String result) {
            ProcessUtils.logMessage("AAAA","AAAA-onSuccess:"+result);
            // A new list on each success means a list already passed to the view is not altered
            // afterwards.
            urls = new ArrayList<>();
            try {
                JSONObject obj=new JSONObject(result);
                boolean isSuccess=obj.getBoolean("success");
                // When success is false, the view receives nothing at all.
                if(isSuccess)
                {
                    JSONArray fileList=obj.getJSONArray("fileList");
                    for (int i=0;i<fileList.length();i++)
                    {
                        JSONObject fileoBj=(JSONObject)fileList.get(i);
                        urls.add(fileoBj.getString("url"));
                    }
                    view.showStringList(urls);
                }

            }
            catch (Exception e)
            {
                e.printStackTrace();
                // Null signals failure to the view, the same way onFailure does.
                view.showStringList(null);
            }

        }

        @Override
        public void onFailure(String msg) {
            view.showStringList(null);
        }

    };

    /**
     * 提交信息
     */
    private void commitInfo(HashMap params, ArrayList<String> urls) {
        ProcessUtils.logMessage("AAA","AAA-commitBaoliaoInfo:"+params.toString());
        // The returned Call is stored so that cancelRequests can stop the commit.
        commitCall = RequestManager.getInstance()
                .postWithImageUrls(getTipoffUrl(), params, urls, new ApiCallback<String>() {
                    @Override
                    public void onStart() {
                        view.showLoading();
                    }

                    @Override
                    public void onSuccess(String result) {
                        // The view receives the raw response body as its result message.
                        view.showResultMessage(result);
                        view.hideLoading();
                    }

                    @Override
                    public void onFailure(String msg) {
                        view.showResultMessage(msg);
                        view.showMessage(msg);
                        view.hideLoading();
                    }
                });
    }
    /**
     * Builds apiBaseUrl + "upload?uniqid=<sessionId>&siteId=<siteId>&fileType=<fileType>".
     */
    private String getUploadUrl(String sessionId,String fileType) {
        return ReaderApplication.getInstance().apiBaseUrl + "upload"
                + "?uniqid="+sessionId+"&siteId=" + ReaderApplication.siteId
                +"&fileType="+fileType;
    }
}
