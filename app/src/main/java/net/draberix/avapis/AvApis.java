/*
 * Drives a camera over a TCP socket, using the OkSocket library, and turns its JSON replies into
 * listener callbacks. configOkSocket must run first: it builds the connection manager, and until
 * then every command returns false and connect does nothing. Each command method wraps a
 * CommandAMBAMrg-built string in MsgData and sends it only while connected; when
 * GlobalData.CAM_CATEGORY is NTK it sends nothing and reports true. Incoming bytes are rebuilt
 * into whole JSON documents in a buffer kept across reads. handleResponse then routes each one by
 * msg_id to IResultsListen and CamStatusChangeListen, and keeps the session id in
 * CommandAMBAMrg.mSessionId.
 */
package net.draberix.avapis;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.internal.Primitives;
import com.tortetec.nvtkit.NVTKitModel;
import com.tortetec.util.WifiListener;
import com.xuhao.didi.core.iocore.interfaces.IPulseSendable;
import com.xuhao.didi.core.iocore.interfaces.ISendable;
import com.xuhao.didi.core.pojo.OriginalData;
import com.xuhao.didi.socket.client.impl.client.action.ActionDispatcher;
import com.xuhao.didi.socket.client.sdk.OkSocket;
import com.xuhao.didi.socket.client.sdk.client.ConnectionInfo;
import com.xuhao.didi.socket.client.sdk.client.OkSocketOptions;
import com.xuhao.didi.socket.client.sdk.client.action.SocketActionAdapter;
import com.xuhao.didi.socket.client.sdk.client.connection.IConnectionManager;
import com.xuhao.didi.socket.client.sdk.client.connection.NoneReconnect;

import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.Map;

import net.draberix.avapis.bean.MsgData;
import net.draberix.avapis.command.CamEnum;
import net.draberix.avapis.command.CommandAMBAMrg;
import net.draberix.avapis.command.GlobalData;
import net.draberix.avapis.command.JsonMrg;
import net.draberix.avapis.interfacies.IResultsListen;

import org.json.JSONException;

/**
 * One shared instance from getOkSocketMrg holds the connection manager, debug flag and both
 * listeners, so every caller sends through, and hears from, the same socket.
 */
public class AvApis implements WifiListener {

    private static final String TAG = "AvApis";
    private ConnectionInfo mInfo;
    private OkSocketOptions mOkOptions;
    private IConnectionManager mManager;
    private IResultsListen mIResultsListen;
    /**
     * Gates all logging; it stays false until configOkSocket sets it.
     */
    private boolean debug;
    private static AvApis instance;
    /**
     * Compared with the "type" field of msg_id 2 replies in handleResponse; only that setting's
     * reply is forwarded.
     */
    public static final String DEFAULT_SETTING = "default_setting";
    public static final String video_resolution = "video_resolution";
    public static final String event_sensitivity = "event_sensitivity";
    public static final String EVENT_SENSITIVITY = "event_sensitivity";
    private CamStatusChangeListen mCamStatusChangeListen;

    /**
     * Lazily creates the single instance; the class lock is taken only while no instance exists
     * yet.
     */
    public static AvApis getOkSocketMrg() {
        if (instance == null) {
            synchronized (AvApis.class) {
                if (instance == null) {
                    instance = new AvApis();
                }
            }
        }

        return instance;
    }

    public void configOkSocket(String Ip, int Port, int WriteBytes, boolean Debug) {
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one. Every socket callback, and therefore handleResponse and both listeners, then
        // runs on that thread through handler.post.
        Handler handler = new Handler();
        // NoneReconnect means a dropped link stays down until connect is called again; both
        // directions use little-endian byte order.
        mInfo = new ConnectionInfo(Ip, Port);
        //配置参数
        mOkOptions = new OkSocketOptions.Builder()
                .setReconnectionManager(new NoneReconnect())
                .setWritePackageBytes(WriteBytes)
                .setCallbackThreadModeToken(new OkSocketOptions.ThreadModeToken() {
                    @Override
                    public void handleCallbackEvent(ActionDispatcher.ActionRunnable runnable) {
                        handler.post(runnable);
                    }
                })
                .setWriteByteOrder(ByteOrder.LITTLE_ENDIAN)
                .setReadByteOrder(ByteOrder.LITTLE_ENDIAN)
                .build();
        mManager = OkSocket.open(mInfo).option(mOkOptions);
        debug = Debug;
    }

