/*
 * A vertical LinearLayout wrapping an inflated TextView (expandable_text) and ImageButton
 * (expand_collapse). Text longer than collapsedMaxLines is collapsed with the button shown, and a
 * click on either child animates the layout's height between collapsed and full. setText sets
 * needMeasure, so the next onMeasure measures the full text once, records fullTextHeight and
 * collapsedHeight, and applies the line limit. ExpandAnimation then drives the height through
 * layout params, and touches are intercepted while it runs.
 */
package com.galvovex.product.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvovex.product.R;

public class ExpandableTextView extends LinearLayout implements View.OnClickListener{
    /** The TextView to be expanded/collapsed. */
    protected TextView contentText;

    /** The full height of the text. */
    private int fullTextHeight;

    /** The height of this view when collapsed. */
    private int collapsedHeight;

    /** The button that expands / collapses the text. */
    protected ImageButton expandButton;

    /** The duration of expand and collapse animation. default value is 300 */
    private int animationDuration;

    /** Alpha value when text is collapsed. default value is 0.7f*/
    private float animationAlpha;

    /** The Drawables shown on the button. */
    private Drawable expandDrawable;
    private Drawable collapseDrawable;

    /** The max line of the text view when shrunk.default value is 8*/
    private int collapsedMaxLines;

    /** Listener for callback */
    private OnExpandStateChangeListener expandStateListener;

    /**
     * The layout height minus the TextView's height, read after a collapsed layout. It is
     * subtracted in the animation so the TextView's max height leaves room for the button; a
     * layout of 300 with text of 250 gives 50.
     */
    private int textOffsetHeight;

    /**
     * Set by setText and cleared by the next onMeasure, so the full-length measurement runs once
     * per new text.
     */
    private boolean needMeasure;//是否需要量测

    /**
     * Starts true, so long text first appears collapsed.
     */
    private boolean isCollapsed = true;

    /** The position of this view in its parent. */
    private int itemPosition;

    /**
     * When non-null, onClick stores the new collapsed state under itemPosition.
     */
    private SparseBooleanArray expandStates;

    private static final String EMPTY_STRING = "";
    
    /**
     * Read by onInterceptTouchEvent to block child touches mid-animation.
     */
    private boolean isAnimating;//是否在动画中

    /**
     * Listener interface for expanding statement changed.
     */
    public interface OnExpandStateChangeListener{
        /**
         * Called when the expand/collapse animation has been finished.
         * @param textView - TextView being expanded/collapsed.
         * @param isExpanded - the text is expanded or not.
         */
        void onExpandStateChanged(TextView textView, boolean isExpanded);
    }

    /**
     * Binding happens only after inflation, so both child ids must come from the XML layout.
     * Building the view in code skips this and leaves contentText null for setText.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findViews();
    }

    public ExpandableTextView(Context context){
        this(context,null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    private static boolean hasHoneycomb(){
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    private static boolean hasLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ExpandableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(attrs);
    }

    /**
     * Initializes all attributes.
     *
     * @param attrs   - AttributeSet.
     */
    private void initAttributes(AttributeSet attrs){
        final TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.ExpandableTextView);
        // The defaults are 8 collapsed lines, 300 ms and a starting alpha of 0.7.
        collapsedMaxLines = attributes.getInt(R.styleable.ExpandableTextView_maxCollapsedLines, 8);
        animationDuration = attributes.getInt(R.styleable.ExpandableTextView_animDuration,300);
        animationAlpha = attributes.getFloat(R.styleable.ExpandableTextView_animAlphaStart,0.7f);
        expandDrawable = attributes.getDrawable(R.styleable.ExpandableTextView_expandDrawable);
        collapseDrawable = attributes.getDrawable(R.styleable.ExpandableTextView_collapseDrawable);
        if(expandDrawable == null)
            expandDrawable = getDrawableCompat(getContext(),R.drawable.down_btn);
        if(collapseDrawable == null)
            collapseDrawable = getDrawableCompat(getContext(),R.drawable.up_btn);
        attributes.recycle();

