/*
 * Loads one article detail, identified by attachment and news id, and handles favorite toggles and
 * checks. Before loading, prepareArticle makes sure the news template is current. It reads the
 * cached app config, and when that config's template differs from the one cached for the site,
 * downloadTemplate fetches it, records it and then calls loadArticle; otherwise loadArticle runs
 * directly. loadArticle saves the trimmed JSON to a file named from buildCacheKey and hands the
 * parsed response to the detail view. Views are attached through setters, and every use of the
 * detail view is guarded by a null check.
 */
package com.galvovex.product.activities.presenter;

import android.util.Log;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.activities.model.ActivityService;
import com.galvovex.product.campaign.bean.ActivityDetailResponse;
import com.galvovex.product.digital.callback.ApiCallback;
import com.galvovex.product.newsdetail.api.ArticleService;
import com.galvovex.product.newsdetail.listener.DetailCallback;
import com.galvovex.product.newsdetail.listener.ResultListener;
import com.galvovex.product.newsdetail.presenter.DetailPresenter;
import com.galvovex.product.cache.ConfigLoader;
import com.galvovex.product.util.JsonUtils;
import com.galvovex.product.welcome.beans.ConfigResponse;

import java.io.File;
import java.io.UnsupportedEncodingException;

public class ArticleDetailPresenter implements DetailPresenter {

    /**
     * Receives loading, error, content and the parsed article; may be null until setDetailView is
     * called.
     */
    protected ResultListener detailView;
    protected DetailCallback favoriteView;

    /**
     * Template name last stored for the site, reread from the cache on each prepareArticle.
     */
    protected String cachedTemplate;


    private int attId;
    private int newsId;
    private String url;

    public ArticleDetailPresenter(int attId, int newsId, String url) {
        this.attId = attId;
        this.newsId = newsId;
        this.url = url;

    }

    public void setDetailView(ResultListener detailView) {
        this.detailView = detailView;
    }


    public void prepareArticle() {
        // The config is cached as JSON under a key built from the app id; with no entry the
        // article loads at once, with no template check.
        String cachedConfig = ConfigLoader.getInstance().cacheManager.getAsString("cache_config_appID_" + ReaderApplication.appId);
        ConfigResponse cache = null;
        if (cachedConfig != null)
            cache = JsonUtils.fromJson(cachedConfig, ConfigResponse.class);

        if (cache == null) {
            loadArticle();
            return;
        }
        String newTemplate = cache.getTemplate();

        cachedTemplate = ConfigLoader.getInstance().cacheManager.getAsString("newsTemplateDown_siteID_" + ReaderApplication.siteId);
        // equalsIgnoreCase is called on newTemplate, so case is ignored. For example, cached "T1"
        // and new "t1" count as equal and skip the download.
        if (cachedTemplate == null || !newTemplate.equalsIgnoreCase(cachedTemplate)) {
            //如果模板无缓存或者缓存模板与最新模板不一致，下载新模板文件
            downloadTemplate(newTemplate);
        } else {
            loadArticle();
        }
    }


    public void setFavoriteView(DetailCallback favoriteView) {
        this.favoriteView = favoriteView;

    }


