/*
 * A GridView in which a long press lifts an item and drags a translucent snapshot of it across the
 * grid, moving the item to whatever slot the finger passes over. dispatchTouchEvent sees every
 * touch first: on DOWN it records the point, snapshots the touched child and schedules
 * longPressRunnable, and later MOVE, UP or CANCEL events can cancel it or treat the gesture as a
 * tap. Once the runnable fires, onTouchEvent consumes the events, and each MOVE goes through
 * moveDragImage, updateDragPosition and scrollRunnable to move the overlay, swap slots and scroll
 * near the edges. Slots below fixedCount never start or receive a drag. State is shared with the
 * adapters through static fields such as dragPosition, CustomColumnAdapter.editMode and
 * CustomColumnAdapter.selectedPosition.
 */
package com.galvovex.product.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.product.home.ui.adapter.CustomColumnAdapter;
import com.galvovex.product.home.ui.adapter.CustomUnderColumnAdapter;

import java.lang.reflect.Field;

/**
 * 
 * 类描述：自定义可拖动排序GridView <br/>
 *
 */
@SuppressLint("NewApi")
public class DragGridView extends GridView {

	/** 日志TAG */
	private String logTag = "DragGridView";

	/** 可选属性 */
	private long dragResponseMs = 1000;//长按拖动时间

	/** 控制属性 */
	private boolean isLongPressDrag = false;// 是否进入拖动模式
	/**
	 * This class only reads this flag, in the tap branch of ACTION_UP. Because it is static, every
	 * instance shares it.
	 */
	public static boolean isDragging = false;//正在拖动
	private boolean isOverItem = false;// 鼠标落下的地方是否是一个item

	/**不被拖动的个数*/
	private int fixedCount;
	/**长按中的view*/
	private View dragView = null;
	/**手指移动的坐标*/
	private int moveX, moveY;
	/**手指点击的坐标*/
	private int mDownX, mDownY;
	/**手指最后一次触摸的坐标*/
	private int tempMoveX, tempMoveY;
	/**拖动的图片*/
	private ImageView dragImageView;
	/**拖动的图片的布局参数*/
	private WindowManager.LayoutParams dragImageParams;
	/**窗口管理者*/
	private WindowManager windowManager;
	/**
	 * Taken again on every DOWN over an item, so the overlay always shows the item as it looked
	 * when touched.
	 */
	private Bitmap dragBitmap;// 拖动项的快照（截图）
	/**上下滚动的临界值*/
	private int scrollUpBound, scrollDownBound;
	/**点击项在拖动项中的位置*/
	private int pointOffsetX, pointOffsetY, rawOffsetX, rawOffsetY;
	/** 可选的震动器 */
	private Vibrator vibrator;
	
	/**
	 * Set on DOWN from pointToPosition, so it can be INVALID_POSITION (-1). During a drag it
	 * follows the slot the held item now occupies. Because it is static, other classes can read
	 * it.
	 */
	public static int dragPosition;// 点击的位置
	/**item项中的图片和文字，为了动态判断点击是否在图片中*/
	private ImageView customItemImage;
	private TextView customItemText;
	
	/**网格最大高度，取自xml属性*/
	private final int maxHeight; 
	/**
	 * Subtracted from the overlay's y, which is built from getRawY and so counts from the top of
	 * the screen.
	 */
	private int statusBarHeight;
	
	/**
	 * Both adapters are dereferenced without null checks, so setAdapters has to run before a long
	 * press completes or a tap lands outside the pressed item.
	 */
	private CustomColumnAdapter channelAdapter;
	private CustomUnderColumnAdapter subscribeAdapter;
	
