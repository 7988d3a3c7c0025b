/*
 * Manages a member's linked QQ (via QZone), Weibo and WeChat accounts, as well as logout and
 * profile updates. Each request is posted through MemberCenterApi with its own callback, and every
 * callback reports to ThirdPartyView. Binding takes two steps: bindThirdParty with isBind false
 * starts user-info authorization on the platform, and the platform's listener callbacks on this
 * presenter then post the bind. The account and requestTag fields are shared state set by the
 * public entry points, and onComplete reads both, so bindThirdParty must run before authorization
 * completes.
 */
package com.galvovex.product.memberCenter.presenter;

import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.config.MapUtils;
import com.galvovex.product.digital.callback.ApiCallback;
import com.galvovex.product.api3.ApiUrls;
import com.galvovex.product.api3.MemberCenterApi;
import com.galvovex.product.api3.ApiState.ColumnPermissionEvent;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.memberCenter.view.ThirdPartyView;
import com.galvovex.product.cache.ConfigLoader;
import com.galvovex.product.welcome.presenter.BasePresenter;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class ThirdPartyBindPresenter implements BasePresenter, PlatformActionListener {

    private ThirdPartyView view;
    private static final String TAG = ThirdPartyBindPresenter.class.getSimpleName();
    /**
     * Set by bindThirdParty, loadMemberInfo and logout. onComplete and the entry points that post
     * a uid dereference it, so it must be set before any of them runs.
     */
    private Account account;
    /**
     * Overwritten by every entry point. A call made while authorization is pending therefore
     * changes the tag the later bind request is posted with.
     */
    String requestTag;

    public ThirdPartyBindPresenter(ThirdPartyView view) {

        this.view = view;
    }

    @Override
    public void onComplete(Platform plat, int action,
                           HashMap<String, Object> res) {
        String provider = "";
        String nickname = "";
        // Each recognised platform keeps the display name under a different key: QZone and WeChat
        // use "nickname", Sina Weibo uses "name". Any other platform is sent with its own name as
        // the provider and an empty nickname.
        if (action == Platform.ACTION_USER_INFOR) {
            if (QZone.NAME.equals(plat.getName())) {
                nickname = MapUtils.getString(res, "nickname");
                provider = "tencent_QQ";
            } else if (SinaWeibo.NAME.equals(plat.getName())) {
                nickname = MapUtils.getString(res, "name");
                provider = "sina_weibo";
            } else if (Wechat.NAME.equals(plat.getName())) {
                nickname = MapUtils.getString(res, "nickname");
                provider = "tencent_wechat";
            } else {
                provider = plat.getName();
            }
        }
        // For any other action, the bind is still posted, with empty provider and nickname.
        LinkedHashMap<String, String> param = new LinkedHashMap<>();
        param.put("uid", account.getMember().getUid());
        param.put("provider", provider);
        param.put("nickname", nickname);
        // The open id is read from the platform's local record of the user who just authorized,
        // not from res.
        param.put("oid", plat.getDb().getUserId());
        // The provider strings built above match the ones bindThirdParty dispatches on, so bind
        // and unbind send the same identifiers.
        MemberCenterApi.getInstance().postRequest(ApiUrls.getInstance().getBindUrl(), param, bindCallback, requestTag);
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        // Only user-info failures reach the view. Failures of other actions only print
        // the stack trace.
        if (action == Platform.ACTION_USER_INFOR) {
            view.showLoading();
            view.showMessage("授权失败");
        }
        throwable.printStackTrace();
    }

    @Override
    public void onCancel(Platform platform, int action) {
        // Cancels of actions other than ACTION_USER_INFOR are ignored.
        if (action == Platform.ACTION_USER_INFOR) {
            view.showLoading();
            view.showMessage("授权取消");
        }
    }

    /**
     * isBind true posts an unbind for provider and openId. isBind false starts authorization on
     * the matching platform and ignores openId; on this branch provider must be non-null, and a
     * string other than the three known ones starts nothing.
     */
    public void bindThirdParty(String provider, Account account, boolean isBind, String openId, String tag) {
        this.requestTag = tag;
        this.account = account;
        view.showLoading();
        if (isBind) {
            LinkedHashMap<String, String> params = new LinkedHashMap<>();
            params.put("uid", this.account.getMember().getUid());
            params.put("provider", provider);
            params.put("oid", openId);
            MemberCenterApi.getInstance().postRequest(ApiUrls.getInstance().getUnbindUrl(), params, unbindCallback, requestTag);
        } else {//如果要绑定，需要跳客户端
            view.hideLoading();
            if (provider.equals("tencent_QQ")) {
                authorizePlatform(new QZone(), "isAuthorizeQQ");
            } else if (provider.equals("tencent_wechat")) {
                authorizePlatform(new Wechat(), "isAuthorizeWechat");
            } else if (provider.equals("sina_weibo")) {
                authorizePlatform(new SinaWeibo(), "isAuthorizeSina");
            }
        }
    }

    /**
     * Requests the open accounts linked to the member's uid. infoCallback passes the raw response
     * to showBindSuccess, the same view method bind and unbind use, and on failure it shows no
     * message.
     */
    public void loadMemberInfo(Account account, String tag) {
        this.account = account;
        this.requestTag = tag;
        LinkedHashMap<String, String> param = new LinkedHashMap<>();
        param.put("uid", this.account.getMember().getUid());
        MemberCenterApi.getInstance().postRequest(ApiUrls.getInstance().getOpenAccountsUrl(), param, infoCallback, requestTag);
    }


    /**
     * 登出
     */
    public void logout(Account account, String deviceId, String tag) {
        // Posts to the logout URL. On success, logoutCallback reloads the user's column
        // permissions.
        this.account = account;
        this.requestTag = tag;
        LinkedHashMap<String, String> logoutParams = new LinkedHashMap<>();
        logoutParams.put("uid", this.account.getMember().getUid());
        logoutParams.put("devid", deviceId);
        logoutParams.put("token", this.account.getMember().getToken());
        MemberCenterApi.getInstance().postRequest(ApiUrls.getInstance().getLogoutUrl(), logoutParams, logoutCallback, requestTag);
    }

    /**
     * Posts the caller's map unchanged to the modify URL. It does not read account, so it needs no
     * earlier entry-point call.
     */
    public void updateInfo(LinkedHashMap param, String tag) {
        this.requestTag = tag;
        MemberCenterApi.getInstance().postRequest(ApiUrls.getInstance().getModifyUrl(), param, updateCallback, requestTag);
    }

    @Override
    public void start() {
    }


    /**
     * bindCallback and unbindCallback differ only in the success text. Both pass the raw response
     * string to showBindSuccess before showing that text.
     */
    ApiCallback<String> bindCallback = new ApiCallback<String>() {
        @Override
        public void onFailure(String msg) {
            view.showLoading();
            view.showMessage(msg);
        }

        @Override
        public void onSuccess(String result) {
            view.showBindSuccess(result);
            view.showMessage("绑定成功");
        }

        @Override
        public void onStart() {

        }


    };

    ApiCallback<String> unbindCallback = new ApiCallback<String>() {
        @Override
        public void onFailure(String msg) {
            view.showLoading();
            view.showMessage(msg);
        }

        @Override
        public void onSuccess(String result) {
            view.showBindSuccess(result);
            view.showMessage("解绑成功");
        }

        @Override
        public void onStart() {

        }


    };

    ApiCallback<String> infoCallback = new ApiCallback<String>() {
        @Override
        public void onFailure(String msg) {
            view.showLoading();
        }

        @Override
        public void onSuccess(String result) {
            view.showBindSuccess(result);
        }

        @Override
        public void onStart() {

        }


    };


    /**
     * The view is told it is logged out whether the request succeeds or fails. Only success goes
     * on to reload column permissions.
     */
    ApiCallback<String> logoutCallback = new ApiCallback<String>() {
        @Override
        public void onFailure(String msg) {
            view.onLoggedOut();
            view.showLoading();
        }

        @Override
        public void onSuccess(String result) {
            view.onLoggedOut();
            ConfigLoader.getInstance().loadUserColumns(-1, new ApiCallback<String>() {
                @Override
                public void onFailure(String msg) {
                    Log.i(TAG, TAG + " Column Permission failed");
                    view.showLoading();
                }

                @Override
                public void onSuccess(String json) {
                    try {
                        JSONObject object = new JSONObject(json);
                        // Only code "0001" updates the cache. Because optString yields an empty
                        // string for a missing field, a missing code counts as any other code. Any
                        // other code, or a parse error, leaves the cached column id as it was, and
                        // showLoading still runs in every case.
                        if (object.optString("code").equals("0001")) {
                            // The cache key includes the site id, so each site keeps its own
                            // column id. The sticky event is posted after the put so that
                            // subscribers, including ones registered later, see the new value.
                            ConfigLoader.getInstance().cacheManager.put("cache_Permission_Column_Id__siteID_" + ReaderApplication.siteId, object.optString("ColumnId"));
                            EventBus.getDefault().postSticky(new ColumnPermissionEvent());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    view.showLoading();
                }

                @Override
                public void onStart() {

                }
            });
        }

        // Only logoutCallback and updateCallback act in onStart. The other callbacks leave it
        // empty.
        @Override
        public void onStart() {
            view.hideLoading();
        }


    };

    ApiCallback<String> updateCallback = new ApiCallback<String>() {
        @Override
        public void onFailure(String msg) {
            view.showLoading();
            view.showUpdateResult(msg);
        }

        @Override
        public void onSuccess(String result) {
            // The success text goes through showUpdateResult, the same path as the failure message.
            view.showUpdateResult("수정을 완료하였습니다.");
            view.showLoading();
        }

        @Override
        public void onStart() {
            view.hideLoading();
        }


    };

    /**
     * The listener is set before showUser. Without it, the user-info result would not reach
     * onComplete, onError or onCancel on this presenter.
     */
    private void authorizePlatform(Platform plat, String isAuthorize) {
        plat.setPlatformActionListener(this);
        plat.SSOSetting(false);
        // showUser(null) requests the current user's info. Results arrive in onComplete, onError
        // or onCancel as ACTION_USER_INFOR.
        plat.showUser(null);
    }

}
