// Stand-in for the org.videolan.vlc wrapper's MediaListenerEvent (the app's video view library,
// served by no registry): what VlcVideoView tells its owner about playback.
package org.videolan.vlc.listener;

public interface MediaListenerEvent {

    void eventBuffing(int buffering, float percent);

    void eventStop(boolean isStopped);

    void eventError(int errorCode, boolean needFinish);

    void eventPlay(boolean isPlaying);

    void eventPlayInit(boolean isInit);
}
