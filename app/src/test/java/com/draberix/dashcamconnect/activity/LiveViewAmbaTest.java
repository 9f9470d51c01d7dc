/*
 * Runs LiveActivity against an AMBA camera after TestUi.connectAmba has opened the socket and
 * session and loaded the device info. Every test opens its screens through open(), which waits
 * until the stream plays, and then drives buttons with the static helpers from LiveViewTest while
 * watching the camera's recording state, card files and toasts. Some tests change the camera
 * directly, by starting a recording through AvApis or pushing AMBA notices, to check that the
 * screen follows. Teardown destroys every screen, closes the socket and clears both AvApis
 * listeners because that object lives beyond a single test.
 */
package com.draberix.dashcamconnect.activity;

import android.net.Uri;
import android.view.View;

import com.draberix.dashcamconnect.R;
import com.draberix.dashcamconnect.TestUi;

import net.draberix.avapis.AvApis;
import net.draberix.avapis.command.GlobalData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.camera.StandInCamera;

import static com.draberix.dashcamconnect.activity.LiveViewTest.awaitToast;
import static com.draberix.dashcamconnect.activity.LiveViewTest.click;
import static com.draberix.dashcamconnect.activity.LiveViewTest.idleFor;
import static com.draberix.dashcamconnect.activity.LiveViewTest.tap;
import static com.draberix.dashcamconnect.activity.LiveViewTest.waitDialogShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Live view on an AMBA camera. */
@RunWith(RobolectricTestRunner.class)
public class LiveViewAmbaTest {

    private StandInCamera camera;
    private final List<ActivityController<LiveActivity>> screens = new ArrayList<>();
    /**
     * The same shared AvApis object that TestUi.connectAmba connected.
     */
    private final AvApis avApis = AvApis.getOkSocketMrg();

    @Before
    public void connect() throws Exception {
        camera = StandInCamera.start();
        // Blocks until the session and device info exist, so every test starts on a ready
        // connection.
        TestUi.connectAmba(camera);
    }

    @After
    public void disconnect() {
        // Screens are destroyed before disconnecting, so none of them is still using the socket
        // when it closes.
        for (ActivityController<LiveActivity> screen : screens) screen.pause().stop().destroy();
        avApis.disconnect();
        // Listeners set by screens would otherwise stay on the shared AvApis object for the next
        // test.
        avApis.setIResultsListen(null);
        avApis.setCamStatusChangeListen(null);
        camera.stop();
    }

    private LiveActivity open() {
        ActivityController<LiveActivity> screen = Robolectric.buildActivity(LiveActivity.class).setup();
        screens.add(screen);
        LiveActivity live = screen.get();
        // The progress view being hidden is taken as the sign that the stream plays.
        TestUi.await("the stream plays", () -> live.id_live_progress.getVisibility() == View.GONE);
        return live;
    }

    private void startRecording() {
        // The recording starts through AvApis and not the button, so a screen opened afterwards
        // has to read the camera's status for itself.
        avApis.startRecord();
        TestUi.await("the camera records", camera::isRecording);
    }

    private static boolean shows(LiveActivity live, int text) {
        // Compares the record button's text with a string resource.
        return live.getString(text).contentEquals(live.id_btn_video.getText());
    }

    private int cardPhotos() {
        // Counts the card's .JPG files, so photos are counted separately from video clips.
        return (int) camera.cardFiles().stream().filter(name -> name.endsWith(".JPG")).count();
    }

    @Test
    public void startsFromTheAppStatusAndPlaysTheLiveLink() {
        startRecording();
        LiveActivity live = open();
        // The screen opened after the recording began has to show the stop label and the red
        // label.
        TestUi.await("the red label", () -> shows(live, R.string.live_stoprecord)
                && live.id_img_red_label.getVisibility() == View.VISIBLE);
        assertEquals(Uri.parse(GlobalData.AMBA_LIVE_RTSP), live.vlcVideoView.getMediaPlayer().getMedia().getUri());
        // The camera switch layout stays hidden on AMBA, whereas on NTK it is visible (see
        // LiveViewTest).
        assertEquals(View.GONE, live.findViewById(R.id.cam_switch_layout).getVisibility());
    }

    @Test
    public void recordStartsAndStops() {
        LiveActivity live = open();
        click(live.id_btn_video);
        // Each await also requires the wait dialog to be gone, so the screen has finished handling
        // the reply.
        TestUi.await("recording", () -> camera.isRecording() && !waitDialogShown() && shows(live, R.string.live_stoprecord));
        click(live.id_btn_video);
        TestUi.await("stopped", () -> !camera.isRecording() && !waitDialogShown() && shows(live, R.string.live_startrecord)
                && live.id_img_red_label.getVisibility() == View.GONE);
    }

    @Test
    public void photoIsTakenByTheCamera() {
        LiveActivity live = open();
        int photos = cardPhotos();
        tap(live.id_btn_record);
        awaitToast(live, R.string.live_snap_success);
        TestUi.await("the wait ends", () -> !waitDialogShown());
        // Exactly one new card photo, taken by the camera and not saved on the phone.
        assertEquals(photos + 1, cardPhotos());
        // A camera without a card takes none.
        camera.setCardInserted(false);
        tap(live.id_btn_record);
        awaitToast(live, R.string.live_snap_failure);
        // The count is unchanged after the failure toast, so nothing was written.
        assertEquals(photos + 1, cardPhotos());
    }

    @Test
    public void toTheAlbumAndToSettingsAfterStoppingTheRecording() {
        LiveActivity live = open();
        // Moves the looper's clock on 2 s before the album click, as the other album tests do.
        idleFor(2000);
        click(live.id_btn_album);
        // The album screen starts without any recording being active.
        assertEquals(CameraAlbumActivity.class.getName(), shadowOf(live).getNextStartedActivity().getComponent().getClassName());

        startRecording();
        LiveActivity recording = open();
        TestUi.await("recording", () -> shows(recording, R.string.live_stoprecord));
        // Cancel stays, and the screen still gets the camera's replies.
        click(recording.id_btn_set);
        TestUi.clickDialogButton(recording.getString(R.string.cancel));
        click(recording.id_btn_video);
        TestUi.await("stopped", () -> !camera.isRecording() && !waitDialogShown() && shows(recording, R.string.live_startrecord));
        click(recording.id_btn_video);
        TestUi.await("recording again", () -> camera.isRecording() && shows(recording, R.string.live_stoprecord));
        click(recording.id_btn_set);
        // Confirming the dialog finishes the screen at once, and the recording stops afterwards.
        TestUi.clickDialogButton(recording.getString(R.string.dialog_ok));
        assertTrue(recording.isFinishing());
        assertEquals(SetActivity.class.getName(), shadowOf(recording).getNextStartedActivity().getComponent().getClassName());
        TestUi.await("the camera stops", () -> !camera.isRecording());
    }

    @Test
    public void cameraNoticesReachTheScreen() {
        LiveActivity live = open();
        // Notices come from the camera unasked; the screen's label has to follow them.
        camera.pushAmbaNotice("record_status", "start record");
        TestUi.await("recording", () -> shows(live, R.string.live_stoprecord));
        camera.pushAmbaNotice("record_status", "stop record");
        TestUi.await("stopped", () -> shows(live, R.string.live_startrecord));
        // Cleared so the toast awaited next can only come from the card notice.
        ShadowToast.reset();
        camera.pushAmbaNotice("card_status", "No Card");
        awaitToast(live, R.string.live_SD_removed);
    }
}
