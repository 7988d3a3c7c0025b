/*
 * Gson bean for a saved-article record holding an id, a name and a creation time, with static
 * helpers that parse either a whole JSON string or the value under one key of a JSON object. The
 * keyed helpers catch only JSONException: the single-object form then returns null and the list
 * form returns an empty list. Gson's own unchecked parse errors pass through every helper.
 */
package com.galvovex.product.newsdetail.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json形式和CollectArticle：json串收藏文章
 */
public class CollectArticle implements Serializable {

    private int articleId;
    private String articleName;
    private String createdTime;

    /**
     * Parses a top-level JSON array; an empty or null input yields null from Gson rather than an
     * empty list.
     */
    public static List<CollectArticle> arrayArticleEntityFromData(String str) {

        // The anonymous TypeToken subclass keeps the element type at runtime, so Gson builds
        // CollectArticle objects instead of generic maps.
        Type listType = new TypeToken<ArrayList<CollectArticle>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    public static CollectArticle objectFromData(String str) {

        return new Gson().fromJson(str, CollectArticle.class);
    }

    public int getArticleId() {
        return articleId;
    }

    public String getArticleName() {
        return articleName;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setArticleId(int articleId) {
        this.articleId = articleId;
    }

    public void setArticleName(String articleName) {
        this.articleName = articleName;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }


    public static CollectArticle objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);
            // getString throws JSONException when the key is missing, which leads to the null
            // return below; a nested object under the key is read back as its JSON text and parsed
            // again by Gson.
            return new Gson().fromJson(jsonObject.getString(key), CollectArticle.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static List<CollectArticle> arrayArticleEntityFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            Type listType = new TypeToken<ArrayList<CollectArticle>>() {
            }.getType();

            return new Gson().fromJson(jsonObject.getString(key), listType);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only after a JSONException, such as input that is not a JSON object or a missing
        // key.
        return new ArrayList<>();
    }

}
