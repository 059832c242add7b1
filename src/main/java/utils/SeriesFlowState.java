/*
 * Holds the series browser's flow as one immutable snapshot that each step replaces, plus the
 * request and ticket in flight. Steps such as startRequest, startPlayback, fail, retry,
 * backToSeasons and close update these fields and return SeriesFlowAction lists for the caller to
 * run in order: cancel the old delivery, navigate, then start the new one. Requests go out through
 * requestStarter, which hands back a delivery ticket. Playback also takes a launch id from
 * launchTracker, which stays in the snapshot until cancelPending or fail removes it. Only navigate
 * raises the generation, and isCurrent and isCurrentLaunch let late work tell whether it still
 * applies.
 */
package utils;

import com.elrenix.tvplayer.data.models.PlaybackResult;
import com.elrenix.tvplayer.data.models.VodFileOption;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.playback2.LaunchTracker;
import app.playback2.SeriesDelivery;
import kotlin.jvm.functions.Function1;

/**
 * State machine of the series browser's "flow" path: which screen shows (root loading, seasons,
 * tracks, about, error, launch), the pending delivery request, and the actions the activity runs.
 */
public final class SeriesFlowState {
    /**
     * Used both for the screen shown and for the stage behind it; the two differ only while About
     * is opened first.
     */
    public enum SeriesFlowStatus { ROOT_LOADING, SEASONS, TRACKS_LOADING, TRACKS, PLAYBACK_LOADING, LAUNCH_ACCEPTED, ERROR, ABOUT, CLOSED }

    public enum SeriesFlowReason { EMPTY, INVALID_LISTING, LAUNCH_FAILED, REQUEST_FAILED }

    /**
     * Retry reads this to pick the loading screen or, for PLAYBACK, to go back to the tracks
     * without a request.
     */
    public enum SeriesFlowSource { ROOT, SEASON, PLAYBACK }

    /** A season of the series: its row id, numeric id, number text and name. */
    public static final class SeasonRef {
        public final String key;
        public final int id;
        public final String number;
        public final String name;

        public SeasonRef(String key, int id, String number, String name) {
            // Null texts become empty strings, so key, number and name are never null.
            this.key = key == null ? "" : key;
            this.id = id;
            this.number = number == null ? "" : number;
            this.name = name == null ? "" : name;
        }

        /** Each set bit of mask leaves that argument at its default ("" or 0). */
        public SeasonRef(String key, int id, int mask) {
            // Only bits 0 and 1 are read: mask 15, as the fresh snapshot uses, gives key "" and id
            // 0, with number and name always empty.
            this((mask & 1) != 0 ? "" : key, (mask & 2) != 0 ? 0 : id, "", "");
        }
    }

    /** One request of the flow; mode and numbers say what the delivery loads. */
    public static final class SeriesFlowRequest {
        public final SeriesFlowSource source;
        public final String seriesId;
        public final int seasonId;
        public final int episodeId;
        public final SeriesDelivery.Operation mode;
        public final String seriesNumber;

        public SeriesFlowRequest(SeriesFlowSource source, String seriesId, int seasonId, int episodeId,
                                 SeriesDelivery.Operation mode, String seriesNumber) {
            this.source = source;
            this.seriesId = seriesId;
            this.seasonId = seasonId;
            this.episodeId = episodeId;
            this.mode = mode;
            this.seriesNumber = seriesNumber;
        }

        /** Listing request; set bits of mask take the defaults (season 0, episode 0, FETCH_OPTIONS, ""). */
        public SeriesFlowRequest(SeriesFlowSource source, String seriesId, int seasonId, int mask) {
            // Only bit 2 is read, clearing the season id; the episode is always 0 and the mode
            // FETCH_OPTIONS, so startPlayback uses the full constructor.
            this(source, seriesId, (mask & 4) != 0 ? 0 : seasonId, 0, SeriesDelivery.Operation.FETCH_OPTIONS, "");
        }
    }

