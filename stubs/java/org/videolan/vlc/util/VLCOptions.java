// Stand-in for the org.videolan.vlc wrapper's VLCOptions (the app's video view library, served by
// no registry): the options a LibVLC is made with.
package org.videolan.vlc.util;

import android.content.Context;

import java.util.ArrayList;

public class VLCOptions {

    /**
     * No library options: the stand-in LibVLC decodes nothing, so none would change anything.
     */
    public static ArrayList<String> getLibOptions(Context context) {
        return new ArrayList<>();
    }
}
