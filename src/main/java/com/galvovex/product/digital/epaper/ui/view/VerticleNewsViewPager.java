/*
 * Gives DirectionalViewPager the same tap-versus-drag handling as NewsViewPager. Every event is
 * intercepted. A release that stays under 10 pixels from the press in both x and y is handed to
 * the current MapAreaView and the pager returns false. Other events go to the superclass for
 * scrolling.
 */
package com.galvovex.product.digital.epaper.ui.view;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

import com.galvovex.product.view.DirectionalViewPager;

public class VerticleNewsViewPager extends DirectionalViewPager {
    private MapAreaView mapView;
    PointF downPoint = new PointF ();
    PointF currentPoint = new PointF();

    public VerticleNewsViewPager(Context context) {
        super(context);
    }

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
        // downPoint is reset only on ACTION_DOWN, so each release is measured against the most
        // recent press.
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
     * Drops the old view's selection and redraws it before storing the new one.
     */
    public void setImageView(MapAreaView view) {
        if (mapView != null) {
            mapView.selectedKeys.clear();
            mapView.invalidate();
        }
        mapView = view;
    }

}