    public boolean isConnect() {
        if (mManager == null) return false;
        return mManager.isConnect();
    }

    /**
     * Registers the read adapter after starting the connection; with no manager, because
     * configOkSocket was never called or disconnect cleared it, the call does nothing.
     */
    public void connect() {
        if (mManager == null) return;
        mManager.connect();
        setSocketListener();
    }

    /**
     * Builds an NVTKitModel for the given context and keeps no reference to it here.
     */
    public void setWifiEventListener(Context context) {
        new NVTKitModel(context);
    }

    /**
     * Dropping the manager means that, afterwards, isConnect is false and connect and every send
     * fail until configOkSocket runs again.
     */
    public void disconnect() {
        if (mManager != null) {
            mManager.disconnect();
            mManager = null;
        }
    }

    //开始会话
    public boolean startSession() {
        // For NTK cameras no message is sent and true is returned. Otherwise true only means the
        // message was handed to the manager while connected; the camera's answer arrives later
        // through handleResponse. The command methods below follow the same pattern.
        if (GlobalData.CAM_CATEGORY == CamEnum.NTK) return true;
        if (mManager != null && isConnect()) {
            mManager.send(new MsgData(CommandAMBAMrg.startSession()));
            return true;
        }
        return false;
    }

    //开始录像
    public boolean startRecord() {
        if (GlobalData.CAM_CATEGORY == CamEnum.NTK) return true;
        if (mManager != null && isConnect()) {
            mManager.send(new MsgData(CommandAMBAMrg.startRecord()));
            return true;
        }
        return false;
    }

    //停止录像
    public boolean stopRecord() {
        if (GlobalData.CAM_CATEGORY == CamEnum.NTK) return true;
        if (mManager != null && isConnect()) {
            mManager.send(new MsgData(CommandAMBAMrg.stopRecord()));
            return true;
        }
        return false;
    }

    //拍照
    public boolean takePhoto() {
        if (GlobalData.CAM_CATEGORY == CamEnum.NTK) return true;
        if (mManager != null && isConnect()) {
            mManager.send(new MsgData(CommandAMBAMrg.takePhoto()));
            return true;
        }
        return false;
    }

    //发送消息
    public boolean sendMsg(String msg) {
        // The string goes out as given, without a CommandAMBAMrg builder.
        if (GlobalData.CAM_CATEGORY == CamEnum.NTK) return true;
        if (mManager != null && isConnect()) {
            mManager.send(new MsgData(msg));
            return true;
        }
        return false;
    }

    //获取List文件目录
    public boolean getListDir(String param) {
        if (GlobalData.CAM_CATEGORY == CamEnum.NTK) return true;
        if (mManager != null && isConnect()) {
            mManager.send(new MsgData(CommandAMBAMrg.listDir(param)));
            return true;
        }
        return false;
    }

    public IResultsListen getIResultsListen() {
        return mIResultsListen;
    }

    /**
     * Only one results listener is kept; a new one replaces the old, and null stops delivery,
     * since handleResponse checks for null before each call.
     */
    public void setIResultsListen(IResultsListen mIResultsListen) {
        if (this.mIResultsListen != null) this.mIResultsListen = null;
        this.mIResultsListen = mIResultsListen;
    }

    //获取设备信息
    public boolean getDevInfo() {
        if (GlobalData.CAM_CATEGORY == CamEnum.NTK) return true;
        if (mManager != null && isConnect()) {
            mManager.send(new MsgData(CommandAMBAMrg.getDevInfo()));
            return true;
        }
        return false;
    }

