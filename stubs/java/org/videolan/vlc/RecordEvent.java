// Stand-in for the org.videolan.vlc wrapper's RecordEvent (the app's video view library, served by
// no registry; its recorder is native): a snapshot or a clip of what a MediaPlayer plays. Over
// the libvlc stand-in there is no picture, so it writes placeholders where it is told: a small
// grey PNG for a snapshot, and for a clip a small MP4 header (ftyp, moov/mvhd) that holds the
// clip's length.
package org.videolan.vlc;

import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class RecordEvent {

    private File recordFile;
    private long recordStart;

    /**
     * Writes a snapshot PNG at path, width x height, or the picture's size when they are 0.
     */
    public boolean takeSnapshot(MediaPlayer mediaPlayer, String path, int width, int height) {
        Media.VideoTrack track = mediaPlayer == null ? null : mediaPlayer.getCurrentVideoTrack();
        if (track == null) {
            return false;
        }
        if (width <= 0 || height <= 0) {
            width = track.width > 0 ? track.width : 160;
            height = track.height > 0 ? track.height : 90;
        }
        try {
            writePng(new File(path), width, height);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Starts a clip at dir/fileName.
     */
    public boolean startRecord(MediaPlayer mediaPlayer, String dir, String fileName) {
        if (mediaPlayer == null) {
            return false;
        }
        recordFile = new File(dir, fileName);
        recordStart = System.currentTimeMillis();
        try {
            writeMp4(recordFile, 0);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            recordFile = null;
            return false;
        }
    }

    /**
     * Ends the clip; false when none was started.
     */
    public boolean stopRecord(MediaPlayer mediaPlayer) {
        if (recordFile == null) {
            return false;
        }
        File file = recordFile;
        recordFile = null;
        try {
            writeMp4(file, System.currentTimeMillis() - recordStart);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private static void writePng(File file, int width, int height) throws IOException {
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        DeflaterOutputStream deflater = new DeflaterOutputStream(pixels);
        byte[] row = new byte[1 + width * 3]; // filter 0, then RGB
        Arrays.fill(row, 1, row.length, (byte) 0x80);
        for (int y = 0; y < height; y++) {
            deflater.write(row);
        }
        deflater.close();
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream ihdr = new DataOutputStream(header);
        ihdr.writeInt(width);
        ihdr.writeInt(height);
        ihdr.write(new byte[]{8, 2, 0, 0, 0}); // 8 bits, RGB, deflate, no filter, no interlace
        DataOutputStream out = new DataOutputStream(new FileOutputStream(file));
        try {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            writeChunk(out, "IHDR", header.toByteArray());
            writeChunk(out, "IDAT", pixels.toByteArray());
            writeChunk(out, "IEND", new byte[0]);
        } finally {
            out.close();
        }
    }

    private static void writeChunk(DataOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes("US-ASCII"));
        crc.update(data);
        out.writeInt(data.length);
        out.writeBytes(type);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }

    private static void writeMp4(File file, long lengthMs) throws IOException {
        DataOutputStream out = new DataOutputStream(new FileOutputStream(file));
        try {
            out.writeInt(20);
            out.writeBytes("ftypisom");
            out.writeInt(0x200);
            out.writeBytes("isom");
            out.writeInt(8 + 108);
            out.writeBytes("moov");
            out.writeInt(108);
            out.writeBytes("mvhd");
            out.writeInt(0); // version 0, no flags
            out.writeInt(0); // creation time
            out.writeInt(0); // modification time
            out.writeInt(1000); // time scale: ms
            out.writeInt((int) lengthMs);
            out.writeInt(0x00010000); // rate 1.0
            out.writeShort(0x0100); // volume 1.0
            out.write(new byte[10]);
            int[] matrix = {0x00010000, 0, 0, 0, 0x00010000, 0, 0, 0, 0x40000000};
            for (int value : matrix) {
                out.writeInt(value);
            }
            out.write(new byte[24]);
            out.writeInt(2); // next track id
        } finally {
            out.close();
        }
    }
}
