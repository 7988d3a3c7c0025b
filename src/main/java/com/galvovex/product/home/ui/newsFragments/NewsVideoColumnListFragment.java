/*
 * Shows a column's news as a list of inline video players, reusing NewsColumnListFragment's list
 * behaviour with a VideoNewsListAdapter. Playback lives in the static VideoPlayerManager: it is
 * paused on pause, resumed on the adapter's current player on resume, and released on destroy or
 * in stopPlayback.
 */
package com.galvovex.product.home.ui.newsFragments;

import android.widget.BaseAdapter;

import com.galvovex.product.base.BaseLazyFragment;
import com.galvovex.product.home.ui.adapter.VideoNewsListAdapter;
import com.galvovex.product.util.ProcessUtils;
import com.galvovex.product.widget.listvideo.VideoMediaController;
import com.galvovex.product.widget.listvideo.VideoPlayerManager;
import com.galvovex.product.widget.listvideo.VideoSuperPlayer;

import org.greenrobot.eventbus.EventBus;

//视频新闻fragment
public class NewsVideoColumnListFragment extends NewsColumnListFragment {


    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();

        //设置ListView 间距为0
        newsListFragment.setDividerHeight(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        VideoPlayerManager.release();
    }


    @Override
    public void onPause() {
        VideoPlayerManager.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        // Reattaches the shared media player to the current item's surface and marks its
        // controller as playing. Any exception, such as having no current player yet, is caught
        // and only printed, so the fragment still resumes.
        try {
            VideoSuperPlayer mCurrentPlayer = ((VideoNewsListAdapter) adapter).currentPlayer;
            VideoPlayerManager.getMediaPlayer().setSurface(mCurrentPlayer.surface);
            VideoPlayerManager.resume();
            mCurrentPlayer.mediaController.setPlayState(VideoMediaController.PlayState.PLAY);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }

    @Override
    BaseAdapter createAdapter() {
        ProcessUtils.logMessage(BaseLazyFragment.logTag, BaseLazyFragment.logTag + "-currentColumn-" + column.toString());
        VideoNewsListAdapter videoNewsListAdapter = new VideoNewsListAdapter(activity, newsList, column, newsListFragment);
        // Registered as the scroll listener, so scroll events reach the adapter that owns the
        // players.
        newsListFragment.setOnScrollListener(videoNewsListAdapter);
        return videoNewsListAdapter;
    }

    /**
     * Stops the adapter's playback, then pauses and releases the shared player; it relies on the
     * adapter being the VideoNewsListAdapter that createAdapter returns.
     */
    public void stopPlayback() {
        ((VideoNewsListAdapter) adapter).stopPlayback();
        VideoPlayerManager.pause();
        VideoPlayerManager.release();
    }
}
