/*
 * Relays libVLC player events to VideoEngine.messageHandler. When the end is reached,
 * VideoEngine.mediaPlayer is rewound to position 0 and a what=1 message is posted whose obj is the
 * EndReached type. Each position change posts the PositionChanged type in the same way, and
 * playing, paused, stopped and other events are ignored. handleEvent holds the same dispatch as
 * onEvent.
 */
package com.tortetec.nvtkit;

import android.os.Message;

import org.videolan.libvlc.MediaPlayer;

final class PlayerEventListener implements MediaPlayer.EventListener{

    /**
     * The argument is ignored.
     */
    PlayerEventListener(final byte unused) {
    }

    /**
     * Both posted messages use what 1, so the receiver tells them apart by comparing obj, the
     * boxed event type, with EndReached or PositionChanged.
     */
    @Override
    public final void onEvent(MediaPlayer.Event e){
        switch (e.type){
            case MediaPlayer.Event.Playing:
                break;
            case MediaPlayer.Event.Paused:
                break;
            case MediaPlayer.Event.Stopped:
                break;
            case MediaPlayer.Event.EndReached: {
                // Rewind and report the event to the handler
                VideoEngine.mediaPlayer.setPosition(0);
                Message endReachedMsg = VideoEngine.messageHandler.obtainMessage(1, MediaPlayer.Event.EndReached);
                VideoEngine.messageHandler.sendMessage(endReachedMsg);
                break;
            }
            case MediaPlayer.Event.PositionChanged: {
                Message positionChangedMsg = VideoEngine.messageHandler.obtainMessage(1, MediaPlayer.Event.PositionChanged);
                VideoEngine.messageHandler.sendMessage(positionChangedMsg);
                break;
            }
            default:
                break;
        }
    }

   /**
    * Takes the event as a parameter and follows the same branches as onEvent, including the rewind
    * before the end message.
    */
   private static void handleEvent(MediaPlayer.Event event) {
       switch (event.type) {
           case MediaPlayer.Event.Playing:
               break;
           case MediaPlayer.Event.Paused:
               break;
           case MediaPlayer.Event.Stopped:
               break;
           case MediaPlayer.Event.EndReached: {
               VideoEngine.mediaPlayer.setPosition(0);
               Message endReachedMsg = VideoEngine.messageHandler.obtainMessage(1, MediaPlayer.Event.EndReached);
               VideoEngine.messageHandler.sendMessage(endReachedMsg);
               break;
           }
           case MediaPlayer.Event.PositionChanged: {
               Message positionChangedMsg = VideoEngine.messageHandler.obtainMessage(1, MediaPlayer.Event.PositionChanged);
               VideoEngine.messageHandler.sendMessage(positionChangedMsg);
               break;
           }
           default:
               break;
       }
   }
}
