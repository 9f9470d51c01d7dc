package com.tortetec.gps;

import java.util.HashMap;

/**
 * The camera's GPS log of one file (4007): "Status", "GPSFMT" and "gps_list" (an
 * ArrayList of NVTKitGPS, the first item a placeholder), or "status" "-1000" when the camera
 * did not answer. Serializable, so it can be saved and loaded.
 */
public class NVTKitGPSFile extends HashMap<String, Object> {

    private static final long serialVersionUID = 1L;
}
