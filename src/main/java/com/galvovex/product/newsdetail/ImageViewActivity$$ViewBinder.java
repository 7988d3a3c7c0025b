/*
 * Connects an ImageViewActivity to its inflated layout. bind looks up each view by its R.id
 * through the ButterKnife Finder, casts it to the field's declared type where needed, and stores
 * it on the target. unbind later sets those same thirty fields back to null. Every view whose
 * quoted description mentions "method 'onClick'" also gets a DebouncingOnClickListener that
 * forwards the tap to target.onClick, so all twelve clickable views go through the activity's
 * single switch on view id. None of the activity's bound fields is set until bind runs.
 */
package com.galvovex.product.newsdetail;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvovex.product.R;
import com.galvovex.product.widget.HackyViewPager;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * T is bounded by ImageViewActivity, so this binder can fill the package-visible fields of the
 * activity or any subclass of it. The binder holds no state of its own, so one instance can bind
 * and unbind any number of targets in turn.
 */
public class ImageViewActivity$$ViewBinder<T extends ImageViewActivity> implements ButterKnife.ViewBinder<T> {
    public ImageViewActivity$$ViewBinder() {
    }

    /**
     * findRequiredView fails with an error naming the quoted field when the id is not found under
     * source, so every id listed here must exist in image_view_activity's hierarchy. castView then
     * checks the found view against the field's type and names the field if the cast fails. The
     * quoted strings are only used in those error messages; they do not change which view is
     * found.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.contair = (FrameLayout)finder.castView((View)finder.findRequiredView(source, R.id.imageview_contair, "field 'contair'"), R.id.imageview_contair, "field 'contair'");
        // layoutError and the other fields declared as plain View skip castView, because no
        // narrower type has to be checked.
        View view = (View)finder.findRequiredView(source, R.id.layout_error, "field 'layoutError' and method 'onClick'");
        target.layoutError = view;
        // The debouncing listener ignores a second click that arrives before its re-enable step
        // has run on the main thread. A fast double tap on, for example, the praise or collect
        // button therefore reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                // target is final so the anonymous listener can capture it. Every listener here
                // calls the same onClick, which tells the buttons apart by view.getId(), so the
                // ids wired here must match the cases in that switch.
                target.onClick(p0);
            }
        });
        target.imageViewpager = (HackyViewPager)finder.castView((View)finder.findRequiredView(source, R.id.image_viewpager, "field 'imageViewpager'"), R.id.image_viewpager, "field 'imageViewpager'");
        target.contentInitProgressbar = (MaterialProgressBar)finder.castView((View)finder.findRequiredView(source, R.id.content_init_progressbar, "field 'contentInitProgressbar'"), R.id.content_init_progressbar, "field 'contentInitProgressbar'");
        target.tvPageHeade = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_page_header, "field 'tvPageHeade'"), R.id.tv_page_header, "field 'tvPageHeade'");
        target.bottomLinearLayout = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.image_view_bottom, "field 'bottomLinearLayout'"), R.id.image_view_bottom, "field 'bottomLinearLayout'");
        target.bottomLinearLayout2 = (RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.image_view_bottom2, "field 'bottomLinearLayout2'"), R.id.image_view_bottom2, "field 'bottomLinearLayout2'");
        target.tvImgDetailTitle = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_img_detail_title, "field 'tvImgDetailTitle'"), R.id.tv_img_detail_title, "field 'tvImgDetailTitle'");
        target.tvImgDetailContent = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_img_detail_content, "field 'tvImgDetailContent'"), R.id.tv_img_detail_content, "field 'tvImgDetailContent'");
        target.textImageScrollview = (ScrollView)finder.castView((View)finder.findRequiredView(source, R.id.text_image_scrollview, "field 'textImageScrollview'"), R.id.text_image_scrollview, "field 'textImageScrollview'");
        target.llDetailBottom = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.ll_detail_bottom, "field 'llDetailBottom'"), R.id.ll_detail_bottom, "field 'llDetailBottom'");
        // For fields that need a narrower type and also take a click, the view is looked up once,
        // then cast for the field, and the same uncast reference receives the listener.
        View view1 = (View)finder.findRequiredView(source, R.id.lldetail_back, "field 'llDetailBack' and method 'onClick'");
        target.llDetailBack = (LinearLayout)finder.castView(view1, R.id.lldetail_back, "field 'llDetailBack'");
        view1.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        View view2 = (View)finder.findRequiredView(source, R.id.img_btn_comment_publish, "field 'imgBtnCommentPublish' and method 'onClick'");
        target.imgBtnCommentPublish = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        View view3 = (View)finder.findRequiredView(source, R.id.img_btn_detail_speak, "field 'imgBtnCommentSpeak' and method 'onClick'");
        target.imgBtnCommentSpeak = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        View view4 = (View)finder.findRequiredView(source, R.id.img_btn_commont_viewer, "field 'imgBtnCommontViewer' and method 'onClick'");
        target.imgBtnCommontViewer = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        View view5 = (View)finder.findRequiredView(source, R.id.img_detail_praise, "field 'imgDetailPraise' and method 'onClick'");
        target.imgDetailPraise = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        View view6 = (View)finder.findRequiredView(source, R.id.img_detail_praise_cancle, "field 'imgDetailPraiseCancle' and method 'onClick'");
        target.imgDetailPraiseCancle = view6;
        view6.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvDetailPraiseNum = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_detail_praise_num, "field 'tvDetailPraiseNum'"), R.id.tv_detail_praise_num, "field 'tvDetailPraiseNum'");
        View view7 = (View)finder.findRequiredView(source, R.id.img_btn_detail_share, "field 'imgBtnDetailShare' and method 'onClick'");
        target.imgBtnDetailShare = view7;
        view7.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        View view8 = (View)finder.findRequiredView(source, R.id.img_btn_detail_collect, "field 'imgBtnDetailCollect' and method 'onClick'");
        target.imgBtnDetailCollect = view8;
        view8.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        View view9 = (View)finder.findRequiredView(source, R.id.img_btn_detail_collect_cancle, "field 'imgBtnDetailCollectCancle' and method 'onClick'");
        target.imgBtnDetailCollectCancle = view9;
        view9.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // R.id.lldetail_more is stored as topMore. Its click reaches onClick, which opens the
        // share popup over contair.
        View view10 = (View)finder.findRequiredView(source, R.id.lldetail_more, "field 'topMore' and method 'onClick'");
        target.topMore = (LinearLayout)finder.castView(view10, R.id.lldetail_more, "field 'topMore'");
        view10.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Both counter pairs, firstNum/secondNum and firstNum2/secondNum2, are bound separately.
        // The activity always writes the same text into both pairs.
        target.firstNum = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.imageview_chose_firstnum, "field 'firstNum'"), R.id.imageview_chose_firstnum, "field 'firstNum'");
        target.secondNum = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.imageview_chose_secondtnum, "field 'secondNum'"), R.id.imageview_chose_secondtnum, "field 'secondNum'");
        target.firstNum2 = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.imageview_chose_firstnum2, "field 'firstNum2'"), R.id.imageview_chose_firstnum2, "field 'firstNum2'");
        target.secondNum2 = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.imageview_chose_secondtnum2, "field 'secondNum2'"), R.id.imageview_chose_secondtnum2, "field 'secondNum2'");
        // saveImgBtn is cast to TextView for the field. The uncast view gets the listener that
        // leads to saveImage.
        View view11 = (View)finder.findRequiredView(source, R.id.save_img_btn, "field 'saveImgBtn' and method 'onClick'");
        target.saveImgBtn = (TextView)finder.castView(view11, R.id.save_img_btn, "field 'saveImgBtn'");
        view11.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.commentNumText = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_detailed_comment_num, "field 'commentNumText'"), R.id.tv_detailed_comment_num, "field 'commentNumText'");
        // comment_list_layout and collect_layout are stored as plain Views without castView.
        // initViews hides them when hideButtons is set.
        target.comment_list_layout = (View)finder.findRequiredView(source, R.id.comment_list_layout, "field 'comment_list_layout'");
        target.collect_layout = (View)finder.findRequiredView(source, R.id.collect_layout, "field 'collect_layout'");
    }

    /**
     * Clears every field bind assigned, so the target stops holding view references after
     * unbinding. The click listeners set in bind are not removed here; they stay on the views
     * themselves.
     */
    @Override
    public void unbind(T target) {
        target.contair = null;
        target.layoutError = null;
        target.imageViewpager = null;
        target.contentInitProgressbar = null;
        target.tvPageHeade = null;
        target.bottomLinearLayout = null;
        target.bottomLinearLayout2 = null;
        target.tvImgDetailTitle = null;
        target.tvImgDetailContent = null;
        target.textImageScrollview = null;
        target.llDetailBottom = null;
        target.llDetailBack = null;
        target.imgBtnCommentPublish = null;
        target.imgBtnCommentSpeak = null;
        target.imgBtnCommontViewer = null;
        target.imgDetailPraise = null;
        target.imgDetailPraiseCancle = null;
        target.tvDetailPraiseNum = null;
        target.imgBtnDetailShare = null;
        target.imgBtnDetailCollect = null;
        target.imgBtnDetailCollectCancle = null;
        target.topMore = null;
        target.firstNum = null;
        target.secondNum = null;
        target.firstNum2 = null;
        target.secondNum2 = null;
        target.saveImgBtn = null;
        target.commentNumText = null;
        target.comment_list_layout = null;
        target.collect_layout = null;
    }
}
