package org.videolan.libvlc;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.videolan.libvlc.interfaces.AbstractVLCEvent;
import org.videolan.libvlc.interfaces.ILibVLC;
import org.videolan.libvlc.interfaces.IMedia;
import org.videolan.libvlc.interfaces.IVLCVout;

/**
 * Stand-in for libVLC's MediaPlayer (org.videolan.android:libvlc-all 3.x API): no native engine,
 * no decoding, no sound or picture.
 * <ul>
 * <li>Events go to the listener on the main Looper, as libVLC posts them: play() gives Opening,
 * Buffering (100%) and Playing (only Playing when resuming from pause); pause() gives Paused;
 * stop() gives Stopped. Setting a listener drops events not yet delivered, as libVLC does.</li>
 * <li>The one failure: a file:// media whose file does not exist gives Opening then
 * EncounteredError and the player stays stopped. Any other uri "plays".</li>
 * <li>getTime() counts from SystemClock.uptimeMillis (the clock the app's handlers use) while
 * playing and is -1 when stopped; setTime moves it. getLength() is read from the stream's header
 * (a WAV or Matroska file) once play() opens it, 0 until then or when the header gives none (as
 * for a live stream). When the time reaches the length, EndReached comes and the time stays at
 * the end; play() then starts the media again.</li>
 * <li>There are no audio or subtitle tracks except subtitles added with addSlave; chosen track
 * ids and the volume are kept.</li>
 * </ul>
 */
public class MediaPlayer {
    private static final int STOPPED = 0;
    private static final int PLAYING = 1;
    private static final int PAUSED = 2;
    private static final int ENDED = 3;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final VLCVout vout = new VLCVout();
    /** Runs the end of the media; apart from handler, whose pending events setEventListener drops. */
    private final Handler clock = new Handler(Looper.getMainLooper());
    private final Runnable end = this::reachEnd;
    private EventListener listener;
    private IMedia media;
    private int state = STOPPED;
    private long position;
    private long playingSince;
    private long length;
    private int volume = 100;
    private int spuTrack = -1;
    private int audioTrack = -1;
    private int spuTracksCount;
    private boolean released;

    public MediaPlayer(ILibVLC libVLC) {
    }

    public IVLCVout getVLCVout() {
        return vout;
    }

    public synchronized void setMedia(IMedia media) {
        this.media = media;
        state = STOPPED;
        position = 0;
        length = 0;
        clock.removeCallbacks(end);
        spuTracksCount = 0;
    }

    public synchronized IMedia getMedia() {
        return media;
    }

    public synchronized void setEventListener(EventListener listener) {
        handler.removeCallbacksAndMessages(null);
        this.listener = listener;
    }

    public synchronized void play() {
        if (released || media == null || state == PLAYING) {
            return;
        }
        if (state == PAUSED) {
            state = PLAYING;
            playingSince = SystemClock.uptimeMillis();
            scheduleEnd();
            fire(new Event(Event.Playing));
            return;
        }
        fire(new Event(Event.Opening));
        Uri uri = media.getUri();
        if (uri != null && "file".equals(uri.getScheme()) && !new File(uri.getPath()).exists()) {
            fire(new Event(Event.EncounteredError));
            return;
        }
        state = PLAYING;
        position = 0;
        playingSince = SystemClock.uptimeMillis();
        fire(new Event(Event.Buffering, 100f));
        fire(new Event(Event.Playing));
        final IMedia opened = media;
        new Thread(() -> {
            long ms = readLength(uri);
            synchronized (MediaPlayer.this) {
                if (media == opened && !released) {
                    length = ms;
                    scheduleEnd();
                }
            }
        }, "libvlc-standin-header").start();
    }

    public synchronized void pause() {
        if (state == PLAYING) {
            position = getTime();
            state = PAUSED;
            clock.removeCallbacks(end);
            fire(new Event(Event.Paused));
        }
    }

