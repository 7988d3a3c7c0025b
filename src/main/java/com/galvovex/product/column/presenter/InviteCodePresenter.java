/*
 * Requests an invite code for a user id with a GET request and passes the result to a MessageView
 * toast. On success the view receives the response's "code" value, or an empty string if the body
 * is blank or cannot be parsed. On request failure it receives null.
 */
package com.galvovex.product.column.presenter;

import android.content.Context;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.column.view.MessageView;
import com.galvovex.product.digital.callback.ApiCallback;
import com.galvovex.product.network.RequestManager;
import com.galvovex.product.welcome.presenter.BasePresenter;

import org.json.JSONObject;

public class InviteCodePresenter implements BasePresenter{

    private MessageView view;
    private ReaderApplication app;

    public InviteCodePresenter(Context context, ReaderApplication app, MessageView view) {
        this.app = app;
        this.view = view;
    }

    @Override
    public void start() {

    }

    public void requestInviteCode(String uid){
        // The uid and siteId are concatenated into the query string as given.
        String url = app.serverBaseUrl + "amuc/api/invitecode/getInviteCode?uid="+uid+"&siteID="+ ReaderApplication.siteId;

        RequestManager.getInstance().get(url, new ApiCallback<String>(){

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result) {
                // Stays "" when the body is blank or the JSON is invalid; org.json's optString
                // also returns "" when the key is missing.
                String code = "";
                try {
                    if(!StringUtils.isBlank(result)){
                        JSONObject obj = new JSONObject(result);
                        code = obj.optString("code");
                    }
                }catch (Exception e){

                }
                view.showToast(code);
            }

            @Override
            public void onFailure(String msg) {

                // Null here lets the view tell a failed request apart from a successful but empty
                // answer.
                view.showToast(null);
            }

        });
    }

}
