/*
 * Static facade over a Wi-Fi camera: device commands pass straight through to CameraCommands,
 * access-point calls go to WifiAPUtil, and video calls drive one shared VideoEngine held in
 * mVlcEngine. Constructing an instance stores the Context, registers this object with WifiAPUtil
 * for WPS callbacks, checks the native VLC libraries and blocks until a StatusRefreshTask thread
 * finishes, so it has to happen before any video call. The first live-view or photo call creates
 * the engine and starts player setup on a background thread; later calls reuse the existing player
 * and only switch the stream. Event listening uses either the socket heartbeat or the notify
 * socket, picked by isHeartbeatAble.
 */
package com.tortetec.nvtkit;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.wifi.WifiConfiguration;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.tortetec.gps.NVTKitGPSFile;
import com.tortetec.util.FinishScanListener;
import com.tortetec.util.ParseResult;
import com.tortetec.util.SocketHBModel;
import com.tortetec.util.Util;
import com.tortetec.util.WifiAPUtil;
import com.tortetec.util.WifiListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.Map;
import java.util.TreeMap;

/**
 * NVTKit Model 類別。
 */
public class NVTKitModel implements WifiListener {

    static String TAG = "NVTKitModel";
    /**
     * Single engine shared by all video calls. While it is null, the next live-view or photo call
     * creates it and starts setup on a new thread; videoPlayForFile replaces it every time, and
     * releaseNVTKitModel sets it back to null.
     */
    private static VideoEngine mVlcEngine;

    /**
     * Returned unchanged by getVersion.
     */
    private static String sdk_version = "1.6.3";
    public static final int MODE_PHOTO = 0;
    public static final int MODE_MOVIE = 1;
    public static final int MODE_PLAYBACK = 2;
    /**
     * Possible values of state, read through getInitState; the photo methods only start playback
     * when state is INIT_SUCCESS or INIT_FAIL_CONNECTION_FAIL.
     */
    public static final int INIT_SUCCESS = 0;
    public static final int INIT_FAIL_CONNECTION_FAIL = 1;
    public static final int INIT_FAIL_BAD_COMMAND = 2;
    public static final int INIT_FAIL_UNKNOWN_DEVICE = 3;
    static boolean isTvFormat = false;
    static boolean isSupGsensor = false;
    /**
     * 判斷 wifi camera 是否可以使用心跳機制
     */
    public static boolean isHeartbeatAble = false;
    /**
     * Returned by devAPPSessionFuncEnabled; it is a different flag from isHeartbeatAble, which
     * drives the listener setup.
     */
    static boolean isSocketHeartbeatAble = false;
    public static boolean isMacHotSpotAble = true;
    public static boolean isRecAble = true;
    /**
     * Set only by the constructor; hasVlcLibraries and onWpsCallback read it, so an instance must be
     * created before either runs.
     */
    static Context mContext;
    /**
     * Handler saved by setWifiEventListener; resetWifiEventListener and startSocketHB reuse it, so
     * before the first setWifiEventListener call they pass null.
     */
    private static Handler eventHandler;
    private static SurfaceView surfaceView;
    private static TextureView textureView;

    public static void setAndroidWindowChroma(String chroma){
        Log.e(TAG, "no setAndroidWindowChroma");
    }

    private static boolean isValid = true;
        //need  or not
    private static boolean isVlcAvailable = true;

    public static boolean isHeartbeat = true;



   /**
    * The initial value 1 equals INIT_FAIL_CONNECTION_FAIL, which still lets the photo methods
    * start playback; getInitState returns the value as it stands.
    */
   static int state = 1;
   /**
    * Returns true only when both libc++_shared.so and libvlcjni.so exist in the app's native
    * library directory; if either file is missing, it returns false.
    */
   private boolean hasVlcLibraries() {
        String path = mContext.getApplicationInfo().nativeLibraryDir;
        Log.e("Files", "Path: " + path );
        File f = new File(path + "/libc++_shared.so");
        File f1 = new File(path + "/libvlcjni.so");
        if (f.exists() && f1.exists()){
           return true;
       }else {
            return false;
       }
   }
    public static int getInitState(){
        return state;
    }
    /**
     * videoTakeSnapshotToBitmap(), 取得 textureView 目前畫面圖片。
     *
     * @return 有 textureView 時回覆 bitmap, 否則回覆 null
     */
    public static Bitmap videoTakeSnapshotToBitmap(){
        // textureView is non-null only after a texture-based live-view or photo call; the
        // surface-based calls set it to null, so after them this returns null.
        if (textureView != null) {
            return textureView.getBitmap();
        } else {
            return null;
        }
    }

