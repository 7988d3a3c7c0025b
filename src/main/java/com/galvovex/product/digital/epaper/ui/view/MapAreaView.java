/*
 * Draws tappable highlight areas over a newspaper page image and reports which article was tapped.
 * setLayout turns each mapping entry, a list of "x%,y%" corner strings, into a closed Path in view
 * pixels. To convert each point, the MapRegion constructor writes ratioX and ratioY and calls
 * updateOffsets, which uses the pager size, zoom and the insets from computeInsets, so pager, zoom
 * and computeInsets must be set before setLayout. Touches reach onTouchEvent only when forwarded
 * by a pager; hitTest picks a region, onDraw shades it, and the article id is sent to the Handler
 * as message 2000.
 */
package com.galvovex.product.digital.epaper.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.galvovex.product.digital.epaper.bean.EPaperLayoutResponse;
import com.galvovex.product.digital.epaper.bean.EPaperPerResponse;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MapAreaView extends ImageView {
    /**
     * Keys of the regions to shade; hitTest leaves at most one key here, and the pagers clear it
     * when they switch map views.
     */
    public Set<String> selectedKeys;
    /**
     * Regions keyed by the article id as a string; a repeated id replaces the earlier region.
     */
    private Map<String, MapRegion> regions;
    protected Paint fillPaint = new Paint();
    protected RectF bounds = new RectF();
    private Handler handler;
    private Rect insets;

    /**
     * Fraction of the page width for the point being converted, parsed from an "x%" string; with
     * ratioY it is scratch state written by MapRegion and read by updateOffsets.
     */
    private float ratioX;

    private float scaleFactor = 1.0f;


    private int offsetX;
    private int offsetY;
    private float pixelX;
    private float pixelY;

    private int pagerWidth;

    private int pagerHeight;

    public ViewPager pager;

    public float zoom;

    private int mapWidth;

    private int mapHeight;

    private float ratioY;

    //构造函数
    public MapAreaView(Context context) {

        super(context);
        this.context = context;
        init();
    }

    private Context context;

    @Override
    protected void onDraw(Canvas canvas) {
        //当手指触摸屏幕是 绘制区域颜色
        super.onDraw(canvas);
        for (String key : selectedKeys) {
            canvas.drawPath(regions.get(key).getPath(), fillPaint);

        }

    }

    /**
     * Returning false means the view never receives touch sequences itself; hit testing runs only
     * through calls made by the pager.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return false;
    }

    /**
     * Returns true only when a Handler is set and the touch landed inside a region, after
     * redrawing to show the shading and posting message 2000 whose obj is that region's article
     * id.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (handler != null) {
            hitTest(event);
            if (!selectedKeys.isEmpty()) {
                for (String key : selectedKeys) {
                    MapRegion region = regions.get(key);
                    invalidate();
                    Log.e("onTouchEvent : ", region.getArticleId());
                    handler.obtainMessage(2000, region.getArticleId()).sendToTarget();
                }
                return true;
            }
        }
        return false;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Tests against each path's bounding rectangle rather than its exact outline, and stops at the
     * first hit in HashMap order, so overlapping rectangles yield one region.
     */
    private void hitTest(MotionEvent event) {
        selectedKeys.clear();
        for (String key : regions.keySet()) {
            bounds.setEmpty();
            MapRegion region = regions.get(key);
            Path path = region.getPath();
            path.computeBounds(bounds, true);
            if (bounds.contains(event.getX(), event.getY())) {
                selectedKeys.add(key);
                break;
            }
        }
    }

    private void init() {
        regions = new HashMap<String, MapRegion>();
        selectedKeys = new HashSet<String>();
        //设置画笔风格
        fillPaint.setStyle(Paint.Style.FILL);  // Fill in the color
        //paper中画笔透明度 paper中mapview
        fillPaint.setARGB(170, 144, 144, 144);
    }


    /**
     * A null layout leaves the current regions untouched; otherwise all regions and the selection
     * are rebuilt, pairing each mapping entry with the list item whose fileId string equals its
     * articleID.
     */
    public void setLayout(EPaperLayoutResponse.EpaperLayout layout) {
        if (layout == null) {
            return;
        }
        regions.clear();
        selectedKeys.clear();

        List<EPaperLayoutResponse.HotLayout> maps = layout.mapping;
        //   maps 每个块 都是请求到的njson文件中mapping数据里面的数据
        //   maps 作用是 每个数据为 一块 分布在图片的不同位置
        List<EPaperPerResponse> response = layout.list;
        EPaperLayoutResponse.HotLayout map = null;
        if (maps != null) {
            for (int i = 0; i < maps.size(); i++) {
                if (i >= response.size()) {
                    Log.i("View", maps.get(i).toString());
                }
                if (maps != null && maps.size() > 0) {
                    map = maps.get(i);
                }
                EPaperPerResponse perResponse = findPerResponse(response, map.articleID);
                MapRegion region = new MapRegion("" + map.articleID, map.mapping, perResponse);
                regions.put("" + map.articleID, region);
            }
        }

    }

    //根据文章id查找对应的数据
    private EPaperPerResponse findPerResponse(List<EPaperPerResponse> list, long fileId) {
        // Compares the id rendered as a decimal string with fileId and returns the first match, or
        // null when none matches.
        for (EPaperPerResponse response : list) {
            if (("" + fileId).equals(response.fileId)) {
                return response;
            }
        }
        return null;
    }


    /**
     * dp转为px
     */
    private float dpToPx(Context c, float dp) {
        // Rounds to whole pixels by adding 0.5 before the int cast: 5 dp at density 2.0 gives
        // 10.5, so 10.
        return (int) (dp * c.getResources().getDisplayMetrics().density + 0.5f);
    }


    /**
     * Below zoom 1 the image width comes from the pager height and is centred horizontally;
     * otherwise the height comes from the pager width and is centred vertically. Example: height
     * 1000, zoom 0.7, scaleFactor 1 give mapWidth 700; with width 1080, offsetX is 190, and ratioX
     * 0.5 gives 350 + 190, then 5 dp is added.
     */
    public void updateOffsets() {
        pagerHeight = pager.getMeasuredHeight();
        pagerWidth = pager.getMeasuredWidth();
        if (zoom < 1) {
            mapWidth = (int) (pagerHeight * zoom * scaleFactor);
            //所以图片的位数是居中的
            if (pagerWidth - mapWidth > 0) {
                offsetX = (pagerWidth - mapWidth) / 2;
                //这时候的X 是图片缩放的X比例
                pixelX = ratioX * mapWidth + offsetX;
            } else {
                pixelX = ratioX * mapWidth - insets.right;
            }
            pixelX += dpToPx(context, 5.0f);
            //这时候的Y 是图片缩放的Y比例
            pixelY = ratioY * pagerHeight * scaleFactor - insets.bottom;
        } else {
            // Example: width 1080 and zoom 1.5 give mapHeight 720; with height 1000, offsetY is
            // 140, and ratioY 0.5 gives 360 + 140 = 500.
            mapHeight = (int) (pagerWidth / zoom * scaleFactor);
            if (pagerHeight > mapHeight) {
                offsetY = (pagerHeight - mapHeight) / 2;
                pixelY = ratioY * mapHeight + offsetY;
            } else {
                pixelY = ratioY * mapHeight - insets.bottom;
            }
            pixelX = ratioX * pagerWidth * scaleFactor - insets.right;
        }
    }


    /**
     * Measures how far the pager extends past its own edges; when the right value exceeds the
     * left, both become their average, so 60 and 20 become 40, and likewise for bottom and top.
     */
    public Rect computeInsets(ViewPager viewPager) {
        int rightInset = viewPager.getWidth() - viewPager.getRight();
        int leftInset = -viewPager.getLeft();
        int bottomInset = viewPager.getHeight() - viewPager.getBottom();
        int topInset = -viewPager.getTop();

        if (rightInset > leftInset) {
            int inset = (rightInset + leftInset) / 2;
            rightInset = inset;
            leftInset = inset;
        }

        if (bottomInset > topInset) {
            int inset = (bottomInset + topInset) / 2;
            bottomInset = inset;
            topInset = inset;
        }
        // The Rect stores the right inset in left, bottom in top, left in right and top in bottom,
        // so updateOffsets reading insets.right and insets.bottom gets the left and top values.
        insets = new Rect(rightInset, bottomInset, leftInset, topInset);
        return insets;
    }


    class MapRegion {
        private String articleId; //文章id，即唯一编号
        private Path path;

        /**
         * Each string must hold two comma-separated values, each containing a percent sign; the
         * first point starts the path and later points add straight edges. The response argument
         * is not stored.
         */
        public MapRegion(String articleId, List<String> mapping, EPaperPerResponse response) {
            super();
            this.articleId = articleId;
            path = new Path();
            int count = mapping.size();
            for (int i = 0; i < count; i++) {
                String s = mapping.get(i);
                String[] points = s.split(",");

                // MapView 得到的比例
                ratioX = new Float(points[0].substring(0, points[0].indexOf("%"))) / 100;
                ratioY = new Float(points[1].substring(0, points[1].indexOf("%"))) / 100;

                /*
                 *  根据当前比例 得到初始位置的 像素值
                 *  pagerWidth 是ViewPager view宽
                 *  mapWidth 为按ViewPager高进行的 缩放后图片宽
                 *
                 */
                updateOffsets();

                if (i == 0) {
                    path.moveTo(pixelX, pixelY);
                } else {
                    path.lineTo(pixelX, pixelY);
                }

            }
            path.close(); // Given close, last lineto can be removed.
        }

        public String getArticleId() {
            return articleId;
        }

        public Path getPath() {
            return path;
        }


    }
}
