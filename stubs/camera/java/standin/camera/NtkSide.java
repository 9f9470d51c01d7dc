// Stand-in for the dash camera (a device), on loopback: its NTK side. HTTP commands
// /?custom=1&cmd=NNNN[&par=..|&str=..] with XML answers, card files at the http form of their
// FPATH, the notify socket on TCP 3333 and GPS datagrams on UDP 2222. Answers come from the
// camera's own state.
package standin.camera;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Serves the camera's commands by sending each HTTP request on by its path and cmd: a request with
 * no cmd returns the card file's bytes, /test.htm goes to testPage, the root goes to the command
 * switch, and any other path goes to fileCommand. Settings sit in an ordered map seeded from MENU
 * and PLAIN_SETTERS, and set stores a par only when it is an allowed option index. The settings,
 * mode, session flag, hotspot and heartbeat count are guarded by the cam monitor, which the test
 * getters also take. Each request makes its sender the GPS target, and 3020 notices queue on one
 * push thread, 150 ms apart.
 */
final class NtkSide {

    static final int HTTP_PORT = 80;
    static final int NOTIFY_PORT = 3333;
    static final int GPS_PORT = 2222;

    private static final String XML_HEAD = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n";
    private static final int STATUS_OK = 0;
    private static final int STATUS_FAIL = -1;
    private static final int STATUS_UNKNOWN_CMD = -256;
    /** Heartbeat answer while the app session is closed (3036 until 3035). */
    private static final int STATUS_SESSION_CLOSED = -22;

    /** One settings menu entry: its name, cmd and option ids (index i = option i). */
    private static final class MenuItem {
        final String name;
        final int cmd;
        final String[] options;
        final int initial;

        MenuItem(String name, int cmd, int initial, String... options) {
            this.name = name;
            this.cmd = cmd;
            this.initial = initial;
            this.options = options;
        }
    }

    /** On/off menus list OFF first, so par 1 is "ON" (what the kit's setters send for on). */
    private static final MenuItem[] MENU = {
            new MenuItem("PHOTO_SIZE", 1002, 0, "12M", "10M", "8M", "5M", "3M", "VGA"),
            new MenuItem("MOVIE_CYCLIC_REC", 2003, 2, "OFF", "1MIN", "3MIN", "5MIN", "10MIN"),
            new MenuItem("MOVIE_WDR", 2004, 1, "OFF", "ON"),
            new MenuItem("EV", 2005, 2, "+2.0", "+1.0", "0", "-1.0", "-2.0"),
            new MenuItem("MOVIE_MOTION_DET", 2006, 0, "OFF", "ON"),
            new MenuItem("MOVIE_AUDIO", 2007, 1, "OFF", "ON"),
            new MenuItem("MOVIE_DATEIMPRINT", 2008, 1, "OFF", "ON"),
            new MenuItem("GSENSOR", 2011, 2, "OFF", "LOW", "MED", "HIGH"),
            new MenuItem("WIFI_AUTO_RECORDING", 2012, 1, "OFF", "ON"),
            new MenuItem("AUTO_POWER_OFF", 3007, 0, "OFF", "1MIN", "3MIN"),
            new MenuItem("LANGUAGE", 3008, 0, "EN", "FR", "ES", "PO", "DE", "IT", "SC", "TC", "RU", "JP"),
            new MenuItem("TV_MODE", 3009, 0, "NTSC", "PAL"),
            new MenuItem("GMT", 3109, 12, gmtOptions()),
    };

    /** Movie sizes (3030, all of type 4); 2002 picks one by index. */
    private static final String[] REC_SIZES = {"1920x1080P30", "1280x720P60", "1280x720P30", "848x480P30"};

    /** Setters that only keep their par, with the value they start from. */
    private static final int[][] PLAIN_SETTERS = {
            {2002, 0},  // movie size (index into REC_SIZES)
            {2025, 8001}, // bit-rate control
            {3028, 2},  // PIP style
            {3033, 0},  // station mode
    };

