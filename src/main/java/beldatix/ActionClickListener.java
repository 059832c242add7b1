/*
 * Turns a click into one of seven actions, chosen by the kind code given at construction, and
 * casts the stored target to the type that action expects. Kind 0 toggles shuffle on a
 * BeldaTixFragment's view model and rebuilds its shuffled track list. Kind 1 invokes a Kotlin
 * function with no arguments, 2 opens settings from a HomeFragment, 3 calls adjustVolume(-1) on an
 * ExoPlayer fragment and 4 forwards to a LibVlc playback fragment. Kind 5 closes a settings dialog
 * and refreshes, and any other value closes a CategoryFragment. The kind and the target must be
 * built as a matching pair, or the cast throws ClassCastException on click.
 */
package beldatix;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.elrenix.tvplayer.ui.settings.SettingsActivity;

import java.util.Collections;
import java.util.List;

import app.vod.ui.CategoryFragment;
import home.HomeFragment;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import app.log.AppLog;
import app.playback.ExoPlayerPlaybackFragment;
import app.playback.LibVlcPlaybackFragment;
import app.settings.SettingsFragment;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick; any value outside 0 to 5 falls through to the
     * CategoryFragment branch.
     */
    public final int kind;
    public final Object target;

    public ActionClickListener(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 0:
                BeldaTixFragment audioBrowseFragment = (BeldaTixFragment) obj;
                BeldaTixViewModel audioViewModel = audioBrowseFragment.viewModel;
                if (audioViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                androidx.lifecycle.MutableLiveData<Boolean> mutableLiveData = audioViewModel.shuffleEnabled;
                Boolean bool = mutableLiveData.getValue();
                // A shuffle value that was never set counts as off, so the first click turns
                // shuffle on.
                if (bool == null) {
                    bool = Boolean.FALSE;
                }
                boolean enabled = !bool.booleanValue();
                mutableLiveData.setValue(Boolean.valueOf(enabled));
                EmptyList emptyList = EmptyList.INSTANCE;
                if (enabled) {
                    // The shuffle source is the current tracks, then allTracks, then an empty
                    // list; with no tracks at all, shuffledList becomes empty even though shuffle
                    // is on.
                    List list = (List) audioViewModel.tracks.getValue();
                    if (list == null) {
                        list = (List) audioViewModel.allTracks.getValue();
                    }
                    if (list == null) {
                        list = emptyList;
                    }
                    // Shuffles a new mutable list built from the source, so the list held in the
                    // LiveData keeps its order.
                    List mutableList = CollectionsKt.toMutableList(list);
                    Collections.shuffle(mutableList);
                    audioViewModel.shuffledList = mutableList;
                } else {
                    // Turning shuffle off drops the shuffled order completely rather than keeping
                    // it for the next time.
                    audioViewModel.shuffledList = emptyList;
                }
                AppLog.instance.log("BeldaTixViewModel: Shuffle ".concat(enabled ? "enabled" : "disabled"));
                return;
            case 1:
                Function0 nullaryFunction = (Function0) obj;
                nullaryFunction.invoke();
                return;
            case 2:
                Fragment homeFragment = (HomeFragment) obj;
                AppLog.instance.log("HomeFragment: Settings button clicked");
                Context requireContext = homeFragment.requireContext();
                homeFragment.startActivity(SettingsActivity.SettingsLauncher.createIntent(requireContext));
                return;
            case 3:
                ExoPlayerPlaybackFragment exoPlayerPlaybackFragment = (ExoPlayerPlaybackFragment) obj;
                exoPlayerPlaybackFragment.adjustVolume(-1);
                return;
            case 4:
                LibVlcPlaybackFragment libVlcPlaybackFragment = (LibVlcPlaybackFragment) obj;
                libVlcPlaybackFragment.onActionButtonClick();
                return;
            case 5:
                SettingsFragment settingsFragment = (SettingsFragment) obj;
                settingsFragment.closeDialog();
                // The dialog is dismissed and the field cleared after closeDialog, so no dialog is
                // referenced when refresh runs.
                Dialog dialog = settingsFragment.dialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                settingsFragment.dialog = null;
                settingsFragment.refresh();
                return;
            default:
                CategoryFragment categoryFragment = (CategoryFragment) obj;
                // The closed flag limits onDismiss to once per fragment, while close(false, false)
                // still runs on every click.
                if (!categoryFragment.closed) {
                    categoryFragment.closed = true;
                    CategoryFragment.Listener listener = categoryFragment.listener;
                    if (listener != null) {
                        listener.onDismiss();
                    }
                }
                categoryFragment.close(false, false);
                return;
        }
    }
}