    /** What the flow shows; replaced (never changed) on each step, so identity tells the current one. */
    public static final class SeriesFlowSnapshot {
        /**
         * Raised by one on each navigate and kept by every other copy, so it counts the
         * navigations.
         */
        public final long generation;
        public final SeriesFlowStatus screen;
        public final SeriesFlowStatus stage;
        /**
         * Set by selectSeason from its single flag; when true, backToSeasons closes instead of
         * showing seasons.
         */
        public final boolean flatTracks;
        public final List<VodFileOption> seasons;
        public final List<VodFileOption> tracks;
        public final SeasonRef season;
        public final String focusSeasonId;
        public final String focusTrackId;
        /**
         * Set only by fail, together with failureReason; startRequest, backToSeasons and a
         * playback retry clear both.
         */
        public final SeriesFlowRequest failedRequest;
        public final SeriesFlowReason failureReason;
        /**
         * Launch id from launchTracker for the playback under way; null when none, and cleared by
         * cancelPending and fail.
         */
        public final Long launchId;

        public SeriesFlowSnapshot(long generation, SeriesFlowStatus screen, SeriesFlowStatus stage, boolean flatTracks,
                                  List<VodFileOption> seasons, List<VodFileOption> tracks, SeasonRef season,
                                  String focusSeasonId, String focusTrackId, SeriesFlowRequest failedRequest,
                                  SeriesFlowReason failureReason, Long launchId) {
            this.generation = generation;
            this.screen = screen;
            this.stage = stage;
            this.flatTracks = flatTracks;
            this.seasons = seasons;
            this.tracks = tracks;
            this.season = season;
            this.focusSeasonId = focusSeasonId;
            this.focusTrackId = focusTrackId;
            this.failedRequest = failedRequest;
            this.failureReason = failureReason;
            this.launchId = launchId;
        }

        /** Fresh snapshot with the given generation (mask bit 0 clear) and defaults elsewhere. */
        public SeriesFlowSnapshot(long generation, int mask) {
            // Mask bit 0 set, as 4095 does, gives generation 0; the season is the all-empty
            // SeasonRef and both lists are empty, not null.
            this((mask & 1) != 0 ? 0L : generation, SeriesFlowStatus.ROOT_LOADING, SeriesFlowStatus.ROOT_LOADING, false,
                    Collections.emptyList(), Collections.emptyList(), new SeasonRef(null, 0, 15), null, null, null, null, null);
        }

        /** Copy where each set bit i of mask keeps field i of s and each clear bit takes the argument. */
        public static SeriesFlowSnapshot copy(SeriesFlowSnapshot s, long generation, SeriesFlowStatus screen,
                                              SeriesFlowStatus stage, boolean flatTracks, List seasons, List tracks,
                                              SeasonRef season, String focusSeasonId, String focusTrackId,
                                              SeriesFlowRequest failedRequest, SeriesFlowReason failureReason,
                                              Long launchId, int mask) {
            // Example: mask 0xff8 keeps bits 3 to 11 and replaces generation, screen and stage, as
            // navigate does; arguments for kept fields are ignored, so callers pass null or 0.
            return new SeriesFlowSnapshot((mask & 1) != 0 ? s.generation : generation,
                    (mask & 2) != 0 ? s.screen : screen, (mask & 4) != 0 ? s.stage : stage,
                    (mask & 8) != 0 ? s.flatTracks : flatTracks, (mask & 0x10) != 0 ? s.seasons : seasons,
                    (mask & 0x20) != 0 ? s.tracks : tracks, (mask & 0x40) != 0 ? s.season : season,
                    (mask & 0x80) != 0 ? s.focusSeasonId : focusSeasonId, (mask & 0x100) != 0 ? s.focusTrackId : focusTrackId,
                    (mask & 0x200) != 0 ? s.failedRequest : failedRequest,
                    (mask & 0x400) != 0 ? s.failureReason : failureReason, (mask & 0x800) != 0 ? s.launchId : launchId);
        }
    }