    public synchronized void stop() {
        if (!released && state != STOPPED) {
            state = STOPPED;
            position = 0;
            clock.removeCallbacks(end);
            fire(new Event(Event.Stopped));
        }
    }

    public synchronized void release() {
        handler.removeCallbacksAndMessages(null);
        clock.removeCallbacks(end);
        listener = null;
        state = STOPPED;
        released = true;
    }

    public synchronized boolean isPlaying() {
        return state == PLAYING;
    }

    public synchronized long getTime() {
        if (state == STOPPED) {
            return -1;
        }
        long time = state == PLAYING ? position + SystemClock.uptimeMillis() - playingSince : position;
        return length > 0 ? Math.min(time, length) : time;
    }

    public synchronized long setTime(long time) {
        position = Math.max(0, time);
        playingSince = SystemClock.uptimeMillis();
        scheduleEnd();
        return position;
    }

    public synchronized long getLength() {
        return length;
    }

    /** Posts the end for when the running time reaches the length (none while it is unknown). */
    private void scheduleEnd() {
        clock.removeCallbacks(end);
        if (state == PLAYING && length > 0) {
            clock.postDelayed(end, Math.max(0, length - getTime()));
        }
    }

    private synchronized void reachEnd() {
        if (state == PLAYING && length > 0 && getTime() >= length) {
            position = length;
            state = ENDED;
            fire(new Event(Event.EndReached));
        }
    }

    /**
     * The length in ms that the stream's header gives: a WAV file's data size over its byte rate,
     * or a Matroska file's Duration (in its TimecodeScale); 0 when it can't be read or gives none.
     */
    static long readLength(Uri uri) {
        if (uri == null) {
            return 0;
        }
        try (InputStream in = new URL(uri.toString()).openStream()) {
            byte[] head = in.readNBytes(64 * 1024);
            ByteBuffer b = ByteBuffer.wrap(head);
            if (head.length >= 12 && new String(head, 0, 4, StandardCharsets.US_ASCII).equals("RIFF")) {
                b.order(ByteOrder.LITTLE_ENDIAN);
                long byteRate = 0;
                for (long at = 12; at + 8 <= head.length; ) {
                    String chunk = new String(head, (int) at, 4, StandardCharsets.US_ASCII);
                    long size = b.getInt((int) at + 4) & 0xFFFFFFFFL;
                    if (chunk.equals("fmt ")) {
                        byteRate = b.getInt((int) at + 16) & 0xFFFFFFFFL;
                    } else if (chunk.equals("data")) {
                        // A data size of 0xFFFFFFFF is a stream with no end.
                        return byteRate > 0 && size != 0xFFFFFFFFL ? size * 1000 / byteRate : 0;
                    }
                    at += 8 + size + (size & 1);
                }
                return 0;
            }
            // EBML elements: an id and a size, each with its length in its first byte's leading zeros.
            long scale = 1_000_000;
            double duration = 0;
            for (int at = 0; at < head.length; ) {
                int idLength = Integer.numberOfLeadingZeros(head[at] & 0xFF) - 23;
                int sizeAt = at + idLength;
                if (idLength > 4 || sizeAt >= head.length) {
                    break;
                }
                int sizeLength = Integer.numberOfLeadingZeros(head[sizeAt] & 0xFF) - 23;
                int body = sizeAt + sizeLength;
                if (sizeLength > 8 || body > head.length) {
                    break;
                }
                long id = unsigned(head, at, idLength);
                long size = unsigned(head, sizeAt, sizeLength) & ((1L << (7 * sizeLength)) - 1);
                if (id == 0x18538067 || id == 0x1549A966) {
                    at = body;   // into the Segment and its Info
                    continue;
                }
                if (body + size > head.length) {
                    break;
                }
                if (id == 0x2AD7B1) {
                    scale = unsigned(head, body, (int) size);
                } else if (id == 0x4489) {
                    duration = size == 4 ? b.getFloat(body) : b.getDouble(body);
                }
                at = body + (int) size;
            }
            return (long) (duration * scale / 1_000_000);
        } catch (java.io.IOException | RuntimeException e) {
            return 0;
        }
    }

