/*
 * Plays video through NVTKitModel's engine calls on a Robolectric activity: live view on a
 * SurfaceView and on a TextureView, the photo capture view, and a camera file with seeking. Each
 * test first waits for the engine's "reSize" message through await(). Playing state is then polled
 * with waitUntil, which idles the main looper so that player events can be delivered. Each test
 * ends with releaseNVTKitModel.
 */
package com.tortetec.nvtkit;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import com.tortetec.util.FileItem;
import com.tortetec.util.Util;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.videolan.libvlc.MediaPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Video through the engine, over the libvlc stand-in (which plays nothing but reports
 * what a player reports).
 */
public class KitVideoTest extends KitTestBase {

    private Activity activity;
    private FrameLayout layout;
    /**
     * Does nothing; it only fills the layout-listener argument of the play calls.
     */
    private final View.OnLayoutChangeListener listener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
        }
    };

    @Before
    public void showLayout() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        layout = new FrameLayout(activity);
        activity.setContentView(layout);
    }

    /**
     * Polls for up to 500 × 20 ms = 10 s, idling the main looper each round, then asserts the
     * final state.
     */
    private void waitUntil(boolean playing) throws InterruptedException {
        for (int i = 0; i < 500 && NVTKitModel.videoQryisPlaying() != playing; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(playing, NVTKitModel.videoQryisPlaying());
    }

    @Test
    public void liveViewPlaysAndReportsPositionAndState() throws Exception {
        SurfaceView surface = new SurfaceView(activity);
        layout.addView(surface);
        NVTKitModel.videoPlayForLiveView(activity, layout, handler, surface, listener);
        await(1, "reSize");
        // Live view must play the link that get_liveView_FMT names MovieLiveViewLink.
        assertEquals(NVTKitModel.get_liveView_FMT().get("MovieLiveViewLink"), Util.movie_url);
        assertFalse(NVTKitModel.isVideoEngineNull());
        // The PositionChanged event code is matched as a text prefix of the message object.
        await(1, String.valueOf(MediaPlayer.Event.PositionChanged));
        assertTrue(NVTKitModel.videoQryCurtime() >= 0);
        assertEquals(0, NVTKitModel.videoQryLenth(), 0); // a live stream has no length
        // Pause and resume are each confirmed through the playing flag with waitUntil.
        NVTKitModel.videoPause();
        waitUntil(false);
        NVTKitModel.videoResumePlay();
        waitUntil(true);
        NVTKitModel.setVideoAspectRatio(1);
        NVTKitModel.updateVideoSurfaces();
        NVTKitModel.videoStop();
        waitUntil(false);
        // A later source that is not RTSP starts no device session.
        VideoEngine.createPlayer("http://" + ip() + "/", layout, true, handler, surface, null, listener);
        assertFalse(VideoEngine.isReady());
        NVTKitModel.releaseNVTKitModel();
        // A second release finds nothing to release.
        NVTKitModel.releaseNVTKitModel();
    }

    @Test
    public void photoCaptureViewPlaysThePhotoLink() throws Exception {
        TextureView texture = new TextureView(activity);
        layout.addView(texture);
        NVTKitModel.videoPlayForPhotoCapture(activity, layout, handler, texture, listener);
        await(1, "reSize");
        // The photo capture view plays PhotoLiveViewLink instead.
        assertEquals(NVTKitModel.get_liveView_FMT().get("PhotoLiveViewLink"), Util.photo_url);
        waitUntil(true);
        NVTKitModel.releaseNVTKitModel();
    }

    @Test
    public void cameraFilePlaysAndSeeks() throws Exception {
        String url = null;
        // The loop keeps the last non-JPG file on the card as the one to play.
        for (FileItem file : NVTKitModel.getFileList().getFileItemList()) {
            if (!file.NAME.toUpperCase().endsWith(".JPG")) {
                url = fileUrl(file.FPATH);
            }
        }
        SurfaceView surface = new SurfaceView(activity);
        layout.addView(surface);
        NVTKitModel.videoPlayForFile(url, activity, layout, handler, surface, listener);
        await(1, "reSize");
        waitUntil(true);
        await(1, String.valueOf(MediaPlayer.Event.PositionChanged));
        NVTKitModel.videoSetSpeed(2);
        // With the speed set to 2, a seek to 5000 must leave the current time at 5000 or later.
        NVTKitModel.videoSetPosition(5000);
        assertTrue(NVTKitModel.videoQryCurtime() >= 5000);
        NVTKitModel.videoStopPlay();
        waitUntil(false);
        NVTKitModel.releaseNVTKitModel();
    }

    @Test
    public void snapshotOfTheTextureView() throws Exception {
        TextureView texture = new TextureView(activity);
        // The view is 160 × 90 once the looper lays it out, and the snapshot must be the same
        // size.
        layout.addView(texture, new FrameLayout.LayoutParams(160, 90));
        shadowOf(Looper.getMainLooper()).idle();
        // The window's renderer gives the view its surface; the player draws on it.
        texture.setSurfaceTexture(new SurfaceTexture(false));
        NVTKitModel.videoPlayForLiveView(activity, layout, handler, texture, listener);
        await(1, "reSize");
        Bitmap snapshot = NVTKitModel.videoTakeSnapshotToBitmap();
        assertEquals(160, snapshot.getWidth());
        assertEquals(90, snapshot.getHeight());
        NVTKitModel.releaseNVTKitModel();
    }
}
