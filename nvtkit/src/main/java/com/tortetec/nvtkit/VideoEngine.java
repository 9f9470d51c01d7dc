/*
 * Plays a media URL through LibVLC into a SurfaceView or TextureView inside a FrameLayout, and
 * keeps the picture sized to the window. The constructor must run first, because it stores the
 * Context that createPlayer passes to LibVLC and that refreshVideoSize casts to Activity.
 * createPlayer stops the previous player, builds a new LibVLC and MediaPlayer, binds the view,
 * sets the media, starts playback and posts a "reSize" message to the caller's Handler. replay,
 * setAspectMode, refreshVideoSize and sendBitrateLevel read the player or handler that
 * createPlayer stores, so they need it to have run.
 */
package com.tortetec.nvtkit;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tortetec.util.Util;

import java.util.ArrayList;

import org.videolan.libvlc.IVLCVout;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;

/**
 * All state is static, so the process holds one player at a time, and each createPlayer call
 * releases and replaces the previous one.
 */
public final class VideoEngine {

    private static final String TAG = "VideoEngine";

    private static final int STATE_IDLE = 0;
    private static final int STATE_CREATING = 1;
    private static final int STATE_READY = 2;
    private static final int STATE_RUNNING = 3;
    private static final int STATE_STOPPED = 4;
    private static final int STATE_ERROR = 5;

    /**
     * Must be an Activity, because refreshVideoSize casts it to read the window size; it is shared
     * by every caller, since it is static.
     */
    private static Context context;

    private static SurfaceHolder surfaceHolder = null;
    private static FrameLayout videoContainer = null;
    private static SurfaceView surfaceView = null;
    private static TextureView textureView = null;

    /**
     * The no-argument Handler binds to the Looper of the thread that first initializes this class,
     * so that thread needs a Looper.
     */
    private static Handler eventHandler = new Handler();
    private static View.OnLayoutChangeListener onLayoutChangeListener;

    // MediaPlayer
    private static LibVLC libVlc = null;
    /**
     * Package-visible so other classes in this package can reach the player; it is null until
     * createPlayer runs.
     */
    static MediaPlayer mediaPlayer = null;

    /**
     * Cleared by releasePlayer and at the start of createPlayer; set again only after
     * CameraCommands.startDeviceSession returns.
     */
    public static boolean ready = false;

    // video size
    private static int videoWidth;
    private static int videoHeight;
    private static int visibleWidth;
    private static int visibleHeight;
    private static int sarNum;
    private static int sarDen;
    private static String sourceUrl;
    /**
     * Selects a branch of the aspect switch; only values 0 to 5 change the player, and any other
     * value leaves scale and aspect as they are.
     */
    private static int aspectMode = 0; // aspect_ratio default value

    /**
     * Starts at 300 and changes only through setLayoutDelay; callers read it with getLayoutDelay.
     */
    private static int layoutDelay = 300;
    private static boolean isRtsp = false;

    /**
     * Supplied by createPlayer. It receives what=1 messages whose obj is "reSize", "BRC_LEVEL_UP"
     * or "BRC_LEVEL_DOWN".
     */
    static Handler messageHandler;
    /**
     * Constructor
     */
    public VideoEngine(Context context) {
    	// The context is stored in a static field, so constructing another instance replaces it
    	// for all static methods.
    	VideoEngine.context = context;
    }
    public static MediaPlayer getMediaPlayer()
    {
    	return mediaPlayer;
    }
    
    /**
     * Waits 60 ms, then keeps ready false only while the device session restarts.
     */
    public static void refreshStream()
    	{
    		try
    		{
    			Thread.sleep(60);
    		}
    		catch (InterruptedException e)
    			{
    				// An interrupted sleep is only logged; the session restart still goes ahead.
    				e.printStackTrace();
    			}
    		ready = false;
    		CameraCommands.startDeviceSession();
    		ready = true;
    	}

