package org.videolan.libvlc;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import org.videolan.libvlc.interfaces.ILibVLC;
import org.videolan.libvlc.interfaces.IMedia;

/**
 * Stand-in for libVLC's Media (org.videolan.android:libvlc-all 3.x API): no native engine, no
 * decoding. Keeps its uri and the options added to it; it is never parsed, so it has no tracks
 * and no statistics. release() frees nothing (the player keeps its own reference either way).
 */
public class Media implements IMedia {
    private final Uri uri;
    final List<String> options = new ArrayList<>();

    public Media(ILibVLC libVLC, Uri uri) {
        this.uri = uri;
    }

    @Override
    public void release() {
    }

    @Override
    public void addOption(String option) {
        options.add(option);
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    @Override
    public int getTrackCount() {
        return 0;
    }

    @Override
    public Track getTrack(int idx) {
        return null;
    }

    @Override
    public Stats getStats() {
        return null;
    }
}
