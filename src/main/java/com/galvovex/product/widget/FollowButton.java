/*
 * A compound button that inflates a follow layout and switches its text, text colour, icon,
 * spinner and background among three looks chosen by an integer state. Both constructors run
 * initView, which caches the child views once. setState then only toggles those cached references,
 * so it relies on initView having run, which every constructor ensures.
 */
package com.galvovex.product.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvovex.product.R;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class FollowButton extends LinearLayout {

    private Context context;

    private View progressBar;
    private View actionLayout;
    private TextView titleText;
    private ImageView tagImage;
    private LinearLayout.LayoutParams contentParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
    private LinearLayout.LayoutParams wrapperParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

    /**
     * Starts at 0, but the inflated views keep whatever the layout file defines until setState is
     * first called.
     */
    private int state = 0;

    public FollowButton(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    public FollowButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    /**
     * Inflates with a null root, so the content starts with no layout params; it is given
     * fill-parent params and added as this layout's only child. The casts fix the expected widget
     * types, so a layout whose ids point at other widget classes fails here with a
     * ClassCastException.
     */
    private void initView(Context context) {
        this.context = context;
        View contentView = LayoutInflater.from(this.context).inflate(R.layout.follow_btn, null);
        titleText = (TextView) contentView.findViewById(R.id.follow_btn_text);
        progressBar = (MaterialProgressBar) contentView.findViewById(R.id.follow_btn_progress);
        tagImage = (ImageView) contentView.findViewById(R.id.follow_btn_tagImage);
        actionLayout = contentView.findViewById(R.id.follow_btn_ll);
        contentView.setLayoutParams(wrapperParams);
        addView(contentView, contentParams);
    }

    public int getState() {
        return state;
    }

    /**
     *
     * @param state
     *            0 关注：添加关注的按钮状态 1 正在关注：添加关注等待服务器返回信息时的按钮状态 2 已经关注：关注完成后的按钮状态
     */
    public void setState(int state) {

        // The value is stored before the switch, so a value outside 0 to 2 is still returned by
        // getState while the views stay as they were.
        this.state = state;
        switch (this.state) {
            case 0:

                titleText.setText("关注");
                titleText.setTextColor(getResources().getColor(R.color.theme_color));
                progressBar.setVisibility(GONE);
                tagImage.setVisibility(VISIBLE);
                tagImage.setImageResource(R.drawable.follow_add);
                actionLayout.setBackgroundResource(R.drawable.bg_corner_follow);

                break;
            case 1:

                // State 1 keeps the same title and colour as state 0 and only swaps the icon for
                // the spinner, so the label does not change while waiting.
                titleText.setText("关注");
                titleText.setTextColor(getResources().getColor(R.color.theme_color));
                tagImage.setVisibility(GONE);
                progressBar.setVisibility(VISIBLE);
                actionLayout.setBackgroundResource(R.drawable.bg_corner_follow);

                break;

            case 2:

                // State 2 is the only one that uses the grey text colour, the done icon and the
                // selected background.
                titleText.setText("已关注");
                titleText.setTextColor(getResources().getColor(R.color.text_color_666));
                progressBar.setVisibility(GONE);
                tagImage.setVisibility(VISIBLE);
                tagImage.setImageResource(R.drawable.follow_ok);
                actionLayout.setBackgroundResource(R.drawable.bg_corner_follow_selected);

                break;
        }

    }

}