    /**
     * <b>將 VLC 影像播放，並且指定在 FrameLayout view 下呈現。
     * <br><br>執行本 API 後，會去開啟 Wifi Camera 之 Liveview 後進行 VLC 物件建立與播放。
     * <br>
     * <b>Example:
     * <br> videoPlayForLiveView()
     *
     * @param CurContext   Activity 目前 Viewgroup container 物件
     * @param Layout       Layout 於 XML 佈局中透過 frameLayout 做 android view group 建立後給予物件
     * @param handler      Application 建立到此 Handleer 處理包含 Expection 外的其他資訊訊息捕獲
     * @param surfaceFront surfaceFront 是從透過Android Studio處理Layout圖層後將螢幕建立一個圖層並直接代入即可
     */


    public static void videoPlayForLiveView(Context CurContext, FrameLayout Layout, Handler handler, SurfaceView surfaceFront, View.OnLayoutChangeListener listener) {
        // Returns before touching surfaceView or textureView, whereas the texture overload records
        // its view before the availability check.
        if (! isVlcAvailable){
            return;
        }
        textureView = null;
        surfaceView = surfaceFront;
        // On the first call the engine is built here, but the player is created in
        // LiveViewSurfaceTask on a new thread, so this method returns before playback starts.
        if (mVlcEngine == null) {
            mVlcEngine = new VideoEngine(CurContext);
            Runnable r = new LiveViewSurfaceTask(Layout, handler, surfaceView, listener);
            new Thread(r).start();
        } else {
            // Later calls reuse the shared player: the getMediaPlayer result is discarded,
            // refreshStream runs, and createPlayer runs on this thread with Util.movie_url and
            // true, where the photo path passes Util.photo_url and false.
            VideoEngine.getMediaPlayer();
            VideoEngine.refreshStream();
            VideoEngine.createPlayer(Util.movie_url, Layout, true, handler, surfaceView, null, listener);


        }

    }

    public static void videoPlayForLiveView(Context CurContext, FrameLayout Layout, Handler handler, TextureView textureView_temp, View.OnLayoutChangeListener listener) {
        // The view is recorded before the availability check, so videoTakeSnapshotToBitmap, which
        // has no such check, can still read it when the VLC libraries are missing.
        textureView = textureView_temp;
        surfaceView = null;
        if (! isVlcAvailable){
            return;
        }
        if (mVlcEngine == null) {
            mVlcEngine = new VideoEngine(CurContext);
            Runnable r = new LiveViewTextureTask(Layout, handler, textureView, listener);
            new Thread(r).start();
        } else {
            VideoEngine.getMediaPlayer();
            VideoEngine.refreshStream();
            VideoEngine.createPlayer(Util.movie_url, Layout, true, handler, null, textureView, listener);


        }

    }

    public static void videoPlayForPhotoCapture(Context CurContext, FrameLayout Layout, Handler handler, SurfaceView surfaceFront, View.OnLayoutChangeListener listener) {


        if (! isVlcAvailable){
            return;
        }

        textureView = null;
        surfaceView = surfaceFront;
        // Playback starts only when state is INIT_SUCCESS or INIT_FAIL_CONNECTION_FAIL; for
        // INIT_FAIL_BAD_COMMAND or INIT_FAIL_UNKNOWN_DEVICE the call only records the view.
        if (state == INIT_SUCCESS||state ==INIT_FAIL_CONNECTION_FAIL){

            if (mVlcEngine == null) {
                mVlcEngine = new VideoEngine(CurContext);
                Runnable r = new VlcSurfacePhotoTask(Layout, handler, surfaceView, listener);
                new Thread(r).start();
            } else {
                /* Creating media player */
                if (VideoEngine.getMediaPlayer() != null) {
                    // getMediaPlayer is static, since it is also called through the class name, so
                    // calling it through mVlcEngine stops the shared player before createPlayer
                    // switches it to Util.photo_url.
                    mVlcEngine.getMediaPlayer().stop();

                }
                VideoEngine.createPlayer(Util.photo_url, Layout, false, handler, surfaceView, null, listener);


            }
        }
    }

