/*
 * Receives Getui SDK callbacks as a GTIntentService. Only onReceiveMessageData does real work: it
 * decodes the pass-through payload as JSON and posts a notification whose tap starts
 * ReceiveGeTuiData with the raw payload attached. The process id, client id, online state and
 * command callbacks only log, and the two SDK notification callbacks are empty. The notification
 * matches the one GexinMsgReceiver builds, plus a notification channel on Android 8.0 and later.
 */
package com.galvovex.product.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.galvovex.product.R;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class MyGetuiIntentService extends GTIntentService {

	/**
	 * Becomes true after the first non-empty payload and is sent as isFromGeTui. It is never
	 * reset, so it stays true for later messages handled by the same instance.
	 */
	private boolean hasPayload = false;
	@Override
	public void onReceiveServicePid(Context context, int pid) {
	    Log.e("GTIntentService", "onReceiveServicePid -> pid = " + pid);
	}

	@Override
	public void onReceiveClientId(Context context, String clientid) {
	    Log.e("GTIntentService", "onReceiveClientId -> clientid = " + clientid);
	}

	@Override
	public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
	    String appid = msg.getAppid();
	    String taskid = msg.getTaskId();
	    String messageid = msg.getMessageId();
	    byte[] payload = msg.getPayload();
	    String pkg = msg.getPkgName();
	    String cid = msg.getClientId();
	    
	    Log.e("GTIntentService", "onReceiveMessageData -> msg = " + msg.getMessageId() + " " + msg.getPayloadId() + " " + msg.getTaskId());

	    // A null payload, or one that decodes to the empty string, ends the method without a
	    // notification.
	    if (payload != null) {
			String data = new String(payload);
			Log.i("GTIntentService", "有消息推送===" + data);
			Log.d("GexinSdkDemo", "Got Payload:" + data);

			if (data.equals("")) {		
				return;
			}
			// 透传消息类
			hasPayload = true;
			// 获取透传数据
			String getui_title = null,getui_msg = null;
			int theNewsID = -1;
			// A parsing failure leaves theNewsID at -1 and suppresses the notification. A valid
			// object that lacks theNewsID yields 0 from optInt and still notifies, with 0 as its
			// id.
			try {
				JSONObject json = new JSONObject(data);

				getui_title = json.optString("getui_title");
				getui_msg = json.optString("content");
				theNewsID = json.optInt("theNewsID");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (getui_title == null || getui_title.trim().equals("")) {
				getui_title = context.getResources().getString(
						R.string.app_name_plus);
			}
			if (getui_msg == null || getui_msg.trim().equals("")) {
				getui_msg = context.getResources().getString(
						R.string.app_name_plus);
			}

			if (theNewsID != -1) {
				NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				Bundle data_Bundle = new Bundle();
				data_Bundle.putBoolean("isFromGeTui", hasPayload);
				data_Bundle.putInt("theNewsID", theNewsID);
				data_Bundle.putString("getui_title", getui_title);
				data_Bundle.putString("getuiData", data);
				Intent receive_Intent = new Intent(context, ReceiveGeTuiData.class);
				receive_Intent.putExtras(data_Bundle);
				receive_Intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				// theNewsID serves as both request code and notification id. A push that repeats
				// an id replaces the shown notification, and FLAG_CANCEL_CURRENT replaces the
				// pending intent so it carries the new extras.
				PendingIntent pendingIntent = PendingIntent.getService(context, theNewsID, receive_Intent,
						PendingIntent.FLAG_CANCEL_CURRENT);
				
				NotificationCompat.Builder mBuilder = null;
				// 8.0适配
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					// 创建通道
					NotificationChannel notificationChannel = new NotificationChannel("tuisong", "推送",
							NotificationManager.IMPORTANCE_DEFAULT);
					// Android 8.0 and later does not show a notification without a valid channel,
					// so the tuisong channel is registered before the builder names it.
					// Registering an existing channel id again does not create a duplicate.
					manager.createNotificationChannel(notificationChannel);
					mBuilder = new NotificationCompat.Builder(context, "tuisong");
					mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon))
							.setContentTitle(context.getResources().getString(R.string.app_name_plus))
							.setContentText(getui_title);
				} else {
					// Channels do not exist before 8.0, so the builder is created without a
					// channel id.
					mBuilder = new NotificationCompat.Builder(context);
					mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon))
							.setContentTitle(context.getResources().getString(R.string.app_name_plus))
							.setContentText(getui_title);
				}

				// setColor tints the small icon's background from API 21 on. Earlier versions get
				// the same icon with no color.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					mBuilder.setSmallIcon(R.drawable.icon);
					mBuilder.setColor(context.getResources().getColor(R.color.red));
				} else {
					mBuilder.setSmallIcon(R.drawable.icon);
				}
				mBuilder.setTicker(context.getResources().getString(R.string.app_name_plus))
						.setWhen(System.currentTimeMillis()).setAutoCancel(true)
						.setContentIntent(pendingIntent);
				NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
				bigTextStyle.setBigContentTitle(context.getResources().getString(R.string.app_name_plus));
				         bigTextStyle.bigText(getui_title);
				mBuilder.setStyle(bigTextStyle);
				bigTextStyle.setBuilder(mBuilder);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {							
					mBuilder.setPriority(Notification.PRIORITY_MAX);
					mBuilder.setVibrate(new long[0]);
				}
				// Combines the default sound, vibration and light flags into one mask.
				int TYPE_ALL = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE
						| Notification.DEFAULT_LIGHTS;
				mBuilder.setDefaults(TYPE_ALL);
				manager.notify(theNewsID, mBuilder.build());
			}
		    }

	}

	@Override
	public void onReceiveOnlineState(Context context, boolean online) {
	    Log.e("GTIntentService", "onReceiveOnlineState -> online = " + online);
	}

	@Override
	public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
	    Log.e("GTIntentService", "onReceiveCommandResult -> cmdMessage = " + cmdMessage.getAction());
	}

	/**
	 * 接收到应用外通知
	 */
	@Override
	public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
	}

	/**
	 * 点击了应用外通知
	 */
	@Override
	public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
	}

}
