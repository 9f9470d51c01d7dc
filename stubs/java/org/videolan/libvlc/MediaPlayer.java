// Stand-in for libvlc's MediaPlayer (org.videolan.libvlc; libvlc is a video renderer whose native
// libraries do not load here and is not rebuilt). It draws and decodes nothing, but keeps a
// player's state and clock and reports what a player reports, on the main thread: Opening,
// LengthChanged, Playing, TimeChanged and PositionChanged while it plays, Paused, Stopped and,
// when a media of known length has played to its end, EndReached.
package org.videolan.libvlc;

import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.TextureView;

public class MediaPlayer {

    public static class Event extends VLCEvent {
        public static final int Opening = 0x102;
        public static final int Playing = 0x104;
        public static final int Paused = 0x105;
        public static final int Stopped = 0x106;
        public static final int EndReached = 0x109;
        public static final int TimeChanged = 0x10b;
        public static final int PositionChanged = 0x10c;
        public static final int LengthChanged = 0x111;

        Event(int type) {
            super(type);
        }
    }

    public interface EventListener extends VLCEvent.Listener<MediaPlayer.Event> {
    }

    private static final int IDLE = 0;
    private static final int PLAYING = 1;
    private static final int PAUSED = 2;
    private static final int ENDED = 3;
    /** How often the clock reports time and position while playing. */
    private static final long TICK_MS = 250;

    private final Handler events = new Handler(Looper.getMainLooper());
    private final IVLCVout vout = new IVLCVout() {
        // Nothing is drawn: the views and the window size are taken and left as they are.
        @Override
        public void setVideoView(SurfaceView videoSurfaceView) {
        }

        @Override
        public void setVideoView(TextureView videoTextureView) {
        }

        @Override
        public void attachViews() {
        }

        @Override
        public void detachViews() {
        }

        @Override
        public void setWindowSize(int width, int height) {
        }
    };

    private Media media;
    private EventListener listener;
    private int state = IDLE;
    /** Time played (ms) up to startedAt. */
    private long time;
    /** System.nanoTime() when the clock last started or was set. */
    private long startedAt;
    private float rate = 1;
    /** Media length in ms; 0 while unknown, and for a live stream. */
    private long length;
    private Media.VideoTrack videoTrack;
    private boolean opened;
    private Thread clock;

    public MediaPlayer(LibVLC libVLC) {
    }

    public MediaPlayer(Media media) {
        this.media = media;
    }

    public synchronized void setMedia(Media media) {
        stop();
        this.media = media;
        opened = false;
        length = 0;
        videoTrack = null;
    }

    public synchronized Media getMedia() {
        return media;
    }

    public IVLCVout getVLCVout() {
        return vout;
    }

    public synchronized void setEventListener(EventListener listener) {
        this.listener = listener;
    }

    /**
     * Starts the media (from its start, unless paused) or resumes it.
     */
    public synchronized void play() {
        if (media == null || state == PLAYING) {
            return;
        }
        if (state != PAUSED) {
            time = 0;
            post(Event.Opening);
        }
        state = PLAYING;
        startedAt = System.nanoTime();
        clock = new Thread(new Runnable() {
            @Override
            public void run() {
                runClock(Thread.currentThread());
            }
        });
        clock.setDaemon(true);
        clock.start();
    }

    public synchronized void pause() {
        if (state == PLAYING) {
            time = getTime();
            state = PAUSED;
            clock = null;
            post(Event.Paused);
        }
    }

    public synchronized void stop() {
        if (state != IDLE) {
            state = IDLE;
            time = 0;
            clock = null;
            post(Event.Stopped);
        }
    }

    public synchronized void release() {
        listener = null;
        state = IDLE;
        clock = null;
    }

    public synchronized boolean isPlaying() {
        return state == PLAYING;
    }

    /** Current time in ms. */
    public synchronized long getTime() {
        long now = time;
        if (state == PLAYING) {
            now += (long) ((System.nanoTime() - startedAt) / 1000000 * rate);
        }
        return length > 0 ? Math.min(now, length) : now;
    }

    public synchronized void setTime(long time) {
        if (media == null) {
            return;
        }
        this.time = Math.max(0, length > 0 ? Math.min(time, length) : time);
        startedAt = System.nanoTime();
    }

    /** Length in ms; 0 while unknown and for a live stream. */
    public synchronized long getLength() {
        return length;
    }

    /** Moves to pos (0..1) of a media of known length. */
    public synchronized void setPosition(float pos) {
        if (length > 0) {
            setTime((long) (pos * length));
        }
    }

    public synchronized void setRate(float rate) {
        time = getTime();
        startedAt = System.nanoTime();
        this.rate = rate;
    }

    /** Nothing is drawn, so the picture's ratio has no effect. */
    public void setAspectRatio(String aspect) {
    }

    /** Nothing is drawn, so the picture's scale has no effect. */
    public void setScale(float scale) {
    }

    /** The picture's track once the media is open and playing or paused; null otherwise. */
    public synchronized Media.VideoTrack getCurrentVideoTrack() {
        return state == PLAYING || state == PAUSED ? videoTrack : null;
    }

    private void runClock(Thread me) {
        Media toOpen;
        synchronized (this) {
            toOpen = opened ? null : media;
        }
        long[] info = toOpen == null ? null : toOpen.probe();
        synchronized (this) {
            if (clock != me) {
                return;
            }
            if (info != null) {
                opened = true;
                length = info[0];
                videoTrack = new Media.VideoTrack((int) info[1], (int) info[2]);
                if (length > 0) {
                    post(Event.LengthChanged);
                }
            }
            post(Event.Playing);
        }
        while (true) {
            try {
                Thread.sleep(TICK_MS);
            } catch (InterruptedException e) {
                return;
            }
            synchronized (this) {
                if (clock != me) {
                    return;
                }
                post(Event.TimeChanged);
                post(Event.PositionChanged);
                if (length > 0 && getTime() >= length) {
                    time = length;
                    state = ENDED;
                    clock = null;
                    post(Event.EndReached);
                    return;
                }
            }
        }
    }

    private void post(final int type) {
        events.post(new Runnable() {
            @Override
            public void run() {
                EventListener current;
                synchronized (MediaPlayer.this) {
                    current = listener;
                }
                if (current != null) {
                    current.onEvent(new Event(type));
                }
            }
        });
    }
}
