/*
 * Draws text in the span's foreground color with its alpha channel replaced by alpha times 255;
 * updateDrawState applies that color to the paint.
 */
package com.galvovex.product.discovery.view;

import android.graphics.Color;
import android.os.Parcel;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;

/**
 * 带透明度的前景色Span
 */
public class AlphaForegroundColorSpan extends ForegroundColorSpan {

    private float alpha = 1f;
    //用父类的构造方法传入字体颜色
    public AlphaForegroundColorSpan(int color) {
        super(color);
    }

    /**
     * Keeps red, green and blue and truncates alpha*255, so 1f gives 255 (opaque) and 0.5f would
     * give 127.
     */
    private int getAlphaColor() {
        int foregroundColor = getForegroundColor();
        return Color.argb((int) (alpha * 255), Color.red(foregroundColor), Color.green(foregroundColor), Color.blue(foregroundColor));
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(getAlphaColor());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // alpha is written after the parent's fields, so a reader must read it last.
        super.writeToParcel(dest, flags);
        //写入透明度参数
        dest.writeFloat(alpha);
    }
}
