// Stand-in for libvlc's IVLCVout (org.videolan.libvlc; libvlc is a video renderer whose native
// libraries do not load here and is not rebuilt): where a player would draw. The stand-in draws
// nothing.
package org.videolan.libvlc;

import android.view.SurfaceView;
import android.view.TextureView;

public interface IVLCVout {

    void setVideoView(SurfaceView videoSurfaceView);

    void setVideoView(TextureView videoTextureView);

    void attachViews();

    void detachViews();

    void setWindowSize(int width, int height);
}
