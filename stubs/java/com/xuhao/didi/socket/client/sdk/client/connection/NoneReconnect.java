// Stand-in for the OkSocket TCP client library (com.xuhao.didi.*; not served by any registry):
// the "never reconnect" policy. This stand-in never reconnects by itself, so it holds nothing.
package com.xuhao.didi.socket.client.sdk.client.connection;

public class NoneReconnect {
}
