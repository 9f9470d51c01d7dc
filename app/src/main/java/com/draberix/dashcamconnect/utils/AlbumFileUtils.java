/*
 * Builds the list of camera files already saved on the phone, one bean per file in a chosen album
 * folder. It also checks whether a named file is already in a local folder. Both methods map a
 * type code to one of FileUtil's folder paths.
 */
package com.draberix.dashcamconnect.utils;

import cn.draberix.base.basemodel.utils.FileUtil;

import com.draberix.dashcamconnect.bean.CameraFileBean;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AlbumFileUtils {

    //视频文件
    public final static int VIDEO_FILE=0;
    //视频锁文件
    public final static int VIDEO_LOCK_FILE=1;
    //图片文件
    public final static int PIC_FILE=2;
    //小视频
    public final static int SMALL_VIDEO=3;


    /**
     * folderType is one of the four int constants above, and each picks one local folder.
     */
    public static List<CameraFileBean> getAlbumFile(int folderType){
        List<CameraFileBean> cameraFileBeans=new ArrayList<>();
        File file=null;
        if(folderType==VIDEO_FILE)
        {
            file=new File(FileUtil.getVideoPath());
        }else
        if(folderType==VIDEO_LOCK_FILE)
        {
            file=new File(FileUtil.getVideoLockPath());
        }else
        if(folderType==PIC_FILE)
        {
            file=new File(FileUtil.getPicPath());
        }else
        if(folderType==SMALL_VIDEO)
        {
            file=new File(FileUtil.getSmallVideoPath());
        }

        // listFiles gives null if the folder does not exist or cannot be read. In that case, and
        // for an empty folder, an empty list is returned. The order of entries is not sorted.
        File[] files=file.listFiles();
        if(files==null||files.length==0)
        {
          return cameraFileBeans;
        }
        for(int i=0;i< files.length;i++)
        {
            Date mDate=new Date(files[i].lastModified());
            // Formats the last-modified time in the device's default time zone. Splitting on the
            // slash gives the date part "yyyy-MM-dd" and the time part "HH:mm:ss".
            String dateTime = new SimpleDateFormat("yyyy-MM-dd/HH:mm:ss")
                    .format(mDate);
            String fileDate=dateTime.split("/")[0];
            String fileTime=dateTime.split("/")[1];

            CameraFileBean cameraFileBean=new CameraFileBean();
            cameraFileBean.name=files[i].getName();
            cameraFileBean.path=files[i].getPath();
            cameraFileBean.dateTime=dateTime;
            cameraFileBean.date=fileDate;
            cameraFileBean.time=fileTime;
            // The size is stored as the string form of whatever number FileUtil.getFileSize
            // returns.
            cameraFileBean.fileSize=String.valueOf(FileUtil.getFileSize(files[i]));
            // The file is already on the device, so the thumbnail, download and playback fields
            // all point to the same local path.
            cameraFileBean.thumbPath=files[i].getPath();
            cameraFileBean.downLoadPath=files[i].getPath();
            cameraFileBean.backPlayUrl=files[i].getPath();
            cameraFileBeans.add(cameraFileBean);
        }

       return cameraFileBeans;
    }


    /**
     * Only VIDEO, EVENT and PIC are checked, and any other FileType gives false.
     */
    public static boolean checkFileExist(FileType fileType, String fileName){
        boolean isExist=false;
        if(fileType==FileType.VIDEO)
        {
            isExist= FileUtil.fileExist(FileUtil.getVideoPath(),fileName);
        }else
        if(fileType==FileType.EVENT)
        {
            isExist=FileUtil.fileExist(FileUtil.getVideoLockPath(),fileName);
        }else
        if(fileType==FileType.PIC)
        {
            isExist= FileUtil.fileExist(FileUtil.getPicPath(),fileName);
        }
        return isExist;
    }
}
