/*
 * Robolectric UI tests for the camera album running against the camera that StandInCamera.start()
 * returns, reached through TestUi.connectNtk. Before each test the camera starts, the app
 * connects, and open() empties the phone folders and builds the album, waiting until all three
 * camera tabs list files. After each test the activity is torn down and then the camera stops. The
 * public static helpers are shared with the other CameraAlbum tests and use the static controller
 * from the last open(). Each helper idles the main looper after acting, so posted UI work has
 * finished before anything is asserted.
 */
package com.draberix.dashcamconnect.fragment;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.draberix.dashcamconnect.R;
import com.draberix.dashcamconnect.TestUi;
import com.draberix.dashcamconnect.activity.CamPlayerActivity;
import com.draberix.dashcamconnect.activity.CameraAlbumActivity;
import com.draberix.dashcamconnect.activity.PlayerActivity;
import com.draberix.dashcamconnect.activity.VeryBigImageActivity;
import com.draberix.dashcamconnect.bean.CameraFileBean;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import net.draberix.avapis.NTKAvApis;
import net.draberix.avapis.command.CamEnum;
import net.draberix.avapis.command.CommandNTKMrg;
import net.draberix.avapis.command.GlobalData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.videolan.vlc.VlcVideoView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import cn.draberix.base.basemodel.utils.FileUtil;
import standin.camera.StandInCamera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The camera album against the stand-in NTK camera, as the connect flow leaves the app. */
@RunWith(RobolectricTestRunner.class)
public class CameraAlbumTest {

    /**
     * Card file names in three groups: videos (V) for tab 0, locked videos (E) for tab 1 and
     * photos (P) for tab 2. Each name carries its recording time, and the tabs list the latest
     * first, so V3, V2, V1 is the expected videos order.
     */
    static final String V1 = "2024_0101_120000_001A.MP4", V2 = "2024_0101_120300_002A.MP4",
            V3 = "2024_0101_120600_003A.MP4", E4 = "2024_0101_120900_004A.MP4",
            E5 = "2024_0101_121200_005A.MP4", P6 = "2024_0101_121500_006A.JPG", P7 = "2024_0101_121800_007A.JPG";

    /**
     * Static so that the static close() can tear down the activity that open() built; each open()
     * replaces it, so only one album is handled at a time.
     */
    private static ActivityController<CameraAlbumActivity> controller;
    private StandInCamera camera;
    private CameraAlbumActivity album;

    @Before
    public void connect() throws Exception {
        // The camera has to be running before connectNtk, since connecting talks to it.
        camera = StandInCamera.start();
        TestUi.connectNtk(camera);
        // The album opens only after the connect flow, which leaves the camera in playback mode,
        // as listsEachKindInItsTabAndRefreshes checks.
        album = open();
    }

    @After
    public void disconnect() {
        // The activity is destroyed while the camera can still answer, and only then is the camera
        // stopped.
        close();
        camera.stop();
    }

    // ---- shared with the other CameraAlbum tests ----

