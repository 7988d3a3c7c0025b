/*
 * Wraps the question endpoints behind one lazily created instance that owns a CacheManager bound
 * to the application. The list and category lookups build a GET URL and replay any cached body for
 * that exact URL through the ApiCallback. They then fetch through ApiManager and overwrite the
 * cache on success, so a caller can receive onSuccess twice, first cached and then fresh.
 * Subscribe and cancel POST form params with no caching. getMySubscribedSubjects and
 * getMyQuestions go through ApiUrls against the application's serverBaseUrl and hand back parsed
 * lists instead of raw JSON.
 */
package com.galvovex.product.api4;

import android.util.Log;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.api3.ApiUrls;
import com.galvovex.product.core.cache.CacheManager;
import com.galvovex.product.digital.callback.ApiCallback;
import com.galvovex.product.question.bean.QuestionAnwserBean;
import com.galvovex.product.question.bean.QuestionListBean;
import com.galvovex.product.question.bean.QuestionTypeBean;
import com.galvovex.product.util.JsonUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QuestionApi {
	private static volatile QuestionApi instance;
	/**
	 * This is a persistent store keyed by the full request URL, and it is public, so other code
	 * can read or change entries directly.
	 */
	public CacheManager cache;

	private QuestionApi() {
		// Binds the cache to ReaderApplication.instance as it stands when getInstance first runs.
		cache = CacheManager.get(ReaderApplication.instance);
	}

	/**
	 * Double-checked locking on a volatile field means at most one instance is built, and other
	 * threads see it fully constructed.
	 */
	public static QuestionApi getInstance() {
		if (instance == null) {
			synchronized (QuestionApi.class) {
				if (instance == null) {
					instance = new QuestionApi();
				}
			}
		}

		return instance;
	}

	/**
	 * 问政列表
	 * 
	 * @param urls
	 * @param siteID
	 * @param subjectID
	 * @param callback
	 */
	public void getQuestionList(String urls, final int siteID,
								final int subjectID, final int start, final int count,
								final ApiCallback callback) {
		// The URL doubles as the cache key, so each subject and each start/count page gets its own
		// cached entry.
		final String url = buildQuestionListUrl(urls, siteID, subjectID, start,
				count);
		if (callback != null) {
			callback.onStart();
		}
		String json = cache.getAsString(url);
		
		// A cached body counts only if it is non-null, non-empty and not the text "null" in any
		// letter case; otherwise the caller waits for the network.
		if (json != null && !"null".equalsIgnoreCase(json) && json.length() > 0) {
			if (callback != null) {
				// Cached data is delivered synchronously on the calling thread, before the request
				// is even queued.
				callback.onSuccess(json);
			}
			
		}
		
		// onStart fires a second time here whether or not cached data was delivered, so callers
		// see it twice per call.
		if (callback != null) {
			callback.onStart();
		}
		// The request runs asynchronously, and the anonymous Callback decides between caching plus
		// onSuccess and onFailure.
		ApiManager.getInstance().createCall(url).enqueue(new Callback() {

			@Override
			public void onResponse(Call call, Response response) {
				if (response != null && response.isSuccessful()) {
					// Only a successful response with a body overwrites the cache entry; a
					// successful response with a null body reaches neither onSuccess nor
					// onFailure.
					if (response.body() != null
							&& response.body().toString() != null) {
						cache.put(url, response.body().toString());
						if (callback != null) {
							callback.onSuccess(response.body().toString());
						}
					}
				} else {
					if (callback != null) {
						// HTTP errors and transport failures both report null, so the caller
						// cannot tell them apart, and any cached success already delivered stands.
						callback.onFailure(null);
					}
				}
			}

			@Override
			public void onFailure(Call call, Throwable t) {
				if (callback != null) {
					callback.onFailure(null);
				}
			}
		});
	}
	/**
	 * 热门问政列表
	 * 
	 * @param urls
	 * @param siteID
	 * @param subjectID
	 * @param callback
	 */
	public void getHotQuestionList(String urls, final int siteID,
								final int subjectID, final int start, final int count,
								final ApiCallback callback) {
		// Same cache-then-network flow as getQuestionList with the questionListHot path, so hot
		// and normal lists live under different cache keys.
		final String url = buildHotQuestionListUrl(urls, siteID, subjectID, start,
				count);
		if (callback != null) {
			callback.onStart();
		}
		String json = cache.getAsString(url);
		
		if (json != null && !"null".equalsIgnoreCase(json) && json.length() > 0) {
			if (callback != null) {
				callback.onSuccess(json);
			}
			
		}
		
		if (callback != null) {
			callback.onStart();
		}
		ApiManager.getInstance().createCall(url).enqueue(new Callback() {
			
			@Override
			public void onResponse(Call call, Response response) {
				if (response != null && response.isSuccessful()) {
					if (response.body() != null
							&& response.body().toString() != null) {
						cache.put(url, response.body().toString());
						if (callback != null) {
							callback.onSuccess(response.body().toString());
						}
					}
				} else {
					if (callback != null) {
						callback.onFailure(null);
					}
				}
			}
			
			@Override
			public void onFailure(Call call, Throwable t) {
				if (callback != null) {
					callback.onFailure(null);
				}
			}
		});
	}
	
	/**
	 * 关注问政专题
	 * 
	 * @param urls
	 * @param params
	 * @param callback
	 */
	public void subscribeTopic(String urls, HashMap<String, String> params,
								final ApiCallback callback) {
		// The path is appended with no separator, so urls "base/" gives "base/topicSub".
		final String url = urls + "topicSub";
		if (callback != null) {
			callback.onStart();
		}
		// onStart is sent twice here too, matching the list methods.
		if (callback != null) {
			callback.onStart();
		}
		// The params go as form fields and the reply is never cached, so each call reaches the
		// server.
		ApiManager.getInstance().createCallWithParams(url, params)
				.enqueue(new Callback() {
					@Override
					public void onFailure(Call call, Throwable t) {
						if (callback != null) {
							callback.onFailure(null);
						}
					}

					@Override
					public void onResponse(Call call, Response response) {
						if (response != null && response.isSuccessful()) {
							if (response.body() != null
									&& response.body().toString() != null) {
								if (callback != null) {
									callback.onSuccess(response.body()
											.toString());
								}
							}
						} else {
							if (callback != null) {
								callback.onFailure(null);
							}
						}
					}
				});
	}


	/*
	 * Build question list url 
	 */  
	public String buildQuestionListUrl(String urls, final int siteID,
			final int catID, final int start, final int count) {
		StringBuffer sb = new StringBuffer();
		// For siteID 1, catID 5, start 0 and count 20 this yields urls +
		// "questionList?siteID=1&subjectID=5&start=0&count=20". The catID argument is sent as
		// subjectID, and values are appended without URL encoding.
		sb.append(urls).append("questionList").append("?siteID=").append(siteID)
				.append("&subjectID=").append(catID).append("&start=")
				.append(start).append("&count=").append(count);
		return sb.toString();
	}
	/*
	 * Build hot question list url 
	 */  
	public String buildHotQuestionListUrl(String urls, final int siteID,
								final int catID, final int start, final int count) {
		StringBuffer sb = new StringBuffer();
		// This matches buildQuestionListUrl except for the questionListHot path.
		sb.append(urls).append("questionListHot").append("?siteID=").append(siteID)
				.append("&subjectID=").append(catID).append("&start=")
				.append(start).append("&count=").append(count);
		return sb.toString();
	}
	/**
	 * 获取问政专题列表
	 * 
	 * @param urls
	 * @param siteID
	 * @param callback
	 */

	public void getSubjectList(String urls, int siteID, int start, int count,
			final ApiCallback callback, QuestionTypeBean bean, String userID) {
		final String url;
		// A null bean selects the plain subject list; otherwise the bean's category id narrows it,
		// and each variant keeps its own cache key.
		if (bean == null) {
			url = buildSubjectListUrl(urls, siteID, start, count, userID);
		} else {
			url = buildSubjectListWithCatUrl(urls, siteID, start, count, bean,
					userID);
		}
		if (callback != null) {
			callback.onStart();
		}
		String json = cache.getAsString(url);

		if (json != null && !"null".equalsIgnoreCase(json) && json.length() > 0) {
			if (callback != null) {
				callback.onSuccess(json);
			}
			
		}
		
		if (callback != null) {
			callback.onStart();
		}
		ApiManager.getInstance().createCall(url).enqueue(new Callback() {
			@Override
			public void onResponse(Call call, Response response) {
				if (response != null && response.isSuccessful()) {
					if (response.body() != null
							&& response.body().toString() != null) {
						cache.put(url, response.body().toString());
						if (callback != null) {
							callback.onSuccess(response.body().toString());
						}
					}
				} else {
					if (callback != null) {
						callback.onFailure(null);
					}
				}
			}
			
			@Override
			public void onFailure(Call call, Throwable t) {
				if (callback != null) {
					callback.onFailure(null);
				}
			}
		});
	}

	public String buildSubjectListUrl(String urls, int siteID, int start,
									  int count, String userID) {
		StringBuffer sb = new StringBuffer();
		// For siteID 3, start 0, count 10 and userID "u" this gives urls +
		// "subjectList?siteID=3&start=0&count=10&userID=u". A null userID appears as the text
		// "null", because StringBuffer.append writes it that way.
		sb.append(urls).append("subjectList").append("?siteID=").append(siteID)
				.append("&start=").append(start).append("&count=")
				.append(count).append("&userID=").append(userID);
		return sb.toString();
	}
	// 废弃
	@Deprecated
	public String buildMySubjectUrl(String urls, int siteID, int start,
									int count, String userID, String device) {
		StringBuffer sb = new StringBuffer();
		sb.append(urls).append("mySubject").append("?siteID=").append(siteID)
				.append("&userID=").append(userID).append("&device=")
				.append(device);
		return sb.toString();
	}

	public String buildSubjectListWithCatUrl(String urls, int siteID,
											 int start, int count, QuestionTypeBean bean, String userID) {
		StringBuffer sb = new StringBuffer();
		// bean must be non-null here, since getCatID is called on it to fill catID ahead of the
		// paging fields.
		sb.append(urls).append("subjectListWithCat").append("?siteID=")
				.append(siteID).append("&catID=").append(bean.getCatID())
				.append("&start=").append(start).append("&count=").append(count)
				.append("&userID=").append(userID);
		return sb.toString();
	}

	/**
	 * 我的问政
	 * 
	 * @param urls
	 * @param siteID
	 * @param callback
	 *///废弃
	@Deprecated
	public void getMySubjects(String urls, int siteID, int start, int count,
			final ApiCallback callback, QuestionTypeBean bean, String userID,
			String device) {
		// Follows the same cache-then-network flow, keyed by the mySubject URL.
		final String url = buildMySubjectUrl(urls, siteID, start, count,
				userID, device);
		if (callback != null) {
			callback.onStart();
		}
		String json = cache.getAsString(url);

		if (json != null && !"null".equalsIgnoreCase(json) && json.length() > 0) {
			if (callback != null) {
				callback.onSuccess(json);
			}
		}
		if (callback != null) {
			callback.onStart();
		}
		ApiManager.getInstance().createCall(url).enqueue(new Callback() {

			@Override
			public void onResponse(Call call, Response response) {
				if (response != null && response.isSuccessful()) {
					if (response.body() != null
							&& response.body().toString() != null) {
						cache.put(url, response.body().toString());
						if (callback != null) {
							callback.onSuccess(response.body().toString());
						}
					}
				} else {
					if (callback != null) {
						callback.onFailure(null);
					}
				}
			}

			@Override
			public void onFailure(Call call, Throwable t) {
				if (callback != null) {
					callback.onFailure(null);
				}
			}
		});
	}

	/*
	 * 我的关注url
	 */
	public String buildMySubscribeUrl(int page,String userID) {
		StringBuffer sb = new StringBuffer();
		// The prefix comes from the application's serverBaseUrl, not from a urls argument.
		sb.append(ReaderApplication.getInstance().serverBaseUrl)
				.append("mySubjectSubscribe").append("?userID=").append(userID)
				.append("&page=").append(page);
		return sb.toString();
	}
	/**
	 * 我的关注
	 * 
	 * @param page
	 * @param userId
	 * @param callback
	 */
	public void getMySubscribedSubjects(int page, String userId, final ApiCallback callback) {
		// There is no onStart and no cache here, and callback is called without null checks, so it
		// must be non-null.
		final String url = buildMySubscribeUrl(page,userId);

		// ApiUrls.fetchUrl returns a typed String call, so response.body() is already the raw
		// reply text.
		ApiUrls.getInstance().fetchUrl(url).enqueue(new Callback<String>(){

			@Override
			public void onResponse(Call<String> call, Response<String> response) {
				if (response != null && response.isSuccessful()) {
					try {
						// Logs the full body at error level on every success. A null body throws
						// here, and the catch below turns that into onFailure.
						Log.e("===", "return:"+response.body().toString());
						String result = response.body().toString();
						// This delivers the parsed List, not raw JSON. If parsing throws or yields
						// null, onFailure is called with null.
						QuestionListBean.QuestionResponse fromJson = new Gson()
								.fromJson(result, QuestionListBean.QuestionResponse.class);
						if (fromJson != null) {
							List<QuestionListBean> list = fromJson.list;
							callback.onSuccess(list);
						} else {
							callback.onFailure(null);
						}
					} catch (Exception e) {
						e.printStackTrace();
						callback.onFailure(null);
					}
				} else {
					callback.onFailure(null);
				}
			}

			@Override
			public void onFailure(Call call, Throwable t) {
				callback.onFailure(null);
			}
		});
	}

	/**
	 * 取消关注专题
	 * 
	 * @param urls
	 * @param params
	 * @param callback
	 */
	public void cancelTopicSubscription(String urls, HashMap<String, String> params,
										final ApiCallback callback) {
		// Mirrors subscribeTopic: urls + "topicSubCancel" is posted with params, nothing is cached
		// and onStart is sent twice.
		final String url = urls + "topicSubCancel";
		if (callback != null) {
			callback.onStart();
		}
		if (callback != null) {
			callback.onStart();
		}
		ApiManager.getInstance().createCallWithParams(url, params)
				.enqueue(new Callback() {
					@Override
					public void onFailure(Call call, Throwable t) {
						if (callback != null) {
							callback.onFailure(null);
						}
					}

					@Override
					public void onResponse(Call call, Response response) {
						if (response != null && response.isSuccessful()) {
							if (response.body() != null
									&& response.body().toString() != null) {
								if (callback != null) {
									callback.onSuccess(response.body()
											.toString());
								}
							}
						} else {
							if (callback != null) {
								callback.onFailure(null);
							}
						}
					}
				});
	}
	
	
	/**
	 * 获取问政问题分类
	 * @param urls
	 * @param siteID
	 * @param callback
	 */
	public void getCategories(String urls , final int siteID, final ApiCallback callback) {
		// The getCats URL for the site is the cache key, so categories are replayed from cache and
		// then refreshed like the list methods.
		final String url = buildCategoriesUrl(urls , siteID);
		if (callback != null) {
			callback.onStart();
		}
		String json = cache.getAsString(url);
		
		if (json != null && !"null".equalsIgnoreCase(json) && json.length() > 0) {
			if (callback != null) {
				callback.onSuccess(json);
			}
			
		}
		
		if (callback != null) {
			callback.onStart();
		}
		ApiManager.getInstance().createCall(url).enqueue(new Callback() {
			@Override
			public void onResponse(Call call, Response response) {
				if (response != null && response.isSuccessful()) {
					if (response.body() != null
							&& response.body().toString() != null) {
						cache.put(url, response.body().toString());
						if (callback != null) {
							callback.onSuccess(response.body().toString());
						}
					}
				} else {
					if (callback != null) {
						callback.onFailure(null);
					}
				}
			}
			
			@Override
			public void onFailure(Call call, Throwable t) {
				if (callback != null) {
					callback.onFailure(null);
				}
			}
		});
	}
	
	private String buildCategoriesUrl(String urls, final int siteID) {
		StringBuffer sb = new StringBuffer();
		// The code field is the fixed DISCUSSTYPE value, so siteID is the only part that varies:
		// siteID 7 gives urls + "getCats?siteID=7&code=DISCUSSTYPE".
		sb.append(urls).append("getCats").append("?siteID=").append(siteID)
		.append("&code=").append("DISCUSSTYPE").append("");
		return sb.toString();
	}

	public String buildMyQuestionUrl(int page, String userID) {
		StringBuffer sb = new StringBuffer();
		// Same prefix source as buildMySubscribeUrl. Example: page 2 and userID "u" give
		// serverBaseUrl + "myQuestion?userID=u&page=2".
		sb.append(ReaderApplication.getInstance().serverBaseUrl)
				.append("myQuestion").append("?userID=").append(userID)
				.append("&page=").append(page);
		return sb.toString();
	}

	/**
	 * 我的问政
	 * 
	 * @param page
	 * @param userId
	 * @param callback
	 */
	public void getMyQuestions(int page, String userId, final ApiCallback callback) {
		// callback must not be null. A null parse result is reported through onFailure, as in
		// getMySubscribedSubjects.
		final String url = buildMyQuestionUrl(page, userId);
		
		ApiUrls.getInstance().fetchUrl(url).enqueue(new Callback<String>(){

			@Override
			public void onFailure(Call call, Throwable t) {
				callback.onFailure(null);
			}

			@Override
			public void onResponse(Call<String> call, Response<String> response) {
				if (response != null && response.isSuccessful()) {
					// JsonUtils.fromJson parses the body into the response wrapper, and only its
					// list is passed on to the callback.
					QuestionAnwserBean.QuestionAnwserResponse fromJson = JsonUtils
							.fromJson(
									response.body(),
									QuestionAnwserBean.QuestionAnwserResponse.class);
					if (fromJson != null) {
						List<QuestionAnwserBean> list = fromJson.list;
						callback.onSuccess(list);
					} else {
						callback.onFailure(null);
					}
				} else {
					// A non-2xx response ends in onFailure(null), the same as a transport failure.
					callback.onFailure(null);
				}
			}
			
		});
	}
}
