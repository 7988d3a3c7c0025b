/*
 * An ImageView whose measured height is its measured width times heightRatio; a ratio of zero or
 * less falls back to normal measuring.
 */
package com.galvovex.product.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 
 * 类描述：按高宽比确定高度的图片 <br/>
 *
 */
public class DynamicHeightImageView extends ImageView {

    private double heightRatio;//图片高、宽的比

    public DynamicHeightImageView(Context context) {
        super(context);
    }

    public DynamicHeightImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public double getHeightRatio() {
        return heightRatio;
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec is ignored here: width 300 with ratio 1.5 measures 300 by 450.
        if (heightRatio > 0.0) {
            //MeasureSpec.getSize，取得的是测量值，尺寸
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = (int) (width * heightRatio);//按比例由宽度得到高度
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
    }

    public void setHeightRatio(double ratio) {
        // Relayout is requested only when the ratio actually changes.
        if (ratio != heightRatio) {
            heightRatio = ratio;
            //比例改变后重新布局
            requestLayout();
        }
    }
    
}
