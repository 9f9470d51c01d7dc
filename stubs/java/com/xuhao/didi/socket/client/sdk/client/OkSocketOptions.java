// Stand-in for the OkSocket TCP client library (com.xuhao.didi.*; not served by any registry):
// a connection's options.
package com.xuhao.didi.socket.client.sdk.client;

import com.xuhao.didi.socket.client.impl.client.action.ActionDispatcher;
import com.xuhao.didi.socket.client.sdk.client.connection.NoneReconnect;

import java.nio.ByteOrder;

public class OkSocketOptions {

    private int mWritePackageBytes = 1024;
    private ThreadModeToken mCallbackThreadModeToken;

    public int getWritePackageBytes() {
        return mWritePackageBytes;
    }

    public ThreadModeToken getCallbackThreadModeToken() {
        return mCallbackThreadModeToken;
    }

    /**
     * Runs each event's delivery where it likes (e.g. posts it to a Handler). Without a token the
     * receivers are called on the connection's own threads.
     */
    public static abstract class ThreadModeToken {
        public abstract void handleCallbackEvent(ActionDispatcher.ActionRunnable runnable);
    }

    public static class Builder {

        private final OkSocketOptions mOptions = new OkSocketOptions();

        // This stand-in never reconnects by itself, whatever the policy.
        public Builder setReconnectionManager(NoneReconnect reconnect) {
            return this;
        }

        // The most bytes written at once; longer messages go out in parts.
        public Builder setWritePackageBytes(int bytes) {
            mOptions.mWritePackageBytes = bytes;
            return this;
        }

        public Builder setCallbackThreadModeToken(ThreadModeToken token) {
            mOptions.mCallbackThreadModeToken = token;
            return this;
        }

        // Bytes go out and come in as they are (no length header), so the byte order changes nothing.
        public Builder setWriteByteOrder(ByteOrder order) {
            return this;
        }

        public Builder setReadByteOrder(ByteOrder order) {
            return this;
        }

        public OkSocketOptions build() {
            return mOptions;
        }
    }
}
