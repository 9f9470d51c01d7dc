/*
 * One parsed camera answer, held in plain getter and setter pairs. Fields stay null until set, and
 * setters keep the reference they are given, so a caller that changes a list it got back also
 * changes the result.
 */
package com.tortetec.util;

import java.util.ArrayList;
import java.util.Map;

/**
 * One parsed camera answer. Only the parts the answer holds are set; the rest stay null.
 */
public class ParseResult {

    /**
     * The command the answer belongs to and its status text.
     */
    private String cmd;
    private String status;
    private String value;
    private String string;
    /**
     * Filled only for answers that list files or recordings.
     */
    private ArrayList<FileItem> fileItemList;
    private ArrayList<String> recIndexList;
    private ArrayList<String> recInfoList;
    /**
     * The network name and passphrase, for answers that report Wi-Fi settings.
     */
    private String SSID;
    private String PASSPHRASE;
    /**
     * A raw Map, so readers cast its keys and values themselves.
     */
    private Map deviceStatusMap;

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getString() {
        return string;
    }

    public void setString(String string) {
        this.string = string;
    }

    public ArrayList<FileItem> getFileItemList() {
        return fileItemList;
    }

    public void setFileItemList(ArrayList<FileItem> fileItemList) {
        this.fileItemList = fileItemList;
    }

    public ArrayList<String> getRecIndexList() {
        return recIndexList;
    }

    public void setRecIndexList(ArrayList<String> recIndexList) {
        this.recIndexList = recIndexList;
    }

    public ArrayList<String> getRecInfoList() {
        return recInfoList;
    }

    public void setRecInfoList(ArrayList<String> recInfoList) {
        this.recInfoList = recInfoList;
    }

    public String getSSID() {
        return SSID;
    }

    public void setSSID(String SSID) {
        this.SSID = SSID;
    }

    public String getPASSPHRASE() {
        return PASSPHRASE;
    }

    public void setPASSPHRASE(String PASSPHRASE) {
        this.PASSPHRASE = PASSPHRASE;
    }

    public Map getDeviceStatusMap() {
        return deviceStatusMap;
    }

    public void setDeviceStatusMap(Map deviceStatusMap) {
        this.deviceStatusMap = deviceStatusMap;
    }
}
