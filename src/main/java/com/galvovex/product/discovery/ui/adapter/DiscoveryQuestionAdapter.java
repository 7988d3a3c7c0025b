/*
 * Shows one collapsible text block with an arrow icon, and animates it open or shut when the icon
 * is tapped. getView builds the only row, stores its text view and icon in fields, reads the
 * collapsed line count from the text view and resets the state to collapsed. toggleExpand then
 * acts on whichever row getView built most recently. It animates the text height between the
 * collapsed and full line counts while rotating the icon. Tapping the icon does nothing until
 * setContentLine has supplied a positive full line count.
 */
package com.galvovex.product.discovery.ui.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galvovex.product.R;
import com.galvovex.product.util.ProcessUtils;
import com.galvovex.product.view.ExpandTextView;

public class DiscoveryQuestionAdapter extends BaseAdapter {
    private Context context;
    private String logTag = "DiscoveryDetailQuestionAdapter";
    /**
     * Full number of lines in the text, set only through setContentLine; while it is 0 or
     * negative, icon taps are ignored.
     */
    private int contentLine;

    private boolean expanded; // 自定义展开收起状态
    /**
     * Line count used when collapsed. The default of 2 is replaced by the text view's own maximum
     * each time getView runs.
     */
    private int maxLine = 2;

    private ExpandTextView expandTextView;
    private ImageView iconView;

    public DiscoveryQuestionAdapter(Context context) {
        this.context = context;
        expanded = false;
    }

    @Override
    public int getCount() {
        // The list always holds a single row, so only position 0 is ever requested.
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (position == 0) {
            View questionView = View.inflate(context, R.layout.discoverydetail_header_question, null);
            expandTextView = (ExpandTextView) questionView.findViewById(R.id.discovery_questions_info);
            expandTextView.setAdapter(this);
            expandTextView.setText("\u53d1\u5e03\u65f6\u95f4\u53d1\u5e03\u65f6\u95f4\u53d1\u5e03\u65f6\u95f4\u53d1\u5e03\u65f6\u95f4\u53d1\u5e03\u65f6\u95f4\u53d1\u5e03\u65f6\u95f4\u53d1\u5e03\u65f6\u95f4\u53d1\u5e03\u65f6\u95f4\u65f6\u95f4\u53d1\u5e03\u65f6\u95f4\u53d1\u5e03\u65f6\u95f4\u53d1\u5e03\u65f6\u95f4\u53d1\u5e03\u65f6\u95f4\u53d1\u5e03\u65f6\u95f4\u53d1\u5e03\u65f6\u95f4\u53d1\u5e03\u65f6\u95f4\u53d1\u5e03\u65f6\u95f4\u53d1\u5e03\u65f6\u95f4\u53d1\u5e03\u65f6\u95f4\u53d1\u5e03\u65f6\u95f4\u53d1\u5e03\u65f6\u95f4\u53d1\u5e03\u65f6\u95f4\u53d1\u5e03\u65f6\u95f4\u53d1\u5e03\u65f6\u95f4\u53d1\u5e03\u65f6\u95f4\u53d1\u5e03\u65f6\u95f4\u53d1\u5e03\u65f6\u95f4\u53d1\u5e03\u65f6\u95f4\u53d1\u5e03\u65f6\u95f4\u53d1\u5e03\u65f6\u95f4\u53d1\u5e03\u65f6\u95f4\u53d1\u5e03\u65f6\u95f4\u53d1\u5e03\u65f6\u95f4\u53d1\u5e03\u65f6\u95f4\u53d1\u5e03\u65f6\u95f4\u53d1\u5e03\u65f6\u95f4\u53d1\u5e03\u65f6\u95f4");
            // Overwrites maxLine with the view's configured maximum so the collapse animation
            // targets the height the view itself shows.
            maxLine = expandTextView.getMaxLine();
            ProcessUtils.logMessage(logTag, "getView===contentLine:"+contentLine+",maxLine:"+maxLine);


            iconView = (ImageView) questionView.findViewById(R.id.discovery_questions_icon);
            // A new view starts collapsed, so the flag is reset to match it; otherwise the next
            // tap would animate in the wrong direction.
            expanded = false;// 重建的视图为收起状态
            iconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(contentLine>0) {
                        toggleExpand();
                    }
                }
            });
            return questionView;
        }
        return null;
    }


    private void toggleExpand() {
        expanded = !expanded;
        int end;
        float rotationStart, rotationEnd;

        if (expanded) {
            end = contentLine;
            // The line limit is raised before the height animation starts, so the text already has
            // all its lines to show as the view grows.
            expandTextView.getTextView().setMaxLines(contentLine);

            rotationStart = 0.0f;
            rotationEnd = 180.0f;
        } else {
            end = maxLine;

            rotationStart = 180.0f;
            rotationEnd = 0.0f;
        }
        // 控制文本高度，达到展开收起的目的
        final int heightEnd = end * expandTextView.getTextView().getLineHeight();

        final LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) expandTextView.getTextView().getLayoutParams();
        // Starts from the view's current height, so a tap during a running animation continues
        // from the in-between height. Example: with a line height of 40 px, contentLine 5 and
        // maxLine 2, expanding targets 5 × 40 = 200 px and collapsing targets 2 × 40 = 80 px.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(expandTextView.getTextView().getHeight(), heightEnd);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {// 高度从当前值逐步变化到heightEnd
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // The animator was built with ofInt, so each animated value is an Integer and
                // becomes the layout height directly.
                lp.height = (int) valueAnimator.getAnimatedValue();
                expandTextView.getTextView().setLayoutParams(lp);// 重新设置每次的高度
            }
        });
        // 旋转动画，使箭头旋转，0～180度或180～0度
        ObjectAnimator rotate = ObjectAnimator.ofFloat(iconView, "rotation", rotationStart, rotationEnd);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(500);
        animatorSet.play(rotate).with(valueAnimator);// 前面所有的都合并起来，同时执行
        animatorSet.start();
        animatorSet.addListener(new AnimatorListenerAdapter() {// after animation end    动画完成之后
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The line limit is lowered only after the height has finished shrinking; lowering
                // it first would cut the text off before the view shrinks.
                if (!expanded) {// 收起动画完成后再恢复最大行数
                    expandTextView.getTextView().setMaxLines(maxLine);
                }
            }
        });
    }

    public void setContentLine(int mContentLine) {
        this.contentLine = mContentLine;
    }
}
