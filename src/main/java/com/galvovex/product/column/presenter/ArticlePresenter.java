/*
 * Loads article lists for columns from the server and sends them to a MapListView one page at a
 * time. loadArticles and fetchArticles each build a getArticles URL and send it through
 * RequestManager. On success they pull the "list" field out of the JSON, pass it to
 * ArticleListParser, report whether another page follows, and show the items. loadColumns first
 * fetches the child columns of a column, then calls fetchArticles for each child, so the view gets
 * one showItems call per child. The view and the latest call handles are shared state, and
 * cancelRequests clears the view so that callbacks which check it do no UI work.
 */
package com.galvovex.product.column.presenter;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.column.view.MapListView;
import com.galvovex.product.config.ArticleListParser;
import com.galvovex.product.digital.callback.ApiCallback;
import com.galvovex.product.network.RequestManager;
import com.galvovex.product.util.JsonUtils;
import com.galvovex.product.welcome.beans.ColumnsResponse;
import com.galvovex.product.welcome.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import retrofit2.Call;

public class ArticlePresenter implements BasePresenter {

    /**
     * Set to null by cancelRequests; the result and failure callbacks test it before updating the
     * UI.
     */
    private MapListView view;
    private Call columnCall;
    /**
     * Holds only the most recently started article request, from either loadArticles or
     * fetchArticles, so cancelRequests can cancel only that one.
     */
    private Call articleCall;

    public ArticlePresenter(MapListView view){
        this.view=view;
    }

    /**
     * lastFileId and lastNumber are the paging cursor, sent as lastFileId and rowNumber; passing 0
     * and 0 asks for the first page, as loadColumns does through fetchArticles.
     */
    public void loadArticles(final int columnId, int lastFileId, int lastNumber){

        articleCall = RequestManager.getInstance().get(buildArticlesUrl(columnId,lastFileId,lastNumber), new ApiCallback<String>() {
            @Override
            public void onSuccess(String response) {
                HashMap<String, Object> object = new HashMap<>();
                try{
                    // The substring test only guards the parse. If the body has no "list" key or
                    // is not JSON, the exception is swallowed and an empty map goes to the parser.
                    if (!StringUtils.isBlank(response)
                            && response.contains("list")) {
                        JSONObject jsonObject = new JSONObject(response);
                        String dataStr = jsonObject.getString("list");
                        if (!StringUtils.isBlank(dataStr)) {
                            object.put("articles", dataStr);
                        }

                    }
                } catch (Exception e) {}

                ArrayList<HashMap<String, String>> obj = ArticleListParser.parseArticles(object);
                int size = obj.size();
                if (view!=null) {
                    // a full page means more articles may follow
                    if (size > 0 && size == 20) {
                        // The page size here matches count=20 in buildArticlesUrl. The last item's
                        // fileId becomes the next cursor: 20 items ending with fileId "4512" give
                        // onStatusChanged(true, 4512), while 7 items give (false, 0).
                        HashMap<String, String> temp = obj.get(size - 1);
                        int tFileId = 0;
                        // If the last item has no fileId, the cursor stays 0 even though the view
                        // is still told that more may follow.
                        if(temp != null && temp.containsKey("fileId")){
                            String id = temp.get("fileId").toString();
                            tFileId=  Integer.parseInt(id);
                        }
                        view.onStatusChanged(true, tFileId);
                    } else {
                        view.onStatusChanged(false, 0);
                    }

                    view.showItems(obj);
                    view.hideLoading();
                }
            }

            @Override
            public void onFailure(String msg) {
                if(view!=null){
                    view.showError(msg);
                    view.hideLoading();
                }
            }

            @Override
            public void onStart() {

            }
        });
    }

    /**
     * Builds the paged article query from ReaderApplication.apiBaseUrl, with the endpoint name
     * appended directly after it. For example, column 7, fileId 4512 and row 20 give base +
     * getArticles?columnId=7&version=0&lastFileId=4512&count=20&rowNumber=20&adv=1.
     */
    private String buildArticlesUrl(int columnId, int lastFileId, int lastNumber){
        String api_columns = "getArticles";
        String url = ReaderApplication.getInstance().apiBaseUrl;
        StringBuffer strBuf = new StringBuffer(url);
        strBuf.append(api_columns);
        strBuf.append("?columnId=").append(columnId);
        strBuf.append("&version=0");
        strBuf.append("&lastFileId=").append(lastFileId);
        strBuf.append("&count=").append(20);
        strBuf.append("&rowNumber=").append(lastNumber);
        strBuf.append("&adv=1");
        return strBuf.toString();
    }

    /**
     * Builds the child-column query for parentColumnId under the application's siteId, with
     * version 0 and columnType -1.
     */
    private String buildColumnsUrl(int parentColumnId){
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
     * Fetches the children of columnId and starts a first-page article load for each child; each
     * child's articles arrive through that child's own callback.
     */
    public void loadColumns(int columnId){
        columnCall = RequestManager.getInstance().get(buildColumnsUrl(columnId), new ApiCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ColumnsResponse response = JsonUtils.fromJson(result, ColumnsResponse.class);
                // If the reply does not parse or has no child columns, no article request is
                // started.
                if(null != response
                        && null != response.columns
                        && response.columns.size()>0){
                    for(int i=0; i<response.columns.size(); i++){
                        fetchArticles(response.columns.get(i).getColumnId(),0,0);
                    }
                }
            }

            @Override
            public void onStart() {
                view.showLoading();
            }

            @Override
            public void onFailure(String msg) {
                if(view!=null){
                    view.showError(msg);
                }
            }

        });
    }

    /**
     * Uses the same request and response handling as loadArticles; loadColumns reaches it once for
     * each child column, with cursor 0, 0.
     */
    public void fetchArticles(final int columnId ,int lastFileId, int lastNumber){

        articleCall = RequestManager.getInstance().get(buildArticlesUrl(columnId,lastFileId,lastNumber), new ApiCallback<String>() {
            @Override
            public void onSuccess(String response) {
                HashMap<String, Object> object = new HashMap<>();
                try{
                    if (!StringUtils.isBlank(response)
                            && response.contains("list")) {
                        JSONObject jsonObject = new JSONObject(response);
                        String dataStr = jsonObject.getString("list");
                        if (!StringUtils.isBlank(dataStr)) {
                            object.put("articles", dataStr);
                        }
                    }
                } catch (Exception e) {

                }

                ArrayList<HashMap<String, String>> obj = ArticleListParser.parseArticles(object);
                int size = obj.size();
                if (view!=null) {
                    if (size > 0 && size == 20) {
                        HashMap<String, String> temp = obj.get(size - 1);
                        int tFileId = 0;
                        if(temp != null && temp.containsKey("fileId")){
                            String id = temp.get("fileId").toString();
                            tFileId=  Integer.parseInt(id);
                        }
                        view.onStatusChanged(true, tFileId);
                    } else {
                        view.onStatusChanged(false, 0);
                    }

                    view.showItems(obj);
                    view.hideLoading();
                }

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(String msg) {
                if(view!=null){
                    view.showError(msg);
                    view.hideLoading();
                }
            }
        });
    }


    /**
     * Clears the view first, so callbacks that arrive later skip the UI, and then cancels the
     * column call and the article call still held in the fields.
     */
    public void cancelRequests(){
        if(view!=null){
            view = null;
        }
        if(null != columnCall){
            columnCall.cancel();
        }
        if(null != articleCall){
            articleCall.cancel();
        }
    }

    @Override
    public void start() {

    }
}