	/** 事件控制 */
	private Handler handler = new Handler();
	/**
	 * Fires dragResponseMs after ACTION_DOWN unless MOVE, UP or CANCEL removes it first.
	 * setAdapters must have been called by then, because both adapters are refreshed here. Setting
	 * isLongPressed is what makes onTouchEvent take over MOVE, UP and CANCEL.
	 */
	private Runnable longPressRunnable = new Runnable() {

		@Override
		public void run() {
			// Guards against having no child view under the press.
			if (dragView != null) {
				isLongPressed = true;// 是长按
				 vibrator.vibrate(50);//震动
				 // Hiding the real child leaves a gap under the floating snapshot. stopDrag later
				 // shows whichever child sits at the final dragPosition.
				 dragView.setVisibility(View.INVISIBLE);// 隐藏该项
				 Log.i(logTag, "长按了");
				 isLongPressDrag = true;//
				 // The flag is static on the adapter class, so both adapters are refreshed to
				 // redraw their items in edit mode.
				 CustomColumnAdapter.editMode=true;
			     channelAdapter.notifyDataSetChanged();
				 subscribeAdapter.notifyDataSetChanged();
				 // Placed at the original down point, so the snapshot starts exactly over the
				 // hidden item.
				 showDragImage(dragBitmap, mDownX, mDownY);//显示ImageView
			}
		}

	};
	// 定时器用于控制，若鼠标移动经过上下边缘之时。
	private Runnable scrollRunnable = new Runnable() {
		// Re-posts itself every 25 ms while moveY is in the top or bottom quarter, scrolling 20 px
		// per tick. For a grid 800 px high the bounds are 200 and 600, so a finger held at y 650
		// scrolls down until it moves back above 600. Calling updateDragPosition on each tick lets
		// a still finger keep swapping with the items that scroll under it.
		@Override
		public void run() {
			
			//判断点击滑动y轴低于临界值和高于临界值 的处理
			int scrollY;
			if (moveY > scrollDownBound) {
				scrollY = 20;
				handler.postDelayed(scrollRunnable, 25);
			} else if (moveY < scrollUpBound) {
				scrollY = -20;
				handler.postDelayed(scrollRunnable, 25);
			} else {
				scrollY = 0;
				// Ends the loop once the finger is back in the middle half.
				handler.removeCallbacks(scrollRunnable);
			}

			updateDragPosition(moveX, moveY);
			smoothScrollBy(scrollY, 10);

		}

	};

	/**
	 * Passes null attrs, so maxHeight becomes 0 and onMeasure never caps the height.
	 */
	public DragGridView(Context context) {
		this(context, null);
		Activity activity = (Activity) context;
	}

	/**
	 * Receives the position under the finger when a gesture ends as a short tap rather than a long
	 * press.
	 */
	public interface OnDragItemClickListener {
		
		public void onDragItemClick(int position);
	}
	
