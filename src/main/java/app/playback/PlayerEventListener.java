/*
 * Receives Media3 player callbacks for one playback session of ExoPlayerPlaybackFragment and turns
 * them into fragment state and UI updates. Every callback first checks isSessionActive with the
 * requestId captured at construction, so a listener still attached from an earlier load cannot
 * touch the current session. The first READY state runs a one-time setup guarded by
 * playbackStarted: tracks load, saved audio and subtitle choices are restored, the subtitle delay
 * is applied and the resume seek is issued. ENDED and player errors either save progress and
 * report a dropped connection, or, on a real finish, clear the saved position and hand control to
 * the host activity's PlaybackCallback.
 */
package app.playback;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.media3.common.C;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.common.text.CueGroup;
import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.media3.ui.SubtitleView;

import app.log.AppLog;
import q4.MathUtils;
import app.playback2.ActivationViewModel;
import app.playback2.SeekTracker;

// Forwards player events to the fragment; callbacks that belong to a superseded
// session (another requestId) are ignored.
public final class PlayerEventListener implements Player.Listener {

    public final ExoPlayerPlaybackFragment fragment;
    public final int requestId;

    public PlayerEventListener(ExoPlayerPlaybackFragment fragment, int requestId) {
        this.fragment = fragment;
        this.requestId = requestId;
    }

    @Override
    public final void onCues(@NonNull CueGroup cueGroup) {
        if (!fragment.isSessionActive(requestId)) return;
        // When an overlay renderer exists, cues go through it so its delay applies; otherwise they
        // go straight to the fragment's SubtitleView, and with neither of them the cues are
        // dropped.
        SubtitleCueHolder holder = fragment.subtitleOverlayRenderer;
        if (holder != null) {
            Runnable pending = holder.pendingCuesTask;
            Handler handler = holder.handler;
            // Cancels the group still waiting from the previous callback, so with a delay only the
            // newest cues reach the view and an older group cannot overwrite it later.
            if (pending != null) {
                handler.removeCallbacks(pending);
            }
            long delay = holder.delayMillis;
            // A zero or negative delay shows the cues at once; otherwise the lambda captures this
            // cueGroup, e.g. with delayMillis 500 the cues appear half a second after the player
            // emitted them.
            if (delay <= 0L) {
                holder.subtitleView.setCues(cueGroup.cues);
            } else {
                // Show the cues once the configured subtitle delay has passed.
                Runnable task = () -> holder.subtitleView.setCues(cueGroup.cues);
                holder.pendingCuesTask = task;
                handler.postDelayed(task, delay);
            }
        } else {
            SubtitleView root = fragment.subtitleView;
            if (root != null) {
                root.setCues(cueGroup.cues);
            }
        }
    }

    @Override
    public final void onIsPlayingChanged(boolean isPlaying) {
        if (!fragment.isSessionActive(requestId)) return;

        // The fragment's flag follows playWhenReady, not the isPlaying argument.
        fragment.isPlaying = fragment.player != null ? fragment.player.getPlayWhenReady() : fragment.isPlaying;
        fragment.updateKeepScreenOn();

        if (isPlaying) {
            fragment.updatePlayPauseIcons();
            Runnable updater = fragment.positionUpdater;
            Handler mainHandler = fragment.mainHandler;
            // Removing before posting keeps a single position-updater loop running even when this
            // callback fires several times in a row.
            mainHandler.removeCallbacks(updater);
            mainHandler.post(updater);
            // showControlsOnStart is consumed on the first playing callback, so the controls pop
            // up once at start; later, controls that are already visible just get their auto-hide
            // timer restarted.
            if (fragment.showControlsOnStart) {
                fragment.showControlsOnStart = false;
                fragment.showControls();
                return;
            }
            if (fragment.controlsVisible) {
                fragment.scheduleAutoHide();
                return;
            }
            return;
        }

        fragment.updatePlayPauseIcons();
        Player p = fragment.player;
        // Not playing while playWhenReady is still true means buffering or a stall, so the updater
        // keeps running; it stops only when the player is really paused or gone.
        if (p == null || !p.getPlayWhenReady()) {
            fragment.mainHandler.removeCallbacks(fragment.positionUpdater);
        }
    }

