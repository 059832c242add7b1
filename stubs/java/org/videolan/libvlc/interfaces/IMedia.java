package org.videolan.libvlc.interfaces;

import android.net.Uri;

/**
 * Stand-in for libVLC's IMedia (libvlc-all 3.x API): no native engine, no decoding, so a media
 * has no elementary tracks and no statistics (getStats returns null, as libVLC does when it has
 * none).
 */
public interface IMedia {
    void release();

    void addOption(String option);

    Uri getUri();

    int getTrackCount();

    Track getTrack(int idx);

    Stats getStats();

    class Stats {
        public final int decodedVideo;
        public final int decodedAudio;
        public final int displayedPictures;
        public final int playedAbuffers;

        public Stats(int decodedVideo, int decodedAudio, int displayedPictures, int playedAbuffers) {
            this.decodedVideo = decodedVideo;
            this.decodedAudio = decodedAudio;
            this.displayedPictures = displayedPictures;
            this.playedAbuffers = playedAbuffers;
        }
    }

    abstract class Track {
        public final int type;
        public final String codec;

        protected Track(int type, String codec) {
            this.type = type;
            this.codec = codec;
        }

        public static class Type {
            public static final int Video = 1;
        }
    }

    class Slave {
        public static class Type {
            public static final int Subtitle = 0;
        }
    }
}
