/*
 * One click listener shared by several screens: kind picks the action, and target holds the object
 * it acts on, cast to the type each case expects. Kinds 0 to 5 do the following, in order: start a
 * ForceUpdateHelper download, reload a BeldaTixFragment's view model, run the function held in a
 * Ref.ObjectRef, refresh a MyListsActivity, cycle an ExoPlayer fragment's aspect ratio, and open a
 * LibVlc fragment's audio menu. Any other kind toggles a SelectionListFragment favorite. A kind
 * paired with a target of another type fails with ClassCastException on click.
 */
package app.activation;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;

import com.elrenix.tvplayer.ui.mylists.MyListsActivity;
import com.elrenix.tvplayer.ui.series.SelectionListFragment;

import beldatix.BeldaTixFragment;
import beldatix.BeldaTixViewModel;
import app.function.NullaryFunction;
import app.playback.ExoPlayerPlaybackFragment;
import app.playback.LibVlcPlaybackFragment;

public final class ClickDispatcher implements View.OnClickListener {
    /**
     * Fixed at construction; it must match the runtime type of target as listed in onClick.
     */
    public final int kind;

    public final Object target;

    public ClickDispatcher(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 0:
                ForceUpdateHelper this$0 = (ForceUpdateHelper) obj;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                this$0.startDownload();
                return;
            case 1:
                BeldaTixFragment this$02 = (BeldaTixFragment) obj;
                int i2 = 0;
                Intrinsics.checkNotNullParameter(this$02, "this$0");
                BeldaTixViewModel beldaTixViewModel = this$02.viewModel;
                // viewModel is a lateinit property, so a click before the fragment assigns it
                // throws instead of reloading.
                if (beldaTixViewModel != null) {
                    beldaTixViewModel.reload();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
            case 2:
                // The function is read from the ref at click time, so whatever was last stored in
                // element is what runs.
                kotlin.jvm.internal.Ref.ObjectRef performSave = (kotlin.jvm.internal.Ref.ObjectRef) obj;
                Intrinsics.checkNotNullParameter(performSave, "$performSave");
                ((NullaryFunction) performSave.element).invoke();
                return;
            case 3:
                MyListsActivity this$0_onOptionsItemSelected = (MyListsActivity) obj;
                int i3 = MyListsActivity.initialValue;
                Intrinsics.checkNotNullParameter(this$0_onOptionsItemSelected, "this$0");
                this$0_onOptionsItemSelected.refreshList();
                return;
            case 4:
                ExoPlayerPlaybackFragment this$03 = (ExoPlayerPlaybackFragment) obj;
                int i4 = 0;
                Intrinsics.checkNotNullParameter(this$03, "this$0");
                this$03.cycleAspectRatio();
                return;
            case 5:
                LibVlcPlaybackFragment this$04 = (LibVlcPlaybackFragment) obj;
                Intrinsics.checkNotNullParameter(this$04, "this$0");
                this$04.openAudioMenu();
                return;
            // The default branch covers every kind above 5 and any negative kind, all treated as a
            // SelectionListFragment target.
            default:
                SelectionListFragment this$05 = (SelectionListFragment) obj;
                int i5 = SelectionListFragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(this$05, "this$0");
                this$05.toggleFavorite();
                return;
        }
    }
}
