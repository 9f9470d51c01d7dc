/*
 * A Robolectric test of LocalFileManagement.getLocalFile, with helpers that other local album
 * tests share. clear empties the four FileUtil folders, put writes a file with a chosen modified
 * time, and mp4 and png build the file contents. shown and tap read and click an album GridView,
 * idling the main looper so posted adapter work has run. The test puts one file in each folder and
 * checks the kind given to each file, the newest-first order, one section number per date, that
 * subfolders are left out, and that AUDIO or null kinds give an empty list.
 */
package com.draberix.dashcamconnect.utils;

import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.draberix.dashcamconnect.R;
import com.draberix.dashcamconnect.bean.CameraFileBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import cn.draberix.base.basemodel.utils.FileUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * LocalFileManagement's rules; and, for all the local album tests, their files in the phone's
 * folders and what an album grid shows.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalAlbumRulesTest {

    /** Empties the four album folders. */
    public static void clear() {
        // The video, locked video, short video and picture folders, the same four the test fills.
        for (String dir : new String[]{FileUtil.getVideoPath(), FileUtil.getVideoLockPath(),
                FileUtil.getSmallVideoPath(), FileUtil.getPicPath()}) {
            // Only entries at the top level are deleted, and deleting a directory works only when
            // it is empty, as the test's "folder" is.
            for (File file : new File(dir).listFiles()) {
                file.delete();
            }
        }
    }

    /** Writes dir/name, last modified at "yyyy-MM-dd HH:mm" (local time). */
    public static File put(String dir, String name, String modified, byte[] data) throws Exception {
        File file = new File(dir, name);
        Files.write(file.toPath(), data);
        // SimpleDateFormat parses in the default time zone with zero seconds, so "2024-05-02
        // 10:00" comes back as date 2024-05-02 and time 10:00:00.
        file.setLastModified(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(modified).getTime());
        return file;
    }

    /** An MP4 head (ftyp, moov/mvhd) of this length, which the player stand-in reads. */
    public static byte[] mp4(int ms) {
        // The 52 bytes are a 16-byte ftyp box and a 36-byte moov box holding a 28-byte mvhd box.
        // With a timescale of 1000 the duration field is in milliseconds, so mp4(5000) describes 5
        // seconds.
        return ByteBuffer.allocate(52).putInt(16).put("ftypisom".getBytes()).putInt(0)
                .putInt(36).put("moov".getBytes())
                .putInt(28).put("mvhd".getBytes()).putInt(0).putInt(0).putInt(0).putInt(1000).putInt(ms)
                .array();
    }

    public static byte[] png(int width, int height) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A new TYPE_INT_RGB image is all zero pixels, so this gives a black PNG of the given
        // size.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    /** The grid's rows as shown: "#date" for each date header, then the file names under it. */
    public static List<String> shown(GridView grid) {
        shadowOf(Looper.getMainLooper()).idle();
        ListAdapter adapter = grid.getAdapter();
        List<String> rows = new ArrayList<>();
        // A grid with no adapter yields an empty list.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            // A file row has a CameraFileBean as its item, and a date header has a null item.
            if (item != null) {
                rows.add(((CameraFileBean) item).name);
                continue;
            }
            View cell = adapter.getView(i, null, grid);
            // Only header cells that are visible are listed.
            if (cell.getVisibility() == View.VISIBLE) {
                rows.add("#" + ((TextView) cell.findViewById(R.id.id_tv_date)).getText());
            }
        }
        return rows;
    }

    /** Taps the file's cell (its own laid-out view, whose tag is the adapter's ViewHolder). */
    public static void tap(GridView grid, String name) {
        // Measuring and laying out the grid creates child views, and performItemClick needs the
        // real cell with its ViewHolder tag.
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 720, 4000);
        ListAdapter adapter = grid.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item != null && name.equals(((CameraFileBean) item).name)) {
                // Child views are indexed from the first visible position, not from 0.
                View cell = grid.getChildAt(i - grid.getFirstVisiblePosition());
                grid.performItemClick(cell, i, adapter.getItemId(i));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no cell for " + name);
    }

    private static List<String> describe(List<CameraFileBean> files) {
        List<String> out = new ArrayList<>();
        for (CameraFileBean bean : files) {
            // Each local file plays from its own path.
            assertEquals(bean.path, bean.backPlayUrl);
            out.add(bean.name + " " + bean.type + " " + bean.section + " " + bean.date + " " + bean.time);
        }
        return out;
    }

    @Test
    public void localFilesHaveTheirKindNewestFirstAndOneSectionPerDate() throws Exception {
        clear();
        // With all folders empty the result is an empty list, not null.
        assertTrue(LocalFileManagement.getLocalFile(FileType.ALL).isEmpty());
        put(FileUtil.getVideoPath(), "V.MP4", "2024-05-02 10:00", new byte[1]);
        put(FileUtil.getVideoLockPath(), "E.MP4", "2024-05-02 11:00", new byte[1]);
        put(FileUtil.getSmallVideoPath(), "C.MP4", "2024-05-01 09:00", new byte[1]);
        put(FileUtil.getPicPath(), "P.JPG", "2024-05-03 08:00", new byte[1]);
        // A directory in a media folder must not show up as a file.
        new File(FileUtil.getVideoPath(), "folder").mkdir();

        // Trace: P (05-03) is newest and gets section 1, E and V share 05-02 and section 2 with
        // 11:00 before 10:00, and C (05-01) gets section 3. The locked folder gives EVENT and the
        // small folder gives SHORTVIDEO.
        assertEquals(Arrays.asList("P.JPG PIC 1 2024-05-03 08:00:00", "E.MP4 EVENT 2 2024-05-02 11:00:00",
                "V.MP4 VIDEO 2 2024-05-02 10:00:00", "C.MP4 SHORTVIDEO 3 2024-05-01 09:00:00"),
                describe(LocalFileManagement.getLocalFile(FileType.ALL)));
        // A single kind numbers its sections from 1 again.
        assertEquals(Arrays.asList("V.MP4 VIDEO 1 2024-05-02 10:00:00"),
                describe(LocalFileManagement.getLocalFile(FileType.VIDEO)));
        assertEquals(Arrays.asList("C.MP4 SHORTVIDEO 1 2024-05-01 09:00:00"),
                describe(LocalFileManagement.getLocalFile(FileType.SHORTVIDEO)));
        // No folder holds sounds, and no kind means no files: never null.
        assertTrue(LocalFileManagement.getLocalFile(FileType.AUDIO).isEmpty());
        assertTrue(LocalFileManagement.getLocalFile(null).isEmpty());
    }
}
