// Stand-in for the OkSocket TCP client library (com.xuhao.didi.*; not served by any registry):
// something that can be written to the socket.
package com.xuhao.didi.core.iocore.interfaces;

public interface ISendable {
    // The bytes written to the socket, as they are.
    byte[] parse();
}
