package cn.draberix.base.basemodel.utils;

import android.content.Context;

import java.io.File;

import cn.draberix.base.basemodel.BaseApplication;

/**
 * The phone's local album folders, under the app's external files folder (its internal files
 * folder when there is no external storage): Video, VideoLock, Picture, SmallVideo and Download
 * (the staging folder for downloads). Each getter creates its folder when missing and returns it
 * without a trailing "/".
 */
public class FileUtil {

    public static String getVideoPath() {
        return dir("Video");
    }

    public static String getVideoLockPath() {
        return dir("VideoLock");
    }

    public static String getPicPath() {
        return dir("Picture");
    }

    public static String getSmallVideoPath() {
        return dir("SmallVideo");
    }

    public static String getDownLoadDir() {
        return dir("Download");
    }

    public static boolean deleteFile(String path) {
        return new File(path).delete();
    }

    /** Size in bytes. */
    public static long getFileSize(File file) {
        return file.length();
    }

    public static boolean fileExist(String dir, String name) {
        return new File(dir, name).exists();
    }

    private static String dir(String name) {
        Context context = BaseApplication.getAppContext();
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        File dir = new File(root, name);
        dir.mkdirs();
        return dir.getPath();
    }
}
