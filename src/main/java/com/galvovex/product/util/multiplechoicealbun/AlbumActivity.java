/*
 * Runs a media picker. initData(Bundle) reads the mode, limit and preselected paths, which
 * initViews then uses to build a title bar with a done counter over a three-column grid.
 * initData() queries the media store on a background thread and refreshes the grid when done. Each
 * tap goes through toggle, which edits selectedPaths and redraws the grid and the counter; the
 * done button packs the selection, plus thumbnails for video, into the result and finishes.
 * allPaths holds every found path in grid order, selectedPaths the chosen ones in tap order.
 */
package com.galvovex.product.util.multiplechoicealbun;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.galvovex.product.R;
import com.galvovex.product.base.BaseActivity;
import com.galvovex.product.config.FileUtils;
import com.galvovex.product.util.AppUtils;
import com.galvovex.product.view.TitleBarPage;

import java.io.File;
import java.util.ArrayList;

/**
 * Picks pictures, or one video, from the device's media store. Extras: "whoCalled" ("picture" or
 * "video"), "dataList" (paths already chosen, shown ticked), "max" (pictures allowed, 9 by
 * default). The result carries "mediaType" and "dataList" (the chosen paths); for a video also
 * "videoThumbnails", one thumbnail file per chosen video.
 */
public class AlbumActivity extends BaseActivity {
    /**
     * Used for pictures when "max" is absent; video mode ignores the extra and uses 1.
     */
    private static final int DEFAULT_MAX = 9;

    /**
     * Only a whoCalled of "video" changes this; any other value or none keeps picture mode.
     */
    private String mediaType = "picture";
    private int max = DEFAULT_MAX;
    /**
     * Replaced only in onPostExecute, and indexed by grid position by both the click listener and
     * the adapter.
     */
    private final ArrayList<String> allPaths = new ArrayList<String>();
    /**
     * Tap order matters: a path's index plus one is the number drawn on its tile, so removing one
     * renumbers those after it.
     */
    private final ArrayList<String> selectedPaths = new ArrayList<String>();

    private TextView doneButton;
    private TextView emptyView;
    private MediaAdapter adapter;

