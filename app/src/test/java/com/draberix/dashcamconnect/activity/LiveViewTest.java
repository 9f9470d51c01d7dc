/*
 * Runs LiveActivity and PhotoLiveActivity against an NTK camera, after TestUi.connectNtk has set
 * the category and the NTK address (no socket is opened). Tests set up the camera's mode,
 * recording state or card, open a screen that waits for its stream, then drive it with the static
 * helpers here (click, touch, tap, idleFor, awaitToast, waitDialogShown), which LiveViewAmbaTest
 * and ConnectFlowTest also use. Results are read from the camera, from toasts, and from the
 * phone's photo and clip folders. Every opened screen is destroyed after each test and both AvApis
 * listeners are cleared.
 */
package com.draberix.dashcamconnect.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import cn.draberix.base.basemodel.utils.FileUtil;

import com.draberix.dashcamconnect.R;
import com.draberix.dashcamconnect.TestUi;
import com.draberix.dashcamconnect.view.TakePhotoButton;

import net.draberix.avapis.AvApis;
import net.draberix.avapis.NTKAvApis;
import net.draberix.avapis.command.CommandNTKMrg;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.camera.StandInCamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Live view on an NTK camera (LiveActivity, and PhotoLiveActivity, which only NTK can drive). */
@RunWith(RobolectricTestRunner.class)
public class LiveViewTest {

    private StandInCamera camera;
    /**
     * Wildcard type, because both LiveActivity and PhotoLiveActivity controllers go in this list.
     */
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    @Before
    public void connect() throws Exception {
        camera = StandInCamera.start();
        // Only static state is set here, so there is no socket for disconnect to close.
        TestUi.connectNtk(camera);
    }

    @After
    public void disconnect() {
        for (ActivityController<? extends Activity> screen : screens) screen.pause().stop().destroy();
        // Screens can still set listeners on AvApis on NTK, and they would outlast the test.
        AvApis.getOkSocketMrg().setIResultsListen(null);
        AvApis.getOkSocketMrg().setCamStatusChangeListen(null);
        camera.stop();
    }

    /** LiveActivity as startThenKill starts it, once its stream plays. */
    private LiveActivity open() {
        ActivityController<LiveActivity> screen = Robolectric.buildActivity(LiveActivity.class).setup();
        screens.add(screen);
        LiveActivity live = screen.get();
        // The progress view being hidden is taken as the sign that the stream plays.
        TestUi.await("the stream plays", () -> live.id_live_progress.getVisibility() == View.GONE);
        return live;
    }

    static void click(View view) {
        view.performClick();
        // Idling after the click runs the work the click posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void touch(View view, int action) {
        // A zero-time event at the view's origin; only the action matters to the views under test.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tap(View view) {
        // Down then up with no looper time in between, so no long press is detected.
        touch(view, MotionEvent.ACTION_DOWN);
        touch(view, MotionEvent.ACTION_UP);
    }

