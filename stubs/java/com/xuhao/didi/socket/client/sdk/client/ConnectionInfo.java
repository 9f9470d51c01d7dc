// Stand-in for the OkSocket TCP client library (com.xuhao.didi.*; not served by any registry):
// the address to connect to.
package com.xuhao.didi.socket.client.sdk.client;

public class ConnectionInfo {

    private final String mIp;
    private final int mPort;

    public ConnectionInfo(String ip, int port) {
        mIp = ip;
        mPort = port;
    }

    public String getIp() {
        return mIp;
    }

    public int getPort() {
        return mPort;
    }
}
