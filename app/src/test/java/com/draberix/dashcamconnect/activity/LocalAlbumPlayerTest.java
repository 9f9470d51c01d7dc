/*
 * Drives the video player end to end under Robolectric. The setup seeds a long newer video and a
 * short older one, opens the album page from MainActivity's first navigation item, taps the newer
 * video and builds PlayerActivity from the intent the album started. Each test then works the
 * player through its views: play and pause, seeking, stepping between files, and the screenshot
 * and clip buttons. TestUi.await covers the steps where the player reacts asynchronously. The
 * helpers imported from LocalAlbumRulesTest seed the folders and read the grid, and the teardown
 * takes the activity through pause, stop and destroy after every test.
 */
package com.draberix.dashcamconnect.activity;

import android.content.Intent;
import android.media.MediaFormat;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.draberix.dashcamconnect.R;
import com.draberix.dashcamconnect.TestUi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;

import cn.draberix.base.basemodel.utils.FileUtil;

import static com.draberix.dashcamconnect.utils.LocalAlbumRulesTest.clear;
import static com.draberix.dashcamconnect.utils.LocalAlbumRulesTest.mp4;
import static com.draberix.dashcamconnect.utils.LocalAlbumRulesTest.put;
import static com.draberix.dashcamconnect.utils.LocalAlbumRulesTest.shown;
import static com.draberix.dashcamconnect.utils.LocalAlbumRulesTest.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocalAlbumPlayerTest {

    /**
     * Kept so the teardown can drive this same activity through the rest of its lifecycle.
     */
    private ActivityController<PlayerActivity> controller;
    private PlayerActivity player;
    /**
     * The file the player opens first; the clip test checks the editor's path and extractor data
     * against it.
     */
    private File newest;

    /** Taps the newest of two videos on the album page, then starts the player it asks for. */
    @Before
    public void openTheNewestVideo() throws Exception {
        // Empties the album folders first, so the grid holds only the two videos put here; put
        // returns the written file.
        clear();
        // mp4(60000) is the video that later shows "01:00" as its duration and is handed on as
        // 60000, while mp4(30000) shows "00:30".
        newest = put(FileUtil.getVideoPath(), "NEW.MP4", "2024-05-02 10:00", mp4(60000));
        put(FileUtil.getVideoPath(), "OLD.MP4", "2024-05-01 10:00", mp4(30000));
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Switches MainActivity to the album page; click idles the main looper, so the switch has
        // run before the grid is looked up.
        click(main.findViewById(R.id.id_item0));
        GridView grid = main.findViewById(R.id.id_head_GridView);
        // Four entries: each video is on its own day, so there are two day headers and two files.
        TestUi.await("the album list", () -> shown(grid).size() == 4);
        tap(grid, "NEW.MP4");
        // Building from the intent the album started gives PlayerActivity exactly the extras the
        // album passed; setup runs create, start and resume.
        controller = Robolectric.buildActivity(PlayerActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        player = controller.get();
        // Playback starts after the activity resumes, not during setup, so the selected play
        // button is awaited.
        TestUi.await("playing", () -> player.id_btn_play_state.isSelected());
    }

    @After
    public void closeThePlayer() {
        controller.pause().stop().destroy();
    }

    /**
     * performClick may only post work to the paused main looper, so idling it makes the click's
     * effects visible to the next assertion.
     */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Playback keeps moving between the seek and the read, so any position in [expected, expected
     * + 1000) ms passes: after a seek to 20000, a reading of 20000 to 20999 is accepted.
     */
    private void assertNear(int expected) {
        int at = player.vlcVideoView.getCurrentPosition();
        assertTrue("at " + at, at >= expected && at < expected + 1000);
    }

    @Test
    public void playsPausesAndSeeks() {
        assertEquals("01:00", player.id_tv_duration.getText().toString());
        // The play button's selected state follows the playing state, so one click turns both off.
        click(player.id_btn_play_state);
        assertFalse(player.id_btn_play_state.isSelected());
        assertFalse(player.vlcVideoView.isPlaying());

        // Dropping the seek bar's thumb seeks there (and plays on); the buttons step 3 s.
        player.mSeekBar.setProgress(20000);
        // setProgress from code is not a drag, so the listener's stop-tracking callback is called
        // directly, as releasing the thumb would call it.
        shadowOf(player.mSeekBar).getOnSeekBarChangeListener().onStopTrackingTouch(player.mSeekBar);
        TestUi.await("playing again", () -> player.id_btn_play_state.isSelected());
        assertNear(20000);
        // Worked steps: 20000 + 3000 gives 23000, and the left button brings it back to 20000.
        click(player.id_btn_right);
        assertNear(23000);
        click(player.id_btn_left);
        assertNear(20000);
        // The label updates on its own schedule, so it is awaited; "00:2" matches any position
        // from 20 to 29 seconds.
        TestUi.await("the position label", () -> player.id_tv_position.getText().toString().startsWith("00:2"));
    }

    @Test
    public void goesToThePreviousAndNextFile() {
        // The title bar's centre text shows the current file's day in yyyy-MM-dd form.
        TextView date = player.titlebar.getCenterTextView();
        // The player starts on the newer video, which is first in the list, so "last" has nothing
        // before it and only toasts.
        click(player.id_btn_last);
        assertEquals(player.getString(R.string.album_first_file), ShadowToast.getTextOfLatestToast());
        // The date changes at once, but the duration label only changes after the older file
        // loads, hence the await below.
        click(player.id_btn_next);
        assertEquals("2024-05-01", date.getText().toString());
        TestUi.await("the older video", () -> "00:30".contentEquals(player.id_tv_duration.getText()));
        // The older video is the end of the list, so another "next" only toasts.
        click(player.id_btn_next);
        assertEquals(player.getString(R.string.album_last_file), ShadowToast.getTextOfLatestToast());
        click(player.id_btn_last);
        assertEquals("2024-05-02", date.getText().toString());
        TestUi.await("the newer video", () -> "01:00".contentEquals(player.id_tv_duration.getText()));
    }

    @Test
    public void takesAScreenshotAndSavesAClip() throws Exception {
        // The screenshot is checked straight after the click, so it is written while the click
        // runs; clear() left the picture folder empty, so exactly one file is expected.
        click(player.icon_video_screenshots);
        String[] pictures = new File(FileUtil.getPicPath()).list();
        assertEquals(1, pictures.length);
        assertTrue(pictures[0].endsWith(".png"));

        // The clip button cuts nothing itself; it starts VideoEditActivity with the video's path
        // and its duration in ms.
        click(player.id_video_clip);
        Intent intent = shadowOf(player).getNextStartedActivity();
        assertEquals(VideoEditActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(newest.getPath(), intent.getStringExtra("path"));
        assertEquals(60000, intent.getIntExtra("duration", 0));

        // The clip copies the video's samples (the extractor's data under Robolectric).
        byte[] samples = "video samples".getBytes();
        // Registers one video track for that path, so the editor's MediaExtractor reads these
        // bytes as the video's sample data.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(newest.getPath()),
                MediaFormat.createVideoFormat("video/avc", 160, 90), samples);
        VideoEditActivity edit = Robolectric.buildActivity(VideoEditActivity.class, intent).setup().get();
        SeekBar start = edit.findViewById(R.id.id_seek_start);
        SeekBar end = edit.findViewById(R.id.id_seek_end);
        // A start of 20000 after an end of 10000 is an empty range: save only toasts
        // video_edit_range and writes nothing.
        start.setProgress(20000);
        end.setProgress(10000);
        click(edit.findViewById(R.id.id_btn_save));
        assertEquals(edit.getString(R.string.video_edit_range), ShadowToast.getTextOfLatestToast());
        // 20000 to 30000 is a valid ten-second range; the start label shows 00:20.
        end.setProgress(30000);
        assertEquals("00:20", ((TextView) edit.findViewById(R.id.id_tv_start)).getText().toString());
        click(edit.findViewById(R.id.id_btn_save));
        // Saving finishes asynchronously, and the completion toast marks the end of the write.
        TestUi.await("the saved clip", () -> edit.getString(R.string.live_record_complete)
                .equals(ShadowToast.getTextOfLatestToast()));
        File[] clips = new File(FileUtil.getSmallVideoPath()).listFiles();
        assertEquals(1, clips.length);
        // The one saved clip holds exactly the registered sample bytes.
        assertArrayEquals(samples, Files.readAllBytes(clips[0].toPath()));
    }
}