    private static long unsigned(byte[] bytes, int at, int length) {
        long value = 0;
        for (int i = 0; i < length; i++) {
            value = value << 8 | (bytes[at + i] & 0xFF);
        }
        return value;
    }

    public synchronized int setVolume(int volume) {
        this.volume = volume;
        return 0;
    }

    public synchronized boolean addSlave(int type, Uri uri, boolean select) {
        if (type == IMedia.Slave.Type.Subtitle) {
            spuTracksCount++;
            if (select) {
                spuTrack = spuTracksCount - 1;
            }
        }
        return true;
    }

    public synchronized int getSpuTracksCount() {
        return spuTracksCount;
    }

    public synchronized boolean setSpuTrack(int index) {
        spuTrack = index;
        return true;
    }

    public synchronized boolean setAudioTrack(int index) {
        audioTrack = index;
        return true;
    }

    public synchronized int getSpuTrack() {
        return spuTrack;
    }

    public synchronized int getAudioTrack() {
        return audioTrack;
    }

    /** The stand-in decodes nothing, so the stream has no audio tracks of its own. */
    public synchronized TrackDescription[] getAudioTracks() {
        return new TrackDescription[0];
    }

    /** The added subtitle files, as libVLC lists them: "Disable" (-1) first. */
    public synchronized TrackDescription[] getSpuTracks() {
        TrackDescription[] tracks = new TrackDescription[spuTracksCount == 0 ? 0 : spuTracksCount + 1];
        for (int i = 0; i < tracks.length; i++) {
            tracks[i] = i == 0 ? new TrackDescription(-1, "Disable") : new TrackDescription(i - 1, "Track " + i);
        }
        return tracks;
    }

    public void setAudioDelay(long delayUs) {
    }

    public void setSpuDelay(long delayUs) {
    }

    public void setAspectRatio(String aspect) {
    }

    public void setScale(float scale) {
    }

    private void fire(final Event event) {
        final EventListener target = listener;
        if (target != null) {
            handler.post(() -> target.onEvent(event));
        }
    }

    public static class Event extends AbstractVLCEvent {
        public static final int Opening = 0x102;
        public static final int Buffering = 0x103;
        public static final int Playing = 0x104;
        public static final int Paused = 0x105;
        public static final int Stopped = 0x106;
        public static final int EndReached = 0x109;
        public static final int EncounteredError = 0x10a;

        protected Event(int type) {
            super(type);
        }

        protected Event(int type, float argf1) {
            super(type, argf1);
        }

        public float getBuffering() {
            return argf1;
        }
    }

    public interface EventListener extends AbstractVLCEvent.Listener<Event> {
    }

    public static class TrackDescription {
        public final int id;
        public final String name;

        public TrackDescription(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    /** The player's video output: records the view, the window size and the callbacks. */
    private static final class VLCVout implements IVLCVout {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final List<Callback> callbacks = new ArrayList<>();
        private SurfaceView videoView;
        private boolean attached;
        private int width;
        private int height;

        @Override
        public void setVideoView(SurfaceView videoSurfaceView) {
            videoView = videoSurfaceView;
        }

        /** With no real surface to wait for, callbacks hear onSurfacesCreated right after. */
        @Override
        public void attachViews() {
            attached = true;
            for (final Callback callback : new ArrayList<>(callbacks)) {
                handler.post(() -> callback.onSurfacesCreated(this));
            }
        }

        @Override
        public void addCallback(Callback callback) {
            if (!callbacks.contains(callback)) {
                callbacks.add(callback);
            }
        }

        @Override
        public void removeCallback(Callback callback) {
            callbacks.remove(callback);
        }

        @Override
        public void detachViews() {
            attached = false;
            videoView = null;
        }

        @Override
        public void setWindowSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }
}
