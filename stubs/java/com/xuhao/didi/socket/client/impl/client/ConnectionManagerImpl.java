// Stand-in for the OkSocket TCP client library (com.xuhao.didi.*; not served by any registry):
// one TCP connection. A reader thread connects, then hands on each read as it arrives (raw bytes, no
// framing); a writer thread writes each sendable's bytes in order.
package com.xuhao.didi.socket.client.impl.client;

import com.xuhao.didi.core.iocore.interfaces.ISendable;
import com.xuhao.didi.core.pojo.OriginalData;
import com.xuhao.didi.socket.client.impl.client.action.ActionDispatcher;
import com.xuhao.didi.socket.client.sdk.client.ConnectionInfo;
import com.xuhao.didi.socket.client.sdk.client.OkSocketOptions;
import com.xuhao.didi.socket.client.sdk.client.action.SocketActionAdapter;
import com.xuhao.didi.socket.client.sdk.client.connection.IConnectionManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ConnectionManagerImpl implements IConnectionManager {

    private static final int CONNECT_TIMEOUT_MS = 3000;
    // One read hands on at most this many bytes.
    private static final int READ_BUFFER_BYTES = 64 * 1024;

    private final ConnectionInfo mInfo;
    private final ActionDispatcher mDispatcher;
    private OkSocketOptions mOptions = new OkSocketOptions.Builder().build();
    // The current connection's socket, connecting or connected; null when there is none.
    private Socket mSocket;
    private ExecutorService mWriter;
    private volatile boolean mConnected;

    public ConnectionManagerImpl(ConnectionInfo info) {
        mInfo = info;
        mDispatcher = new ActionDispatcher(info);
    }

    @Override
    public IConnectionManager option(OkSocketOptions options) {
        mOptions = options;
        mDispatcher.setToken(options.getCallbackThreadModeToken());
        return this;
    }

    @Override
    public synchronized void connect() {
        if (mSocket != null) return;
        final Socket socket = new Socket();
        mSocket = socket;
        mWriter = Executors.newSingleThreadExecutor(r -> daemon(r, "OkSocket writer"));
        daemon(() -> readLoop(socket), "OkSocket reader").start();
    }

    private void readLoop(Socket socket) {
        try {
            socket.connect(new InetSocketAddress(mInfo.getIp(), mInfo.getPort()), CONNECT_TIMEOUT_MS);
        } catch (IOException e) {
            close(socket);
            mDispatcher.dispatch(ActionDispatcher.ACTION_CONNECTION_FAILED, e);
            return;
        }
        synchronized (this) {
            // disconnect() may have come first; the read below then ends at once
            mConnected = mSocket == socket;
            if (mConnected) mDispatcher.dispatch(ActionDispatcher.ACTION_CONNECTION_SUCCESS, null);
        }
        Exception cause = null;
        try {
            InputStream in = socket.getInputStream();
            byte[] buffer = new byte[READ_BUFFER_BYTES];
            int count;
            while ((count = in.read(buffer)) != -1) {
                mDispatcher.dispatch(ActionDispatcher.ACTION_READ_RESPONSE, new OriginalData(Arrays.copyOf(buffer, count)));
            }
        } catch (IOException e) {
            cause = e;
        }
        // After disconnect() the failed read is no fault.
        boolean dropped = close(socket);
        mDispatcher.dispatch(ActionDispatcher.ACTION_DISCONNECTION, dropped ? cause : null);
    }

    /**
     * Closes socket; true when it was still the current connection (so this call ended it).
     */
    private synchronized boolean close(Socket socket) {
        boolean current = mSocket == socket;
        if (current) {
            mSocket = null;
            mConnected = false;
            mWriter.shutdown();
        }
        try {
            socket.close();
        } catch (IOException ignored) {
        }
        return current;
    }

    @Override
    public synchronized void disconnect() {
        if (mSocket != null) close(mSocket);
    }

    @Override
    public boolean isConnect() {
        return mConnected;
    }

    @Override
    public synchronized void send(final ISendable sendable) {
        if (!mConnected) return;
        final Socket socket = mSocket;
        final int packageBytes = mOptions.getWritePackageBytes();
        mWriter.execute(() -> {
            try {
                byte[] bytes = sendable.parse();
                OutputStream out = socket.getOutputStream();
                for (int offset = 0; offset < bytes.length; offset += packageBytes) {
                    out.write(bytes, offset, Math.min(packageBytes, bytes.length - offset));
                }
                out.flush();
                mDispatcher.dispatch(ActionDispatcher.ACTION_WRITE_RESPONSE, sendable);
            } catch (IOException e) {
                // the reader reports the broken link
                e.printStackTrace();
            }
        });
    }

    @Override
    public void registerReceiver(SocketActionAdapter receiver) {
        mDispatcher.register(receiver);
    }

    private static Thread daemon(Runnable runnable, String name) {
        Thread thread = new Thread(runnable, name);
        thread.setDaemon(true);
        return thread;
    }
}