	public DragGridView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		Activity activity = (Activity) context;
	}

	public DragGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if(attrs != null){
			TypedArray a = getContext().obtainStyledAttributes(attrs,
					R.styleable.dragGridView);
			// When the attribute is absent, the Integer.MAX_VALUE default can never be smaller
			// than the offered size, so no cap applies.
			maxHeight = a.getDimensionPixelSize(R.styleable.dragGridView_maxHeight, Integer.MAX_VALUE);
			a.recycle();
		}else{
			maxHeight = 0;
		}

		// 获取系统震动服务实例。
		vibrator = (Vibrator) context
				.getSystemService(Context.VIBRATOR_SERVICE);
		windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);

		// getStatusBarHeight casts the context to Activity, so every constructor needs an Activity
		// context.
		statusBarHeight = getStatusBarHeight(context);
		Activity activity = (Activity) context;
	}

	public void setContext(Context context) {
		Activity activity = (Activity) context;
	}

	/**
	 * Tests whether the point lies in the item's content area: right of a cut-off line and above
	 * the bottom strip taken by the text. For an item at left 0, text width 100 and image width
	 * 20, the cut is 0 + (100 - (20+40)/2) = 70, so x must be at least 70. Any exception, such as
	 * a null view or missing child ids, counts as outside the area.
	 */
	private boolean isPointInItemContent(View view,int left,int top){
		//判断是不是点击的是叉叉
		try {
			//因为我只点击叉叉才会执行dialog或者未弹出dialog确认该频道是否取消，如果不做判断会出现点击item任何区域都会弹出
			customItemImage = (ImageView) view.findViewById(R.id.custom_item_image);
			customItemText = (TextView) view.findViewById(R.id.custom_item_text);
			
			int itemLeft=view.getLeft();//获取左侧距离
			int	itemTop=view.getTop();//获取顶部距离
			int itemWidth=view.getWidth();
			int itemHeight=view.getHeight();
			int itemTvWidth=customItemText.getWidth();
			int itemTvHeight=customItemText.getHeight();
			int itemImageWidth=customItemImage.getWidth();
			int itemImageHeight=customItemImage.getHeight();
			
			// Integer division: (itemImageWidth+40)/2 rounds down before it is subtracted from the
			// text width.
			if(left<itemLeft+(itemTvWidth-(itemImageWidth+40)/2)){
				isOverItem =false;
				return false;
			}else if(top>itemTop+(itemHeight-itemTvHeight)){//减去文字高度
				isOverItem =false;
				return false;
			}else{
				isOverItem = true;// 点的是一个item
				return  true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			isOverItem = false;
			return false;
		}
	}


	/**
	 * Always ends in super.dispatchTouchEvent, so the grid's own handling and onTouchEvent still
	 * see every event after this bookkeeping.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		int action = ev.getAction();
		switch (action) 
		{
		case MotionEvent.ACTION_DOWN:
			mDownX = (int) ev.getX();
			mDownY = (int) ev.getY();
			tempMoveX=mDownX;
			tempMoveY=mDownY;//点击和手指抬起两个坐标保持一致，解决手指不动点击事件不回掉
			Log.i(logTag, "mDownX===" + mDownX + "mDownY===" + mDownY);
			// Gaps between items give INVALID_POSITION.
			dragPosition = pointToPosition(mDownX, mDownY);// 该项在GridView中的位置
			Log.i(logTag, "mDragPosition===" + dragPosition);

			// With fixedCount 2, positions 0 and 1 can be tapped but never start the long-press
			// timer.
			if (dragPosition >= fixedCount) {
				handler.postDelayed(longPressRunnable, dragResponseMs);// 启动定时任务，进入拖动执行拖动开启模式
			}

			if (dragPosition == AdapterView.INVALID_POSITION) {
				return super.dispatchTouchEvent(ev);
			}

			// getChildAt indexes only the visible children. With first visible position 6 and
			// touched position 9, this takes child 3.
			dragView = getChildAt(dragPosition - getFirstVisiblePosition());// 根据位置，获取该项的视图。getFirstVisiblePosition为第一个可见item的位置

			// 可用于测量项的行距与边距
			pointOffsetY = mDownY - (dragView.getTop());//dragView.getTop()为view顶部的y坐标
			pointOffsetX = mDownX - (dragView.getLeft());
			rawOffsetY = (int) (ev.getRawY() - mDownY);//手指到屏幕顶端的坐标
			rawOffsetX = (int) (ev.getRawX() - mDownX);
			
			// 获取滚动临界值，默认的举例为有效滚动区域的1/4;
			scrollUpBound = getHeight() / 4;
			scrollDownBound = getHeight() * 3 / 4;

			dragView.setDrawingCacheEnabled(true);
			// Copied with createBitmap before destroyDrawingCache, so the snapshot outlives the
			// cache.
			dragBitmap = Bitmap.createBitmap(dragView.getDrawingCache());
			dragView.destroyDrawingCache();

			break;
		case MotionEvent.ACTION_MOVE:

			// 获取点击移动时候的x y坐标，判断点击的位置是不是在渠道内容区域
			int left=(int)ev.getX();
			int top=(int)ev.getY();
			tempMoveX=left;
			tempMoveY=top;//点击和手指抬起两个坐标保持一致，解决手指不动点击事件不回掉
			
			Log.i(logTag, "tempMoveX===" + tempMoveX + "tempMoveY===" + tempMoveY);

			// isPointInView returns false for a null view, so in that case the pending long press
			// is cancelled too.
			if (!isPointInView(dragView, left, top)) {//不再长按view上了
					handler.removeCallbacks(longPressRunnable);
				}
			
			// A press that reaches the content area is treated as a tap there, never as a drag.
			if (isPointInItemContent(dragView, left, top)) {//点击的是叉叉就停止长按
				handler.removeCallbacks(longPressRunnable);
			}
		
			break;
			
		case MotionEvent.ACTION_CANCEL:
			// Both timers are cancelled so neither the long press nor auto-scroll fires after the
			// gesture ends.
			handler.removeCallbacks(longPressRunnable);
			handler.removeCallbacks(scrollRunnable);
			break;
		case MotionEvent.ACTION_UP:
			handler.removeCallbacks(longPressRunnable);
			handler.removeCallbacks(scrollRunnable);
			
			int upY = (int)ev.getY();//手指抬起时的点
			//不是长按，而是点击在了item上
			if (!isLongPressDrag && isPointInView(dragView, tempMoveX, tempMoveY)) {
					
					Log.i(logTag, "不是长按，按在了itme上");
					// A tap on the content area only refreshes subscribeAdapter and fires no item
					// click.
					if (isPointInItemContent(dragView, tempMoveX, tempMoveY)) {//按在了叉叉上
						Log.i(logTag, "按在了叉上");
						subscribeAdapter.notifyDataSetChanged();

					} else {
						Log.i(logTag, "没有按在了叉上");
						Log.i(logTag, "status===" + isDragging);
						if (!isDragging) {
							//拖动结束,不管是在正常模式还是编辑模式进入到内容模块，一律为正常模式，所以为false
							CustomColumnAdapter.editMode=false;
							Log.i(logTag,"按在了item上，应该跳转到NewsListActivity,mDragPosition==="+ dragPosition);

							
							// Only a near-stationary release counts as a click: down at y 300 and
							// up at 312 differ by 12, so the click fires; up at 320 does not.
							// itemClickListener must be set beforehand, because it is not
							// null-checked.
							if(Math.abs(upY-(mDownY))<=15){//解决放入不动了，释放以后又跳转而且第二次点击事件执行两次
								itemClickListener.onDragItemClick(dragPosition);
							}
							
						}
					}

			}
			// A tap outside the pressed item leaves edit mode, and both adapters are refreshed to
			// redraw.
			if (!isLongPressDrag && !isPointInView(dragView, tempMoveX, tempMoveY)) {
				Log.i(logTag, "按在了别的地方");
				
				CustomColumnAdapter.editMode=false;
				channelAdapter.notifyDataSetChanged();
				subscribeAdapter.notifyDataSetChanged();
			}
		}

		// onTouchEvent, reached through super, is where drag state is cleared on UP. An UP that
		// ends a drag therefore still sees isLongPressDrag true above and fires no click.
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 判断x,y坐标是否在view这个view中
	 * @param view
	 * @param x
	 * @param y
	 * @return false or true
	 */
	private boolean isPointInView(View view, int x, int y) {
		// Bounds are in parent coordinates and inclusive on every edge. A null view throws inside
		// the try and yields false.
		try{
			int left=view.getLeft();
			int top=view.getTop();
			Log.i(logTag, "dragView的左间距为：" + left + ",上间距为：" + top);
			int right=left+view.getWidth();
			int bottom=top+view.getHeight();
		
			if(x>=left&&x<=right&&y>=top&&y<=bottom){
				return true;
			}else{
				return false;
			}
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int size = MeasureSpec.getSize(heightMeasureSpec);
			Log.e("AAA", "AAAAA--maxHeight:" + maxHeight);
			// Caps only when maxHeight is positive and smaller than the offered size, and keeps
			// the original mode. With maxHeight 600, AT_MOST 1000 becomes AT_MOST 600, while
			// AT_MOST 400 is left unchanged.
			if (maxHeight > 0 && maxHeight < size) {
				int mode = MeasureSpec.getMode(heightMeasureSpec);
				heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, mode);
			}
	
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Set by longPressRunnable and cleared on UP or CANCEL. Together with a non-null
	 * dragImageView, it makes onTouchEvent consume events.
	 */
	private boolean isLongPressed = false;//是否是长按

	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		// Returns true for every event during a drag, so the GridView's own scrolling and click
		// handling never see them.
		if (isLongPressed && dragImageView != null) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				// Kept in fields because scrollRunnable reads the latest finger position on each
				// tick.
				moveX = (int) ev.getX();
				moveY = (int) ev.getY();
				moveDragImage(moveX, moveY);// 拖动image
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				stopDrag();
				isLongPressed = false;
				Log.i(logTag, "不在长按了");
				isLongPressDrag = false;
				break;
			}
			return true;
		}

		return super.onTouchEvent(ev);

	}

	/**
	 * 停止拖拽我们将之前隐藏的item显示出来，并将镜像移除
	 */
	private void stopDrag() {
		// dragPosition has by now been moved to the slot the item landed in. getChildAt returns
		// null when that slot is scrolled off screen.
		View view = getChildAt(dragPosition - getFirstVisiblePosition());
		if (view != null) {
			view.setVisibility(View.VISIBLE);
		}
		removeDragImage();
	}

	/**
	 * The delay is read when DOWN is handled, so it applies to presses that begin after this call.
	 */
	public void setDragResponseMS(long dragResponseMs) {
		this.dragResponseMs = dragResponseMs;
	}

	
	/**
	 * The default of 0 makes every item draggable.
	 */
	public void setFixedCount(int fixedCount) {
		this.fixedCount = fixedCount;
	}
	
	/**
	 * 设置适配器
	 */
	public void setAdapters(CustomColumnAdapter channelAdapter,CustomUnderColumnAdapter subscribeAdapter) {
		this.channelAdapter=channelAdapter;
		this.subscribeAdapter=subscribeAdapter;
	}

	public interface OnDragChangeListener {

		/**
		 * Called once per slot change, before the views swap visibility and before dragPosition
		 * moves to the new slot.
		 */
		public void onChange(int from, int to);
	}
	
	private OnDragItemClickListener itemClickListener;
	/**
	 * 设置item点击事件
	 * @param listener
	 */
	public void setDragGridViewItemClickListener(OnDragItemClickListener listener) {
		this.itemClickListener = listener;
	}
	
	
	private OnDragChangeListener changeListener;

	public void setOnChangeListener(OnDragChangeListener listener) {
		this.changeListener = listener;
	}
	
	/**
	 * Uses the top of the window's visible frame. When that is 0, it falls back to the framework's
	 * status_bar_height dimension read through reflection; if that also fails, 0 is returned and
	 * no correction is applied.
	 */
	private static int getStatusBarHeight(Context context){
		Rect rect = new Rect();
		Window window = ((Activity) context).getWindow();
		window.getDecorView().getWindowVisibleDisplayFrame(rect);
		int statusBarHeight = rect.top;
		
		if(statusBarHeight==0){
			try {
				Class<?> c = Class.forName("com.android.internal.R$dimen");
				Object o = c.newInstance();
				Field field = c.getField("status_bar_height");
				int x = Integer.parseInt(field.get(o).toString());
				statusBarHeight = context.getResources().getDimensionPixelSize(x);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return statusBarHeight;
	}

	/**
	 * 在窗口中显示拖动项的截图
	 * @param bitmap 拖动项的截图
	 * @param downX 相对于父控件的x坐标
	 * @param downY 相对于父控件的y坐标
	 */
	private void showDragImage(Bitmap bitmap, int downX, int downY) {
		// The snapshot lives in its own window at 55% alpha. Its not-focusable and not-touchable
		// flags let touches keep reaching the grid.
		dragImageParams = new WindowManager.LayoutParams();
		dragImageParams.format = PixelFormat.TRANSLUCENT;
		dragImageParams.gravity = Gravity.LEFT | Gravity.TOP;
		dragImageParams.x = downX - (pointOffsetX) + (rawOffsetX);
		dragImageParams.y = downY - (pointOffsetY) + (rawOffsetY) - statusBarHeight;
		dragImageParams.alpha=0.55f;
		dragImageParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		dragImageParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// The two flags are distinct bits, so adding them gives the same value as OR.
		dragImageParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE//无法获取焦点，允许外部接收事件
								+ WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;//不阻挡事件传递给后面的窗口

		ImageView dragImageView2 = new ImageView(getContext());
		dragImageView2.setImageBitmap(bitmap);
		dragImageView = dragImageView2;// 该图片就是隐藏那个item的截图

		// Each window added here has to be removed by removeDragImage, which stopDrag calls on UP
		// or CANCEL.
		windowManager.addView(dragImageView, dragImageParams);
	}

	/**
	 * 在移动拖动位置的同时，即ACTION_MOVE的过程当中，移动拖动的图片并更新拖动项的位置
	 * @param x 相对于父控件的x坐标
	 * @param y 相对于父控件的y坐标
	 */
	private void moveDragImage(int x, int y) {
		// Same conversion as in showDragImage, so the snapshot keeps the finger's original offset
		// inside the item.
		dragImageParams.x = x - (pointOffsetX) + (rawOffsetX);
		dragImageParams.y = y - (pointOffsetY) + (rawOffsetY) - statusBarHeight;

		windowManager.updateViewLayout(dragImageView, dragImageParams);
		updateDragPosition(x, y);// 该方法用于响应被移动的图片位置改变的时候，其他item的变化。
		// Removing before posting keeps a single scroll loop running, whatever the number of MOVE
		// events.
		handler.removeCallbacks(scrollRunnable);
		handler.post(scrollRunnable);
	}

	private void updateDragPosition(int x, int y) {
		int tempPosition = pointToPosition(x, y);

		// Swaps only between draggable slots and only when the finger is over a different, valid
		// slot. With fixedCount 2, moving from 3 to 5 reports onChange(3,5), hides child 5, shows
		// child 3 and sets dragPosition to 5.
		if (dragPosition >= fixedCount && tempPosition >= fixedCount&&tempPosition!=dragPosition && tempPosition != AdapterView.INVALID_POSITION) {
			if (changeListener != null) {
				changeListener.onChange(dragPosition, tempPosition);
			}
			//视图交换，tempPosition是更改后的选中的postion
			getChildAt(tempPosition - getFirstVisiblePosition()).setVisibility(
					View.INVISIBLE);
			View oldChild = getChildAt(dragPosition - getFirstVisiblePosition());
			if (oldChild != null) {
				oldChild.setVisibility(View.VISIBLE);
			}

			int oldPosition = dragPosition;// 滑动前的postion
			// selectedPosition follows the shift. When moving 3 to 5, a selection at 3 becomes 5
			// and one at 4 becomes 3. When moving 5 to 2, a selection at 3 becomes 4.
			dragPosition = tempPosition;
			//选中的item一直滑动，需要手工修改CustomColumnAdapter.selectedPosition，否则视图交换以后CustomColumnAdapter.selectedPosition的position就不是手指选中的item的position了
			if(oldPosition==CustomColumnAdapter.selectedPosition){
				//如果选中的item从A-->B，B变成选中的了，而且选中的index改变了
				CustomColumnAdapter.selectedPosition =dragPosition;
			}else if(oldPosition<CustomColumnAdapter.selectedPosition&&CustomColumnAdapter.selectedPosition<=tempPosition){
				//如果选中的item为B，从A--->B，B前面的向后移，B向前移
				CustomColumnAdapter.selectedPosition--;
				
			}else if(oldPosition>CustomColumnAdapter.selectedPosition&&CustomColumnAdapter.selectedPosition>=tempPosition){
				//如果选中的item为B，从C--->A，B前面向后移
				CustomColumnAdapter.selectedPosition++;
				
			}
		}
	}

	/**
	 * 移除拖动的项的视图。在拖动开始的时候我们隐藏过该项，在视图中也将该窗口移除
	 */
	private void removeDragImage() {
		// Clearing the reference ends onTouchEvent's drag handling, and a second call does
		// nothing.
		if (dragImageView != null) {
			windowManager.removeView(dragImageView);
			dragImageView = null;
		}
	}

}
