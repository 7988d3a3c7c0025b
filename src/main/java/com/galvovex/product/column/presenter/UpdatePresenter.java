/*
 * Asks the server whether a newer app version exists and passes the answer to an
 * UpdateDownloadUtil acting as the ShareView. checkUpdate builds a MobileApp query from the
 * UMENG_APPKEY meta-data, the channel and the installed versionName. It then maps the JSON reply
 * to "Yes", "No" or "Error" through onUpdateResult. The static updateChecked flag is set only when
 * a reply arrives, so after a failed request a later call may ask again.
 */
package com.galvovex.product.column.presenter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Log;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.network.api.PollDataLoader;
import com.galvovex.product.column.view.ShareView;
import com.galvovex.product.config.ArticleListParser;
import com.galvovex.product.digital.callback.ApiCallback;
import com.galvovex.product.util.UpdateDownloadUtil;
import com.galvovex.product.welcome.presenter.BasePresenter;

import org.json.JSONObject;

public class UpdatePresenter implements BasePresenter {

    private Context context;
    private ShareView view;
    private ReaderApplication application;
    /**
     * Static, so it is shared by every instance for the life of the process; a blank successful
     * reply also sets it, but no result is reported.
     */
    private static boolean updateChecked;

    public UpdatePresenter(Context context, ReaderApplication application){
        this.context = context;
        this.view = new UpdateDownloadUtil(context);
        this.application = application;
    }

    public void checkUpdate(){
        if(updateChecked){
            return;
        }
        String umengKey = ArticleListParser.getMetaData(context,
                "UMENG_APPKEY");
        String channel = ArticleListParser.getChannel(context);
        String packageName = context.getPackageName();
        // Stays "0" when the package lookup throws.
        String currVersion = "0";
        try {
            PackageInfo pi =
                    context.getPackageManager().getPackageInfo(packageName, 0);
            currVersion = pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The query has the form base +
        // MobileApp?appKey=<key>&channel=<channel>&versionCode=<versionName>.
        String url = application.apiBaseUrl + "MobileApp?appKey="+umengKey+"&channel="+channel+"&versionCode="+currVersion;
        Log.i("Update", "updateUrl: " + url);
        PollDataLoader.getInstance().checkUpdate(url, new ApiCallback<String>() {
            @Override
            public void onSuccess(String response) {
                updateChecked = true;
                Log.i("Update", "result: "+response);
                if(!StringUtils.isBlank(response)){
                    try {
                        JSONObject json = new JSONObject(response);
                        String update = json.optString("update", "");
                        // Any value other than exactly "Yes" ends here: exactly "No" reports No,
                        // while a blank value or anything else, such as "no", reports Error.
                        if(StringUtils.isBlank(update) || !"Yes".equals(update)){
                            if(!StringUtils.isBlank(update) && "No".equals(update)){
                                view.onUpdateResult("No", "", "", "", "");
                            }else{
                                view.onUpdateResult("Error", "", "", "", "");
                            }
                        }else{
                            // new_version defaults to "-1" when it is absent.
                            String newVersion = json.optString("new_version", "-1");
                            String url = json.optString("apk_url", "");
                            String log = json.optString("update_log", "");
                            String size = json.optString("target_size", "");
                            // format the byte count as MB or KB; on failure the raw value is kept
                            try{
                                // For 3145728 the float is 3.0, giving "3.0MB"; for 2000 it is
                                // 1.953125, cut two places past the dot to "1.95KB". Values up to
                                // 1024 keep the raw number with no unit, and a non-numeric size
                                // throws here and stays as the server sent it.
                                int s = Integer.valueOf(size);
                                if(s > 1024 * 1024){
                                    String value = (float)s / (1024 *1024) + "";
                                    // Math.min keeps substring in bounds when fewer than two
                                    // digits follow the dot, as in "3.0".
                                    size = value.substring(0, Math.min(value.length(), value.indexOf(".") + 3)) + "MB";
                                }else if (s > 1024){
                                    String value = (float)s / 1024 + "";
                                    size = value.substring(0, Math.min(value.length(), value.indexOf(".") + 3)) + "KB";
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            view.onUpdateResult("Yes", newVersion+"", url, log, size);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A reply that is not valid JSON reports Error.
                        view.onUpdateResult("Error", "", "", "", "");
                    }

                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(String msg) {
                // A network failure reports Error and leaves updateChecked unset.
                if(view != null){
                    view.onUpdateResult("Error", "", "", "", "");
                }
            }
        });
    }

    @Override
    public void start() {

    }
}
