/*
 * Handles broadcasts from the Getui push SDK and branches on the integer "action" extra. For
 * action 10001 it parses the JSON payload and, while the push switch in preferences is on, posts a
 * notification whose tap starts the ReceiveGeTuiData service with the payload attached. For action
 * 10002 it gathers a device identifier, the app id and the Getui app id from manifest metadata,
 * and builds a registration URL from them. It then uses a stored timestamp to decide whether
 * device information is due again. Values such as deviceId, geTuiAppId and sendDevice are kept in
 * fields and refreshed by each broadcast.
 */
package com.galvovex.product.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;

import java.io.File;
import java.io.FileInputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 1.第三方应用发送推送使用PUSH_APPID 
 * 个推服务接收第三方应用cid等数据的广播接收器
 */
public class GexinMsgReceiver extends BroadcastReceiver {
	/**
	 * Prefix for the registration URL built in onReceive. It is static, so every receiver instance
	 * shares one value, and the URL starts with the bare path when nothing has set it.
	 */
	public static String baseUrl = "";
	public ApplicationInfo applicationInfo;
	public String geTuiAppId = null;
	private String appId;
	/**
	 * Set to true once a payload is parsed, and passed to the tap intent as isFromGeTui. Nothing
	 * in this class resets it.
	 */
	private boolean fromGeTui = false;
	private String logTag = "GexinMsgReceiver";
	/** 监听推送开关的配置，默认值为true */
	private SharedPreferences checkStatePrefs;
	public String deviceId;

	/**
	 * 通过MAC获取设备deviceId
	 * @return
	 */
	public String getLocalMacAddress() {
		// Reads the wlan0 address file first and the eth0 one only if nothing was read, then trims
		// surrounding whitespace from the result. Any exception, for example a missing eth0 file,
		// ends the search and returns what was read so far, which is the empty string in that
		// case.
		String mac = "";
		try {
			String path = "sys/class/net/wlan0/address";
			if ((new File(path)).exists()) {
				FileInputStream fis_name = new FileInputStream(path);
				try {
					// A single read into an 8 KB buffer, and only the bytes actually read are
					// decoded.
					byte[] buffer_name = new byte[8192];
					int byteCount_name = fis_name.read(buffer_name);
					if (byteCount_name > 0) {
						mac = new String(buffer_name, 0, byteCount_name, "utf-8");
					}
				} finally {
					fis_name.close();
				}
			}

			if (mac.length() == 0) {
				String path_eth0 = "sys/class/net/eth0/address";
				FileInputStream fis_name = new FileInputStream(path_eth0);
				try {
					byte[] buffer_name = new byte[8192];
					int byteCount_name = fis_name.read(buffer_name);
					if (byteCount_name > 0) {
						mac = new String(buffer_name, 0, byteCount_name, "utf-8");
					}
				} finally {
					fis_name.close();
				}
			}

			if (mac.length() == 0) {
				return "";
			}
		} catch (Exception io) {
		}
		return mac.trim();
	}
	
