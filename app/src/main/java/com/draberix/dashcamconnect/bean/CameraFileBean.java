/*
 * Turns camera file listings into beans that carry download, playback, thumbnail and delete
 * locations, plus a flag telling whether the file is already in the local folder. ambaFileParsing
 * cuts a JSON-like text listing apart by hand, while ntkFileParsing maps NTKFileBean entries that
 * are already parsed. Neither reads the receiving bean's fields, so any instance can do the
 * parsing. compare orders beans newest first by their dateTime text.
 */
package com.draberix.dashcamconnect.bean;

import android.text.TextUtils;

import cn.draberix.base.basemodel.utils.FileUtil;

import com.tortetec.util.Util;
import com.draberix.dashcamconnect.utils.AlbumFileUtils;
import com.draberix.dashcamconnect.utils.FileType;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.draberix.avapis.bean.NTKFileBean;

public class CameraFileBean implements Comparator<CameraFileBean>, Serializable {

    /**
     * Prefix for every URL built by ambaFileParsing; the folder arguments are appended to it as
     * given.
     */
    private static final String AMBA_URL = "http://" + net.draberix.avapis.command.GlobalData.AMBA_DEFAULTE_IP;
    /**
     * 下载地址
     */
    public String downLoadPath;

    /**
     * 存储地址
     */
    public String path;

    public String date;
    public String time;

    public String attr;

    /**
     * 文件名
     */
    public String name;

    /**
     * 文件大小
     */
    public String fileSize;

    /**
     * 拍摄时间
     */
    public String dateTime;

    /**
     * 实时回放地址
     */
    public String backPlayUrl;

    /**
     * 删除路径
     */
    public String deletePath;

    /**
     * 是否已下载
     */
    public boolean isExist;

    /**
     * 视频时长
     */
    public long section;

    /**
     * 文件类型
     */
    public FileType type;

    /**
     * 是否选中
     */
    public boolean isSelect;

    /**
     * 缩略图
     */
    public String thumbPath;

    @Override
    public int compare(CameraFileBean a, CameraFileBean b) {
        // Reverse string order, which is newest first when dateTime has a fixed-width, year-first
        // layout; a null dateTime on either bean throws NullPointerException.
        return b.dateTime.compareTo(a.dateTime);
    }

    public List<CameraFileBean> ambaFileParsing(String file, int fileType, String downloadFolder, String playFolder, String thumbFolder, String deleteFolder) {
        List<CameraFileBean> cameraFileBeans = new ArrayList<>();
        if (TextUtils.isEmpty(file)) {
            return cameraFileBeans;
        }
        // Null or empty input, or text without both '[' and '{', yields an empty list.
        if (file.contains("[") && file.contains("{")) {
            // Keeps everything after the first '[' up to and including the last ']', then splits
            // on commas so that each piece holds one {"name":"info"} pair.
            String substring = file.substring(file.indexOf("[") + 1, file.lastIndexOf("]") + 1);
            String[] split = substring.split(",");
            for (int i = 0; i < split.length; i++) {
//          NOR_20180403_143245.MP4":"10852960 | 2018-04-03 14:33:24"
                if (TextUtils.isEmpty(split[i]))
                    continue;
                // Only pieces that contain mp4, mov, png or jpg in any letter case become beans.
                if (split[i].toLowerCase().contains("mp4") || split[i].toLowerCase().contains("mov") || split[i].toLowerCase().contains("png") || split[i].toLowerCase().contains("jpg")) {
                    // Drops two characters at each end, turning {"F.MP4":"size | date time"} into
                    // F.MP4":"size | date time; on the last piece the ending is "}], so one quote
                    // survives, and the time cleanup below removes it.
                    String s = split[i].substring(2, split[i].length() - 2);
                    String[] split1 = s.split("\":\"");
                    String nameStr = split1[0];
                    CameraFileBean cameraFileBean = new CameraFileBean();
                    // The index comes from s, which starts with nameStr, so when the info text has
                    // no dot it is the name's extension dot; the name is cut one character before
                    // it and "T.JPG" is appended, so FA.MP4 gives FT.JPG.
                    String thumb = AMBA_URL + thumbFolder + nameStr.substring(0, s.lastIndexOf(".") - 1) + "T.JPG";
                    String infoStr = split1[1];
                    // The size is the text before the first space, and dateStr is the trimmed text
                    // after the last '|'; its two space-separated halves become date and time.
                    String sizeStr = infoStr.substring(0, infoStr.indexOf(" "));
                    String dateStr = infoStr.substring(infoStr.lastIndexOf("|") + 1, infoStr.length()).trim();
                    String date = dateStr.split(" ")[0];
                    String time = dateStr.split(" ")[1];
                    cameraFileBean.downLoadPath = AMBA_URL + downloadFolder + nameStr;
                    cameraFileBean.path = downloadFolder + nameStr;
                    cameraFileBean.name = nameStr;
                    cameraFileBean.fileSize = sizeStr;
                    cameraFileBean.dateTime = dateStr;
                    cameraFileBean.date = date;
                    cameraFileBean.time = time.replace("\"","");
                    cameraFileBean.thumbPath = thumb;
                    // Every 'A' in the name becomes 'B' for the playback URL, so F01A.MP4 gives
                    // F01B.MP4.
                    cameraFileBean.backPlayUrl = AMBA_URL + playFolder + nameStr.replace("A", "B");
                    cameraFileBean.deletePath = deleteFolder + nameStr;
                    // A fileType that matches none of the three constants leaves type null.
                    if (fileType == AlbumFileUtils.VIDEO_FILE) {
                        cameraFileBean.type = FileType.VIDEO;
                    } else if (fileType == AlbumFileUtils.VIDEO_LOCK_FILE) {
                        cameraFileBean.type = FileType.EVENT;
                    } else if (fileType == AlbumFileUtils.PIC_FILE) {
                        cameraFileBean.type = FileType.PIC;
                    }
                    // Checks the local folder for this type; for an unknown fileType the folder is
                    // "", so the name is resolved as a relative path.
                    cameraFileBean.isExist = new File(getFilePath(fileType), nameStr).exists();
                    cameraFileBeans.add(cameraFileBean);
                }
            }
        }
        return cameraFileBeans;
    }

