package com.galvovex.product.activity;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.galvovex.product.R;

/**
 * Bottom sheet for a new avatar: "从相册选择" (id modify_userinfo_pick_photo) and "拍照" (id
 * modify_userinfo_take_photo) go to the caller's listener, which tells them apart by id; "取消"
 * and a tap outside only close the sheet. It wraps the PopupWindow, so the only showAtLocation is the
 * one taking the anchor View.
 */
public class PhotoPickPopupWindow {

    private final PopupWindow popupWindow;

    public PhotoPickPopupWindow(Activity activity, View.OnClickListener itemsOnClick) {
        popupWindow = new PopupWindow(activity);
        LinearLayout sheet = new LinearLayout(activity);
        sheet.setOrientation(LinearLayout.VERTICAL);
        sheet.setBackgroundColor(Color.WHITE);
        sheet.addView(button(activity, R.id.modify_userinfo_pick_photo, "从相册选择", itemsOnClick));
        sheet.addView(button(activity, R.id.modify_userinfo_take_photo, "拍照", itemsOnClick));
        sheet.addView(button(activity, View.NO_ID, "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }));

        LinearLayout root = new LinearLayout(activity);
        root.setGravity(Gravity.BOTTOM);
        root.setBackgroundColor(0x80000000);
        root.addView(sheet, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        popupWindow.setContentView(root);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        popupWindow.showAtLocation(parent, gravity, x, y);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    private static Button button(Activity activity, int id, String text, View.OnClickListener listener) {
        Button button = new Button(activity);
        button.setId(id);
        button.setText(text);
        button.setOnClickListener(listener);
        return button;
    }
}
