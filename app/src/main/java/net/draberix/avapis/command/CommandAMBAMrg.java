package net.draberix.avapis.command;

import com.google.gson.JsonObject;

/**
 * AMBA管理类: builds the JSON messages AvApis sends to an AMBA camera. Every message but
 * startSession carries the session token the camera gave in its msg 257 reply.
 */
public class CommandAMBAMrg {

    // Session token; AvApis sets it from the 257 reply and clears it on the 258 reply.
    public static int mSessionId = 0;

    //开始会话: always with token 0
    public static String startSession() {
        JsonObject json = new JsonObject();
        json.addProperty("msg_id", 257);
        json.addProperty("token", 0);
        return json.toString();
    }

    //结束会话
    public static String stopSession() {
        return build(258, null, null);
    }

    public static String startRecord() {
        return build(513, null, null);
    }

    public static String stopRecord() {
        return build(514, null, null);
    }

    public static String takePhoto() {
        return build(769, null, null);
    }

    public static String getDevInfo() {
        return build(11, null, null);
    }

    // The reply's param is the camera's state: "vf", "record" or "No Card".
    public static String appStatus() {
        return build(1, "app_status", null);
    }

    // info is the link type ("TCP"), infoId the phone's address.
    public static String setClntInfo(String info, String infoId) {
        return build(261, info, infoId);
    }

    public static String getAllSettings() {
        return build(3, null, null);
    }

    public static String getSettingOptions(String key) {
        return build(9, null, key);
    }

    public static String setSetting(String key, String value) {
        return build(2, key, value);
    }

    public static String setWifiSettings(String data) {
        return build(1538, null, data);
    }

    public static String setWifiSettings(String key, String data) {
        return build(1538, key, data);
    }

    // drive is the card, e.g. "C:"
    public static String formatSD(String drive) {
        return build(4, null, drive);
    }

    public static String deleteFile(String path) {
        return build(1281, null, path);
    }

    // " -D -S" asks for each file's size and date with its name.
    public static String listDir(String folder) {
        return build(1282, null, folder + " -D -S");
    }

    private static String build(int msgId, String type, String param) {
        JsonObject json = new JsonObject();
        json.addProperty("msg_id", msgId);
        json.addProperty("token", mSessionId);
        if (type != null) json.addProperty("type", type);
        if (param != null) json.addProperty("param", param);
        return json.toString();
    }
}
