package org.videolan.libvlc.interfaces;

import android.view.SurfaceView;

/**
 * Stand-in for libVLC's IVLCVout (libvlc-all 3.x API): no native engine, no decoding, nothing is
 * drawn. The player's vout records the view, window size and callbacks it is given.
 */
public interface IVLCVout {
    void setVideoView(SurfaceView videoSurfaceView);

    void attachViews();

    void addCallback(Callback callback);

    void removeCallback(Callback callback);

    void detachViews();

    void setWindowSize(int width, int height);

    interface Callback {
        void onSurfacesCreated(IVLCVout vlcVout);

        void onSurfacesDestroyed(IVLCVout vlcVout);
    }
}
