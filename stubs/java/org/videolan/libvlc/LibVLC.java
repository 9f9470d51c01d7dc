// Stand-in for libvlc's LibVLC (org.videolan.libvlc; libvlc is a video renderer whose native
// libraries do not load here and is not rebuilt): the library instance that players and media
// are made from. Its options change nothing, since the stand-in decodes nothing.
package org.videolan.libvlc;

import android.content.Context;

import java.util.ArrayList;

public class LibVLC {

    public LibVLC(Context context, ArrayList<String> options) {
    }

    public String version() {
        return "stand-in (plays nothing)";
    }

    public void release() {
    }
}
