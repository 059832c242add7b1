/*
 * Runs one deferred UI or media action picked by actionId, casting target and payload to the types
 * that branch expects, so a mismatched pairing fails with ClassCastException only when run()
 * executes. The focus-restore branch re-checks activity state, tokens and view identity before
 * touching focus, because the screen may have changed since the runnable was queued. Other
 * branches refresh a settings subtitle, pre-select a karaoke letter, hide a navigation bar,
 * re-enable focus in panels, run a search, forward media renderer events or schedule a further
 * delayed runnable.
 */
package app.fragment;

import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.media3.exoplayer.DecoderCounters;
import androidx.media3.exoplayer.audio.AudioRendererEventListener;
import androidx.media3.exoplayer.audio.AudioSink;
import androidx.media3.exoplayer.video.VideoRendererEventListener;
import androidx.profileinstaller.ProfileInstallerInitializer;
import androidx.recyclerview.widget.RecyclerView;

import com.elrenix.tvplayer.R;
import com.elrenix.tvplayer.ui.home.HomeActivity;

import beldatix.BeldaTixFragment;
import app.ui.dispatch.ViewActionRunnable;
import app.home.cinematic.CinematicHomeFragment;
import karaoke.AlphabetItem;
import karaoke.FocusPostRunnable;
import karaoke.KaraokeAlphabetAdapter;
import karaoke.KaraokeFragment;
import karaoke.KaraokeViewModel;
import home.HomeFragment;
import home.HomeHenSoftFragment;
import home.MenuCardAdapter;
import app.log.AppLog;
import app.playback2.ActivationManager;
import app.playback2.PlaybackMark;
import app.playback2.SeekAdjustKt;
import app.playback2.SeriesDelivery;
import app.playback2.SettingsPreferences;
import app.portal.PortalUtils;
import app.settings.SettingsFragment;
import app.settings.SettingsOptionAdapter;
import app.text.Strings;
import app.vod.ui.VodGridFragment;
import app.vod.ui.VodRowViewFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

// Runs one of several deferred UI actions, chosen by actionId.
public final class DispatchRunnable implements Runnable {
    /**
     * Selects the branch in run(): 1 to 9 pick their own cases, and any other value, 0 included,
     * falls to the default branch that focuses the VOD row list.
     */
    public final int actionId;
    /**
     * Per-branch argument, cast in run() to what that branch needs: a ticket, callback, list,
     * query string, focus request, context or media event data.
     */
    public final Object payload;
    /**
     * Object the action is applied to: a fragment, an activity or a media event dispatcher,
     * depending on actionId.
     */
    public final Object target;

    /**
     * Stores the values without any checks; a wrong type for the chosen actionId only shows up as
     * a ClassCastException when run() casts it.
     */
    public DispatchRunnable(Object target, int actionId, Object payload) {
        this.actionId = actionId;
        this.target = target;
        this.payload = payload;
    }

