// Stand-in for android-gif-drawable's GifImageView: the library is served, but any image source in a
// layout starts its native GIF decoder, which cannot load here, so no registry serves a usable one.
// A plain ImageView that shows its android:src as an ordinary drawable (the placeholder), not animated.
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
