/*
 * Detects fling gestures over the whole activity and turns them into four overridable swipe
 * callbacks. By default a right swipe closes the screen. onCreate creates the detector, caches the
 * application and activity references and sets the entry animation. dispatchTouchEvent then passes
 * each touch to the detector before normal dispatch. Subclasses override onSwipeLeft,
 * onSwipeRight, onSwipeUp or onSwipeDown to react; the three other than onSwipeRight do nothing
 * and return false.
 */
package com.galvovex.product;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

import java.util.ArrayList;

/*
    基类
 */
public abstract class BaseActivity extends Activity   {


    protected ReaderApplication readerApp = null;
    protected Activity activity;
    private GestureDetector gestureDetector;


    protected Context appContext;

    public BaseActivity() {
        new ArrayList<>();
    }

    public interface OnIndexChangedListener {
        void onIndexChanged(int index);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every event goes to the detector first, so flings are seen even when a child view
        // consumes the touch. gestureDetector is only set in onCreate, so no event may arrive
        // before onCreate runs.
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = this.getApplicationContext();
        activity = BaseActivity.this;
        // getApplication is cast to ReaderApplication, so the manifest must name that class as the
        // application.
        if (readerApp == null)
            readerApp = (ReaderApplication)getApplication();

        gestureDetector = new GestureDetector(this,new GestureFlingListener());

        overridePendingTransition(R.anim.slide_left_in,R.anim.slide_left_out);
    }

    public boolean onSwipeLeft(float x, float y){
        return false;
    }
    public boolean onSwipeRight(float x, float y){
        // Finishes with the slide-right exit animation, the reverse of the slide-left pair set in
        // onCreate.
        finish();
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
        return true;
    }
    public boolean onSwipeUp(float x, float y){
        return false;
    }
    public boolean onSwipeDown(float x, float y){
        return false;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        activity = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private class GestureFlingListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            float x = Math.abs(e1.getRawX() - e2.getRawX());
            float y = Math.abs(e1.getRawY() - e2.getRawY());
            Log.d("onFling", velocityX + "  " + velocityY);
            //判断向左向右滑动手势
            if (e2.getRawX() - e1.getRawX() > 100 && x > y * 2 && Math.abs(velocityX) > 100) {
                return onSwipeRight(e1.getRawX(), e1.getRawY());
            } else if (e1.getRawX() - e2.getRawX() > 100 && x > y * 2 && Math.abs(velocityX) > 100) {

                return onSwipeLeft(e1.getRawX(), e1.getRawY());
            } else if (e1.getRawY() - e2.getRawY() > 100 && y > x * 2 && Math.abs(velocityY) > 100) {
                return onSwipeDown(e1.getRawX(), e1.getRawY());
            } else if (e2.getRawY() - e1.getRawY() > 100 && y > x * 2 && Math.abs(velocityY) > 100) {
                return onSwipeUp(e1.getRawX(), e1.getRawY());
            }

            // A fling that fails every test falls through to the default listener result.
            return super.onFling(e1, e2, velocityX, velocityY);
        }
    }







}
