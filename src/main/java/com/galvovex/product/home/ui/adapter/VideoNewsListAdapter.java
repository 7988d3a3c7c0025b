/*
 * Shows video news items, each held as a string map, in a ListView. Each row has a title, image,
 * publish time, click count, source, comment count and duration, plus taps that open the video
 * detail screen, share the item or play the video inline. At most one row plays at a time.
 * playingPosition, playing and currentPlayer record that row: play() sets them and calls
 * notifyDataSetChanged so that bind keeps the player visible only on that row, and stopPlayback or
 * the player callback clears them. The shared VideoPlayerManager player is released before each
 * new play and on each stop. As the list's scroll listener, the adapter stops playback once the
 * playing row leaves the range it checks.
 */
package com.galvovex.product.home.ui.adapter;

import com.bumptech.glide.Glide;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.activity.FullVideoActivity;
import com.galvovex.product.bean.Column;
import com.galvovex.product.config.CollectHelper;
import com.galvovex.product.config.MapUtils;
import com.galvovex.product.newsdetail.DetailVideoActivity;
import com.galvovex.product.share.ShareHelper;
import com.galvovex.product.util.BigDataReporter;
import com.galvovex.product.util.DateUtils;
import com.galvovex.product.util.EventReporter;
import com.galvovex.product.util.LayoutUtil;
import com.galvovex.product.util.TaskSubmitUtil;
import com.galvovex.product.widget.ListViewOfNews;
import com.galvovex.product.widget.TagTextView;
import com.galvovex.product.widget.listvideo.VideoPlayerManager;
import com.galvovex.product.widget.listvideo.VideoSuperPlayer;

import java.util.HashMap;
import java.util.List;

