/*
 * Looks up fourteen views in a row by resource id and stores each in the matching field of the
 * holder, and unbind clears those same fields. bind runs first, against the row view passed as
 * source. Every lookup goes through the Finder, so a missing id or a view of the wrong class stops
 * binding with an exception whose text names the field. Two fields, jubaoBtn and backToArticle,
 * take the found View with no cast, so any view class satisfies them. unbind sets every field back
 * to null so the holder keeps no references to the row's views.
 */
package com.galvovex.product.comment.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galvovex.product.R;
import com.galvovex.product.util.multiplechoicealbun.ui.NoScrollGridView;
import com.galvovex.product.view.NewUIRoundImageView;

/**
 * Binds a row of xdkb_soncomment_list_top_item to TopHolder's fields; every id is required.
 */
public class ReplyAdapter$TopHolder$$ViewBinder<T extends ReplyAdapter.TopHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // view holds each found view only between its lookup and its cast, and it is reassigned
        // for every id.
        View view;
        // Each pair of lines finds the view, failing if it is absent, then casts it under the same
        // id and description, so an error names both the id and the field.
        view = finder.findRequiredView(source, R.id.newcomment_user_photo, "field 'userPhoto'");
        target.userPhoto = (NewUIRoundImageView) finder.castView(view, R.id.newcomment_user_photo, "field 'userPhoto'");
        view = finder.findRequiredView(source, R.id.text_newcomment_author, "field 'userName'");
        target.userName = (TextView) finder.castView(view, R.id.text_newcomment_author, "field 'userName'");
        view = finder.findRequiredView(source, R.id.newcomment_great_image, "field 'greatView'");
        target.greatView = (ImageView) finder.castView(view, R.id.newcomment_great_image, "field 'greatView'");
        view = finder.findRequiredView(source, R.id.newcomment_great_cancle_image, "field 'greatCancleView'");
        target.greatCancleView = (ImageView) finder.castView(view, R.id.newcomment_great_cancle_image, "field 'greatCancleView'");
        view = finder.findRequiredView(source, R.id.comment_prise_fl, "field 'priseBtn'");
        target.priseBtn = (FrameLayout) finder.castView(view, R.id.comment_prise_fl, "field 'priseBtn'");
        view = finder.findRequiredView(source, R.id.more_jubao, "field 'jubaoBtn'");
        // There is no castView here: the found View is stored as it is, so whatever class the
        // layout uses for more_jubao is accepted.
        target.jubaoBtn = view;
        view = finder.findRequiredView(source, R.id.dianzan_tv, "field 'newDianzan'");
        target.newDianzan = (TextView) finder.castView(view, R.id.dianzan_tv, "field 'newDianzan'");
        view = finder.findRequiredView(source, R.id.newcomment_great_count, "field 'praiseCount'");
        target.praiseCount = (TextView) finder.castView(view, R.id.newcomment_great_count, "field 'praiseCount'");
        view = finder.findRequiredView(source, R.id.text_newcomment_time, "field 'time'");
        target.time = (TextView) finder.castView(view, R.id.text_newcomment_time, "field 'time'");
        view = finder.findRequiredView(source, R.id.text_newcomment_content, "field 'commentContent'");
        target.commentContent = (TextView) finder.castView(view, R.id.text_newcomment_content, "field 'commentContent'");
        view = finder.findRequiredView(source, R.id.news_content_title, "field 'newsTitle'");
        target.newsTitle = (TextView) finder.castView(view, R.id.news_content_title, "field 'newsTitle'");
        view = finder.findRequiredView(source, R.id.news_content_img, "field 'newsImg'");
        target.newsImg = (ImageView) finder.castView(view, R.id.news_content_img, "field 'newsImg'");
        view = finder.findRequiredView(source, R.id.back_to_article, "field 'backToArticle'");
        // backToArticle is likewise stored uncast, so the layout may use any view class for
        // back_to_article.
        target.backToArticle = view;
        view = finder.findRequiredView(source, R.id.comment_img_grid, "field 'imgGrid'");
        // NoScrollGridView comes from the app's util package, and castView fails here if the view
        // at comment_img_grid is of another class.
        target.imgGrid = (NoScrollGridView) finder.castView(view, R.id.comment_img_grid, "field 'imgGrid'");
    }

    /**
     * unbind must list the same fields that bind sets; a field left out would still point at a
     * view after unbind.
     */
    @Override
    public void unbind(T target) {
        target.userPhoto = null;
        target.userName = null;
        target.greatView = null;
        target.greatCancleView = null;
        target.priseBtn = null;
        target.jubaoBtn = null;
        target.newDianzan = null;
        target.praiseCount = null;
        target.time = null;
        target.commentContent = null;
        target.newsTitle = null;
        target.newsImg = null;
        target.backToArticle = null;
        target.imgGrid = null;
    }
}
