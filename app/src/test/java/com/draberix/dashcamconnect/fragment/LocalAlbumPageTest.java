/*
 * Robolectric UI tests for the local album page that MainActivity shows under its first navigation
 * item. Before each test the phone folders are cleared and filled with a video, a locked video, a
 * photo and an older video. Each file gets a time that decides its date header. The page is then
 * opened and the test waits until it lists them. The tests cover the date-grouped list, reloading,
 * the kind filter, edit mode, selection, deleting, and opening files in the player or the viewer.
 * Helpers from CameraAlbumTest and LocalAlbumRulesTest locate cells and read the shown rows.
 */
package com.draberix.dashcamconnect.fragment;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.PopupWindow;

import com.draberix.dashcamconnect.R;
import com.draberix.dashcamconnect.TestUi;
import com.draberix.dashcamconnect.activity.MainActivity;
import com.draberix.dashcamconnect.activity.PlayerActivity;
import com.draberix.dashcamconnect.activity.VeryBigImageActivity;
import com.draberix.dashcamconnect.bean.CameraFileBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import cn.draberix.base.basemodel.utils.FileUtil;

import static com.draberix.dashcamconnect.fragment.CameraAlbumTest.cell;
import static com.draberix.dashcamconnect.utils.LocalAlbumRulesTest.clear;
import static com.draberix.dashcamconnect.utils.LocalAlbumRulesTest.mp4;
import static com.draberix.dashcamconnect.utils.LocalAlbumRulesTest.png;
import static com.draberix.dashcamconnect.utils.LocalAlbumRulesTest.put;
import static com.draberix.dashcamconnect.utils.LocalAlbumRulesTest.shown;
import static com.draberix.dashcamconnect.utils.LocalAlbumRulesTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocalAlbumPageTest {

    private MainActivity main;
    private LocalalbumFragment page;
    /**
     * Kept so the delete and open tests can check these files on disk and by path.
     */
    private File video;
    private File photo;
    private File older;

    @Before
    public void openThePage() throws Exception {
        clear();
        // V1 and E1 share a day, P1 is a day earlier and V0 a day before that, which gives three
        // date headers.
        video = put(FileUtil.getVideoPath(), "V1.MP4", "2024-05-02 10:00", mp4(60000));
        put(FileUtil.getVideoLockPath(), "E1.MP4", "2024-05-02 09:00", mp4(30000));
        photo = put(FileUtil.getPicPath(), "P1.JPG", "2024-05-01 08:00", png(40, 30));
        older = put(FileUtil.getVideoPath(), "V0.MP4", "2024-04-30 10:00", mp4(60000));
        main = Robolectric.setupActivity(MainActivity.class);
        // The first navigation item switches to the album page.
        click(main.findViewById(R.id.id_item0));
        page = page(main);
        // 7 rows: three date headers and four files.
        TestUi.await("the album list", () -> shown(page.mStickyGridHeadersGridView).size() == 7);
    }

    /**
     * Throws rather than returning null, so a missing page fails the test at once.
     */
    private static LocalalbumFragment page(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof LocalalbumFragment) {
                return (LocalalbumFragment) fragment;
            }
        }
        throw new AssertionError("no album page");
    }

    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Scans the adapter for the named file's bean and fails if it is not listed.
     */
    private boolean selected(String name) {
        for (int i = 0; i < page.mStickyGridHeadersGridView.getAdapter().getCount(); i++) {
            Object item = page.mStickyGridHeadersGridView.getAdapter().getItem(i);
            if (item != null && name.equals(((CameraFileBean) item).name)) {
                return ((CameraFileBean) item).isSelect;
            }
        }
        throw new AssertionError(name);
    }

    @Test
    public void listsUnderDateHeadersRefreshesAndFiltersByKind() throws Exception {
        // Headers come as "#" rows, the latest day first; within a day the later file comes first,
        // so V1 at 10:00 precedes E1 at 09:00.
        assertEquals(Arrays.asList("#2024-05-02", "V1.MP4", "E1.MP4", "#2024-05-01", "P1.JPG",
                "#2024-04-30", "V0.MP4"), shown(page.mStickyGridHeadersGridView));

        // Coming back to the page reads the folders again.
        put(FileUtil.getSmallVideoPath(), "C1.MP4", "2024-05-03 12:00", mp4(5000));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Switching to another item and back makes the page read its folders again.
        click(main.findViewById(R.id.id_item1));
        click(main.findViewById(R.id.id_item0));
        // 9 rows: C1 adds both a file and a new date header.
        TestUi.await("the refreshed list", () -> shown(page.mStickyGridHeadersGridView).size() == 9);
        // Files in the small-video folder are listed too, and C1's day is the latest, so it comes
        // first.
        assertEquals(Arrays.asList("#2024-05-03", "C1.MP4"), shown(page.mStickyGridHeadersGridView).subList(0, 2));

        // The title's popup picks one kind: row 4 is the photos.
        click(page.id_tv_title);
        PopupWindow popup = shadowOf(main.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        RecyclerView rows = popup.getContentView().findViewById(R.id.id_recycle_view);
        // The popup lists five kinds, and row 4 is the photos.
        assertEquals(5, rows.getChildCount());
        rows.getChildAt(4).performClick();
        // 2 rows: P1 and its date header.
        TestUi.await("the photos", () -> shown(page.mStickyGridHeadersGridView).size() == 2);
        assertEquals(Arrays.asList("#2024-05-01", "P1.JPG"), shown(page.mStickyGridHeadersGridView));
        // The title changes to the chosen kind, and choosing closes the popup.
        assertEquals(main.getString(R.string.local_album_pic), page.id_tv_title.getText());
        assertFalse(popup.isShowing());
    }

    @Test
    public void editModeSelectsOneOrAllAndShowsTheEditBar() {
        click(page.id_tv_editor);
        // Edit mode shows the edit bar in place of the bottom navigation.
        assertEquals(View.VISIBLE, main.findViewById(R.id.id_menu_layout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.id_bottom_navigation).getVisibility());
        assertEquals(View.VISIBLE, page.id_img_select.getVisibility());

        tap(page.mStickyGridHeadersGridView, "E1.MP4");
        assertTrue(selected("E1.MP4"));
        assertFalse(selected("V1.MP4"));
        // Delete is marked selected while anything is chosen and cleared when nothing is.
        assertTrue(main.findViewById(R.id.id_tv_delete).isSelected());
        tap(page.mStickyGridHeadersGridView, "E1.MP4");
        assertFalse(selected("E1.MP4"));
        assertFalse(main.findViewById(R.id.id_tv_delete).isSelected());

        // Select-all chooses every file of every kind listed.
        click(page.id_img_select);
        assertTrue(selected("V1.MP4") && selected("E1.MP4") && selected("P1.JPG"));
        assertTrue(main.findViewById(R.id.id_tv_delete).isSelected());

        // Leaving edit mode after a select-all, the next edit's select-all still selects all.
        click(page.id_tv_editor);
        // Leaving edit mode restores the bottom navigation and clears the choices.
        assertEquals(View.GONE, main.findViewById(R.id.id_menu_layout).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.id_bottom_navigation).getVisibility());
        assertFalse(selected("V1.MP4"));
        click(page.id_tv_editor);
        click(page.id_img_select);
        assertTrue(selected("V1.MP4") && selected("E1.MP4") && selected("P1.JPG"));
    }

    @Test
    public void editModeBeforeTheFirstLoadAndThroughARefresh() {
        // A second activity whose clicks are not followed by idling.
        MainActivity fresh = Robolectric.setupActivity(MainActivity.class);
        // Its first load is under way: the list comes on the main thread, which has not run yet.
        fresh.findViewById(R.id.id_item0).performClick();
        LocalalbumFragment loading = page(fresh);
        // Edit and select-all are pressed before the list has arrived, and the later load must
        // still work.
        loading.id_tv_editor.performClick();
        loading.id_img_select.performClick();
        TestUi.await("the album list", () -> shown(loading.mStickyGridHeadersGridView).size() == 7);

        // A pull to refresh in edit mode gives a grid still in edit mode.
        ListAdapter before = loading.mStickyGridHeadersGridView.getAdapter();
        // Lets 300 ms of main-looper time pass before the refresh starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        loading.smartRefreshLayout.autoRefresh();
        // The reload is detected by the grid getting a different adapter object.
        TestUi.await("the reloaded grid", () -> loading.mStickyGridHeadersGridView.getAdapter() != before);
        // The new grid's cells still show their select icons, so edit mode survived the reload.
        assertEquals(View.VISIBLE, cell(loading.mStickyGridHeadersGridView, "V1.MP4").findViewById(R.id.id_img_select_icon).getVisibility());
    }

    @Test
    public void theEditBarsDeleteRemovesTheSelectedFiles() {
        click(page.id_tv_editor);
        click(main.findViewById(R.id.id_tv_delete));
        // Delete with nothing chosen only shows a toast asking to select a file.
        assertEquals(main.getString(R.string.dialog_select_file), ShadowToast.getTextOfLatestToast());

        tap(page.mStickyGridHeadersGridView, "V1.MP4");
        tap(page.mStickyGridHeadersGridView, "P1.JPG");
        click(main.findViewById(R.id.id_tv_delete));
        // Confirms the delete question.
        TestUi.clickDialogButton(main.getString(R.string.dialog_ok));
        assertFalse(video.exists());
        assertFalse(photo.exists());
        // P1's date header is gone together with its only file.
        assertEquals(Arrays.asList("#2024-05-02", "E1.MP4", "#2024-04-30", "V0.MP4"),
                shown(page.mStickyGridHeadersGridView));
        // Deleting also ends edit mode.
        assertEquals(View.GONE, main.findViewById(R.id.id_menu_layout).getVisibility());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void opensAVideoInThePlayerAndAPhotoInTheViewer() {
        // The player gets the files of the tapped one's kind, and its place among them.
        tap(page.mStickyGridHeadersGridView, "V0.MP4");
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), intent.getComponent().getClassName());
        List<CameraFileBean> videos = (List<CameraFileBean>) intent.getSerializableExtra("data");
        // The list holds the two files in the video folder; the locked E1 is not counted as the
        // same kind.
        assertEquals(2, videos.size());
        // V0 is second among those two, so its position is 1.
        assertEquals(1, intent.getIntExtra("position", -1));
        // Phone videos are played from their file path.
        assertEquals(older.getPath(), videos.get(1).backPlayUrl);

        tap(page.mStickyGridHeadersGridView, "P1.JPG");
        intent = shadowOf(main).getNextStartedActivity();
        assertEquals(VeryBigImageActivity.class.getName(), intent.getComponent().getClassName());
        VeryBigImageActivity viewer = Robolectric.buildActivity(VeryBigImageActivity.class, intent).setup().get();
        ImageView image = (ImageView) ((ViewGroup) viewer.findViewById(R.id.id_view_pager)).getChildAt(0);
        TestUi.await("the photo", () -> image.getDrawable() != null);
        // The viewer shows the photo at its own width of 40.
        assertEquals(40, image.getDrawable().getIntrinsicWidth());
    }
}
