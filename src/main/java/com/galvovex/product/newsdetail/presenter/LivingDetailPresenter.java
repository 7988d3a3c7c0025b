/*
 * Drives a LivingView: loadLiving fetches one page through NewsDetailFetcher, and start() begins a
 * ten-second polling timer and requests the counts. Three callbacks turn the replies into view
 * calls and EventBus messages. The living and refresh callbacks both parse a LivingResponse, copy
 * each video's status out of the raw JSON, and stop the polling once the reply's status is not 1.
 * The timer and its task are static, so they are shared by every instance, and start() schedules
 * polling only while refreshTimer is null.
 */
package com.galvovex.product.newsdetail.presenter;

import android.util.Log;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.digital.callback.ApiCallback;
import com.galvovex.product.home.bean.EventMessage;
import com.galvovex.product.home.bean.LiveDetailMessage;
import com.galvovex.product.newsdetail.api.ArticleService;
import com.galvovex.product.newsdetail.api.NewsDetailFetcher;
import com.galvovex.product.newsdetail.bean.CountsBean;
import com.galvovex.product.newsdetail.bean.LivingResponse;
import com.galvovex.product.newsdetail.view.LivingView;
import com.galvovex.product.newsdetail.fragments.DetailLivingFragment;
import com.galvovex.product.util.JsonUtils;
import com.galvovex.product.newsdetail.presenter2.BasePresenter;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class LivingDetailPresenter implements BasePresenter {

    /**
     * Set only by the constructor and used by the callbacks without null checks.
     */
    private LivingView view;

    /**
     * index and id are used only to build request URLs; newsId is used only for the counts
     * request.
     */
    private final String index;
    private final String id;

    private final int newsId;

    /**
     * Holds -1 until a reply is parsed; any reply whose status is not 1 cancels the timer and the
     * task.
     */
    private int status = -1;

    /**
     * Static, so all instances share one task; it keeps using the index, id and refreshCallback of
     * the presenter that created it.
     */
    public static TimerTask refreshTask;

    //定时刷新服务器状态
    public static Timer refreshTimer;

    public LivingDetailPresenter(LivingView view, String index, String id,int newsId) {
        this.view = view;
        this.index = index;
        this.id = id;
        this.newsId = newsId;

    }


    ApiCallback<String> livingCallback = new ApiCallback<String>() {
        @Override
        public void onSuccess(String result) {
            Log.i("DetailLivingPl", "-DetailLivingPl-onSuccess-" + result);

            // A null reply, an empty one or the literal text null goes to showError; anything else
            // is parsed.
            if (result != null && !result.equals("") && !result.equals("null")) {
                LivingResponse response = LivingResponse.objectFromData(result);
                if (response != null) {
                    status = response.getMain().getStatus();
                    // Cancelling here does not clear the static fields, so start() does not
                    // schedule again until stopRefresh sets them to null.
                    if (status != 1) {
                        if (refreshTask != null) {
                            refreshTask.cancel();
                        }
                        if (refreshTimer != null) {
                            refreshTimer.cancel();
                        }
                    }
                }
                if (response != null && response.getMain().getConfig().getVideos() != null) {
                    List<LivingResponse.VideoEntity> videos = response.getMain().getConfig().getVideos();
                    if (videos.size() > 0) {
                        for (int i = 0; i < videos.size(); i++) {
                            try {
                                // The whole reply is parsed again for each video to read that
                                // video's entry in currentStatus, keyed by streamId. With
                                // currentStatus {"s1":"1"} and videos s1 and s2, s1 gets "1",
                                // while the lookup for s2 throws JSONException, which is printed
                                // and leaves s2 unchanged.
                                JSONObject jsonObject = new JSONObject(result);

                                if (jsonObject.has("currentStatus")) {
                                    JSONObject videoObject = jsonObject.getJSONObject("currentStatus");

                                    String currentStatus = videoObject.getString(videos.get(i).getStreamId());

                                    response.getMain().getConfig().getVideos().get(i).setCurrentStatus(currentStatus);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }

                }
                // The message is posted before the view is updated, and both happen whether or not
                // the reply parsed into a response.
                EventBus.getDefault().post(new LiveDetailMessage(response));

                view.showLivingData(response);
            } else {
                view.showError("没有请求到数据");
            }
            view.showLoading();
        }

        @Override
        public void onStart() {
            view.hideLoading();
        }

        @Override
        public void onFailure(String errorEvent) {
            view.showMessage("请求错误");
            view.showLoading();
        }
    };

    /**
     * Handles the timer's polling replies: it updates the status, the video statuses and the
     * new-data button only, and ignores failures and empty replies.
     */
    ApiCallback<String> refreshCallback = new ApiCallback<String>() {

        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(String result) {

            //刷新情况
            if (result != null && !result.equals("")) {
                LivingResponse response = LivingResponse.objectFromData(result);

                if (response != null) {
                    status = response.getMain().getStatus();
                    if (status != 1) {
                        if (refreshTask != null) {
                            refreshTask.cancel();
                        }
                        if (refreshTimer != null) {
                            refreshTimer.cancel();
                        }

                    }
                    if (response.getMain().getConfig().getVideos() != null) {
                        List<LivingResponse.VideoEntity> videos = response.getMain().getConfig().getVideos();
                        if (videos.size() > 0) {
                            for (int i = 0; i < videos.size(); i++) {
                                try {
                                    JSONObject jsonObject = new JSONObject(result);

                                    if (jsonObject.has("currentStatus")) {
                                        JSONObject videoObject = jsonObject.getJSONObject("currentStatus");

                                        String currentStatus = videoObject.getString(videos.get(i).getStreamId());

                                        response.getMain().getConfig().getVideos().get(i).setCurrentStatus(currentStatus);
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        }

                    }
                    EventBus.getDefault().post(new LiveDetailMessage(response));

                    //判断firstfileid 是否变化
                    if (response.getList() != null && response.getList().size() > 0) {
                        // The newest item's fileId is compared with
                        // DetailLivingFragment.firstFileId. With a firstFileId of 40 and a newest
                        // fileId of 41 the button shows, while a firstFileId of 0 never shows it.
                        int newFileId = response.getList().get(0).getFileId();
                        if (newFileId != DetailLivingFragment.firstFileId && DetailLivingFragment.firstFileId != 0)
                            view.showNewDataButton();
                    }
                }

            }


        }

        @Override
        public void onFailure(String errorEvent) {

        }
    };

    /**
     * Parses the counts reply into CountsBean and posts it as a CountsMessage; empty replies and
     * failures post nothing.
     */
    ApiCallback<String> countsCallback = new ApiCallback<String>() {

        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(String result) {
            if (result != null && !result.equals("")) {
                CountsBean res = JsonUtils.fromJson(result, CountsBean.class);
                EventBus.getDefault().post(new EventMessage.CountsMessage(res));
            }
        }

        @Override
        public void onFailure(String errorEvent) {

        }
    };


    public void loadLiving(int start, int count, double la, double lon, int lastFileId) {

        String url = buildUrl(index, id, start, count, la, lon, lastFileId);

        NewsDetailFetcher.getInstance().fetchNewsDetail(url, livingCallback);
    }

    /**
     * Joins the parameters in a fixed order after the app_global_address string and liveView?. For
     * example, index a, id 7, start 0, count 20, lastFileId 0, la 0.0 and lon 0.0 give
     * ...liveView?index=a&id=7&start=0&count=20&lastFileId=0&la=0.0&lo=0.0; lon goes out under the
     * key lo.
     */
    private String buildUrl(String index, String id, int start, int count, double la, double lon, int lastFileId) {

        StringBuffer ssb = new StringBuffer();

        ssb.append("index=").append(index);

        ssb.append("&id=").append(id);

        ssb.append("&start=").append(start);

        ssb.append("&count=").append(count);

        ssb.append("&lastFileId=").append(lastFileId);

        ssb.append("&la=").append(la);

        ssb.append("&lo=").append(lon);

        String url = ReaderApplication.getInstance().getResources().getString(R.string.app_global_address) + "liveView?" + ssb.toString();

        return url;
    }

    /**
     * Creates the task and the timer only when no timer exists, but requests the counts on every
     * call, even while polling already runs.
     */
    @Override
    public void start() {
        Log.i("DetailLivingPresenterIml", "initialized()");

        if (refreshTimer == null) //只有第一次进去需要走
        {

            // The polling request always asks for the first 20 items, with zero coordinates and
            // lastFileId 0.
            refreshTask = new TimerTask() {
                @Override
                public void run() {
                    Log.i("DetailLivingPresenterIml", "查询是否有新消息");
                    NewsDetailFetcher.getInstance().fetchNewsDetail(
                            buildUrl(index, id, 0, 20, 0, 0, 0), refreshCallback);
                }
            };
        }
        if (refreshTimer == null) {
            // The new timer runs the task after 10 seconds and then every 10 seconds; a TimerTask
            // can be scheduled only once, which is why the task and the timer are created under
            // the same condition.
            refreshTimer = new Timer();

            //10秒运行一次
            refreshTimer.schedule(refreshTask, 10000, 10000);

        }

       /*请求评论数和点赞数和阅读数*/
        ArticleService.getInstance().getCounts(newsId, 0, countsCallback);

    }

    /**
     * A cancelled Timer cannot schedule again, so both fields are set to null, letting the next
     * start() build a new timer and task.
     */
    public void stopRefresh() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }
    }

}
