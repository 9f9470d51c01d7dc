package com.tortetec.nvtkit;

/**
 * One GPS fix of the camera (3039): valid with its position, or not valid.
 */
public class GpsData {

    public boolean valid;
    public double latitude;
    public double longitude;

    /**
     * No fix.
     */
    public GpsData() {
    }

    /**
     * Parses the camera's "lati:<latitude>,longi:<longitude>".
     */
    public GpsData(String gps) {
        String[] gpsInfo = gps.split(",");
        latitude = Double.parseDouble(gpsInfo[0].split(":")[1]);
        longitude = Double.parseDouble(gpsInfo[1].split(":")[1]);
        valid = true;
    }
}
