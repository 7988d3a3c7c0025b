/*
 * Shows a horizontally scrolling strip of column titles, with a slide-bar image sized and
 * positioned for the selected title. setup must come first. It stores the context, listener and
 * starting index, inflates the layout, turns column names into padded titles and calls
 * refreshTabs. refreshTabs inflates one title view per item, routes each tap to the listener and
 * measures titles to place the slide bar. scrollToTab resizes the bar to a tab's width, animates
 * it from its last offset and scrolls the strip. An estimated total title width decides whether
 * the titles are centred or start at the left.
 */
package com.galvovex.product.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.BaseActivity;
import com.galvovex.product.R;
import com.galvovex.product.bean.Column;

import java.util.ArrayList;
import java.util.HashMap;

public class ThirdTabBarView extends LinearLayout {
    private BaseActivity.OnIndexChangedListener tabClickListener;
    protected Context context;
    private TranslateAnimation slideAnimation;
    protected ImageButton leftArrow;
    protected String tag = "ThirdTabBarView";
    private View contentView = null;
    protected ImageView slideBar = null;
    /**
     * One title view per column, sized in setup from the column count and filled by refreshTabs.
     */
    private View[] tabViews;
    private HorizontalScrollView scrollView;
    /**
     * Each map holds a single key, ItemText, with the padded title.
     */
    protected ArrayList<HashMap<String, String>> tabItems = new ArrayList<HashMap<String, String>>();
    private LinearLayout navLayout;
    private TextView prevTextView;
    private TextView currentTextView;
    private int currentIndex = 0; // 当前选中栏目的索引值
    private int screenWidth = 0; // 屏幕宽
    private float contentWidth = 0; // 栏目条内容宽
    /**
     * This is the first title's text size in pixels, used as the width of every character.
     */
    private float charWidth = 0; // 根据第一个栏目名称计算出的文字宽
    /**
     * Grows on every refreshTabs call, padding spaces included; only clearTabs resets it.
     */
    public int totalChars = 0;// 所有栏目的名称的总长度
    private float textWidthTotal = 0.0F;
    /**
     * Twice a title view's left padding, counted once per title.
     */
    private int spaceWidth = 0;
    private int totalSpace = 0;
    /**
     * Height for the slide bar, taken from the first title view's measurements.
     */
    private int slideBarHeight = 0;
    private Bitmap scaledBitmap;

    /**
     * Screen width left after the estimated titles and two arrow widths; its sign picks the
     * gravity.
     */
    private float remainingSpace;

    private int currentOffset = 0;// 当前滑动的x轴
    private int animDuration = 250;// 滑动所用时间

    /**
     * Shared by all instances: while sizeCaptured is true, the next scaleBitmap call stores its
     * bitmap size here and clears the flag.
     */
    private static int cachedWidth;
    private static int cachedHeight;
    public static boolean sizeCaptured;

    /**
     * Constructors only call super; the views are built in setup.
     */
    public ThirdTabBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThirdTabBarView(Context context) {
        super(context);
    }

    private void initViews() {
        // Inflated without a parent and then added as this view's only inflated child.
        contentView = LayoutInflater.from(context).inflate(R.layout.third_column_list, null);
        this.addView(contentView);
        leftArrow = (ImageButton) contentView.findViewById(R.id.arrow_left);
        ImageButton rightArrow = (ImageButton) contentView.findViewById(R.id.arrow_right);

        scrollView = (HorizontalScrollView) contentView.findViewById(R.id.horizontalview);
        FrameLayout imageLayout = (FrameLayout) contentView.findViewById(R.id.frame_column_list);

        slideBar = (ImageView) contentView.findViewById(R.id.column_slide_bar_dif);
        // The slide bar starts hidden.
        slideBar.setVisibility(View.GONE);
        navLayout = ((LinearLayout) contentView.findViewById(R.id.layout_webnav));

        RelativeLayout arrowLayout = (RelativeLayout) contentView.findViewById(R.id.rl_imageView_up);

    }