    //获取app状态
    public boolean appStatus() {
        if (GlobalData.CAM_CATEGORY == CamEnum.NTK) return true;
        if (mManager != null && isConnect()) {
            mManager.send(new MsgData(CommandAMBAMrg.appStatus()));
            return true;
        }
        return false;
    }

    //设置客户端消息
    public boolean setClntInfo(String info, String infoId) {
        if (GlobalData.CAM_CATEGORY == CamEnum.NTK) return true;
        if (mManager != null && isConnect()) {
            mManager.send(new MsgData(CommandAMBAMrg.setClntInfo(info, infoId)));
            return true;
        }
        return false;
    }

    //获取设备设置
    public boolean getDevSet() {
        if (GlobalData.CAM_CATEGORY == CamEnum.NTK) return true;
        if (mManager != null && isConnect()) {
            mManager.send(new MsgData(CommandAMBAMrg.getAllSettings()));
            return true;
        }
        return false;
    }

    //获取Setting选项
    public boolean getSettingOptions(String info) {
        if (GlobalData.CAM_CATEGORY == CamEnum.NTK) return true;
        if (mManager != null && isConnect()) {
            mManager.send(new MsgData(CommandAMBAMrg.getSettingOptions(info)));
            return true;
        }
        return false;
    }

    //发送Setting设置
    public boolean setSetting(String info, String data) {
        if (GlobalData.CAM_CATEGORY == CamEnum.NTK) return true;
        if (mManager != null && isConnect()) {
            mManager.send(new MsgData(CommandAMBAMrg.setSetting(info, data)));
            return true;
        }
        return false;
    }

    //发送wifisetting设置
    public boolean setWifiSettings(String data) {
        if (GlobalData.CAM_CATEGORY == CamEnum.NTK) return true;
        if (mManager != null && isConnect()) {
            mManager.send(new MsgData(CommandAMBAMrg.setWifiSettings(data)));
            return true;
        }
        return false;
    }

    //发送wifisetting设置
    public boolean setWifiSettings(String key, String data) {
        if (GlobalData.CAM_CATEGORY == CamEnum.NTK) return true;
        if (mManager != null && isConnect()) {
            mManager.send(new MsgData(CommandAMBAMrg.setWifiSettings(key, data)));
            return true;
        }
        return false;
    }

    //格式化
    public boolean formatSD(String cardPath) {
        if (GlobalData.CAM_CATEGORY == CamEnum.NTK) return true;
        if (mManager != null && isConnect()) {
            mManager.send(new MsgData(CommandAMBAMrg.formatSD(cardPath)));
            return true;
        }
        return false;
    }


    //删除
    public boolean deleteFile(String cardPath) {
        if (GlobalData.CAM_CATEGORY == CamEnum.NTK) return true;
        if (mManager != null && isConnect()) {
            mManager.send(new MsgData(CommandAMBAMrg.deleteFile(cardPath)));
            return true;
        }
        return false;
    }


    //注册Socket
    private void setSocketListener() {
        if (mManager != null) mManager.registerReceiver(adapter);
    }

