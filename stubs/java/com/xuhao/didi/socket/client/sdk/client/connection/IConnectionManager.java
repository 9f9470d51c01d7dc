// Stand-in for the OkSocket TCP client library (com.xuhao.didi.*; not served by any registry):
// one connection: connect, send, disconnect, and the receivers of its events.
package com.xuhao.didi.socket.client.sdk.client.connection;

import com.xuhao.didi.core.iocore.interfaces.ISendable;
import com.xuhao.didi.socket.client.sdk.client.OkSocketOptions;
import com.xuhao.didi.socket.client.sdk.client.action.SocketActionAdapter;

public interface IConnectionManager {

    IConnectionManager option(OkSocketOptions options);

    // Connects on a background thread; the receivers hear of success or failure.
    void connect();

    void disconnect();

    boolean isConnect();

    // Writes the sendable's bytes on the writer thread; does nothing while not connected.
    void send(ISendable sendable);

    // A receiver registered twice still hears each event once.
    void registerReceiver(SocketActionAdapter receiver);
}