    /** Work the activity carries out for the flow, in list order. */
    public abstract static class SeriesFlowAction {
        /**
         * Comes after the Navigate to its loading screen in the list startRequest returns.
         */
        public static final class StartDelivery extends SeriesFlowAction {
            public final SeriesDelivery.Ticket ticket;

            public StartDelivery(SeriesDelivery.Ticket ticket) {
                this.ticket = ticket;
            }
        }

        public static final class CancelDelivery extends SeriesFlowAction {
            public final SeriesDelivery.Ticket ticket;

            public CancelDelivery(SeriesDelivery.Ticket ticket) {
                this.ticket = ticket;
            }
        }

        public static final class Navigate extends SeriesFlowAction {
            public final SeriesFlowSnapshot snapshot;

            public Navigate(SeriesFlowSnapshot snapshot) {
                this.snapshot = snapshot;
            }
        }

        /**
         * Hands a playback result to the activity; isCurrentLaunch with launchId tells whether it
         * still applies.
         */
        public static final class Launch extends SeriesFlowAction {
            public final long launchId;
            public final PlaybackResult response;
            public final List<VodFileOption> tracks;
            public final int index;
            public final SeasonRef season;
            public final String episodeId;

            public Launch(long launchId, PlaybackResult response, List<VodFileOption> tracks, int index, SeasonRef season,
                          String episodeId) {
                this.launchId = launchId;
                this.response = response;
                this.tracks = tracks;
                this.index = index;
                this.season = season;
                this.episodeId = episodeId;
            }
        }

        public static final class Finish extends SeriesFlowAction {
            public static final Finish INSTANCE = new Finish();
        }
    }

    public final String seriesId;
    /**
     * Called once per startRequest with the request; the ticket it returns becomes pendingTicket.
     */
    public final Function1<SeriesFlowRequest, SeriesDelivery.Ticket> requestStarter;
    public final Function1<SeriesDelivery.Delivery, Boolean> consumeDelivery;
    /**
     * Owns launch ids: start may refuse with null, and cancel ends the one the snapshot holds.
     */
    public final LaunchTracker launchTracker = new LaunchTracker();
    /**
     * 4095 sets every bit, so the flow starts at generation 0 on ROOT_LOADING with nothing loaded.
     */
    public SeriesFlowSnapshot snapshot = new SeriesFlowSnapshot(0L, 4095);
    /**
     * The request and ticket in flight; every step here sets or clears the two together.
     */
    public SeriesFlowRequest pendingRequest;
    public SeriesDelivery.Ticket pendingTicket;
    /**
     * Most recent request started; unlike pendingRequest, cancels and failures leave it set.
     */
    public SeriesFlowRequest lastRequest;
    public boolean started;
    /**
     * While true, navigate shows About over any status but CLOSED; close clears it.
     */
    public boolean openAboutFirst;

    public SeriesFlowState(String seriesId, Function1 requestStarter, Function1 consumeDelivery) {
        this.seriesId = seriesId;
        this.requestStarter = requestStarter;
        this.consumeDelivery = consumeDelivery;
    }

    /**
     * Identity, not equality: any snapshot replaced since it was handed out no longer counts as
     * current.
     */
    public boolean isCurrent(SeriesFlowSnapshot s) {
        return s == snapshot;
    }

    public boolean isCurrentLaunch(long launchId) {
        Long current = snapshot.launchId;
        // Needs both the snapshot's id to match and the tracker to be active; after cancelPending
        // or fail the snapshot id is null, so the result is false.
        return current != null && current == launchId && launchTracker.isActive();
    }

    /**
     * Moves to status with a new generation. While About is opened first, the screen stays About
     * and only the stage behind it moves.
     */
    public SeriesFlowAction navigate(SeriesFlowStatus status) {
        // Navigating to ABOUT leaves the stage as it was, e.g. TRACKS stays the stage under About.
        SeriesFlowStatus stage = status == SeriesFlowStatus.ABOUT ? snapshot.stage : status;
        // Example: with openAboutFirst set, navigate(TRACKS) gives screen ABOUT and stage TRACKS,
        // while navigate(CLOSED) still gives CLOSED.
        SeriesFlowStatus screen = openAboutFirst && status != SeriesFlowStatus.CLOSED ? SeriesFlowStatus.ABOUT : status;
        snapshot = SeriesFlowSnapshot.copy(snapshot, snapshot.generation + 1, screen, stage, false, null, null, null, null,
                null, null, null, null, 0xff8);
        return new SeriesFlowAction.Navigate(snapshot);
    }

