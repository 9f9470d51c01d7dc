// Stand-in for the dash camera (a device), on loopback: its memory card. Real files in a temp
// folder, laid out as the NTK side names them (CARDV/MOVIE, CARDV/EMR, CARDV/PHOTO); the AMBA
// side shows the same files in its own folders. Both sides list, serve and delete from here.
package standin.camera;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

final class Card {

    /** What a file is; each kind has its NTK folder and ATTR, and its AMBA folder. */
    enum Kind {
        VIDEO("MOVIE", "32", "NORMAL", ".MP4", new Color(0x2E7D32)),
        EVENT("EMR", "33", "EVENT", ".MP4", new Color(0xC62828)),
        PHOTO("PHOTO", "32", "PHOTO", ".JPG", new Color(0x1565C0));

        final String ntkFolder;
        final String attr;
        final String ambaFolder;
        final String ext;
        final Color color;

        Kind(String ntkFolder, String attr, String ambaFolder, String ext, Color color) {
            this.ntkFolder = ntkFolder;
            this.attr = attr;
            this.ambaFolder = ambaFolder;
            this.ext = ext;
            this.color = color;
        }
    }

    /** One file on the card. */
    static final class Item {
        final Kind kind;
        final File file;

        Item(Kind kind, File file) {
            this.kind = kind;
            this.file = file;
        }

        String name() {
            return file.getName();
        }

        long size() {
            return file.length();
        }

        Date time() {
            return new Date(file.lastModified());
        }

        /** Recorded length in seconds (videos), from the minute they span; photos 0. */
        int seconds() {
            return kind == Kind.PHOTO ? 0 : 60;
        }
    }

    private final File root;
    private int serial;

    /** A fresh card in a new temp folder, with a few videos, locked videos and photos. */
    Card() throws IOException {
        root = File.createTempFile("standin-card", "");
        if (!root.delete() || !root.mkdirs()) throw new IOException("no card folder " + root);
        for (Kind kind : Kind.values()) new File(root, "CARDV/" + kind.ntkFolder).mkdirs();
        Calendar cal = Calendar.getInstance();
        cal.set(2024, Calendar.JANUARY, 1, 12, 0, 0);
        Kind[] samples = {Kind.VIDEO, Kind.VIDEO, Kind.VIDEO, Kind.EVENT, Kind.EVENT, Kind.PHOTO, Kind.PHOTO};
        for (Kind kind : samples) {
            add(kind, cal.getTime());
            cal.add(Calendar.MINUTE, 3);
        }
    }

    File root() {
        return root;
    }

    synchronized List<Item> list() {
        List<Item> items = new ArrayList<>();
        for (Kind kind : Kind.values()) items.addAll(list(kind));
        return items;
    }

    synchronized List<Item> list(Kind kind) {
        List<Item> items = new ArrayList<>();
        File[] files = new File(root, "CARDV/" + kind.ntkFolder).listFiles();
        if (files == null) return items;
        Arrays.sort(files);
        for (File f : files) items.add(new Item(kind, f));
        return items;
    }

    synchronized Item find(Kind kind, String name) {
        for (Item item : list(kind)) {
            if (item.name().equals(name)) return item;
        }
        return null;
    }

    /**
     * A new file made at the camera's time: yyyy_MMdd_HHmmss_NNNA.ext, A being the main stream
     * (the only 'A' in the name; the AMBA app swaps it for B to get the second stream).
     */
    synchronized Item add(Kind kind, Date time) throws IOException {
        serial++;
        String name = new SimpleDateFormat("yyyy_MMdd_HHmmss", Locale.US).format(time)
                + String.format(Locale.US, "_%03dA", serial) + kind.ext;
        File f = new File(root, "CARDV/" + kind.ntkFolder + "/" + name);
        byte[] body = kind == Kind.PHOTO ? jpeg(640, 360, kind.color) : movie(serial);
        try (OutputStream out = new FileOutputStream(f)) {
            out.write(body);
        }
        f.setLastModified(time.getTime() / 1000 * 1000);
        return new Item(kind, f);
    }

    synchronized boolean delete(Item item) {
        return item != null && item.file.delete();
    }

    /** Empties the card (format, delete all). */
    synchronized void clear() {
        for (Item item : list()) item.file.delete();
    }

    /** Removes the temp folder. */
    synchronized void remove() {
        clear();
        for (Kind kind : Kind.values()) new File(root, "CARDV/" + kind.ntkFolder).delete();
        new File(root, "CARDV").delete();
        root.delete();
    }

    /** A small real JPEG: one colour with a lighter band, so kinds look apart. */
    static byte[] jpeg(int width, int height, Color color) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, width, height);
        g.setColor(color.brighter());
        g.fillRect(0, height * 2 / 3, width, height / 6);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "jpg", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** Thumbnail of a card file (4001, AMBA Thumb). */
    static byte[] thumbnail(Item item) {
        return jpeg(160, 90, item.kind.color);
    }

    /**
     * An MP4 of about 96 KB: an ftyp box, a moov box whose mvhd gives the clip's length (a player
     * reads it), then the rest as mdat.
     */
    private static byte[] movie(int seed) {
        byte[] body = new byte[96 * 1024 + seed];
        byte[] head = {0, 0, 0, 0x18, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 0, 1,
                'i', 's', 'o', 'm', 'a', 'v', 'c', '1'};
        System.arraycopy(head, 0, body, 0, head.length);
        for (int i = head.length; i < body.length; i++) body[i] = (byte) (i * 31 + seed);
        ByteBuffer.wrap(body, head.length, 68).putInt(36).put("moov".getBytes()).putInt(28)
                .put("mvhd".getBytes()).putInt(0).putInt(0).putInt(0).putInt(1000).putInt(60 * 1000)
                .putInt(body.length - head.length - 36).put("mdat".getBytes());
        return body;
    }
}
