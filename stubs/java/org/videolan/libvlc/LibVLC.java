package org.videolan.libvlc;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.videolan.libvlc.interfaces.ILibVLC;

/**
 * Stand-in for libVLC's LibVLC (org.videolan.android:libvlc-all 3.x API): no native engine, no
 * decoding. The real class loads a native library; this one only keeps the options it is given.
 */
public class LibVLC implements ILibVLC {
    final List<String> options;

    public LibVLC(Context context, List<String> options) {
        this.options = options != null ? new ArrayList<>(options) : new ArrayList<>();
    }

    /** Nothing native to free. */
    public void release() {
    }
}
