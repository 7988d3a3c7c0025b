/*
 * Loads one article's detail for a column through ArticleService, caches the raw JSON reply as a
 * file, then parses it into NewsDetailResponse. Along the way it moves the inherited view through
 * its loading, error and content states.
 */
package com.galvovex.product.newsdetail.presenter;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.digital.callback.ApiCallback;
import com.galvovex.product.newsdetail.api.ArticleService;
import com.galvovex.product.newsdetail.bean.NewsDetailResponse;
import com.galvovex.product.newsdetail.presenter2.NewsDetailPresenter;

import java.io.File;
import java.io.UnsupportedEncodingException;

public class ArticleDetailPresenter extends NewsDetailPresenter {

    /**
     * Only the column's columnId is kept; it is passed to the parent constructor together with
     * newsId.
     */
    public ArticleDetailPresenter(Column column, int newsId) {
        super(column.columnId, newsId, false);
    }

    @Override
    public void loadArticle() {
        articleCall = ArticleService.getInstance().requestNewsDetail(ReaderApplication.getInstance().apiBaseUrl, attId, newsId, new ApiCallback<String>() {

            @Override
            public void onSuccess(String result) {
                if (view == null) {
                    return;
                }
                view.showError(false, null);
                // A null or empty reply, or the literal text null in any letter case, is routed to
                // this callback's own onFailure, which shows the error state.
                if (result == null || "".equals(result) || "null".equalsIgnoreCase(result)) {
                    onFailure("no value return ");
                    return;
                }

                try {
                    // 更新缓存的模版文件
                    String templateContent = new String(result.getBytes(), "UTF-8").trim();
                    String cacheKeyForRequest = buildCacheKey(attId, newsId);
                    // Cache location: a fixed folder name plus attId, so attId 7 gives a folder
                    // ending in /7; the file name is the cache key followed by _articleJson.js.
                    String path = "FounderReader" + File.separator + attId;
                    String ArticleJsonPath = cacheKeyForRequest + "_articleJson" + ".js";

                    // The trimmed text is saved before any parsing, while Gson reads the untrimmed
                    // result.
                    ArticleService.getInstance().saveArticleTemplate(templateContent, ReaderApplication.getInstance(), ArticleJsonPath, path);

                    NewsDetailResponse res = NewsDetailResponse.objectFromData(result);
                    view.onDetailLoaded(res);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(String errorEvent) {
                if (view != null) {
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
}
