// Stand-in for the OkSocket TCP client library (com.xuhao.didi.*; not served by any registry):
// hands a connection's events to its receivers, through the callback thread token when one is set.
package com.xuhao.didi.socket.client.impl.client.action;

import com.xuhao.didi.core.iocore.interfaces.ISendable;
import com.xuhao.didi.core.pojo.OriginalData;
import com.xuhao.didi.socket.client.sdk.client.ConnectionInfo;
import com.xuhao.didi.socket.client.sdk.client.OkSocketOptions;
import com.xuhao.didi.socket.client.sdk.client.action.SocketActionAdapter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ActionDispatcher {

    public static final String ACTION_CONNECTION_SUCCESS = "action_connection_success";
    public static final String ACTION_CONNECTION_FAILED = "action_connection_failed";
    public static final String ACTION_DISCONNECTION = "action_disconnection";
    public static final String ACTION_READ_RESPONSE = "action_read_response";
    public static final String ACTION_WRITE_RESPONSE = "action_write_response";

    // One event's delivery to every receiver.
    public static abstract class ActionRunnable implements Runnable {
    }

    private final ConnectionInfo mInfo;
    private final List<SocketActionAdapter> mReceivers = new CopyOnWriteArrayList<>();
    private volatile OkSocketOptions.ThreadModeToken mToken;

    public ActionDispatcher(ConnectionInfo info) {
        mInfo = info;
    }

    public void setToken(OkSocketOptions.ThreadModeToken token) {
        mToken = token;
    }

    public void register(SocketActionAdapter receiver) {
        if (!mReceivers.contains(receiver)) mReceivers.add(receiver);
    }

    /**
     * arg is the Exception (failure, disconnection; may be null), the OriginalData (read) or the
     * ISendable (write). The receivers are read when the event runs, so one registered right
     * after connect() still hears the connection's first events.
     */
    public void dispatch(final String action, final Object arg) {
        ActionRunnable runnable = new ActionRunnable() {
            @Override
            public void run() {
                for (SocketActionAdapter receiver : mReceivers) {
                    // A receiver that throws loses this event only.
                    try {
                        deliver(receiver, action, arg);
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        OkSocketOptions.ThreadModeToken token = mToken;
        if (token != null) {
            token.handleCallbackEvent(runnable);
        } else {
            runnable.run();
        }
    }

    private void deliver(SocketActionAdapter receiver, String action, Object arg) {
        switch (action) {
            case ACTION_CONNECTION_SUCCESS:
                receiver.onSocketConnectionSuccess(mInfo, action);
                break;
            case ACTION_CONNECTION_FAILED:
                receiver.onSocketConnectionFailed(mInfo, action, (Exception) arg);
                break;
            case ACTION_DISCONNECTION:
                receiver.onSocketDisconnection(mInfo, action, (Exception) arg);
                break;
            case ACTION_READ_RESPONSE:
                receiver.onSocketReadResponse(mInfo, action, (OriginalData) arg);
                break;
            case ACTION_WRITE_RESPONSE:
                receiver.onSocketWriteResponse(mInfo, action, (ISendable) arg);
                break;
        }
    }
}
