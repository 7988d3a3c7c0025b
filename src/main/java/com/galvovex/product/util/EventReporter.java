/*
 * Posts usage events as form parameters to the server's "event" endpoint on background AsyncTasks.
 * getInstance supplies one shared reporter. Construction stores the application and a new HttpUtil
 * in static fields, which every task later uses. Each report method builds the parameter list from
 * the event's id and codes plus the current user id, device id and site id. It then hands the list
 * to postEvent, which starts an EventPostTask.
 */
package com.galvovex.product.util;

import android.content.Context;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.http.HttpUtil;
import com.galvovex.product.memberCenter.beans.Account;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Sends usage events in the background to app.eventBaseUrl + "event".
 */
public class EventReporter {

	private static EventReporter instance;
	private static ReaderApplication app;
	private static HttpUtil httpClient;

	/**
	 * The fields are static, so each construction replaces the application and HTTP client used by
	 * every instance.
	 */
	public EventReporter(ReaderApplication app) {
		this.app = app;
		httpClient = new HttpUtil(10000, 10000);
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
	}

	public static EventReporter getInstance(ReaderApplication app) {
		// After the first call, the app argument is ignored.
		if (instance == null) {
			instance = new EventReporter(app);
		}
		return instance;
	}

	public void reportEventType0(String postId, String result) {
		String baseUrl = app.eventBaseUrl;
		String url = baseUrl + "event";
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		// The three reporters differ only in id and the type/eventType pair: 0/0 and 0/2 for a
		// post id, 5/0 for a column id.
		params.add(new BasicNameValuePair("id", postId));
		params.add(new BasicNameValuePair("type", "0"));
		params.add(new BasicNameValuePair("eventType", "0"));
		// The user id is resolved at report time, so it reflects the current login.
		params.add(new BasicNameValuePair("userID",getUserId()));
		params.add(new BasicNameValuePair("userOtherID",app.deviceId));
		params.add(new BasicNameValuePair("siteID", String.valueOf(ReaderApplication.siteId)));
		postEvent(url, params);
	}
	
	/**
	 * Returns the logged-in member's uid. It returns "0" when there is no account or when reading
	 * the uid throws, for example because the member is null.
	 */
	private String getUserId(){
		Account userAccount = app.getAccount();
		if (userAccount != null) {
			try {
				return userAccount.getMember().getUid();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return "0";
	}
	
	public void reportEventType2(String postId, String result) {
		String baseUrl = app.eventBaseUrl;
		String url = baseUrl + "event";
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("id", postId));
		params.add(new BasicNameValuePair("type", "0"));
		params.add(new BasicNameValuePair("eventType", "2"));
		params.add(new BasicNameValuePair("userID",getUserId()));
		params.add(new BasicNameValuePair("userOtherID",app.deviceId));
		params.add(new BasicNameValuePair("siteID", String.valueOf(ReaderApplication.siteId)));
		postEvent(url, params);
	}
	
	public void reportEventType5(int columnId) {
		String baseUrl = app.eventBaseUrl;
		String url = baseUrl + "event";
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		// The int column id is sent as its decimal string.
		params.add(new BasicNameValuePair("id", columnId + ""));
		params.add(new BasicNameValuePair("type", "5"));
		params.add(new BasicNameValuePair("eventType", "0"));
		params.add(new BasicNameValuePair("userID",getUserId()));
		params.add(new BasicNameValuePair("userOtherID",app.deviceId));
		params.add(new BasicNameValuePair("siteID", String.valueOf(ReaderApplication.siteId)));
		postEvent(url, params);
	}

	private void postEvent(String url, ArrayList<NameValuePair> params) {
		// Each call starts a new task and returns at once; the HTTP request runs off the calling
		// thread.
		new EventPostTask(params, url).execute();
	}

	class EventPostTask extends AsyncTask {

		private ArrayList<NameValuePair> params;
		private String url;

		EventPostTask(ArrayList<NameValuePair> params, String url) {
			this.params = params;
			this.url = url;
		}

		@Override
		protected Object doInBackground(Object... paramsX) {
			String result = httpClient.post(url, params);
			// Only a response body of exactly "ok" counts as success; anything else, including
			// null, gives false.
			if ("ok".equals(result)) {
				return true;
			} else {
				return false;
			}
		}
	}

}
