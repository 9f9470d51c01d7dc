// Stand-in for libvlc's Media (org.videolan.libvlc; libvlc is a video renderer whose native
// libraries do not load here and is not rebuilt): a source to play, a URL or a file path. It
// decodes nothing; when the source is an MP4 file (local or over HTTP) the player reads its
// length and picture size from the file's mvhd and tkhd boxes, and any other source (e.g. an
// RTSP live stream) plays as a stream of unknown length.
package org.videolan.libvlc;

import android.net.Uri;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class Media {

    public static class VideoTrack {
        public final int width;
        public final int height;
        public final int sarNum = 1;
        public final int sarDen = 1;
        public final int orientation = 0;

        VideoTrack(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    private final Uri uri;

    public Media(LibVLC libVLC, Uri uri) {
        this.uri = uri;
    }

    public Media(LibVLC libVLC, String path) {
        this.uri = Uri.fromFile(new File(path));
    }

    public Uri getUri() {
        return uri;
    }

    /** Options tune decoding and caching, which the stand-in does not do. */
    public void addOption(String option) {
    }

    /** The stand-in decodes nothing, in hardware or software. */
    public void setHWDecoderEnabled(boolean enabled, boolean force) {
    }

    public void release() {
    }

    /**
     * Reads {length in ms, width, height} of an MP4 source; zeros for a stream or any other
     * source. Blocks while it reads.
     */
    long[] probe() {
        long[] info = new long[3];
        String scheme = uri.getScheme();
        InputStream in = null;
        try {
            if (scheme == null || scheme.equals("file")) {
                in = new FileInputStream(uri.getPath());
            } else if (scheme.equals("http") || scheme.equals("https")) {
                in = new URL(uri.toString()).openStream();
            } else {
                return info;
            }
            readBoxes(new DataInputStream(new BufferedInputStream(in)), info);
        } catch (IOException e) {
            // Not readable, or the boxes end: what was read stands.
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return info;
    }

    private static void readBoxes(DataInputStream in, long[] info) throws IOException {
        while (info[0] == 0 || info[1] == 0) {
            long size = in.readInt() & 0xffffffffL;
            byte[] name = new byte[4];
            in.readFully(name);
            String type = new String(name, "US-ASCII");
            long used = 8;
            if (size == 1) {
                size = in.readLong();
                used = 16;
            }
            if (type.equals("moov") || type.equals("trak")) {
                continue; // the boxes inside follow
            }
            if (type.equals("mvhd")) {
                int version = in.readInt() >>> 24;
                skip(in, version == 1 ? 16 : 8); // creation and modification times
                long timescale = in.readInt() & 0xffffffffL;
                long duration = version == 1 ? in.readLong() : in.readInt() & 0xffffffffL;
                used += version == 1 ? 32 : 20;
                if (timescale > 0) {
                    info[0] = duration * 1000 / timescale;
                }
            } else if (type.equals("tkhd")) {
                int version = in.readInt() >>> 24;
                // times, track id, reserved, duration, reserved, layer, group, volume, matrix
                skip(in, (version == 1 ? 32 : 20) + 52);
                int width = in.readInt() >>> 16;
                int height = in.readInt() >>> 16;
                used += (version == 1 ? 32 : 20) + 64;
                if (width > 0 && info[1] == 0) {
                    info[1] = width;
                    info[2] = height;
                }
            }
            if (size == 0) {
                return; // the last box runs to the end
            }
            skip(in, size - used);
        }
    }

    private static void skip(DataInputStream in, long count) throws IOException {
        while (count > 0) {
            long skipped = in.skip(count);
            if (skipped <= 0) {
                if (in.read() < 0) {
                    throw new EOFException();
                }
                skipped = 1;
            }
            count -= skipped;
        }
    }
}