    public List<CameraFileBean> ntkFileParsing(List<NTKFileBean> list) {
        List<CameraFileBean> cameraFileBeans = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            CameraFileBean cameraFileBean = new CameraFileBean();
            String path = list.get(i).fpath.replace("A:", "http://" + Util.getDeciceIP()).replace("\\", "/");
            String name = list.get(i).name;
            String fpath = list.get(i).fpath;
            String time = list.get(i).time;
            String size = list.get(i).size;
            // time must contain a space; without one, the [1] lookup throws
            // ArrayIndexOutOfBoundsException.
            String date = time.split(" ")[0];
            String hour = time.split(" ")[1];
            String attr = list.get(i).attr;

            cameraFileBean.downLoadPath = path;
            cameraFileBean.path = fpath;
            cameraFileBean.name = name;
            cameraFileBean.fileSize = size;
            cameraFileBean.dateTime = time;
            cameraFileBean.date = date;
            cameraFileBean.time = hour;
            cameraFileBean.backPlayUrl = path;
            cameraFileBean.deletePath = fpath;
            cameraFileBean.thumbPath = path;
            cameraFileBean.attr = attr;

            // A null name skips the local check and leaves isExist false.
            if (name != null) {
                String filePath = "";
                // Videos get the video folder for attr "32" and the locked one for "33". Other attr
                // values and other extensions are checked against an empty folder path.
                if (name.toLowerCase().contains("mp4") || name.toLowerCase().contains("mov")) {
                    if (attr.equals("32")) {
                        filePath = FileUtil.getVideoPath();
                    } else if (attr.equals("33")) {
                        filePath = FileUtil.getVideoLockPath();
                    }
                } else if (name.toLowerCase().contains("jpg") || name.toLowerCase().contains("png")) {
                    filePath = FileUtil.getPicPath();
                }
                cameraFileBean.isExist = FileUtil.fileExist(filePath, name);
            }
            cameraFileBeans.add(cameraFileBean);
        }
        return cameraFileBeans;
    }

    /**
     * Maps the three album constants to their local folders; any other value yields "".
     */
    private String getFilePath(int fileType) {
        String filePath = "";
        if (fileType == AlbumFileUtils.VIDEO_FILE) {
            filePath = FileUtil.getVideoPath();
        } else if (fileType == AlbumFileUtils.VIDEO_LOCK_FILE) {
            filePath = FileUtil.getVideoLockPath();
        } else if (fileType == AlbumFileUtils.PIC_FILE) {
            filePath = FileUtil.getPicPath();
        }
        return filePath;
    }
}