    /** Empties the phone's folders, then starts the album as LiveActivity does, with all tabs listed. */
    public static CameraAlbumActivity open() {
        // Clearing the phone's video, locked, small-video, photo and download folders makes the
        // downloaded marks and the phone tab start empty for every test.
        for (String dir : new String[]{FileUtil.getVideoPath(), FileUtil.getVideoLockPath(),
                FileUtil.getSmallVideoPath(), FileUtil.getPicPath(), FileUtil.getDownLoadDir()}) {
            for (File file : new File(dir).listFiles()) file.delete();
        }
        // setup() drives the activity through create, start and resume, so its fragments exist
        // when the loop below runs.
        controller = Robolectric.buildActivity(CameraAlbumActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CameraAlbumActivity.class)).setup();
        CameraAlbumActivity album = controller.get();
        // Counting down from 2 to 0 means the videos tab is selected last on AMBA cameras, so tab
        // 0 is the one shown when open() returns.
        for (int i = 2; i >= 0; i--) {
            // A copy of i that stays final, so the await lambda can capture it.
            int kind = i;
            // Only on AMBA cameras is each tab selected here; on other cameras the loop just waits
            // for the tab to exist and list something.
            if (GlobalData.CAM_CATEGORY == CamEnum.AMBA) main0(album).tabLayout.getTabAt(i).select();
            // The condition needs the tab fragment and a non-empty list, so a card with no files
            // of this kind keeps it false.
            TestUi.await("tab " + i, () -> tab(album, kind) != null && !names(tab(album, kind)).isEmpty());
        }
        return album;
    }

    public static void close() {
        // Lifecycle calls in the order Android uses when leaving an activity.
        controller.pause().stop().destroy();
    }

    /**
     * Returns the first AlbumMain0Fragment among the activity's top-level fragments, or null
     * before it is attached.
     */
    public static AlbumMain0Fragment main0(CameraAlbumActivity album) {
        for (Fragment main : album.getSupportFragmentManager().getFragments()) {
            if (main instanceof AlbumMain0Fragment) return (AlbumMain0Fragment) main;
        }
        return null;
    }

    /** The camera tab of this category (0 videos, 1 locked videos, 2 photos). */
    public static AlbumChild0Fragment tab(CameraAlbumActivity album, int category) {
        AlbumMain0Fragment main = main0(album);
        // With no main fragment the loop runs over an empty list and returns null, so await
        // conditions can poll before the fragments exist.
        for (Fragment child : main == null ? Collections.<Fragment>emptyList() : main.getChildFragmentManager().getFragments()) {
            if (child instanceof AlbumChild0Fragment && child.getArguments().getInt("category") == category) {
                return (AlbumChild0Fragment) child;
            }
        }
        return null;
    }

    public static List<String> names(AlbumChild0Fragment tab) {
        // The camera tabs keep their grid in mStickyGridHeadersGridView; the overload below does
        // the reading.
        return names(tab.mStickyGridHeadersGridView);
    }

    /** The grid's files as shown, header rows left out. */
    public static List<String> names(GridView grid) {
        // Pending main-thread work, such as a new list arriving, is run first so the adapter
        // reflects it.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> names = new ArrayList<>();
        // With no adapter the result is empty, which the await in open() treats as not yet loaded;
        // items that are null are the header rows.
        for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
            Object item = grid.getAdapter().getItem(i);
            if (item != null) names.add(((CameraFileBean) item).name);
        }
        return names;
    }

    /** The file's laid-out cell. */
    public static View cell(GridView grid, String name) {
        // Measuring and laying out a 720 by 4000 grid makes it create its child views. The adapter
        // index is then used as the child index, which holds while every row fits and the first is
        // at the top. For example, in the videos tab the date header is index 0, so V3 is child 1.
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 720, 4000);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            Object item = grid.getAdapter().getItem(i);
            if (item != null && name.equals(((CameraFileBean) item).name)) return grid.getChildAt(i);
        }
        // Fails the test and names the file that was asked for.
        throw new AssertionError("no cell for " + name);
    }

    public static void tap(GridView grid, String... names) {
        for (String name : names) {
            View cell = cell(grid, name);
            // Each tap is handled before the next one, so tapping the same file twice selects it
            // and then clears it again.
            grid.performItemClick(cell, grid.indexOfChild(cell), 0);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Clicks and then runs the work the click posted.
     */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static boolean selected(GridView grid, String name) {
        // Finds the bean behind the file's cell by position and reads its selection flag.
        return ((CameraFileBean) grid.getItemAtPosition(grid.indexOfChild(cell(grid, name)))).isSelect;
    }

    /** Confirms the album's or player's download and waits for its end; the progress dialog's bar. */
    public static ProgressBar download(boolean ok) {
        // Confirms the question dialog; the dialog found next is the progress dialog that OK
        // opens.
        TestUi.clickDialogButton(RuntimeEnvironment.getApplication().getString(R.string.dialog_ok));
        // The bar is kept so callers can check its max and progress once the download has ended.
        ProgressBar bar = ShadowDialog.getLatestDialog().findViewById(R.id.id_progress_bar);
        // The end is detected by the toast: success or failure, chosen by ok.
        TestUi.await("the download", () -> RuntimeEnvironment.getApplication().getString(ok
                ? R.string.dialog_download_success : R.string.dialog_download_failure).equals(ShadowToast.getTextOfLatestToast()));
        // The progress dialog has to be gone by the time the toast shows.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        return bar;
    }

    public static byte[] cardFile(StandInCamera camera, String folder, String name) throws Exception {
        // Reads the file's bytes from CARDV/<folder>/<name> inside the camera's card folder, so
        // downloads can be compared byte for byte.
        return Files.readAllBytes(new File(camera.cardFolder(), "CARDV/" + folder + "/" + name).toPath());
    }

    @Test
    public void listsEachKindInItsTabAndRefreshes() throws Exception {
        // The connect flow left the camera in playback mode.
        assertEquals(NTKAvApis.WIFI_APP_MODE_PLAYBACK, camera.mode());
        // Each tab holds only its own kind, latest first.
        assertEquals(Arrays.asList(V3, V2, V1), names(tab(album, 0)));
        assertEquals(Arrays.asList(E5, E4), names(tab(album, 1)));
        assertEquals(Arrays.asList(P7, P6), names(tab(album, 2)));
        // Child 0 is the date header row, not a file, and its date comes from the file names.
        View header = tab(album, 0).mStickyGridHeadersGridView.getChildAt(0);
        assertEquals("2024/01/01", ((TextView) header.findViewById(R.id.id_tv_date)).getText().toString());

        // The camera records a clip meanwhile; a pull on the videos lists it first.
        NTKAvApis.getNTKAvApis().setCommonCmd(CommandNTKMrg.WIFIAPP_CMD_RECORD, 1);
        // Starting and then stopping recording leaves one new clip on the card.
        NTKAvApis.getNTKAvApis().setCommonCmd(CommandNTKMrg.WIFIAPP_CMD_RECORD, 0);
        // The new clip's name is not known in advance, so it is taken as the card file that
        // remains once the seven known names are removed.
        List<String> files = new ArrayList<>(camera.cardFiles());
        files.removeAll(Arrays.asList(V1, V2, V3, E4, E5, P6, P7));
        // autoRefresh starts the same reload as a pull-to-refresh.
        tab(album, 0).smartRefreshLayout.autoRefresh();
        TestUi.await("the new clip", () -> names(tab(album, 0)).size() == 4);
        // The new clip is the latest, so it comes before V3.
        assertEquals(Arrays.asList(files.get(0), V3, V2, V1), names(tab(album, 0)));
    }

    @Test
    public void selectsOneOrAllInEditModeOfTheShownTab() {
        // The locked tab is shown first, so edit mode applies to it.
        main0(album).tabLayout.getTabAt(1).select();
        click(album.findViewById(R.id.id_tv_editor));
        GridView locked = tab(album, 1).mStickyGridHeadersGridView;
        ImageView selectAll = album.findViewById(R.id.id_img_select);
        // The edit bar shows in the shown tab.
        assertEquals(View.VISIBLE, tab(album, 1).id_menu_layout.getVisibility());
        assertEquals(View.VISIBLE, selectAll.getVisibility());
        // The edit notice names the shown tab: the videos' tab stays as it was.
        assertEquals(View.GONE, tab(album, 0).id_menu_layout.getVisibility());

        // In edit mode a tap selects the file instead of opening it.
        tap(locked, E4);
        assertTrue(selected(locked, E4) && !selected(locked, E5));
        // Delete and download are marked selected as soon as any file is chosen.
        assertTrue(tab(album, 1).id_tv_delete.isSelected() && tab(album, 1).id_tv_download.isSelected());
        // The chosen cell shows its select icon.
        assertEquals(View.VISIBLE, cell(locked, E4).findViewById(R.id.id_img_select_icon).getVisibility());
        tap(locked, E5);
        // With both locked files chosen the select-all icon shows all-selected. Clearing one
        // switches it back to cancel-select, so the icon follows whether every file in the tab is
        // chosen.
        assertEquals(R.drawable.icon_all_select, shadowOf(selectAll.getDrawable()).getCreatedFromResId());
        tap(locked, E5);
        assertEquals(R.drawable.icon_cancel_select, shadowOf(selectAll.getDrawable()).getCreatedFromResId());

        click(selectAll);
        // Select-all chooses both files of the tab.
        assertTrue(selected(locked, E4) && selected(locked, E5));
        // Leaving edit mode clears the choice; the next edit's select-all selects all again.
        click(album.findViewById(R.id.id_tv_editor));
        // Leaving edit mode cleared both choices.
        assertFalse(selected(locked, E4) || selected(locked, E5));
        assertEquals(View.GONE, tab(album, 1).id_menu_layout.getVisibility());
        // Entering edit mode again, after a select-all, still lets select-all choose every file.
        click(album.findViewById(R.id.id_tv_editor));
        click(selectAll);
        assertTrue(selected(locked, E4) && selected(locked, E5));
    }

    @Test
    public void downloadsTheSelectionWithProgressToThePhone() throws Exception {
        GridView videos = tab(album, 0).mStickyGridHeadersGridView;
        click(album.findViewById(R.id.id_tv_editor));
        // V2 is tapped before V1, and the bar checks below rely on that order.
        tap(videos, V2, V1);
        click(tab(album, 0).id_tv_download);
        // Confirms the download and waits for the success toast.
        ProgressBar bar = download(true);
        View dialog = (View) bar.getParent();
        // The file counter ends at "2/2", both files done.
        assertEquals("2/2", ((TextView) dialog.findViewById(R.id.id_tv_file_num)).getText().toString());
        // The bar's max is V1's size in bytes. V1 was tapped second, so the bar counts bytes of
        // the file in progress and ends on the last file.
        assertEquals(cardFile(camera, "MOVIE", V1).length, bar.getMax());
        assertEquals(bar.getMax(), bar.getProgress());
        assertArrayEquals(cardFile(camera, "MOVIE", V2), Files.readAllBytes(new File(FileUtil.getVideoPath(), V2).toPath()));
        assertArrayEquals(cardFile(camera, "MOVIE", V1), Files.readAllBytes(new File(FileUtil.getVideoPath(), V1).toPath()));
        // The download folder is left empty after a success, because the finished files are moved
        // to the video folder.
        assertEquals(0, new File(FileUtil.getDownLoadDir()).list().length);

        // They show as downloaded, edit mode ends, and the phone tab lists them.
        assertEquals(View.VISIBLE, cell(videos, V1).findViewById(R.id.id_img_exist).getVisibility());
        // V3 was not downloaded and has no mark.
        assertEquals(View.GONE, cell(videos, V3).findViewById(R.id.id_img_exist).getVisibility());
        // A finished download also ends edit mode.
        assertEquals(View.GONE, tab(album, 0).id_menu_layout.getVisibility());
        // radioButtonTwo switches to the phone's album.
        click(album.findViewById(R.id.radioButtonTwo));
        GridView phone = phoneTab(album).mStickyGridHeadersGridView;
        // The phone tab lists both downloads once it has read its folder.
        TestUi.await("the phone tab", () -> names(phone).size() == 2);
        assertTrue(names(phone).containsAll(Arrays.asList(V1, V2)));
    }

    @Test
    public void deletesTheSelectionOnTheCamera() {
        // Selects the photos tab before entering edit mode.
        main0(album).tabLayout.getTabAt(2).select();
        click(album.findViewById(R.id.id_tv_editor));
        tap(tab(album, 2).mStickyGridHeadersGridView, P7);
        click(tab(album, 2).id_tv_delete);
        // Confirms the delete question.
        TestUi.clickDialogButton(album.getString(R.string.dialog_ok));
        // Waits until the photos tab is reloaded and shows only P6.
        TestUi.await("the list without it", () -> names(tab(album, 2)).equals(Collections.singletonList(P6)));
        // The delete removed the photo from the camera's card, not only from the list.
        assertFalse(camera.cardFiles().contains(P7));
        assertEquals(View.GONE, tab(album, 2).id_menu_layout.getVisibility());
    }

    @Test
    public void playsAVideoAndDownloadsItFromThePlayer() throws Exception {
        // Outside edit mode a tap opens the video instead of selecting it.
        tap(tab(album, 0).mStickyGridHeadersGridView, V2);
        Intent intent = shadowOf(album).getNextStartedActivity();
        assertEquals(CamPlayerActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric only records the start, so the test builds the player itself from the
        // recorded intent.
        CamPlayerActivity player = Robolectric.buildActivity(CamPlayerActivity.class, intent).setup().get();
        // The player streams the clip over HTTP from the camera's address under CARDV/MOVIE.
        playAndDownload(player, "http://" + camera.ntkIp() + "/CARDV/MOVIE/" + V2, "2024/01/01");
        // The player's download wrote the same bytes into the phone's video folder.
        assertArrayEquals(cardFile(camera, "MOVIE", V2), Files.readAllBytes(new File(FileUtil.getVideoPath(), V2).toPath()));
    }

    /** Plays, pauses, seeks, steps back and forth, then downloads from the title bar. */
    public static void playAndDownload(CamPlayerActivity player, String url, String date) {
        // Shared with other tests that play a clip.
        VlcVideoView video = player.findViewById(R.id.id_vlc_video_view);
        SeekBar seek = player.findViewById(R.id.id_seek_bar);
        CommonTitleBar title = player.findViewById(R.id.titlebar);
        // Playing has started and the seek bar has a max of 60000, which is the clip length in
        // milliseconds.
        TestUi.await("playing", () -> video.isPlaying() && seek.getMax() == 60000);
        assertEquals(url, video.getMediaPlayer().getMedia().getUri().toString());
        assertEquals(date, title.getCenterTextView().getText().toString());
        View play = player.findViewById(R.id.id_btn_play_state);
        click(play);
        TestUi.await("paused", () -> !video.isPlaying() && play.isSelected());
        // Setting the progress does not seek on its own. The listener's onStopTrackingTouch,
        // called as a finished drag would, seeks to 30000 ms and resumes playback.
        seek.setProgress(30000);
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        assertTrue(video.isPlaying());
        // Positions are compared in whole seconds: integer division by 1000.
        assertEquals(30, video.getCurrentPosition() / 1000);
        // The right button steps forward 2 seconds, from 30 to 32, and the left button steps back
        // 2.
        click(player.findViewById(R.id.id_btn_right));
        assertEquals(32, video.getCurrentPosition() / 1000);
        click(player.findViewById(R.id.id_btn_left));
        assertEquals(30, video.getCurrentPosition() / 1000);

        // A selected download button means the file is not on the phone yet.
        assertTrue(title.getRightImageButton().isSelected());
        click(title.getRightImageButton());
        download(true);
        // Once downloaded, the button is no longer selected.
        assertFalse(title.getRightImageButton().isSelected());
        click(title.getRightImageButton());
        // A second tap only shows the toast saying the file already exists.
        assertEquals(player.getString(R.string.sd_album_file_exists), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void showsAPhotoFromTheCamera() {
        showPhoto(album);
    }

    /** Taps P6, which the viewer fetches from the camera and shows at its own size. */
    public static void showPhoto(CameraAlbumActivity album) {
        // Photos are in tab 2, and a tap outside edit mode opens the viewer.
        tap(tab(album, 2).mStickyGridHeadersGridView, P6);
        Intent intent = shadowOf(album).getNextStartedActivity();
        assertEquals(VeryBigImageActivity.class.getName(), intent.getComponent().getClassName());
        // local is false, so the viewer fetches the photo from the camera; true is used as the
        // default so a missing extra fails this check.
        assertFalse(intent.getBooleanExtra("local", true));
        VeryBigImageActivity viewer = Robolectric.buildActivity(VeryBigImageActivity.class, intent).setup().get();
        // The viewer's first pager page is the ImageView.
        ImageView image = (ImageView) ((ViewGroup) viewer.findViewById(R.id.id_view_pager)).getChildAt(0);
        TestUi.await("the photo", () -> image.getDrawable() != null);
        // The drawable keeps the photo's own width of 640.
        assertEquals(640, image.getDrawable().getIntrinsicWidth());
        // The subtitle shows the time taken from the file name.
        assertEquals("12:15:00", ((CommonTitleBar) viewer.findViewById(R.id.titlebar)).getCenterSubTextView().getText().toString());
    }

    /**
     * Looks inside AlbumMain1Fragment for the child whose "content" argument is 0, the tab that
     * lists downloaded videos and photos together. Returns null when that fragment is not
     * attached.
     */
    private static AlbumChild1Fragment phoneTab(CameraAlbumActivity album) {
        for (Fragment main : album.getSupportFragmentManager().getFragments()) {
            for (Fragment child : main instanceof AlbumMain1Fragment ? main.getChildFragmentManager().getFragments()
                    : Collections.<Fragment>emptyList()) {
                if (child.getArguments().getInt("content") == 0) return (AlbumChild1Fragment) child;
            }
        }
        return null;
    }

    @Test
    public void thePhoneTabListsDeletesAndOpensTheDownloads() throws Exception {
        // Both files are written straight into the phone folders, so the phone tab has something
        // to list without a download.
        Files.write(new File(FileUtil.getVideoPath(), V1).toPath(), cardFile(camera, "MOVIE", V1));
        Files.write(new File(FileUtil.getPicPath(), P6).toPath(), cardFile(camera, "PHOTO", P6));
        click(album.findViewById(R.id.radioButtonTwo));
        AlbumChild1Fragment phone = phoneTab(album);
        // Waits until the phone tab has read both files.
        TestUi.await("the phone tab", () -> names(phone.mStickyGridHeadersGridView).size() == 2);

        // A phone video opens PlayerActivity, not the camera player.
        tap(phone.mStickyGridHeadersGridView, V1);
        Intent intent = shadowOf(album).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), intent.getComponent().getClassName());
        tap(phone.mStickyGridHeadersGridView, P6);
        intent = shadowOf(album).getNextStartedActivity();
        assertEquals(VeryBigImageActivity.class.getName(), intent.getComponent().getClassName());
        // local is true for a phone photo; false is the default so a missing extra fails.
        assertTrue(intent.getBooleanExtra("local", false));

        // Enters edit mode, so the next tap selects V1 instead of opening it.
        click(album.findViewById(R.id.id_tv_editor));
        tap(phone.mStickyGridHeadersGridView, V1);
        click(phone.id_tv_delete);
        TestUi.clickDialogButton(album.getString(R.string.dialog_ok));
        // The list is checked with no await: after the confirm and idle, the phone tab already
        // shows the change.
        assertEquals(Collections.singletonList(P6), names(phone.mStickyGridHeadersGridView));
        // The file itself is gone from the video folder.
        assertFalse(new File(FileUtil.getVideoPath(), V1).exists());
    }

    // ---- rules ----

    @Test
    public void aFailedDownloadLeavesNothingOnThePhone() {
        // V3 is tapped first and V1 second.
        click(album.findViewById(R.id.id_tv_editor));
        tap(tab(album, 0).mStickyGridHeadersGridView, V3, V1);
        // Removing V1 from the card makes the second file's download fail.
        new File(camera.cardFolder(), "CARDV/MOVIE/" + V1).delete();
        click(tab(album, 0).id_tv_download);
        // The failure toast shows instead of the success one.
        download(false);
        // V3 came first and was staged, but only a whole download moves to the video folder.
        assertEquals(0, new File(FileUtil.getVideoPath()).list().length);
        // The staged V3 is not left in the download folder either.
        assertEquals(0, new File(FileUtil.getDownLoadDir()).list().length);
    }

    @Test
    public void aLockedVideoOnThePhoneShowsAsDownloaded() throws Exception {
        // Listing looks for a locked video (attr 33) in the phone's locked folder, not the video folder.
        Files.write(new File(FileUtil.getVideoLockPath(), E4).toPath(), new byte[1]);
        // E5 sits in the video folder, the wrong folder for a locked video, so it must not count
        // as downloaded.
        Files.write(new File(FileUtil.getVideoPath(), E5).toPath(), new byte[1]);
        // Reloads the locked tab so its listing checks the phone folders written above.
        tab(album, 1).smartRefreshLayout.autoRefresh();
        GridView locked = tab(album, 1).mStickyGridHeadersGridView;
        TestUi.await("the mark", () -> cell(locked, E4).findViewById(R.id.id_img_exist).getVisibility() == View.VISIBLE);
        // E5 gets no mark.
        assertEquals(View.GONE, cell(locked, E5).findViewById(R.id.id_img_exist).getVisibility());
    }
}
