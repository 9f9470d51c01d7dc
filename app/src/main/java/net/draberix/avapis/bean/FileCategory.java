package net.draberix.avapis.bean;

/**
 * 文件分类
 */
public class FileCategory {

    // The camera folder a file list is read from.
    public enum FILE_FOLDER {
        VIDEO_FOLDER,
        VIDEO_EVENT_FOLDER,
        PIC_FOLDER
    }
}
