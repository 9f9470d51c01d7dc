// Stand-in for the OkSocket TCP client library (com.xuhao.didi.*; not served by any registry):
// a receiver of a connection's events, each method doing nothing until overridden.
package com.xuhao.didi.socket.client.sdk.client.action;

import com.xuhao.didi.core.iocore.interfaces.IPulseSendable;
import com.xuhao.didi.core.iocore.interfaces.ISendable;
import com.xuhao.didi.core.pojo.OriginalData;
import com.xuhao.didi.socket.client.sdk.client.ConnectionInfo;

public abstract class SocketActionAdapter {

    public void onSocketConnectionSuccess(ConnectionInfo info, String action) {
    }

    // e is null when disconnect() closed the link or the other side closed it.
    public void onSocketDisconnection(ConnectionInfo info, String action, Exception e) {
    }

    public void onSocketConnectionFailed(ConnectionInfo info, String action, Exception e) {
    }

    // data holds the bytes of one read, as they arrived.
    public void onSocketReadResponse(ConnectionInfo info, String action, OriginalData data) {
    }

    // Called once data's bytes are written.
    public void onSocketWriteResponse(ConnectionInfo info, String action, ISendable data) {
    }

    public void onPulseSend(ConnectionInfo info, IPulseSendable data) {
    }
}
