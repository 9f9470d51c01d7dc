// Stand-in for libvlc's VLCEvent (org.videolan.libvlc; libvlc is a video renderer whose native
// libraries do not load here and is not rebuilt): an event of a given type, and its listener.
package org.videolan.libvlc;

public abstract class VLCEvent {

    public final int type;

    protected VLCEvent(int type) {
        this.type = type;
    }

    public interface Listener<T extends VLCEvent> {
        void onEvent(T event);
    }
}
