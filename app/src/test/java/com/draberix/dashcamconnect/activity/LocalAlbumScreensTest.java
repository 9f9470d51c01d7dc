/*
 * Checks the phone-side picture and video lists. putFiles seeds two pictures, two videos in the
 * video folder, one in the lock folder and one in the small-video folder, each with its own
 * capture time. The picture test opens LocalPicActivity, checks that the grid is grouped by day
 * with the newest first, and follows a tap into VeryBigImageActivity to check real pixels. The
 * video test opens LocalVideoActivity, checks that each of its three tabs lists only its own
 * folder, and follows a tap into PlayerActivity's extras. shown lists day headers as entries that
 * start with "#".
 */
package com.draberix.dashcamconnect.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.draberix.dashcamconnect.R;
import com.draberix.dashcamconnect.TestUi;
import com.draberix.dashcamconnect.bean.CameraFileBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import cn.draberix.base.basemodel.utils.FileUtil;

import static com.draberix.dashcamconnect.utils.LocalAlbumRulesTest.clear;
import static com.draberix.dashcamconnect.utils.LocalAlbumRulesTest.mp4;
import static com.draberix.dashcamconnect.utils.LocalAlbumRulesTest.png;
import static com.draberix.dashcamconnect.utils.LocalAlbumRulesTest.put;
import static com.draberix.dashcamconnect.utils.LocalAlbumRulesTest.shown;
import static com.draberix.dashcamconnect.utils.LocalAlbumRulesTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The phone's picture and video screens (nothing in the app opens them; the host can). */
@RunWith(RobolectricTestRunner.class)
public class LocalAlbumScreensTest {

    /**
     * The small-video file, kept to compare with the path the player is handed.
     */
    private File clip;

    @Before
    public void putFiles() throws Exception {
        clear();
        // The two pictures differ in width and day; P2 is the later one and so heads the list.
        put(FileUtil.getPicPath(), "P1.JPG", "2024-05-01 08:00", png(40, 30));
        put(FileUtil.getPicPath(), "P2.JPG", "2024-05-03 08:00", png(50, 30));
        // V1 and V2 fall on different days, so the first tab shows two headers; E1 and C1 share
        // V1's day but live in other folders, so they appear only in their own tabs.
        put(FileUtil.getVideoPath(), "V1.MP4", "2024-05-02 10:00", mp4(1000));
        put(FileUtil.getVideoPath(), "V2.MP4", "2024-05-01 10:00", mp4(1000));
        put(FileUtil.getVideoLockPath(), "E1.MP4", "2024-05-02 09:00", mp4(1000));
        clip = put(FileUtil.getSmallVideoPath(), "C1.MP4", "2024-05-02 08:00", mp4(1000));
    }

    /**
     * Native graphics decodes the bitmap with its real pixels, which the colour check at the end
     * relies on.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void localPicListsThePicturesAndOpensOne() throws Exception {
        // P2 as a red JPEG.
        BufferedImage red = new BufferedImage(50, 30, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics paint = red.getGraphics();
        paint.setColor(java.awt.Color.RED);
        paint.fillRect(0, 0, 50, 30);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(red, "jpg", jpeg);
        // Rewrites P2.JPG with the JPEG bytes under the same capture time, so its place in the
        // list stays the same.
        File picture = put(FileUtil.getPicPath(), "P2.JPG", "2024-05-03 08:00", jpeg.toByteArray());
        // Robolectric's native runtime sets up its JNI class references on the JVM's first decode and
        // aborts when two threads do so at once (the thumbnail threads would): one decode here first.
        BitmapFactory.decodeFile(picture.getPath());
        LocalPicActivity pictures = Robolectric.setupActivity(LocalPicActivity.class);
        // The later day comes first, and each header precedes that day's pictures.
        assertEquals(Arrays.asList("#2024-05-03", "P2.JPG", "#2024-05-01", "P1.JPG"),
                shown(pictures.mStickyGridHeadersGridView));

        tap(pictures.mStickyGridHeadersGridView, "P2.JPG");
        Intent intent = shadowOf(pictures).getNextStartedActivity();
        assertEquals(VeryBigImageActivity.class.getName(), intent.getComponent().getClassName());
        VeryBigImageActivity viewer = Robolectric.buildActivity(VeryBigImageActivity.class, intent).setup().get();
        // The viewer's pager holds the picture in its first child; the image loads asynchronously,
        // hence the await.
        ImageView image = (ImageView) ((ViewGroup) viewer.findViewById(R.id.id_view_pager)).getChildAt(0);
        TestUi.await("the picture", () -> image.getDrawable() != null);
        // A width of 50 matches the 50×30 JPEG written above.
        assertEquals(50, image.getDrawable().getIntrinsicWidth());
        // Decoded for real under native graphics: the picture's own pixels.
        int pixel = ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(25, 15);
        assertTrue(Color.red(pixel) > 200 && Color.green(pixel) < 50 && Color.blue(pixel) < 50);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void localVideoShowsThreeTabsOfVideosAndOpensOne() {
        LocalVideoActivity videos = Robolectric.setupActivity(LocalVideoActivity.class);
        TabLayout tabs = videos.tabLayout;
        // Three tabs, in order: the video folder, the lock folder and the small-video folder, as
        // the three lists below show.
        assertEquals(3, tabs.getTabCount());
        assertEquals(Arrays.asList("#2024-05-02", "V1.MP4", "#2024-05-01", "V2.MP4"), shown(grid(videos, 0)));
        // Selecting a tab creates its page through the main looper, so it is idled before that
        // page's grid is read.
        tabs.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("#2024-05-02", "E1.MP4"), shown(grid(videos, 1)));
        tabs.getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("#2024-05-02", "C1.MP4"), shown(grid(videos, 2)));

        tap(grid(videos, 2), "C1.MP4");
        Intent intent = shadowOf(videos).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), intent.getComponent().getClassName());
        // The player gets the whole list plus an index; the entry at that index must carry the
        // clip's path as backPlayUrl, and a missing index (-1) would make get throw.
        List<CameraFileBean> data = (List<CameraFileBean>) intent.getSerializableExtra("data");
        assertEquals(clip.getPath(), data.get(intent.getIntExtra("position", -1)).backPlayUrl);
    }

    /** The grid of a tab's page (FragmentPagerAdapter's tag for it). */
    private static GridView grid(LocalVideoActivity videos, int tab) {
        // A page that has not been created yet has no fragment under its tag, so each tab is
        // selected and idled before its grid is asked for.
        return videos.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + tab)
                .getView().findViewById(R.id.id_head_GridView);
    }
}
