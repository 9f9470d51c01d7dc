package net.draberix.avapis;

import android.net.Uri;

import com.tortetec.nvtkit.CameraCommands;
import com.tortetec.nvtkit.NVTKitModel;
import com.tortetec.util.FileItem;
import com.tortetec.util.ParseResult;

import java.io.IOException;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import net.draberix.avapis.bean.NTKFileBean;
import net.draberix.avapis.bean.NTKOption;
import net.draberix.avapis.bean.NTKSetBean;
import net.draberix.avapis.command.CommandNTKMrg;
import net.draberix.avapis.command.GlobalData;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Lazily created single instance that drives an NTK camera over HTTP: CommandNTKMrg builds each
 * URL, the camera kit sends it and parses the XML answer. Every call blocks, so call them off the
 * main thread; a boolean result is true when the camera answered Status 0.
 */
public class NTKAvApis {

    public static final int WIFI_APP_MODE_PHOTO = NVTKitModel.MODE_PHOTO;
    public static final int WIFI_APP_MODE_MOVIE = NVTKitModel.MODE_MOVIE;
    public static final int WIFI_APP_MODE_PLAYBACK = NVTKitModel.MODE_PLAYBACK;

    /**
     * Live view stream; get_liveView_FMT replaces it with the link the camera gives.
     */
    public static String movie_url = "rtsp://" + GlobalData.NTK_DEFAULTE_IP + "/xxx.mov";

    private static NTKAvApis instance;

    public static NTKAvApis getNTKAvApis() {
        if (instance == null) {
            synchronized (NTKAvApis.class) {
                if (instance == null) {
                    instance = new NTKAvApis();
                }
            }
        }
        return instance;
    }

    // Every URL goes to this host.
    public void setIP(String ip) {
        CommandNTKMrg.NTK_IP = ip;
    }

    // 固件版本 (3012), or null without an answer
    public String getVersion() {
        ParseResult result = send(CommandNTKMrg.setCommonCmd(CommandNTKMrg.WIFIAPP_CMD_VERSION));
        return result == null ? null : result.getString();
    }

    // Sets the camera's date from the phone's clock.
    public boolean setDate() {
        return isSuccess(send(CommandNTKMrg.setDate(new SimpleDateFormat("yyyy-MM-dd").format(new Date()))));
    }

    // Sets the camera's time from the phone's clock.
    public boolean setTime() {
        return isSuccess(send(CommandNTKMrg.setTime(new SimpleDateFormat("HH:mm:ss").format(new Date()))));
    }

    public boolean changeMode(int mode) {
        return isSuccess(send(CommandNTKMrg.setCommonCmd(CommandNTKMrg.WIFIAPP_CMD_MODECHANGE, mode)));
    }

    /**
     * Reads the live view link (2019) into movie_url, which keeps its value without an answer.
     */
    public String get_liveView_FMT() {
        String link = readTag(httpGet(CommandNTKMrg.setCommonCmd(CommandNTKMrg.WIFIAPP_CMD_MOVIE_GET_LIVEVIEW_FMT)), "MovieLiveViewLink");
        if (link != null) movie_url = link;
        return movie_url;
    }

    // Card state (3024): 0 removed, 1 inserted, 2 locked ...; -1 without an answer
    public int getSDCardStatus() {
        ParseResult result = send(CommandNTKMrg.setCommonCmd(CommandNTKMrg.WIFIAPP_CMD_GET_CARD_STATUS));
        if (result == null || result.getValue() == null) return -1;
        return Integer.parseInt(result.getValue().trim());
    }

    /**
     * Current settings (3014): cmd → index of the selected option ("2016" → "1" while recording).
     * Empty without an answer.
     */
    public HashMap<String, String> getAllSetStatus() {
        HashMap<String, String> status = new HashMap<>();
        ParseResult result = send(CommandNTKMrg.setCommonCmd(CommandNTKMrg.WIFIAPP_CMD_QUERY_CUR_STATUS));
        if (result != null && result.getDeviceStatusMap() != null) status.putAll(result.getDeviceStatusMap());
        return status;
    }

