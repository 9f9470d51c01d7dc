package net.draberix.avapis.bean;

/**
 * AMBA设备信息: the camera's msg 11 reply, read by Gson (field names are the JSON keys).
 */
public class DeviceInfoAB {

    private String model;
    private String app_type;
    private String fw_ver;
    private String video_folder;
    private String event_folder;
    private String photo_folder;

    public String getModel() {
        return model;
    }

    public String getApp_type() {
        return app_type;
    }

    public String getFw_ver() {
        return fw_ver;
    }

    public String getVideo_folder() {
        return video_folder;
    }

    public String getEvent_folder() {
        return event_folder;
    }

    public String getPhoto_folder() {
        return photo_folder;
    }
}