    public static void videoPlayForPhotoCapture(Context CurContext, FrameLayout Layout, Handler handler, TextureView textureView_temp, View.OnLayoutChangeListener listener) {
        if (! isVlcAvailable){
            return;
        }

        textureView = textureView_temp;
        surfaceView = null;

        if (state == INIT_SUCCESS||state ==INIT_FAIL_CONNECTION_FAIL){

            if (mVlcEngine == null) {
                mVlcEngine = new VideoEngine(CurContext);
                Runnable r = new VlcTexturePhotoTask(Layout, handler, textureView, listener);
                new Thread(r).start();
            } else {
                /* Creating media player */
                if (VideoEngine.getMediaPlayer() != null) {
                    mVlcEngine.getMediaPlayer().stop();

                }
                VideoEngine.createPlayer(Util.photo_url, Layout, false, handler, null, textureView, listener);


            }
        }
    }

    public static void videoPlayForFile(String url, Context CurContext, FrameLayout Layout, Handler handler, SurfaceView surfaceFront, View.OnLayoutChangeListener listener) {

        if (! isVlcAvailable){
            return;
        }

        // Unlike the live-view and photo paths, this always builds a new engine and creates the
        // player on the calling thread, replacing any earlier engine; surfaceView and textureView
        // keep their values.
        mVlcEngine = new VideoEngine(CurContext);
        VideoEngine.createPlayer(url, Layout, false, handler, surfaceFront, null, listener);

    }

    public static void videoPlayForFile(String url, Context CurContext, FrameLayout Layout, Handler handler, TextureView textureView_temp, View.OnLayoutChangeListener listener) {
        if (! isVlcAvailable){
            return;
        }        mVlcEngine = new VideoEngine(CurContext);
        VideoEngine.createPlayer(url, Layout, false, handler, null, textureView_temp, listener);

    }

    /*********** Stop ************/
    public static void videoStop() {

        if (! isVlcAvailable){
            return;
        }

        if (mVlcEngine != null) {
            // Besides stopping the player, this marks the engine not ready, which videoStopPlay
            // does not do; with no engine it does nothing.
            mVlcEngine.getMediaPlayer().stop();
            mVlcEngine.ready = false;
        }

    }

    public static void releaseNVTKitModel(){
        if (! isVlcAvailable || mVlcEngine == null){
            return;
        }
        // Without an engine from a prior play call there is nothing to release. Afterwards
        // mVlcEngine is null, so the next live-view or photo call takes the first-call path and
        // starts a new background task.
        mVlcEngine.releasePlayer();
        mVlcEngine = null;
    }



    public static float videoQryCurtime() {

        if (! isVlcAvailable){
            return -1;
        }

        // -1 comes back both when VLC is unavailable and when no engine exists; otherwise the
        // player's time in milliseconds is widened to float.
        float curtime = -1;
        if (mVlcEngine != null) {
            curtime = mVlcEngine.getMediaPlayer().getTime();
        }
        return curtime;

    }

    /*****position 是ms 不是秒*****/
    public static void videoSetPosition(long position) {

        if (! isVlcAvailable){
            return;
        }
        // For example, 90000 seeks to 1 minute 30 seconds.
        mVlcEngine.getMediaPlayer().setTime(position);

    }

    public static void videoSetSpeed(int speed) {
        if (! isVlcAvailable){
            return;
        }
        // The int widens to the float rate, so only whole rates such as 1 or 2 can be requested.
        mVlcEngine.getMediaPlayer().setRate(speed);

    }

    public static float videoQryLenth() {
        // As with videoQryCurtime, -1 means either no VLC libraries or no engine yet.
        float length = -1;

        if (! isVlcAvailable){
            return -1;
        }

        if (mVlcEngine != null) {
            length = mVlcEngine.getMediaPlayer().getLength();
        }

        return length;


    }

    public static boolean videoQryisPlaying() {

        if (! isVlcAvailable){
            return false;
        }
        return mVlcEngine.getMediaPlayer().isPlaying();
    }

    /**
     * <b> isVideoEngineNull(), 取得目前播放器是否不存在。
     *
     * @return 播放器不存在回覆 true, 否則回覆 false
     */
    public static boolean isVideoEngineNull() {

        // Returns false when VLC is unavailable, so a false result does not by itself mean that a
        // player exists.
        if (! isVlcAvailable){
            return false;
        }

        if(VideoEngine.getMediaPlayer() == null){
            return true;
        }
        return false;
    }



