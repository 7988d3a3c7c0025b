/*
 * Connects a CommentBaseFragment.ViewHolder to the views of an inflated layout. bind looks up
 * eleven required views by id in the source, casts each to its field's type and stores it on the
 * holder. The comment buttons, title text and edit box also get click listeners that all forward
 * to the holder's single onClick. unbind sets the same eleven fields back to null.
 */
package com.galvovex.product.base;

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

public class CommentBaseFragment$ViewHolder$$ViewBinder<T extends CommentBaseFragment.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when the id is not in source, and castView fails on a type mismatch.
   * The quoted field and method text is what names the culprit in that failure.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.bottom_sheet_dialog_layout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.bottom_sheet_dialog_layout, "field 'bottom_sheet_dialog_layout'"), R.id.bottom_sheet_dialog_layout, "field 'bottom_sheet_dialog_layout'");
    // One local is reused for the four clickable views, so the same looked-up view gets both the
    // field assignment and its listener.
    View view;
    view = (View) finder.findRequiredView(source, R.id.comment_btn_left, "field 'commentBtnLeft' and method 'onClick'");
    target.commentBtnLeft = (Button) finder.castView(view, R.id.comment_btn_left, "field 'commentBtnLeft'");
    // The debouncing listener lets only the first of several rapid taps reach onClick, so a double
    // tap on send does not submit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.comment_title_text, "field 'commentTitleText' and method 'onClick'");
    target.commentTitleText = (TextView) finder.castView(view, R.id.comment_title_text, "field 'commentTitleText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.comment_btn_right, "field 'commentBtnRight' and method 'onClick'");
    target.commentBtnRight = (TypefaceButton) finder.castView(view, R.id.comment_btn_right, "field 'commentBtnRight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.comment_init_edit, "field 'commentInitEdit' and method 'onClick'");
    target.commentInitEdit = (TypefaceEditText) finder.castView(view, R.id.comment_init_edit, "field 'commentInitEdit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    // These six views get only field assignments and no listeners. Clicks on photo, camera,
    // gallery or location are not routed to onClick.
    target.commitPhoto = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.commit_photo, "field 'commitPhoto'"), R.id.commit_photo, "field 'commitPhoto'");
    target.commitePhotoRemove = (ImageButton) finder.castView((View) finder.findRequiredView(source, R.id.commite_photo_remove, "field 'commitePhotoRemove'"), R.id.commite_photo_remove, "field 'commitePhotoRemove'");
    target.commitCamera = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.commit_camera, "field 'commitCamera'"), R.id.commit_camera, "field 'commitCamera'");
    target.commitGallery = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.commit_gallery, "field 'commitGallery'"), R.id.commit_gallery, "field 'commitGallery'");
    target.photoLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.photo_layout, "field 'photoLayout'"), R.id.photo_layout, "field 'photoLayout'");
    target.locationLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_location, "field 'locationLayout'"), R.id.layout_location, "field 'locationLayout'");
  }

  /**
   * Only the holder's references are cleared. The click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.bottom_sheet_dialog_layout = null;
    target.commentBtnLeft = null;
    target.commentTitleText = null;
    target.commentBtnRight = null;
    target.commentInitEdit = null;
    target.commitPhoto = null;
    target.commitePhotoRemove = null;
    target.commitCamera = null;
    target.commitGallery = null;
    target.photoLayout = null;
    target.locationLayout = null;
  }
}
