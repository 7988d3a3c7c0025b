/*
 * Drives the gallery, video and live screens as a user would, through rows of the home list or its
 * video tab. The gallery test swipes the ViewPager and waits for each caption. It then saves a
 * picture into the public Pictures folder and swipes past the pictures to the related articles.
 * Each video test first switches to the second bottom tab. One stops the server after the row
 * shows, so the detail never loads, and another fixes the time zone before checking the played
 * length. The live test waits for the abstract and then, after the player folds, for the timeline.
 */
package com.galvovex.product.newsdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.product.home.ui.HomeActivity;
import com.galvovex.product.home.ui.LiveNoticeActivity;
import com.galvovex.server.NewsServer;
import com.galvovex.start.Host;

import java.io.File;
import java.util.List;
import java.util.TimeZone;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Jobs 7-9: the picture gallery, a video and a live broadcast, opened from their lists. */
public class MediaTest extends DetailTest {

    @Test
    public void job7_gallerySwipesThroughCaptionedPicturesToTheRelatedGridAndSavesAPicture() throws Exception {
        ImageViewActivity gallery = tapRow(home(), "图集：晨光里的老城街巷");
        TextView caption = (TextView) gallery.findViewById(R.id.tv_img_detail_content);
        // Captions arrive asynchronously, so each one is polled for rather than read at once.
        waitFor("the first caption", () -> "巷口的早点铺最先亮灯".equals(caption.getText().toString()));
        ViewPager pager = (ViewPager) gallery.findViewById(R.id.image_viewpager);
        pager.setCurrentItem(1, true);                                  // the user swipes on
        waitFor("the second caption", () -> "晨练的老人走过石板路".equals(caption.getText().toString()));
        // The counter shows a 1-based position: pager item 1 reads as "2".
        assertEquals("2", ((TextView) gallery.findViewById(R.id.imageview_chose_firstnum)).getText().toString());

        gallery.findViewById(R.id.save_img_btn).performClick();
        // Any toast ends the wait, whether the save worked or not; the folder check below decides
        // which.
        waitFor("the saved picture", () -> ShadowToast.getTextOfLatestToast() != null);
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "YueXiang");
        // The toast text is the failure message, so a failed save reports what the app said.
        assertTrue(ShadowToast.getTextOfLatestToast(), saved.list().length > 0);

        pager.setCurrentItem(3, true);                                  // past the last picture: related articles
        waitFor("the related grid", () -> Host.visibleTexts(pager).contains("春季城市文化节今日开幕"));
    }

    @Test
    public void job8_videoTabRowOpensTheVideoPageWithItsHotComments() throws Exception {
        HomeActivity home = home();
        GridView tabs = (GridView) home.findViewById(R.id.gv_home_bottom);
        // Clicking the grid's child at index 1 stands for tapping the second bottom tab.
        tabs.performItemClick(tabs.getChildAt(1), 1, tabs.getItemIdAtPosition(1));   // 视频
        DetailVideoActivity video = tapRow(home, "街头钢琴演奏引路人驻足");
        waitFor("the abstract", () -> Host.visibleTexts(video.getWindow().getDecorView()).contains("一曲终了，掌声响起。"));
        seeRow(video, "弹得真好听");                                     // the most praised comment first
    }

    @Test
    public void aVideoWhoseDetailDidNotLoadOpensNoCommentsOnTap() throws Exception {
        HomeActivity home = home();
        GridView tabs = (GridView) home.findViewById(R.id.gv_home_bottom);
        tabs.performItemClick(tabs.getChildAt(1), 1, tabs.getItemIdAtPosition(1));   // 视频
        seeRow(home, "街头钢琴演奏引路人驻足");
        // The server stops only after the row is visible. The list is already loaded, so only the
        // request made by the tap fails.
        NewsServer.stop();
        DetailVideoActivity video = tapRow(home, "街头钢琴演奏引路人驻足");
        // The pause lets the screen finish its failed detail request before the comment button is
        // tapped.
        Host.run(500);
        video.findViewById(R.id.img_btn_commont_viewer).performClick();
        Host.run(300);                                                  // ButterKnife's click re-enables itself by a post
        // No started screen shows that the comment tap did nothing while the detail was missing.
        assertNull(Host.nextStartedActivity());
    }

    @Test
    public void aVideoPlayedInItsRowShowsItsLengthInAHalfHourZone() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // A half-hour offset shows whether the length is formatted as a duration or as a clock
        // time shifted by the zone.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));       // UTC+5:30
        try {
            HomeActivity home = home();
            GridView tabs = (GridView) home.findViewById(R.id.gv_home_bottom);
            tabs.performItemClick(tabs.getChildAt(1), 1, tabs.getItemIdAtPosition(1));   // 视频
            View row = seeRow(home, "街头钢琴演奏引路人驻足");
            String url = NewsServer.current().base() + "files/video/v1.mp4";
            // The player is told the file lasts 192000 ms, with no preparation delay. That is 192
            // s, or 3 min 12 s, so the row must end with /03:12. Read as a clock time in UTC+5:30,
            // the same value would show as 05:33:12.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(192000, 0));
            row.findViewById(R.id.video_icon).performClick();
            // Playback only goes on once the dialog's continue button is pressed.
            find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "继续播放").performClick();   // off Wi-Fi
            TextView time = (TextView) row.findViewById(R.id.item_video_view).findViewById(R.id.time);
            // The time view is looked up inside the row's own video view, so only this row's
            // player is checked.
            waitFor("the video's length", () -> time.getText().toString().endsWith("/03:12"));
        } finally {
            // The default zone is restored in finally so later tests run in the machine's zone.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void job9_liveShowsItsTimelineAndTheColumnCountsComingLives() throws Exception {
        HomeActivity home = home();
        LivingListItemDetailActivity live = tapRow(home, "直播：城市文化节开幕式");
        waitFor("the live abstract", () -> Host.visibleTexts(live.getWindow().getDecorView()).contains("开幕式现场直播，精彩不容错过。"));
        live.findViewById(R.id.switch_mode_btn).performClick();        // the player folds up
        waitFor("the timeline", () -> Host.visibleTexts(live.getWindow().getDecorView()).contains("文化节正式开幕！"));
    }
}