    static void idleFor(long ms) {
        // Moves the looper's fake clock forward and runs the delayed tasks due within that time,
        // such as long-press and clip-limit timers.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static void awaitToast(Activity activity, int text) {
        String expected = activity.getString(text);
        // Polled, because the toast may follow a reply that arrives on a worker thread.
        TestUi.await("toast " + expected, () -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    static boolean waitDialogShown() {
        // True for whichever dialog was shown last, which the tests treat as the wait dialog.
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
    }

    private int cardPhotos() {
        // Counts the card's .JPG files only.
        return (int) camera.cardFiles().stream().filter(name -> name.endsWith(".JPG")).count();
    }

    private static int files(String dir) {
        String[] names = new File(dir).list();
        // A folder that does not exist yet counts as empty instead of failing the test.
        return names == null ? 0 : names.length;
    }

    @Test
    public void startsInMovieModeAndPlaysTheCameraLink() {
        // Photo mode and a stale link are set first, so open() must switch back to movie mode and
        // fetch a fresh link.
        NTKAvApis.getNTKAvApis().changeMode(NTKAvApis.WIFI_APP_MODE_PHOTO);
        NTKAvApis.movie_url = "rtsp://stale/link";
        LiveActivity live = open();
        // The link the camera reports for the NTK address.
        String link = "rtsp://" + camera.ntkIp() + "/XXXX.MOV";
        assertEquals(NTKAvApis.WIFI_APP_MODE_MOVIE, camera.mode());
        assertEquals(link, NTKAvApis.movie_url);
        assertEquals(Uri.parse(link), live.vlcVideoView.getMediaPlayer().getMedia().getUri());
        assertEquals(View.VISIBLE, live.findViewById(R.id.cam_switch_layout).getVisibility());
        // Screen off and on: the same stream plays again.
        screens.get(0).pause().stop();
        // Stopping the screen stops the player; restarting it replays the same link without a new
        // request.
        assertFalse(live.vlcVideoView.isPlaying());
        screens.get(0).restart().resume();
        assertTrue(live.vlcVideoView.isPlaying());
        assertEquals(Uri.parse(link), live.vlcVideoView.getMediaPlayer().getMedia().getUri());
    }

    @Test
    public void recordButtonAndLabelFollowTheCamera() {
        // Recording is started on the camera before the screen opens, so the screen has to read
        // that state itself.
        NTKAvApis.getNTKAvApis().setCommonCmd(CommandNTKMrg.WIFIAPP_CMD_RECORD, 1);
        LiveActivity live = open();
        String stop = live.getString(R.string.live_stoprecord);
        String start = live.getString(R.string.live_startrecord);
        TestUi.await("the red label", () -> stop.contentEquals(live.id_btn_video.getText())
                && live.id_img_red_label.getVisibility() == View.VISIBLE);
        click(live.id_btn_video);
        TestUi.await("recording stops", () -> !camera.isRecording() && !waitDialogShown()
                && start.contentEquals(live.id_btn_video.getText()) && live.id_img_red_label.getVisibility() == View.GONE);
        click(live.id_btn_video);
        TestUi.await("recording starts", () -> camera.isRecording() && !waitDialogShown()
                && stop.contentEquals(live.id_btn_video.getText()));
        // A camera that doesn't answer leaves the state as it was.
        camera.refuse("ntk");
        click(live.id_btn_video);
        awaitToast(live, R.string.common_set_failure);
        // After the failure toast, both the camera and the button are unchanged.
        assertTrue(camera.isRecording());
        assertEquals(stop, live.id_btn_video.getText().toString());
    }

    @Test
    public void photoWhileRecordingIsTakenByTheCamera() {
        NTKAvApis.getNTKAvApis().setCommonCmd(CommandNTKMrg.WIFIAPP_CMD_RECORD, 1);
        LiveActivity live = open();
        TestUi.await("recording", () -> live.getString(R.string.live_stoprecord).contentEquals(live.id_btn_video.getText()));
        int photos = cardPhotos();
        // While recording, the photo goes to the card and the phone's folder must stay unchanged.
        int onPhone = files(FileUtil.getPicPath());
        tap(live.id_btn_record);
        TestUi.await("the camera's photo", () -> cardPhotos() == photos + 1 && !waitDialogShown());
        assertEquals(onPhone, files(FileUtil.getPicPath()));
    }

    @Test
    public void tapTakesASnapshotAndHoldRecordsAClipOnThePhone() {
        LiveActivity live = open();
        int onPhone = files(FileUtil.getPicPath());
        tap(live.id_btn_record);
        // Without a recording, a tap saves one snapshot on the phone instead of on the camera.
        assertEquals(onPhone + 1, files(FileUtil.getPicPath()));
        assertEquals(live.getString(R.string.live_snap_success_sava_phone), ShadowToast.getTextOfLatestToast());

        int clips = files(FileUtil.getSmallVideoPath());
        touch(live.id_btn_record, MotionEvent.ACTION_DOWN);
        // Holding 100 ms past the long-press timeout starts a clip, and its file exists before the
        // release.
        idleFor(ViewConfiguration.getLongPressTimeout() + 100);
        assertEquals(clips + 1, files(FileUtil.getSmallVideoPath()));
        touch(live.id_btn_record, MotionEvent.ACTION_UP);
        assertEquals(live.getString(R.string.live_record_complete), ShadowToast.getTextOfLatestToast());

        // Held past the button's limit, the clip ends by itself and the release adds nothing.
        touch(live.id_btn_record, MotionEvent.ACTION_DOWN);
        idleFor(ViewConfiguration.getLongPressTimeout() + 100);
        // Cleared so the count below covers only the toast from the clip limit and anything the
        // release adds.
        ShadowToast.reset();
        idleFor(TakePhotoButton.MAX_DURATION);
        assertEquals(live.getString(R.string.live_record_complete), ShadowToast.getTextOfLatestToast());
        touch(live.id_btn_record, MotionEvent.ACTION_UP);
        // One toast in total: the one from the limit, with nothing added by the release.
        assertEquals(1, ShadowToast.shownToastCount());

        // In fullscreen the button over the video records, and its release ends the clip for good.
        click(live.id_btn_full_screen);
        // The fullscreen record button takes the same long press.
        touch(live.id_btn_full_screen_record, MotionEvent.ACTION_DOWN);
        idleFor(ViewConfiguration.getLongPressTimeout() + 100);
        touch(live.id_btn_full_screen_record, MotionEvent.ACTION_UP);
        idleFor(TakePhotoButton.MAX_DURATION);
        // Even after MAX_DURATION elapses, only one more toast appears, so the release really
        // ended that clip.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(live.getString(R.string.live_record_complete), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fullscreenAndBack() {
        LiveActivity live = open();
        View bottom = live.findViewById(R.id.id_bottom_menu_layout);
        click(live.id_btn_full_screen);
        // Fullscreen asks for sensor landscape and sets the fullscreen window flag.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, live.getRequestedOrientation());
        assertTrue((live.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(View.GONE, live.titlebar.getVisibility());
        assertEquals(View.GONE, bottom.getVisibility());
        assertEquals(View.VISIBLE, live.id_btn_full_screen_record.getVisibility());
        // A tap on the video hides and shows the buttons over it.
        click(live.vlcVideoView);
        assertEquals(View.GONE, live.id_btn_exit_full_screen.getVisibility());
        click(live.vlcVideoView);
        assertEquals(View.VISIBLE, live.id_btn_exit_full_screen.getVisibility());
        // Back leaves fullscreen first and does not finish the screen.
        live.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, live.getRequestedOrientation());
        assertEquals(View.VISIBLE, bottom.getVisibility());
        assertEquals(View.GONE, live.id_btn_full_screen_record.getVisibility());
        assertFalse(live.isFinishing());
        // The title bar's right text goes fullscreen too; the exit button comes back.
        click(live.titlebar.getRightTextView());
        assertEquals(View.GONE, live.titlebar.getVisibility());
        click(live.id_btn_exit_full_screen);
        assertEquals(View.VISIBLE, live.titlebar.getVisibility());
        assertEquals(View.GONE, live.id_btn_exit_full_screen.getVisibility());
    }

    @Test
    public void roadButtonsSetThePipStyle() {
        LiveActivity live = open();
        View[] buttons = {live.id_btn_road_B, live.id_btn_road_F, live.id_btn_road_BF, live.id_btn_road_FB};
        for (int style = 0; style < 4; style++) {
            // The buttons B, F, BF and FB are expected to set PIP styles 1, 0, 3 and 2; for
            // example, index 2 (BF) waits for "3" on the camera.
            String expected = String.valueOf(new int[]{1, 0, 3, 2}[style]);
            // Reset on each pass so the awaited success toast belongs to that button.
            ShadowToast.reset();
            click(buttons[style]);
            TestUi.await("PIP style " + expected, () -> expected.equals(camera.ntkSetting(CommandNTKMrg.WIFIAPP_CMD_SET_PIP_STYLE)));
            awaitToast(live, R.string.live_switch_success);
        }
    }

    @Test
    public void toTheAlbumAndToSettingsAfterStoppingTheRecording() {
        LiveActivity live = open();
        idleFor(2000);
        click(live.id_btn_album);
        assertEquals(CameraAlbumActivity.class.getName(), shadowOf(live).getNextStartedActivity().getComponent().getClassName());
        // Opening the album also finishes the live screen.
        assertTrue(live.isFinishing());

        NTKAvApis.getNTKAvApis().setCommonCmd(CommandNTKMrg.WIFIAPP_CMD_RECORD, 1);
        LiveActivity recording = open();
        TestUi.await("recording", () -> recording.getString(R.string.live_stoprecord).contentEquals(recording.id_btn_video.getText()));
        click(recording.id_btn_set);
        // Confirming stops the recording and leads to SetNTKActivity, whereas AMBA leads to
        // SetActivity.
        TestUi.clickDialogButton(recording.getString(R.string.dialog_ok));
        TestUi.await("to settings", () -> recording.isFinishing());
        // Checked once the screen is finishing, by which point the camera must have stopped
        // recording.
        assertFalse(camera.isRecording());
        assertEquals(SetNTKActivity.class.getName(), shadowOf(recording).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutACardPhotosGoToThePhoneAndRecordAndAlbumAreRefused() {
        camera.setCardInserted(false);
        LiveActivity live = open();
        // The screen reports the missing card when it opens.
        awaitToast(live, R.string.live_SD_removed);
        ShadowToast.reset();
        click(live.id_btn_video);
        assertEquals(live.getString(R.string.live_SD_removed), ShadowToast.getTextOfLatestToast());
        // The record button only shows a toast and sends nothing, so no wait dialog appears.
        assertFalse(waitDialogShown());
        int onPhone = files(FileUtil.getPicPath());
        tap(live.id_btn_record);
        // With no card, the tap saves the snapshot on the phone.
        assertEquals(onPhone + 1, files(FileUtil.getPicPath()));
        assertEquals(live.getString(R.string.live_snap_success_sava_phone), ShadowToast.getTextOfLatestToast());
        idleFor(2000);
        click(live.id_btn_album);
        assertEquals(live.getString(R.string.live_pls_install_card), ShadowToast.getTextOfLatestToast());
        // Without a card the album is not opened, and nothing ever starts a recording.
        assertNull(shadowOf(live).getNextStartedActivity());
        assertFalse(camera.isRecording());
    }

    @Test
    public void photoModeTakesPhotosOnTheCamera() {
        ActivityController<PhotoLiveActivity> screen = Robolectric.buildActivity(PhotoLiveActivity.class).setup();
        screens.add(screen);
        PhotoLiveActivity photoLive = screen.get();
        // The screen puts the camera into photo mode and plays the link that NTKAvApis holds.
        TestUi.await("photo mode and the stream", () -> camera.mode() == NTKAvApis.WIFI_APP_MODE_PHOTO && photoLive.vlcVideoView.isPrepare());
        assertEquals(Uri.parse(NTKAvApis.movie_url), photoLive.vlcVideoView.getMediaPlayer().getMedia().getUri());
        int photos = cardPhotos();
        click(photoLive.id_btn_takephoto);
        // The photo is taken on the camera's card and confirmed with a toast.
        TestUi.await("the photo", () -> cardPhotos() == photos + 1 && "拍照成功".equals(ShadowToast.getTextOfLatestToast()));
        photoLive.onBackPressed();
        // Back leads to LiveActivity.
        assertEquals(LiveActivity.class.getName(), shadowOf(photoLive).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void photoModeGoesBackToLiveViewWhenTheCameraRefuses() {
        // With the NTK service refused, the mode switch fails.
        camera.refuse("ntk");
        ActivityController<PhotoLiveActivity> screen = Robolectric.buildActivity(PhotoLiveActivity.class).setup();
        screens.add(screen);
        PhotoLiveActivity photoLive = screen.get();
        // The screen gives up by itself and returns to LiveActivity.
        TestUi.await("the refusal", () -> photoLive.isFinishing());
        assertEquals("切换失败", ShadowToast.getTextOfLatestToast());
        assertEquals(LiveActivity.class.getName(), shadowOf(photoLive).getNextStartedActivity().getComponent().getClassName());
    }
}