    @Override
    public final void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        if (!fragment.isSessionActive(requestId)) return;
        Player p = fragment.player;
        // Reads the player instead of the playWhenReady argument; with no player the previous flag
        // is kept.
        fragment.isPlaying = p != null ? p.getPlayWhenReady() : fragment.isPlaying;
        fragment.updatePlayPauseIcons();
        fragment.updateKeepScreenOn();
    }

    @Override
    public final void onPlaybackStateChanged(int playbackState) {
        if (!fragment.isSessionActive(requestId)) return;
        // Screen-on is recomputed on every state change, before the switch, including IDLE and
        // ENDED.
        fragment.updateKeepScreenOn();
        switch (playbackState) {
            case Player.STATE_IDLE:
                AppLog.sink.info("ExoPlayerPlaybackFragment: STATE_IDLE");
                return;
            case Player.STATE_BUFFERING:
                AppLog.sink.info("ExoPlayerPlaybackFragment: STATE_BUFFERING");
                fragment.setBufferingVisible(true);
                return;
            case Player.STATE_READY:
                AppLog.sink.info("ExoPlayerPlaybackFragment: STATE_READY");
                fragment.setBufferingVisible(false);

                // playbackStarted stays true after the first READY, so later READY states after
                // buffering or seeking only hide the spinner and skip the setup below.
                if (fragment.getPlaybackStarted()) return;
                fragment.setPlaybackStarted(true);
                fragment.loadTracks();
                fragment.postDecoderInfo();

                if (fragment.hasExplicitSubtitle && fragment.lastKnownSubtitleIndex == -1) {
                    // The user explicitly switched subtitles off; keep them off.
                    fragment.disableSubtitleTrack();
                    fragment.needsTrackRestore = true;
                } else if (fragment.lastKnownSubtitleIndex > 0
                        && fragment.trackIndexMap.containsKey(fragment.lastKnownSubtitleIndex)) {
                    // Restore the saved subtitle track.
                    fragment.restoreSavedTrack(fragment.lastKnownSubtitleIndex, C.TRACK_TYPE_TEXT);
                    // While needsTrackRestore is true, onTracksChanged does not call
                    // restoreSubtitleSelection and so cannot replace the choice made here.
                    fragment.needsTrackRestore = fragment.hasExplicitSubtitle;
                } else {
                    fragment.restoreSubtitleSelection();
                }

                if (fragment.lastKnownAudioIndex > 0
                        && fragment.trackIndexMap.containsKey(fragment.lastKnownAudioIndex)) {
                    fragment.restoreSavedTrack(fragment.lastKnownAudioIndex, C.TRACK_TYPE_AUDIO);
                } else {
                    fragment.restoreAudioSelection();
                }
                // videoWidth and videoHeight hold the audio and subtitle candidate counts here;
                // onTracksChanged compares fresh counts against them to decide whether to reload.
                fragment.videoWidth = fragment.audioCandidates().size();
                fragment.videoHeight = fragment.subtitleCandidates().size();
                // Apply the stored subtitle sync delay once the player is ready.
                int lastDelay = fragment.settingsPreferences.getSubtitleSyncDelayMs();
                // A stored delay of 0 leaves subtitleSyncOffset untouched.
                if (lastDelay != 0) {
                    fragment.subtitleSyncOffset = lastDelay;
                    fragment.applySubtitleOffset(lastDelay);
                }
                // Resumes only for a positive saved position and only once, as isSeeking blocks a
                // second seek if this path is reached again.
                if (fragment.isSeeking || fragment.resumePosition <= 0L) return;
                fragment.isSeeking = true;
                String formatted = ActivationViewModel.formatDuration(fragment.resumePosition);
                AppLog.sink.info("ExoPlayerPlaybackFragment: Resuming from ".concat(formatted));
                // Record the seek target before seeking.
                fragment.positionTracker.markSeekIssued(requestId, fragment.resumePosition);
                Player p4 = fragment.player;
                if (p4 != null) {
                    p4.seekTo(fragment.resumePosition);
                }
                fragment.showSubtitleInfo("Resuming from ".concat(formatted));
                fragment.showControls();
                return;
            case Player.STATE_ENDED:
                AppLog.sink.info("ExoPlayerPlaybackFragment: STATE_ENDED");
                Player player = fragment.player;
                // Rechecks the live player, so an ENDED callback for a player that has since left
                // that state does nothing.
                if (player == null || player.getPlaybackState() != Player.STATE_ENDED) return;
                // Playback counts as finished only at 90% of the duration or more; an earlier
                // end keeps the saved position and is handled as a dropped connection.
                SeekTracker.PlaybackSnapshot snap = fragment.getPlaybackPosition(true);
                long lastPos = snap != null ? snap.positionMs : 0L;
                long lastDur = snap != null ? snap.durationMs : 0L;
                // lastPct serves only the log line; -1 marks an unknown or zero duration.
                int lastPct = lastDur > 0L ? (int) (100L * lastPos / lastDur) : -1;
                // Example: duration 6,000,000 ms and position 5,400,000 ms give 540,000,000 >=
                // 540,000,000, a finish; position 5,000,000 gives 500,000,000, a premature end
                // logged with pct=83. Clamping to 0..duration caps a position past the end at
                // 100%, and multiplying instead of dividing avoids integer rounding.
                boolean naturallyFinished =
                        snap != null
                                && snap.durationMs > 0L
                                && MathUtils.clamp(snap.positionMs, 0L, snap.durationMs) * 100L
                        >= snap.durationMs * 90L;
                if (!naturallyFinished) {
                    String premNote = "premature_end_preserved pos=" + lastPos + " dur=" + lastDur
                            + " pct=" + lastPct;
                    Log.w("ShowBoxPlayback", premNote);
                    fragment.setBufferingVisible(false);
                    // Progress is saved before the drop is reported, keeping the resume point
                    // instead of clearing it as a finish does.
                    fragment.saveWatchProgress(true, snap);
                    fragment.onConnectionDropped();
                    return;
                }
                // A finished video is recorded as watched with position equal to its duration.
                fragment.trackWatched(lastDur, lastDur);
                String keyToClear = fragment.streamUrl;
                if (keyToClear != null) {
                    ActivationViewModel pmsEnd = fragment.playbackPositionManager;
                    String wkEnd = fragment.accountKey();
                    // The saved position is cleared under streamUrl together with accountKey;
                    // without a streamUrl nothing is cleared.
                    pmsEnd.clearLater(keyToClear, wkEnd);
                    AppLog.sink.info("ExoPlayerPlaybackFragment: Cleared saved position for completed video");
                }
                Activity act3 = fragment.getActivity();
                PlaybackCallback cb = (act3 instanceof PlaybackCallback)
                        ? (PlaybackCallback) act3 : null;

                // Without a PlaybackCallback host the activity is finished directly; with one, the
                // next episode plays only when both auto-play and hasNext are true, and otherwise
                // finishPlayback is called.
                if (cb == null) {
                    AppLog.sink.info("ExoPlayerPlaybackFragment: No PlaybackCallback, finishing");
                    Activity act4 = fragment.getActivity();
                    if (act4 != null) act4.finish();
                    return;
                }
                boolean autoPlay = cb.isAutoPlayEnabled();
                boolean hasNext = cb.hasNext();
                AppLog.sink.info(
                        "ExoPlayerPlaybackFragment: Playback ended - autoPlay=" + autoPlay + ", hasNext=" + hasNext);
                if (autoPlay && hasNext) {
                    AppLog.sink.info("ExoPlayerPlaybackFragment: Auto-playing next episode");
                    cb.playNext();
                    return;
                }
                AppLog.sink.info("ExoPlayerPlaybackFragment: No auto-play, finishing");
                cb.finishPlayback();
                return;
            default:
        }
    }

    @Override
    public final void onPlayerError(@NonNull PlaybackException error) {
        if (!fragment.isSessionActive(requestId)) return;
        AppLog.LogSink leftSink1 = AppLog.sink;
        String leftMessage1 = "ExoPlayerPlaybackFragment: Player error - " + error.getErrorCodeName();
        leftSink1.error(error, leftMessage1);
        fragment.setKeepScreenOn(false);
        fragment.setBufferingVisible(false);
        // An error is handled like a premature end: progress is saved and onConnectionDropped is
        // called. Position and duration are reread from the player only for the log line, falling
        // back to 0 when there is no player.
        fragment.saveWatchProgress(true, fragment.getPlaybackPosition(false));
        Player positionPlayer = fragment.player;
        long p = positionPlayer != null ? positionPlayer.getCurrentPosition() : 0L;
        Player durationPlayer = fragment.player;
        long d = durationPlayer != null ? durationPlayer.getDuration() : 0L;
        String preserveMsg = "exo_error_preserved pos=" + p + " dur=" + d + " err=" + error.getErrorCodeName();
        Log.w("ShowBoxPlayback", preserveMsg);
        fragment.onConnectionDropped();
    }

    @Override
    public final void onTracksChanged(@NonNull Tracks tracks) {
        if (!fragment.isSessionActive(requestId)) return;
        // Ignore track changes until the player has become ready.
        if (!fragment.getPlaybackStarted()) return;
        // Count the audio and subtitle tracks; reload the track lists when either count changed.
        int audioCount = 0;
        int subtitleCount = 0;
        for (Tracks.Group group : tracks.getGroups()) {
            switch (group.getType()) {
                case C.TRACK_TYPE_AUDIO:
                    audioCount += group.length;
                    break;
                case C.TRACK_TYPE_TEXT:
                    subtitleCount += group.length;
                    break;
                default:
                    break;
            }
        }
        // Example: READY stored 2 audio and 1 subtitle; a Tracks with 2 audio and 3 subtitle
        // tracks differs, so the counts are stored and the lists reload. Equal counts skip the
        // reload even if the tracks themselves changed.
        if (subtitleCount != fragment.videoHeight
                || audioCount != fragment.videoWidth) {
            fragment.videoHeight = subtitleCount;
            fragment.videoWidth = audioCount;
            fragment.loadTracks();
            // A subtitle choice made or switched off at READY (needsTrackRestore) is kept; audio
            // is restored only when no audio id above 0 is selected.
            if (!fragment.needsTrackRestore) {
                fragment.restoreSubtitleSelection();
            }
            if (fragment.getSelectedAudioId() <= 0) {
                fragment.restoreAudioSelection();
            }
        }
    }

    @Override
    public final void onVideoSizeChanged(@NonNull VideoSize videoSize) {
        if (!fragment.isSessionActive(requestId)) return;
        // Media3 reports 0x0 while the size is unknown, which would divide by zero or give a zero
        // ratio, so such sizes are ignored.
        if (videoSize.width <= 0 || videoSize.height <= 0) return;
        // The pixel aspect ratio corrects non-square pixels: 1920x1080 at 1.0 gives 1.778, and
        // anamorphic 1440x1080 at 1.333 also gives about 1.778.
        float ratio = (float) videoSize.width / videoSize.height * videoSize.pixelWidthHeightRatio;
        AspectRatioFrameLayout frame = fragment.aspectRatioFrame;
        if (frame != null) {
            frame.setAspectRatio(ratio);
        }
        AppLog.LogSink leftSink = AppLog.sink;
        StringBuilder leftBuilder = new StringBuilder();
        leftBuilder.append("ExoPlayerPlaybackFragment: Video size ");
        leftBuilder.append(videoSize.width);
        leftBuilder.append("x");
        leftBuilder.append(videoSize.height);
        leftBuilder.append(", ratio=");
        String leftMessage = leftBuilder.append(ratio).toString();
        leftSink.info(leftMessage);
    }
}
