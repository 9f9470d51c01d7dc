/*
 * One line of the ARP table as a result: IP, hardware address, device column, and whether it
 * answered a reachability probe. The fields are set once by the constructor and have no setters.
 */
package com.tortetec.util;

/**
 * One device known to the phone's network (a line of /proc/net/arp).
 */
public class ClientScanResult {

    private String ipAddr;
    private String hwAddr;
    private String device;
    private boolean isReachable;

    public ClientScanResult(String ipAddr, String hwAddr, String device, boolean isReachable) {
        this.ipAddr = ipAddr;
        this.hwAddr = hwAddr;
        this.device = device;
        this.isReachable = isReachable;
    }

    public String getIpAddr() {
        return ipAddr;
    }

    public String getHwAddr() {
        return hwAddr;
    }

    public String getDevice() {
        return device;
    }

    public boolean isReachable() {
        return isReachable;
    }
}