    /** Cancels the pending delivery (and the launch waiting on it). */
    public List<SeriesFlowAction> cancelPending() {
        List<SeriesFlowAction> actions = new ArrayList<>();
        // A CancelDelivery is emitted only when a ticket is pending; the fields are cleared either
        // way.
        if (pendingTicket != null) {
            actions.add(new SeriesFlowAction.CancelDelivery(pendingTicket));
        }
        pendingTicket = null;
        pendingRequest = null;
        Long launchId = snapshot.launchId;
        // The launch ends in the tracker and, through mask 0x7ff, leaves the snapshot, so
        // isCurrentLaunch turns false for it.
        if (launchId != null) {
            launchTracker.cancel(launchId);
            snapshot = SeriesFlowSnapshot.copy(snapshot, 0L, null, null, false, null, null, null, null, null, null, null,
                    null, 0x7ff);
        }
        return actions;
    }

    /** Issues request through the view model and shows status until its delivery arrives. */
    public List<SeriesFlowAction> startRequest(SeriesFlowRequest request, SeriesFlowStatus status) {
        // The earlier delivery is cancelled, but the launch is kept, since startPlayback sets it
        // just before calling here.
        List<SeriesFlowAction> actions = cancelPendingDelivery();
        // The ticket is taken before the snapshot changes; its StartDelivery goes after the
        // Navigate in the list.
        SeriesDelivery.Ticket ticket = requestStarter.invoke(request);
        pendingTicket = ticket;
        pendingRequest = request;
        lastRequest = request;
        // Mask 0x9ff clears failedRequest and failureReason, so a retried request leaves the error
        // behind.
        snapshot = SeriesFlowSnapshot.copy(snapshot, 0L, null, null, false, null, null, null, null, null, null, null, null,
                0x9ff);
        actions.add(navigate(status));
        actions.add(new SeriesFlowAction.StartDelivery(ticket));
        return actions;
    }

    // Like cancelPending, but keeps the launch (a playback request carries it).
    private List<SeriesFlowAction> cancelPendingDelivery() {
        List<SeriesFlowAction> actions = new ArrayList<>();
        if (pendingTicket != null) {
            actions.add(new SeriesFlowAction.CancelDelivery(pendingTicket));
        }
        pendingTicket = null;
        pendingRequest = null;
        return actions;
    }

    /** Plays track index of the shown tracks: starts a launch and requests its playback link. */
    public List<SeriesFlowAction> startPlayback(VodFileOption track, int episodeNumber) {
        // A null id means the tracker gave no launch; then nothing changes and no request is made.
        Long launchId = launchTracker.start();
        if (launchId == null) {
            return Collections.emptyList();
        }
        // Mask 0x6ff sets focusTrackId to the track and launchId to the new id, keeping the rest.
        snapshot = SeriesFlowSnapshot.copy(snapshot, 0L, null, null, false, null, null, null, null, track.getId(), null,
                null, launchId, 0x6ff);
        // The season id is the current SeasonRef's, 0 when no season was selected or its id was
        // not numeric.
        return startRequest(new SeriesFlowRequest(SeriesFlowSource.PLAYBACK, seriesId, snapshot.season.id, episodeNumber,
                SeriesDelivery.Operation.PREPARE_PLAYBACK, track.getSeriesNumber()), SeriesFlowStatus.PLAYBACK_LOADING);
    }

