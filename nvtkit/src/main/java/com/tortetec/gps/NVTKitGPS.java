package com.tortetec.gps;

import java.io.Serializable;

/**
 * One second of the camera's GPS log (4007): a position, or valid=false for "invalid".
 */
public class NVTKitGPS implements Serializable {

    private static final long serialVersionUID = 1L;

    public final boolean valid;
    public final double latitude;
    public final double longitude;

    public NVTKitGPS(boolean valid, double latitude, double longitude) {
        this.valid = valid;
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
