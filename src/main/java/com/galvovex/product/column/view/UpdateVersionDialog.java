/*
 * Builds an update-version dialog from a fixed layout. Builder collects the title, message, button
 * texts and listeners through chained setters. create then inflates the layout, fills the views,
 * and hides any button whose text was never set. Each button that has a listener calls it with the
 * dialog and BUTTON_POSITIVE or BUTTON_NEGATIVE. The view fields, including the checkbox image
 * returned by getCheckBox, are assigned only inside create, so they are null until it has run.
 */
package com.galvovex.product.column.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvovex.product.R;

/**
 * 更新版本
 * 显示带有版本更新功能的Dialog
 */
public class UpdateVersionDialog extends Dialog {

  /**
   * themeResId is the style resource passed to Dialog; create uses R.style.MyUpdateVersionDialog.
   */
  public UpdateVersionDialog(Context context, int themeResId) {
    super(context, themeResId);
  }

  /**
   * Holds settings until create. Each create call reassigns the view fields to the newest dialog's
   * views.
   */
  public static class Builder {
    private Context context;
    private LinearLayout contentLayout;
    private TextView titleView;
    private TextView messageView;
    private TextView positiveButton;
    private TextView negativeButton;
    private String title;
    private ImageView checkBox;
    private String message;
    private String positiveText;
    private String negativeText;
    private View contentView;
    /**
     * OnClickListener here is DialogInterface's, inherited through Dialog, so each listener
     * receives the dialog and a button constant.
     */
    private OnClickListener positiveListener;
    private OnClickListener negativeListener;

    public Builder(Context context) {
      this.context = context;
    }

    /**
     * 设置对话框的提示内容
     *
     * @param message
     * @return
     */
    public Builder setMessage(String message) {
      this.message = message;
      return this;
    }

    /**
     * 设置对话框的标题
     *
     * @param title
     * @return
     */
    public Builder setTitle(String title) {
      this.title = title;
      return this;
    }

    /**
     * 设置对话框下方负按钮
     *
     * @param negativeText
     * @param listener DialogInterface.OnClickListener
     * @return
     */
    public Builder setNegativeButton(String negativeText, OnClickListener listener) {
      this.negativeText = negativeText;
      this.negativeListener = listener;
      return this;
    }

    /**
     * 设置对话框下方正按钮
     *
     * @param positiveText
     * @param listener DialogInterface.OnClickListener
     * @return
     */
    public Builder setPositiveButton(String positiveText, OnClickListener listener) {
      this.positiveText = positiveText;
      this.positiveListener = listener;
      return this;
    }

    /**
     * 创建带有版本更新功能的Dialog
     *
     * @return UpdateVersionDialog
     */
    public UpdateVersionDialog create() {
      LayoutInflater inflater =
          (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

      final UpdateVersionDialog dialog =
          new UpdateVersionDialog(context, R.style.MyUpdateVersionDialog);
      // Inflated without a parent, so the root's XML layout parameters are not applied;
      // addContentView supplies match-parent width and wrap-content height.
      View layout = inflater.inflate(R.layout.dialog_updateversion_layout, null);

      dialog.addContentView(layout,
          new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
              ViewGroup.LayoutParams.WRAP_CONTENT));

      // 设置标题
      titleView = (TextView) layout.findViewById(R.id.title);
      // 设置提示内容
      contentLayout = (LinearLayout) layout.findViewById(R.id.content);
      messageView = (TextView) layout.findViewById(R.id.message);
      // 设置更新复选框
      checkBox = (ImageView) layout.findViewById(R.id.img_checkbox);
      // 设置对话框下方按钮
      positiveButton = (TextView) layout.findViewById(R.id.positiveButton);
      negativeButton = (TextView) layout.findViewById(R.id.negativeButton);

      // Set unconditionally; a null title leaves the title view empty.
      titleView.setText(title);
      // 如果存在正向按钮
      if (positiveText != null) {
        positiveButton.setText(positiveText);
        // With text but no listener, the button shows and does nothing when clicked. Clicks never
        // dismiss the dialog by themselves, so a listener has to call dismiss.
        if (positiveListener != null) {
          positiveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
              positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
            }
          });
        }
      } else {
        // With no text the button is set to GONE, so it takes no space in the layout.
        positiveButton.setVisibility(View.GONE);
      }
      // 如果存在反向按钮
      if (negativeText != null) {
        negativeButton.setText(negativeText);
        if (negativeListener != null) {
          negativeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
              negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
            }
          });
        }
      } else {
        negativeButton.setVisibility(View.GONE);
      }

      // message takes precedence over contentView. When both are null, the message view keeps
      // whatever the layout gives it.
      if (message != null) {
        messageView.setText(message);
      } else if (contentView != null) {
        // Clearing the container also removes messageView, so contentView fully takes its place.
        contentLayout.removeAllViews();
        contentLayout.addView(contentView,
            new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
      }

      dialog.setContentView(layout);
      return dialog;
    }

    /**
     * Returns null before create. After several create calls it returns the checkbox of the most
     * recently created dialog.
     */
    public ImageView getCheckBox() {
      return checkBox;
    }
  }
}