    /** Makes season the current one; single marks a series with only this season. */
    public void selectSeason(VodFileOption season, boolean single) {
        // The trimmed id is parsed as an int, e.g. " 12 " gives 12 and "s1" gives null, stored as
        // 0.
        Integer id = kotlin.text.StringsKt.toIntOrNull(season.getId().trim());
        // A blank name falls back to the number, e.g. name "" with season number "3" shows "Season
        // 3".
        String name = season.getName().trim().isEmpty() ? "Season " + season.getSeasonNumber() : season.getName();
        // Mask 0xe17 replaces flatTracks, tracks (now empty), season, focusSeasonId and
        // focusTrackId (null); the launch id stays.
        snapshot = SeriesFlowSnapshot.copy(snapshot, 0L, null, null, single, null, Collections.emptyList(),
                new SeasonRef(season.getId(), id != null ? id : 0, season.getSeasonNumber(), name), season.getId(), null,
                null, null, null, 0xe17);
    }

    public void setTracks(List<VodFileOption> rows) {
        // The rows are copied, so later changes to the caller's list do not reach the snapshot;
        // mask 0xfdf replaces tracks alone.
        snapshot = SeriesFlowSnapshot.copy(snapshot, 0L, null, null, false, null, new ArrayList<>(rows), null, null, null,
                null, null, null, 0xfdf);
    }

    /** Shows the error screen for request; OK retries it. */
    public List<SeriesFlowAction> fail(SeriesFlowReason reason, SeriesFlowRequest request) {
        // The launch is cancelled before the snapshot loses its id under mask 0x1ff.
        if (snapshot.launchId != null) {
            launchTracker.cancel(snapshot.launchId);
        }
        // The pending ticket is dropped without a CancelDelivery action.
        pendingTicket = null;
        pendingRequest = null;
        // Mask 0x1ff stores request and reason for retry and clears launchId.
        snapshot = SeriesFlowSnapshot.copy(snapshot, 0L, null, null, false, null, null, null, null, null, request, reason,
                null, 0x1ff);
        return new ArrayList<>(Collections.singletonList(navigate(SeriesFlowStatus.ERROR)));
    }

    /** Retries the failed request (a failed playback goes back to the tracks to pick again). */
    public List<SeriesFlowAction> retry() {
        SeriesFlowRequest request = snapshot.failedRequest;
        // Nothing to retry outside a failure, so an empty list is returned.
        if (request == null) {
            return Collections.emptyList();
        }
        switch (request.source) {
            case ROOT:
                return startRequest(request, SeriesFlowStatus.ROOT_LOADING);
            case SEASON:
                return startRequest(request, SeriesFlowStatus.TRACKS_LOADING);
            // PLAYBACK failures send no request: mask 0x9ff clears the failure and the tracks show
            // again with a new generation.
            default:
                snapshot = SeriesFlowSnapshot.copy(snapshot, 0L, null, null, false, null, null, null, null, null, null,
                        null, null, 0x9ff);
                return Collections.singletonList(navigate(SeriesFlowStatus.TRACKS));
        }
    }

    /** From a season's tracks back to the season list; a series without a season list closes. */
    public List<SeriesFlowAction> backToSeasons() {
        // Example: flatTracks set, or a seasons list of size 0 or 1, closes with Finish.
        if (snapshot.flatTracks || snapshot.seasons.size() <= 1) {
            return close(true);
        }
        // cancelPending ends any delivery and launch first; mask 0x9df then empties tracks and
        // clears the failure.
        List<SeriesFlowAction> actions = cancelPending();
        snapshot = SeriesFlowSnapshot.copy(snapshot, 0L, null, null, false, null, Collections.emptyList(), null, null,
                null, null, null, null, 0x9df);
        actions.add(navigate(SeriesFlowStatus.SEASONS));
        return actions;
    }

    /** Ends the flow; finish adds the Finish action. */
    public List<SeriesFlowAction> close(boolean finish) {
        List<SeriesFlowAction> actions = cancelPending();
        openAboutFirst = false;
        // Its Navigate action is left out of the list; only the snapshot moves to CLOSED with a
        // new generation.
        navigate(SeriesFlowStatus.CLOSED);
        if (finish) {
            actions.add(SeriesFlowAction.Finish.INSTANCE);
        }
        return actions;
    }
}
