// Stand-in for the org.videolan.vlc wrapper's VlcVideoView (the app's video view library, served
// by no registry): a view that plays a MediaPlayer, or a path or URL, and tells its
// MediaListenerEvent what the player reports: eventPlayInit(true) when startPlay loads,
// eventPlay(true) on Playing, eventPlay(false) on Paused, eventStop(true) on Stopped and at the
// end. Over the libvlc stand-in it draws nothing, buffers nothing and reports no error.
package org.videolan.vlc;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;
import org.videolan.vlc.listener.MediaListenerEvent;
import org.videolan.vlc.util.VLCOptions;

public class VlcVideoView extends View implements MediaPlayer.EventListener {

    private MediaPlayer mediaPlayer;
    private String path;
    private MediaListenerEvent mediaListenerEvent;
    /** True once the media is loaded and plays, until the player stops. */
    private boolean prepared;

    public VlcVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaListenerEvent(MediaListenerEvent mediaListenerEvent) {
        this.mediaListenerEvent = mediaListenerEvent;
    }

    /** The player startPlay plays. */
    public void setMedia(MediaPlayer mediaPlayer) {
        releasePlayer();
        this.mediaPlayer = mediaPlayer;
        path = null;
    }

    /** A file path or URL that startPlay plays, with a player of its own. */
    public void setPath(String path) {
        this.path = path;
    }

    public void startPlay() {
        if (path != null) {
            releasePlayer();
            LibVLC libVLC = new LibVLC(getContext(), VLCOptions.getLibOptions(getContext()));
            mediaPlayer = new MediaPlayer(path.contains("://") ? new Media(libVLC, Uri.parse(path)) : new Media(libVLC, path));
            path = null;
        }
        if (mediaPlayer == null) {
            return;
        }
        mediaPlayer.setEventListener(this);
        if (mediaListenerEvent != null) {
            mediaListenerEvent.eventPlayInit(true);
        }
        mediaPlayer.play();
    }

    public void start() {
        if (mediaPlayer != null) {
            mediaPlayer.play();
        }
    }

    public void pause() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    public boolean isPrepare() {
        return mediaPlayer != null && prepared;
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    /** The picture's track; null when none or not prepared. */
    public Media.VideoTrack getVideoTrack() {
        return isPrepare() ? mediaPlayer.getCurrentVideoTrack() : null;
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    /** Length in ms (0 while unknown). */
    public int getDuration() {
        return mediaPlayer == null ? 0 : (int) mediaPlayer.getLength();
    }

    /** Position in ms. */
    public int getCurrentPosition() {
        return mediaPlayer == null ? 0 : (int) mediaPlayer.getTime();
    }

    public void seekTo(int position) {
        if (mediaPlayer != null) {
            mediaPlayer.setTime(position);
        }
    }

    /** A slave (e.g. subtitle) track; none is shown by the stand-in, and null means none. */
    public void setAddSlave(String slave) {
    }

    public void onStop() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
    }

    public void onDestory() {
        releasePlayer();
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
    }

    @Override
    public void onEvent(MediaPlayer.Event event) {
        if (event.type == MediaPlayer.Event.Playing) {
            prepared = true;
        } else if (event.type == MediaPlayer.Event.Stopped) {
            prepared = false;
        }
        if (mediaListenerEvent == null) {
            return;
        }
        switch (event.type) {
            case MediaPlayer.Event.Playing:
                mediaListenerEvent.eventPlay(true);
                break;
            case MediaPlayer.Event.Paused:
                mediaListenerEvent.eventPlay(false);
                break;
            case MediaPlayer.Event.Stopped:
            case MediaPlayer.Event.EndReached:
                mediaListenerEvent.eventStop(true);
                break;
            default:
                break;
        }
    }
}