    /**
     * Adds title views to navLayout without removing earlier ones, then places the slide bar for
     * currentIndex and chooses the gravity.
     */
    public void refreshTabs() {

        int scrollX = 0;
        String itemName;
        for (int i = 0; i < tabItems.size(); i++) {
            int count = tabItems.size();
            HashMap<String, String> map = tabItems.get(i);
            // A missing name shows as an empty title.
            itemName = map.get("ItemText") == null ? "" : map.get("ItemText");
            View view = LayoutInflater.from(context).inflate(R.layout.third_column_title_view_item,
                    null);

            view.setId(i);
            TextView tv = (TextView) view.findViewById(R.id.text_c_title_item_name);
            tv.setText(itemName);

            // Counts the padded length, so the spaces added in buildTabItems count as characters.
            totalChars += itemName.length();

            // The zero checks let the first title view set these three values, and they persist
            // across later calls.
            if (charWidth == 0.0F) {
                charWidth = tv.getTextSize();
            }
            if (spaceWidth == 0) {
                spaceWidth = tv.getPaddingLeft() * 2;
            }
            if (slideBarHeight == 0) {
                // Example: a text size of 42 px with a top padding of 12 px gives 42 + 24 + 30 =
                // 96 px.
                slideBarHeight = (int) (tv.getTextSize() + tv.getPaddingTop() * 2 + 30);
            }

            tabViews[i] = view;
            final int index = i;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i(tag, "点击了tabview");
                    // Only reports the index; currentIndex and the slide bar are not changed here.
                    tabClickListener.onIndexChanged(index);
                }
            });

            navLayout.addView(view);
        }

        // An empty list returns before looking up the child at currentIndex.
        if (tabItems.isEmpty()) {
            return;
        }

        // currentIndex must be below the number of titles, or getChildAt returns null.
        currentTextView = (TextView) (navLayout.getChildAt(currentIndex)
                .findViewById(R.id.text_c_title_item_name));

        // The raw spec 100 has mode bits of zero, which means UNSPECIFIED, so titles measure at
        // their natural width.
        currentTextView.measure(100, 100);
        Log.i(tag, "mCurrentIndex: " + currentIndex);

        // The bar's offset is the sum of the measured widths of all titles before the current one.
        // Example: index 2 with earlier titles 120 and 90 px wide gives 210.
        if (currentIndex > 0) {
            for (int i = 1; i <= currentIndex; i++) {
                prevTextView = (TextView) (navLayout.getChildAt(currentIndex - i)
                        .findViewById(R.id.text_c_title_item_name));
                prevTextView.measure(100, 100);
                scrollX += prevTextView.getMeasuredWidth();
            }
            // A position of -1 skips the tab redraw at the end of scrollToTab.
            scrollToTab(currentTextView.getMeasuredWidth(), scrollX, -1);
        } else {
            // At index 0 the bar is only resized and the offset reset, with no animation or
            // scroll.
            scaleBitmap(slideBar, currentTextView.getMeasuredWidth(), slideBarHeight);
            currentOffset = 0;
        }

        // Example: 4 titles of 8 padded characters at a 40 px text size with 20 px padding give
        // 40*32 + 40*4 = 1440.
        textWidthTotal = charWidth * totalChars;
        totalSpace = (spaceWidth * tabItems.size());
        contentWidth = textWidthTotal + totalSpace;
        Log.i(tag,"WordSize:" + charWidth+",SpaceWidth: "+spaceWidth +",clumnWidth:"+contentWidth);

        // Two arrow widths are kept free; getDrawableWidth gives 0 if the arrow has no bitmap
        // drawable.
        remainingSpace = screenWidth - contentWidth - (getDrawableWidth(leftArrow)*2);
        if (remainingSpace >= 0) {
            navLayout.setGravity(Gravity.CENTER
                    | android.view.Gravity.CENTER_HORIZONTAL);
        } else {
            navLayout.setGravity(Gravity.LEFT);
        }
    }

    /**
     * 初始化方法
     *
     * @param columns
     *            数据源
     * @param defIndex
     *            初始选中的项
     */
    public void setup(Context context, ArrayList<Column> columns, int defIndex,
                      BaseActivity.OnIndexChangedListener listener) {
        // The order of these steps matters: initViews needs the context, and refreshTabs needs the
        // tabItems and screenWidth set by buildTabItems.
        this.context = context;
        currentIndex = defIndex;
        tabClickListener=listener;
        tabViews = new View[columns.size()];
        initViews();
        buildTabItems(columns);
        refreshTabs();
    }


    private void buildTabItems(ArrayList<Column> colList) {
        // A null or empty list keeps the previous items, but screenWidth is still read.
        if (colList != null && colList.size() != 0) {
            tabItems.clear();
            for (int i = 0; i < colList.size(); i++) {
                String ItemText = colList.get(i).getColumnName();
                // Names of one, two or three characters get six, five or three spaces on each
                // side; blank names and names of four or more characters are stored as they are.
                if (!StringUtils.isBlank(ItemText)) {
                    switch (ItemText.length()) {
                        case 1:
                            ItemText = "      " + ItemText + "      ";
                            break;
                        case 2:
                            ItemText = "     " + ItemText + "     ";
                            break;
                        case 3:
                            ItemText = "   " + ItemText + "   ";
                            break;
                    }
                }

                HashMap<String, String> item = new HashMap<String, String>();
                item.put("ItemText", ItemText);
                tabItems.add(item);
            }
        }
        // Full display width in pixels, compared in refreshTabs with the estimated title width.
        screenWidth = context.getApplicationContext().getResources()
                .getDisplayMetrics().widthPixels;
    }

    /**
     * tabWidth sizes the bar and offset is its new x position. A valid position also has its tab
     * view redrawn.
     */
    public void scrollToTab(int tabWidth, int offset, int position) {

        scaleBitmap(slideBar, tabWidth, slideBarHeight);
        contentView.invalidate();

        // Animates from the previous offset; setFillAfter keeps the bar drawn at the end position
        // once the animation finishes.
        slideAnimation = new TranslateAnimation(currentOffset, offset, 0,0);
        slideAnimation.setDuration(animDuration);
        slideAnimation.setFillAfter(true);
        slideBar.startAnimation(slideAnimation);
        currentOffset = offset;

        // Scrolls so the strip starts two tab widths before the offset, clamped at 0; for example,
        // offset 500 with a 120 px tab gives 260.
        int scrollOffset = offset - tabWidth * 2;
        if (scrollOffset <= 0) {
            scrollOffset = 0;
        }
        scrollView.scrollTo(scrollOffset, this.scrollView.getScrollY());// 调整HorizontalScrollView滚动条的位置

        if (position >= 0 && position < tabViews.length) {
            tabViews[position].invalidate();
        }
    }

    // 缩放图片
    public void scaleBitmap(ImageView slideBar2, int w, int h) {
        // A zero width becomes 1, so the width scale stays above zero.
        if (w == 0) {
            w = 1;
        }
        // The view must hold a BitmapDrawable. After the first call it holds the previously scaled
        // bitmap, so each call rescales that result.
        Bitmap bmp = ((BitmapDrawable) slideBar2.getDrawable()).getBitmap();

        int width = w;
        int height = h;

        // Example: a 10x6 bitmap scaled to 200x96 gives factors of 20 and 16.
        float wscale = (float) width / bmp.getWidth();
        float hscale = (float) height / bmp.getHeight();
        Log.i(tag, "newWidth===" + w + "newHeight===" + h + "widthScale===" + wscale
                + "heightScale===" + hscale);
        Matrix matrix = new Matrix();
        matrix.reset();
        matrix.postScale(wscale, hscale);

        // 图片宽高为0时使用缓存的尺寸
        int imageW = bmp.getWidth();
        int imageH = bmp.getHeight();
        Log.i(tag, "imageW===" + imageW + ",imageH===" + imageH);
        if (imageW == 0 || imageH == 0) {
            imageW = cachedWidth;
            imageH = cachedHeight;
        }
        // The cache is written after the fallback check, so a size captured now only serves later
        // calls.
        if (sizeCaptured) {
            cachedHeight = bmp.getHeight();
            cachedWidth = bmp.getWidth();
            Log.i(tag, "h===" + cachedHeight + ",w===" + cachedWidth);
            sizeCaptured = false; // 已经缓存了高度
        }

        // Copies the whole bitmap region (or the cached size), scaled by the matrix with filtering
        // on.
        scaledBitmap = Bitmap.createBitmap(bmp, 0, 0, imageW, imageH, matrix, true);

        slideBar2.setImageBitmap(scaledBitmap);
    }

    /** 根据图片计算宽度 */
    public int getDrawableWidth(ImageView image) {
        int width = 0;
        // Any exception, such as a missing or non-bitmap drawable, leaves the width at 0.
        try {
            width = ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth();
        } catch (Exception e) {
            e.getMessage();
        }
        return width;
    }

    /**
     * Resets the character count and removes the inflated content; charWidth, spaceWidth and
     * slideBarHeight keep their values.
     */
    public void clearTabs() {
        totalChars = 0;
        removeAllViews();
    }

    public interface OnColumnTitleSwitchListener { }

    public void setOnColumnTitleSwitchListener(
            OnColumnTitleSwitchListener onColumnTitleSwitchListener) {}

}