        setOrientation(VERTICAL);
        // Hidden until setText receives non-empty text.
        setVisibility(View.GONE);
    }

    @Override
    public void setOrientation(int orientation) {
        // The constructor's own setOrientation(VERTICAL) also passes through this check.
        if (LinearLayout.HORIZONTAL == orientation)
            throw new IllegalArgumentException("ExpandableTextView only supports Vertical Orientation.");
        super.setOrientation(orientation);
    }

    /**
     * Binds views.
     */
    private void findViews(){
        contentText = (TextView) findViewById(R.id.expandable_text);
        contentText.setOnClickListener(this);
        expandButton = (ImageButton) findViewById(R.id.expand_collapse);
        // The icon shows the action a click will perform: expand while collapsed, collapse while
        // expanded.
        expandButton.setImageDrawable(isCollapsed ? expandDrawable : collapseDrawable);
        expandButton.setOnClickListener(this);

    }

    /**
     * Get {@link Drawable} from system, if API >= 21, getDrawable(int) has been deprecated.
     *
     * @param context - {@link Context}
     * @param resId - resource id.
     * @return {@link Drawable}
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static Drawable getDrawableCompat(Context context, int resId){
        final Resources resources = context.getResources();
        if (hasLollipop())
            return resources.getDrawable(resId, context.getTheme());
        else
            return resources.getDrawable(resId);
    }

    /**
     * Sets alpha value while some APIs has not been supported.
     *
     * @param view - {@link View} which is responding to animation.
     * @param alpha - alpha value to be set. range [0, 1).
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private static void setViewAlpha(View view, float alpha){
        // Before Honeycomb, a zero-length AlphaAnimation with fillAfter holds the alpha instead of
        // setAlpha.
        if (hasHoneycomb())
            view.setAlpha(alpha);
        else{
            final AlphaAnimation alphaAnimation = new AlphaAnimation(alpha, alpha);
            alphaAnimation.setDuration(0);
            alphaAnimation.setFillAfter(true);
            view.startAnimation(alphaAnimation);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Skips the extra work unless new text arrived and the view is shown.
        if(!needMeasure || getVisibility()== GONE ){
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        // Setting the height before measuring text
        needMeasure = false;
        // The first pass runs with no line limit and no button, so getLineCount and the layout
        // cover the whole text.
        expandButton.setVisibility(GONE);
        contentText.setMaxLines(Integer.MAX_VALUE);

        super.onMeasure(widthMeasureSpec,heightMeasureSpec);

        // Text with collapsedMaxLines lines or fewer stays fully shown with the button hidden.
        if (contentText.getLineCount()<=collapsedMaxLines)
            return;

        // Taken from the unlimited layout, before the line limit is applied.
        fullTextHeight = getTextHeight(contentText);
        if (isCollapsed)
            contentText.setMaxLines(collapsedMaxLines);
        expandButton.setVisibility(VISIBLE);
        // The second pass, with the limit applied and the button visible, gives the size actually
        // used.
        super.onMeasure(widthMeasureSpec,heightMeasureSpec);
        if (isCollapsed){
            // Posted because getHeight values are only valid after layout, not during measure.
            contentText.post(new Runnable() {
                @Override
                public void run() {
                    textOffsetHeight = getHeight() - contentText.getHeight();
                }
            });
            collapsedHeight = getMeasuredHeight();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While an animation runs, every touch stops at this layout, so neither child receives
        // clicks.
        return isAnimating;
    }

    @Override
    public void onClick(View v) {
        //如果ImageButton不可见，直接停止
        if(expandButton.getVisibility() != View.VISIBLE)
            return;
        // Flipped before the animation starts, so the end callback reports the new state.
        isCollapsed = !isCollapsed;
        expandButton.setImageDrawable(isCollapsed ? expandDrawable : collapseDrawable);
        if(expandStates != null)
            expandStates.put(itemPosition, isCollapsed);
        isAnimating = true;

        Animation animation;
        // Collapsing returns to the stored collapsedHeight. Expanding adds the hidden text height:
        // layout 300, text 250 and full text 600 give 300+600-250 = 650.
        if(isCollapsed)
            animation = new ExpandAnimation(this, getHeight(), collapsedHeight);
        else//展开到全部高度
        	animation = new ExpandAnimation(this, getHeight(), getHeight()+fullTextHeight-contentText.getHeight());
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // The final height stays, because applyTransformation wrote it into the layout
                // params.
                clearAnimation();
                isAnimating = false;
                if(expandStateListener != null)
                    expandStateListener.onExpandStateChanged(contentText,!isCollapsed);
            }

            @Override
            public void onAnimationStart(Animation animation) {
                // The text starts at animationAlpha, and applyTransformation brings it to 1 by the
                // end.
                setViewAlpha(contentText, animationAlpha);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

        });
        // Clears any running animation before starting the new one.
        clearAnimation();
        startAnimation(animation);
    }


    /**
     * Sets the listener notified when the expand / collapse animation has finished.
     * @param listener - the listener.
     *
     * @see com.galvovex.product.view.ExpandableTextView.OnExpandStateChangeListener
     */
    public void setOnExpandStateChangeListener(OnExpandStateChangeListener listener){
        expandStateListener = listener;
    }

    public CharSequence getText(){
        if(contentText == null)
            return EMPTY_STRING;
        return contentText.getText();
    }

    public void setText(CharSequence text){
        needMeasure = true;
        // the height an earlier animation left in the layout params gives way to the new text's
        getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        contentText.setText(text);
        // Empty or null text hides the whole view, and onMeasure skips its work while the view is
        // GONE.
        setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }


    class ExpandAnimation extends Animation{
        private final int startHeight;
        private final int endHeight;
        private final View targetView;

        public ExpandAnimation(View targetView, int startHeight, int endHeight){
            this.targetView = targetView;
            this.startHeight = startHeight;
            this.endHeight = endHeight;
            setDuration(animationDuration);
        }

        @Override
        public boolean willChangeBounds() {
            // Reporting bounds changes tells the framework that the animated view's size changes
            // during the animation.
            return true;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation transformation) {
            // Linear in interpolatedTime: from 300 to 650, halfway gives 475.
            final int newHeight = (int) (startHeight + (endHeight - startHeight) * interpolatedTime);
            // The TextView is capped to the new height minus the button area, so its text is
            // revealed or hidden as the height changes.
            contentText.setMaxHeight(newHeight - textOffsetHeight);
            // Fading is skipped when the start alpha is already 1.
            if(Float.compare(animationAlpha, 1.0f) != 0)
                setViewAlpha(contentText, animationAlpha + interpolatedTime * (1.0f - animationAlpha));
            // Writing the layout params height is what resizes the view, which is why setText
            // resets it to WRAP_CONTENT.
            targetView.getLayoutParams().height = newHeight;
            targetView.requestLayout();
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
        }
    }

    /**
     * The top of the line after the last one is the height of all lines, to which the compound
     * paddings are added. It needs a non-null Layout, which the preceding super.onMeasure
     * provides.
     */
    private static int getTextHeight(TextView textView) {
        Layout layout = textView.getLayout();
        return layout.getLineTop(textView.getLineCount()) + textView.getCompoundPaddingTop() + textView.getCompoundPaddingBottom() ;
    }

}
