package com.galvovex.product.provider;

import android.content.Context;
import android.content.SharedPreferences;

import com.galvovex.product.comment.bean.Comment;
import com.galvovex.product.question.bean.QuestionAnwserBean;
import com.google.gson.Gson;

/**
 * Comments and answers praised on this device, kept with the praised copy (its count included)
 * as JSON in the preferences file "praise", under "comment_<id>" and "answer_<fileId>".
 */
public class PraiseDao {

    private final SharedPreferences prefs;
    private final Gson gson = new Gson();

    public PraiseDao(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("praise", Context.MODE_PRIVATE);
    }

    /**
     * The stored copy of a praised comment, or null when it was not praised here.
     */
    public Comment findById(int id) {
        String json = prefs.getString("comment_" + id, null);
        return json == null ? null : gson.fromJson(json, Comment.class);
    }

    public void insert(Comment comment) {
        prefs.edit().putString("comment_" + comment.getId(), gson.toJson(comment)).apply();
    }

    /**
     * The stored copy of a praised answer, or null when it was not praised here.
     */
    public QuestionAnwserBean findPraise(int fileId) {
        String json = prefs.getString("answer_" + fileId, null);
        return json == null ? null : gson.fromJson(json, QuestionAnwserBean.class);
    }

    public void save(QuestionAnwserBean bean) {
        prefs.edit().putString("answer_" + bean.getFiledId(), gson.toJson(bean)).apply();
    }
}
