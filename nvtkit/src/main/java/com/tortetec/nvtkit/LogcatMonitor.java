/*
 * Runs as a background loop while VideoEngine reports ready and polls the device log about once a
 * second to steer streaming. Each poll dumps the whole log and searches it for dropped frames,
 * late PCR and connect failures, then sends a bitrate hint. Repeated trouble is counted against
 * CameraCommands.retryLimit, and VideoEngine.replay is called once the retries run out. The log is
 * cleared afterwards, so the next poll sees only new lines. A flag set about once a minute also
 * sends a poll down the trouble path.
 */
package com.tortetec.nvtkit;

import android.util.Log;

import com.tortetec.util.Util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

final class LogcatMonitor implements Runnable {
    /** {@inheritDoc} */
    @Override
    public final void run () {
        // count rises once per 100 ms sleep and starts a poll every 10 ticks, about 1 s;
        // logCounter sets hasError every 600 ticks, about 60 s; droppingCount counts troubled
        // polls.
        int count = 0,logCounter = 0,droppingCount = 0,hasError = 0;

        // The retry budget starts at streamMode and is set back to it after each replay.
        CameraCommands.retryLimit = CameraCommands.streamMode;

        while (VideoEngine.isReady()) {
            try {
                Thread.sleep(100);
                count++;
                logCounter++;
                if(logCounter >= 600){
                    logCounter = 1;
                    hasError = 1;
                }
                if(count >= 10) {

                    count = 0;
                    if (!VideoEngine.isReady()) {
                        break;
                    }

                    // The -d option dumps the current buffer and exits, so readLine reaches end of
                    // stream instead of waiting for new lines.
                    Process p = Runtime.getRuntime().exec("logcat -d *:V");
                    BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream()));
                    StringBuilder log = new StringBuilder();

                    String line;
                    while ((line = br.readLine()) != null) {
                        // Lines are joined without separators, so the phrase searches run over one
                        // continuous string.
                        log.append(line);
                    }
                    br.close();
                    p.destroy();
                    /*
                     * Look for playback problems reported in the log.
                     */
                    boolean isDroppingFrames = Util.isContainExactWord(log.toString(), "dropping frame");
                    boolean isPCRLate = Util.isContainExactWord(log.toString(), "PCR  is called too late");
                    boolean connectFailed = Util.isContainExactWord(log.toString(), "Failed to connect with");
                    // A poll with dropped frames sends false to sendBitrateLevel; any other poll
                    // sends true.
                    if(isDroppingFrames){
                        VideoEngine.sendBitrateLevel(false);
                    }else{
                        VideoEngine.sendBitrateLevel(true);
                    }
                    if (isDroppingFrames || isPCRLate ||connectFailed || hasError != 0) {
                        /*
                         * Without a heartbeat answer the log is kept as it is.
                         */
                        if (NVTKitModel.devHeartBeat() == null) {
                            // continue skips the clear below and leaves droppingCount unchanged,
                            // so the same entries are checked again on the next poll.
                            continue;
                        }
                        // The minute-timer case only logs and returns to the loop; it also skips
                        // the clear and does not count toward droppingCount.
                        if(hasError != 0){
                            hasError = 0;
                            Log.e("VLC", " dropping frame!!");
                            continue;
                        }
                        droppingCount ++;
                        // Every fourth counted poll spends one retry; with streamMode 2, the 4th
                        // and 8th troubled polls lower retryLimit to 1 and then 0, and the 12th
                        // calls replay and sets it back to 2.
                        if (droppingCount >= 4) {
                            if(CameraCommands.retryLimit > 0){
                                CameraCommands.retryLimit--;
                            }else{
                                CameraCommands.retryLimit = CameraCommands.streamMode;
                                VideoEngine.replay();
                            }
                            droppingCount = 0;
                        }
                    }
                    // Clear the log
                    Process clear = Runtime.getRuntime().exec("logcat -c");
                    // waitFor lets the clear finish before the next sleep starts.
                    clear.waitFor();
                    clear.destroy();
                } // fi
            } catch (final IOException e) {
                // A failure only prints its trace, and the loop goes on while the engine is ready.
                e.printStackTrace();
            } catch (final InterruptedException e) {
                e.printStackTrace();
            }
        } // while loop end
    } // run method end
}
