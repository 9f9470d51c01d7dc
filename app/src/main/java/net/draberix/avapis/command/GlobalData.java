package net.draberix.avapis.command;

/**
 * Camera addresses and the state shared by the connection flow.
 */
public class GlobalData {

    /**
     * The camera's own address on its Wi-Fi; the setting camera.amba.ip / camera.ntk.ip points it
     * elsewhere (for example at a loopback twin).
     */
    public static final String AMBA_DEFAULTE_IP = System.getProperty("camera.amba.ip", "192.168.42.1");
    public static final String NTK_DEFAULTE_IP = System.getProperty("camera.ntk.ip", "192.168.1.254");
    // AMBA JSON command port
    public static final int AMBA_PORT = 7878;
    public static final String AMBA_LIVE_RTSP = "rtsp://" + AMBA_DEFAULTE_IP + "/live";

    // Set from the gateway by ConnectionActivity and WiFiStateService.
    public static CamEnum CAM_CATEGORY;
    // NTK firmware version, read on connect.
    public static String NTK_CAM_VERSION;
}
