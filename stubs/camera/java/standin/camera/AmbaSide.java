// Stand-in for the dash camera (a device), on loopback: its AMBA side. JSON messages over TCP 7878
// (requests are bare objects with no separator; replies and msg 7 notices are bare objects too)
// and an HTTP server on port 80 for the card files, in the folders the app builds from the
// camera's device info. Answers come from the camera's own state.
package standin.camera;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

final class AmbaSide {

    static final int JSON_PORT = 7878;
    static final int HTTP_PORT = 80;

    private static final int RVAL_OK = 0;
    private static final int RVAL_FAIL = -1;

    /** Card folders as msg 11 reports them; the app adds /M_video/, /S_video/, /M_photo/, /Thumb/. */
    private static final String SD = "/tmp/SD0/";

    /** Settings (msg 3) with their options (msg 9); the first listed value is the default. */
    private static final String[][] SETTINGS = {
            {"video_resolution", "1080P30", "1080P30", "720P60", "720P30"},
            {"clip_duration", "3MIN", "1MIN", "3MIN", "5MIN"},
            {"Exposure", "0", "+2.0", "+1.0", "0", "-1.0", "-2.0"},
            {"event_sensitivity", "MED", "OFF", "LOW", "MED", "HIGH"},
            {"parking_monitor", "Off", "On", "Off"},
            {"gps", "On", "On", "Off"},
            {"speed_unit", "KMH", "KMH", "MPH"},
            {"time_stamp", "On", "On", "Off"},
            {"micphone", "On", "On", "Off"},
            {"Language", "EN", "EN", "FR", "ES", "PO", "DE", "IT", "SC", "TC", "RU", "JP"},
            {"Auto_Power_Off", "OFF", "OFF", "1MIN", "3MIN"},
            {"Number_Plate", "B-12345"}, // free text, no options
            {"Keep_User_Settings", "On", "On", "Off"},
    };

    private final StandInCamera cam;
    private final String ip;
    private final Map<String, String> settings = new LinkedHashMap<>();
    private int lastToken;
    private String clientInfo = "";

    private volatile Sockets jsonSockets;
    private volatile Sockets httpSockets;

    AmbaSide(StandInCamera cam, String ip) {
        this.cam = cam;
        this.ip = ip;
        resetSettings();
    }

    // ---- services -------------------------------------------------------------------------

    void open(String kind) throws IOException {
        if (kind.equals("amba") && jsonSockets == null) {
            openJson();
        } else if (kind.equals("amba-http") && httpSockets == null) {
            Sockets group = new Sockets();
            new HttpLoop(ip, HTTP_PORT, this::handleHttp, group);
            httpSockets = group;
        }
    }

    void close(String kind) {
        if (kind.equals("amba") && jsonSockets != null) {
            jsonSockets.closeAll();
            jsonSockets = null;
        } else if (kind.equals("amba-http") && httpSockets != null) {
            httpSockets.closeAll();
            httpSockets = null;
        }
    }

    void stop() {
        close("amba");
        close("amba-http");
    }

    private void openJson() throws IOException {
        final Sockets group = new Sockets();
        final ServerSocket server = new ServerSocket();
        server.setReuseAddress(true);
        group.add(server);
        try {
            server.bind(new InetSocketAddress(InetAddress.getByName(ip), JSON_PORT));
        } catch (IOException e) {
            group.closeAll();
            throw e;
        }
        jsonSockets = group;
        group.start("standin-amba-json", () -> {
            while (!server.isClosed()) {
                try {
                    final Socket client = server.accept();
                    group.add(client);
                    group.start("standin-amba-client", () -> serve(client, group));
                } catch (IOException e) {
                    return;
                }
            }
        });
    }

    /** Reads bare JSON objects as they come (several in one read, or one over several reads). */
    private void serve(Socket client, Sockets group) {
        StringBuilder text = new StringBuilder();
        byte[] buf = new byte[4096];
        try {
            InputStream in = client.getInputStream();
            int n;
            while ((n = in.read(buf)) != -1) {
                text.append(new String(buf, 0, n, StandardCharsets.UTF_8));
                while (true) {
                    int start = text.indexOf("{");
                    if (start < 0) {
                        text.setLength(0);
                        break;
                    }
                    int end = Json.objectEnd(text, start);
                    if (end < 0) break;
                    String request = text.substring(start, end);
                    text.delete(0, end);
                    handle(client, request);
                }
            }
        } catch (IOException | RuntimeException e) {
            // the phone went away, or sent something that is no JSON object
        }
        group.close(client);
    }

