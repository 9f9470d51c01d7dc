package net.draberix.avapis.bean;

import java.util.List;

/**
 * One NTK camera setting (cmd 3031): its name, command number and options.
 */
public class NTKSetBean {
    public String name;
    public String cmd;
    public List<NTKOption> options;
}
