/*
 * Wires the comment bottom-sheet views into a QuestionDetailActivity.ViewHolder. bind looks up
 * each required view by id in the given source, casts it to the field's declared type and stores
 * it. For seven of those views it also installs a debouncing click listener that forwards to the
 * holder's onClick. unbind clears the same ten fields, so the holder stops referring to the views.
 * The holder's constructor reaches this class through ButterKnife.bind, and the holder's onClick
 * then switches on the view id to decide what each tap does.
 */
package com.galvovex.product.question.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvovex.product.R;
import com.galvovex.product.widget.TypefaceButton;
import com.galvovex.product.widget.TypefaceEditText;

/**
 * Declared over T so that any subclass of the holder can use the same binder. Every field it
 * writes is package-visible on the holder, which is why the binder sits in the same package.
 */
public class QuestionDetailActivity$ViewHolder$$ViewBinder<T extends QuestionDetailActivity.ViewHolder>
implements ButterKnife.ViewBinder<T>
{

    /**
     * A missing id makes findRequiredView fail with the given description instead of leaving a
     * null field. Each description names the field and, where one is bound, the onClick method, so
     * the error points at the annotation that has to change.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T t, Object obj)
    {
        // Bound without a listener. The holder passes this layout to the bottom sheet builder as
        // its content root.
        t.bottom_sheet_dialog_layout = (LinearLayout)finder.castView((View)finder.findRequiredView(obj, R.id.bottom_sheet_dialog_layout, "field 'bottom_sheet_dialog_layout'"), R.id.bottom_sheet_dialog_layout, "field 'bottom_sheet_dialog_layout'");
        View leftButton = (View)finder.findRequiredView(obj, R.id.comment_btn_left, "field 'commentBtnLeft' and method 'onClick'");
        t.commentBtnLeft = (Button)finder.castView(leftButton, R.id.comment_btn_left, "field 'commentBtnLeft'");
        // The debouncing listener drops further clicks until the main thread has handled the
        // current one, so a fast double tap on the left button runs onClick once.
        leftButton.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view)
            {
                t.onClick(view);
            }

        });
        View titleText = (View)finder.findRequiredView(obj, R.id.comment_title_text, "field 'commentTitleText' and method 'onClick'");
        t.commentTitleText = (TextView)finder.castView(titleText, R.id.comment_title_text, "field 'commentTitleText'");
        titleText.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view)
            {
                t.onClick(view);
            }

        });
        View rightButton = (View)finder.findRequiredView(obj, R.id.comment_btn_right, "field 'commentBtnRight' and method 'onClick'");
        t.commentBtnRight = (TypefaceButton)finder.castView(rightButton, R.id.comment_btn_right, "field 'commentBtnRight'");
        rightButton.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view)
            {
                t.onClick(view);
            }

        });
        View initEdit = (View)finder.findRequiredView(obj, R.id.comment_init_edit, "field 'commentInitEdit' and method 'onClick'");
        t.commentInitEdit = (TypefaceEditText)finder.castView(initEdit, R.id.comment_init_edit, "field 'commentInitEdit'");
        initEdit.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view)
            {
                t.onClick(view);
            }

        });
        View photo = (View)finder.findRequiredView(obj, R.id.commit_photo, "field 'commitPhoto' and method 'onClick'");
        t.commitPhoto = (ImageView)finder.castView(photo, R.id.commit_photo, "field 'commitPhoto'");
        photo.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view)
            {
                t.onClick(view);
            }

        });
        // The remove button and the two layouts get no listener, and the holder's onClick switch
        // has no case for their ids.
        t.commitePhotoRemove = (ImageButton)finder.castView((View)finder.findRequiredView(obj, R.id.commite_photo_remove, "field 'commitePhotoRemove'"), R.id.commite_photo_remove, "field 'commitePhotoRemove'");
        View camera = (View)finder.findRequiredView(obj, R.id.commit_camera, "field 'commitCamera' and method 'onClick'");
        t.commitCamera = (ImageView)finder.castView(camera, R.id.commit_camera, "field 'commitCamera'");
        camera.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view)
            {
                t.onClick(view);
            }

        });
        View gallery = (View)finder.findRequiredView(obj, R.id.commit_gallery, "field 'commitGallery' and method 'onClick'");
        t.commitGallery = (ImageView)finder.castView(gallery, R.id.commit_gallery, "field 'commitGallery'");
        gallery.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view)
            {
                t.onClick(view);
            }

        });
        t.photoLayout = (LinearLayout)finder.castView((View)finder.findRequiredView(obj, R.id.photo_layout, "field 'photoLayout'"), R.id.photo_layout, "field 'photoLayout'");
    }

    /**
     * Only the view fields are nulled. The click listeners stay attached to the views, so a view
     * still held elsewhere can still call onClick on the holder.
     */
    @Override
    public void unbind(T t)
    {
        t.bottom_sheet_dialog_layout = null;
        t.commentBtnLeft = null;
        t.commentTitleText = null;
        t.commentBtnRight = null;
        t.commentInitEdit = null;
        t.commitPhoto = null;
        t.commitePhotoRemove = null;
        t.commitCamera = null;
        t.commitGallery = null;
        t.photoLayout = null;
    }
}