    /**
     * The camera's settings with their options (3031 str=all). The kit's menu parser drops each
     * item's Name, so the answer is read here; every option carries its setting's cmd. Empty
     * without an answer.
     */
    public List<NTKSetBean> getAllSet() {
        List<NTKSetBean> list = new ArrayList<>();
        String xml = httpGet(CommandNTKMrg.getAllSet());
        if (xml == null) return list;
        try {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(new StringReader(xml));
            NTKSetBean bean = null;
            NTKOption option = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) continue;
                String tag = parser.getName();
                if (tag.equals("Item")) {
                    bean = new NTKSetBean();
                    bean.options = new ArrayList<>();
                    list.add(bean);
                } else if (bean == null) {
                    continue;
                } else if (tag.equals("Name")) {
                    bean.name = parser.nextText();
                } else if (tag.equals("Cmd")) {
                    bean.cmd = parser.nextText();
                } else if (tag.equals("Option")) {
                    option = new NTKOption();
                    bean.options.add(option);
                } else if (tag.equals("Index") && option != null) {
                    option.index = parser.nextText();
                } else if (tag.equals("Id") && option != null) {
                    option.id = parser.nextText();
                }
            }
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }
        for (NTKSetBean bean : list) {
            for (NTKOption option : bean.options) option.cmd = Integer.parseInt(bean.cmd);
        }
        return list;
    }

    public boolean setCommonCmd(int cmd, int par) {
        return isSuccess(send(CommandNTKMrg.setCommonCmd(cmd, par)));
    }

    // 画中画 (3028): 0 front, 1 back, 2 front+back, 3 back+front
    public boolean setUpPipStyle(int style) {
        return isSuccess(send(CommandNTKMrg.setCommonCmd(CommandNTKMrg.WIFIAPP_CMD_SET_PIP_STYLE, style)));
    }

    // 录像中拍照 (2017)
    public boolean snapPhoto() {
        return isSuccess(send(CommandNTKMrg.setCommonCmd(CommandNTKMrg.WIFIAPP_CMD_MOVIE_REC_TRIGGER_RAWENC)));
    }

    // 拍照 (1001)
    public boolean takePhoto() {
        return isSuccess(send(CommandNTKMrg.setCommonCmd(CommandNTKMrg.WIFIAPP_CMD_CAPTURE)));
    }

    // Files on the card (3015); empty without an answer.
    public List<NTKFileBean> getFileList() {
        List<NTKFileBean> files = new ArrayList<>();
        ParseResult result = send(CommandNTKMrg.setCommonCmd(CommandNTKMrg.WIFIAPP_CMD_FILELIST));
        if (result == null || result.getFileItemList() == null) return files;
        for (FileItem item : result.getFileItemList()) {
            NTKFileBean file = new NTKFileBean();
            file.name = item.NAME;
            file.fpath = item.FPATH;
            file.size = item.SIZE;
            file.time = item.TIME;
            file.attr = item.ATTR;
            files.add(file);
        }
        return files;
    }

    // Deletes one file (4003) by its camera path (fpath), escaped: a URL can't hold its "\".
    public boolean deleteFile(String fpath) {
        return isSuccess(send(CommandNTKMrg.deleteFile(Uri.encode(fpath))));
    }

    // 格式化 (3010), par 1: the SD card
    public boolean formatTFCard() {
        return isSuccess(send(CommandNTKMrg.setCommonCmd(CommandNTKMrg.WIFIAPP_CMD_FORMAT, 1)));
    }

    // 恢复出厂设置 (3011)
    public boolean systemReset() {
        return isSuccess(send(CommandNTKMrg.setCommonCmd(CommandNTKMrg.WIFIAPP_CMD_SYSRESET)));
    }

    // CommandNTKMrg gives null while no IP is set.
    private static String httpGet(String url) {
        return url == null ? null : CameraCommands.httpGet(url);
    }

    private static ParseResult send(String url) {
        return CameraCommands.parseResponse(httpGet(url));
    }

    private static boolean isSuccess(ParseResult result) {
        return result != null && "0".equals(result.getStatus());
    }

    // Text of the first <tag> in xml, or null.
    private static String readTag(String xml, String tag) {
        if (xml == null) return null;
        try {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(new StringReader(xml));
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && parser.getName().equals(tag)) return parser.nextText();
            }
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