    /**
     * Create MediaPlayer, create LibVLC, and check whether SourceUrl is a RTSP path
     *
     * @param sourceUrl     the url of media stream
     * @param container     The viewcontainer in the UI
     * @param startSession  Start the device session before playing an RTSP source
     * @param surfaceView   The surface view to render on when no texture view is given
     * @param textureView   The texture view to render on
     */
    public static void createPlayer(String sourceUrl, FrameLayout container, boolean startSession, Handler handler, SurfaceView surfaceView, TextureView textureView, View.OnLayoutChangeListener listener) {
        Log.e(TAG, "createPlayer");

        // Stops the old player and detaches its views before the native objects are released
        // below.
        releasePlayer();
        // The previous player and library are replaced below, so they are released here.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            libVlc.release();
        }
        // Stays false for non-RTSP sources, or when startSession is false, because only the branch
        // below sets it.
        ready = false;
        
        messageHandler = handler;

        // Check RTSP source
        isRtsp = Util.isContainExactWord(sourceUrl, "rtsp");

        if (startSession && isRtsp) {
            // Start the device session before playback
        	CameraCommands.startDeviceSession();
            ready = true;
        }

        // Initialize and create LibVLC object
        
        ArrayList<String> options = new ArrayList<>();
        // The options list is empty, so LibVLC starts with its default options.
        libVlc = new LibVLC(context, options);
        Log.e(TAG, "mLibVLC.version : " + libVlc.version());
        mediaPlayer = new MediaPlayer(libVlc);

        // Bind views
        VideoEngine.videoContainer = container;
        VideoEngine.surfaceView = surfaceView;
        VideoEngine.textureView = textureView;

        final IVLCVout vlcOut = mediaPlayer.getVLCVout();

        // The texture view wins when both are given; the surface view is used only when
        // textureView is null.
        if (VideoEngine.textureView != null) {
            vlcOut.setVideoView(VideoEngine.textureView);
        }
        else {
            vlcOut.setVideoView(VideoEngine.surfaceView);
        }

        // Views must be set on the output before they are attached.
        vlcOut.attachViews();

        /**
         * Media url
         */
        new Media(libVlc, Uri.parse(sourceUrl)).release();

        Media media;
        // A string with the "://" marker is parsed as a Uri; otherwise it goes to the String
        // constructor of Media.
        if (Util.isContainExactWord(sourceUrl, "://")) {
            media = new Media(libVlc, Uri.parse(sourceUrl));
        }
        else {
            media = new Media(libVlc, sourceUrl);
        }

        /**
         * Set stream to mediaPlayer
         */
        mediaPlayer.setMedia(media);

        /**
         * Enable event
         */
        mediaPlayer.setEventListener(eventListener);

        // play
        media.release();
        // The local media reference is released once the player has been given it, and playback
        // starts afterwards.
        mediaPlayer.play();

        // Layout changes of the container reach the caller's listener, which is where resizing is
        // usually triggered.
        videoContainer.addOnLayoutChangeListener(listener);
        
