/*
 * Shows one series' seasons, episodes and details in a single fragment container, and starts
 * playback of a chosen episode. When onCreate resolves a category override, a SeriesFlowState
 * drives everything. Its actions pass through runActions, which sends requests to VodViewModel and
 * renders snapshots through renderSnapshot and applySnapshot, and replies return through
 * onDelivery. Otherwise showSeasons, showEpisodes and showAbout swap fragments directly, and owned
 * sessions launch episodes with the activity's own LaunchTracker and pendingTicket. Both paths end
 * in startPlayback, which reads options, fileIndex and the season fields, while isDestroyed and
 * saved-state checks keep late callbacks away from fragments.
 */
package com.elrenix.tvplayer.ui.series;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;
import a4.s_2;
import a4.w_2;

import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;

import callbacks.AboutRequestHandler;
import callbacks.BackNavigationHandler;
import callbacks.BindRowsCallback;
import app.series.browser.CinematicDetailViewModel;
import callbacks.DeliveryObserver;
import app.series.browser.ActivityReloader;
import callbacks.EpisodeSelectionHandler;
import callbacks.EpisodesSelectionHandler;
import app.series.browser.EpisodeFileCallback;
import callbacks.FilterAdapter;
import callbacks.FlowLifecycleObserver;
import app.details.SubtitleLanguageSelector;
import app.series.browser.SeriesIdCallback;
import app.series.browser.OptionsSection;
import callbacks.SeasonsSelectionListener;
import app.series.browser.CategoriesCallback;

import com.google.gson.Gson;
import com.elrenix.tvplayer.data.models.SubtitleFile;
import com.elrenix.tvplayer.data.models.VodFileOption;
import com.elrenix.tvplayer.data.models.VodFileOptionListing;
import com.elrenix.tvplayer.data.models.VodItem;
import com.elrenix.tvplayer.ui.detail.CinematicDetailActivity;
import com.elrenix.tvplayer.ui.playback.PlaybackActivity;

import guard.LaunchGuard;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;

import kotlin.jvm.functions.Function3;

import kotlin.jvm.internal.Lambda;

import parsing.SeasonParser;

import app.playback2.SeriesDelivery;
import app.playback2.HistoryManager;
import app.playback2.LaunchTracker;
import utils.SeriesFlowState;
import app.playback2.SessionStore;
import app.playback2.SettingsPreferences;
import app.playback2.WatchedEpisodesManager;

import app.vod.ui.ViewModelFactory;
import app.vod.ui.VodViewModel;

/**
 * Series browser that shows season and episode lists in SelectionListFragment
 * and series details in SeriesAboutFragment.
 */
public final class SeriesBrowserActivity extends FragmentActivity {

    // Components
    public VodViewModel viewModel;

    /**
     * Created in onCreate after the launch guard. startPlayback adds the item to watch history
     * through it, and throws UninitializedPropertyAccessException if it was never set.
     */
    public HistoryManager historyManager;

    /**
     * Parsed with Gson from the extra_vod_item_json extra. A blank extra or a parse exception
     * finishes the activity. While this is null, startPlayback and the owned episode handler start
     * nothing.
     */
    public VodItem vodItem;

    // Navigation state taken from the launch extras
    public boolean startOnAbout;

    /**
     * When true, closing the about screen finishes the activity instead of returning to the
     * episode or season list, both in onBackNavigate and in the non-owned about close handler.
     */
    public boolean launchedFromVodAbout; // Track if we launched from VOD about modal

    /**
     * Copied into each SelectionListFragment this activity creates; the activity reads it for
     * nothing else.
     */
    public boolean isGridView; // Track if we came from grid view

    // Current season / episode selection
    public int seasonId;

    /**
     * Comes from SeasonParser.parseNumber over the season's number text and name. It is reset to 0
     * whenever back navigation leaves the episode list, and it is passed to the playback intent as
     * the season number.
     */
    public int seasonNumber;

    // Current state
    public boolean showingAbout;

    /**
     * Picks where the about screen returns outside flow mode: true goes back to the episode list,
     * false to the season list. It is saved as owned_about_from_episodes and restored with the
     * owned session.
     */
    public boolean aboutFromEpisodes;

    /**
     * Position of the started episode within options. startPlayback reads options at this position
     * only when it lies in 0..size-1, but passes it unchanged to the playback intent either way.
     */
    public int fileIndex;

    /**
     * Set in onCreate from the home theme, and half of the isOwnedSession test. Only the "modern"
     * value also lets onCreate resolve a categoryOverride.
     */
    public boolean isModernMode;

    /**
     * Non-null only when resolveCategoryOverride returns a value under the "modern" theme. It then
     * replaces categoryName, and it makes onCreate build a SeriesFlowState, which switches the
     * whole activity to flow mode.
     */
    public String categoryOverride;

    // Flow that owns loading and navigation when a category override applies
    public SeriesFlowState flow;

    // Fragments for left-pane navigation
    public SelectionListFragment selectionFragment;

    /**
     * Set only by renderSnapshot. Showing an about fragment clears selectionFragment, and showing
     * a selection list clears this field, so at most one of the two is non-null. onDestroy nulls
     * both.
     */
    public SeriesAboutFragment aboutFragment;

    /**
     * Set in onDestroy before the superclass call. Navigation, rendering, delivery handling and
     * runActions check it first, so callbacks that arrive after destruction change nothing.
     */
    public boolean isDestroyed;

    /** Default index (0), read by the series-browser callbacks. */
    public static final int DEFAULT_INDEX = 0;

    /** True once the activity is being destroyed; view-model observers then drop their values. */
    public final boolean isLocked() {
        return isDestroyed;
    }

    // Pending episode launch in an owned session
    public SeriesDelivery.Ticket pendingTicket;

    /**
     * Launch id from launchTracker.start() for an owned-session episode that is waiting for its
     * playback delivery. onDelivery acts only while the tracker still reports this id as pending.
     * It is cleared on cancel, on failure and on return from playback.
     */
    public Long pendingLaunchId;

    /**
     * Set from the clicked episode or from a flow launch. Owned sessions hand it to the rebuilt
     * episode list so that list can refocus the episode, and it is saved as owned_focus_episode.
     */
    public String focusEpisodeId;

    /**
     * True while the episode list is the active screen outside flow mode. Back navigation then
     * returns to the season list instead of finishing the activity.
     */
    public boolean showingEpisodes;

    /**
     * Raw item JSON from the launch extra, passed unchanged to every fragment this activity
     * creates. It is empty when the extra is missing, and in that case onCreate finishes.
     */
    public String vodItemJson = "";

    /**
     * Starts as the extra, may become the cached category title, and is finally overwritten by
     * categoryOverride when there is one. isOwnedSession reads it on every call, so changing it
     * changes the session mode.
     */
    public String categoryName = "";

    /**
     * Passed to showAbout when the activity starts on the about screen without a flow and without
     * an owned-state restore.
     */
    public String previousScreen = "SEASONS"; // Track which screen we came from

    /**
     * Counts reported by season and episode lists through their onEpisodeClick listeners, keyed by
     * season id. A repeated id overwrites the earlier count, and insertion order is kept.
     * showSeasons derives each new list's selectionState from this map.
     */
    public final LinkedHashMap<String, Integer> seasonCounts = new LinkedHashMap<>();

    /**
     * Set from the clicked season, or to "Season N" when the season's name is blank. startPlayback
     * adds it to the title unless it is blank, and back navigation resets it to empty.
     */
    public String seasonName = "";

    /**
     * Id of the last season clicked. showSeasons receives null instead when StringsKt.isBlank rejects it.
     */
    public String focusSeasonId = "";

    // Episodes handed to playback
    public List<VodFileOption> options = CollectionsKt.emptyList();

    // Subtitle tracks from the episode launch response, attached to the next playback start
    public List<SubtitleFile> pendingSubtitles = CollectionsKt.emptyList();

    /**
     * The activity's own tracker for owned sessions that have no flow. The flow keeps a separate
     * launchTracker, which onResumeFragments and advance use instead, while onPause updates both
     * trackers.
     */
    private final LaunchTracker launchTracker = new LaunchTracker();

    /**
     * True only while the activity is alive, its state is not saved, the fragment has a view, and
     * the fragment is the one currently in fragment_container. The owned-session handlers use this
     * so that a callback from a replaced fragment does nothing.
     */
    public static final boolean isActiveFragment(SeriesBrowserActivity activity, Fragment fragment) {
        return !activity.isDestroyed && !activity.getSupportFragmentManager().isStateSaved() && fragment.getView() != null
                && activity.getSupportFragmentManager().findFragmentById(com.elrenix.tvplayer.R.id.fragment_container) == fragment;
    }