    public static void videoPause() {

        if (! isVlcAvailable){
            return;
        }


        mVlcEngine.getMediaPlayer().pause();
    }

    public static void videoResumePlay() {

        if (! isVlcAvailable){
            return;
        }
        if (VideoEngine.getMediaPlayer() != null) {
            mVlcEngine.getMediaPlayer().play();
        }
    }

    public static void videoStopPlay() {

        if (! isVlcAvailable){
            return;
        }

        if (VideoEngine.getMediaPlayer() != null) {
            mVlcEngine.getMediaPlayer().stop();
        }
    }



    /*
     * @params:mode ->1.MODE_PHOTO,2.MODE_MOVIE or 3.MODE_PLAYBACK
     * @example:changeMode(MODE_MOVIE)
     *
     */
    public static String changeMode(int mode) {
        // mode is MODE_PHOTO (0), MODE_MOVIE (1) or MODE_PLAYBACK (2), and it is passed to
        // CameraCommands unchanged.
        return CameraCommands.changeMode(mode);
    }

    public static Map takePhoto() {
        return CameraCommands.takePhoto();
    }

    public static InputStream takePicOnrecord() {
        return CameraCommands.getRawEncJpgStream();
    }

    public static String movie_rec_trigger_rawenc() {
        return CameraCommands.triggerRawEncode();
    }

    public static String recordStart() {
        // recordStart and recordStop send the same record command, with "1" and "0".
        return CameraCommands.setMovieRecord("1");
    }

    public static String recordStop() {
        return CameraCommands.setMovieRecord("0");
    }

    public static ParseResult qryDeviceRecSizeList() {
        return CameraCommands.getRecSizeList();
    }

    public static Map qryDeviceStatus() {
        return CameraCommands.getCurrentStatusMap();
    }

    public static String qryBatteryStatus() {
        return CameraCommands.getBatteryStatus();
    }

    public static String qryMaxRecSec() {
        return CameraCommands.getMaxRecordTime();
    }

    public static String qryMaxPhotoNum() {
        return CameraCommands.getFreePicNum();
    }

    public static String setMovieEV(String mode) {
        return CameraCommands.setMovieEV(mode);
    }

    public static ParseResult getFileList() {
        return CameraCommands.getFileList();
    }

    public static String delFileFromUrl(String url) {
        return CameraCommands.deleteFile(url);
    }

    public static String delAllDeviceFile() {
        return CameraCommands.deleteAllFiles();
    }

    public static Map qrySSID() {
        return CameraCommands.getWifiConfig();
    }

    public static String netSetSSID(String name) {
        return CameraCommands.setSsid(name);
    }

    public static String netSetPassword(String name) {

        return CameraCommands.setPassphrase(name);
    }

    public static String setMovieMotionDet(boolean on) {
        String result;
        // Both branches pass the flag unchanged, so the result equals
        // CameraCommands.setMovieMotionDet(on).
        if (on) {
            result = CameraCommands.setMovieMotionDet(true);
        } else {
            result = CameraCommands.setMovieMotionDet(false);
        }
        return result;
    }

    public static String setMovieAudio(boolean on) {
        return CameraCommands.setMovieAudio(on);
    }

    public static String setMovieDTOSD(boolean on) {
        return CameraCommands.setMovieDateImprint(on);
    }

    public static String setMovieWDR(boolean on) {
        return CameraCommands.setMovieWDR(on);

    }

    public static String setPowerOffTime(String sec) {
        return CameraCommands.setPowerOffTime(sec);
    }

    public static String setMovieCyclicRec(String cyc) {
        return CameraCommands.setMovieCyclicRec(cyc);
    }

    public static String setMovieRecordSize(String size) {
        return CameraCommands.setMovieRecordSize(size);
    }

    public static String setPhotoSize(String size) {
        return CameraCommands.setPhotoSize(size);
    }

    public static String setMovieGSensorSens(String sens) {

        return CameraCommands.setMovieGSensorSens(sens);
    }

    public static String setTVFormat(String tv) {

        return CameraCommands.setTvFormat(tv);
    }