    private void handle(Socket client, String request) {
        Map<String, Object> req = Json.fields(request);
        Object id = req.get("msg_id");
        if (!(id instanceof Long)) {
            send(client, "{\"rval\":" + RVAL_FAIL + "}");
            return;
        }
        int msgId = ((Long) id).intValue();
        String type = req.get("type") instanceof String ? (String) req.get("type") : null;
        String param = req.get("param") instanceof String ? (String) req.get("param") : null;
        switch (msgId) {
            case 257: {
                int token;
                synchronized (cam) {
                    token = ++lastToken;
                }
                send(client, "{\"rval\":0,\"msg_id\":257,\"param\":" + token + "}");
                break;
            }
            case 258:
                send(client, reply(258, RVAL_OK));
                break;
            case 11:
                send(client, "{\"rval\":0,\"msg_id\":11,\"model\":\"SA\",\"app_type\":\"Car\",\"fw_ver\":"
                        + Json.quote(StandInCamera.AMBA_FIRMWARE) + ",\"video_folder\":\"" + folder(Card.Kind.VIDEO)
                        + "\",\"event_folder\":\"" + folder(Card.Kind.EVENT) + "\",\"photo_folder\":\""
                        + folder(Card.Kind.PHOTO) + "\"}");
                break;
            case 261:
                synchronized (cam) {
                    clientInfo = type + " " + param;
                }
                send(client, reply(261, RVAL_OK));
                break;
            case 1:
                send(client, "{\"rval\":0,\"msg_id\":1,\"type\":\"app_status\",\"param\":\""
                        + (!cam.cardInserted() ? "No Card" : cam.isRecording() ? "record" : "vf") + "\"}");
                break;
            case 2:
                send(client, "{\"rval\":" + set(type, param) + ",\"msg_id\":2,\"type\":" + Json.quote(String.valueOf(type))
                        + ",\"param\":" + Json.quote(String.valueOf(param)) + "}");
                break;
            case 3:
                send(client, allSettings());
                break;
            case 9:
                send(client, options(param));
                break;
            case 4:
                cam.card().clear();
                send(client, reply(4, RVAL_OK));
                break;
            case 513:
            case 514: {
                // the reply first, then the msg 7 notices
                boolean changed = cam.setRecording(msgId == 513);
                send(client, reply(msgId, RVAL_OK));
                if (changed) cam.announceRecording(msgId == 513);
                break;
            }
            case 769: {
                Card.Item photo = cam.takePhoto();
                if (photo == null) {
                    send(client, reply(769, RVAL_FAIL));
                } else {
                    send(client, "{\"rval\":0,\"msg_id\":769,\"param\":" + Json.quote(cardPath(photo)) + "}");
                    cam.announceFile(true, photo);
                }
                break;
            }
            case 1281: {
                Card.Item item = fileAtCardPath(param);
                boolean deleted = cam.card().delete(item);
                send(client, reply(1281, deleted ? RVAL_OK : RVAL_FAIL));
                if (deleted) cam.announceFile(false, item);
                break;
            }
            case 1282:
                send(client, listing(param));
                break;
            case 1538:
                send(client, reply(1538, setWifi(type, param) ? RVAL_OK : RVAL_FAIL));
                break;
            case 1539:
                send(client, getWifi(type));
                break;
            default:
                send(client, reply(msgId, RVAL_FAIL));
        }
    }

    private static String reply(int msgId, int rval) {
        return "{\"rval\":" + rval + ",\"msg_id\":" + msgId + "}";
    }

