package com.galvovex.product.util;

import android.content.Context;
import android.util.Log;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.http.ApiService;
import com.galvovex.product.http.RetrofitFactory;
import com.galvovex.product.memberCenter.beans.Account;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Reports a member's credit task (积分任务) to the member centre: POST form
 * &lt;amucBaseUrl&gt;amuc/api/task/submitTask {uid, siteID, taskType (the TaskType name), devid}. The
 * request runs in the background and its reply is only logged. Nothing is sent without a member
 * id (nobody logged in).
 */
public class TaskSubmitUtil {

    private static final String TAG = "TaskSubmitUtil";

    public enum TaskType {
        APP_START, BROWSE_NEWS_CONTENT, COMMETN, REGIST, SHARE
    }

    /**
     * For the logged-in member.
     */
    public void submitTask(Context context, TaskType type) {
        ReaderApplication app = (ReaderApplication) context.getApplicationContext();
        Account account = app.getAccount();
        if (account != null && account.getMember() != null) {
            submitTask(context, type, account.getMember().getUid());
        }
    }

    public void submit(Context context, TaskType type) {
        submitTask(context, type);
    }

    public void submitTask(Context context, final TaskType type, String uid) {
        if (uid == null || uid.length() == 0) {
            return;
        }
        ReaderApplication app = (ReaderApplication) context.getApplicationContext();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);
        params.put("siteID", String.valueOf(ReaderApplication.siteId));
        params.put("taskType", type.name());
        params.put("devid", app.deviceId == null ? "" : app.deviceId);
        RetrofitFactory.createService(ApiService.class)
                .postForm(app.amucBaseUrl + "amuc/api/task/submitTask", params)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        Log.i(TAG, type + " -> " + response.code() + " " + response.body());
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        Log.w(TAG, type + " failed: " + t);
                    }
                });
    }
}