    //服务器返回信息
    private SocketActionAdapter adapter = new SocketActionAdapter() {
        // Holds a JSON fragment between reads until it parses; it is only reset on a new
        // connection or after a message completes.
        StringBuffer sb = new StringBuffer();

        @Override
        public void onSocketConnectionSuccess(ConnectionInfo info, String action) {
            logE("connect success!");
            // A fragment from an earlier connection never completes.
            sb.setLength(0);
        }

        @Override
        public void onSocketDisconnection(ConnectionInfo info, String action, Exception e) {
            logE("connect disconnect!" + action);
        }

        @Override
        public void onSocketConnectionFailed(ConnectionInfo info, String action, Exception e) {
            logE("connect Failed!");
        }

        // For example, a body split as {"msg_id":7,"ty then pe":"x"} fails the direct check, so
        // the first read leaves the fragment in sb. The second read goes to the loop because sb is
        // not empty, and the message is handled at the closing brace.
        @Override
        public void onSocketReadResponse(ConnectionInfo info, String action, OriginalData data) {
            String str = new String(data.getBodyBytes(), Charset.forName("utf-8"));
            // A read that parses as one complete JSON document, with no fragment waiting in sb,
            // is handled directly and does not touch sb.
            if (sb.length() == 0 && isGoodJson(str)) {
                if (debug) logE("socket read data success01:" + str);
                handleResponse(str);
            } else {
                // 逐字符拼接，直到组成完整的Json
                for (int j = 0; j < str.length(); j++) {
                    char c = str.charAt(j);
                    // Text outside a message, e.g. padding bytes after {"msg_id":7}, is dropped.
                    if (sb.length() == 0 && c != '{') continue;
                    // The whole buffer is parsed again after every appended character, so the work
                    // grows with the square of a message's length.
                    String json = sb.append(c).toString();
                    if (isGoodJson(json)) {
                        if (debug) logE("socket read data success02:" + json);
                        handleResponse(json);
                        // Clearing here lets two documents in one read, such as {"a":1}{"b":2},
                        // each be handled at their own closing brace.
                        sb.delete(0, sb.length());
                    }
                }
            }
        }

        @Override
        public void onSocketWriteResponse(ConnectionInfo info, String action, ISendable data) {
            // Sent bytes are decoded and logged only in debug mode.
            String str = new String(data.parse(), Charset.forName("utf-8"));
            if (debug) Log.d(TAG, "socket send data:" + str);
        }

        @Override
        public void onPulseSend(ConnectionInfo info, IPulseSendable data) {

        }
    };

    //wifi状态变化
    @Override
    public void onWpsCallback(String process) {
        logE("ntk msg:" + process);
    }