    public static String devSysReset() {
        return CameraCommands.resetSystem();
    }

    public static String devFormatStorage(String val) {
        return CameraCommands.formatStorage(val);
    }

    public static String setMovieRecOnConnect(boolean on) {

        String result;
        // As in setMovieMotionDet, both branches pass the flag through unchanged.
        if (on) {
            result = CameraCommands.setAutoRecording(true);
        } else {
            result = CameraCommands.setAutoRecording(false);
        }
        return result;

    }

    public static String qryDiskSpace() {

        return CameraCommands.getDiskFreeSpace();
    }

    public static String qryFWVersion() {
        return CameraCommands.getFwVersion();
    }

    public static String qryCardStatus() {
        return CameraCommands.getCardStatus();
    }


    @Override
    public void onWpsCallback(String status) {
        // Shows each WPS status that WifiAPUtil reports back as a short toast; WifiAPUtil received
        // this instance in the constructor.
        Toast.makeText(mContext, status, Toast.LENGTH_SHORT).show();
    }

    /**
     * 偵聽來自 wifi camera 之控制事件，如：開機後等待狀態，或是 result 控制相關資訊等。
     *
     * @param eventHandler 訊息事件 Handler 訂閱處理，透過 EVENT_WIFI_XXX 等事件
     *                     往上回傳之接收 Handler 物件
     */
    public static void setWifiEventListener(Handler eventHandler) {
        Log.e("WifiEvent", "set eventHandler");
        NVTKitModel.eventHandler = eventHandler;

        CameraCommands.setHandler(eventHandler);
        // CameraCommands gets the handler first either way. With heartbeat support, a
        // SocketHBModel is built on the handler and started; otherwise the notify socket is
        // opened.
        if (isHeartbeatAble) {
            Log.e(NVTKitModel.TAG, "SocketHBModel.startSocketHB");
            new SocketHBModel(eventHandler);
            SocketHBModel.startSocketHB();
        } else {
            CameraCommands.initNotifySocket();
        }

    }

    public static void resetWifiEventListener() {
        Log.e("WifiEvent", "reset eventHandler");
        // Repeats the setWifiEventListener setup with the stored handler, for example after
        // removeWifiEventListener has cleared it from CameraCommands.
        CameraCommands.setHandler(eventHandler);
        if (isHeartbeatAble) {
            Log.e(NVTKitModel.TAG, "SocketHBModel.startSocketHB");
            new SocketHBModel(eventHandler);
            SocketHBModel.startSocketHB();
        } else {
            CameraCommands.initNotifySocket();
        }
    }

    public static void removeWifiEventListener() {
        Log.e("WifiEvent", "remove eventHandler");
        // Only the notify socket is closed here; eventHandler keeps its value so that
        // resetWifiEventListener can restore it.
        CameraCommands.closeNotifySocket();
        CameraCommands.clearHandler();
    }

    public static String setMovieDate(String year, String month, String day) {
        return CameraCommands.setDate(year, month, day);
    }

    public static String setMovieTime(String hour, String min, String sec) {
        return CameraCommands.setTime(hour, min, sec);


    }

    public static String setDeviceLanguage(String lang) {
        return CameraCommands.setLanguage(lang);
    }

    public static String qryRecTime() {

        return CameraCommands.getRecordingTime();
    }


    public static String getFileInfoFromUrl(String url) {
        return CameraCommands.getFileInfo(url);
    }

    public static void netReConnect() {
        CameraCommands.reconnectWifi();
    }

    public static String netRemoveLast() {

        return CameraCommands.removeLastUser();
    }

    //自由定義指定商品command
    public static String customFunctionForCommand(String url) {

        return CameraCommands.httpGet(url);
    }

    public static TreeMap qryMenuItemList() {
        return CameraCommands.getMenuOptions();
    }

    public static String devHeartBeat() {
        return CameraCommands.checkHeartbeat();
    }

    public static String devSaveAllSettings() {
        return CameraCommands.saveMenuInfo();
    }

    public static String devQryFWUploadURL() {
        return CameraCommands.getFwUpdatePath();
    }

    public static String devExeFWUpdate() {
        return CameraCommands.executeFwUpdate();
    }

    public static String qryDeviceCapForTVOut() {

        return CameraCommands.getHwCapability();
    }

    public static Bitmap getScreenImageFromURL(String url) {
        return CameraCommands.downloadThumbnail(url);
    }

