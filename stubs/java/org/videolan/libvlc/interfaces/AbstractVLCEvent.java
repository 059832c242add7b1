package org.videolan.libvlc.interfaces;

/**
 * Stand-in for libVLC's AbstractVLCEvent (org.videolan.android:libvlc-all 3.x API): no native
 * engine, no decoding. Carries the event type and, for buffering, the percentage.
 */
public abstract class AbstractVLCEvent {
    public final int type;
    protected final float argf1;

    public AbstractVLCEvent(int type) {
        this(type, 0f);
    }

    public AbstractVLCEvent(int type, float argf1) {
        this.type = type;
        this.argf1 = argf1;
    }

    public interface Listener<T extends AbstractVLCEvent> {
        void onEvent(T event);
    }
}
