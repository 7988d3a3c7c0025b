/*
 * Horizontal pager that takes every touch and tells taps from swipes: an ACTION_UP within 10
 * pixels of the last ACTION_DOWN on both axes is forwarded to the attached MapAreaView and the
 * pager returns false, while anything else goes to normal paging.
 */
package com.galvovex.product.digital.epaper.ui.view;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

public class NewsViewPager extends ViewPager {
    private MapAreaView mapView;
    PointF downPoint = new PointF ();
    PointF currentPoint = new PointF();

    public NewsViewPager(Context context) {
        super(context);
    }

    /**
     * Needs setImageView to have run first, since it calls mapView directly.
     */
    public void forwardTouch(MotionEvent event) {
        mapView.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        currentPoint.x = ev.getX();
        currentPoint.y = ev.getY();
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downPoint.x = ev.getX();
            downPoint.y = ev.getY();
        }
        ev.getAction();
        if (ev.getAction() == MotionEvent.ACTION_UP
                && Math.abs(downPoint.x - currentPoint.x) < 10
                && Math.abs(downPoint.y - currentPoint.y) < 10) {
            forwardTouch(ev);
            return false;
        } else {
            return super.onTouchEvent(ev);
        }
    }

    /**
     * Clears and redraws the previous map view's shading before switching, so no highlight stays
     * on a page no longer tracked.
     */
    public void setImageView(MapAreaView view) {
        if (mapView != null) {
            mapView.selectedKeys.clear();
            mapView.invalidate();
        }
        mapView = view;
    }

}