    private static void send(Socket client, String json) {
        try {
            OutputStream out = client.getOutputStream();
            synchronized (out) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
                out.flush();
            }
        } catch (IOException e) {
            // the reader notices the closed socket
        }
    }

    /** msg 7 to every connected phone: {"msg_id":7,"type":type[,"param":param]}. */
    void pushNotice(String type, String param) {
        Sockets group = jsonSockets;
        if (group == null) return;
        String json = "{\"msg_id\":7,\"type\":" + Json.quote(type)
                + (param == null ? "" : ",\"param\":" + Json.quote(param)) + "}";
        for (Socket s : group.all(Socket.class)) send(s, json);
    }

    // ---- settings -------------------------------------------------------------------------

    String setting(String key) {
        synchronized (cam) {
            return settings.get(key);
        }
    }

    String clientInfo() {
        synchronized (cam) {
            return clientInfo;
        }
    }

    private void resetSettings() {
        settings.clear();
        for (String[] s : SETTINGS) settings.put(s[0], s[1]);
    }

    private static String[] optionsOf(String key) {
        for (String[] s : SETTINGS) {
            if (s[0].equals(key)) {
                String[] options = new String[s.length - 2];
                System.arraycopy(s, 2, options, 0, options.length);
                return options;
            }
        }
        return null;
    }

    /** msg 2: one setting, the clock, or default_setting; the rval. */
    private int set(String key, String value) {
        if (key == null || value == null) return RVAL_FAIL;
        if (key.equals("default_setting")) {
            synchronized (cam) {
                resetSettings();
            }
            return RVAL_OK;
        }
        if (key.equals("camera_clock")) {
            int space = value.indexOf(' ');
            if (space < 0) return RVAL_FAIL;
            return cam.setClockDate(value.substring(0, space)) && cam.setClockTime(value.substring(space + 1))
                    ? RVAL_OK : RVAL_FAIL;
        }
        String[] options = optionsOf(key);
        if (options == null) return RVAL_FAIL;
        String chosen = options.length == 0 && !value.isEmpty() ? value : null;
        for (String option : options) {
            if (option.equalsIgnoreCase(value)) chosen = option;
        }
        if (chosen == null) return RVAL_FAIL;
        synchronized (cam) {
            settings.put(key, chosen);
        }
        return RVAL_OK;
    }

    /** msg 3: "param":[{"key":"value"},...] */
    private String allSettings() {
        StringBuilder json = new StringBuilder("{\"rval\":0,\"msg_id\":3,\"param\":[");
        synchronized (cam) {
            boolean first = true;
            for (Map.Entry<String, String> e : settings.entrySet()) {
                if (!first) json.append(',');
                first = false;
                json.append('{').append(Json.quote(e.getKey())).append(':').append(Json.quote(e.getValue())).append('}');
            }
        }
        return json.append("]}").toString();
    }

    /** msg 9: the options of one setting. */
    private String options(String key) {
        String[] options = key == null ? null : optionsOf(key);
        if (options == null) return "{\"rval\":" + RVAL_FAIL + ",\"msg_id\":9,\"param\":" + Json.quote(String.valueOf(key)) + "}";
        StringBuilder json = new StringBuilder("{\"rval\":0,\"msg_id\":9,\"param\":" + Json.quote(key) + ",\"options\":[");
        for (int i = 0; i < options.length; i++) {
            if (i > 0) json.append(',');
            json.append(Json.quote(options[i]));
        }
        return json.append("],\"permission\":\"settable\"}").toString();
    }

    // ---- Wi-Fi (1538 set, 1539 get; keys AP_SSID and AP_PASSWD) ---------------------------

    private boolean setWifi(String key, String value) {
        if (value == null) return false;
        if (key == null) {
            // no type: the whole setting as KEY=VALUE lines
            boolean ok = true;
            for (String line : value.split("\n")) {
                int eq = line.indexOf('=');
                if (eq > 0) ok &= setWifi(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
            }
            return ok;
        }
        if (key.equals("AP_SSID")) return cam.setWifi(value, null);
        if (key.equals("AP_PASSWD")) return cam.setWifi(null, value);
        return false;
    }

    private String getWifi(String key) {
        String ssid = cam.wifiSsid();
        String password = cam.wifiPassword();
        if (key == null) {
            return "{\"rval\":0,\"msg_id\":1539,\"param\":" + Json.quote("AP_SSID=" + ssid + "\nAP_PASSWD=" + password) + "}";
        }
        String value = key.equals("AP_SSID") ? ssid : key.equals("AP_PASSWD") ? password : null;
        if (value == null) return reply(1539, RVAL_FAIL);
        return "{\"rval\":0,\"msg_id\":1539,\"type\":" + Json.quote(key) + ",\"param\":" + Json.quote(value) + "}";
    }

    // ---- files ----------------------------------------------------------------------------

    /** /tmp/SD0/NORMAL, /tmp/SD0/EVENT, /tmp/SD0/PHOTO */
    private static String folder(Card.Kind kind) {
        return SD + kind.ambaFolder;
    }

    private static String sub(Card.Kind kind) {
        return kind == Card.Kind.PHOTO ? "/M_photo/" : "/M_video/";
    }

    /** The path the camera lists, returns from a photo and deletes by: /tmp/SD0/NORMAL/M_video/x */
    static String cardPath(Card.Item item) {
        return folder(item.kind) + sub(item.kind) + item.name();
    }

    /** The kind whose folder a path names (/tmp/SD0/NORMAL/..., /SD0/EVENT/...), or null. */
    private static Card.Kind kindOf(String path) {
        for (String part : path.split("/")) {
            for (Card.Kind kind : Card.Kind.values()) {
                if (kind.ambaFolder.equals(part)) return kind;
            }
        }
        return null;
    }

    private Card.Item fileAtCardPath(String path) {
        if (path == null) return null;
        Card.Kind kind = kindOf(path);
        if (kind == null) return null;
        return cam.card().find(kind, path.substring(path.lastIndexOf('/') + 1));
    }

    /**
     * msg 1282: param is the folder (e.g. "/tmp/SD0/NORMAL/M_video/ -D -S"). One-key entries
     * "NAME":"SIZE bytes|YYYY-MM-DD hh:mm:ss", written without spaces, because the app cuts the
     * text at commas and strips two characters at each end of an entry.
     */
    private String listing(String param) {
        Card.Kind kind = param == null ? null : kindOf(param.trim().split(" ")[0]);
        if (kind == null) return reply(1282, RVAL_FAIL);
        SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        StringBuilder json = new StringBuilder("{\"rval\":0,\"msg_id\":1282,\"listing\":[");
        boolean first = true;
        for (Card.Item item : cam.card().list(kind)) {
            if (!first) json.append(',');
            first = false;
            json.append('{').append(Json.quote(item.name())).append(':')
                    .append(Json.quote(item.size() + " bytes|" + date.format(item.time()))).append('}');
        }
        return json.append("]}").toString();
    }

    /**
     * HTTP: /SD0/<folder>/M_video/<name> (download), /SD0/<folder>/S_video/<name with A→B> (the
     * second stream, same bytes here), /SD0/PHOTO/M_photo/<name or A→B>, and
     * /SD0/<folder>/Thumb/<name minus the stream letter>T.JPG.
     */
    private HttpLoop.Reply handleHttp(InetAddress client, String path, Map<String, String> query, String rawQuery) throws IOException {
        String[] parts = path.split("/");
        // "", "SD0", folder, sub, file
        if (parts.length != 5 || !parts[1].equals("SD0")) return HttpLoop.Reply.notFound();
        Card.Kind kind = kindOf(path);
        if (kind == null) return HttpLoop.Reply.notFound();
        String sub = parts[3];
        String file = parts[4];
        for (Card.Item item : cam.card().list(kind)) {
            String name = item.name();
            int dot = name.lastIndexOf('.');
            if (sub.equals("Thumb")) {
                if (file.equals(name.substring(0, dot - 1) + "T.JPG")) {
                    return HttpLoop.Reply.bytes("image/jpeg", Card.thumbnail(item));
                }
                continue;
            }
            boolean main = sub.equals(kind == Card.Kind.PHOTO ? "M_photo" : "M_video") && file.equals(name);
            boolean second = sub.equals(kind == Card.Kind.PHOTO ? "M_photo" : "S_video") && file.equals(name.replace("A", "B"));
            if (main || second) {
                return HttpLoop.Reply.bytes(kind == Card.Kind.PHOTO ? "image/jpeg" : "video/mp4",
                        Files.readAllBytes(item.file.toPath()));
            }
        }
        return HttpLoop.Reply.notFound();
    }
}
