/*
 * Builds and posts an activity sign-up for the current user. getSubmitUrl joins the configured
 * global address with a fixed endpoint name, and buildActivityParams fills a map from its
 * arguments and the application's current location. The caller builds the map first and passes it
 * to submitActivity, which posts it and drives the view's loading indicator and result display.
 * The presenter keeps only the view reference.
 */
package com.galvovex.product.activities.presenter;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.activities.view.ActivitySubmitView;
import com.galvovex.product.digital.callback.ApiCallback;
import com.galvovex.product.network.RequestManager;
import com.galvovex.product.welcome.presenter.BasePresenter;

import java.util.HashMap;

public class ActivitySubmitPresenter implements BasePresenter {
    private ActivitySubmitView activityView;

    /**
     * The application argument is not stored; the presenter reaches the application through
     * ReaderApplication.getInstance() instead.
     */
    public ActivitySubmitPresenter(ActivitySubmitView activityView, ReaderApplication application) {
        this.activityView = activityView;

    }

    @Override
    public void start() {

    }

    public String getSubmitUrl() {
        // The endpoint name is appended with no separator, so any slash the path needs must
        // already end the resource value.
        String submitUrl = ReaderApplication.getInstance().getResources().getString(R.string.app_global_address) + "saveActivity";
        return submitUrl;
    }

    public HashMap buildActivityParams(int nid, String uid, String username, String realName,
                                       String phone, String device, String userImage) {
        // Raw map with mixed value types: fileId stays an Integer while every other value is a
        // String.
        HashMap params = new HashMap();
        params.put("fileId", nid);//活动新闻id
        params.put("userID", uid);//用户id
        // siteId is always sent as the literal "1", not taken from ReaderApplication.siteId.
        params.put("siteId", "1");
        params.put("userName", username);//用户名称
        params.put("realName", realName);//真实姓名
        params.put("phone", phone);//手机
        // Location is read when the map is built, not when it is posted, and the coordinates
        // become strings by concatenation with an empty string.
        params.put("longitude", ReaderApplication.getInstance().locationUtil.getLongitude() + "");//经度
        params.put("latitude", ReaderApplication.getInstance().locationUtil.getLatitude() + "");//纬度
        params.put("location", ReaderApplication.getInstance().locationUtil.getAddress());//地址
        params.put("device", device);//设备
        params.put("userImage", userImage);//用户头像
        return params;
    }

    /**
     * 提交活动信息
     *
     * @param params
     */
    public void submitActivity(HashMap params) {
        String url = getSubmitUrl();
        // onStart shows loading, and both success and failure hide it again.
        RequestManager.getInstance().postIntFields(url,
                params,
                new ApiCallback<String>() {

                    @Override
                    public void onStart() {
                        activityView.showLoading();
                    }

                    @Override
                    public void onSuccess(String result) {
                        // A null result skips showSubmitResult, but hideLoading is still called,
                        // as it is on failure.
                        if (result != null) {
                            activityView.showSubmitResult(result);
                        }
                        activityView.hideLoading();
                    }

                    @Override
                    public void onFailure(String errorNo) {
                        activityView.hideLoading();
                    }

                });

    }
}
