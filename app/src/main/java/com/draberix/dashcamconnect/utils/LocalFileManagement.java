package com.draberix.dashcamconnect.utils;

import cn.draberix.base.basemodel.utils.FileUtil;

import com.draberix.dashcamconnect.bean.CameraFileBean;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The phone's album: the files in the local folders, one folder per FileType.
 */
public class LocalFileManagement {

    /**
     * Never null. ALL reads the video, locked-video, clip and photo folders; AUDIO (no folder) and
     * null give an empty list. Each entry carries its type, is sorted newest first, and gets the
     * section number of its date (1, 2, ... in that order), so each date's files are contiguous.
     */
    public static List<CameraFileBean> getLocalFile(FileType fileType) {
        List<CameraFileBean> list = new ArrayList<>();
        if (fileType == FileType.ALL || fileType == FileType.VIDEO) {
            addFolder(list, FileUtil.getVideoPath(), FileType.VIDEO);
        }
        if (fileType == FileType.ALL || fileType == FileType.EVENT) {
            addFolder(list, FileUtil.getVideoLockPath(), FileType.EVENT);
        }
        if (fileType == FileType.ALL || fileType == FileType.SHORTVIDEO) {
            addFolder(list, FileUtil.getSmallVideoPath(), FileType.SHORTVIDEO);
        }
        if (fileType == FileType.ALL || fileType == FileType.PIC) {
            addFolder(list, FileUtil.getPicPath(), FileType.PIC);
        }
        dataGroup(list);
        return list;
    }

    /**
     * Sorts newest first and numbers the dates 1, 2, ... in that order, for the grid's headers.
     */
    public static void dataGroup(List<CameraFileBean> list) {
        Collections.sort(list, new CameraFileBean());
        Map<String, Integer> sectionMap = new HashMap<>();
        for (CameraFileBean bean : list) {
            if (!sectionMap.containsKey(bean.date)) {
                sectionMap.put(bean.date, sectionMap.size() + 1);
            }
            bean.section = sectionMap.get(bean.date);
        }
    }

    /**
     * Adds the plain files of one folder, as AlbumFileUtils.getAlbumFile does, plus their type. A
     * missing folder adds nothing.
     */
    private static void addFolder(List<CameraFileBean> list, String folder, FileType type) {
        File[] files = new File(folder).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (!file.isFile()) {
                continue;
            }
            // Same "date/time" form as AlbumFileUtils, so dateTime sorts as text.
            String dateTime = new SimpleDateFormat("yyyy-MM-dd/HH:mm:ss")
                    .format(new Date(file.lastModified()));
            CameraFileBean bean = new CameraFileBean();
            bean.name = file.getName();
            bean.path = file.getPath();
            bean.dateTime = dateTime;
            bean.date = dateTime.split("/")[0];
            bean.time = dateTime.split("/")[1];
            bean.fileSize = String.valueOf(FileUtil.getFileSize(file));
            // A local file is its own thumbnail, download and playback source.
            bean.thumbPath = file.getPath();
            bean.downLoadPath = file.getPath();
            bean.backPlayUrl = file.getPath();
            bean.type = type;
            list.add(bean);
        }
    }
}