    public void loadArticle() {
        ActivityService.getInstance().
                loadArticle(url, attId, newsId, new ApiCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        if (detailView != null) {
                            // Clears any earlier error before the result is checked.
                            detailView.showError(false, null);
                            // Null, empty and the literal text null, in any case, all go through
                            // onFailure so the view shows the error state.
                            if (result == null || "".equals(result) || "null".equalsIgnoreCase(result)) {
                                onFailure("no value return ");
                            } else {
                                try {
                                    // getBytes uses the platform default charset before decoding
                                    // as UTF-8; only this trimmed copy is saved to disk.
                                    String json = new String(result.getBytes(), "UTF-8").trim();
                                    // Example: attId 5 and newsId 42 give the file
                                    // attId_5_newsId_42_articleJson.js under FounderReader/5.
                                    String cacheKey = buildCacheKey(attId, newsId);
                                    String path = "FounderReader" + File.separator + attId;
                                    String fileName = cacheKey + "_articleJson.js";

                                    //保存文章数据
                                    ArticleService.getInstance().saveArticleTemplate(json,
                                            ReaderApplication.getInstance(),
                                            fileName,
                                            path);
                                    // The view gets the parsed original result, not the trimmed
                                    // copy. If the encoding throws, the catch only prints the
                                    // trace and the view receives nothing.
                                    detailView.onDetailLoaded(ActivityDetailResponse.objectFromData(result));
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }

                        }

                    }

                    @Override
                    public void onStart() {
                        if (detailView != null) {
                            detailView.showLoading(true);
                            detailView.showError(false, null);
                        }
                    }

                    @Override
                    public void onFailure(String errorNo) {
                        if (detailView != null) {
                            detailView.showLoading(false);
                            detailView.showError(true, null);
                            detailView.showContent(false);
                        }
                    }

                });
    }

    /**
     * 下载模板
     *
     * @param template
     */
    public void downloadTemplate(String template) {
        // Raw ApiCallback, so the result and error arrive as Object.
        ConfigLoader.getInstance().downloadTemplate(template, new ApiCallback() {
            @Override
            public void onStart() {
                if (detailView != null) {
                    detailView.showLoading(true);
                    detailView.showError(false, null);
                }
            }

            @Override
            public void onSuccess(Object result) {
                //保存模板缓存
                ConfigLoader.getInstance().cacheManager.put("newsTemplateDown_siteID_" +
                        ReaderApplication.siteId, template);
                // The article loads only once the template is in place; a failed download never
                // loads it.
                loadArticle();
            }

            @Override
            public void onFailure(Object errorNo) {
                if (detailView != null) {
                    detailView.showMessage("模板下载失败");
                    detailView.showLoading(false);
                    detailView.showError(true, null);
                    detailView.showContent(false);
                }
            }

        });
    }

    /**
     * Produces attId_<attId>_newsId_<newsId>, the prefix of the saved article file's name.
     */
    public String buildCacheKey(int attId, int newsId) {
        StringBuffer bufJson = new StringBuffer();
        bufJson.append("attId_").append(attId).append("_newsId_").append(newsId);
        return bufJson.toString();
    }

    /**
     * 添加个人收藏
     *
     * @param attId
     * @param colType
     * @param title
     * @param newsId
     * @param newsType
     */
    public void collectArticle(String attId, int colType, String title, final int newsId, int newsType) {
        // A guest, or any exception while reading the account (including a null account or
        // member), falls back to uid "0".
        String uid = "0";
        try {
            uid = ReaderApplication.getInstance().getAccount().getMember().getUid();
        } catch (Exception e) {
            uid = "0";
        }
        ArticleService.getInstance().toggleFavorite(attId, uid, colType, title, newsId, newsType, new ApiCallback<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result) {
                Log.i("Collect", "result:" + result);
                // A blank result is passed on as null, the same as a failure, so null is the
                // view's single value for no result.
                if (!StringUtils.isBlank(result)) {
                    if (favoriteView != null) {
                        favoriteView.onCollectResult(result);
                    }
                } else {
                    if (favoriteView != null)
                        favoriteView.onCollectResult(null);
                }
            }

            @Override
            public void onFailure(String errorNo) {
                if (favoriteView != null)
                    favoriteView.onCollectResult(null);
            }
        });

    }

    /**
     * 查询是否收藏
     *
     * @param newsId
     * @param colType
     * @param newsType
     * @param title
     */
    public void queryCollected(String newsId, int colType, int newsType, String title) {
        String uid = "0";
        try {
            uid = ReaderApplication.getInstance().getAccount().getMember().getUid();
        } catch (Exception e) {
            uid = "0";
        }
        ArticleService.getInstance().checkFavorite(newsId, uid, colType, newsType, title, new ApiCallback<String>() {
            @Override
            public void onStart() {
                // The view's onCollectCheckStarted is called when the check starts, not when it ends.
                if (favoriteView != null)
                    favoriteView.onCollectCheckStarted();
            }

            @Override
            public void onSuccess(String result) {
                // parseBoolean gives true only for "true", ignoring case; any other text, or null,
                // gives false.
                boolean isFavorite = Boolean.parseBoolean(result);
                favoriteView.setCollected(isFavorite);
            }

            @Override
            public void onFailure(String errorNo) {
                favoriteView.setCollected(false);
            }
        });

    }

}
