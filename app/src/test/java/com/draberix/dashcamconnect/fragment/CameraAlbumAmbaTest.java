package com.draberix.dashcamconnect.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.draberix.dashcamconnect.R;
import com.draberix.dashcamconnect.TestUi;
import com.draberix.dashcamconnect.activity.CamPlayerActivity;
import com.draberix.dashcamconnect.activity.CameraAlbumActivity;
import com.draberix.dashcamconnect.bean.CameraFileBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import cn.draberix.base.basemodel.utils.FileUtil;
import net.draberix.avapis.AvApis;
import net.draberix.avapis.bean.DeviceInfoMrg;
import standin.camera.StandInCamera;

import static com.draberix.dashcamconnect.fragment.CameraAlbumTest.E4;
import static com.draberix.dashcamconnect.fragment.CameraAlbumTest.E5;
import static com.draberix.dashcamconnect.fragment.CameraAlbumTest.P6;
import static com.draberix.dashcamconnect.fragment.CameraAlbumTest.P7;
import static com.draberix.dashcamconnect.fragment.CameraAlbumTest.V1;
import static com.draberix.dashcamconnect.fragment.CameraAlbumTest.V2;
import static com.draberix.dashcamconnect.fragment.CameraAlbumTest.V3;
import static com.draberix.dashcamconnect.fragment.CameraAlbumTest.cardFile;
import static com.draberix.dashcamconnect.fragment.CameraAlbumTest.cell;
import static com.draberix.dashcamconnect.fragment.CameraAlbumTest.click;
import static com.draberix.dashcamconnect.fragment.CameraAlbumTest.download;
import static com.draberix.dashcamconnect.fragment.CameraAlbumTest.main0;
import static com.draberix.dashcamconnect.fragment.CameraAlbumTest.names;
import static com.draberix.dashcamconnect.fragment.CameraAlbumTest.tab;
import static com.draberix.dashcamconnect.fragment.CameraAlbumTest.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The camera album's AMBA paths against the stand-in AMBA camera. */
@RunWith(RobolectricTestRunner.class)
public class CameraAlbumAmbaTest {

    /**
     * The camera is started new for each test.
     */
    private StandInCamera camera;
    /**
     * This is the album screen opened in connect and closed in disconnect.
     */
    private CameraAlbumActivity album;

    /** As ConnectionActivity connects: the socket, a session (257), the device info (11) into DeviceInfoMrg. */
    @Before
    public void connect() throws Exception {
        camera = StandInCamera.start();
        TestUi.connectAmba(camera);
        album = CameraAlbumTest.open();
    }

    @After
    public void disconnect() {
        // The album is closed before the socket disconnects.
        CameraAlbumTest.close();
        AvApis.getOkSocketMrg().disconnect();
        camera.stop();
    }

    @Test
    public void listsEachKindInItsTabAndRefreshes() {
        // Each tab lists only its kind, with the higher-numbered file first: videos in tab 0,
        // emergency clips in tab 1 and photos in tab 2.
        assertEquals(Arrays.asList(V3, V2, V1), names(tab(album, 0)));
        assertEquals(Arrays.asList(E5, E4), names(tab(album, 1)));
        assertEquals(Arrays.asList(P7, P6), names(tab(album, 2)));
        ImageView thumb = cell(tab(album, 1).mStickyGridHeadersGridView, E4).findViewById(R.id.id_img_icon);
        // The thumbnail loads asynchronously, so the test waits for a drawable.
        TestUi.await("the thumbnail", () -> thumb.getDrawable() != null);

        AvApis.getOkSocketMrg().startRecord();
        AvApis.getOkSocketMrg().stopRecord();
        // Starting and stopping a recording adds one clip, so the card goes from 7 files (3 + 2 +
        // 2) to 8.
        TestUi.await("the new clip", () -> camera.cardFiles().size() == 8);
        // The list only changes when refreshed; autoRefresh lists the card again.
        tab(album, 0).smartRefreshLayout.autoRefresh();
        TestUi.await("the new clip listed", () -> names(tab(album, 0)).size() == 4);
        // The new clip comes first and the three old videos follow at indexes 1 to 3.
        assertEquals(Arrays.asList(V3, V2, V1), names(tab(album, 0)).subList(1, 4));
    }

    @Test
    public void downloadsTheSelectionToThePhone() throws Exception {
        // The emergency tab is selected before edit mode, so the selection and download act on tab
        // 1.
        main0(album).tabLayout.getTabAt(1).select();
        click(album.findViewById(R.id.id_tv_editor));
        GridView locked = tab(album, 1).mStickyGridHeadersGridView;
        tap(locked, E4);
        click(tab(album, 1).id_tv_download);
        download(true);
        // The downloaded bytes match the card's EMR copy of E4 and are stored under the phone's
        // lock-video folder.
        assertArrayEquals(cardFile(camera, "EMR", E4), Files.readAllBytes(new File(FileUtil.getVideoLockPath(), E4).toPath()));
        // The cell shows its marker once the file exists on the phone.
        assertEquals(View.VISIBLE, cell(locked, E4).findViewById(R.id.id_img_exist).getVisibility());
    }

    @Test
    public void deletesTheSelectionOnTheCamera() {
        click(album.findViewById(R.id.id_tv_editor));
        // In edit mode a tap selects rather than opens, so V3 and V1 are both selected.
        tap(tab(album, 0).mStickyGridHeadersGridView, V3, V1);
        click(tab(album, 0).id_tv_delete);
        TestUi.clickDialogButton(album.getString(R.string.dialog_ok));
        // Only V2 remains after the delete is confirmed.
        TestUi.await("the list without them", () -> names(tab(album, 0)).equals(Collections.singletonList(V2)));
        // The files are removed from the camera's card too, not only from the list.
        assertFalse(camera.cardFiles().contains(V1) || camera.cardFiles().contains(V3));
    }

    @Test
    public void playsAVideoAndDownloadsItFromThePlayer() {
        // Outside edit mode, tapping a video starts the player instead of selecting it.
        tap(tab(album, 0).mStickyGridHeadersGridView, V2);
        Intent intent = shadowOf(album).getNextStartedActivity();
        CamPlayerActivity player = Robolectric.buildActivity(CamPlayerActivity.class, intent).setup().get();
        // The second stream (B) plays; the main one (A) downloads.
        CameraAlbumTest.playAndDownload(player, "http://" + camera.ambaIp() + "/SD0/NORMAL/S_video/" + V2.replace('A', 'B'), "2024-01-01");
        // The player's download stores V2 under its own name in the phone's video folder.
        assertTrue(new File(FileUtil.getVideoPath(), V2).exists());
    }

    @Test
    public void aListingWithASpaceAfterThePipeGivesDateAndTime() {
        // The listing's value has a space after the pipe; the text after the pipe is split at its
        // inner space into date and time.
        CameraFileBean bean = new CameraFileBean().ambaFileParsing("{\"listing\":[{\"" + V1 + "\":\"10852960 bytes | 2018-04-03 14:33:24\"}]}",
                0, "/SD0/NORMAL/M_video/", "/SD0/NORMAL/S_video/", "/SD0/NORMAL/Thumb/", "/tmp/SD0/NORMAL/M_video/").get(0);
        assertEquals("2018-04-03", bean.date);
        assertEquals("14:33:24", bean.time);
    }

    @Test
    public void showsAPhotoFromTheCamera() {
        // The photo check is shared with CameraAlbumTest and runs here on the AMBA album.
        CameraAlbumTest.showPhoto(album);
    }
}