    @Override // java.lang.Runnable
    public final void run() {
        String label;
        int i;
        Object focusTarget;
        boolean focused;
        switch (this.actionId) {
            default:
                VodRowViewFragment vodRowViewFragment = (VodRowViewFragment) this.target;
                SeriesDelivery.Ticket ticket = (SeriesDelivery.Ticket) this.payload;
                int vodRowIndex = 0;
                Intrinsics.checkNotNullParameter(vodRowViewFragment, "this$0");
                Intrinsics.checkNotNullParameter(ticket, "$ticket");
                // Focus moves only if focus is still enabled and the fragment's pending ticket
                // equals the one captured at posting; if a newer ticket replaced it, this stale
                // run does nothing.
                if (vodRowViewFragment.focusEnabled && Intrinsics.areEqual(vodRowViewFragment.pendingTicket, ticket)) {
                    View view = vodRowViewFragment.contentList;
                    if (view != null) {
                        view.requestFocus();
                        return;
                    } else {
                        // Reaching an unset late-initialized field throws
                        // UninitializedPropertyAccessException here rather than a
                        // NullPointerException; the same pattern guards every such field below.
                        Intrinsics.throwUninitializedPropertyAccessException("contentList");
                        throw null;
                    }
                }
                return;
            // Branches 1 and 2 hand the payload straight to the media renderer event dispatcher
            // held in target.
            case 1:
                ((AudioRendererEventListener.EventDispatcher) this.target).audioTrackInitialized((AudioSink.AudioTrackConfig) this.payload);
                return;
            case 2:
                ((VideoRendererEventListener.EventDispatcher) this.target).disabled((DecoderCounters) this.payload);
                return;
            case 3:
                Context context = (Context) this.payload;
                // An async handler's messages are not held back by synchronization barriers on the
                // main looper.
                Handler handler = Handler.createAsync(Looper.getMainLooper());
                // Delay of 5000 to 5999 ms
                int delayJitter = new Random().nextInt(Math.max(1000, 1));
                // nextInt(1000) yields 0 to 999, so the new runnable fires on the main thread 5000
                // to 5999 ms from now.
                handler.postDelayed(new ViewActionRunnable(3, context), delayJitter + 5000);
                return;
            case 4:
                BeldaTixFragment beldaTixFragment = (BeldaTixFragment) this.target;
                kotlin.jvm.functions.Function0 callback = (kotlin.jvm.functions.Function0) this.payload;
                int beldaTixIndex = 0;
                Intrinsics.checkNotNullParameter(beldaTixFragment, "this$0");
                // Leaves batch mode and re-enables focus for children of the three panels.
                beldaTixFragment.contentBatchMode = false;
                ViewGroup contentRecycler = beldaTixFragment.contentRecycler;
                if (contentRecycler == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("contentRecycler");
                    throw null;
                }
                contentRecycler.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                ViewGroup categoriesPanel = beldaTixFragment.categoriesPanel;
                if (categoriesPanel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("categoriesPanel");
                    throw null;
                }
                categoriesPanel.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                ViewGroup albumInfoPanel = beldaTixFragment.albumInfoPanel;
                if (albumInfoPanel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("albumInfoPanel");
                    throw null;
                }
                albumInfoPanel.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                // Runs only after all three panels accept descendant focus again, so any focus
                // request the callback makes can land inside them; a null callback is simply
                // skipped.
                if (callback != null) {
                    callback.invoke();
                    return;
                }
                return;
            case 5:
                HomeActivity homeActivity = (HomeActivity) this.target;
                HomeActivity.FocusRestore focusRestore = (HomeActivity.FocusRestore) this.payload;
                int homeIndex = 0;
                Intrinsics.checkNotNullParameter(homeActivity, "this$0");
                Intrinsics.checkNotNullParameter(focusRestore, "$request");
                View view;
                Fragment fragment = homeActivity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
                // Gives up if there is no fragment or fragment view, the activity is inactive,
                // finishing, destroyed, showing the forced-update prompt or not resumed, or a
                // different focus request has replaced this one.
                if (fragment == null || (view = fragment.getView()) == null || !homeActivity.inActive || homeActivity.isFinishing() || homeActivity.isDestroyed() || homeActivity.forceUpdateShown || !homeActivity.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED) || homeActivity.focusRestore != focusRestore) {
                    return;
                }
                long restoreToken = homeActivity.focusRestoreToken;
                // The token must match too, so a request object whose token moved on since posting
                // is ignored.
                if (focusRestore.token != restoreToken) {
                    return;
                }
                // The activity's runId must equal the position read from the playback mark under
                // its lock, otherwise this run is treated as stale.
                long runId = homeActivity.runId;
                PlaybackMark appState = homeActivity.getPlaybackMark();
                long positionMs;
                synchronized (appState) {
                    positionMs = appState.positionMs;
                }
                // Re-checks that the container still holds the same fragment with the same view,
                // and that the view is attached to a window.
                if (runId != positionMs || homeActivity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) != fragment || fragment.getView() != view || !view.isAttachedToWindow()) {
                    return;
                }
                View requestedView = focusRestore.focusView;
                // The requested view is tried first, only if it is shown, enabled and focusable.
                if (requestedView != null && requestedView.isShown() && requestedView.isEnabled() && requestedView.isFocusable()) {
                    View ancestor = requestedView;
                    // Walks up the parent chain: focus is requested only when the fragment view is
                    // an ancestor; reaching a non-View parent or the root yields null, so a view
                    // outside this fragment is never focused.
                    while (true) {
                        if (ancestor == null) {
                            focused = false;
                            break;
                        } else if (ancestor == view) {
                            focused = requestedView.requestFocus();
                            break;
                        } else {
                            ViewParent parent = ancestor.getParent();
                            ancestor = parent instanceof View ? (View) parent : null;
                        }
                    }
                    // Success clears the pending request; failure falls through to the
                    // per-fragment fallbacks below.
                    if (focused) {
                        homeActivity.focusRestore = null;
                        return;
                    }
                }
                // For this fragment type the fallback is the cell_center view, if the layout has
                // one.
                if (fragment instanceof HomeHenSoftFragment) {
                    View centerCell = view.findViewById(R.id.cell_center);
                    if (centerCell != null) {
                        centerCell.requestFocus();
                    }
                } else if (!(fragment instanceof HomeFragment)) {
                    // Fragments that are neither of the two home types fall back to their
                    // nav_pills row.
                    ViewGroup navPills = (ViewGroup) view.findViewById(R.id.nav_pills);
                    q4.d_2 range = q4.j_2.D(0, navPills != null ? navPills.getChildCount() : 0);
                    ArrayList pills = new ArrayList();
                    q4.e_2 indexIterator = range.iterator();
                    while (indexIterator.f) {
                        int index = indexIterator.a();
                        View childAt = navPills != null ? navPills.getChildAt(index) : null;
                        // A missing container or a null child is skipped, so pills holds only real
                        // views.
                        if (childAt != null) {
                            pills.add(childAt);
                        }
                    }
                    // Picks the first pill that is shown, enabled and focusable; focusTarget stays
                    // null when none qualifies, and then nothing is focused.
                    Iterator pillIterator = pills.iterator();
                    while (true) {
                        if (!pillIterator.hasNext()) {
                            focusTarget = null;
                            break;
                        }
                        focusTarget = pillIterator.next();
                        View candidate = (View) focusTarget;
                        if (candidate.isShown() && candidate.isEnabled() && candidate.isFocusable()) {
                            break;
                        }
                    }
                    View firstFocusable = (View) focusTarget;
                    if (firstFocusable != null) {
                        firstFocusable.requestFocus();
                    }
                } else {
                    // For the home fragment the menu card adapter first refreshes its selection,
                    // then focus is tried in order: grid, first grid child, settings button.
                    RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.menu_cards_grid);
                    RecyclerView.Adapter adapter = recyclerView != null ? recyclerView.getAdapter() : null;
                    MenuCardAdapter menuCardAdapter = adapter instanceof MenuCardAdapter ? (MenuCardAdapter) adapter : null;
                    if (menuCardAdapter != null) {
                        menuCardAdapter.updateSelection();
                    }
                    // A grid that already has focus is left alone.
                    if (recyclerView == null || !recyclerView.hasFocus()) {
                        if (recyclerView != null) {
                            View firstChild = recyclerView.getChildAt(0);
                            if (firstChild != null) {
                                firstChild.requestFocus();
                            }
                        }
                        // If the grid is absent or has no children, for example an empty list, the
                        // settings button gets focus instead.
                        if (recyclerView == null || !recyclerView.hasFocus()) {
                            View settingsButton = view.findViewById(R.id.settings_button);
                            if (settingsButton != null) {
                                settingsButton.requestFocus();
                            }
                        }
                    }
                }
                // The request is cleared only when the fragment view now holds focus; otherwise it
                // stays set, so this same request still passes the identity check if run again.
                if (view.hasFocus()) {
                    homeActivity.focusRestore = null;
                    return;
                }
                return;
            case 6:
                CinematicHomeFragment cinematicHomeFragment = (CinematicHomeFragment) this.target;
                LinearLayout linearLayout = (LinearLayout) this.payload;
                int cinematicIndex = CinematicHomeFragment.ZERO_INDEX;
                Intrinsics.checkNotNullParameter(cinematicHomeFragment, "this$0");
                Intrinsics.checkNotNullParameter(linearLayout, "$nav");
                // If the navigation bar became visible again after this was posted, it is left
                // showing.
                if (cinematicHomeFragment.navVisible) {
                    return;
                }
                // Hides the bar with View.GONE, so it takes no layout space.
                linearLayout.setVisibility(8);
                return;
            case 7:
                KaraokeFragment karaokeFragment = (KaraokeFragment) this.target;
                List list = (List) this.payload;
                Intrinsics.checkNotNullParameter(karaokeFragment, "this$0");
                Intrinsics.checkNotNullParameter(list, "$alphabetItems");
                // Does nothing once the fragment is detached from its activity.
                if (karaokeFragment.isAdded()) {
                    KaraokeAlphabetAdapter karaokeAlphabetAdapter = karaokeFragment.alphabetAdapter;
                    if (karaokeAlphabetAdapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("alphabetAdapter");
                        throw null;
                    }
                    karaokeAlphabetAdapter.submitList(list);
                    // The intent's letter is applied only on the first run; later runs select
                    // position 0.
                    if (karaokeFragment.letterPreselected) {
                        i = 0;
                    } else {
                        Activity activity = karaokeFragment.getActivity();
                        Intent intent = activity != null ? activity.getIntent() : null;
                        String stringExtra = intent != null ? intent.getStringExtra("letter") : null;
                        if (stringExtra != null) {
                            // Marked as pre-selected even when the letter is not found, so a
                            // missing letter is not searched for again.
                            karaokeFragment.letterPreselected = true;
                            i = -1;
                            int position = 0;
                            Iterator letterIterator = list.iterator();
                            while (true) {
                                if (!letterIterator.hasNext()) {
                                    break;
                                } else if (StringsKt.equals(((AlphabetItem) letterIterator.next()).id, stringExtra, true)) {
                                    i = position;
                                    break;
                                } else {
                                    position++;
                                }
                            }
                            if (i >= 0) {
                                AppLog.INSTANCE.log("KaraokeFragment: Pre-selecting letter '" + stringExtra + "' at position " + i);
                            } else {
                                AppLog.INSTANCE.log(Strings.concat("KaraokeFragment: Letter '", stringExtra, "' not found in alphabet list"));
                                // An unknown letter, for example "z" against A to C, is logged and
                                // position 0 is used.
                                i = 0;
                            }
                        } else {
                            i = 0;
                        }
                    }
                    // An empty list gets no selection at all.
                    if (!list.isEmpty()) {
                        KaraokeAlphabetAdapter selectionAdapter = karaokeFragment.alphabetAdapter;
                        if (selectionAdapter == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("alphabetAdapter");
                            throw null;
                        }
                        selectionAdapter.setSelectedPosition(i);
                        // Position 0 only moves the highlight; filtering, header update, scrolling
                        // and the focus post happen only for a later position.
                        if (i > 0) {
                            AlphabetItem alphabetItem = (AlphabetItem) list.get(i);
                            karaokeFragment.alphabetIndex = i;
                            KaraokeViewModel karaokeViewModel = karaokeFragment.viewModel;
                            if (karaokeViewModel == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                                throw null;
                            }
                            karaokeViewModel.selectFilter(alphabetItem.id);
                            karaokeFragment.selectedLetter = alphabetItem.id;
                            karaokeFragment.updateHeaders();
                            RecyclerView scrollRecycler = karaokeFragment.alphabetRecycler;
                            if (scrollRecycler == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("alphabetRecycler");
                                throw null;
                            }
                            scrollRecycler.scrollToPosition(i);
                            RecyclerView postRecycler = karaokeFragment.alphabetRecycler;
                            if (postRecycler != null) {
                                // Focus is posted rather than requested now because
                                // scrollToPosition takes effect only on the next layout, when the
                                // item view exists.
                                postRecycler.post(new FocusPostRunnable(i, 0, karaokeFragment));
                                return;
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("alphabetRecycler");
                                throw null;
                            }
                        }
                        return;
                    }
                    return;
                }
                return;
            case 8:
                SettingsFragment settingsFragment = (SettingsFragment) this.target;
                String optionId = (String) this.payload;
                int settingsIndex = SettingsFragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(settingsFragment, "this$0");
                Intrinsics.checkNotNullParameter(optionId, "$optionId");
                // Skips the refresh if the fragment is detached or its view is gone.
                if (settingsFragment.isAdded() && settingsFragment.getView() != null) {
                    // optionId cannot be null here because the check above already threw; each
                    // case builds the subtitle text for that option.
                    switch (optionId) {
                        case "audio_sync":
                            SettingsPreferences settingsPreferences = settingsFragment.settingsPreferences;
                            if (settingsPreferences != null) {
                                label = settingsPreferences.getAudioSyncDelayLabel();
                                break;
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("settingsPreferences");
                                throw null;
                            }
                        case "billing_server":
                            ActivationManager activationManager = settingsFragment.activationPreferences;
                            if (activationManager != null) {
                                label = PortalUtils.resolvePortal(activationManager).getDisplayName();
                                break;
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("activationPreferences");
                                throw null;
                            }
                        case "clock_adjustment":
                            SettingsPreferences clockAdjustmentPrefs = settingsFragment.settingsPreferences;
                            if (clockAdjustmentPrefs != null) {
                                List<Integer> adjustmentValues = SeekAdjustKt.ADJUSTMENTS;
                                label = SeekAdjustKt.adjustmentLabel(clockAdjustmentPrefs.getClockOffsetMinutes());
                                break;
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("settingsPreferences");
                                throw null;
                            }
                        case "clock_timezone":
                            SettingsPreferences timezonePrefs = settingsFragment.settingsPreferences;
                            if (timezonePrefs != null) {
                                label = timezonePrefs.getClockTimezoneLabel();
                                break;
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("settingsPreferences");
                                throw null;
                            }
                        case "default_audio_language":
                            SettingsPreferences audioLanguagePrefs = settingsFragment.settingsPreferences;
                            if (audioLanguagePrefs != null) {
                                label = audioLanguagePrefs.getDefaultAudioLanguageLabel();
                                break;
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("settingsPreferences");
                                throw null;
                            }
                        case "default_subtitle_language":
                            SettingsPreferences subtitleLanguagePrefs = settingsFragment.settingsPreferences;
                            if (subtitleLanguagePrefs != null) {
                                label = subtitleLanguagePrefs.getDefaultSubtitleLanguageLabel();
                                break;
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("settingsPreferences");
                                throw null;
                            }
                        case "exo_subtitle_font":
                            SettingsPreferences subtitleFontPrefs = settingsFragment.settingsPreferences;
                            if (subtitleFontPrefs != null) {
                                label = subtitleFontPrefs.getSubtitleFontLabel();
                                break;
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("settingsPreferences");
                                throw null;
                            }
                        case "home_theme":
                            SettingsPreferences homeThemePrefs = settingsFragment.settingsPreferences;
                            if (homeThemePrefs != null) {
                                label = homeThemePrefs.getHomeThemeLabel();
                                break;
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("settingsPreferences");
                                throw null;
                            }
                        case "playback_engine":
                            // These two labels come from the fragment itself, not from
                            // settingsPreferences.
                            label = settingsFragment.getPlaybackEngineLabel();
                            break;
                        case "subtitle_background":
                            SettingsPreferences subtitleBackgroundPrefs = settingsFragment.settingsPreferences;
                            if (subtitleBackgroundPrefs != null) {
                                label = subtitleBackgroundPrefs.getSubtitleBackgroundLabel();
                                break;
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("settingsPreferences");
                                throw null;
                            }
                        case "subtitle_color":
                            SettingsPreferences subtitleColorPrefs = settingsFragment.settingsPreferences;
                            if (subtitleColorPrefs != null) {
                                label = subtitleColorPrefs.getSubtitleColorLabel();
                                break;
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("settingsPreferences");
                                throw null;
                            }
                        case "subtitle_size":
                            SettingsPreferences subtitleSizePrefs = settingsFragment.settingsPreferences;
                            if (subtitleSizePrefs != null) {
                                label = subtitleSizePrefs.getSubtitleSizeLabel();
                                break;
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("settingsPreferences");
                                throw null;
                            }
                        case "temp_unit":
                            SettingsPreferences tempUnitPrefs = settingsFragment.settingsPreferences;
                            if (tempUnitPrefs != null) {
                                String tempUnit = tempUnitPrefs.getTempUnit();
                                // Any stored unit other than "fahrenheit", null included, shows as
                                // Celsius.
                                if (!Intrinsics.areEqual(tempUnit, "celsius")) {
                                    if (Intrinsics.areEqual(tempUnit, "fahrenheit")) {
                                        label = "Fahrenheit";
                                        break;
                                    } else {
                                        label = "Celsius";
                                        break;
                                    }
                                } else {
                                    label = "Celsius";
                                    break;
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("settingsPreferences");
                                throw null;
                            }
                        case "tv_buffer":
                            SettingsPreferences tvBufferPrefs = settingsFragment.settingsPreferences;
                            if (tvBufferPrefs != null) {
                                // The buffer time is shown in formatted seconds with a fixed
                                // suffix appended.
                                label = SettingsPreferences.formatSeconds(tvBufferPrefs.getTvBufferMs()).concat(" - also Radio");
                                break;
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("settingsPreferences");
                                throw null;
                            }
                        case "vod_buffer":
                            SettingsPreferences vodBufferPrefs = settingsFragment.settingsPreferences;
                            if (vodBufferPrefs != null) {
                                label = SettingsPreferences.formatSeconds(vodBufferPrefs.getVodBufferMs()).concat(" - also Audio Club");
                                break;
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("settingsPreferences");
                                throw null;
                            }
                        case "vod_view_mode":
                            SettingsPreferences viewModePrefs = settingsFragment.settingsPreferences;
                            if (viewModePrefs != null) {
                                label = viewModePrefs.formatViewModeSummary();
                                break;
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("settingsPreferences");
                                throw null;
                            }
                        case "video_decoder":
                            label = settingsFragment.getVideoDecoderLabel();
                            break;
                        case "weather_location":
                            SettingsPreferences weatherLocationPrefs = settingsFragment.settingsPreferences;
                            if (weatherLocationPrefs != null) {
                                label = weatherLocationPrefs.formatWeatherLocationSummary();
                                break;
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("settingsPreferences");
                                throw null;
                            }
                        case "weather_widget":
                            SettingsPreferences weatherWidgetPrefs = settingsFragment.settingsPreferences;
                            if (weatherWidgetPrefs != null) {
                                if (weatherWidgetPrefs.isWeatherEnabled()) {
                                    label = "On";
                                    break;
                                } else {
                                    label = "Off";
                                    break;
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("settingsPreferences");
                                throw null;
                            }
                        default:
                            // An unrecognised option leaves label null, so no subtitle is updated.
                            label = null;
                            break;
                    }
                    if (label != null) {
                        SettingsOptionAdapter settingsOptionAdapter = settingsFragment.optionAdapter;
                        // A missing adapter silently skips the update instead of throwing.
                        if (settingsOptionAdapter != null) {
                            settingsOptionAdapter.updateSubtitle(optionId, label);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 9:
                VodGridFragment vodGridFragment = (VodGridFragment) this.target;
                String query = (String) this.payload;
                Intrinsics.checkNotNullParameter(vodGridFragment, "this$0");
                Intrinsics.checkNotNullParameter(query, "$query");
                int vodGridIndex = 0;
                // Runs the search with the query captured when the runnable was created.
                vodGridFragment.performSearch(query);
                return;
        }
    }
}
