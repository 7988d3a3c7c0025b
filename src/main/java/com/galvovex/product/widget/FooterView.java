/*
 * A list footer that inflates a text-and-spinner layout, caches its title and progress views, and
 * exposes two setters so the owner can change the message and show or hide the spinner.
 */
package com.galvovex.product.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvovex.product.R;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class FooterView extends LinearLayout {

    private Context context = null ;

    private TextView titleView = null ;

    private MaterialProgressBar progressBar = null ;

    private LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
    private LinearLayout.LayoutParams wrapperParams = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);

    public FooterView (Context context){
        super(context);
        initView(context);
    }

    /**
     * Inflated with a null root, so the content gets fill-parent params before being added as the
     * only child. The cached views must exist under those ids in the layout, or the setters fail
     * with a null reference.
     */
    private void initView(Context context){
        this.context = context ;
        View contentView = LayoutInflater.from(this.context).inflate(
                R.layout.list_item_footer_view_text, null);
        titleView = (TextView)contentView.findViewById(R.id.footer_view_title);
        progressBar = (MaterialProgressBar)contentView.findViewById(R.id.footer_view_progress) ;
        contentView.setLayoutParams(wrapperParams);
        addView(contentView, contentParams);
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE and passes it straight through.
     */
    public void setProgressVisibility(int v){
        progressBar.setVisibility(v);
    }

    public void setTextView(String text){
        titleView.setText(text);
    }
}
