/*
 * Holds one DeviceInfoAB through a lazily created singleton and turns a FILE_FOLDER choice into
 * the device-side path used for listing, playback, thumbnails and download. Each path method reads
 * the stored device's model and, for two of the models, its app type. It picks a base folder
 * through getFileFolder and then appends a fixed subfolder. setDeviceInfoAB must run first; until
 * then every path method returns null. A model outside the five named ones yields an empty string.
 */
package net.draberix.avapis.bean;

import net.draberix.avapis.bean.FileCategory.FILE_FOLDER;

/**
 * 设备管理类
 */
public class DeviceInfoMrg {

    /**
     * Created on the first call to getDeviceInfoMrg and reused afterwards.
     */
    private static DeviceInfoMrg instance;
    /**
     * Static, so the device set through any reference is seen by every path method; it stays null
     * until setDeviceInfoAB is called.
     */
    private static DeviceInfoAB mDeviceInfoAB;
    private static final String MODEL_SA = "SA";
    private static final String MODEL_3H2H = "3H2H";
    private static final String MODEL_C003 = "C003";
    private static final String MODEL_NBDVR612 = "NBDVR612";
    private static final String MODEL_A12 = "A12";

    /**
     * Subfolders appended after the base folder: M_VIDEO for listing and download, S_VIDEO for
     * playback, M_PHOTO for non-video folders, and THUMB for thumbnails.
     */
    private static final String M_VIDEO = "/M_video/";
    private static final String S_VIDEO = "/S_video/";
    private static final String M_PHOTO = "/M_photo/";
    private static final String THUMB = "/Thumb/";
    
    
    /**
     * 获取设备信息管理实例
     * @return DeviceInfoMrg
     */
    public static DeviceInfoMrg getDeviceInfoMrg(){
        // Double-checked locking: the outer test skips the lock once the instance exists, and the
        // inner test stops two threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (DeviceInfoMrg.class) {
                if (instance == null) {
                    instance = new DeviceInfoMrg();
                }
            }
        }
        return instance;
    }

    /**
     * @param deviceInfo    设定参数
     */
    public void setDeviceInfoAB(DeviceInfoAB deviceInfo){
        // Replaces the device for all later path calls; passing null makes the path methods return
        // null again.
        mDeviceInfoAB = deviceInfo;
    }
    
    /**
     * @return DeviceInfoAB
     */
    public DeviceInfoAB getDeviceInfoAB(){
        // Returns null when no device has been set.
        if (mDeviceInfoAB == null) {
            return null;
        }
        return mDeviceInfoAB;
    }
    
    /**
     * 获取文件列表请求路径
     * @param fileFolder
     * @return String
     */
    public String getFileListPath(FILE_FOLDER fileFolder){
        
        // Checked first because getFileFolder and the model lookup both dereference the stored
        // device.
        if (mDeviceInfoAB == null) {
            return null;
        }
        
        // model must be non-null, since equals is called on it; the same holds for app_type below.
        String model = mDeviceInfoAB.getModel();
        String fileFolderStr = getFileFolder(fileFolder);
        String filePath = "";

        // For these three models the subfolder depends only on whether the folder is a video one:
        // VIDEO_FOLDER with base /A gives /A/M_video/, while PIC_FOLDER gives the photo base plus
        // /M_photo/.
        if (model.equals(MODEL_SA)
                || model.equals(MODEL_3H2H)
                || model.equals(MODEL_C003)) {
            if (fileFolder == FILE_FOLDER.VIDEO_FOLDER
                    || fileFolder == FILE_FOLDER.VIDEO_EVENT_FOLDER) {
                filePath = fileFolderStr + M_VIDEO;
            }else{
                filePath = fileFolderStr + M_PHOTO;
            }
            
        }else if(model.equals(MODEL_NBDVR612) || model.equals(MODEL_A12)){
            // For these two models the app type decides: Car and CBD get the video subfolder
            // whatever the folder kind, and any other type just gets a trailing slash.
            String app_type = mDeviceInfoAB.getApp_type();
            
            if (app_type.equals("Car") || app_type.equals("CBD")) {
                //Car DV
                filePath = fileFolderStr + M_VIDEO;
            }else if(app_type.equals("DV")){
               filePath = fileFolderStr + "/";
            }else{
                filePath = fileFolderStr + "/";
            }
        }
        
        // Unlike the other three path methods, the list path keeps any /tmp segment.
        return filePath;
    }
    
    /**
     * 获取文件回放请求路径
     * @param fileFolder
     * @return String
     */
    public String getFileBackPlayPath(FILE_FOLDER fileFolder){
        if (mDeviceInfoAB == null) {
            return null;
        }
        
        String model = mDeviceInfoAB.getModel();
        String fileFolderStr = getFileFolder(fileFolder);
        String filePath = "";

        if (model.equals(MODEL_SA)
                || model.equals(MODEL_3H2H)
                || model.equals(MODEL_C003)) {
            if (fileFolder == FILE_FOLDER.VIDEO_FOLDER
                    || fileFolder == FILE_FOLDER.VIDEO_EVENT_FOLDER) {
                // Playback uses the S_video subfolder where listing and download use M_video.
                filePath = fileFolderStr + S_VIDEO;
            }else{
                filePath = fileFolderStr + M_PHOTO;
            }
            
        }else if(model.equals(MODEL_NBDVR612) || model.equals(MODEL_A12)){
            String app_type = mDeviceInfoAB.getApp_type();
            
            if (app_type.equals("Car") || app_type.equals("CBD")) {
                //Car DV
                filePath = fileFolderStr + S_VIDEO;
            }else if(app_type.equals("DV")){
               filePath = fileFolderStr + "/";
            }else{
                filePath = fileFolderStr + "/";
            }
        }
        
        // replace removes every /tmp occurrence, not only a leading one: a base of /tmp/SD with
        // the video folder gives /tmp/SD/S_video/ and then /SD/S_video/.
        return filePath.replace("/tmp", "");
    }
    
    /**
     * 获取预览图路径
     * @param fileFolder
     * @return String
     */
    public String getFileThumbPath(FILE_FOLDER fileFolder){
        if (mDeviceInfoAB == null) {
            return null;
        }
        
        String model = mDeviceInfoAB.getModel();
        String fileFolderStr = getFileFolder(fileFolder);
        String filePath = "";

        if (model.equals(MODEL_SA)
                || model.equals(MODEL_3H2H)
                || model.equals(MODEL_C003)) {
            // Thumbnails ignore folder kind for these models, so photo and video folders both map
            // to their base plus /Thumb/.
            filePath = fileFolderStr + THUMB;
            
        }else if(model.equals(MODEL_NBDVR612) || model.equals(MODEL_A12)){
            String app_type = mDeviceInfoAB.getApp_type();
            
            if (app_type.equals("Car") || app_type.equals("CBD")) {
                //Car DV
                filePath = fileFolderStr + THUMB;
            }else if(app_type.equals("DV")){
               // DV gets an empty path here, while every other app type falls through to the base
               // plus /Thumb/.
               filePath = "";
            }else{
                filePath = fileFolderStr + THUMB;
            }
        }
        
        return filePath.replace("/tmp", "");
    }
    
    /**
     * 获取下载路径
     * @param fileFolder
     * @return String
     */
    public String getFileDownLoadPath(FILE_FOLDER fileFolder){
        if (mDeviceInfoAB == null) {
            return null;
        }
        
        String model = mDeviceInfoAB.getModel();
        String fileFolderStr = getFileFolder(fileFolder);
        String filePath = "";

        // Builds the same path as getFileListPath, then strips /tmp at the end.
        if (model.equals(MODEL_SA)
                || model.equals(MODEL_3H2H)
                || model.equals(MODEL_C003)) {
            if (fileFolder == FILE_FOLDER.VIDEO_FOLDER
                    || fileFolder == FILE_FOLDER.VIDEO_EVENT_FOLDER) {
                filePath = fileFolderStr + M_VIDEO;
            }else{
                filePath = fileFolderStr + M_PHOTO;
            }
            
        }else if(model.equals(MODEL_NBDVR612) || model.equals(MODEL_A12)){
            String app_type = mDeviceInfoAB.getApp_type();
            
            if (app_type.equals("Car") || app_type.equals("CBD")) {
                //Car DV
                filePath = fileFolderStr + M_VIDEO;
            }else if(app_type.equals("DV")){
               filePath = fileFolderStr + "/";
            }else{
                filePath = fileFolderStr + "/";
            }
        }
        
        return filePath.replace("/tmp", "");
    }
    
    /**
     * 获取文件路径
     * @param theFolder
     * @return String
     */
    private String getFileFolder(FILE_FOLDER theFolder){
        // Only reached after the caller's null check on the stored device. Any folder value other
        // than the three named ones, null included, falls back to the video folder.
        if (theFolder == FILE_FOLDER.VIDEO_FOLDER) {
            return mDeviceInfoAB.getVideo_folder();
        }else if(theFolder == FILE_FOLDER.VIDEO_EVENT_FOLDER){
            return mDeviceInfoAB.getEvent_folder();
        }else if(theFolder == FILE_FOLDER.PIC_FOLDER){
            return mDeviceInfoAB.getPhoto_folder();
        }else{
            return mDeviceInfoAB.getVideo_folder();
        }
    }
}
