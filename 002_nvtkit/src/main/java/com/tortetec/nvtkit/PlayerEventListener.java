package com.tortetec.nvtkit;

import android.os.Message;

import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.VLCEvent;

final class PlayerEventListener implements MediaPlayer.EventListener{

    /**
     * The argument is ignored.
     */
    PlayerEventListener(final byte unused) {
    }

    @Override
    public final void onEvent(MediaPlayer.Event e){
        MediaPlayer.Event event = (MediaPlayer.Event) e;
        switch (event.type){
            case 260:
                break;
            case 261:
                break;
            case 262:
                break;
            case 265: {
                // Rewind and report the event to the handler
                VideoEngine.mediaPlayer.setPosition(0);
                Message endOfEventMsg = VideoEngine.messageHandler.obtainMessage(1, 265);
                VideoEngine.messageHandler.sendMessage(endOfEventMsg);
                break;
            }
            case 268: {
                Message stopEventMsg = VideoEngine.messageHandler.obtainMessage(1, 268);
                VideoEngine.messageHandler.sendMessage(stopEventMsg);
                break;
            }
            default:
                break;
        }
    }

   private static void handleEvent(MediaPlayer.Event event) {
       switch (event.type) {
           case 260:
               break;
           case 261:
               break;
           case 262:
               break;
           case 265: {
               VideoEngine.mediaPlayer.setPosition(0);
               Message endOfEventMsg = VideoEngine.messageHandler.obtainMessage(1, 265);
               VideoEngine.messageHandler.sendMessage(endOfEventMsg);
               break;
           }
           case 268: {
               Message stopEventMsg = VideoEngine.messageHandler.obtainMessage(1, 268);
               VideoEngine.messageHandler.sendMessage(stopEventMsg);
               break;
           }
           default:
               break;
       }
   }
}