    private final StandInCamera cam;
    private final String ip;
    private final Map<Integer, String> settings = new LinkedHashMap<>();
    private int mode = 1; // 0 photo, 1 movie, 2 playback
    private boolean sessionOpen = true;
    private int gpsInterval = 1; // seconds between GPS datagrams; 0 = none
    private String hotspotSsid = "";
    private String hotspotPassword = "";
    private int heartbeats;

    private volatile Sockets httpSockets;
    private volatile Sockets notifySockets;
    private volatile Sockets gpsSockets;
    private final ExecutorService pushes = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "standin-ntk-push");
        t.setDaemon(true);
        return t;
    });
    private volatile SocketAddress gpsPhone;

    NtkSide(StandInCamera cam, String ip) {
        this.cam = cam;
        this.ip = ip;
        resetSettings();
    }

    // ---- services -------------------------------------------------------------------------

    void open(String kind) throws IOException {
        if (kind.equals("ntk")) {
            if (httpSockets == null) {
                Sockets group = new Sockets();
                new HttpLoop(ip, HTTP_PORT, this::handle, group);
                httpSockets = group;
            }
        } else if (kind.equals("notify")) {
            if (notifySockets == null) openNotify();
        } else if (kind.equals("gps")) {
            if (gpsSockets == null) openGps();
        }
    }

    void close(String kind) {
        if (kind.equals("ntk") && httpSockets != null) {
            httpSockets.closeAll();
            httpSockets = null;
        } else if (kind.equals("notify") && notifySockets != null) {
            notifySockets.closeAll();
            notifySockets = null;
        } else if (kind.equals("gps") && gpsSockets != null) {
            gpsSockets.closeAll();
            gpsSockets = null;
            gpsPhone = null;
        }
    }

    void stop() {
        close("ntk");
        close("notify");
        close("gps");
        pushes.shutdownNow();
    }

    private void openNotify() throws IOException {
        final Sockets group = new Sockets();
        final ServerSocket server = new ServerSocket();
        server.setReuseAddress(true);
        group.add(server);
        try {
            server.bind(new InetSocketAddress(InetAddress.getByName(ip), NOTIFY_PORT));
        } catch (IOException e) {
            group.closeAll();
            throw e;
        }
        notifySockets = group;
        group.start("standin-ntk-notify", () -> {
            while (!server.isClosed()) {
                try {
                    final Socket client = server.accept();
                    group.add(client);
                    group.start("standin-ntk-notify-client", () -> readHeartbeats(client, group));
                } catch (IOException e) {
                    return;
                }
            }
        });
    }

    /** The phone writes "send SockectHB" now and then; the camera counts them. */
    private void readHeartbeats(Socket client, Sockets group) {
        byte[] buf = new byte[256];
        StringBuilder text = new StringBuilder();
        try {
            InputStream in = client.getInputStream();
            int n;
            while ((n = in.read(buf)) != -1) {
                text.append(new String(buf, 0, n, StandardCharsets.UTF_8));
                int at;
                while ((at = text.indexOf("SockectHB")) >= 0) {
                    synchronized (cam) {
                        heartbeats++;
                    }
                    text.delete(0, at + "SockectHB".length());
                }
            }
        } catch (IOException e) {
            // closed
        }
        group.close(client);
    }

    /**
     * Sends a 3020 notice to every phone on the notify socket. The kit parses each read as one
     * document, so notices go out one at a time with a pause between them.
     */
    void pushStatus(final int status) {
        final String xml = XML_HEAD + "<Function>\n<Cmd>3020</Cmd>\n<Status>" + status + "</Status>\n</Function>";
        if (pushes.isShutdown()) return; // stopped
        pushes.execute(() -> {
            Sockets group = notifySockets;
            if (group == null) return;
            for (Socket s : group.all(Socket.class)) {
                try {
                    OutputStream out = s.getOutputStream();
                    out.write(xml.getBytes(StandardCharsets.UTF_8));
                    out.flush();
                } catch (IOException e) {
                    group.close(s);
                }
            }
            try {
                Thread.sleep(150);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
    }

    /**
     * UDP 2222: the phone that has sent the camera a command gets "lati:..,longi:.." (or "invalid")
     * on its port 2222 every gpsInterval seconds. The camera holds no port 2222 of its own: on one
     * machine the phone's socket, bound to 2222 on every address, is the only one that can; so the
     * phone's hello reaches no camera here, and its first command stands for it.
     */
    private void openGps() throws IOException {
        final Sockets group = new Sockets();
        final DatagramSocket udp = new DatagramSocket(null);
        group.add(udp);
        try {
            udp.bind(new InetSocketAddress(InetAddress.getByName(ip), 0));
        } catch (IOException e) {
            group.closeAll();
            throw e;
        }
        gpsSockets = group;
        group.start("standin-ntk-gps-out", () -> {
            while (!udp.isClosed()) {
                int seconds;
                synchronized (cam) {
                    seconds = gpsInterval;
                }
                try {
                    Thread.sleep(seconds > 0 ? seconds * 1000L : 200L);
                } catch (InterruptedException e) {
                    return;
                }
                SocketAddress phone = gpsPhone;
                if (seconds > 0 && phone != null) send(udp, phone);
            }
        });
    }

    private void send(DatagramSocket udp, SocketAddress phone) {
        byte[] data = cam.gpsText().getBytes(StandardCharsets.UTF_8);
        try {
            udp.send(new DatagramPacket(data, data.length, phone));
        } catch (IOException e) {
            // the phone is gone; wait for its next command
        }
    }

    // ---- state for the tests --------------------------------------------------------------

    String setting(int cmd) {
        synchronized (cam) {
            return settings.get(cmd);
        }
    }

    int mode() {
        synchronized (cam) {
            return mode;
        }
    }

    String hotspot() {
        synchronized (cam) {
            return hotspotSsid + ":" + hotspotPassword;
        }
    }

    int heartbeats() {
        synchronized (cam) {
            return heartbeats;
        }
    }

    private void resetSettings() {
        settings.clear();
        for (MenuItem item : MENU) settings.put(item.cmd, String.valueOf(item.initial));
        for (int[] setter : PLAIN_SETTERS) settings.put(setter[0], String.valueOf(setter[1]));
    }

    // ---- HTTP -----------------------------------------------------------------------------

    private HttpLoop.Reply handle(InetAddress client, String path, Map<String, String> query, String rawQuery) throws IOException {
        // The phone that talks to the camera gets its GPS datagrams.
        gpsPhone = new InetSocketAddress(client, GPS_PORT);
        String cmdText = query.get("cmd");
        if (cmdText == null) {
            Card.Item item = fileAt(path);
            if (item == null) return HttpLoop.Reply.notFound();
            return HttpLoop.Reply.bytes(item.kind == Card.Kind.PHOTO ? "image/jpeg" : "video/mp4",
                    Files.readAllBytes(item.file.toPath()));
        }
        int cmd;
        try {
            cmd = Integer.parseInt(cmdText.trim());
        } catch (NumberFormatException e) {
            return HttpLoop.Reply.xml(function(0, STATUS_UNKNOWN_CMD, null, null));
        }
        if (path.equals("/test.htm")) return testPage(cmd, query);
        if (path.equals("/") || path.isEmpty()) return command(cmd, query, rawQuery);
        return fileCommand(cmd, path);
    }

    /** /test.htm: the kit's device check (3031 str=key → CHK) and its auto-test report (3034). */
    private HttpLoop.Reply testPage(int cmd, Map<String, String> query) {
        if (cmd == 3031 && query.containsKey("str") && !query.get("str").equals("all")) {
            // Any hex will do: the kit's device check refuses whatever comes back.
            byte[] chk = new byte[16];
            new SecureRandom().nextBytes(chk);
            StringBuilder hex = new StringBuilder();
            for (byte b : chk) hex.append(String.format("%02X", b));
            return HttpLoop.Reply.xml(XML_HEAD + "<LIST>\n<CHK>" + hex + "</CHK>\n</LIST>\n");
        }
        if (cmd == 3034) return HttpLoop.Reply.xml(function(cmd, STATUS_OK, null, null));
        return command(cmd, query, "");
    }

    /** Commands on a card file's URL: 4001 thumbnail, 4005 file info, 4007 its GPS track. */
    private HttpLoop.Reply fileCommand(int cmd, String path) {
        Card.Item item = fileAt(path);
        if (cmd == 4001) {
            return item == null ? HttpLoop.Reply.notFound() : HttpLoop.Reply.bytes("image/jpeg", Card.thumbnail(item));
        }
        if (item == null) return HttpLoop.Reply.xml(function(cmd, STATUS_FAIL, null, null));
        if (cmd == 4005) {
            String info = "size:" + item.size() + ",time:" + ntkTime(item) + ",length:" + item.seconds();
            return HttpLoop.Reply.xml(function(cmd, STATUS_OK, null, info));
        }
        if (cmd == 4007) {
            StringBuilder xml = new StringBuilder(XML_HEAD + "<Function>\n<Cmd>4007</Cmd>\n<Status>0</Status>\n"
                    + "<GPSFMT>1</GPSFMT>\n<LIST>\n");
            for (String second : cam.gpsTrack(Math.max(1, item.seconds()))) {
                xml.append("<SECOND>").append(second).append("</SECOND>\n");
            }
            return HttpLoop.Reply.xml(xml.append("</LIST>\n</Function>\n").toString());
        }
        return HttpLoop.Reply.xml(function(cmd, STATUS_UNKNOWN_CMD, null, null));
    }

    private HttpLoop.Reply command(int cmd, Map<String, String> query, String rawQuery) {
        String par = query.get("par");
        String str = query.get("str");
        switch (cmd) {
            case 1001: return takePhoto();
            case 1003: return value(cmd, freePictures());
            case 2001: {
                Integer on = parseInt(par);
                if (on == null || (on != 0 && on != 1)) return status(cmd, STATUS_FAIL);
                if (cam.setRecording(on == 1)) cam.announceRecording(on == 1);
                return status(cmd, STATUS_OK);
            }
            case 2009: return value(cmd, String.valueOf(freeBytes() / (1024 * 1024))); // ~1 MB a second
            case 2015: // live view off/on around a setting change; the stream itself is not served here
                return status(cmd, parseInt(par) == null ? STATUS_FAIL : STATUS_OK);
            case 2016: return value(cmd, String.valueOf(cam.recordedSeconds()));
            case 2017: { // while recording, a photo onto the card
                Card.Item photo = cam.isRecording() ? cam.takePhoto() : null;
                if (photo != null) cam.announceFile(true, photo);
                return status(cmd, STATUS_OK);
            }
            case 2018: return HttpLoop.Reply.bytes("image/jpeg", Card.jpeg(640, 360, Card.Kind.VIDEO.color));
            case 2019: return HttpLoop.Reply.xml(XML_HEAD + "<LIST>\n"
                    + "<MovieLiveViewLink>rtsp://" + ip + "/XXXX.MOV</MovieLiveViewLink>\n"
                    + "<PhotoLiveViewLink>http://" + ip + ":8192</PhotoLiveViewLink>\n</LIST>\n");
            case 2026: return HttpLoop.Reply.xml(function(cmd, STATUS_OK, null, par == null ? "0" : par));
            case 3001: {
                Integer m = parseInt(par);
                if (m == null || m < 0 || m > 2) return status(cmd, STATUS_FAIL);
                synchronized (cam) {
                    mode = m;
                }
                return status(cmd, STATUS_OK);
            }
            case 3002: return HttpLoop.Reply.xml(commandList());
            case 3003: return str != null && cam.setWifi(str, null) ? status(cmd, STATUS_OK) : status(cmd, STATUS_FAIL);
            case 3004: return str != null && cam.setWifi(null, str) ? status(cmd, STATUS_OK) : status(cmd, STATUS_FAIL);
            case 3005: return cam.setClockDate(str) ? status(cmd, STATUS_OK) : status(cmd, STATUS_FAIL);
            case 3006: return cam.setClockTime(str) ? status(cmd, STATUS_OK) : status(cmd, STATUS_FAIL);
            case 3010:
            case 4004:
                cam.card().clear();
                return status(cmd, STATUS_OK);
            case 3011:
                synchronized (cam) {
                    resetSettings();
                }
                return status(cmd, STATUS_OK);
            case 3012: return HttpLoop.Reply.xml(function(cmd, STATUS_OK, null, StandInCamera.NTK_FIRMWARE));
            case 3013: // firmware update: nothing was uploaded, so nothing changes
                return status(cmd, STATUS_OK);
            case 3014: return HttpLoop.Reply.xml(statusPairs());
            case 3015: return HttpLoop.Reply.xml(fileList());
            case 3016: {
                boolean open;
                synchronized (cam) {
                    open = sessionOpen;
                }
                return status(cmd, open ? STATUS_OK : STATUS_SESSION_CLOSED);
            }
            case 3017: return value(cmd, String.valueOf(freeBytes()));
            case 3018: // re-applies the Wi-Fi settings; the name and passphrase are kept as set
            case 3021: // settings are kept at once, so saving has nothing left to do
            case 3023: // forgets the last phone; nothing is kept about phones
                return status(cmd, STATUS_OK);
            case 3019: return value(cmd, "5"); // battery: full (powered from the car)
            case 3022: return value(cmd, String.valueOf(cam.ntkCapability()));
            case 3024: return value(cmd, cam.cardInserted() ? "1" : "0"); // 1 inserted, 0 removed
            case 3026: return HttpLoop.Reply.xml(function(cmd, STATUS_OK, null, "http://" + ip + "/FW.bin"));
            case 3028: {
                HttpLoop.Reply reply = set(cmd, par, 4);
                return reply != null ? reply : HttpLoop.Reply.xml(function(cmd, STATUS_OK, null, par.trim()));
            }
            case 3029: return HttpLoop.Reply.xml(XML_HEAD + "<LIST>\n<SSID>" + esc(cam.wifiSsid()) + "</SSID>\n"
                    + "<PASSPHRASE>" + esc(cam.wifiPassword()) + "</PASSPHRASE>\n</LIST>\n");
            case 3030: return HttpLoop.Reply.xml(recSizes());
            case 3031: return HttpLoop.Reply.xml(menu());
            case 3032: {
                // str = ssid:passphrase of the phone's hotspot, each %-encoded (so split before decoding)
                String raw = HttpLoop.parseRaw(rawQuery).get("str");
                int colon = raw == null ? -1 : raw.indexOf(':');
                if (colon < 0) return status(cmd, STATUS_FAIL);
                synchronized (cam) {
                    hotspotSsid = HttpLoop.decode(raw.substring(0, colon));
                    hotspotPassword = HttpLoop.decode(raw.substring(colon + 1));
                }
                return status(cmd, STATUS_OK);
            }
            case 3035:
            case 3036:
                synchronized (cam) {
                    sessionOpen = cmd == 3035;
                }
                return status(cmd, STATUS_OK);
            case 3037: return value(cmd, String.valueOf(mode()));
            case 3039: return gps(cmd, str);
            case 4003: {
                Card.Item item = fileAt(str);
                if (!cam.card().delete(item)) return status(cmd, STATUS_FAIL);
                cam.announceFile(false, item);
                return status(cmd, STATUS_OK);
            }
            default: {
                int options = optionCount(cmd);
                if (options == 0) return status(cmd, STATUS_UNKNOWN_CMD);
                HttpLoop.Reply reply = set(cmd, par, options);
                return reply != null ? reply : status(cmd, STATUS_OK);
            }
        }
    }

    /** Stores par for a setter when it is one of its options; null when done, else the failure. */
    private HttpLoop.Reply set(int cmd, String par, int options) {
        Integer index = parseInt(par);
        if (index == null || index < 0 || (options > 0 && index >= options)) return status(cmd, STATUS_FAIL);
        synchronized (cam) {
            settings.put(cmd, String.valueOf(index));
        }
        return null;
    }

    /** Number of options a setter takes; -1 for any value, 0 when cmd is no setter. */
    private static int optionCount(int cmd) {
        for (MenuItem item : MENU) {
            if (item.cmd == cmd) return item.options.length;
        }
        if (cmd == 2002) return REC_SIZES.length;
        for (int[] setter : PLAIN_SETTERS) {
            if (setter[0] == cmd) return -1;
        }
        return 0;
    }

    private HttpLoop.Reply takePhoto() {
        Card.Item photo = cam.takePhoto();
        if (photo == null) return status(1001, STATUS_FAIL);
        cam.announceFile(true, photo);
        return HttpLoop.Reply.xml(XML_HEAD + "<Function>\n<Cmd>1001</Cmd>\n<Status>0</Status>\n<File>\n"
                + "<NAME>" + photo.name() + "</NAME>\n<FPATH>" + fpath(photo) + "</FPATH>\n</File>\n"
                + "<FREEPICNUM>" + freePictures() + "</FREEPICNUM>\n</Function>\n");
    }

    /** 3039: str 0-0 asks for the position once; 1-i sets the datagram interval to i seconds. */
    private HttpLoop.Reply gps(int cmd, String str) {
        if ("0-0".equals(str)) return HttpLoop.Reply.xml(function(cmd, STATUS_OK, null, cam.gpsText()));
        if (str != null && str.startsWith("1-")) {
            Integer seconds = parseInt(str.substring(2));
            if (seconds == null || seconds < 0) return status(cmd, STATUS_FAIL);
            synchronized (cam) {
                gpsInterval = seconds;
            }
            return HttpLoop.Reply.xml(function(cmd, STATUS_OK, null, String.valueOf(seconds)));
        }
        return status(cmd, STATUS_FAIL);
    }

    private String commandList() {
        StringBuilder xml = new StringBuilder(XML_HEAD + "<LIST>\n");
        int[] cmds = {1001, 1002, 1003, 2001, 2002, 2003, 2004, 2005, 2006, 2007, 2008, 2009, 2011, 2012,
                2015, 2016, 2017, 2018, 2019, 2025, 2026, 3001, 3002, 3003, 3004, 3005, 3006, 3007, 3008,
                3009, 3010, 3011, 3012, 3013, 3014, 3015, 3016, 3017, 3018, 3019, 3021, 3022, 3023, 3024,
                3026, 3028, 3029, 3030, 3031, 3032, 3033, 3034, 3035, 3036, 3037, 3039, 3109, 4001, 4003,
                4004, 4005, 4007};
        for (int c : cmds) xml.append("<Cmd>").append(c).append("</Cmd>\n");
        return xml.append("</LIST>\n").toString();
    }

    /** 3014: one Function with a Cmd/Status pair per setting, then 2016 (1 while recording). */
    private String statusPairs() {
        StringBuilder xml = new StringBuilder(XML_HEAD + "<Function>\n");
        synchronized (cam) {
            for (Map.Entry<Integer, String> e : settings.entrySet()) {
                xml.append("<Cmd>").append(e.getKey()).append("</Cmd>\n<Status>").append(e.getValue()).append("</Status>\n");
            }
        }
        xml.append("<Cmd>2016</Cmd>\n<Status>").append(cam.isRecording() ? 1 : 0).append("</Status>\n");
        return xml.append("</Function>\n").toString();
    }

    private String fileList() {
        StringBuilder xml = new StringBuilder(XML_HEAD + "<LIST>\n");
        for (Card.Item item : cam.card().list()) {
            xml.append("<ALLFile><File>\n<NAME>").append(item.name()).append("</NAME>\n")
                    .append("<FPATH>").append(fpath(item)).append("</FPATH>\n")
                    .append("<SIZE>").append(item.size()).append("</SIZE>\n")
                    .append("<TIMECODE>").append(timeCode(item)).append("</TIMECODE>\n")
                    .append("<TIME>").append(ntkTime(item)).append("</TIME>\n")
                    .append("<ATTR>").append(item.kind.attr).append("</ATTR>\n</File>\n</ALLFile>\n");
        }
        return xml.append("</LIST>\n").toString();
    }

    private String recSizes() {
        StringBuilder xml = new StringBuilder(XML_HEAD + "<LIST>\n");
        for (int i = 0; i < REC_SIZES.length; i++) {
            xml.append("<Item>\n<Name>").append(REC_SIZES[i]).append("</Name>\n<Index>").append(i)
                    .append("</Index>\n<Type>4</Type>\n</Item>\n");
        }
        return xml.append("</LIST>\n").toString();
    }

    /** 3031: the settings menu. Each Item holds the only Cmd, because the kit pairs them by order. */
    private String menu() {
        StringBuilder xml = new StringBuilder(XML_HEAD + "<LIST>\n");
        for (MenuItem item : MENU) {
            xml.append("<Item>\n<Name>").append(item.name).append("</Name>\n<Cmd>").append(item.cmd)
                    .append("</Cmd>\n<MenuList>\n");
            for (int i = 0; i < item.options.length; i++) {
                xml.append("<Option>\n<Index>").append(i).append("</Index>\n<Id>").append(item.options[i])
                        .append("</Id>\n</Option>\n");
            }
            xml.append("</MenuList>\n</Item>\n");
        }
        return xml.append("</LIST>\n").toString();
    }

    // ---- files ----------------------------------------------------------------------------

    /** A:\CARDV\MOVIE\name */
    static String fpath(Card.Item item) {
        return "A:\\CARDV\\" + item.kind.ntkFolder + "\\" + item.name();
    }

    /**
     * The card file an FPATH, its http URL or its URL path names (A:\CARDV\MOVIE\x.MP4,
     * http://ip/CARDV/MOVIE/x.MP4, /CARDV/MOVIE/x.MP4), or null.
     */
    private Card.Item fileAt(String where) {
        if (where == null) return null;
        String path = where.replace('\\', '/');
        if (path.startsWith("A:")) path = path.substring(2);
        if (path.startsWith("http://")) {
            int slash = path.indexOf('/', "http://".length());
            path = slash < 0 ? "/" : path.substring(slash);
        }
        String[] parts = path.split("/");
        // "", "CARDV", folder, name
        if (parts.length != 4 || !parts[1].equalsIgnoreCase("CARDV")) return null;
        for (Card.Kind kind : Card.Kind.values()) {
            if (kind.ntkFolder.equalsIgnoreCase(parts[2])) return cam.card().find(kind, parts[3]);
        }
        return null;
    }

    private static String ntkTime(Card.Item item) {
        return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US).format(item.time());
    }

    /** The file time packed as FAT date and time (date in the high 16 bits). */
    private static long timeCode(Card.Item item) {
        Calendar c = Calendar.getInstance();
        c.setTime(item.time());
        long date = ((c.get(Calendar.YEAR) - 1980) << 9) | ((c.get(Calendar.MONTH) + 1) << 5) | c.get(Calendar.DAY_OF_MONTH);
        long time = (c.get(Calendar.HOUR_OF_DAY) << 11) | (c.get(Calendar.MINUTE) << 5) | (c.get(Calendar.SECOND) / 2);
        return (date << 16) | time;
    }

    private long freeBytes() {
        long used = 0;
        for (Card.Item item : cam.card().list()) used += item.size();
        return StandInCamera.CARD_BYTES - used;
    }

    private String freePictures() {
        return String.valueOf(freeBytes() / (200 * 1024));
    }

    // ---- XML ------------------------------------------------------------------------------

    private static HttpLoop.Reply status(int cmd, int status) {
        return HttpLoop.Reply.xml(function(cmd, status, null, null));
    }

    private static HttpLoop.Reply value(int cmd, String value) {
        return HttpLoop.Reply.xml(function(cmd, STATUS_OK, value, null));
    }

    static String function(int cmd, int status, String value, String string) {
        StringBuilder xml = new StringBuilder(XML_HEAD + "<Function>\n<Cmd>" + cmd + "</Cmd>\n<Status>" + status + "</Status>\n");
        if (value != null) xml.append("<Value>").append(esc(value)).append("</Value>\n");
        if (string != null) xml.append("<String>").append(esc(string)).append("</String>\n");
        return xml.append("</Function>\n").toString();
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static Integer parseInt(String s) {
        if (s == null) return null;
        try {
            return Integer.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String[] gmtOptions() {
        String[] options = new String[25];
        for (int i = 0; i < options.length; i++) {
            int h = i - 12;
            options[i] = "GMT" + (h < 0 ? "" : "+") + h;
        }
        return options;
    }
}
