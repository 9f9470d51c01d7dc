package com.draberix.dashcamconnect.data;

import com.draberix.dashcamconnect.bean.CameraFileBean;

import java.util.List;

/**
 * Holds the camera file list in memory for CamPlayerActivity, so the list does not have to travel
 * in the Intent. The album fills it before it starts the player.
 */
public class FileListDataUnit {

    private static List<CameraFileBean> cameraFileBean;

    public static void setCameraFileBean(List<CameraFileBean> list) {
        cameraFileBean = list;
    }

    public static List<CameraFileBean> getCameraFileBean() {
        return cameraFileBean;
    }
}
