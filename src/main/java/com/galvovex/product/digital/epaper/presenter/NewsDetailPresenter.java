/*
 * Loads an e-paper article for a ResultListener view and makes sure the news template has been
 * downloaded first. loadNews checks a per-site flag in the ConfigLoader cache and calls
 * loadNewsDetail directly when the flag is "true". Otherwise it reads the cached app config,
 * downloads the template it names, sets the flag on success and then calls loadNewsDetail.
 * loadNewsDetail fetches the article through EPaperRepository, saves the JSON to a per-article
 * file and hands the parsed response to the view. detach clears the view and cancels both pending
 * calls, so any later callback skips all view updates.
 */
package com.galvovex.product.digital.epaper.presenter;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.cache.ConfigLoader;
import com.galvovex.product.digital.callback.ApiCallback;
import com.galvovex.product.digital.callback.EPaperRepository;
import com.galvovex.product.digital.epaper.bean.EpaperNewsDetailResponse;
import com.galvovex.product.newsdetail.api.ArticleService;
import com.galvovex.product.newsdetail.presenter2.BaseView;
import com.galvovex.product.newsdetail.listener.ResultListener;
import com.galvovex.product.util.JsonUtils;
import com.galvovex.product.welcome.beans.ConfigResponse;

import java.io.File;
import java.io.UnsupportedEncodingException;

import retrofit2.Call;

public class NewsDetailPresenter implements BaseView {
	private ResultListener view;
	private Call newsDetailCall;
	private Call templateCall;

	private int newsId;
	private int  attId;
	/**
	 * Holds the last flag value read by loadNews; it is used nowhere else.
	 */
	private String templateDownFlag;


	public NewsDetailPresenter(int attId, int newsId) {
		this.attId = attId;
		this.newsId = newsId;
	}


	public void setView(ResultListener view) {
		this.view = view;
	}


	public void loadNewsDetail() {
		// The Call is kept so that detach can cancel it; the callback is typed as String because
		// the repository delivers the body text.
		newsDetailCall = EPaperRepository.getInstance().fetchNewsDetail(ReaderApplication.getInstance().apiBaseUrl, attId, newsId, new ApiCallback<String>() {
			@Override
			public void onSuccess(String response) {
				if (view != null) {
					// Clears any earlier error before checking whether the response is usable.
					view.showError(false, null);
					// Treats empty text, the literal "null" and any two-character string such as
					// "{}" as no content, and sends them to onFailure.
					if (response != null && !"".equals(response) && !"null".equalsIgnoreCase(response) && response.length() != 2) {
						try {
							// getBytes uses the platform default charset (UTF-8 on Android), so
							// this round trip mainly trims surrounding whitespace; naming the
							// charset is what forces the checked exception.
							String templatJson=new String(response.getBytes(),"UTF-8").trim();

							//将稿件数据缓存到文件
							String cacheKey = buildCacheKey(attId,newsId);
							// Example: attId 3 and newsId 9 give the folder FounderReader/3 and
							// the file attId_3_newsId_9_articleJson.js.
							String folderName = "FounderReader" + File.separator+attId;
							String saveFileName = cacheKey + "_articleJson.js";
							ArticleService.getInstance().saveArticleTemplate(templatJson,ReaderApplication.getInstance(),saveFileName, folderName);
							// The view receives the untrimmed response parsed by
							// EpaperNewsDetailResponse, not the trimmed string written to the
							// file.
							view.onDetailLoaded(EpaperNewsDetailResponse.objectFromData(response));
						} catch (UnsupportedEncodingException e){
							e.printStackTrace();
						}
					} else {
						// Calls this callback's own onFailure, so an empty article shows the same
						// error state as a failed request.
						onFailure("no value return ");
					}
				}
			}

			@Override
			public void onStart() {
				if (view != null) {
					view.showLoading(true);
					view.showError(false, null);
				}
			}

			@Override
			public void onFailure(String response) {

				if (view != null) {
					view.showLoading(false);
					view.showError(true, null);
					view.showContent(false);
				}
			}
		});
	}

	public void loadNews() {

		// The flag is stored per site id, so a template downloaded for one site is downloaded
		// again for another.
		templateDownFlag = ConfigLoader.getInstance().cacheManager.getAsString("newsTemplateDown_siteID_" + ReaderApplication.siteId);
		if ("true".equalsIgnoreCase(templateDownFlag)) {
			loadNewsDetail();
		} else {
			// Without this cached config there is no template path, so the error state is shown
			// and nothing is requested.
			String jsonStr = ConfigLoader.getInstance().cacheManager.getAsString("cache_config_appID_" + ReaderApplication.appId);

			ConfigResponse response = null;
			if (jsonStr != null) {
				response = JsonUtils.fromJson(jsonStr,ConfigResponse.class);
			}
			if (response == null) {
				if (view != null) {
					view.showLoading(false);
					view.showError(true, null);
					view.showContent(false);
				}
				return;
			}
			String templatePath = response.getTemplate();
			// Continues to loadNewsDetail only through downloadTemplate's success callback.
			downloadTemplate(templatePath);
		}

	}



	public void detach() {
		if (view != null) {
			view = null;
		}
		// Only calls that were already enqueued are cancelled. Because the view is cleared first,
		// any callback that still arrives changes nothing on screen.
		if (newsDetailCall != null && newsDetailCall.isExecuted()) {
			newsDetailCall.cancel();
		}
		if (templateCall != null && templateCall.isExecuted()) {
			templateCall.cancel();
		}
	}

	/**
	 * Example: attId 3 and newsId 9 give "attId_3_newsId_9", which is used as the article file
	 * name prefix.
	 */
	public String buildCacheKey(int attId, int newsId) {
		return new StringBuffer()
				.append("attId_").append(attId).append("_")
				.append("newsId_").append(newsId)
				.toString();
	}
	/**
	 * The flag is written only on success, so a failed download is retried on the next loadNews.
	 */
	public void downloadTemplate(String templatePath) {
		templateCall = ConfigLoader.getInstance().downloadTemplate(templatePath, new ApiCallback() {
			@Override
			public void onSuccess(Object response) {
				// Marks the template as present before loading, so later loadNews calls for this
				// site skip the download.
				ConfigLoader.getInstance().cacheManager.put("newsTemplateDown_siteID_" + ReaderApplication.siteId, "true");
				loadNewsDetail();
			}

			@Override
			public void onStart() {
				if (view != null) {
					view.showLoading(true);
					view.showError(false, null);
				}
			}

			@Override
			public void onFailure(Object response) {
				if (view != null) {
					view.showMessage("模板下载失败");
					view.showLoading(false);
					view.showError(true, null);
					view.showContent(false);
				}
			}
		});
	}
}