    public static Bitmap getThumbnailImageFromURL(String url) {
        return CameraCommands.getThumbnail(url);
    }


    public static String getVersion() {

        return sdk_version;
    }

    public static String set_station_mode(boolean b) {
        return CameraCommands.setStationMode(b);
    }

    public static String send_hotspot_ssid_pwd(String ssid, String pwd) {
        return CameraCommands.setWifiCredentials(ssid, pwd);
    }

    public static void setNetwork_cache(int val) {

        mVlcEngine.setLayoutDelay(val);
    }

    public static int getNetwork_cache() {

        return mVlcEngine.getLayoutDelay();
    }


    /**
     * <b>取得 Wifi Camera device 之 LiveView 格式資訊。
     *
     * @return LiveView 格式 Map。
     */
    public static Map get_liveView_FMT() {
        return CameraCommands.getLiveViewLinks();
    }

    public static String autoTestDone() {
        String result = "";
        // Builds the request URL from the device IP and sends it with the raw httpGet, returning
        // the reply text unchanged.
        String url = "http://" + Util.getDeciceIP() + "/test.htm?custom=1&cmd=3034&par=0";
        result = CameraCommands.httpGet(url);
        return result;
    }

    public static void setVideoBrokenMapTolerate(int val) {
        CameraCommands.setMode(val);
    }

    public static void setWificmdTimeout(int val) {
        CameraCommands.setTimeout(val);
    }

    public static String qryMode() {

        return CameraCommands.getModeStatus();
    }

    public static String qryStatus() {
        return CameraCommands.getCommandList();
    }

    public static void setHBCallback(SocketHBModel callback_model) {
        CameraCommands.setHeartbeatModel(callback_model);
    }

    public static String devAPPSessionOpen() {
        Log.e("3035", "3035");
        return CameraCommands.openAppSession();
    }

    public static String devAPPSessionClose() {
        return CameraCommands.closeAppSession();
    }


    public static void initNotifySocket() {
        CameraCommands.initNotifySocket();
    }

    public static void sendSockectHB() {
        CameraCommands.sendHeartbeat();
    }

    public static void closeNotifySocket() {
        CameraCommands.closeNotifySocket();
    }

    public static void setVideoAspectRatio(int val){
        mVlcEngine.setAspectMode(val);
    }

    public static boolean devAPPSessionFuncEnabled() {
        // Returns isSocketHeartbeatAble, not isHeartbeatAble, which is the flag read by
        // qryDeviceCapForSocketHB and the listener setup.
        return isSocketHeartbeatAble;
    }

