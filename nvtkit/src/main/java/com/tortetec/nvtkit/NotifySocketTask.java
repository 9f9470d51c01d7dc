/*
 * Holds a TCP connection to port 3333 of the device and forwards its notifications to
 * CameraCommands.handler as what=1 messages. This continues until CameraCommands.notifyRunning
 * turns false, a reply cannot be parsed, or reading fails. The socket is kept in the shared
 * CameraCommands.notifySocket field, and run performs the whole connect, read and close sequence
 * on the calling thread. Statuses 9 and 10 also set and clear NVTKitModel.isRecAble.
 */
package com.tortetec.nvtkit;

import android.os.Message;
import android.util.Log;

import com.tortetec.util.ParseResult;
import com.tortetec.util.Util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketException;

final class NotifySocketTask implements Runnable {

    private static void startNotifySocket() {
        // One read takes at most 1024 bytes, so a longer notification arrives over several passes
        // and each part is parsed on its own.
        final byte[] data = new byte[1024];
        InputStream socketIn = null;
        String line = "";

        try{
            // Connecting blocks; on failure the handler, if set, gets a message and the task ends
            // before the read loop.
            CameraCommands.notifySocket = new Socket(Util.getDeciceIP()+"", 3333);
        }catch (IOException e) {
            if (CameraCommands.handler != null) {
                // Report the failed connection to the handler
                final Message msg = CameraCommands.handler.obtainMessage(1, "qwer HB init fail");
                CameraCommands.handler.sendMessage(msg);
            }
            e.printStackTrace();
            CameraCommands.closeNotifySocket();
            return;
        }


        try {
            // On failure closeNotifySocket is called and the trace printed, but the method still
            // goes on to the read loop.
            CameraCommands.notifySocket.setSendBufferSize(20);
        } catch (SocketException e) {
            e.printStackTrace();
            CameraCommands.closeNotifySocket();
        }


        try {
            socketIn = CameraCommands.notifySocket.getInputStream();

            // available() is checked before read, so read does not wait for data, and
            // notifyRunning is checked again on every pass.
            while(CameraCommands.notifyRunning){
                if(socketIn.available() > 0){
                    int len = socketIn.read(data);
                    line = new String(data, 0, len);
                    // Without a handler, incoming bytes are read and dropped.
                    if (CameraCommands.handler != null) {
                        // Text containing the word AutoTest skips response parsing, and the text
                        // that extractParams returns is sent instead.
                        if(Util.isContainExactWord(line, "AutoTest")){
                            String startCode = CameraCommands.extractParams(line);
                            final Message msg = CameraCommands.handler.obtainMessage(1, startCode);
                            CameraCommands.handler.sendMessage(msg);
                        }else{
                            // A null result, or one without a status, ends the loop and so leads
                            // to the close sequence.
                            ParseResult result = CameraCommands.parseResponse(line);
                            if (result != null) {
                                if (result.getStatus() != null) {
                                    final Message msg = CameraCommands.handler.obtainMessage(1, result.getStatus());
                                    CameraCommands.handler.sendMessage(msg);

                                    // The status is compared as text: "9" sets isRecAble, "10"
                                    // clears it, and any other status is only forwarded.
                                    if (result.getStatus().equals(String.valueOf(9))) {
                                        NVTKitModel.isRecAble = true;
                                    } else if (result.getStatus().equals(String.valueOf(10))) {
                                        NVTKitModel.isRecAble = false;
                                    }
                                }else{
                                    break;
                                }
                            }else{
                                break;
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            CameraCommands.closeNotifySocket();
        }

        try{
            // Both directions are shut down and both streams closed before the socket itself; any
            // failure falls back to closeNotifySocket.
            CameraCommands.notifySocket.shutdownInput();
            CameraCommands.notifySocket.shutdownOutput();
            InputStream in = CameraCommands.notifySocket.getInputStream();
            OutputStream out = CameraCommands.notifySocket.getOutputStream();
            in.close();
            out.close();
            CameraCommands.notifySocket.close();
        }catch (IOException e){
            e.printStackTrace();
            CameraCommands.closeNotifySocket();
        }

        // Every path that got past the connect ends here with a further call to closeNotifySocket.
        Log.e("NotifySocket", " NotifySocket closed: " + CameraCommands.notifySocket.isClosed());
        CameraCommands.closeNotifySocket();
    } // startNotifySocket method end


    /** {@inheritDoc} */
    @Override
    public final void run() {
            startNotifySocket();
    } // run method end
} // NotifySocketTask class end
