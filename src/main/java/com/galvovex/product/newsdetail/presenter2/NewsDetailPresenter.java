/*
 * Loads one news article for a detail screen and drives two listeners: a ResultListener for
 * loading, error and content state, and a DetailCallback for favorite actions. loadConfig reads
 * the cached app config. When the config's template name matches the template name recorded after
 * the last download, it fetches the article directly; otherwise it downloads the template, records
 * its name, then fetches. A fetched article is saved as a .js file under a per-attId directory
 * before it is parsed and delivered. detachView clears the listener and cancels running calls, and
 * most callbacks check for a null listener so results arriving after detachment are dropped.
 */
package com.galvovex.product.newsdetail.presenter2;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.newsdetail.api.ArticleService;
import com.galvovex.product.newsdetail.bean.NewsDetailResponse;
import com.galvovex.product.newsdetail.listener.DetailCallback;
import com.galvovex.product.newsdetail.listener.ResultListener;
import com.galvovex.product.cache.ConfigLoader;
import com.galvovex.product.digital.callback.ApiCallback;
import com.galvovex.product.util.JsonUtils;
import com.galvovex.product.welcome.beans.ConfigResponse;

import java.io.File;
import java.io.UnsupportedEncodingException;

import retrofit2.Call;

public class NewsDetailPresenter implements BaseView {
    /**
     * Kept so detachView can cancel the fetch.
     */
    protected Call articleCall;
    protected Call templateCall;
    protected ResultListener view;
    /**
     * Set only by the four-argument constructor; the three-argument one leaves it false.
     */
    private boolean cacheEnabled;
    protected String templateId;
    protected int attId, newsId;
    protected boolean forceRefresh = false;
    /**
     * Receives favorite results only and is independent of the ResultListener field.
     */
    protected DetailCallback actionView;

    public NewsDetailPresenter(int attId, int newsId, boolean forceRefresh) {
        super();
        this.attId = attId;
        this.newsId = newsId;
        this.forceRefresh = forceRefresh;
    }



    public void setActionView(DetailCallback actionView) {
        this.actionView = actionView;
    }


    /**
     * 获取文章内容
     */

