/*
 * A vertical LinearLayout that shows text in a TextView limited to maxLine lines. Each setText
 * adds a new TextView sized to maxLine line heights. After its first layout, the real line count
 * is stored, passed to the adapter, and used to shrink the view to its content or clamp it with an
 * ellipsis. setAdapter must be called before that layout pass, because the listener uses the
 * adapter without a null check.
 */
package com.galvovex.product.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.product.discovery.ui.adapter.DiscoveryQuestionAdapter;
import com.galvovex.product.util.ProcessUtils;

public class ExpandTextView extends LinearLayout {

	private int contentTextColor;//TextView字体颜色
	private float  contentTextSize;
	
	/**
	 * Stays 0 until the first layout pass of the current TextView.
	 */
	private int contentLine = 0;//内容所占行数
	
	private String text;
	private TextView contentTextView;//内容TextView
	private int maxLine;//最大行数
	
	private DiscoveryQuestionAdapter adapter;
	
	
	public ExpandTextView(Context context) {
		super(context);
		initAttributes(null,0);
	}
	
	public ExpandTextView(Context context, AttributeSet attrs) {
		super(context,attrs);
		initAttributes(attrs,0);
	}

    public ExpandTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context,attrs,defStyle);
        initAttributes(attrs,defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ExpandTextView(Context context, AttributeSet attrs, 
    		int defStyle, int defStyleRes) {
        super(context,attrs,defStyle,defStyleRes);
        initAttributes(attrs,defStyle);
    }
    
    public int getContentLine(){
    	return contentLine;
    }
    
    public int getMaxLine(){
    	return maxLine;
    }
    
    public TextView getTextView(){
    	return contentTextView;
    }
    
    public void setAdapter(DiscoveryQuestionAdapter adapter){
    	this.adapter = adapter;
    }
    
    /**
     * Each call adds another child TextView, and contentTextView then refers to the newest one.
     */
    public void setText(String text){
    	this.text = text;
    	showText();
    }
    
    private void initAttributes(AttributeSet attrs, int defStyle) {
    	this.setOrientation(VERTICAL);
    	this.setGravity(Gravity.CENTER_HORIZONTAL);
    	// contentTextSize defaults to 14 dp converted to pixels, and maxLine defaults to 3.
    	TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.ExpandTextView, defStyle, 0);
    	//从attrs中得到TextView字体颜色
    	contentTextColor = a.getColor(R.styleable.ExpandTextView_expandTextColor,
                Color.BLACK);
    	//得到字体大小
    	contentTextSize = a.getDimensionPixelOffset(R.styleable.ExpandTextView_expandTextSize,dpToPx(14));
    	//显示的最大行数
    	maxLine = a.getInt(R.styleable.ExpandTextView_expandMaxLine,3);
    	
        a.recycle();
    }
    
    private void showText(){
    	//setTextView内容
    	contentTextView = new TextView(getContext());
    	contentTextView.setText(text);
    	contentTextView.setTextColor(contentTextColor);
    	contentTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,contentTextSize);
    	// The box is reserved for maxLine lines before the real count is known: a line height of
    	// 40 px and 3 lines give 120 px.
    	int height = contentTextView.getLineHeight()*maxLine;
    	LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,height);
    	addView(contentTextView,params);
    	// The line count is read once the TextView has been laid out.
    	final TextView textView = contentTextView;
    	textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){

			@Override
			public void onGlobalLayout() {
				// Until the text has a Layout the listener stays registered and waits for a later
				// pass.
				if(textView.getLayout()==null) return;
				// Removed after the first successful read, so later layouts do not report again.
				textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		    	contentLine = textView.getLineCount();
		    	adapter.setContentLine(contentLine);
		    	ProcessUtils.logMessage("ExpandTextView", "ExpandTextView===contentLine:"+contentLine+",maxLine:"+maxLine);
		    	// Text that fits is wrapped to its real height. Longer text keeps the maxLine-line
		    	// box and is cut with an ellipsis at the end.
		    	if(contentLine<=maxLine){//内容太少就不设置高度了
		    		LayoutParams params = (LayoutParams) textView.getLayoutParams();
		    		params.height = LayoutParams.WRAP_CONTENT;
		    		textView.setLayoutParams(params);
		    	}else{
		    		textView.setMaxLines(maxLine);
		    		textView.setEllipsize(TextUtils.TruncateAt.END);
		    	}
		    	
			}
    	});
    }
    
    private int dpToPx(int dp) {  
        float density = getResources().getDisplayMetrics().density;  
        // The +0.5 rounds to nearest: 14 dp at density 2.75 gives 38.5 + 0.5, which truncates to
        // 39.
        return (int) (dp * density + 0.5);  
    }  
	
}