        // Tells the caller's handler, with what=1 and "reSize", to fit the video after playback
        // starts.
        Message m = messageHandler.obtainMessage(1, "reSize");
        messageHandler.sendMessage(m);
    }

    /**
     * Returns at once before the first createPlayer, when libVlc is still null. Otherwise it stops
     * playback and detaches the views, but leaves the native objects for createPlayer to release.
     */
    public static void releasePlayer() {
        if (libVlc == null)
            return;
        
        ready = false;
        mediaPlayer.stop();
        mediaPlayer.getVLCVout().detachViews();
    }

    /**
     * \Brief VideoEngine internal ready status setter
     *
     * <p/>
     * \note Set internal ready flag.\n
     *
     * @param status status for setting
     */
    private static void setReady(boolean status) {
        ready = status;
    }

    /**
     * Restarts the current media from the beginning; it throws if createPlayer has not run,
     * because mediaPlayer is null.
     */
    public static void replay() {
        mediaPlayer.stop();
        mediaPlayer.play();
    }

    /**
     * \Brief VideoEngine ready flag getter
     *
     * <p/>
     * \note Get internal ready flag.\n
     *
     * @return ready flag
     */
    public static boolean isReady() {
        return ready;
    }

    public static void setLayoutDelay(int delay) {
        layoutDelay = delay;
    }

    public static int getLayoutDelay() {
        return layoutDelay;
    }

    private static LibVLC getLibVlc() {
        return libVlc;
    }

    /**
     * Set engine aspect ration mode
     */
    public static void setAspectMode(int aspectMode) {
        // The new mode takes effect at once, because refreshVideoSize recomputes scale and aspect
        // from the current window.
        VideoEngine.aspectMode = aspectMode;
        refreshVideoSize();
    }

    /**
     * true posts "BRC_LEVEL_UP" and false posts "BRC_LEVEL_DOWN", both with what=1 to the handler
     * from createPlayer.
     */
    public static void sendBitrateLevel(boolean level) {
        if (level) {
            Message m = messageHandler.obtainMessage(1, "BRC_LEVEL_UP");
            messageHandler.sendMessage(m);
        }
        else {
           Message m = messageHandler.obtainMessage(1, "BRC_LEVEL_DOWN");
            messageHandler.sendMessage(m);
        }
    }

    /**
     * \Brief VideoEngine RTSP source flag getter
     *
     */
    private static boolean isRtspSource() {
        return isRtsp;
    }

    /**
     * \Brief Update VideoEngine aspect ration mode
     *
     */

    private static void applyAspectRatio(int width, int height) {
        // Applies the same rules as the aspect switch in refreshVideoSize, but to a width and
        // height given by the caller instead of the window size.
        Media.VideoTrack videoTrack;
        boolean videoSwapped = false;

        // Mode 0 clears the aspect and uses scale 0 (fit), mode 1 fills by scale, mode 2 forces
        // the view's own ratio, modes 3 and 4 force 16:9 and 4:3, and mode 5 shows the video at
        // scale 1.
        switch (aspectMode) {
            case 0: // default
                mediaPlayer.setAspectRatio(null);
                mediaPlayer.setScale(0f);
                break;

            case 1:
            case 2:
                if ((videoTrack = mediaPlayer.getCurrentVideoTrack()) == null) {
                    // Without a decoded video track there are no dimensions, so the player is left
                    // unchanged.
                    return;
                }

                // orientations 5 and 6 are rotated by 90 degrees
                if (videoTrack.orientation == 5 || videoTrack.orientation == 6) {
                    videoSwapped = true;
                }

                if (aspectMode == 1) {
                    int videoW = videoTrack.width;
                    int videoH = videoTrack.height;

                    if (videoSwapped) {
                        int swap = videoW;
                        videoW = videoH;
                        videoH = swap;
                    }

                    if (videoTrack.sarNum != videoTrack.sarDen) {
                        // Widens by the sample aspect ratio with integer division: a width of 720
                        // with SAR 4:3 becomes 960.
                        videoW = videoW * videoTrack.sarNum / videoTrack.sarDen;
                    }

                    float ar = videoW / (float) videoH;
                    float dar = width / (float) height;

                    float scale;
                    // Example: video 1280x720 (ar 1.78) in a 1080x1920 view (dar 0.56) takes the
                    // vertical branch, so scale = 1920/720 = 2.67 and the sides are cropped.
                    if (dar >= ar) {
                        scale = width / (float) videoW; // horizontal
                    }
                    else {
                        scale = height / (float) videoH; // vertical
                    }

                    mediaPlayer.setScale(scale);
                    mediaPlayer.setAspectRatio(null);
                }
                else {
                    mediaPlayer.setScale(0f);
                    // Setting the aspect to the view's own ratio stretches the picture to fill it;
                    // rotated tracks get the ratio reversed.
                    mediaPlayer.setAspectRatio(!videoSwapped ? "" + width + ":" + height : "" + height + ":" + width);
                }
                break;
            case 3:
                mediaPlayer.setAspectRatio("16:9");
                mediaPlayer.setScale(0f);
                break;
            case 4:
                mediaPlayer.setAspectRatio("4:3");
                mediaPlayer.setScale(0f);
                break;
            case 5:
                mediaPlayer.setAspectRatio(null);
                mediaPlayer.setScale(1f);
                break;
        }
    }

    /**
     * Reads the size of the Activity's decor view, gives it to the video output, stretches the
     * video view and container to their parents, then applies aspectMode against that size.
     */
    public static void refreshVideoSize() {
        // get display's width and height
        int windowWidth = ((Activity) context).getWindow().getDecorView().getWidth();
        int windowHeight = ((Activity) context).getWindow().getDecorView().getHeight();

        // A zero width or height means the window is not laid out yet, so nothing is changed.
        if (windowWidth * windowHeight == 0) {
            Log.e(TAG, "Invalid surface size");
            return;
        }

        // The output must know the window size so that scale 0 and forced ratios are computed
        // against it.
        mediaPlayer.getVLCVout().setWindowSize(windowWidth, windowHeight);

        ViewGroup.LayoutParams lp;
        if (textureView != null)
            lp = textureView.getLayoutParams();
        else
            lp = surfaceView.getLayoutParams();

        // The active view, texture if present, otherwise surface, fills its parent; scaling is
        // then left to the player.
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;

        if (textureView != null)
            textureView.setLayoutParams(lp);
        else
            surfaceView.setLayoutParams(lp);

        lp = videoContainer.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        // The container is also set to MATCH_PARENT, so the view fills the whole window.
        videoContainer.setLayoutParams(lp);

        // Set player ratio
        Media.VideoTrack videoTrack;
        boolean videoSwapped = false;

        switch (aspectMode) {
            case 0: // default
                mediaPlayer.setAspectRatio(null);
                mediaPlayer.setScale(0f);
                break;
            case 1:
            case 2:

                if ((videoTrack = mediaPlayer.getCurrentVideoTrack()) == null) {
                    // Returning here skips the scale and aspect step, but the layout and
                    // window-size changes above stay applied.
                    return;
                }

                // orientations 5 and 6 are rotated by 90 degrees
                if (videoTrack.orientation == 5 || videoTrack.orientation == 6) {
                    // Orientations 5 and 6 swap width and height before the ratios are compared.
                    videoSwapped = true;
                }

                if (aspectMode == 1) {
                    int videoW = videoTrack.width;
                    int videoH = videoTrack.height;

                    if (videoSwapped) {
                        int swap = videoW;
                        videoW = videoH;
                        videoH = swap;
                    }

                    if (videoTrack.sarNum != videoTrack.sarDen) {
                        videoW = videoW * videoTrack.sarNum / videoTrack.sarDen;
                    }

                    float ar = videoW / (float) videoH;
                    // Example: a 1920x1080 window with 640x480 video gives dar 1.78 ≥ ar 1.33, so
                    // scale = 1920/640 = 3 and the top and bottom overflow.
                    float dar = windowWidth / (float) windowHeight;

                    float scale;
                    if (dar >= ar) {
                        scale = windowWidth / (float) videoW; // horizontal
                    }
                    else {
                        scale = windowHeight / (float) videoH; // vertical
                    }

                    mediaPlayer.setScale(scale);
                    mediaPlayer.setAspectRatio(null);
                }
                else {
                    mediaPlayer.setScale(0f);
                    // In a 1080x1920 window the ratio becomes "1080:1920", or "1920:1080" for a
                    // rotated track.
                    mediaPlayer.setAspectRatio(!videoSwapped ? "" + windowWidth + ":" + windowHeight : "" + windowHeight + ":" + windowWidth);
                }
                break;
            case 3:
                mediaPlayer.setAspectRatio("16:9");
                mediaPlayer.setScale(0f);
                break;
            case 4:
                mediaPlayer.setAspectRatio("4:3");
                mediaPlayer.setScale(0f);
                break;
            // Scale 1 shows one video pixel per screen pixel, with no fitting.
            case 5:
                mediaPlayer.setAspectRatio(null);
                mediaPlayer.setScale(1f);
                break;
        }
    }

    /**
     * MediaPlayer event listener
     */
    private static MediaPlayer.EventListener eventListener = new PlayerEventListener((byte) 0);
}
