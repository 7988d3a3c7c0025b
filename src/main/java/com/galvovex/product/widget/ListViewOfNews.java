/*
 * A ListView with a pull-to-refresh header and a bottom-reached callback. initHeader builds a
 * header hidden by negative top padding. onTouchEvent moves that padding by a third of the
 * finger's travel and walks headerState through DONE, PULL, RELEASE and REFRESHING, with
 * changeHeaderViewByState restyling the header for each state. Views passed to addHeaderView go
 * inside that header; on release settleHeader animates the padding through a Scroller, which
 * computeScroll applies frame by frame. onScroll reports the bottom through a latch, and refresh
 * times are stored per column key in SharedPreferences for the last-updated line.
 */
package com.galvovex.product.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.product.bean.Column;
import com.galvovex.product.util.AppUtils;
import com.galvovex.product.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class ListViewOfNews extends ListView implements AbsListView.OnScrollListener {

    private final static String TAG = "ListViewOfNews";
    private LayoutInflater inflater;

    private LinearLayout headerView;
    private RelativeLayout headerContent;
    private TextView tipsText;
    private TextView lastUpdatedText;
    private ImageView arrowImage;
    private MaterialProgressBar progressBar;

    /**
     * The caller's scroll listener; the list registers itself with the superclass and forwards
     * every callback here.
     */
    private AbsListView.OnScrollListener scrollListener;

    private RotateAnimation rotateUpAnim;
    private RotateAnimation rotateDownAnim;

    /**
     * Y of the latest tracked move in view coordinates; settleHeader compares it with touchStartY
     * to tell whether the finger ended below or above where tracking began.
     */
    private float lastRawY;
    private float downY;

    /**
     * SharedPreferences key under which refresh times are written and read; setDateByColumnId sets
     * it, so it should be set before setAdapter or a refresh stamps a time.
     */
    private String columnKey = "";

    /**
     * HEADER_REFRESHING and HEADER_TOUCH are both tested in onTouchEvent to suspend all pull
     * handling.
     */
    private final static int HEADER_RELEASE = 0;
    private final static int HEADER_PULL = 1;
    private final static int HEADER_REFRESHING = 2;
    private final static int HEADER_DONE = 3;
    private final static int HEADER_TOUCH = 4;

    private int headerState;
    /**
     * True while a pull is measured from touchStartY; set on a down or on the first move with the
     * header row at the top, cleared on every lift.
     */
    private boolean isTracking;
    private boolean wasReleased;
    private int touchStartY;
    /**
     * The header's top padding when the pull began: -totalHeaderHeight when hidden,
     * -initialHeaderHeight when open by the added view (or refreshing). The pull moves it from there.
     */
    private int pullStartPadding;
    /**
     * Copied from onScroll; 0 means the refresh header row is the first visible item, the only
     * position where a pull starts tracking.
     */
    private int firstVisibleItem;

    /**
     * Measured height of the bare header; totalHeaderHeight adds every view passed to
     * addHeaderView, while addedHeaderHeight keeps only the latest one. A padding of
     * -totalHeaderHeight hides everything; -(totalHeaderHeight - addedHeaderHeight) shows just the
     * added view.
     */
    private int initialHeaderHeight;
    private int totalHeaderHeight;
    private int addedHeaderHeight;

    private Scroller scroller;

    /**
     * Latch that keeps onScroll from reporting the bottom again until the end scrolls out of view
     * or finishLoadingMore runs.
     */
    private boolean loadingMore;
    private OnRefreshListener refreshListener;
    private OnGetBottomListener bottomListener;
    private boolean refreshable;

    private SharedPreferences prefs;

    /**
     * The last-updated text is rebuilt only on the first touch after construction or after a
     * refresh; onTouchEvent clears this, and onRefreshComplete and startRefreshing set it again.
     */
    private boolean shouldUpdateTime = true;

    private boolean pendingBottomLoad = false;
    private GestureDetector gestureDetector;

    /**
     * True while the list's scroll state is not idle; makes onInterceptTouchEvent claim every
     * event.
     */
    private boolean scrolling = false;

    private Context context;

    private boolean headerAdded = false;

    public ListViewOfNews(Context context) {
        super(context);
        new ArrayList<Column>();
        this.context = context;
        initHeader(context);

    }

    public ListViewOfNews(Context context, AttributeSet attrs) {
        super(context, attrs);
        new ArrayList<Column>();
        this.context = context;
        initHeader(context);
    }

    private void initHeader(Context context) {

        scroller = new Scroller(getContext(), new DecelerateInterpolator());
        inflater = LayoutInflater.from(context);
        headerView = (LinearLayout) inflater.inflate(R.layout.listview_refresh_header,
                null);

        prefs = context.getSharedPreferences("columnId", Context.MODE_PRIVATE);
        arrowImage = (ImageView) headerView.findViewById(R.id.head_arrowImageView);
        progressBar = (MaterialProgressBar) headerView.findViewById(R.id.head_progressBar);
        tipsText = (TextView) headerView.findViewById(R.id.head_tipsTextView);
        lastUpdatedText = (TextView) headerView
                .findViewById(R.id.head_lastUpdatedTextView);
        headerContent = (RelativeLayout) headerView.findViewById(R.id.layoutContent);

        // The header has no parent yet, so it is measured by hand to learn its height before any
        // layout pass.
        measureView(headerView);
        initialHeaderHeight = headerView.getMeasuredHeight();
        headerView.getMeasuredWidth();

        // Negative top padding equal to its height pulls the header above the list's top edge, so
        // it starts hidden.
        headerView.setPadding(0, -initialHeaderHeight, 0, 0); // 使用负值移动
        headerView.invalidate();

        // The three-argument superclass method is used instead of the one-argument override below,
        // so the header itself is not routed into headerContent; false keeps the row unselectable.
        addHeaderView(headerView, null, false);

        totalHeaderHeight = headerView.getMeasuredHeight();

        // Registered through super because this class's setOnScrollListener only stores a caller's
        // listener; the list itself must get the callbacks to track firstVisibleItem and the
        // bottom.
        super.setOnScrollListener(this);

        // Arrow rotations: 0 to -180 degrees over 250 ms, and back over 200 ms, both pivoting on
        // the centre and holding their end pose.
        rotateUpAnim = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF,
                0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateUpAnim.setInterpolator(new LinearInterpolator());
        rotateUpAnim.setDuration(250);
        rotateUpAnim.setFillAfter(true);
        rotateDownAnim = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF,
                0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateDownAnim.setInterpolator(new LinearInterpolator());
        rotateDownAnim.setDuration(200);
        rotateDownAnim.setFillAfter(true);

        headerState = HEADER_DONE; // 不下拉
        // Pulling stays off until setonRefreshListener enables it.
        setRefreshable(false);

        gestureDetector = new GestureDetector(new HeaderGestureListener());

    }

    /**
     * Puts the view inside the refresh header's content area instead of as a separate list header.
     * Each call adds the view's measured height to totalHeaderHeight, overwrites addedHeaderHeight
     * and re-hides the whole header; null is ignored. Example: bare header 150 plus a 200-pixel
     * view gives total 350 and padding -350.
     */
    @Override
    public void addHeaderView(View view) {

        if (view == null)
            return;

        headerContent.addView(view);

        measureView(view);
        addedHeaderHeight = view.getMeasuredHeight();

        headerAdded = true;

        totalHeaderHeight += addedHeaderHeight; // 加上新加的headerview高度
        headerView.setPadding(0, -totalHeaderHeight, 0, 0);
    }

    /**
     * Claims the gesture when vertical travel since the previous event is at least the horizontal
     * travel, so onInterceptTouchEvent takes vertical drags and leaves horizontal swipes to the
     * children.
     */
    class HeaderGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                float distanceY) {
            // 该方法在手指按下滑动时触发 distanceX和distanceY是指移动的水平垂直距离

            if (Math.abs(distanceY) >= Math.abs(distanceX)) {
                return true;
            }

            return false;
        }

    }

    /**
     * Clears the latch so the next time the end is visible onScroll reports again, even without
     * scrolling away first.
     */
    public void finishLoadingMore() {
        loadingMore = false;
    }

    /**
     * Stamps now as this column's refresh time with a synchronous commit, hides the header through
     * the DONE style, and lets the next touch rebuild the last-updated text.
     */
    public void onRefreshComplete() {
        headerState = HEADER_DONE;

        Date d = new Date();
        prefs.edit().putLong(columnKey, d.getTime()).commit();

        changeHeaderViewByState();
        shouldUpdateTime = true;
    }

    public int getFirstItemIndex() {
        return firstVisibleItem;
    }

    public LinearLayout getHeaderView() {
        return headerView;
    }

    public OnScrollListener getOnScrollListener() {
        return scrollListener;
    }

    public boolean isRefreshable() {
        return refreshable;
    }

    public void setRefreshable(boolean refreshable) {
        this.refreshable = refreshable;
    }

    public void setColumns(ArrayList<Column> columns) {
    }

    public void setColumnIndex(int idx) {

    }

    /**
     * Reads the stored time for columnKey, 0 if none was saved, and shows the text DateUtils
     * derives from it and the current time, followed by a fixed suffix.
     */
    public void updateLastUpdatedTime() {
        if (shouldUpdateTime) {
            Long dateNow = new Date().getTime();
            Long timeRefresh = prefs.getLong(columnKey, 0);
            String timeDesc = DateUtils
                    .getRelativeTimeDesc(dateNow.longValue(), timeRefresh.longValue());
            lastUpdatedText.setText(timeDesc + "업데이트");
        }
    }

    // 根据状态,改变下拉刷新view的样式
    @SuppressLint("NewApi")
    private void changeHeaderViewByState() {
        // Only REFRESHING and DONE set the padding; PULL and RELEASE leave it to onTouchEvent,
        // which sets it on every tracked move.
        switch (headerState) {
            case HEADER_PULL:
                Log.i(TAG, "ListViewOfNews===changeHeaderViewByState===" + HEADER_PULL);
                progressBar.setVisibility(View.GONE);
                lastUpdatedText.setVisibility(View.VISIBLE);
                arrowImage.setVisibility(View.VISIBLE);
                if (wasReleased) {
                    wasReleased = false;
                    tipsText.setText(context
                            .getString(R.string.pull_to_refresh_pull_label));
                } else {
                    tipsText.setText(context
                            .getString(R.string.pull_to_refresh_pull_label));
                }
                break;

            case HEADER_RELEASE:
                Log.i(TAG, "ListViewOfNews===changeHeaderViewByState===" + HEADER_RELEASE);
                arrowImage.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                lastUpdatedText.setVisibility(View.VISIBLE);

                tipsText.setText(context
                        .getString(R.string.pull_to_refresh_release_label));
                break;

            case HEADER_REFRESHING:

                Log.i(TAG, "ListViewOfNews===changeHeaderViewByState===" + HEADER_REFRESHING + ":");
                progressBar.setVisibility(View.VISIBLE);
                progressBar.requestLayout();
                progressBar.requestFocus();
                // A small positive padding shows the whole header, added views included, with a
                // 6dp gap above it while refreshing.
                headerView.setPadding(0, AppUtils.dpToPx(context, 6f), 0, 0);
                arrowImage.setVisibility(View.GONE);

                tipsText.setText(context
                        .getString(R.string.pull_to_refresh_refreshing_label));
                lastUpdatedText.setVisibility(View.VISIBLE);
                break;

            case HEADER_DONE:
                Log.i(TAG, "ListViewOfNews===changeHeaderViewByState===" + HEADER_DONE);
                // Hides every part of the header, added views included. If settleHeader has just
                // started an animation, computeScroll replaces this padding with the animated
                // values on the next frames.
                headerView.setPadding(0, -totalHeaderHeight, 0, 0);
                progressBar.setVisibility(View.GONE);
                tipsText.setText(context
                        .getString(R.string.pull_to_refresh_pull_label));
                lastUpdatedText.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * super runs first so ListView keeps its own touch bookkeeping, though its answer is not used.
     * A move whose press began within 200 pixels of the list's top is left to the children unless
     * a scroll is in motion; otherwise the gesture detector decides.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        super.onInterceptTouchEvent(ev);

        if (scrolling)
            return true;

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (downY < 200) {
                    return false;
                }

                break;
        }

        return gestureDetector.onTouchEvent(ev);
    }

    /**
     * Forwards to the caller first, then records the first visible position for onTouchEvent.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        if (scrollListener != null)
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
                    totalItemCount);

        this.firstVisibleItem = firstVisibleItem;

        // True when the last item is visible: first 10, visible 5, total 15 gives 15 > 14.
        // firstVisibleItem > 0 keeps a list that sits at its top from reporting, and the latch
        // makes each visit to the end report once.
        if (firstVisibleItem + visibleItemCount > totalItemCount - 1) {
            if (firstVisibleItem > 0 && !loadingMore) {
                notifyBottomReached();
                loadingMore = true;
            }
        } else
            loadingMore = false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null)
            scrollListener.onScrollStateChanged(view, scrollState);

        // A deferred bottom notification is delivered once scrolling comes to rest, then cleared.
        if (pendingBottomLoad && scrollState == SCROLL_STATE_IDLE) {
            notifyBottomReached();
            pendingBottomLoad = false;
        }

        scrolling = (scrollState != SCROLL_STATE_IDLE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // Without a refresh listener every event goes straight to ListView.
        if (isRefreshable()) {
            // Does its work only on the first event after construction or a refresh, because
            // shouldUpdateTime is cleared right after.
            updateLastUpdatedTime();
            shouldUpdateTime = false;
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN: // 按下
                    // A new press stops any settle animation so the finger takes over the padding.
                    if (!scroller.isFinished()) {
                        scroller.abortAnimation();
                    }
                    if ((firstVisibleItem == 0) && !isTracking) {
                        isTracking = true;
                        touchStartY = (int) ev.getY();
                        lastRawY = touchStartY;
                        pullStartPadding = Math.min(headerView.getPaddingTop(), -initialHeaderHeight);
                    }
                    break;
                case MotionEvent.ACTION_MOVE: // 移动

                    int touchY = (int) ev.getY();

                    // A drag that began lower in the list starts tracking at the first move made
                    // once the header row is at the top, measured from that point.
                    if (!isTracking && (firstVisibleItem == 0)) {
                        isTracking = true;
                        touchStartY = touchY;
                        pullStartPadding = Math.min(headerView.getPaddingTop(), -initialHeaderHeight);
                    }
                    lastRawY = touchY;
                    // Moves within 25 pixels of the start are ignored, so small jitters neither
                    // change state nor block the parent's interception.
                    if (Math.abs(touchY - touchStartY) > 25) {
                        if (headerState != HEADER_REFRESHING && isTracking
                                && headerState != HEADER_TOUCH) {
                            if (headerState == HEADER_RELEASE) {
                                // Keeps the list pinned at its top while the header is dragged.
                                setSelection(0);
                                if ((pullStartPadding + (touchY - touchStartY) / 3 < 0)
                                        && (touchY - touchStartY) > 0) {
                                    headerState = HEADER_PULL;
                                    changeHeaderViewByState();
                                } else if (touchY - touchStartY <= 0) {
                                    headerState = HEADER_DONE;
                                    changeHeaderViewByState();
                                }
                            }

                            if (headerState == HEADER_PULL) {
                                setSelection(0);
                                // The header follows a third of the finger travel, and release is
                                // reached at padding 0. Example: hidden header of 150 gives
                                // pullStartPadding -150; a 450-pixel drag yields -150 + 150 = 0
                                // and switches to RELEASE, while 300 pixels gives -50 and stays in
                                // PULL.
                                if ((pullStartPadding + (touchY - touchStartY) / 3 >= 0)) {
                                    headerState = HEADER_RELEASE;
                                    wasReleased = true;
                                    changeHeaderViewByState();

                                } else if (touchY - touchStartY <= 0) {
                                    headerState = HEADER_DONE;
                                    changeHeaderViewByState();
                                }
                            }

                            // The checks run in sequence, so one move can go from DONE to PULL and
                            // have its padding set just below.
                            if (headerState == HEADER_DONE) {
                                if (touchY - touchStartY > 0) {
                                    headerState = HEADER_PULL;
                                    changeHeaderViewByState();
                                }
                            }
                            if (headerState == HEADER_PULL) {
                                headerView.setPadding(0, pullStartPadding
                                        + (touchY - touchStartY) / 3, 0, 0);
                            }

                            if (headerState == HEADER_RELEASE) {
                                headerView
                                        .setPadding(
                                                0,
                                                pullStartPadding
                                                        + (touchY - touchStartY) / 3, 0, 0);
                            }
                        }
                        // Stops the parent chain from intercepting the rest of this gesture once
                        // it passes the 25-pixel threshold.
                        getParent()
                                .requestDisallowInterceptTouchEvent(true);// 应该屏蔽ListView的拦截
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    // The padding at lift is where settleHeader starts its animation from.
                    int dist = headerView.getPaddingTop();

                    if (headerState != HEADER_REFRESHING
                            && headerState != HEADER_TOUCH) {
                        // A pull that never reached release: without added views the header is
                        // just hidden; with them settleHeader animates open or closed and may
                        // switch to DONE itself.
                        if (headerState == HEADER_PULL) {
                            if (!headerAdded)
                                headerState = HEADER_DONE;
                            if (headerAdded) {
                                settleHeader(dist);
                            }

                            changeHeaderViewByState();
                        }

                        if (headerState == HEADER_RELEASE) {
                            // Lifting past the release threshold pins the header open in the
                            // refreshing style before the listener is called.
                            headerState = HEADER_REFRESHING;
                            changeHeaderViewByState();
                            notifyRefresh();
                        }
                    }
                    // Reset on every lift, including during a refresh, so the next press starts a
                    // fresh track.
                    isTracking = false;
                    wasReleased = false;
                    break;

            }
        }
        // The event always reaches ListView as well, so the list scrolls normally when no pull is
        // in progress.
        return super.onTouchEvent(ev);
    }

    /**
     * Stamps the current time under columnKey as the last refresh before showing the data.
     */
    public void setAdapter(BaseAdapter adapter) {
        Date d = new Date();
        prefs.edit().putLong(columnKey, d.getTime()).commit();
        super.setAdapter(adapter);
    }

    public void setDateByColumnId(int columnId) {
        columnKey = String.valueOf(columnId);
        Log.i(TAG, "ListViewOfNews===currentColumnId===" + columnKey);
    }

    public void setOnGetBottomListener(OnGetBottomListener listener) {
        bottomListener = listener;
    }

    private void notifyBottomReached() {
        if (bottomListener != null) {
            bottomListener.onBottomReached();
        }
    }

    /**
     * Only stores the caller's listener; the list stays registered with the superclass and
     * forwards each callback.
     */
    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    // 接口定义
    public interface OnRefreshListener {
        void onRefresh();
    }

    // 接口定义
    public interface OnGetBottomListener {

        void onBottomReached();
    }

    /**
     * Registering a refresh listener is what turns pull handling on.
     */
    public void setonRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        setRefreshable(true);
    }

    private void notifyRefresh() {
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    /**
     * Opens the header in the refreshing style without calling the refresh listener;
     * onRefreshComplete closes it.
     */
    public void startRefreshing() {
        headerState = HEADER_REFRESHING;
        changeHeaderViewByState();
        shouldUpdateTime = true;
    }

    /**
     * Called while drawing; during a settle animation each frame copies the scroller's current Y
     * into the header's top padding and posts another invalidate for the next frame.
     */
    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            Log.d("li.tl", "------------scroll : " + scroller.getCurrY());
            getHeaderView().setPadding(0, scroller.getCurrY(), 0, 0);
            postInvalidate();
        }
    }

    // 松手后把头部平滑滚动到展开或收起的位置
    private void settleHeader(int paddingY) {
        // paddingY + totalHeaderHeight is how much of the header shows; if that equals the added
        // view's height, nothing moves.
        if ((paddingY + totalHeaderHeight) != addedHeaderHeight) {

            // Over 75% of the added height snaps open to show just the added view. Example: added
            // 200, total 350, padding -190 shows 160 > 150, so it scrolls by 40 to -150 in 200 ms.
            if ((paddingY + totalHeaderHeight) > (addedHeaderHeight * 0.75)) {
                scroller.startScroll(0, paddingY, 0, -(totalHeaderHeight - addedHeaderHeight)
                        - paddingY, 200);

                postInvalidate();
            } else if ((paddingY + totalHeaderHeight) > 0
                    && (paddingY + totalHeaderHeight) < (addedHeaderHeight * 0.25)) {
                // Below the 75% mark the drag direction decides: a finger that ended below its
                // start opens to the added view, any other hides the header and switches to DONE.
                if ((touchStartY - lastRawY) < 0) {
                    scroller.startScroll(0, paddingY, 0, -(totalHeaderHeight - addedHeaderHeight)
                            - paddingY, 200);
                    postInvalidate();
                } else {
                    headerState = HEADER_DONE;
                    scroller.startScroll(0, paddingY, 0,
                            -totalHeaderHeight - paddingY, 200);
                    postInvalidate();
                }

            } else {
                if ((touchStartY - lastRawY) < 0) {
                    scroller.startScroll(0, paddingY, 0, -(totalHeaderHeight - addedHeaderHeight)
                            - paddingY, 200);
                    postInvalidate();
                } else {

                    headerState = HEADER_DONE;
                    scroller.startScroll(0, paddingY, 0,
                            -totalHeaderHeight - paddingY, 200);
                    postInvalidate();
                }
            }
        }
    }

    /**
     * Measures a view not yet laid out. Views inflated with a null root have no layout params, so
     * fill-width, wrap-height params are assumed.
     */
    private void measureView(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        // A positive fixed height is measured exactly; anything else is unspecified so the view
        // reports its natural height.
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }
}