    /**
     * Runs the same checks as isActiveFragment and also requires the fragment to be
     * selectionFragment. It then rejects only the ABOUT screen; with no flow or no snapshot, the
     * screen counts as null and the check passes.
     */
    public static final boolean isActiveSelection(SeriesBrowserActivity activity, SelectionListFragment fragment) {
        if (!activity.isDestroyed && !activity.getSupportFragmentManager().isStateSaved() && activity.selectionFragment == fragment && fragment.getView() != null
                && activity.getSupportFragmentManager().findFragmentById(com.elrenix.tvplayer.R.id.fragment_container) == fragment) {
            SeriesFlowState flow = activity.flow;
            SeriesFlowState.SeriesFlowSnapshot snapshot;
            SeriesFlowState.SeriesFlowStatus screen;
            if (flow != null && (snapshot = flow.snapshot) != null) {
                screen = snapshot.screen;
            } else {
                screen = null;
            }
            if (screen != SeriesFlowState.SeriesFlowStatus.ABOUT) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void onResumeFragments() {
        super.onResumeFragments();
        // A null view model means onCreate stopped early, after a LaunchGuard redirect or a failed
        // item parse, so there is nothing to resume.
        if (viewModel == null) {
            return;
        }
        SeriesFlowState flow = this.flow;
        if (flow != null) {
            List actions;
            // When resumeFromAway returns false, no actions run, but the current snapshot is still
            // re-rendered below.
            if (!flow.launchTracker.resumeFromAway()) {
                actions = CollectionsKt.emptyList();
            } else {
                // Returning from playback: clear the launch and show the track list again
                SeriesFlowState.SeriesFlowSnapshot cleared = flow.snapshot = SeriesFlowState.SeriesFlowSnapshot.copy(
                        flow.snapshot, 0L, null, null, false, null, null, null, null, null, null, null, null, 2047);
                SeriesFlowState.SeriesFlowStatus tracks = SeriesFlowState.SeriesFlowStatus.TRACKS;
                // The second copy starts from the snapshot the first copy returned, so both edits
                // are in place before navigate(TRACKS) builds its action.
                flow.snapshot = SeriesFlowState.SeriesFlowSnapshot.copy(cleared, 0L, null, null, false, null, null, null,
                        null, null, null, null, null, 2559);
                actions = b5.a_2.l(flow.navigate(tracks));
            }
            runActions(actions);
            // Rendering after resume brings a fragment up to date if a render was skipped while
            // state was saved. renderSnapshot does nothing if this snapshot is no longer current.
            renderSnapshot(flow.snapshot);
        }
        // For an owned session without a flow, coming back from away drops pendingLaunchId, so a
        // later cancelPendingLaunch no longer cancels that launch.
        if (isOwnedSession() && this.flow == null && launchTracker.resumeFromAway()) {
            pendingLaunchId = null;
        }
        VodViewModel vodViewModel = viewModel;
        if (vodViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        // Replays the latest classicSeriesDelivery value, because onDelivery ignores anything that
        // arrives while the activity is below RESUMED or has saved state.
        SeriesDelivery.Delivery delivery = (SeriesDelivery.Delivery) vodViewModel.classicSeriesDelivery.getValue();
        if (delivery != null) {
            onDelivery(delivery);
        }
    }

    /**
     * Binds a current, non-ABOUT snapshot to a selection list. It derives the rows, the title
     * label, the focus id, the error flag and the focus-restore rule from the snapshot. It writes
     * all of these onto the fragment before handing the rows to the adapter. Nothing happens
     * without a flow.
     */
    public final void applySnapshot(SelectionListFragment fragment, SeriesFlowState.SeriesFlowSnapshot snapshot) {
        SeriesFlowState flow = this.flow;
        if (flow == null) {
            return;
        }
        // A snapshot that flow.isCurrent rejects is not bound, so an older render cannot overwrite
        // fields already written for a newer one.
        if (flow.isCurrent(snapshot)) {
            SeriesFlowState.SeriesFlowStatus about = SeriesFlowState.SeriesFlowStatus.ABOUT;
            SeriesFlowState.SeriesFlowStatus screen = snapshot.screen;
            if (screen != about) {
                SeriesFlowState.SeriesFlowStatus seasonsStatus = SeriesFlowState.SeriesFlowStatus.SEASONS;
                int seasonList;
                // seasonList is 1 for the SEASONS screen and 0 for every other screen. The adapter
                // view type below is computed from it with XOR.
                if (screen == seasonsStatus) {
                    seasonList = 1;
                } else {
                    seasonList = 0;
                }
                int ordinal = screen.ordinal();
                List empty = CollectionsKt.emptyList();
                List rows;
                // Rows by ordinal: ordinal 1 binds snapshot.seasons, ordinals 3 to 5 bind
                // snapshot.tracks, and any other screen binds an empty list.
                if (ordinal != 1) {
                    if (ordinal != 3 && ordinal != 4 && ordinal != 5) {
                        rows = empty;
                    } else {
                        rows = snapshot.tracks;
                    }
                } else {
                    rows = snapshot.seasons;
                }
                // Label by ordinal: 0 and 2 give LOADING TRACKS, 4 and 5 give STARTING PLAYBACK.
                // Ordinal 6 gives NO TRACKS AVAILABLE for an EMPTY failure and UNABLE TO LOAD
                // TRACKS otherwise. Any other ordinal leaves the label null, so the title falls
                // back to the season text.
                int ordinal1 = screen.ordinal();
                String progressLabel;
                if (ordinal1 != 0 && ordinal1 != 2) {
                    if (ordinal1 != 4 && ordinal1 != 5) {
                        if (ordinal1 != 6) {
                            progressLabel = null;
                        } else {
                            SeriesFlowState.SeriesFlowReason emptyReason = SeriesFlowState.SeriesFlowReason.EMPTY;
                            progressLabel = snapshot.failureReason == emptyReason ? "NO TRACKS AVAILABLE"
                                    : "UNABLE TO LOAD TRACKS";
                        }
                    } else {
                        progressLabel = "STARTING PLAYBACK";
                    }
                } else {
                    progressLabel = "LOADING TRACKS";
                }
                // The generation travels with the rows so that later work can tell which snapshot
                // they came from.
                long generation = snapshot.generation;
                SeriesFlowState.SeasonRef season = snapshot.season;
                int seasonRefId = season.id;
                String seasonRefNumber = season.number;
                String seasonRefName = season.name;
                // The fragment's season number comes from SeasonParser.parseNumber over the
                // snapshot's season number text and name.
                int parsedSeasonNumber = SeasonParser.parseNumber(seasonRefNumber, seasonRefName);
                // A season list refocuses the last chosen season; a track list refocuses the last
                // chosen track.
                String focusId = seasonList != 0 ? snapshot.focusSeasonId : snapshot.focusTrackId;
                SeriesFlowState.SeriesFlowRequest failedRequest = snapshot.failedRequest;
                boolean hasError;
                // Any recorded failed request counts as an error. That switches the about hint to
                // the retry text and is stored on the fragment.
                if (failedRequest != null) {
                    hasError = true;
                } else {
                    hasError = false;
                }
                // && binds tighter than ||, so the PLAYBACK condition applies only to ERROR.
                // SEASONS and TRACKS always restore focus, ERROR restores it only when the failed
                // request came from playback, and any other screen never does.
                boolean restoreFocus = screen == seasonsStatus || screen == SeriesFlowState.SeriesFlowStatus.TRACKS
                        || screen == SeriesFlowState.SeriesFlowStatus.ERROR
                        && (failedRequest != null ? failedRequest.source : null) == SeriesFlowState.SeriesFlowSource.PLAYBACK;
                // Rows are only bound while this fragment still shows the current snapshot
                final class VisibilityCheck extends Lambda implements kotlin.jvm.functions.Function0 {
                    public VisibilityCheck() {
                        super(0);
                    }

                    @Override
                    public final Object invoke() {
                        SeriesBrowserActivity activity = SeriesBrowserActivity.this;
                        boolean visible;
                        // The check reads live activity state each time it is invoked, not values
                        // captured here. That matters because it is kept on the fragment as
                        // cancelCheck and handed to BindRowsCallback, as well as being evaluated
                        // right away.
                        if (!activity.isDestroyed && !activity.getSupportFragmentManager().isStateSaved() && flow.isCurrent(snapshot)) {
                            SelectionListFragment current = activity.selectionFragment;
                            SelectionListFragment target = fragment;
                            if (current == target && activity.getSupportFragmentManager().findFragmentById(com.elrenix.tvplayer.R.id.fragment_container) == target) {
                                visible = true;
                            } else {
                                visible = false;
                            }
                        } else {
                            visible = false;
                        }
                        return visible;
                    }
                }
                VisibilityCheck visibilityCheck = new VisibilityCheck();
                // Without an adapter or a view, or if the visibility check fails, the fragment
                // keeps whatever it showed before and nothing is written for this snapshot.
                if (fragment.adapter != null && fragment.getView() != null && (Boolean) visibilityCheck.invoke()) {
                    // All fragment fields are written before submitList hands over the rows.
                    fragment.generation = generation;
                    fragment.cancelCheck = visibilityCheck;
                    fragment.hasLoadedSeasons = false;
                    fragment.selectedOptions = empty;
                    fragment.hasPosted = hasError;
                    fragment.isSeasons = seasonList != 0;
                    fragment.seasonId = seasonRefId;
                    fragment.seasonName = seasonRefName;
                    fragment.seasonNumber = parsedSeasonNumber;
                    // Only track lists carry episodes; a season list gets CollectionsKt.emptyList().
                    fragment.options = seasonList == 0 ? rows : empty;
                    OptionsSection adapter = fragment.adapter;
                    if (adapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("adapter");
                        throw null;
                    }
                    // otherViewType is seasonList XOR 1: 1 XOR 1 gives 0 for a season list, and 0
                    // XOR 1 gives 1 for a track list.
                    adapter.otherViewType = seasonList ^ 1;
                    java.util.Set none = w_2.d;
                    adapter.updateSelectedEpisodes(none);
                    OptionsSection adapter1 = fragment.adapter;
                    if (adapter1 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("adapter");
                        throw null;
                    }
                    adapter1.updateSelectedSeasons(none);
                    TextView titleBar = fragment.titleBar;
                    if (titleBar == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("titleBar");
                        throw null;
                    }
                    StringBuilder builder = new StringBuilder();
                    VodItem item = fragment.vodItem;
                    String name;
                    if (item != null) {
                        name = item.getName();
                    } else {
                        name = null;
                    }
                    // Example: an item named "Show", a track list of season "Season 2" and no
                    // label give "VIDEOCLUB / Show / Season 2". A null name leaves nothing between
                    // the prefix and the separator.
                    StringBuilder builder1 = builder.append("VIDEOCLUB / ".concat(name == null ? "" : name))
                            .append(" / ");
                    boolean flatTracks = snapshot.flatTracks;
                    // A progress label always wins. Without one, season lists read SELECT SEASON,
                    // flat track lists read TRACKS, and other track lists show the season name.
                    String title = builder1.append(progressLabel == null
                            ? seasonList != 0 ? "SELECT SEASON" : flatTracks ? "TRACKS" : seasonRefName
                            : progressLabel).toString();
                    Intrinsics.checkNotNullExpressionValue(title, "toString(...)");
                    titleBar.setText(title);
                    TextView hintBack = fragment.hintBack;
                    if (hintBack == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("hintBack");
                        throw null;
                    }
                    // The back hint names SEASONS only on a track list that has seasons. Season
                    // lists and flat track lists show BACK.
                    hintBack.setText(seasonList == 0 && !flatTracks ? "◀  SEASONS" : "◀  BACK");
                    TextView hintAbout = fragment.hintAbout;
                    if (hintAbout == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("hintAbout");
                        throw null;
                    }
                    hintAbout.setText(hasError ? "OK  RETRY / RIGHT  ABOUT" : "▶  ABOUT");
                    View view = fragment.getView();
                    OptionsSection adapter2 = fragment.adapter;
                    if (adapter2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("adapter");
                        throw null;
                    }
                    // BindRowsCallback receives the generation, the visibility check, the focus id
                    // and restoreFocus together with the rows, the view and the adapter.
                    adapter2.submitList(rows, new BindRowsCallback(fragment, rows, seasonList != 0, restoreFocus, view,
                            adapter2, generation, visibilityCheck, focusId));
                }
            }
        }
    }

    /**
     * Returns false and changes nothing while the tracker is active in any status except
     * RESOLVING. Otherwise it cancels the pending ticket with the view model and the launch id
     * with the tracker when they exist. It then clears both and the pending subtitles and returns
     * true, including when nothing was pending.
     */
    public final boolean cancelPendingLaunch() {
        LaunchTracker tracker = launchTracker;
        if (tracker.isActive() && tracker.status != LaunchTracker.Status.RESOLVING) {
            return false;
        }
        SeriesDelivery.Ticket ticket = this.pendingTicket;
        if (ticket != null) {
            VodViewModel vodViewModel = viewModel;
            if (vodViewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }
            vodViewModel.cancelClassicSeriesRequest(ticket);
        }
        Number launchId = pendingLaunchId;
        if (launchId != null) {
            tracker.cancel(launchId.longValue());
        }
        this.pendingTicket = null;
        pendingLaunchId = null;
        pendingSubtitles = CollectionsKt.emptyList();
        return true;
    }

    /**
     * Back handling in flow mode. It does nothing once the activity is destroyed, has saved state,
     * or has no flow. Otherwise it turns the snapshot's stage into flow actions and runs them.
     */
    public final void advance() {
        if (!isDestroyed && !getSupportFragmentManager().isStateSaved()) {
            SeriesFlowState flow = this.flow;
            if (flow == null) {
                return;
            }
            SeriesFlowState.SeriesFlowSnapshot snapshot = flow.snapshot;
            SeriesFlowState.SeriesFlowStatus screen = snapshot.screen;
            // Opened directly on the flow's about screen from the VOD about modal: the flow's
            // close(false) actions run and the activity finishes, instead of stepping back to a
            // list.
            if (screen == SeriesFlowState.SeriesFlowStatus.ABOUT && startOnAbout && launchedFromVodAbout) {
                runActions(flow.close(false));
                finish();
            } else {
                List actions;
                if (screen != SeriesFlowState.SeriesFlowStatus.CLOSED) {
                    LaunchTracker.Status launchStatus = flow.launchTracker.status;
                    // While a launch is accepted or away in playback, back produces no actions.
                    if (launchStatus != LaunchTracker.Status.LAUNCH_ACCEPTED && launchStatus != LaunchTracker.Status.AWAY) {
                        // An about screen shown at startup is left once by navigating to the
                        // snapshot's stage. Clearing the flag makes every later press step back
                        // normally.
                        if (flow.openAboutFirst) {
                            flow.openAboutFirst = false;
                            actions = b5.a_2.l(flow.navigate(snapshot.stage));
                        } else {
                            // By stage ordinal: 2 and 3 go back to seasons, 4 cancels the pending
                            // request and returns to TRACKS, and 6 depends on the failed request.
                            // Any other stage closes the flow with close(true).
                            int ordinal = snapshot.stage.ordinal();
                            if (ordinal != 2 && ordinal != 3) {
                                if (ordinal != 4) {
                                    if (ordinal != 6) {
                                        actions = flow.close(true);
                                    } else {
                                        // Back from an error depends on which request failed
                                        SeriesFlowState.SeriesFlowRequest failedRequest = flow.snapshot.failedRequest;
                                        SeriesFlowState.SeriesFlowSource source;
                                        if (failedRequest != null) {
                                            source = failedRequest.source;
                                        } else {
                                            source = null;
                                        }
                                        // A failed SEASON request goes back to seasons, and a
                                        // failed PLAYBACK request is cleared and returns to
                                        // TRACKS. Any other source, including no recorded failure,
                                        // closes the flow.
                                        if (source != SeriesFlowState.SeriesFlowSource.PLAYBACK) {
                                            actions = source != SeriesFlowState.SeriesFlowSource.SEASON ? flow.close(true)
                                                    : flow.backToSeasons();
                                        } else {
                                            SeriesFlowState.SeriesFlowStatus tracks = SeriesFlowState.SeriesFlowStatus.TRACKS;
                                            flow.snapshot = SeriesFlowState.SeriesFlowSnapshot.copy(flow.snapshot, 0L, null,
                                                    null, false, null, null, null, null, null, null, null, null, 2559);
                                            actions = b5.a_2.l(flow.navigate(tracks));
                                        }
                                    }
                                } else {
                                    List<SeriesFlowState.SeriesFlowAction> cancelActions = flow.cancelPending();
                                    actions = s_2.U(flow.navigate(SeriesFlowState.SeriesFlowStatus.TRACKS), cancelActions);
                                }
                            } else {
                                actions = flow.backToSeasons();
                            }
                        }
                    } else {
                        actions = CollectionsKt.emptyList();
                    }
                } else {
                    actions = CollectionsKt.emptyList();
                }
                runActions(actions);
            }
        }
    }

    /**
     * Back for owned sessions without a flow. A launch still RESOLVING is cancelled and the screen
     * stays, and any other active launch swallows the press. Otherwise the about screen goes to
     * finish, episodes or seasons, episodes go to seasons, and seasons finish the activity.
     */
    public final void onBackNavigate() {
        if (!isDestroyed && !getSupportFragmentManager().isStateSaved()) {
            LaunchTracker tracker = launchTracker;
            if (tracker.status == LaunchTracker.Status.RESOLVING) {
                cancelPendingLaunch();
                return;
            }
            if (tracker.isActive()) {
                return;
            }
            if (showingAbout) {
                if (launchedFromVodAbout) {
                    finish();
                } else if (aboutFromEpisodes) {
                    showEpisodes();
                } else {
                    showSeasons(null);
                }
            } else if (showingEpisodes) {
                // The season selection is cleared before returning to seasons. The last clicked
                // season id is refocused when it is not blank.
                seasonId = 0;
                seasonName = "";
                seasonNumber = 0;
                String focus = focusSeasonId;
                showSeasons(!StringsKt.isBlank(focus) ? focus : null);
            } else {
                finish();
            }
        }
    }

    /**
     * Ignored once destroyed, below RESUMED, or with saved state; onResumeFragments replays the
     * latest value later. With a flow, only the delivery for the flow's pending ticket and
     * matching request kind is consumed and turned into actions. Without a flow, only the owned
     * session's pending playback is handled.
     */
    public final void onDelivery(SeriesDelivery.Delivery delivery) {
        if (!isDestroyed && getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED) && !getSupportFragmentManager().isStateSaved()) {
            SeriesFlowState flow = this.flow;
            List actions = CollectionsKt.emptyList();
            if (flow != null) {
                Intrinsics.checkNotNullParameter(delivery, "delivery");
                SeriesFlowState.SeriesFlowRequest request = flow.pendingRequest;
                // Only the ticket the flow is waiting for is handled, and not after the flow's
                // stage is CLOSED. Anything else runs the empty action list.
                if (request != null && Intrinsics.areEqual(delivery.getTicket(), flow.pendingTicket)
                        && flow.snapshot.stage != SeriesFlowState.SeriesFlowStatus.CLOSED) {
                    // A delivery with neither an error nor a playback is a listing. A listing for
                    // a PLAYBACK request, or a playback for any other request, returns without
                    // being consumed. Errors go on for every source.
                    boolean isListing = delivery.getError() == null && delivery.getPlayback() == null;
                    SeriesFlowState.SeriesFlowSource source = request.source;
                    if (isListing) {
                        if (source == SeriesFlowState.SeriesFlowSource.PLAYBACK) {
                            runActions(actions);
                            return;
                        }
                    } else if (delivery.getPlayback() != null) {
                        if (source != SeriesFlowState.SeriesFlowSource.PLAYBACK) {
                            runActions(actions);
                            return;
                        }
                    } else if (delivery.getError() == null) {
                        throw new NoWhenBranchMatchedException();
                    }
                    // flow.consumeDelivery is the bound DeliveryConsumer. Only when the view model
                    // accepts the delivery does the flow clear its pending ticket and request and
                    // act on it; otherwise the empty action list runs.
                    if (flow.consumeDelivery.invoke(delivery).booleanValue()) {
                        flow.pendingTicket = null;
                        flow.pendingRequest = null;
                        if (isListing) {
                            SeriesFlowState.SeriesFlowSource root = SeriesFlowState.SeriesFlowSource.ROOT;
                            String seriesId = flow.seriesId;
                            if (source == root) {
                                SeriesDelivery.Delivery listingDelivery = delivery;
                                SeriesFlowState.SeriesFlowSnapshot snapshot = flow.snapshot;
                                // The root listing's rows that report isSeason become the
                                // snapshot's season list before classifyRoot decides the listing's
                                // shape.
                                VodFileOptionListing listing = new VodFileOptionListing(listingDelivery.getOptions(), listingDelivery.getComplete());
                                Iterable rows = listing.getRows();
                                ArrayList seasons = new ArrayList<>();
                                for (Object row : rows) {
                                    if (((VodFileOption) row).isSeason()) {
                                        seasons.add(row);
                                    }
                                }
                                flow.snapshot = SeriesFlowState.SeriesFlowSnapshot.copy(snapshot, 0L, null, null, false,
                                        s_2.b0(seasons), null, null, null, null, null, null, null, 4079);
                                utils.SeriesListings.RootResult rootResult = utils.SeriesListings.classifyRoot(listing, seriesId);
                                // Single season: it is selected, and a new SEASON request for its
                                // id starts in TRACKS_LOADING.
                                if (rootResult instanceof utils.SeriesListings.SingleSeason) {
                                    flow.selectSeason(((utils.SeriesListings.SingleSeason) rootResult).season, true);
                                    actions = flow.startRequest(new SeriesFlowState.SeriesFlowRequest(
                                            SeriesFlowState.SeriesFlowSource.SEASON, seriesId, flow.snapshot.season.id, 56),
                                            SeriesFlowState.SeriesFlowStatus.TRACKS_LOADING);
                                } else if (rootResult instanceof utils.SeriesListings.FlatSeason) {
                                    int flatSeasonId;
                                    // Flat listing: the snapshot gets a season reference built
                                    // from the flat season id, and the root rows themselves become
                                    // the tracks.
                                    flow.snapshot = SeriesFlowState.SeriesFlowSnapshot.copy(flow.snapshot, 0L, null, null,
                                            true, null, null,
                                            new SeriesFlowState.SeasonRef(String.valueOf(flatSeasonId
                                                    = ((utils.SeriesListings.FlatSeason) rootResult).seasonId), flatSeasonId, 12),
                                            null, null, null, null, null, 3895);
                                    flow.setTracks(listing.getRows());
                                    actions = b5.a_2.l(flow.navigate(SeriesFlowState.SeriesFlowStatus.TRACKS));
                                } else if (Intrinsics.areEqual(rootResult, utils.SeriesListings.MultipleSeasons.INSTANCE)) {
                                    // Multiple seasons: the season reference is replaced with one
                                    // built from null and 0, and the season list is shown.
                                    flow.snapshot = SeriesFlowState.SeriesFlowSnapshot.copy(flow.snapshot, 0L, null, null,
                                            false, null, actions, new SeriesFlowState.SeasonRef(null, 0, 15), null, null, null,
                                            null, null, 3991);
                                    actions = b5.a_2.l(flow.navigate(SeriesFlowState.SeriesFlowStatus.SEASONS));
                                } else {
                                    if (!Intrinsics.areEqual(rootResult, utils.SeriesListings.Unusable.INSTANCE)) {
                                        throw new NoWhenBranchMatchedException();
                                    }
                                    // Example: a complete root listing with no rows fails as
                                    // EMPTY, while an incomplete listing or one with unusable rows
                                    // fails as INVALID_LISTING.
                                    actions = flow.fail(listing.getComplete() && listing.getRows().isEmpty()
                                            ? SeriesFlowState.SeriesFlowReason.EMPTY
                                            : SeriesFlowState.SeriesFlowReason.INVALID_LISTING, request);
                                }
                            } else {
                                VodFileOptionListing listing = new VodFileOptionListing(delivery.getOptions(), delivery.getComplete());
                                // A season listing is used only when it is complete and valid for
                                // this series and the selected season id. An incomplete one always
                                // fails with INVALID_LISTING, and a complete, empty one that fails
                                // validation gives EMPTY.
                                if (listing.getComplete() && utils.SeriesListings.isValidSeasonListing(listing.getRows(),
                                        seriesId, flow.snapshot.season.id)) {
                                    flow.setTracks(listing.getRows());
                                    actions = b5.a_2.l(flow.navigate(SeriesFlowState.SeriesFlowStatus.TRACKS));
                                } else {
                                    flow.snapshot = SeriesFlowState.SeriesFlowSnapshot.copy(flow.snapshot, 0L, null, null,
                                            false, null, actions, null, null, null, null, null, null, 4063);
                                    actions = flow.fail(listing.getComplete() && listing.getRows().isEmpty()
                                            ? SeriesFlowState.SeriesFlowReason.EMPTY
                                            : SeriesFlowState.SeriesFlowReason.INVALID_LISTING, request);
                                }
                            }
                        } else if (delivery.getError() == null) {
                            if (delivery.getPlayback() == null) {
                                throw new NoWhenBranchMatchedException();
                            }
                            SeriesFlowState.SeriesFlowSnapshot snapshot = flow.snapshot;
                            Long launchId = snapshot.launchId;
                            // Playback reply: index becomes the position of focusTrackId in the
                            // snapshot's tracks, or -1 when no track matches.
                            Iterator<VodFileOption> iterator = snapshot.tracks.iterator();
                            int index = 0;
                            while (true) {
                                if (!iterator.hasNext()) {
                                    index = -1;
                                    break;
                                }
                                if (Intrinsics.areEqual(iterator.next().getId(), flow.snapshot.focusTrackId)) {
                                    break;
                                }
                                index++;
                            }
                            // A launch needs a recorded launch id, a found track, and markAccepted
                            // succeeding. Its two actions first navigate to LAUNCH_ACCEPTED, then
                            // carry the playback response, the tracks, the index, the season and
                            // the episode id for runActions.
                            if (launchId != null && index >= 0 && flow.launchTracker.markAccepted(launchId)) {
                                SeriesFlowState.SeriesFlowSnapshot current;
                                actions = b5.a_2.m(new SeriesFlowState.SeriesFlowAction[]{
                                        flow.navigate(SeriesFlowState.SeriesFlowStatus.LAUNCH_ACCEPTED),
                                        new SeriesFlowState.SeriesFlowAction.Launch(launchId,
                                                delivery.getPlayback(),
                                                s_2.b0(flow.snapshot.tracks), index,
                                                (current = flow.snapshot).season, current.tracks.get(index).getId())});
                            } else {
                                actions = flow.fail(SeriesFlowState.SeriesFlowReason.INVALID_LISTING, request);
                            }
                        } else {
                            // A delivery carrying an error fails the request as REQUEST_FAILED.
                            actions = flow.fail(SeriesFlowState.SeriesFlowReason.REQUEST_FAILED, request);
                        }
                    }
                }
                runActions(actions);
                return;
            }
            // Without a flow, only the owned session's own pending ticket counts, and only while
            // its launch id is still pending in launchTracker.
            if (isOwnedSession() && Intrinsics.areEqual(pendingTicket, delivery.getTicket())) {
                Long launchId = pendingLaunchId;
                if (launchId != null) {
                    long longValue = launchId;
                    LaunchTracker tracker = launchTracker;
                    if (tracker.isPending(longValue)) {
                        VodViewModel vodViewModel = viewModel;
                        if (vodViewModel == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                            throw null;
                        }
                        // If the view model refuses the delivery, nothing changes and the launch
                        // stays pending.
                        if (vodViewModel.consumeClassicSeriesDelivery(delivery)) {
                            pendingTicket = null;
                            if (delivery.getPlayback() != null) {
                                // If the tracker refuses to accept the launch, playback is not
                                // started and pendingLaunchId is left as it is.
                                if (!tracker.markAccepted(longValue)) {
                                    return;
                                }
                                // Subtitles are stored first because startPlayback copies
                                // pendingSubtitles into the intent and then empties it.
                                pendingSubtitles = delivery.getPlayback().getSubtitleFiles();
                                try {
                                    startPlayback(delivery.getPlayback().getPlaybackUrl());
                                } catch (RuntimeException e) {
                                    tracker.cancel(longValue);
                                    pendingLaunchId = null;
                                    pendingSubtitles = actions;
                                    Toast.makeText(this, "Unable to start playback. Press OK to retry.", Toast.LENGTH_LONG).show();
                                }
                            } else {
                                // A delivery with an error instead of a playback is handled the
                                // same way: the launch is cancelled and the retry toast shown.
                                tracker.cancel(longValue);
                                pendingLaunchId = null;
                                pendingSubtitles = actions;
                                Toast.makeText(this, "Unable to start playback. Press OK to retry.", Toast.LENGTH_LONG).show();
                            }
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows the fragment that a current snapshot calls for, and skips the work once destroyed or
     * with saved state. ABOUT uses a SeriesAboutFragment, CLOSED shows nothing, and every other
     * screen uses a SelectionListFragment bound through applySnapshot.
     */
    public final void renderSnapshot(SeriesFlowState.SeriesFlowSnapshot snapshot) {
        SeriesFlowState flow = this.flow;
        if (flow == null) {
            return;
        }
        if (!isDestroyed && !getSupportFragmentManager().isStateSaved() && flow.isCurrent(snapshot)) {
            SeriesFlowState.SeriesFlowStatus aboutStatus = SeriesFlowState.SeriesFlowStatus.ABOUT;
            SeriesFlowState.SeriesFlowStatus screen = snapshot.screen;
            if (screen == aboutStatus) {
                showingAbout = true;
                Fragment current = aboutFragment;
                // A new fragment is made only when none exists, or when the existing one is added
                // but no longer in fragment_container. One that exists but is not yet added is
                // reused, so repeated renders do not queue extra replace transactions.
                if (current == null || current.isAdded() && getSupportFragmentManager().findFragmentById(com.elrenix.tvplayer.R.id.fragment_container) != aboutFragment) {
                    String json = vodItemJson;
                    SeriesFlowState.SeriesFlowStatus seasonsStatus = SeriesFlowState.SeriesFlowStatus.SEASONS;
                    // The stage is passed as SEASONS when it is SEASONS, and as TRACKS for any
                    // other stage.
                    SeriesAboutFragment about = SeriesAboutFragment.Companion.newInstance(json,
                            snapshot.stage == seasonsStatus ? "SEASONS" : "TRACKS", launchedFromVodAbout);
                    final class AboutDismiss extends Lambda implements kotlin.jvm.functions.Function0 {
                        public AboutDismiss() {
                            super(0);
                        }

                        @Override
                        public final Object invoke() {
                            SeriesBrowserActivity activity = SeriesBrowserActivity.this;
                            SeriesAboutFragment shown = activity.aboutFragment;
                            SeriesAboutFragment target = about;
                            // Only the about fragment that is still shown and still in the
                            // container may advance the flow. A replaced fragment's callback does
                            // nothing.
                            if (shown == target && !activity.isDestroyed && !activity.getSupportFragmentManager().isStateSaved()
                                    && activity.getSupportFragmentManager().findFragmentById(com.elrenix.tvplayer.R.id.fragment_container) == target) {
                                activity.advance();
                            }
                            return kotlin.Unit.INSTANCE;
                        }
                    }
                    about.setPendingCallback(new AboutDismiss());
                    aboutFragment = about;
                    selectionFragment = null;
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.replace(com.elrenix.tvplayer.R.id.fragment_container, about, null);
                    transaction.commit();
                }
                return;
            }
            showingAbout = false;
            if (screen == SeriesFlowState.SeriesFlowStatus.CLOSED) {
                return;
            }
            SelectionListFragment selection = selectionFragment;
            if (selection == null || selection.isAdded() && getSupportFragmentManager().findFragmentById(com.elrenix.tvplayer.R.id.fragment_container) != selection) {
                String json = vodItemJson;
                String category = categoryName;
                boolean gridView = isGridView;
                Intrinsics.checkNotNullParameter(json, "vodItemJson");
                Intrinsics.checkNotNullParameter(category, "categoryName");
                // The list starts with season 0, an empty name and number 0. applySnapshot then
                // writes the real season and rows onto it.
                selection = SelectionListFragment.Factory.newInstance(json, 0, "", 0, category, gridView, null);
                BaseBundle arguments = selection.getArguments();
                if (arguments != null) {
                    arguments.putBoolean("arg_managed_modern", true);
                }
                selectionFragment = selection;
                aboutFragment = null;
                // Each callback handler is constructed with this activity, and every one except
                // SeasonsSelectionListener also receives this fragment.
                selection.onReady = new SeasonsSelectionListener(this);
                selection.onOptionSelect = new AboutRequestHandler(this, selection);
                selection.onOptionValidate = new EpisodesSelectionHandler(this, selection);
                selection.onBack = new EpisodeSelectionHandler(this, selection);
                selection.onFavoriteClick = new ActivityReloader(this, selection);
                selection.onRetry = new BackNavigationHandler(this, selection);
                FragmentManager fragmentManager = getSupportFragmentManager();
                androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(com.elrenix.tvplayer.R.id.fragment_container, selection, null);
                transaction.commit();
            }
            // applySnapshot is also called right after commit. It binds nothing until the fragment
            // has both a view and an adapter.
            applySnapshot(selection, snapshot);
        }
    }

    /**
     * Runs flow actions in list order. StartDelivery and CancelDelivery go to the view model,
     * Navigate renders its snapshot, Launch starts playback when it is still the flow's current
     * launch, and Finish finishes the activity. Nothing runs once the activity is destroyed.
     */
    public final void runActions(List<? extends SeriesFlowState.SeriesFlowAction> list) {
        if (isDestroyed) {
            return;
        }
        for (SeriesFlowState.SeriesFlowAction action : list) {
            if (action instanceof SeriesFlowState.SeriesFlowAction.StartDelivery) {
                VodViewModel vodViewModel = viewModel;
                if (vodViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                vodViewModel.startClassicSeriesRequest(((SeriesFlowState.SeriesFlowAction.StartDelivery) action).ticket);
                continue;
            }
            if (action instanceof SeriesFlowState.SeriesFlowAction.CancelDelivery) {
                VodViewModel vodViewModel = viewModel;
                if (vodViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                vodViewModel.cancelClassicSeriesRequest(((SeriesFlowState.SeriesFlowAction.CancelDelivery) action).ticket);
                continue;
            }
            if (action instanceof SeriesFlowState.SeriesFlowAction.Navigate) {
                renderSnapshot(((SeriesFlowState.SeriesFlowAction.Navigate) action).snapshot);
                continue;
            }
            if (action instanceof SeriesFlowState.SeriesFlowAction.Launch) {
                SeriesFlowState flow = this.flow;
                if (flow == null) {
                    // Launch actions are skipped when there is no flow.
                    continue;
                }
                SeriesFlowState.SeriesFlowAction.Launch launch = (SeriesFlowState.SeriesFlowAction.Launch) action;
                // A launch superseded by a newer one is skipped.
                if (flow.isCurrentLaunch(launch.launchId)) {
                    // The launch's tracks, index, season and episode id are copied into the fields
                    // startPlayback reads, so the title and episode list describe this launch.
                    options = launch.tracks;
                    fileIndex = launch.index;
                    SeriesFlowState.SeasonRef season = launch.season;
                    seasonId = season.id;
                    String name = seasonName = season.name;
                    seasonNumber = SeasonParser.parseNumber(season.number, name);
                    focusEpisodeId = launch.episodeId;
                    pendingSubtitles = launch.response.getSubtitleFiles();
                    try {
                        startPlayback(((SeriesFlowState.SeriesFlowAction.Launch) action).response.getPlaybackUrl());
                    } catch (RuntimeException e) {
                        // On failure the subtitles are cleared. If the launch is still current and
                        // the tracker cancels it, the flow fails with LAUNCH_FAILED against its
                        // last request, and those actions then run through this method. Otherwise
                        // the fallback stays empty and nothing more runs.
                        List fallback = CollectionsKt.emptyList();
                        pendingSubtitles = fallback;
                        long launchId = launch.launchId;
                        if (flow.isCurrentLaunch(launchId) && flow.launchTracker.cancel(launchId)) {
                            flow.snapshot = SeriesFlowState.SeriesFlowSnapshot.copy(flow.snapshot, 0L, null, null, false,
                                    null, null, null, null, null, null, null, null, 2047);
                            SeriesFlowState.SeriesFlowReason reason = SeriesFlowState.SeriesFlowReason.LAUNCH_FAILED;
                            SeriesFlowState.SeriesFlowRequest lastRequest = flow.lastRequest;
                            if (lastRequest != null) {
                                fallback = flow.fail(reason, lastRequest);
                            }
                        }
                        runActions(fallback);
                    }
                }
                continue;
            }
            if (Intrinsics.areEqual(action, SeriesFlowState.SeriesFlowAction.Finish.INSTANCE)) {
                finish();
            }
        }
    }

    public final void showAbout(String screen) {
        // Used outside flow mode. An owned session first cancels any pending launch, and does
        // nothing if cancelPendingLaunch returns false.
        if (isOwnedSession() && !cancelPendingLaunch()) {
            return;
        }
        // The new about fragment replaces the container with a fade in and out. Pop animations are
        // 0, and aboutFragment is left untouched.
        showingAbout = true;
        SeriesAboutFragment about = SeriesAboutFragment.Companion.newInstance(vodItemJson, screen, launchedFromVodAbout);
        final class AboutClose extends Lambda implements kotlin.jvm.functions.Function0 {
            public AboutClose() {
                super(0);
            }

            @Override
            public final Object invoke() {
                SeriesBrowserActivity activity = SeriesBrowserActivity.this;
                // In an owned session, the close acts only while this about fragment is active,
                // and then defers to onBackNavigate. Other sessions go straight to finish,
                // episodes or seasons.
                if (!activity.isOwnedSession() || SeriesBrowserActivity.isActiveFragment(activity, about)) {
                    if (activity.isOwnedSession()) {
                        activity.onBackNavigate();
                    } else if (activity.launchedFromVodAbout) {
                        activity.finish();
                    } else if (activity.aboutFromEpisodes) {
                        activity.showEpisodes();
                    } else {
                        activity.showSeasons(null);
                    }
                }
                return kotlin.Unit.INSTANCE;
            }
        }
        about.setPendingCallback(new AboutClose());
        FragmentManager fragmentManager = getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, 0, 0);
        transaction.replace(com.elrenix.tvplayer.R.id.fragment_container, about, null);
        transaction.commit();
    }

    public final void showEpisodes() {
        // Shows the episode list for the current seasonId, seasonName and seasonNumber and wires
        // its callbacks. Only owned sessions pass focusEpisodeId, so other sessions get no
        // refocus.
        showingAbout = false;
        showingEpisodes = true;
        String json = vodItemJson;
        int season = seasonId;
        String name = seasonName;
        int number = seasonNumber;
        String category = categoryName;
        boolean gridView = isGridView;
        String focusEpisode = this.focusEpisodeId;
        SelectionListFragment episodesFragment = SelectionListFragment.Factory.newInstance(json, season, name, number,
                category, gridView, isOwnedSession() ? focusEpisode : null);
        // Stores each count the list reports in seasonCounts under the given season id.
        final class SeasonCountListener extends Lambda implements kotlin.jvm.functions.Function2 {
            public SeasonCountListener() {
                super(2);
            }

            @Override
            public final Object invoke(Object o1, Object o2) {
                String seasonKey = (String) o1;
                int count = ((Number) o2).intValue();
                Intrinsics.checkNotNullParameter(seasonKey, "seasonId");
                Integer boxedCount = count;
                SeriesBrowserActivity.this.seasonCounts.put(seasonKey, boxedCount);
                return kotlin.Unit.INSTANCE;
            }
        }
        episodesFragment.onEpisodeClick = new SeasonCountListener();
        // Returns true only when the owned path issues a playback request. The non-owned path
        // returns true whenever it runs, even without an item.
        final class EpisodeClickHandler extends Lambda implements Function3 {
            public EpisodeClickHandler() {
                super(3);
            }

            @Override
            public final Object invoke(Object o1, Object o2, Object o3) {
                VodFileOption option = (VodFileOption) o1;
                List list = (List) o2;
                int index = ((Number) o3).intValue();
                Intrinsics.checkNotNullParameter(option, "episode");
                Intrinsics.checkNotNullParameter(list, "episodes");
                SeriesBrowserActivity activity = SeriesBrowserActivity.this;
                boolean owned = activity.isOwnedSession();
                boolean launched = true;
                int fallbackEpisode = 0;
                if (owned) {
                    // The click must come from the episode list currently in the container, with
                    // no about screen open, the episode flag set, and no saved state.
                    if (activity.getSupportFragmentManager().findFragmentById(com.elrenix.tvplayer.R.id.fragment_container) == episodesFragment && !activity.isDestroyed
                            && !activity.showingAbout && activity.showingEpisodes && !activity.getSupportFragmentManager().isStateSaved()) {
                        VodItem item = activity.vodItem;
                        if (item != null) {
                            // The episode number comes from the option id via StringsKt.toIntOrNull. A null or
                            // non-positive value stops the launch.
                            Integer episodeNumber = StringsKt.toIntOrNull(StringsKt.trim(option.getId()).toString());
                            if (episodeNumber != null) {
                                if (episodeNumber.intValue() <= 0) {
                                    episodeNumber = null;
                                }
                                if (episodeNumber != null) {
                                    int episodeValue = episodeNumber;
                                    // position becomes the index of the first entry whose id
                                    // equals the clicked option's id, or -1 if none does.
                                    Iterator iterator = list.iterator();
                                    int position = 0;
                                    while (true) {
                                        if (iterator.hasNext()) {
                                            if (!Intrinsics.areEqual(((VodFileOption) iterator.next()).getId(), option.getId())) {
                                                position++;
                                                continue;
                                            }
                                        } else {
                                            position = -1;
                                        }
                                        // The option must be an episode and not a season, the
                                        // current seasonId must be non-negative, and the list must
                                        // not be empty.
                                        if (position >= 0 && option.isEpisode() && !option.isSeason() && activity.seasonId >= 0
                                                && !list.isEmpty()) {
                                            // The episode number must identify exactly one entry of the list
                                            Iterator iterator1 = list.iterator();
                                            int matches = 0;
                                            while (iterator1.hasNext()) {
                                                Integer otherNumber = StringsKt.toIntOrNull(StringsKt.trim(((VodFileOption) iterator1.next())
                                                        .getId()).toString());
                                                if (otherNumber != null && otherNumber.intValue() == episodeValue && ++matches < 0) {
                                                    b5.a_2.u();
                                                    throw null;
                                                }
                                            }
                                            // Example: a clicked id "3" passes when it appears
                                            // once as 3, with a blank videoId or a videoId equal
                                            // to the item id after trimming. A second entry with
                                            // id " 3 " parses to 3 too, makes two matches, and
                                            // stops the launch.
                                            if (matches == 1 && (StringsKt.isBlank(option.getVideoId())
                                                    || Intrinsics.areEqual(StringsKt.trim(option.getVideoId()).toString(),
                                                    StringsKt.trim(item.getId()).toString()))) {
                                                // A non-blank seasonId must parse to the current
                                                // seasonId. For example, "2" while viewing season 3,
                                                // or "S2", ends the handler without a launch.
                                                if (!StringsKt.isBlank(option.getSeasonId())) {
                                                    Integer optionSeason = StringsKt.toIntOrNull(StringsKt.trim(option.getSeasonId())
                                                            .toString());
                                                    int currentSeason = activity.seasonId;
                                                    if (optionSeason == null || optionSeason.intValue() != currentSeason) {
                                                        break;
                                                    }
                                                }
                                                // If start() returns no launch id, the click ends
                                                // with false and nothing is requested.
                                                Long launchId = activity.launchTracker.start();
                                                if (launchId != null) {
                                                    long longValue = launchId;
                                                    // The list, position and focus are stored before the
                                                    // request so startPlayback later reads this episode.
                                                    // Subtitles stay empty until the delivery brings new
                                                    // ones.
                                                    activity.options = s_2.b0(list);
                                                    activity.fileIndex = position;
                                                    activity.focusEpisodeId = option.getId();
                                                    activity.pendingLaunchId = longValue;
                                                    activity.pendingSubtitles = CollectionsKt.emptyList();
                                                    VodViewModel vodViewModel = activity.viewModel;
                                                    if (vodViewModel == null) {
                                                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                                                        throw null;
                                                    }
                                                    // The ticket is kept in pendingTicket so onDelivery
                                                    // can match the reply, and cancelPendingLaunch or
                                                    // onDestroy can cancel it.
                                                    SeriesDelivery.Ticket ticket = activity.pendingTicket
                                                            = vodViewModel.newClassicSeriesTicket(item.getId(), activity.seasonId,
                                                            episodeValue, SeriesDelivery.Operation.PREPARE_PLAYBACK,
                                                            option.getSeriesNumber());
                                                    VodViewModel vodViewModel1 = activity.viewModel;
                                                    if (vodViewModel1 == null) {
                                                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                                                        throw null;
                                                    }
                                                    vodViewModel1.startClassicSeriesRequest(ticket);
                                                    return launched;
                                                }
                                            }
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    // Every rejected owned click ends here and returns false, including a season
                    // id mismatch that breaks out of the loop.
                    launched = false;
                } else {
                    // The non-owned path takes the list and index from the fragment as given and
                    // loads file options through a new EpisodeFileCallback for this option.
                    activity.options = list;
                    activity.fileIndex = index;
                    i5.a_2.a.a(androidx.fragment.app.i0_2.d("Loading playback for episode: ", option.getName(), ", id=",
                            option.getId()));
                    VodItem item = activity.vodItem;
                    if (item != null) {
                        VodViewModel vodViewModel = activity.viewModel;
                        if (vodViewModel == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                            throw null;
                        }
                        // Observers this activity had on fileOptions are removed and the options
                        // cleared before the new EpisodeFileCallback is registered. Only the
                        // callback for this option then stays attached for this activity.
                        vodViewModel.fileOptions.removeObservers(activity);
                        VodViewModel vodViewModel1 = activity.viewModel;
                        if (vodViewModel1 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                            throw null;
                        }
                        vodViewModel1.clearFileOptions();
                        option.getId();
                        VodViewModel vodViewModel3 = activity.viewModel;
                        if (vodViewModel3 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                            throw null;
                        }
                        androidx.lifecycle.LiveData fileOptions = vodViewModel3.fileOptions;
                        EpisodeFileCallback fileOptionsObserver = new EpisodeFileCallback(activity, option);
                        fileOptions.observe(activity, new ObserverWrapper(fileOptionsObserver));
                        VodViewModel vodViewModel4 = activity.viewModel;
                        if (vodViewModel4 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                            throw null;
                        }
                        String seriesId = item.getId();
                        int currentSeason = activity.seasonId;
                        // The raw id goes through StringsKt.toIntOrNull, and a null result requests episode 0.
                        Integer episodeId = StringsKt.toIntOrNull(option.getId());
                        vodViewModel4.loadFileOptions(seriesId, currentSeason, episodeId != null ? episodeId.intValue() : fallbackEpisode);
                    }
                }
                return launched;
            }
        }
        episodesFragment.onOptionValidate = new EpisodeClickHandler();
        // Opens the about screen from the episode list. In an owned session this list must be
        // active, and only then is cancelPendingLaunch tried, which must also succeed.
        final class EpisodesAboutHandler extends Lambda implements kotlin.jvm.functions.Function0 {
            public EpisodesAboutHandler() {
                super(0);
            }

            @Override
            public final Object invoke() {
                SeriesBrowserActivity activity = SeriesBrowserActivity.this;
                if (!activity.isOwnedSession()
                        || SeriesBrowserActivity.isActiveFragment(activity, episodesFragment) && activity.cancelPendingLaunch()) {
                    activity.aboutFromEpisodes = true;
                    activity.showAbout("EPISODES");
                }
                return kotlin.Unit.INSTANCE;
            }
        }
        episodesFragment.onBack = new EpisodesAboutHandler();
        // Leaves the episode list. Owned sessions defer to onBackNavigate while this list is
        // active; others return to seasons and refocus the last clicked season if its id is not
        // blank.
        final class EpisodesBackHandler extends Lambda implements kotlin.jvm.functions.Function0 {
            public EpisodesBackHandler() {
                super(0);
            }

            @Override
            public final Object invoke() {
                SeriesBrowserActivity activity = SeriesBrowserActivity.this;
                if (!activity.isOwnedSession() || SeriesBrowserActivity.isActiveFragment(activity, episodesFragment)) {
                    if (activity.isOwnedSession()) {
                        activity.onBackNavigate();
                    } else {
                        String focus = activity.focusSeasonId;
                        activity.showSeasons(StringsKt.isBlank(focus) ? null : focus);
                    }
                }
                return kotlin.Unit.INSTANCE;
            }
        }
        episodesFragment.onFavoriteClick = new EpisodesBackHandler();
        FragmentManager fragmentManager = getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, 0, 0);
        transaction.replace(com.elrenix.tvplayer.R.id.fragment_container, episodesFragment, null);
        transaction.commit();
    }

    public final void showSeasons(String focusSeason) {
        // Shows a fresh season list and resets the about, episode and about-from-episodes flags.
        // Its arguments are written straight into a bundle, and its selectionState comes from
        // seasonCounts. focusSeason may be null; callers pass null unless focusSeasonId is
        // non-blank.
        showingAbout = false;
        showingEpisodes = false;
        aboutFromEpisodes = false;
        String json = vodItemJson;
        String category = categoryName;
        boolean gridView = isGridView;
        Intrinsics.checkNotNullParameter(json, "vodItemJson");
        Intrinsics.checkNotNullParameter(category, "categoryName");
        SelectionListFragment seasonsFragment = new SelectionListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("arg_vod_item", json);
        bundle.putBoolean("arg_is_seasons", true);
        bundle.putString("arg_category_name", category);
        bundle.putBoolean("arg_is_grid_view", gridView);
        bundle.putString("arg_focus_season_id", focusSeason);
        seasonsFragment.setArguments(bundle);
        seasonsFragment.selectionState = a4.e0_2.K(seasonCounts);
        // Same as the episode list's listener: each reported count is stored under its season id.
        final class SeasonCountListener extends Lambda implements kotlin.jvm.functions.Function2 {
            public SeasonCountListener() {
                super(2);
            }

            @Override
            public final Object invoke(Object o1, Object o2) {
                String seasonKey = (String) o1;
                int count = ((Number) o2).intValue();
                Intrinsics.checkNotNullParameter(seasonKey, "seasonId");
                Integer boxedCount = count;
                SeriesBrowserActivity.this.seasonCounts.put(seasonKey, boxedCount);
                return kotlin.Unit.INSTANCE;
            }
        }
        seasonsFragment.onEpisodeClick = new SeasonCountListener();
        final class SeasonClickHandler extends Lambda implements kotlin.jvm.functions.Function1 {
            public SeasonClickHandler() {
                super(1);
            }

            @Override
            public final Object invoke(Object o1) {
                VodFileOption season = (VodFileOption) o1;
                Intrinsics.checkNotNullParameter(season, "season");
                SeriesBrowserActivity activity = SeriesBrowserActivity.this;
                // Non-owned sessions accept every click. Owned sessions need a live activity, this
                // list in the container, no about or episode screen, no active launch, and unsaved
                // state.
                if (!activity.isOwnedSession() || !activity.isDestroyed && !activity.showingAbout && !activity.showingEpisodes
                        && !activity.launchTracker.isActive() && !activity.getSupportFragmentManager().isStateSaved()
                        && activity.getSupportFragmentManager().findFragmentById(com.elrenix.tvplayer.R.id.fragment_container) == seasonsFragment) {
                    // The raw id is remembered so back navigation can refocus this season later.
                    activity.focusSeasonId = season.getId();
                    Integer parsedId = StringsKt.toIntOrNull(season.getId());
                    // An id that StringsKt.toIntOrNull cannot parse selects season 0.
                    activity.seasonId = parsedId != null ? parsedId.intValue() : 0;
                    // When the season name is rejected by StringsKt.isBlank, the name is built from "Season
                    // " and the season number.
                    activity.seasonName = !StringsKt.isBlank(season.getName()) ? season.getName()
                            : "Season " + season.getSeasonNumber();
                    // Example: a season with number "4" and a blank name gets seasonName "Season
                    // 4", and both values go to SeasonParser.parseNumber.
                    activity.seasonNumber = SeasonParser.parseNumber(season.getSeasonNumber(), activity.seasonName);
                    activity.showEpisodes();
                }
                return kotlin.Unit.INSTANCE;
            }
        }
        seasonsFragment.onOptionSelect = new SeasonClickHandler();
        // Opens the about screen with aboutFromEpisodes false, so leaving it returns to the season
        // list. Owned sessions need this list to be active.
        final class SeasonsAboutHandler extends Lambda implements kotlin.jvm.functions.Function0 {
            public SeasonsAboutHandler() {
                super(0);
            }

            @Override
            public final Object invoke() {
                SeriesBrowserActivity activity = SeriesBrowserActivity.this;
                if (!activity.isOwnedSession() || SeriesBrowserActivity.isActiveFragment(activity, seasonsFragment)) {
                    activity.aboutFromEpisodes = false;
                    activity.showAbout("SEASONS");
                }
                return kotlin.Unit.INSTANCE;
            }
        }
        seasonsFragment.onBack = new SeasonsAboutHandler();
        // Back from the season list. Owned sessions defer to onBackNavigate while this list is
        // active, which finishes from here unless a launch is active; others finish directly.
        final class RootBackHandler extends Lambda implements kotlin.jvm.functions.Function0 {
            public RootBackHandler() {
                super(0);
            }

            @Override
            public final Object invoke() {
                SeriesBrowserActivity activity = SeriesBrowserActivity.this;
                if (!activity.isOwnedSession() || SeriesBrowserActivity.isActiveFragment(activity, seasonsFragment)) {
                    if (activity.isOwnedSession()) {
                        activity.onBackNavigate();
                    } else {
                        activity.finish();
                    }
                }
                return kotlin.Unit.INSTANCE;
            }
        }
        seasonsFragment.onFavoriteClick = new RootBackHandler();
        FragmentManager fragmentManager = getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(com.elrenix.tvplayer.R.id.fragment_container, seasonsFragment, null);
        transaction.commit();
    }

    /**
     * Starts PlaybackActivity for playbackUrl, with every entry of options turned into an
     * EpisodeInfo. Without vodItem it does nothing. History is recorded before the intent is
     * built, and pendingSubtitles is used for this one start.
     */
    public final void startPlayback(String playbackUrl) {
        VodItem item = vodItem;
        if (item != null) {
            int size = options.size();
            int index = fileIndex;
            VodFileOption option;
            // An out-of-range fileIndex drops the episode part from the title, but playback still
            // starts with that index.
            if (index >= 0 && index < size) {
                option = options.get(index);
            } else {
                option = null;
            }
            // Example: item "Show", season "Season 1", and an option with a blank name and series
            // number "5" give "Show - Season 1 - Episode 5".
            StringBuilder builder = new StringBuilder();
            builder.append(item.getName());
            if (!StringsKt.isBlank(seasonName)) {
                builder.append(" - " + seasonName);
            }
            if (option != null) {
                builder.append(" - " + (!StringsKt.isBlank(option.getName()) ? option.getName()
                        : "Episode " + option.getSeriesNumber()));
            }
            String title = builder.toString();
            Intrinsics.checkNotNullExpressionValue(title, "toString(...)");
            i5.a_2.a_3 log = i5.a_2.a;
            log.a("Starting playback: ".concat(title));
            HistoryManager history = historyManager;
            if (history == null) {
                Intrinsics.throwUninitializedPropertyAccessException("historyManager");
                throw null;
            }
            // History is written before the episode list is built, so it is recorded even if
            // building the intent fails later.
            history.addToHistory(item, categoryName);
            log.a("SeriesBrowserActivity: Added " + item.getName() + " to watch history");
            Iterable iterable = options;
            // collectionSizeOrDefault gives the size of options, or 10 for a non-collection, as
            // the list's starting capacity.
            int capacity = CollectionsKt.collectionSizeOrDefault(iterable, 10);
            ArrayList entries = new ArrayList<>(capacity);
            int position = 0;
            for (Object o1 : iterable) {
                int nextPosition = position + 1;
                if (position < 0) {
                    b5.a_2.v();
                    throw null;
                }
                VodFileOption episode = (VodFileOption) o1;
                String id = episode.getId();
                Integer parsedNumber;
                // With owned state, the number is parsed from the id after StringsKt.trim; otherwise
                // from the raw id. An unparseable id gives episode number 0.
                if (hasOwnedState()) {
                    parsedNumber = StringsKt.toIntOrNull(StringsKt.trim(episode.getId()).toString());
                } else {
                    parsedNumber = StringsKt.toIntOrNull(episode.getId());
                }
                // Example: id " 7 " gives 7 with owned state and 0 without, because the untrimmed
                // text does not parse.
                int episodeNumber = parsedNumber != null ? parsedNumber.intValue() : 0;
                // Every entry takes the current seasonId, whatever season the option itself names.
                int currentSeason = seasonId;
                String name = !StringsKt.isBlank(episode.getName()) ? episode.getName()
                        : "Episode " + episode.getSeriesNumber();
                String seriesNumber = episode.getSeriesNumber();
                entries.add(new app.playback.EpisodeInfo(id, name, episodeNumber, currentSeason, seriesNumber));
                position = nextPosition;
            }
            int number = seasonNumber;
            Log.w("ShowBoxSubtitles",
                    "episode_subs_attached path=SeriesBrowser.startPlayback count=" + pendingSubtitles.size() + " langs="
                    + s_2.Q(pendingSubtitles, ",", null, null, SubtitleLanguageSelector.INSTANCE, 30));
            // Auto-play-next is read from SettingsPreferences at launch time, and the item's id
            // fills two argument positions.
            startActivity(PlaybackActivity.PlaybackIntents.createSeriesIntent(this, playbackUrl, title, entries, fileIndex,
                    item.getId(), new SettingsPreferences(this).isAutoPlayNext(), item.getId(), item.getName(), number,
                    pendingSubtitles, categoryName));
            // Emptied after the intent is built, so these subtitles attach to this start only.
            pendingSubtitles = CollectionsKt.emptyList();
        }
    }

    public final boolean isOwnedSession() {
        // Read live on every call: true only with isModernMode, a non-empty categoryName, and a
        // category that WatchedEpisodesManager.CategoryFilter does not exclude. Example: the
        // modern theme with an empty category gives false.
        if (isModernMode && categoryName.length() > 0) {
            if (!WatchedEpisodesManager.CategoryFilter.isExcludedCategory(categoryName)) {
                return true;
            }
        }
        return false;
    }

    public final boolean hasOwnedState() {
        // A category override alone is enough, even for an excluded category. This decides whether
        // onSaveInstanceState writes the owned_* keys.
        return categoryOverride != null || isOwnedSession();
    }

    @Override
    public final void onBackPressed() {
        if (flow != null) {
            advance();
            return;
        }
        if (isOwnedSession()) {
            onBackNavigate();
            return;
        }
        if (showingAbout) {
            if (launchedFromVodAbout) {
                finish();
            } else if (aboutFromEpisodes) {
                showEpisodes();
            } else {
                showSeasons(null);
            }
        } else if (showingEpisodes) {
            seasonId = 0;
            seasonName = "";
            seasonNumber = 0;
            String focus = focusSeasonId;
            showSeasons(!StringsKt.isBlank(focus) ? focus : null);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // After a LaunchGuard redirect nothing is set up, not even the view model, which is why
        // onResumeFragments checks for it.
        if (LaunchGuard.redirectIfNeeded(this)) {
            return;
        }
        setContentView(com.elrenix.tvplayer.R.layout.activity_series_browser);
        SettingsPreferences preferences = new SettingsPreferences(this);
        // The container background depends on the home theme; any theme not matched here keeps the
        // layout's own background.
        if (Intrinsics.areEqual(preferences.getHomeTheme(), "hensoft")) {
            findViewById(com.elrenix.tvplayer.R.id.fragment_container)
                    .setBackgroundResource(com.elrenix.tvplayer.R.drawable.hs_bg2);
        } else if (preferences.isCinematicTheme()) {
            findViewById(com.elrenix.tvplayer.R.id.fragment_container)
                    .setBackgroundColor(getColor(com.elrenix.tvplayer.R.color.cin_bg));
        }
        historyManager = new HistoryManager(this);
        String stringExtra = getIntent().getStringExtra("extra_vod_item_json");
        // Missing string extras become empty text, and a missing previous screen becomes SEASONS.
        vodItemJson = stringExtra == null ? "" : stringExtra;
        String stringExtra1 = getIntent().getStringExtra("extra_category_name");
        categoryName = stringExtra1 == null ? "" : stringExtra1;
        startOnAbout = getIntent().getBooleanExtra("extra_start_on_about", false);
        String stringExtra2 = getIntent().getStringExtra("extra_previous_screen");
        previousScreen = stringExtra2 == null ? "SEASONS" : stringExtra2;
        launchedFromVodAbout = getIntent().getBooleanExtra("extra_launched_from_vod_about", false);
        isGridView = getIntent().getBooleanExtra("extra_is_grid_view", false);
        // A blank item JSON finishes the activity without parsing.
        boolean hasItem = !StringsKt.isBlank(vodItemJson);
        List actions = CollectionsKt.emptyList();
        if (hasItem) {
            try {
                // Any exception from parsing or category resolution in this block is logged and
                // finishes the activity.
                vodItem = new Gson().fromJson(vodItemJson, VodItem.class);
                String homeTheme = new SettingsPreferences(this).getHomeTheme();
                isModernMode = Intrinsics.areEqual(homeTheme, "modern") || Intrinsics.areEqual(homeTheme, "hensoft");
                if (Intrinsics.areEqual(homeTheme, "modern")) {
                    List categories;
                    // Categories come from the extra when it is present, otherwise from the cache;
                    // a null parse falls back to CollectionsKt.emptyList().
                    if (getIntent().hasExtra("extra_current_categories")) {
                        // Gson needs the generic list Type that CinematicDetailViewModel.getType
                        // supplies to parse the categories extra.
                        Type type = new CinematicDetailViewModel().getType();
                        categories = (List) new Gson().fromJson(getIntent().getStringExtra("extra_current_categories"), type);
                        if (categories == null) {
                            categories = actions;
                        }
                    } else {
                        categories = new app.playback2.CategoryCacheManager(this).loadCategories();
                    }
                    VodItem item = vodItem;
                    boolean isSeries = item != null && item.isSeries();
                    VodItem item1 = vodItem;
                    String categoryId;
                    if (item1 != null) {
                        categoryId = item1.getCategoryId();
                    } else {
                        categoryId = null;
                    }
                    // The override is resolved from the item's series flag and category id, the
                    // categories, and the selected-category extra. A null result keeps the
                    // activity out of flow mode.
                    categoryOverride = utils.SeriesListings.resolveCategoryOverride(true, isSeries,
                            categoryId == null ? "" : categoryId, categories,
                            getIntent().getStringExtra("extra_selected_category_id"), "");
                }
                i5.a_2.a_3 log = i5.a_2.a;
                VodItem item = vodItem;
                log.a("Loaded series: " + (item != null ? item.getName() : null) + ", category: " + categoryName);
                // The resolved category name replaces the extra only when StringsKt.isBlank does not reject
                // it. categoryOverride is applied after and wins.
                if (!WatchedEpisodesManager.CategoryFilter.isExcludedCategory(categoryName)) {
                    app.playback2.CategoryCacheManager categoryCache = new app.playback2.CategoryCacheManager(this);
                    VodItem item1 = vodItem;
                    String categoryId;
                    if (item1 == null || (categoryId = item1.getCategoryId()) == null) {
                        categoryId = "";
                    }
                    // The title is looked up by the item's category id, with an empty id when the
                    // item or its category id is null.
                    String resolvedCategory = categoryCache.getCategoryTitle(categoryId);
                    if (!StringsKt.isBlank(resolvedCategory)) {
                        VodItem item2 = vodItem;
                        log.a("Resolved actual category: " + resolvedCategory + " (from categoryId: "
                                + (item2 != null ? item2.getCategoryId() : null) + ")");
                        categoryName = resolvedCategory;
                    }
                }
                String override = categoryOverride;
                if (override != null) {
                    categoryName = override;
                }
            } catch (Exception e) {
                i5.a_2.a.d(e, "Failed to parse VodItem");
                finish();
            }
        } else {
            i5.a_2.a.c("No VodItem provided");
            finish();
        }
        // finish() does not end onCreate, so this return stops setup after any of the finish calls
        // above.
        if (isFinishing()) {
            return;
        }
        SessionStore sessionStore = new SessionStore(this);
        app.vod.VodRepository repository = new app.vod.VodRepository(sessionStore);
        ViewModelFactory factory = new ViewModelFactory(repository);
        // All four observers use this activity as lifecycle owner and wrap their callback in
        // ObserverWrapper. subtitles goes to CategoriesCallback, playbackUrl to SeriesIdCallback,
        // pickingFilter to FilterAdapter, and classicSeriesDelivery to DeliveryObserver.
        androidx.lifecycle.LiveData subtitleTracks = (viewModel = new ViewModelProvider(this, factory).get(VodViewModel.class))
                .subtitles;
        CategoriesCallback subtitlesObserver = new CategoriesCallback(this);
        subtitleTracks.observe(this, new ObserverWrapper(subtitlesObserver));
        VodViewModel vodViewModel = viewModel;
        if (vodViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        androidx.lifecycle.LiveData loadError = vodViewModel.playbackUrl;
        SeriesIdCallback loadErrorObserver = new SeriesIdCallback(this);
        loadError.observe(this, new ObserverWrapper(loadErrorObserver));
        VodViewModel vodViewModel1 = viewModel;
        if (vodViewModel1 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        androidx.lifecycle.LiveData filterState = vodViewModel1.pickingFilter;
        FilterAdapter filterAdapter = FilterAdapter.INSTANCE;
        filterState.observe(this, new ObserverWrapper(filterAdapter));
        VodViewModel vodViewModel3 = viewModel;
        if (vodViewModel3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        androidx.lifecycle.LiveData seriesDeliveries = vodViewModel3.classicSeriesDelivery;
        DeliveryObserver deliveryObserver = new DeliveryObserver(this);
        seriesDeliveries.observe(this, new ObserverWrapper(deliveryObserver));
        FlowLifecycleObserver lifecycleObserver = new FlowLifecycleObserver(this);
        getLifecycle().addObserver(lifecycleObserver);
        // Flow mode starts only when a category override was resolved. Intrinsics.checkNotNull
        // throws if the item is null at this point.
        if (categoryOverride != null) {
            VodItem item = vodItem;
            Intrinsics.checkNotNull(item);
            String id = item.getId();
            // Builds a delivery ticket for each request the flow issues
            final class RequestStarter extends Lambda implements kotlin.jvm.functions.Function1 {
                public RequestStarter() {
                    super(1);
                }

                @Override
                public final Object invoke(Object o1) {
                    SeriesFlowState.SeriesFlowRequest request = (SeriesFlowState.SeriesFlowRequest) o1;
                    Intrinsics.checkNotNullParameter(request, "request");
                    VodViewModel model = SeriesBrowserActivity.this.viewModel;
                    if (model == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }
                    // Each request becomes a ticket carrying its series id, season id, episode id,
                    // mode and series number.
                    return model.newClassicSeriesTicket(request.seriesId, request.seasonId, request.episodeId, request.mode,
                            request.seriesNumber);
                }
            }
            RequestStarter requestStarter = new RequestStarter();
            VodViewModel vodViewModel4 = viewModel;
            if (vodViewModel4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }
            // The flow's consumeDelivery calls consumeClassicSeriesDelivery on this view model
            // through this bound reference.
            DeliveryConsumer deliveryConsumer = new DeliveryConsumer(1, vodViewModel4, VodViewModel.class,
                    "consumeClassicSeriesDelivery",
                    "consumeClassicSeriesDelivery(Lcom/elrenix/tvplayer/utils/ClassicSeriesLoader$Delivery;)Z", 0);
            SeriesFlowState seriesFlow = new SeriesFlowState(id, requestStarter, deliveryConsumer);
            flow = seriesFlow;
            String seriesId = seriesFlow.seriesId;
            // On first creation the flow starts once with a ROOT request in ROOT_LOADING; the
            // started flag prevents a second start.
            if (bundle == null) {
                boolean openAbout = startOnAbout;
                if (!seriesFlow.started) {
                    seriesFlow.started = true;
                    seriesFlow.openAboutFirst = openAbout;
                    SeriesFlowState.SeriesFlowSource root = SeriesFlowState.SeriesFlowSource.ROOT;
                    actions = seriesFlow.startRequest(new SeriesFlowState.SeriesFlowRequest(root, seriesId, 0, 60),
                            SeriesFlowState.SeriesFlowStatus.ROOT_LOADING);
                }
            } else {
                // Recreated: drop the pending delivery and reload from the root listing
                boolean openAbout = bundle.getBoolean("owned_showing_about", startOnAbout);
                // restored is built from the flow's cancelPending actions, and the new ROOT
                // request's actions are appended after them, so the cancels run first.
                List restored = s_2.c0(seriesFlow.cancelPending());
                actions = restored;
                Number launchId = seriesFlow.snapshot.launchId;
                if (launchId != null) {
                    long longValue = launchId.longValue();
                    // A launch recorded in the old snapshot is cancelled with the flow's tracker.
                    seriesFlow.launchTracker.cancel(longValue);
                }
                long generation = seriesFlow.snapshot.generation;
                // The snapshot is rebuilt from the old generation alone, and lastRequest is
                // dropped before the root reload starts.
                seriesFlow.snapshot = new SeriesFlowState.SeriesFlowSnapshot(generation, 4094);
                seriesFlow.openAboutFirst = openAbout;
                seriesFlow.started = true;
                seriesFlow.lastRequest = null;
                SeriesFlowState.SeriesFlowSource root = SeriesFlowState.SeriesFlowSource.ROOT;
                restored.addAll(seriesFlow.startRequest(new SeriesFlowState.SeriesFlowRequest(root, seriesId, 0, 60),
                        SeriesFlowState.SeriesFlowStatus.ROOT_LOADING));
            }
            // Flow mode adds no fragment here; screens appear only when a Navigate action reaches
            // renderSnapshot.
            runActions(actions);
            return;
        }
        // Restores an owned session from the saved owned_* keys and reopens the saved screen:
        // about, episodes, or seasons with the saved focus.
        if (bundle != null && isOwnedSession()) {
            seasonId = bundle.getInt("owned_season_id", 0);
            String string = bundle.getString("owned_season_name");
            seasonName = string == null ? "" : string;
            seasonNumber = bundle.getInt("owned_season_number", 0);
            String string1 = bundle.getString("owned_focus_season");
            focusSeasonId = string1 != null ? string1 : "";
            focusEpisodeId = bundle.getString("owned_focus_episode");
            aboutFromEpisodes = bundle.getBoolean("owned_about_from_episodes", false);
            showingEpisodes = bundle.getBoolean("owned_showing_episodes", false);
            if (bundle.getBoolean("owned_showing_about", false)) {
                showAbout(aboutFromEpisodes ? "EPISODES" : "SEASONS");
            } else if (showingEpisodes) {
                showEpisodes();
            } else {
                String focus = focusSeasonId;
                showSeasons(!StringsKt.isBlank(focus) ? focus : null);
            }
            return;
        }
        // A first launch opens about with previousScreen, or the season list. A recreated
        // non-owned activity adds no fragment here.
        if (bundle == null) {
            if (startOnAbout) {
                showAbout(previousScreen);
            } else {
                showSeasons(null);
            }
        }
    }

    @Override
    public final void onDestroy() {
        if (viewModel != null) {
            SeriesFlowState flow = this.flow;
            if (flow != null) {
                for (SeriesFlowState.SeriesFlowAction action : (List<SeriesFlowState.SeriesFlowAction>) flow.close(false)) {
                    if (action instanceof SeriesFlowState.SeriesFlowAction.CancelDelivery) {
                        VodViewModel vodViewModel = viewModel;
                        if (vodViewModel == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                            throw null;
                        }
                        vodViewModel.cancelClassicSeriesRequest(((SeriesFlowState.SeriesFlowAction.CancelDelivery) action).ticket);
                    }
                }
            }
            SeriesDelivery.Ticket ticket = this.pendingTicket;
            if (ticket != null) {
                VodViewModel vodViewModel = viewModel;
                if (vodViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                vodViewModel.cancelClassicSeriesRequest(ticket);
            }
        }
        // Set before super.onDestroy, so any callback reached during teardown already sees it.
        isDestroyed = true;
        selectionFragment = null;
        aboutFragment = null;
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        SeriesFlowState flow = this.flow;
        if (flow != null) {
            LaunchTracker tracker = flow.launchTracker;
            if (tracker.status == LaunchTracker.Status.LAUNCH_ACCEPTED) {
                tracker.status = LaunchTracker.Status.AWAY;
            }
        }
        if (isOwnedSession() && this.flow == null) {
            LaunchTracker tracker = launchTracker;
            if (tracker.status == LaunchTracker.Status.LAUNCH_ACCEPTED) {
                tracker.status = LaunchTracker.Status.AWAY;
            }
        }
        super.onPause();
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        Intrinsics.checkNotNullParameter(bundle, "outState");
        if (hasOwnedState()) {
            bundle.putBoolean("owned_showing_about", showingAbout);
            bundle.putBoolean("owned_about_from_episodes", aboutFromEpisodes);
            bundle.putBoolean("owned_showing_episodes", showingEpisodes);
            bundle.putInt("owned_season_id", seasonId);
            bundle.putString("owned_season_name", seasonName);
            bundle.putInt("owned_season_number", seasonNumber);
            bundle.putString("owned_focus_season", focusSeasonId);
            bundle.putString("owned_focus_episode", focusEpisodeId);
        }
        super.onSaveInstanceState(bundle);
    }

    // Extras for navigation
    public static final class Launcher {
        /**
         * With the cinematic theme, the intent targets CinematicDetailActivity with only the item
         * JSON and category. Otherwise it fills the extras onCreate reads; null categories or a
         * null selected id are left out, so onCreate falls back to cached categories.
         */
        public static Intent createIntent(Context context, VodItem item, String categoryName, boolean startOnAbout,
                                          String previousScreen, boolean launchedFromVodAbout, boolean isGridView,
                                          List currentCategories, String selectedCategoryId) {
            Intrinsics.checkNotNullParameter(item, "vodItem");
            Intrinsics.checkNotNullParameter(categoryName, "categoryName");
            Intrinsics.checkNotNullParameter(previousScreen, "previousScreen");
            if (new SettingsPreferences(context).isCinematicTheme()) {
                String json = new Gson().toJson(item);
                Intrinsics.checkNotNullExpressionValue(json, "toJson(...)");
                return CinematicDetailActivity.Launcher.createIntent(context, json, categoryName);
            }
            Intent intent = new Intent(context, SeriesBrowserActivity.class);
            intent.putExtra("extra_vod_item_json", new Gson().toJson(item));
            intent.putExtra("extra_category_name", categoryName);
            intent.putExtra("extra_start_on_about", startOnAbout);
            intent.putExtra("extra_previous_screen", previousScreen);
            intent.putExtra("extra_launched_from_vod_about", launchedFromVodAbout);
            intent.putExtra("extra_is_grid_view", isGridView);
            if (currentCategories != null) {
                intent.putExtra("extra_current_categories", new Gson().toJson(currentCategories));
            }
            if (selectedCategoryId != null) {
                intent.putExtra("extra_selected_category_id", selectedCategoryId);
            }
            return intent;
        }

        public static Intent createIntentWithDefaults(Context context, VodItem item, String categoryName,
                                                      boolean startOnAbout, boolean isGridView, List currentCategories,
                                                      String selectedCategoryId, int flags) {
            // Each set flag bit replaces one argument: 4 blanks categoryName, 8 forces
            // startOnAbout false, 0x40 forces isGridView false, and 0x80 and 0x100 null the
            // categories and the selected id. Example: flags 0x84 sends an empty category and no
            // categories. previousScreen is always SEASONS and launchedFromVodAbout is always
            // false.
            return createIntent(context, item, (flags & 4) != 0 ? "" : categoryName, (flags & 8) != 0 ? false : startOnAbout,
                    "SEASONS", false, (flags & 0x40) != 0 ? false : isGridView,
                    (flags & 0x80) != 0 ? null : currentCategories, (flags & 0x100) != 0 ? null : selectedCategoryId);
        }

        public static Intent createIntentFromJson(Context context, String vodItemJson, String categoryName) {
            // Builds an intent from ready JSON with every navigation extra at its default. With
            // the cinematic theme it uses CinematicDetailActivity instead.
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(categoryName, "categoryName");
            Intent intent;
            if (new SettingsPreferences(context).isCinematicTheme()) {
                intent = CinematicDetailActivity.Launcher.createIntent(context, vodItemJson, categoryName);
            } else {
                intent = new Intent(context, SeriesBrowserActivity.class);
                intent.putExtra("extra_vod_item_json", vodItemJson);
                intent.putExtra("extra_category_name", categoryName);
                intent.putExtra("extra_start_on_about", false);
                intent.putExtra("extra_previous_screen", "SEASONS");
                intent.putExtra("extra_launched_from_vod_about", false);
                intent.putExtra("extra_is_grid_view", false);
            }
            return intent;
        }
    }
}