    //处理服务器返回的数据
    private void handleResponse(String json) {
        Map<String, Object> map;
        int msgRvalue;
        int msgId;

        try {
            // Any JSONException, NullPointerException or ClassCastException from here down is
            // caught at the end, so the message is only printed and no listener hears of it.
            map = JsonMrg.parseJSON2Map(json);
            // msg_id must be present and mapped to an Integer. Otherwise the cast throws, and the
            // message is dropped below like one that does not parse; so is one that lacks a field
            // its msg_id reads, or holds it as another type.
            msgId = (int) map.get("msg_id");
            switch (msgId) {
                case 1:
                case 0x0301:
                case 0x0401:
                    // A missing "param" reaches the listener as null; a non-string one is dropped
                    // by the cast.
                    String param = (String) map.get("param");
                    if (mIResultsListen != null)
                        mIResultsListen.onReadResponse(msgId, param, json);
                    break;
                case 2:
                    // Of the setting replies only the reset to defaults reaches the listener (the
                    // camera echoes the setting's key in "type").
                    if (DEFAULT_SETTING.equals(map.get("type")) && mIResultsListen != null)
                        mIResultsListen.onReadResponse(msgId, json, json);
                    break;
                case 3:
                case 4:
                case 9:
                case 0x0501:
                case 0x0502:
                case 0x0602:
                case 0x0603:
                    // These replies pass the raw JSON as both the text and the full message.
                    if (mIResultsListen != null) mIResultsListen.onReadResponse(msgId, json, json);
                    break;
                case 7: //设备主动上报状态
                    // A missing "type" makes contains throw, and the message is dropped.
                    String struct_type = (String) map.get("type");
                    String events = "";
                    if (struct_type.contains("File_Reovmed")) {
                        if (debug) Log.d(TAG, "File_Reovmed");
                        if (mIResultsListen != null)
                            mIResultsListen.onReadResponse(msgId, "File_Reovmed", json);
                    } else if (struct_type.contains("File_Added")) {
                        if (debug) Log.d(TAG, "File_Added");
                        if (mIResultsListen != null)
                            mIResultsListen.onReadResponse(msgId, "File_Added", json);
                    } else {
                        // Only for other event types is events taken from "param"; after a file
                        // event it stays empty, so neither check below matches. A missing "param"
                        // here throws at the contains call.
                        events = (String) map.get("param");
                    }
                    // For example, "start record" yields START_RECORD_STATE; any other text
                    // containing "record", such as "stop record", yields STOP_RECORD_STATE.
                    if (events.contains("record"))//start record\stop record
                    {
                        if (mIResultsListen != null)
                            mIResultsListen.onReadResponse(msgId, events, json);
                        if (mCamStatusChangeListen != null)
                            mCamStatusChangeListen.onRecordStatus(events.contains("start") ? RecordStateEnum.START_RECORD_STATE : RecordStateEnum.STOP_RECORD_STATE);
                    } else if (events.contains("No Card")) {
                        if (mIResultsListen != null)
                            mIResultsListen.onReadResponse(msgId, events, json);
                        if (mCamStatusChangeListen != null)
                            mCamStatusChangeListen.onRecordStatus(RecordStateEnum.REMOVED_STATE);
                    }
                    break;
                case 0x0B:
                    if (mIResultsListen != null)
                        mIResultsListen.onReadResponse(msgId, json, json);
                    break;
                case 0x101: //保存会话ID
                    // Stores the camera's session id in the static field of CommandAMBAMrg;
                    // "param" must be an Integer, or the cast drops the message.
                    CommandAMBAMrg.mSessionId = (int) map.get("param");
                    if (mIResultsListen != null)
                        mIResultsListen.onReadResponse(0x101, json, json);
                    break;
                case 0x102: //关闭会话
                    // Closing the session resets the stored id to 0 and notifies no listener.
                    CommandAMBAMrg.mSessionId = 0;
                    break;
                case 0x201:
                case 0x202:
                    // The return value goes to the listener as decimal text, e.g. rval -4 becomes
                    // "-4".
                    msgRvalue = (int) map.get("rval");
                    if (mIResultsListen != null) {
                        if (debug) Log.d(TAG, "rval:" + msgRvalue);
                        mIResultsListen.onReadResponse(msgId, String.valueOf(msgRvalue), json);
                    }
                    break;
                default:
                    break;
            }
        } catch (JSONException | NullPointerException | ClassCastException e) {
            e.printStackTrace();
        }
    }

    private void logE(String msg) {
        if (debug) Log.e(TAG, msg);
    }

    private void logD(String msg) {
        if (debug) Log.d(TAG, msg);
    }

    /**
     * Null yields the empty string; anything else is serialized by a new Gson.
     */
    private String object2json(Object object) {
        if (object == null) return "";
        Gson gson = new Gson();
        return gson.toJson(object);
    }

    public <T> T json2Object(String json, Class<T> classOfT) {
        T result;
        Gson gson = new Gson();
        result = gson.fromJson(json, classOfT);
        // Wrapping lets primitive classes work: json2Object("5", int.class) returns an Integer 5,
        // which int.class.cast would reject.
        return Primitives.wrap(classOfT).cast(result);
    }

    public void setCamStatusChangeListen(CamStatusChangeListen camStatusChangeListen) {
        mCamStatusChangeListen = camStatusChangeListen;
    }

    /**
     * Only one status listener is held; setCamStatusChangeListen replaces it, and handleResponse
     * calls it only for msg_id 7 record and card events.
     */
    public interface CamStatusChangeListen {
        void onRecordStatus(RecordStateEnum type);
    }

    public enum RecordStateEnum {
        START_RECORD_STATE,
        STOP_RECORD_STATE,
        REMOVED_STATE,
        INSERTED_STATE
    }

    //判断是否是Json格式
    private boolean isGoodJson(String json) {
        try {
            JsonParser parser = new JsonParser();
            parser.parse(json);
            return true;
        } catch (JsonParseException e) {
            return false;
        }
    }
}
