/*
 * Plain data for one settings row, filled through public fields or one of three constructors;
 * nothing here checks the values.
 */
package com.draberix.dashcamconnect.bean;

import java.util.List;

import net.draberix.avapis.bean.NTKOption;

public class SetBean {

    /**
     * 命令
     */
    public String cmd;

    /**
     * 标题
     */
    public String title;

    /**
     * 查询条件
     */
    public String key;

    /**
     * 选中状态的值
     */
    public String value;

    /**
     * 是否拥有布局
     */
    public boolean head;

    /**
     * 选项集合
     */
    public List<NTKOption> options;

    /**
     * 媒体时长
     */
    public long section;

    public SetBean() {
    }

    /**
     * Leaves cmd and options null and section 0.
     */
    public SetBean(String title, String key, String value, boolean head) {
        this.title = title;
        this.key = key;
        this.value = value;
        this.head = head;
    }

    /**
     * Sets every field except section, which stays 0.
     */
    public SetBean(String cmd, String title, String key, String value, boolean head, List<NTKOption> options) {
        this.cmd = cmd;
        this.title = title;
        this.key = key;
        this.value = value;
        this.head = head;
        this.options = options;
    }
}
