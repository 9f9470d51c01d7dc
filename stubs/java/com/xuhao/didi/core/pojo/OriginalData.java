// Stand-in for the OkSocket TCP client library (com.xuhao.didi.*; not served by any registry):
// the bytes of one read from the socket.
package com.xuhao.didi.core.pojo;

public class OriginalData {

    private final byte[] mBodyBytes;

    public OriginalData(byte[] bodyBytes) {
        mBodyBytes = bodyBytes;
    }

    public byte[] getBodyBytes() {
        return mBodyBytes;
    }
}
