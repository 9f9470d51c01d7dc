package net.draberix.avapis.bean;

import java.io.Serializable;

/**
 * One option of an NTK camera setting: sending cmd with par=index picks it.
 */
public class NTKOption implements Serializable {
    public String id;
    public String index;
    public int cmd;
}
