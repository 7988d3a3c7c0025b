/*
 * Runs when a push notification built by GexinMsgReceiver or MyGetuiIntentService is tapped. If
 * the application reports that its top activity is not one of its own, it starts SplashActivity
 * with all the notification extras. Otherwise it maps the payload's type field to a detail
 * activity and starts that directly. The service stops itself after each start command.
 */
package com.galvovex.product.push;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.base.AppActivityManager;
import com.galvovex.product.home.ui.XHSpecialActivity;
import com.galvovex.product.newsdetail.ImageViewActivity;
import com.galvovex.product.newsdetail.LinkWebViewActivity;
import com.galvovex.product.newsdetail.LivingListItemDetailActivity;
import com.galvovex.product.newsdetail.NewsDetailService;
import com.galvovex.product.newsdetail.bean.SeeLiving;
import com.galvovex.product.welcome.ui.SplashActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理个推通知点击的服务
 *
 */
public class ReceiveGeTuiData extends Service {
	private Intent launchIntent;
	private String pushData;
	private ReaderApplication application;
	private static final String logTag = ReceiveGeTuiData.class.getSimpleName();

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i(logTag, "onStartCommand-isAppOnForeground: " + AppActivityManager.getInstance().getActivityCount());
		// The system may restart a service with a null intent. In that case nothing is launched
		// and the service just stops.
		if (intent != null) {
			application = (ReaderApplication) getApplicationContext();
			// When the app is not in front, the splash screen receives the extras unchanged,
			// including getuiData, so the target can be chosen after startup.
			if (!application.isTopActivityInApp(this)) {
				launchIntent = new Intent(ReceiveGeTuiData.this, SplashActivity.class);
				launchIntent.putExtras(intent.getExtras());
				// FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a
				// Service context, which has no task of its own.
				launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(launchIntent);
				Log.i(logTag, logTag + "-onStartCommand-启动应用");
			} else {
				Intent targetIntent = buildTargetIntent(intent);
				if (targetIntent != null) {
					startActivity(targetIntent);
				}
				Log.i(logTag, logTag + "-onStartCommand-跳转到相应的页面");
			}
		}
		// The service stops right after dispatching, because the work above finishes synchronously
		// and leaves nothing pending.
		stopSelf();
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * 根据不同的type组装不同的Intent
	 * 
	 * @param intent
	 * @return
	 */
	private Intent buildTargetIntent(Intent intent) {
		// Without the raw payload no target can be chosen, so the method returns null and nothing
		// is launched.
		pushData = intent.getExtras().getString("getuiData");
		Intent newsIntent = null;
		if (pushData == null) {
			return null;
		}
		Bundle dataBundle = new Bundle();
		dataBundle.putBoolean("isFromGeTui", intent.getExtras().getBoolean("isFromGeTui"));
		try {
			JSONObject json = new JSONObject(pushData);
			// optInt gives 0 when type is missing or not a number, and 0 falls through to the
			// default news detail branch.
			int type = json.optInt("type");

			// 外链
			if (type == 4) {
				newsIntent = new Intent(ReceiveGeTuiData.this, LinkWebViewActivity.class);
				// getInt and getString throw when a key is missing, which sends control to the
				// catch block and returns null. So a payload missing theNewsID or linkurl opens
				// nothing.
				dataBundle.putInt("theNewsID", json.getInt("theNewsID"));
				dataBundle.putString("URL", json.getString("linkurl"));
			}

			// 图集类型
			else if (type == 1) {
				newsIntent = new Intent(ReceiveGeTuiData.this, ImageViewActivity.class);
				dataBundle.putInt("news_id", json.getInt("theNewsID"));
				dataBundle.putInt("column_id", 0);
				dataBundle.putInt("countPraise", 0);
			}

			// 专题类型
			else if (type == 3) {
				newsIntent = new Intent(ReceiveGeTuiData.this, XHSpecialActivity.class);
				// linkID is read as an int and turned into a string. A linkID that is not a number
				// throws and cancels the launch.
				String specialnodeid = json.getInt("linkID") + "";
				dataBundle.putString("specialnodeid", specialnodeid);
				dataBundle.putInt("newsid", json.getInt("theNewsID"));
			}

			// 直播列表传递进去
			else if (type == 6) {
				newsIntent = new Intent(ReceiveGeTuiData.this, LivingListItemDetailActivity.class);
				SeeLiving see = new SeeLiving();
				// Here linkID is read with getString, which also accepts a numeric value. url and
				// multimediaLink are optional and become empty strings when absent.
				see.fileId = json.getString("linkID");
				see.title = json.getString("getui_title");
				see.url = json.optString("url");// 直播视频视频链接地址
				see.multimediaLink = json.optString("multimediaLink");// 直播音频链接地址
				dataBundle.putSerializable("seeLiving", see);
				dataBundle.putInt("newsid", json.getInt("theNewsID"));
			}

			// 默认新闻类型
			else {
				// Any other type, including 0, opens the news detail screen, and this branch also
				// requires getui_title in the payload.
				newsIntent = new Intent(ReceiveGeTuiData.this, NewsDetailService.NewsDetailActivity.class);
				dataBundle.putInt("countPraise", 0);
				dataBundle.putInt("news_id", json.getInt("theNewsID"));
				dataBundle.putInt("column_id", 0);
				dataBundle.putString("theTitle", json.getString("getui_title"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		newsIntent.putExtras(dataBundle);
		newsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return newsIntent;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

}