    @Override
    protected void initData(Bundle extras) {
        if ("video".equals(extras.getString("whoCalled"))) {
            mediaType = "video";
        }
        // With max 1, toggle swaps instead of refusing, in either mode; a "max" of 0 makes every
        // tap on an unticked tile show the limit toast.
        max = "video".equals(mediaType) ? 1 : extras.getInt("max", DEFAULT_MAX);
        ArrayList<String> chosen = extras.getStringArrayList("dataList");
        // Preselected paths are dropped in video mode; in picture mode they are kept even beyond
        // max, and toggle then allows only removals until the count is below max.
        if (chosen != null && "picture".equals(mediaType)) {
            selectedPaths.addAll(chosen);
        }
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected void initViews() {
        TitleBarPage root = new TitleBarPage(this, "video".equals(mediaType) ? "视频" : "相册");
        // Starts empty; updateDoneButton at the end of initViews writes the real counter.
        doneButton = root.barText("");
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithSelection();
            }
        });
        root.titleBar.addView(doneButton);

        FrameLayout content = new FrameLayout(this);
        // Zero height with weight 1 lets the content fill the space below the title bar.
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        GridView gridView = new GridView(this);
        gridView.setNumColumns(3);
        gridView.setHorizontalSpacing(AppUtils.dpToPx(this, 2));
        gridView.setVerticalSpacing(AppUtils.dpToPx(this, 2));
        adapter = new MediaAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Grid positions map straight onto allPaths, the same list the adapter draws from.
                toggle(allPaths.get(position));
            }
        });
        content.addView(gridView);

        // Stacked over the grid in the FrameLayout and made visible only when a finished query
        // returns no paths.
        emptyView = new TextView(this);
        emptyView.setText("video".equals(mediaType) ? "没有视频" : "没有图片");
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setVisibility(View.GONE);
        content.addView(emptyView);

        setContentView(root);
        updateDoneButton();
    }

    @Override
    protected void initData() {
        // The media query runs off the main thread; allPaths and the views are touched only in
        // onPostExecute, back on the main thread.
        new AsyncTask<Void, Void, ArrayList<String>>() {
            @Override
            protected ArrayList<String> doInBackground(Void... params) {
                return queryMedia();
            }

            @Override
            protected void onPostExecute(ArrayList<String> paths) {
                // Clearing first makes a repeated load replace the list rather than append to it.
                allPaths.clear();
                allPaths.addAll(paths);
                adapter.notifyDataSetChanged();
                emptyView.setVisibility(allPaths.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }.execute();
    }

    /**
     * Paths of the device's images or videos, newest first, skipping entries whose file is gone.
     */
    private ArrayList<String> queryMedia() {
        ArrayList<String> paths = new ArrayList<String>();
        Uri uri = "video".equals(mediaType) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // Only the DATA column, the file path, is read for each row.
        String[] projection = {MediaStore.MediaColumns.DATA};
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(uri, projection, null, null,
                    MediaStore.MediaColumns.DATE_ADDED + " DESC");
            if (cursor != null) {
                int dataColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
                while (cursor.moveToNext()) {
                    String path = cursor.getString(dataColumn);
                    // Null paths and rows whose file no longer exists are skipped, so every grid
                    // tile points at a real file.
                    if (path != null && new File(path).exists()) {
                        paths.add(path);
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "queryMedia", e);
        } finally {
            // Closed in finally so the cursor is released on both the normal and the error path.
            if (cursor != null) {
                cursor.close();
            }
        }
        return paths;
    }

    /**
     * Ticks or unticks a path. A video replaces the previous choice; pictures stop at max.
     */
    private void toggle(String path) {
        // Example with max 3: two picks, a third tap adds; a fourth new path gets the toast and no
        // change, while tapping a ticked path always removes it.
        if (selectedPaths.contains(path)) {
            selectedPaths.remove(path);
        } else if (max == 1) {
            selectedPaths.clear();
            selectedPaths.add(path);
        } else if (selectedPaths.size() >= max) {
            Toast.makeText(this, "最多选择" + max + "张", Toast.LENGTH_SHORT).show();
            // Returning skips the redraw, since nothing changed.
            return;
        } else {
            selectedPaths.add(path);
        }
        // Every tile is redrawn because a removal renumbers the marks of all later picks.
        adapter.notifyDataSetChanged();
        updateDoneButton();
    }

    private void updateDoneButton() {
        // Reads for example 完成(2/9).
        doneButton.setText("完成(" + selectedPaths.size() + "/" + max + ")");
    }

    private void finishWithSelection() {
        Intent data = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("mediaType", mediaType);
        // A copy, so the result does not share the activity's live list.
        bundle.putStringArrayList("dataList", new ArrayList<String>(selectedPaths));
        if ("video".equals(mediaType)) {
            ArrayList<String> thumbnails = new ArrayList<String>();
            for (String path : selectedPaths) {
                // Thumbnails are made here on the main thread when done is tapped, one per
                // selected video, in the same order as dataList.
                thumbnails.add(makeVideoThumbnail(path));
            }
            bundle.putStringArrayList("videoThumbnails", thumbnails);
        }
        data.putExtras(bundle);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Saves a frame of the video as JPEG (FileUtils.saveBitmap) and returns its path, or the
     * video's own path when no frame can be taken or saved.
     */
    private String makeVideoThumbnail(String videoPath) {
        Bitmap frame = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
        // The file is named after the video, so clip.mp4 gives clip.mp4.jpg.
        String path = FileUtils.saveBitmap(frame, new File(videoPath).getName() + ".jpg");
        return path == null ? videoPath : path;
    }

    /**
     * Square tiles: the picture (or the video's first frame) and, when ticked, its number in the
     * selection at the top right.
     */
    private class MediaAdapter extends BaseAdapter {

        /**
         * Count and items come straight from allPaths, so the grid follows every change once
         * notifyDataSetChanged is called.
         */
        @Override
        public int getCount() {
            return allPaths.size();
        }

        @Override
        public Object getItem(int position) {
            return allPaths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TileHolder holder;
            if (convertView == null) {
                // A tile is built only when there is no recycled view to reuse.
                FrameLayout tile = new FrameLayout(AlbumActivity.this) {
                    @Override
                    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                        // Passing the width spec as the height makes every tile as tall as its
                        // column is wide, so tiles are square.
                        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
                    }
                };
                holder = new TileHolder();
                holder.image = new ImageView(AlbumActivity.this);
                holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                tile.addView(holder.image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                holder.mark = new TextView(AlbumActivity.this);
                holder.mark.setTextColor(Color.WHITE);
                holder.mark.setGravity(Gravity.CENTER);
                holder.mark.setBackgroundColor(getResources().getColor(R.color.theme_color));
                // A 24dp badge pinned to the top-right corner, drawn over the image.
                tile.addView(holder.mark, new FrameLayout.LayoutParams(AppUtils.dpToPx(AlbumActivity.this, 24),
                        AppUtils.dpToPx(AlbumActivity.this, 24), Gravity.TOP | Gravity.END));
                // The holder rides on the tile's tag, so a recycled tile reuses its child views.
                tile.setTag(holder);
                convertView = tile;
            } else {
                holder = (TileHolder) convertView.getTag();
            }
            String path = allPaths.get(position);
            Glide.with(AlbumActivity.this).load(new File(path)).centerCrop()
                    .placeholder(R.drawable.default_grid).into(holder.image);
            // indexOf gives the pick order: the second path tapped shows 2.
            int index = selectedPaths.indexOf(path);
            if (index >= 0) {
                holder.mark.setText(String.valueOf(index + 1));
                holder.mark.setVisibility(View.VISIBLE);
            } else {
                // Hiding explicitly matters because a recycled tile may still show a number from
                // its earlier path.
                holder.mark.setVisibility(View.GONE);
            }
            return convertView;
        }
    }

    /**
     * Holds the two child views of one tile.
     */
    private static class TileHolder {
        ImageView image;
        TextView mark;
    }
}