	/**
	 *是否需要发送device信息，24h只发送一次
	 */
	private boolean sendDevice = false;
	/**
	 * Preferences file save_device_send_time. Its sendtime key is read in milliseconds, and 0
	 * means no send has been recorded.
	 */
	private SharedPreferences sendTimePrefs;
	/**
	 * 处理透传数据和客户端ID
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		ReaderApplication app = (ReaderApplication) context.getApplicationContext();

		Bundle bundle = intent.getExtras();
		Log.d("GexinSdkDemo", "onReceive() action=" + bundle.getInt("action"));
		// The push switch is stored under pushState. A key that was never written defaults to
		// true, so notifications show until the switch is turned off.
		checkStatePrefs = context.getSharedPreferences("checkStateMsg",Context.MODE_PRIVATE);
		boolean pushState = checkStatePrefs.getBoolean("pushState", true);

		
	    sendTimePrefs = context.getSharedPreferences("save_device_send_time", Context.MODE_PRIVATE);
		// 10001 carries a pass-through payload as bytes and 10002 carries the Getui client id. Any
		// other action is ignored.
		switch (bundle.getInt("action")) {
		// 获取payload透传数据
		case 10001:
			Log.d(logTag, "收到透传数据");

			if (pushState) {// 接收推送

				byte[] payload = bundle.getByteArray("payload");

				if (payload != null) {
					// Decoded with the platform default charset. An empty string stops processing
					// before fromGeTui is set.
					String data = new String(payload);
					Log.i(logTag, "有消息推送===" + data);
					Log.d("GexinSdkDemo", "Got Payload:" + data);
					if (data.equals("")) {
						return;
					}

					// 透传消息类
					fromGeTui = true;

					// 获取透传数据
					String getui_title = null,getui_msg = null;
					int theNewsID = -1;
					// A payload that is not JSON throws here and leaves theNewsID at -1, so no
					// notification is posted. optString returns an empty string for a missing key,
					// which the blank checks below replace with the app name. optInt returns 0, so
					// a JSON payload without theNewsID still notifies, using id 0.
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
						data_Bundle.putBoolean("isFromGeTui", fromGeTui);
						data_Bundle.putInt("theNewsID", theNewsID);
						data_Bundle.putString("getui_title", getui_title);
						data_Bundle.putString("getuiData", data);

						Intent receive_Intent = new Intent(context, ReceiveGeTuiData.class);
						receive_Intent.putExtras(data_Bundle);
						receive_Intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

						// theNewsID is both the request code and the notification id. Pushes with
						// different ids keep separate notifications and pending intents. A
						// repeated id replaces the earlier notification, and FLAG_CANCEL_CURRENT
						// cancels the old intent so a tap delivers the latest extras.
						PendingIntent pendingIntent = PendingIntent.getService(context, theNewsID, receive_Intent,
								PendingIntent.FLAG_CANCEL_CURRENT);
						// The header shows the app name, while the push title appears as content
						// text and again in the expanded big-text view below.
						NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
						mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon))
								.setContentTitle(context.getResources().getString(R.string.app_name_plus))
								.setContentText(getui_title);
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
						bigTextStyle.setBigContentTitle(context.getResources().getString(R.string.app_name_plus))
								.bigText(getui_title);
						mBuilder.setStyle(bigTextStyle);
						bigTextStyle.setBuilder(mBuilder);
						// Priority can only be set from API 16, hence the version check.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
							
							mBuilder.setPriority(Notification.PRIORITY_MAX);
							mBuilder.setVibrate(new long[0]);
						}
						// Combines the system default sound, vibration and light flags into one
						// mask.
						int TYPE_ALL = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE
								| Notification.DEFAULT_LIGHTS;
						mBuilder.setDefaults(TYPE_ALL);
						manager.notify(theNewsID, mBuilder.build());
					}
				}
			}
			break;

		//获取客户端ID
		case 10002:
			String cid = bundle.getString("clientid");
			Log.i(logTag, "广播接收者中的cid====" + cid);

			// 获取deviceID
			deviceId = getLocalMacAddress();
			// When neither address file gives a value, the MAC reported by WifiManager is used
			// instead. With no Wi-Fi service or connection info, deviceId stays empty.
			if (deviceId.equals("")) {
				WifiManager wifi = (WifiManager) context
						.getSystemService(Context.WIFI_SERVICE);
				WifiInfo info = (wifi == null) ? null : wifi.getConnectionInfo();
				String amac = null;
				if (info != null) {
					amac = info.getMacAddress();
					deviceId = amac;
				}
				System.out.println("mac:" + amac);
			}

			// appId comes from string resources and geTuiAppId from the PUSH_APPID manifest
			// meta-data. geTuiAppId keeps its previous value, null at first, when there is no
			// meta-data or the package lookup fails.
			appId = context.getString(R.string.app_Id);
			try {
				applicationInfo = context.getPackageManager()
						.getApplicationInfo(context.getPackageName(),
								PackageManager.GET_META_DATA);
				if (applicationInfo.metaData != null) {
					geTuiAppId = applicationInfo.metaData.getString("PUSH_APPID");
				}

			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			Log.i(logTag, "mac地址===" + deviceId);
			Log.i(logTag, "geTuiAppId===" + geTuiAppId);
			Log.i(logTag, "cid===" + cid);
			Log.i(logTag, "appID===" + appId);

			// A null field such as geTuiAppId or cid is concatenated as the literal text null.
			String url = baseUrl
					+ "addAndroidGeTui?appID="
					+ appId
					+ "&GeTuiAppId="
					+ geTuiAppId
					+ "&deviceID="
					+ deviceId
					+ "&geTuiClientId="
					+ cid
							+ "&pushLogo=file:///android_asset/icon.png";
			
			// Example: a lastSendTime of 0 (never sent) gives true. A send recorded 10 hours ago
			// is 36,000,000 ms, below the 86,400,000 ms day, so the result is false, while 25
			// hours ago gives true. The second condition is the complement of the first, so
			// exactly one branch runs.
			Long lastSendTime = sendTimePrefs.getLong("sendtime", 0);
			Long currentTime = System.currentTimeMillis();
			if (currentTime - lastSendTime < 24 * 60 * 60 * 1000L && !(lastSendTime.longValue() == 0)) {// 不到间隔时间的情况，不发送device信息
				sendDevice = false;
			} else if (currentTime - lastSendTime >= 24 * 60 * 60 * 1000L || lastSendTime.longValue() ==0) {// 达到间隔时间或者只使用一次的情况
				sendDevice = true;
			}
			
			Log.i("AAA", "AAA-isSendDevice:" + sendDevice);
			break;

		default:
			break;
		}
	}

}
