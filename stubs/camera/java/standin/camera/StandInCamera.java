// Stand-in for the dash camera (a device), on loopback: one camera that answers in both of its
// kinds' protocols, each on its own loopback twin of the camera's address. NTK on
// camera.ntk.ip (default 127.0.1.254): HTTP 80 commands and files, TCP 3333 notify socket, UDP 2222
// GPS. AMBA on camera.amba.ip (default 127.0.42.1): TCP 7878 JSON messages, HTTP 80 files. Its
// state (card, recording, Wi-Fi, clock, settings) is its own and starts fresh with each start().
package standin.camera;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class StandInCamera {

    public static final String NTK_FIRMWARE = "STANDIN-NTK-1.0.0";
    public static final String AMBA_FIRMWARE = "STANDIN-AMBA-1.0.0";
    /** Notify socket (3020) statuses the camera pushes when recording starts and stops. */
    public static final int NOTICE_RECORD_STARTED = 1;
    public static final int NOTICE_RECORD_STOPPED = 2;
    /** The services refuse() and restore() take. */
    public static final List<String> KINDS =
            Collections.unmodifiableList(Arrays.asList("ntk", "notify", "gps", "amba", "amba-http"));

    static final long CARD_BYTES = 8L * 1024 * 1024 * 1024;

    private final String ntkIp;
    private final String ambaIp;
    private final Card card;
    private final NtkSide ntk;
    private final AmbaSide amba;
    private final long started = System.currentTimeMillis();

    // device state, guarded by this
    private boolean recording;
    private long recordStart;
    private Card.Item lastClip;
    private long clockOffset;
    private String ssid = "CARDV-STANDIN";
    private String password = "12345678";
    private boolean gpsFix = true;
    private boolean cardInserted = true;
    // 3022: bit 0 TV out, bit 1 G-sensor, bit 2 socket heartbeat
    private int ntkCapability = 7;

    private StandInCamera(String ntkIp, String ambaIp) throws IOException {
        this.ntkIp = ntkIp;
        this.ambaIp = ambaIp;
        card = new Card();
        ntk = new NtkSide(this, ntkIp);
        amba = new AmbaSide(this, ambaIp);
    }

    /** A fresh camera, listening on both loopback twins. */
    public static StandInCamera start() throws IOException {
        StandInCamera cam = new StandInCamera(System.getProperty("camera.ntk.ip", "127.0.1.254"),
                System.getProperty("camera.amba.ip", "127.0.42.1"));
        try {
            for (String kind : KINDS) cam.restore(kind);
        } catch (IOException | RuntimeException e) {
            cam.stop();
            throw e;
        }
        return cam;
    }

    /** Closes every socket and thread, and removes the card folder. */
    public void stop() {
        ntk.stop();
        amba.stop();
        card.remove();
    }

    public static void main(String[] args) throws Exception {
        final StandInCamera cam = start();
        Runtime.getRuntime().addShutdownHook(new Thread(cam::stop));
        System.out.println("Stand-in camera listening:");
        System.out.println("  NTK  " + cam.ntkIp + ": HTTP " + NtkSide.HTTP_PORT + " (/?custom=1&cmd=NNNN), notify TCP "
                + NtkSide.NOTIFY_PORT + ", GPS UDP " + NtkSide.GPS_PORT);
        System.out.println("  AMBA " + cam.ambaIp + ": JSON TCP " + AmbaSide.JSON_PORT + ", HTTP " + AmbaSide.HTTP_PORT + " (files)");
        System.out.println("  card " + cam.cardFolder() + ": " + cam.cardFiles());
        Thread.currentThread().join();
    }

    // ---- for tests: the camera's own state ----------------------------------------------

    public String ntkIp() {
        return ntkIp;
    }

    public String ambaIp() {
        return ambaIp;
    }

    /** NTK setting by cmd: the option index as text (as 3014 reports it), or null. */
    public String ntkSetting(int cmd) {
        return ntk.setting(cmd);
    }

    /** AMBA setting by key (as msg 3 reports it), or null. */
    public String ambaSetting(String key) {
        return amba.setting(key);
    }

    /** NTK mode (3001): 0 photo, 1 movie, 2 playback. */
    public int mode() {
        return ntk.mode();
    }

    public synchronized boolean isRecording() {
        return recording;
    }

    /** Names of the files on the card, videos, then locked videos, then photos. */
    public List<String> cardFiles() {
        List<String> names = new ArrayList<>();
        for (Card.Item item : card.list()) names.add(item.name());
        return names;
    }

    public File cardFolder() {
        return card.root();
    }

    public synchronized String wifiSsid() {
        return ssid;
    }

    public synchronized String wifiPassword() {
        return password;
    }

    /** The camera's clock, "yyyy-MM-dd HH:mm:ss" (set by 3005/3006 or AMBA camera_clock). */
    public String clock() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(now());
    }

    /** How many "send SockectHB" heartbeats the phone wrote on the notify socket. */
    public int ntkHeartbeats() {
        return ntk.heartbeats();
    }

    /** The phone's hotspot the NTK side was given by 3032, "ssid:passphrase". */
    public String ntkHotspot() {
        return ntk.hotspot();
    }

    /** What the AMBA phone said in msg 261, "type param" (e.g. "TCP 192.168.42.5"). */
    public String ambaClientInfo() {
        return amba.clientInfo();
    }

    // ---- for tests: make the camera do things ---------------------------------------------

    /** Pushes a 3020 notice with this status to the phones on the notify socket. */
    public void pushNtkStatus(int status) {
        ntk.pushStatus(status);
    }

    /** Pushes {"msg_id":7,"type":type[,"param":param]} to the AMBA phones. */
    public void pushAmbaNotice(String type, String param) {
        amba.pushNotice(type, param);
    }

    /** false: GPS has no fix, and every position (UDP, 3039, 4007) reads "invalid". */
    public synchronized void setGpsFix(boolean fix) {
        gpsFix = fix;
    }

    /** false: the card is out (NTK 3024 reads 0, AMBA app_status "No Card") and takes no photo. */
    public synchronized void setCardInserted(boolean inserted) {
        cardInserted = inserted;
    }

    synchronized boolean cardInserted() {
        return cardInserted;
    }

    /** The 3022 capability bits (bit 2 tells the kit to use the socket heartbeat). */
    public synchronized void setNtkCapability(int bits) {
        ntkCapability = bits;
    }

    /** Closes one service (see KINDS) and its connections: the phone sees a lost link. */
    public void refuse(String kind) {
        check(kind);
        ntk.close(kind);
        amba.close(kind);
    }

    /** Opens one service (see KINDS) again. */
    public void restore(String kind) throws IOException {
        check(kind);
        ntk.open(kind);
        amba.open(kind);
    }

    private static void check(String kind) {
        if (!KINDS.contains(kind)) throw new IllegalArgumentException("kind " + kind + " is none of " + KINDS);
    }

    // ---- device state shared by both sides ----------------------------------------------

    Card card() {
        return card;
    }

    synchronized int ntkCapability() {
        return ntkCapability;
    }

    /** Starts or stops recording; true when that changed it. Stopping writes the clip to the card. */
    boolean setRecording(boolean on) {
        Date start;
        synchronized (this) {
            if (recording == on) return false;
            recording = on;
            if (on) {
                recordStart = System.currentTimeMillis();
                return true;
            }
            start = new Date(recordStart + clockOffset);
        }
        try {
            Card.Item clip = card.add(Card.Kind.VIDEO, start);
            synchronized (this) {
                lastClip = clip;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return true;
    }

    /** Tells the phones of both sides that recording started or stopped (and of the new clip). */
    void announceRecording(boolean on) {
        ntk.pushStatus(on ? NOTICE_RECORD_STARTED : NOTICE_RECORD_STOPPED);
        amba.pushNotice("record_status", on ? "start record" : "stop record");
        Card.Item clip;
        synchronized (this) {
            clip = on ? null : lastClip;
        }
        if (clip != null) announceFile(true, clip);
    }

    /** AMBA phones hear of every file added to or removed from the card. */
    void announceFile(boolean added, Card.Item item) {
        amba.pushNotice(added ? "File_Added" : "File_Reovmed", AmbaSide.cardPath(item));
    }

    synchronized long recordedSeconds() {
        return recording ? (System.currentTimeMillis() - recordStart) / 1000 : 0;
    }

    /** A photo at the camera's time, or null when the card cannot take it. */
    Card.Item takePhoto() {
        if (!cardInserted()) return null;
        try {
            return card.add(Card.Kind.PHOTO, now());
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Either may be null (unchanged); an empty name is refused. */
    synchronized boolean setWifi(String newSsid, String newPassword) {
        if (newSsid != null && newSsid.isEmpty()) return false;
        if (newSsid != null) ssid = newSsid;
        if (newPassword != null) password = newPassword;
        return true;
    }

    synchronized Date now() {
        return new Date(System.currentTimeMillis() + clockOffset);
    }

    /** "2024-01-31", "2024-1-31" or "2024/01/31". */
    boolean setClockDate(String text) {
        int[] ymd = numbers(text, "[-/]");
        if (ymd == null || ymd[1] < 1 || ymd[1] > 12 || ymd[2] < 1 || ymd[2] > 31) return false;
        return setClock(Calendar.YEAR, ymd[0], Calendar.MONTH, ymd[1] - 1, Calendar.DAY_OF_MONTH, ymd[2]);
    }

    /** "12:00:00" or "12-0-0". */
    boolean setClockTime(String text) {
        int[] hms = numbers(text, "[-:]");
        if (hms == null || hms[0] > 23 || hms[1] > 59 || hms[2] > 59) return false;
        return setClock(Calendar.HOUR_OF_DAY, hms[0], Calendar.MINUTE, hms[1], Calendar.SECOND, hms[2]);
    }

    private synchronized boolean setClock(int f1, int v1, int f2, int v2, int f3, int v3) {
        Calendar cal = Calendar.getInstance();
        long real = System.currentTimeMillis();
        cal.setTimeInMillis(real + clockOffset);
        cal.set(f1, v1);
        cal.set(f2, v2);
        cal.set(f3, v3);
        clockOffset = cal.getTimeInMillis() - real;
        return true;
    }

    private static int[] numbers(String text, String separators) {
        if (text == null) return null;
        String[] parts = text.trim().split(separators);
        if (parts.length != 3) return null;
        int[] n = new int[3];
        try {
            for (int i = 0; i < 3; i++) n[i] = Integer.parseInt(parts[i].trim());
        } catch (NumberFormatException e) {
            return null;
        }
        for (int v : n) {
            if (v < 0) return null;
        }
        return n;
    }

    // ---- GPS: a car driving north-east from where the camera was started ---------------------

    private static final double START_LAT = 48.137154;
    private static final double START_LONG = 11.576124;

    /** The position now: "lati:<double>,longi:<double>", or "invalid" without a fix. */
    synchronized String gpsText() {
        if (!gpsFix) return "invalid";
        return position((System.currentTimeMillis() - started) / 1000.0);
    }

    /** One position a second for a recorded clip; the first two seconds have no fix yet. */
    synchronized List<String> gpsTrack(int seconds) {
        List<String> track = new ArrayList<>();
        for (int i = 0; i < seconds; i++) track.add(!gpsFix || i < 2 ? "invalid" : position(i));
        return track;
    }

    private static String position(double seconds) {
        return String.format(Locale.US, "lati:%.6f,longi:%.6f",
                START_LAT + 0.0001 * seconds, START_LONG + 0.00015 * seconds);
    }
}