    public void loadArticle() {
        // Both flags are passed to the fetch along with the two ids; how they affect caching is
        // decided inside the service.
        articleCall = ArticleService.getInstance().fetchNewsDetail(ReaderApplication.getInstance().apiBaseUrl, attId, newsId
                , new ApiCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // Results arriving after detachView are ignored, because detachView nulls
                        // this field.
                        if (view != null) {
                            view.showError(false, null);
                            // Empty text, null or the literal "null" in any case is routed to
                            // onFailure, which hides loading and shows the error state.
                            if (result == null || "".equals(result) || "null".equalsIgnoreCase(result)) {
                                onFailure("no value return ");
                            } else {

                                try {
                                    // The text is turned into bytes with the platform default
                                    // charset, decoded as UTF-8 and trimmed; only this copy is
                                    // saved to disk.
                                    String articleContent = new String(result.getBytes(), "UTF-8").trim();
                                    StringBuffer sbJsName = new StringBuffer();
                                    // For attId 3 and newsId 42, the key is
                                    // "attId_3_newsId_42_articleJson.js".
                                    String articleKey = sbJsName.append(buildCacheKey(attId, newsId)).append("_").append("articleJson").append(".js").toString();
                                    String articleDir = "FounderReader" + File.separator + attId;
                                    ArticleService.getInstance().saveArticleTemplate(articleContent, ReaderApplication.getInstance(), articleKey, articleDir);
                                    // Parses the original result, not the trimmed copy written to
                                    // disk.
                                    view.onDetailLoaded(NewsDetailResponse.objectFromData(result));
                                } catch (UnsupportedEncodingException e) {
                                    // On this exception neither content nor an error is shown to
                                    // the view.
                                    e.printStackTrace();
                                }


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
                    public void onFailure(String errorMsg) {
                        if (view != null) {
                            view.showLoading(false);
                            view.showError(true, null);
                            view.showContent(false);
                        }
                    }
                }, forceRefresh, cacheEnabled);
    }
    public void loadConfig(){
        String configStr = ConfigLoader.getInstance().cacheManager.getAsString("cache_config_appID_" + ReaderApplication.appId);

        ConfigResponse configData = null;
        // No cached config means nothing happens: no fetch and no callback to the view.
        if(configStr != null)
            configData = JsonUtils.fromJson(configStr, ConfigResponse.class);

        if (configData != null) {//取到了config
            String template = configData.getTemplate();
            // This name is stored only by a successful template download.
            templateId = ConfigLoader.getInstance().cacheManager.getAsString("newsTemplateDown_siteID_" + ReaderApplication.siteId);
            // The names are compared ignoring case; a missing record forces a download.
            if (templateId != null && template.equalsIgnoreCase(templateId)) {

                loadArticle();
            } else {
                downloadTemplate(template);
            }
        }
    }
    public void setView(ResultListener view) {
        this.view = view;
    }

    public void detachView() {
        // The listener is cleared first, so callbacks that are already queued see null and do
        // nothing.
        if (view != null)
            view = null;
        // Only calls that have been executed are cancelled.
        if (articleCall != null && articleCall.isExecuted())
            articleCall.cancel();

        if (templateCall != null && templateCall.isExecuted())
            templateCall.cancel();
    }

    /**
     * The only constructor that sets cacheEnabled.
     */
    public NewsDetailPresenter(int attId, int newsId, boolean forceRefresh, boolean cacheEnabled) {
        this.attId = attId;
        this.newsId = newsId;
        this.forceRefresh = forceRefresh;
        this.cacheEnabled = cacheEnabled;
    }

    /**
     * For attId 7 and newsCode 15, this returns "attId_7_newsId_15".
     */
    public String buildCacheKey(int attId, int newsCode) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("attId_").append(attId).append("_newsId_").append(newsCode);
        return buffer.toString();
    }
    public void downloadTemplate(final String template) {
        // Kept so detachView can cancel the download.
        templateCall = ConfigLoader.getInstance().downloadTemplate(template, new ApiCallback() {
            @Override
            public void onSuccess(Object t) {
                // The name is recorded before the fetch, so the next loadConfig with the same
                // template skips the download.
                ConfigLoader.getInstance().cacheManager.put("newsTemplateDown_siteID_" + ReaderApplication.siteId, template);
                loadArticle();
            }

            @Override
            public void onFailure(Object errorMsg) {
                // The message says the template download failed, and the view then switches to its
                // error state.
                if (view != null) {
                    view.showMessage("템플릿 다운로드에 실패했습니다.");
                    view.showLoading(false);
                    view.showError(true, null);
                    view.showContent(false);
                }
            }

            @Override
            public void onStart() {
                if (view != null) {
                    view.showLoading(true);
                    view.showError(false, null);
                }
            }

        });
    }
    /**
     * 收藏或点赞
     */
    public void toggleFavorite(String serverUrl, final String userId, final int siteId, final String type, final int articleId, final int collectState) {
        // The caller receives the raw result text, or null for a blank result or a failure, so
        // null is the single failure signal.
        ArticleService.getInstance().toggleFavorite(serverUrl, userId, siteId, type, articleId, collectState, new ApiCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!StringUtils.isBlank(result)) {
                    if (actionView != null)
                        actionView.onCollectResult(result);
                }
                else{
                    if (actionView != null)
                        actionView.onCollectResult(null);
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                if (actionView != null)
                    actionView.onCollectResult(null);
            }

            @Override
            public void onStart() {
            }
        });
    }
    /**
     * 文章收藏状态
     */
    public void checkCollectStatus(String serverUrl, final String userId, int articleId, int siteId, String type) {
        // Unlike loadArticle, this does not check the ResultListener; results go only to
        // actionView.
        ArticleService.getInstance().checkFavorite(serverUrl, userId, articleId, siteId, type, new ApiCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // parseBoolean gives true only for "true" in any case; any other text, or null,
                // gives false.
                actionView.setCollected(Boolean.parseBoolean(result));
            }

            @Override
            public void onStart() {
                if (actionView != null) {
                    actionView.onCollectCheckStarted();
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                // A failed check is reported the same way as "not collected".
                actionView.setCollected(false);
            }
        });
    }

}
