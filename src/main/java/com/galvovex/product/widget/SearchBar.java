/*
 * A search bar with a recommendation panel that slides over 300 ms between two states: state 1 is
 * the search bar and state 2 is the text-input mode. Touching the text field in state 1 moves to
 * state 2. switchSearchState starts a Scroller run, and computeScroll turns each scroll step into
 * the panel's right margin. setTextEditable changes focus at once and shows or hides the soft
 * keyboard after the slide.
 */
package com.galvovex.product.widget;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.util.LayoutUtil;

import java.util.Timer;
import java.util.TimerTask;

public class SearchBar extends LinearLayout{
	
	private Scroller scroller;
	private int screenWidth;
	private int searchWidth;
	/**
	 * 1 is the search-bar state and 2 is the input state, as handled in switchSearchState.
	 */
	private int state = 1;
	private LinearLayout recommendLayout;
	private TextView searchText;
	
	public SearchBar(Context context) {
		super(context);
		
		initView();
	}
	
	private OnClickListener clickListener = new OnClickListener(){

		@Override
		public void onClick(View v) {
			if(state == 2){
				state = 1;
				switchSearchState();
			}
			
		}
		
	};
	
	
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			// Right margin = screen width - current X - panel width, for example 1080 - 300 - 200
			// = 580. postInvalidate keeps computeScroll running until the Scroller finishes.
			Log.i("", String.valueOf(scroller.getCurrX()));
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recommendLayout.getLayoutParams();
			layoutParams.setMargins(0,0,screenWidth - scroller.getCurrX() - searchWidth , 0);
			recommendLayout.setLayoutParams(layoutParams);
	
			this.postInvalidate();
		}

		super.computeScroll();
	}

	private View.OnTouchListener touchListener = new View.OnTouchListener(){

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if(state == 1){
				state = 2;
				switchSearchState();
			}
			
			return false;
		}
		
		
	};
	
	public TextView getSearchText(){
		return searchText;
	}
	
	public void setState(int state){
		this.state = state;
	}
	
	public void setTextEditable(final boolean editable){
		if(editable){
			searchText.setFocusableInTouchMode(true);
			searchText.setFocusable(true);
			searchText.requestFocus();
		}else{
			searchText.clearFocus();
			searchText.setFocusable(false);
		}
		
		// The 300 ms delay matches the slide duration. The keyboard is shown when editable and
		// hidden otherwise.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				// Cancelling the Timer inside its only task ends its background thread after this
				// single run.
				timer.cancel();
				InputMethodManager inputManager = (InputMethodManager) searchText
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				if(editable){
					inputManager.showSoftInput(searchText, 0);
				}else{
					inputManager.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
				}
			}
		}, 300);
	}
	
	private void initView() {
		
		scroller = new Scroller(getContext(),  new DecelerateInterpolator());	
		DisplayMetrics displayMetrics = new DisplayMetrics();
		
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		
		
		View rootView = inflate(this.getContext(), R.layout.view_search_bar , this);
		
		recommendLayout=(LinearLayout)rootView.findViewById(R.id.recommend_search_layout);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		
		rootView.setLayoutParams(layoutParams);
		LayoutUtil.applyFont(this.getContext(), recommendLayout, ReaderApplication.getInstance().getFontTypeface());
		// Before a layout pass the measured width is 0, which is why switchSearchState reads it
		// again when it is still 0.
		searchWidth = recommendLayout.getMeasuredWidth();
		
		try {
			ViewGroup.LayoutParams params = recommendLayout.getLayoutParams();
			LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams)params;
			// Fixed margins of 20 pixels on every side; a panel whose layout params are not
			// LinearLayout params throws here, and the exception is only printed.
			llp.setMargins(20, 20, 20, 20);
			recommendLayout.setLayoutParams(llp);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		searchText = (TextView) this.findViewById(R.id.drawer_search);
		searchText.setOnTouchListener(touchListener);

	}

	
	private void switchSearchState(){
		if(searchWidth == 0){
			searchWidth = recommendLayout.getMeasuredWidth();
		}
		
		switch (state){
		case 1:
			//变成搜索栏
			
			searchText.setText("");
			setTextEditable(false);
			// Both cases slide by the panel width from its left edge over 300 ms, the same delay
			// setTextEditable uses, and invalidate starts the computeScroll frames.
			scroller.startScroll(recommendLayout.getLeft() , 0, searchWidth, 0, 300);
			invalidate();

			break;
		case 2:	
			//变成输入框
			setTextEditable(true);
			scroller.startScroll(recommendLayout.getLeft() , 0, -searchWidth, 0, 300);
			invalidate();
			break;
		
		}
	}

}
