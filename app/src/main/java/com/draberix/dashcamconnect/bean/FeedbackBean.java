/*
 * Plain holder of phone, app, Wi-Fi and error details gathered for a feedback report.
 */
package com.draberix.dashcamconnect.bean;

public class FeedbackBean {
    // 手机品牌
    public String phoneBrand;
    // 手机型号
    public String phoneModel;
    // 手机分辨率
    public String phoneScreen;
    // 手机系统版本
    public String phoneSystem;
    // 应用软件版本
    public String appVersion;
    // Wi-Fi名称
    public String wifiSSID;
    public String errorCode;
    // 错误信息
    public String errorInfo;
}
