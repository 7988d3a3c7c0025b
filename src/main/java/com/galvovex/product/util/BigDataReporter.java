/*
 * Reports reader activity to a BigDataClient and fetches recommendation data and keywords from it.
 * The activity covers app start and close, article views, clicks, comments, collects and shares,
 * column clicks and recommendation displays. One instance is kept in a static field, and
 * getInstance must run first. Its constructor sets BigDataClient's static application, operator
 * code, timeout and server address, then creates the client that every submit method calls. Each
 * public method checks the static enabled flag first, and when it is false it leaves the client
 * untouched and only logs. The user id is read from the application's account on every call.
 */
package com.galvovex.product.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.galvovex.mobile.common.VerUpdateHelper;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.sdk.BigDataClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class BigDataReporter {
	/**
	 * 是否启用
	 */
	private static boolean enabled = true;
	/**
	 * Stays null when reporting is disabled.
	 */
	BigDataClient client;
	/**
	 * Shared by all methods and replaced on each getInstance call.
	 */
	private static ReaderApplication app;
	private static BigDataReporter instance;

	private BigDataReporter(ReaderApplication app) {
		ProcessUtils.logMessage("EventSubmitUtil", "init");
		if (enabled) {
			BigDataReporter.app = app;
			TelephonyManager telephonyManager = (TelephonyManager) BigDataReporter.app
					.getSystemService(Context.TELEPHONY_SERVICE);

			// These static settings are assigned before the client is created, and
			// buildRequestParams later reads operatorCode back as the app id.
			BigDataClient.application = BigDataReporter.app;
			BigDataClient.operatorCode = "YOUR_BIGDATA_APP_ID";
			BigDataClient.timeout = "30000";
			BigDataClient.serverUrl = "http://bigdata.example";

			client = new BigDataClient();
		} else {
			ProcessUtils.logMessage("EventSubmitUtil", "大数据已禁用");
		}
	}

	public static BigDataReporter getInstance(ReaderApplication app) {
		// The application is replaced even when an instance already exists, so getUserId and the
		// device fields read the newest application. BigDataClient.application keeps the one given
		// on the first call.
		BigDataReporter.app = app;
		// The instance is created only on the first call.
		if (instance == null) {
			instance = new BigDataReporter(BigDataReporter.app);
		}
		return instance;
	}

	/**
	 * 应用初始化事件
	 */
	public void submitAppInit() {
		ProcessUtils.logMessage("EventSubmitUtil", "提交应用初始化事件");
		if (enabled) {
			ProcessUtils.logMessage("EventSubmitUtil", "osv:" + Build.VERSION.RELEASE);
			ProcessUtils.logMessage("EventSubmitUtil", "w:" + (app.screenWidth));
			ProcessUtils.logMessage("EventSubmitUtil", "h:" + (app.screenHeight));
			ProcessUtils.logMessage("EventSubmitUtil", "type:" + (getDeviceModel()));
			ProcessUtils.logMessage("EventSubmitUtil", "devId:" + app.deviceId);
			PackageInfo verCur = VerUpdateHelper.getVersionCur(app);
			// The current version name is passed for both version arguments.
			client.init(getUserId(), verCur.versionName,
					verCur.versionName);
		} else {
			ProcessUtils.logMessage("EventSubmitUtil", "大数据已禁用");
		}
	}

	/**
	 * 文章评论事件
	 */
	public void submitCommentEvent(String articleId, String category) {
		ProcessUtils.logMessage("EventSubmitUtil", "文章评论事件：" + "fileId：" + articleId
				+ "columnName" + category);
		if (enabled) {
			// "~" is the same separator value that buildRequestParams sends.
			client.commentEvent(getUserId(), category, articleId, "~");
		} else {
			ProcessUtils.logMessage("EventSubmitUtil", "大数据已禁用");
		}
	}

	/**
	 * 文章收藏
	 */
	public void submitCollectEvent(String id, String category) {
		ProcessUtils.logMessage("EventSubmitUtil", "文章收藏事件：" + "fileId：" + id
				+ "columnName" + category);
		if (enabled) {
			client.collectEvent(getUserId(), category, id, "~");
		} else {
			ProcessUtils.logMessage("EventSubmitUtil", "大数据已禁用");
		}
	}

	/**
	 * 返回
	 */
	public void submitReplyEvent(String fileId, String category) {
		ProcessUtils.logMessage("EventSubmitUtil", "返回事件");
		if (enabled) {
			client.replyEvent(getUserId(), category, fileId, "~");
		} else {
			ProcessUtils.logMessage("EventSubmitUtil", "大数据已禁用");
		}
	}

	/**
	 * 上报文章分享
	 */
	public void submitShareEvent(String id, String category) {
		ProcessUtils.logMessage("EventSubmitUtil", "文章分享事件：" + "fileId：" + id
				+ "columnName" + category);
		if (enabled) {
			client.shareEvent(getUserId(), category, id, "~");
		} else {
			ProcessUtils.logMessage("EventSubmitUtil", "大数据已禁用");
		}
	}

	/**
	 * 文章浏览事件
	 */
	public void submitViewEvent(String id, String category) {
		ProcessUtils.logMessage("EventSubmitUtil", "文章浏览事件：" + "fileId：" + id
				+ "columnName" + category);
		if (enabled) {
			client.viewEvent(getUserId(), category, id, "~");
		} else {
			ProcessUtils.logMessage("EventSubmitUtil", "大数据已禁用");
		}
	}

	private String getDeviceModel() {
		return android.os.Build.MODEL;
	}

	/**
	 * 取得用户ID
	 */
	private String getUserId() {
		// Returns "-1" when there is no account, or when reading the member id throws, such as a
		// NullPointerException from a missing member.
		Account account = app.getAccount();
		if (account != null) {
			try {
				return account.getMember().getUid();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return "-1";
	}

	/**
	 * 应用关闭事件
	 */
	public void submitAppClose() {
		ProcessUtils.logMessage("EventSubmitUtil", "提交应用 关闭 事件");
		if (enabled) {
			client.appClose(getUserId());
		} else {
			ProcessUtils.logMessage("EventSubmitUtil", "大数据已禁用");
		}
	}

	/**
	 * 文章点击事件
	 */
	public void submitArticleClick(String articleId, String category,
			boolean specialColumn) {
		ProcessUtils.logMessage("EventSubmitUtil", "文章点击事件");
		if (enabled) {
			client.articleClick(getUserId(), category, articleId, "", "testa",
					"~");
		} else {
			ProcessUtils.logMessage("EventSubmitUtil", "大数据已禁用");
		}
	}
	public void submitArticleClickDefault(String articleId, String category) {
		ProcessUtils.logMessage("EventSubmitUtil", "文章点击事件");
		if (enabled) {
			// Delegates with specialColumn false, and submitArticleClick repeats the enabled
			// check.
			submitArticleClick(articleId,category,false);
		} else {
			ProcessUtils.logMessage("EventSubmitUtil", "大数据已禁用");
		}
	}
	/**
	 * Builds query parameters for a paged request of 20 items per page, with start equal to page
	 * times 20, so page 0 starts at 0 and page 2 at 40. Article and block ids are empty, t is the
	 * current epoch milliseconds, and the site id is converted to a string.
	 */
	public HashMap<String, String> buildRequestParams(String columnName, int page) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("appid", BigDataClient.operatorCode);
		map.put("dev", app.deviceId); // 设备标识
		map.put("t", "" + System.currentTimeMillis()); // 时间毫秒数
		map.put("uid", getUserId()); // 用户ID
		map.put("aid", ""); // 文章ID
		map.put("bid", ""); // 区块ID
		map.put("cname", columnName); // 栏目别名
		map.put("separator", "~"); // 分隔符
		map.put("rule", "");
		map.put("rule_view", "true");
		map.put("param_view", "true");
		map.put("row", "0");
		map.put("attrs", "aid,title"); // 返回的字段
		map.put("debug", "false");
		map.put("count", "20"); // 请求返回的数量
		map.put("siteID", app.siteId + "");
		map.put("start", (page * 20) + "");
		return map;
	}

	/**
	 * 栏目点击事件
	 */
	public void submitColumnClick(String category) {
		ProcessUtils.logMessage("EventSubmitUtil", "栏目点击事件：" + category);
		if (enabled) {
			client.columnClick(getUserId(), category, "~");
		} else {
			ProcessUtils.logMessage("EventSubmitUtil", "大数据已禁用");
		}
	}

	/**
	 * 推荐展示
	 */
	public void submitRecommendShow(String category, int visitCount) {
		ProcessUtils.logMessage("EventSubmitUtil", "推荐展示事件：" + category);
		if (enabled) {
			// visitCount is sent as a decimal string, together with fixed values for the remaining
			// arguments.
			client.recommendShow(getUserId(), category, "", "",
					visitCount + "", "testa", "~", "false");
		} else {
			ProcessUtils.logMessage("EventSubmitUtil", "大数据已禁用");
		}
	}

	public String queryData(String categoryId, String count) {
		// Stays empty when reporting is disabled, so callers get "" rather than null.
		String response = "";
		if (enabled) {
			response = client.queryData(getUserId(), categoryId, "", count);
		} else {
			ProcessUtils.logMessage("EventSubmitUtil", "大数据已禁用");
		}
		return response;
	}

	/**
	 * Returns the entries of the response's "Data" field, which is itself a JSON object encoded as
	 * a string. The response and the Data text are skipped when they are empty or the literal
	 * "null". Any error is caught, so the map may be empty or hold only the keys copied before the
	 * failure.
	 */
	public HashMap<String, Object> fetchKeywords(String category) {
		ArrayList<String> list = new ArrayList<String>();
		HashMap<String, Object> map = new HashMap<String, Object>();
		try {
			if (enabled) {
				String str = client.fetchKeywords(BigDataClient.operatorCode,
						getUserId(), "", category, false);
				ProcessUtils.logMessage("EventSubmitUtil", "getkeywords: str:" + str);
				if (!StringUtil.isEmpty(str) && !str.equals("null")) {
					JSONObject json = new JSONObject(str);
					if (json.length() > 0) {
						String data = json.optString("Data");
						ProcessUtils.logMessage("EventSubmitUtil", "getkeywords: data:"
								+ data);
						if (!StringUtil.isEmpty(data) && !data.equals("null")) {
							JSONObject json2 = new JSONObject(data);
							if (json2.length() > 0) {
								Iterator<String> js = json2
										.keys();
								while (js.hasNext()) {
									String key = js.next().toString();
									// Values keep their JSON types, such as String, Integer or a
									// nested JSONObject.
									map.put(key, json2.get(key));
								}
							}
						}
					}
				}
			} else {
				ProcessUtils.logMessage("EventSubmitUtil", "大数据已禁用");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}
}
