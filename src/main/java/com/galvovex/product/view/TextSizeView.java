/*
 * Draws a horizontal scale of text-size choices. The scale is a line split into equal segments,
 * with a tick and a label for each item, each label drawn in that item's own text size, and a
 * thumb bitmap over the selected tick. Every draw pass records each tick's position in pointMap. A
 * touch release inside the square around a recorded tick selects it, tells the listener a
 * one-based position and redraws. Items come from addItems and the size from onSizeChanged, so
 * ticks can only be hit after a draw has placed them.
 */
package com.galvovex.product.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.galvovex.product.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TextSizeView extends View {
	private Paint paint;
	private ArrayList<TextSizeItem> items;
	private int viewWidth;
	private int viewHeight;
	private Bitmap thumbBitmap;

	/**
	 * Half the side of the square hit area around each tick, in pixels, used by isHit.
	 */
	private float touchRadius = 50;
	/**
	 * Zero-based index of the item drawn under the thumb.
	 */
	private int selectedIndex = 0;
	private OnPositionClickListener positionClickListener;

	/**
	 * Tick positions keyed by zero-based item index, rewritten on every onDraw and read by
	 * onTouchEvent.
	 */
	private Map<Integer, TextSizeItem> pointMap = new HashMap<Integer, TextSizeItem>();
	
	private Context context;

	public TextSizeView(Context context) {
		this(context, null);
	}
	
	public TextSizeView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public TextSizeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	private void init(){
		// The thumb's width and height set the margins, the segment spacing and the label offsets
		// in onDraw.
		thumbBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.text_size_thumb);
		items = new ArrayList<TextSizeItem>();
		paint = new Paint();
		paint.setColor(Color.BLACK);
		paint.setDither(true);
		paint.setAntiAlias(true);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		
		// Two thumb widths are kept out of the view width and the rest is split over size-1
		// segments; Math.max keeps the divisor at one or more. Example: width 1000, thumb 50 and 5
		// items give (1000-100)/4 = 225 px per segment.
		int spacing = (viewWidth - thumbBitmap.getWidth() * 2) / Math.max(items.size() - 1, 1);
		// The first tick sits half a thumb in from the left, so a thumb centred on it starts at x
		// = 0.
		int tickX = thumbBitmap.getWidth()/2;
		int textX = thumbBitmap.getHeight()/4;
		// Labels sit 80 px above the thumb's top edge.
		int textY = (viewHeight - thumbBitmap.getHeight()) / 2 - 80;
		
		// Each pass draws item i and the segment to its right. The last item has no segment, so it
		// is drawn by the block that runs when i == size-2.
		for(int i = 0; i < items.size() - 1; i++){
			TextSizeItem item = items.get(i);
			
			// Text size is set per item before drawing, so each label is shown at its own size,
			// converted from sp.
			paint.setTextSize(spToPx(context.getResources(), item.getSize()));
			
			canvas.drawLine(tickX, viewHeight/2, tickX + spacing, viewHeight/2, paint);
			canvas.drawLine(tickX, viewHeight/2, tickX, viewHeight/2 - 20, paint);
			// Tick positions are stored while drawing, and onTouchEvent tests touches against them
			// later.
			addPoint(i, tickX, viewHeight/2);
			
			canvas.drawText(item.getText(), textX, textY, paint);
			
			// The thumb is centred horizontally on the tick and vertically in the view.
			if(selectedIndex == i)
				canvas.drawBitmap(thumbBitmap, tickX - thumbBitmap.getWidth()/2, (viewHeight - thumbBitmap.getHeight())/2, paint);
			
			tickX += spacing;
			textX += spacing;

			// the last item sits at the end of the final segment
			if(i == items.size() - 2){
				TextSizeItem item2 = items.get(i + 1);
				
				paint.setTextSize(spToPx(context.getResources(), item2.getSize()));
				
				// A label of two or more characters is shifted left by half the thumb height.
				if(item2.getText().length() >= 2)
					textX -= (thumbBitmap.getHeight()/2);
					
				canvas.drawText(item2.getText(), textX, textY, paint);
				canvas.drawLine(tickX, viewHeight/2, tickX, viewHeight/2 - 20, paint);
				addPoint(i+1, tickX, viewHeight/2);
				if(selectedIndex == i+1)
					canvas.drawBitmap(thumbBitmap, tickX - thumbBitmap.getWidth()/2, (viewHeight - thumbBitmap.getHeight())/2, paint);
			}
		}
		
		super.onDraw(canvas);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		viewWidth = w;
		viewHeight = h;
		super.onSizeChanged(w, h, oldw, oldh);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only ACTION_UP selects. Returning true for every event keeps the down event consumed, so
		// the matching up event is delivered to this view.
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:
			break;
		case MotionEvent.ACTION_UP:
			if(items != null && items.size() > 0){
				// Ticks are tested in index order and the first hit wins; where squares overlap
				// (spacing under 100 px), the lower index is chosen.
				for (int i = 0; i < items.size(); i++){
					PointF pf = pointMap.get(i).getPoint();
					if (isHit(pf, event.getX(), event.getY())) {
						int index = pointMap.get(i).getIndex();
							// The listener gets a one-based position (tick 0 reports 1), while
							// setScale takes the zero-based index.
							if(positionClickListener != null)
								positionClickListener.onPositionClick(index + 1);
						setScale(index);
						break;
					}
				}
			}
			break;
		}
		
		return true;
	}
	
	public void setPositionClick(OnPositionClickListener positionClickListener){
		this.positionClickListener = positionClickListener;
	}
	
	/**
	 * There is no range check; an index outside the items matches no tick in onDraw, so no thumb
	 * is drawn.
	 */
	public void setScale(int index){
		selectedIndex = index;
		invalidate();
	}
	
	/**
	 * put replaces the entry for the index, so the map keeps one point per item across redraws.
	 */
	private void addPoint(int index, int x, int y){
		PointF pf = new PointF();
		pf.x = x;
		pf.y = y;
		TextSizeItem item = new TextSizeItem(pf, index);
		pointMap.put(index, item);
	}
	
	/**
	 * Appends rather than replaces; an empty list changes nothing and skips the redraw.
	 */
	public void addItems(List<TextSizeItem> data){
		if(items != null && data.size() > 0){
			items.addAll(data);
			invalidate();
		}
	}
	
	/**
	 * Square test: a touch within touchRadius on both axes counts, with the left and top edges
	 * included and the right and bottom excluded.
	 */
	private boolean isHit(PointF pointF, float x, float y) {
		RectF rectF = new RectF();
		rectF.set(pointF.x - touchRadius, pointF.y - touchRadius, pointF.x + touchRadius, pointF.y + touchRadius);
		return rectF.contains(x, y);
	}
	
	/**
	 * Multiplies by scaledDensity, so the result follows the font-scale setting; for example, 16
	 * sp at scaledDensity 3 gives 48 px.
	 */
	public static float spToPx(Resources resources, float sp) {
        final float scale = resources.getDisplayMetrics().scaledDensity;
        return sp * scale;
    }
	
	/**
	 * Callback for a tapped tick, with a one-based position.
	 */
	public interface OnPositionClickListener{
		void onPositionClick(int position);
	}
}