    public static boolean devAPPSessionQryIsClosed() {
        String result;
        // True only when the heartbeat reply is exactly "-22"; any other reply gives false.
        result = devHeartBeat();
        if (result.equals("-22")) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean qryDeviceCapForSocketHB() {
        return isHeartbeatAble;
    }

    public static String setMovieBRCLevel(int level) {
        return CameraCommands.setMovieBRCLevel(level);
    }

    public static String setMovieBRCEnableFWAdjust(boolean enable) {
        // Maps the flag onto the BRC level command: enable sends 8001 and disable sends 8000.
        if (enable) {
            return CameraCommands.setMovieBRCLevel(8001);
        } else {
            return CameraCommands.setMovieBRCLevel(8000);
        }
    }

    public static String setMoviePipStyle(int style) {
        return CameraCommands.setPipStyle(style);
    }

    public static GpsData qryDevGPSOnce() {
        GpsData gpsData;
        String result;
        String url;
        // No reply or an unparseable reply gives null, and so does a status other than "0". Status
        // "0" with text containing the exact word "invalid" gives an empty GpsData; any other
        // status-"0" text is parsed into GpsData.
        url = "http://" + Util.getDeciceIP() + "/?custom=1&cmd=3039&str=0-0";
        result = CameraCommands.httpGet(url);
        if (result == null) {
            return null;
        } else {
            ParseResult parseResult = CameraCommands.parseResponse(result);
            if (parseResult == null) {
                return null;
            } else {
                if (parseResult.getStatus().equals("0")) {
                    if (Util.isContainExactWord(parseResult.getString(), "invalid")) {
                        gpsData = new GpsData();
                    } else {
                        gpsData = new GpsData(parseResult.getString());
                    }
                    return gpsData;
                } else {
                    return null;
                }
            }
        }
    }

    public static String setDevAutoGPSIntervalLevel(int index) {
        // The level is sent with a "1-" prefix, so index 3 becomes "1-3".
        return CameraCommands.setAutoGpsInterval("1-" + index);
    }

    public static void closeUdpGpsListener() {
        GpsClient.stop();
    }

    public static void initUdpGpsListener(Handler handler) {
        GpsClient.start(handler);
    }

    public static String setRTSPAudio(int type) {
        return CameraCommands.setRTSPAudio(type);
    }

    public NVTKitModel(Context context) {
        // mContext is static, so later calls use the Context of the most recently constructed
        // instance.
        mContext = context;
        new WifiAPUtil(context, this);
        // Must run after mContext is set, because hasVlcLibraries reads the native library directory
        // from it.
        isVlcAvailable = hasVlcLibraries();
        // join makes the constructor block until StatusRefreshTask finishes; if the wait is
        // interrupted, the trace is printed and the constructor returns without waiting further.
        Thread thread = new Thread(new StatusRefreshTask());
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public static NVTKitGPSFile GetGpsFile(String fileName) {
        return CameraCommands.getGpsFile(fileName);
    }

    public static void saveGPSFile(NVTKitGPSFile nvtKitGPSFile, String fileName) {
        saveGpsFile(nvtKitGPSFile, fileName);
    }

    public static NVTKitGPSFile loadGPSFile(String fileName) {
        return loadGpsFile(fileName);
    }

    public static boolean isExistGPSFile(String fileName) {
        return false;
    }

    /**
     * Writes with Java serialization and replaces any existing file. Failures are only printed, so
     * the caller gets no signal; a write that fails closes the file and removes what it wrote.
     */
    private static void saveGpsFile(NVTKitGPSFile nvtKitGPSFile, String fileName) {
        File f = new File(fileName);
        try (FileOutputStream fileOutputStream = new FileOutputStream(f);
             ObjectOutputStream objectOutputStream = new ObjectOutputStream(fileOutputStream)) {
            objectOutputStream.writeObject(nvtKitGPSFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            // Only the IOException path deletes; a FileNotFoundException means the file could not
            // be opened for writing at all.
            f.delete();
        }

    }

    private static NVTKitGPSFile loadGpsFile(String fileName) {
        File f = new File(fileName);
        // Stays null unless readObject succeeds, so a missing file, a corrupted stream, an I/O
        // error or an unknown class each return null after the trace is printed.
        NVTKitGPSFile nvtKitGPSFile = null;
        try (FileInputStream fileInputStream = new FileInputStream(f);
             ObjectInputStream objectInputStream = new ObjectInputStream(fileInputStream)) {
            nvtKitGPSFile = (NVTKitGPSFile) objectInputStream.readObject();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        return nvtKitGPSFile;
    }

    public static String getDeviceMac() {
        return WifiAPUtil.getDeviceMac();
    }

    public static Util.WIFI_AP_STATE getWifiApState() {
        return WifiAPUtil.getWifiApState();
    }

    public static String getWifiApSSID() {
        return WifiAPUtil.getWifiApSSID();
    }

    public static String getWifiApPWD() {
        return WifiAPUtil.getWifiApPWD();
    }

    public static boolean setWifiApEnabled(WifiConfiguration config, boolean enable) {
        return WifiAPUtil.setWifiApEnabled(config, enable);
    }

    public static boolean setWifiEnabled(boolean enable) {
        return WifiAPUtil.setWifiEnabled(enable);
    }

    public static void getClientList(boolean onlyReachables, int reachableTimeout, final FinishScanListener finishListener) {
        WifiAPUtil.getClientList(onlyReachables, reachableTimeout, finishListener);
    }

    public static void checkDeviceConnect(String ip, int reachableTimeout, final FinishScanListener finishListener) {
        WifiAPUtil.checkDeviceConnect(ip, reachableTimeout, finishListener);
    }


    public static void startSocketHB(){
        // Uses the handler stored by setWifiEventListener and starts the heartbeat without
        // checking isHeartbeatAble.
        new SocketHBModel(eventHandler);
        SocketHBModel.startSocketHB();
    }

    public static void updateVideoSurfaces(){
        VideoEngine.refreshVideoSize();
    }
}
