package net.draberix.avapis.bean;

/**
 * One file on an NTK camera's card (cmd 3015).
 */
public class NTKFileBean {
    public String name;
    // camera path, e.g. A:\CARDV\MOVIE\x.MP4
    public String fpath;
    public String size;
    // date and time, separated by a space
    public String time;
    // "32" normal, "33" locked
    public String attr;
}