public class VideoNewsListAdapter extends ArrayAdapter<HashMap<String, String>> implements
        AbsListView.OnScrollListener {
    private final LayoutInflater inflater;
    private List<HashMap<String, String>> dataList = null;
    private Activity activity = null;
    private Column column = null;
    ReaderApplication app = null;

    ListViewOfNews listView = null;
    /**
     * This is the player view of the playing row, or null. play() sets it, and stopPlayback and
     * resetPlayer clear it.
     */
    public VideoSuperPlayer currentPlayer;
    private boolean playing;
    /**
     * A value of -1 means no row is playing. Any other value is the list position whose bind keeps
     * its player visible.
     */
    private int playingPosition = -1;
    /**
     * The click handlers set this just before calling openDetail, which sends it as isFromList.
     */
    private boolean fromList = false;
    // true: opened from the comment button; false: opened from the item

    public VideoNewsListAdapter(Activity activity, List<HashMap<String, String>> items,
                                Column column, ListViewOfNews listView) {
        super(activity, 0, items);
        this.inflater = LayoutInflater.from(activity);
        this.dataList = items;
        this.activity = activity;
        this.column = column;
        app = ReaderApplication.getInstance();
        this.listView = listView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view without a tag is inflated again, so every view that reaches bind carries
        // a NewsViewHolder. applyItemStyle runs only here, so card style settings take effect on
        // newly inflated rows only.
        if (convertView == null || convertView.getTag() == null) {
            convertView = inflater.inflate(R.layout.newslist_videocolumn_item, parent, false);

            NewsViewHolder holder = new NewsViewHolder();
            holder.cardView = (LinearLayout) convertView.findViewById(R.id.news_item_cardview);
            holder.titleView = (TextView) convertView.findViewById(R.id.imagelist_tv);
            holder.abstractView = (TextView) convertView.findViewById(R.id.news_item_abstract);
            holder.imageView = (ImageView) convertView.findViewById(R.id.iamgelist_iv1);
            holder.readCountView = (TextView) convertView
                    .findViewById(R.id.listvideo_readcount);
            holder.commentCountView = (TextView) convertView
                    .findViewById(R.id.listvideo_commentCount);
            holder.timeView = (TextView) convertView.findViewById(R.id.listvideo_time);
            holder.sourceView = (TextView) convertView.findViewById(R.id.listvideo_source);
            holder.tagView = (TagTextView) convertView.findViewById(R.id.tv_newsitem_tag);
            holder.videoIcon = convertView.findViewById(R.id.video_icon);
            holder.videoPlayer = (VideoSuperPlayer) convertView.findViewById(R.id.item_video_view);
            holder.commentButton = (FrameLayout) convertView.findViewById(R.id.img_btn_commont_viewer);
            holder.shareImage = (ImageView) convertView.findViewById(R.id.video_share_img);
            holder.videoLengthView = (TextView) convertView.findViewById(R.id.video_length);
            applyItemStyle(holder);
            convertView.setTag(holder);
        }
        // The font is applied on every call, so recycled rows pick up the current typeface.
        LayoutUtil.applyFont(activity, convertView, app.getFontTypeface());

        HashMap<String, String> map = dataList.get(position);
        NewsViewHolder holder = (NewsViewHolder) convertView.getTag();
        // Binding runs on every call and replaces the row's click listeners with ones tied to this
        // item and position.
        holder.bind(map, activity, convertView, app, position);
        return convertView;
    }

    public void applyItemStyle(NewsViewHolder holder) {

        try {
            // The background is built once per holder. On API 21 and up it is a ripple in the
            // pressed color over the card background color. On older versions it is a state list
            // with the focused color and the card background as its default.
            if (holder.background == null) {
                int colorPressed = activity.getResources().getColor(R.color.background_list);
                int colorFocused = activity.getResources().getColor(R.color.gray);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // colors[i] pairs with states[i]. The empty state set matches any state, so it
                    // comes last as the fallback after the pressed state.
                    int[] colors = new int[]{colorPressed, colorFocused};
                    int[][] states = new int[2][];
                    states[0] = new int[]{android.R.attr.state_pressed};
                    states[1] = new int[]{};
                    ColorStateList colorList = new ColorStateList(states, colors);
                    holder.background = new RippleDrawable(colorList, new ColorDrawable(
                            app.appSettings.cardBackgroundColor), null);
                } else {
                    holder.background = new StateListDrawable();
                    ((StateListDrawable) holder.background)
                            .addState(new int[]{android.R.attr.state_focused}, activity
                                    .getResources().getDrawable(R.color.background_list));
                    ((StateListDrawable) holder.background).addState(
                            new int[]{},
                            new ColorDrawable(app.appSettings.cardBackgroundColor));
                }
                holder.cardView.setBackgroundDrawable(holder.background);
            }

            // set margin

            if (app.appSettings.isCardMode) {
                if (holder.cardView != null) {
                    int m = app.appSettings.cardMargin;

                    FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(
                            holder.cardView.getLayoutParams());

                    p.setMargins(m, m, m, 0);
                    holder.cardView.setLayoutParams(p);
                } else {
                    FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(
                            holder.cardView.getLayoutParams());

                    p.setMargins(0, 0, 0, 0);
                    holder.cardView.setLayoutParams(p);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {
        // The first and last visible positions are each reduced by one before comparing. For
        // example, with playingPosition 3, first visible 5 and last visible 9, 3 is less than 4,
        // so playback stops. The playing check keeps idle scrolling from doing anything.
        if (this.playingPosition < listView.getFirstVisiblePosition() - 1 || this.playingPosition > listView.getLastVisiblePosition() - 1) {
            if(this.playing){
                stopPlayback();
            }
        }
    }


    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

    }

    public void stopPlayback() {
        // State is cleared before notifyDataSetChanged, so the rebind hides and closes every row's
        // player. The shared player is released after that.
        playingPosition = -1;
        playing = false;
        currentPlayer = null;
        notifyDataSetChanged();
        VideoPlayerManager.release();
    }


    protected void openDetail(TextView titleView, TextView contentView,
                              HashMap<String, String> map, String imageUrl) {
        // Inline playback stops before the click is reported, the browse task is submitted and the
        // detail screen starts.
        stopPlayback();

        BigDataReporter.getInstance(app).submitArticleClick(MapUtils.getString(map, "fileId"),
                column.getFullNodeName(), false);
        EventReporter.getInstance(app).reportEventType0(MapUtils.getString(map, "fileId"), column.getFullNodeName());

        app.taskSubmitter.submitTask(activity, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);

        // 打开详情
        Intent intent = new Intent();
        Bundle bundle = new Bundle();

        bundle.putString("imageUrl", imageUrl);
        bundle.putString("columnId", column.getColumnId() + "");

        MapUtils.getString(map, "extproperty");
        bundle.putBoolean("isScore", false);
        // totalCounter is the size of the adapter's current list.
        bundle.putInt("totalCounter", dataList.size());

        // theNewsID and news_id carry the same file id, and thisParentColumnId and column_id carry
        // the same column id.
        bundle.putInt("theNewsID", MapUtils.getInt(map, "fileId"));
        bundle.putInt("thisParentColumnId", column.getColumnId());
        bundle.putInt("countPraise", MapUtils.getInt(map, "countPraise"));
        bundle.putString("thisParentColumnName", column.getColumnName());
        bundle.putString("fullNodeName", column.getFullNodeName());

        bundle.putInt("news_id", MapUtils.getInt(map, "fileId"));
        bundle.putInt("column_id", column.getColumnId());
        bundle.putString("leftImageUrl", imageUrl);
        // fromList is read here, so each click handler sets it before calling openDetail.
        bundle.putBoolean("isFromList", fromList);

        intent.putExtras(bundle);

        // 视频新闻转至DetailVideoActivity
        intent.setClass(activity, DetailVideoActivity.class);

        activity.startActivity(intent);
    }


    class NewsViewHolder {
        Drawable background = null;
        TextView titleView = null;
        ImageView imageView = null;
        TextView abstractView = null;
        TextView timeView = null;
        TextView readCountView = null;
        TextView commentCountView = null;
        TextView sourceView = null;
        TagTextView tagView = null;
        LinearLayout cardView = null;
        VideoSuperPlayer videoPlayer = null;
        View videoIcon = null;
        View commentButton = null;
        ImageView shareImage = null;
        TextView videoLengthView = null;


        public void bind(final HashMap<String, String> map, final Context context, View convertView, ReaderApplication app, final int position) {

            String title = MapUtils.getString(map, "title");
            // The tag read from the map is discarded. Because tag is fixed to an empty string, the
            // branch below never runs and the tag view keeps the visibility it already had.
            MapUtils.getString(map, "tag");
            // 不显示标签
            String tag = "";


            titleView.setText(title);


            if (tagView != null) {
                if (!StringUtils.isBlank(tag)) {
                    tagView.setText(tag);
                    tagView.setVisibility(View.VISIBLE);
                    tagView.setType(200);
                }
            }

            // The image URL comes from picMiddle, then picBig, then picSmall, taking the first
            // that is not blank.
            final String imageUrl = pickImageUrl(map);
            if (!StringUtils.isBlank(imageUrl) && imageView != null) {
                imageView.setVisibility(View.VISIBLE);
                // The placeholder is set first, so a recycled row never shows the previous item's
                // image while loading. It also stays in place when no load happens.
                imageView.setImageResource(R.drawable.nflogo);

                if (!StringUtils.isBlank(imageUrl)) {

                    Log.d("qtw", "NewsAdapter imageUrl == " + imageUrl);

                    // The image loads when connState is false, or when it is true and the device
                    // is on Wi-Fi. When connState is true without Wi-Fi, the placeholder stays.
                    if (app.appSettings.connState) {
                        if (app.appSettings.isWifi) {
                            Glide.with(context).load(imageUrl)
                                    .centerCrop()
                                    .fitCenter()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .placeholder(R.drawable.nflogo)
                                    .into(imageView);

                        } else {
                            imageView.setImageResource(R.drawable.nflogo);
                        }
                    } else {
                        Glide.with(context).load(imageUrl)
                                .centerCrop()
                                .fitCenter()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.drawable.nflogo)
                                .into(imageView);
                    }
                }
            } else if (imageView != null) {
                imageView.setVisibility(View.GONE);
            }

            // The type code picks the field that bindInfoText renders: 0 is publish time, 2 is
            // click count, 3 is source, 1 is comment count and 5 is duration.
            bindInfoText(timeView, 0, map);
            bindInfoText(readCountView, 2, map);
            bindInfoText(sourceView, 3, map);
            bindInfoText(commentCountView, 1, map);
            bindInfoText(videoLengthView, 5, map);

            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    fromList = false;
                    openDetail(titleView, abstractView, map, imageUrl);
                }
            });
            // commentButton and shareImage are used without null checks, so the item layout must
            // contain both.
            commentButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    fromList = true;
                    openDetail(titleView, abstractView, map, imageUrl);
                }
            });


            shareImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareNews(map, null, imageUrl);
                }
            });

            //收藏
            if(CollectHelper.isEnabled(context)){
                // This runs with the item's file id only when CollectHelper reports collecting as
                // enabled.
                CollectHelper.hasRead(activity, context, MapUtils.getInt(map, "fileId"));
            }

            //设置视频播放
            String videoUrl = map.get("videoUrl");
            // A row with a videoUrl shows the play icon and the duration label, and gets a new
            // click listener bound to this position and URL. A blank URL hides both.
            if (!StringUtils.isBlank(videoUrl)) {
                videoIcon.setVisibility(View.VISIBLE);
                videoLengthView.setVisibility(View.VISIBLE);
                videoIcon.setOnClickListener(new VideoPlayClickListener(videoIcon, videoPlayer, position, videoUrl));
            } else {
                videoIcon.setVisibility(View.GONE);
                videoLengthView.setVisibility(View.GONE);
            }

            //设置当前播放视频Item
            if(playingPosition==position){
                videoPlayer.setVisibility(View.VISIBLE);
            }else {
                videoPlayer.setVisibility(View.GONE);
                videoPlayer.close();
            }
        }

        public void bindInfoText(TextView tv, int type, HashMap<String, String> map) {
            String text = null;

            switch (type) {
                case 5: {
                    // A duration of 0 or less leaves text null, so the view is hidden. Positive
                    // values are formatted by DateUtils.formatDuration.
                    int duration = MapUtils.getInt(map, "duration");
                    if (duration > 0) {
                        text = DateUtils.formatDuration(duration);
                    }
                }
                break;
                case 3: {
                    text = MapUtils.getString(map, "source");
                    if (StringUtils.isBlank(text)) {
                        // A blank source falls back to the app name, so the source label shows
                        // whenever its view exists.
                        text = activity.getResources().getString(R.string.app_name);
                    }
                }
                break;
                case 1: {
                    text = MapUtils.getString(map, "countDiscuss");
                }
                break;
                case 2: {
                    // The click count is wrapped in fixed label text, so this text is never blank.
                    // The view therefore shows even when countClick is empty.
                    text = "클릭 (" + MapUtils.getString(map, "countClick") + ")차";
                }
                break;
                case 0: {
                    String time = MapUtils.getString(map, "publishtime");
                    // The publish time string is turned into relative text, and the view is hidden
                    // when the result is blank.
                    text = DateUtils.formatRelativeTime(time);
                }
                break;
            }

            if (tv != null) {
                if (!StringUtils.isBlank(text)) {
                    tv.setText(text);
                    tv.setVisibility(View.VISIBLE);
                } else {
                    tv.setVisibility(View.GONE);
                }
            } else {
                tv.setVisibility(View.GONE);
            }
        }

        String pickImageUrl(HashMap<String, String> map) {
            String imageUrl = MapUtils.getString(map, "picMiddle");
            if (StringUtils.isBlank(imageUrl)) {
                imageUrl = MapUtils.getString(map, "picBig");
            }
            if (StringUtils.isBlank(imageUrl)) {
                imageUrl = MapUtils.getString(map, "picSmall");
            }
            return imageUrl;
        }
    }

    private void shareNews(HashMap<String, String> item, String shareMedia, String imgUrl) {
        if (item != null) {
            int articleId = MapUtils.getInt(item, "fileId");
            String fullNodeName = column.getFullNodeName();
            // The link is the video share base URL, a slash, the article id, then "?site" followed
            // by the site id. For example, base u, article 12 and site 3 give u/12?site3.
            String articleUrl = app.videoShareUrl + "/" + articleId + "?site" + ReaderApplication.siteId;
            String content = null;
            String title = item.get("title");
            content = item.get("subtitle");

            // The share is reported to both reporters before the share panel opens. From bind,
            // shareMedia is always null.
            BigDataReporter.getInstance(app).submitShareEvent("" + articleId, fullNodeName);
            EventReporter.getInstance(app).reportEventType2("" + articleId, fullNodeName);

            if (content != null) {
                try {
                    content = content.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            ShareHelper.getInstance(activity).showShareWithPlatform(
                    title, content, "", imgUrl, articleUrl, shareMedia);
        }
    }


    /**
     * 列表item播放点击事件，全部由Adapter处理
     */
    class VideoPlayClickListener implements View.OnClickListener {
        /**
         * These fields are captured when the row is bound. position decides which row becomes
         * playingPosition when play runs.
         */
        View itemView;
        VideoSuperPlayer player;
        int position;
        String url;

        public VideoPlayClickListener(View itemView, VideoSuperPlayer player, int position, String url) {
            this.position = position;
            this.player = player;
            this.itemView = itemView;
            this.url = url;
        }

        @Override
        public void onClick(View v) {

            // Off Wi-Fi, a warning about playing without Wi-Fi is shown first,
            // and play() runs only from the dialog's callback.
            if (app.appSettings.isWifi) {
                play();
            } else {
                new MaterialDialog.Builder(activity).title("流量使用提示")
                        .content("当前网络无Wi-Fi，继续播放可能会被运营商收取流量费用")
                        .negativeText("停止播放")
                        .positiveText("继续播放").onPositive(new MaterialDialog.SingleButtonCallback() {

                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {

                        play();
                    }
                }).show();
            }

        }

        public void play() {
            // The shared player is released first, so any other row's playback ends before this
            // row takes the player. Then the state is set, and notifyDataSetChanged rebinds the
            // rows so only this position keeps a visible player.
            VideoPlayerManager.release();
            playingPosition = position;
            playing = true;
            currentPlayer = player;
            player.setVisibility(View.VISIBLE);
            // Playback starts from position 0 on the player instance that VideoPlayerManager hands
            // out.
            player.loadAndPlay(VideoPlayerManager.getPlayer(), url, 0, false);
            // itemView here is the row's play icon passed from bind. resetPlayer makes it visible
            // again.
            player.setVideoPlayCallback(new VideoPlayerCallback(itemView, player, url));
            notifyDataSetChanged();
        }

    }

    /**
     * 使用自定义播放的回调事件处理
     */
    class VideoPlayerCallback implements VideoSuperPlayer.VideoPlayCallback {
        View view;
        VideoSuperPlayer player;
        String url;

        public VideoPlayerCallback(View view, VideoSuperPlayer player, String url) {
            this.view = view;
            this.url = url;
            this.player = player;
        }

        @Override
        public void onPlayFinished() {
            resetPlayer();
        }

        @Override
        public void onFullScreenRequested() {
            // Full screen opens only when the activity's requested orientation is portrait. The
            // player's current position is sent as the position extra, with request code 1.
            if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {//切换成全屏
                Intent intent = new Intent(new Intent(activity, FullVideoActivity.class));
                intent.putExtra("video", url);
                intent.putExtra("position", player.getCurrentPosition());
                activity.startActivityForResult(intent, 1);
            }
        }

        @Override
        public void onClosed() {
            resetPlayer();
        }

        /**
         * This clears the same adapter state as stopPlayback but does not call
         * notifyDataSetChanged. Instead it closes and hides this player directly and shows the
         * play icon again, so other rows keep their views until the next rebind.
         */
        private void resetPlayer() {
            playing = false;
            currentPlayer = null;
            playingPosition = -1;
            player.close();
            VideoPlayerManager.release();
            view.setVisibility(View.VISIBLE);
            player.setVisibility(View.GONE);
        }
    }
}
