/*
 * Reacts to each new director filter value by showing or hiding the fragment's filterActorName
 * label, which the actor filter also uses, and then logs the change. An active filter writes its
 * name into the label and shows it. An inactive one hides the label only when the view model's
 * actor filter is not active as well, so turning the director filter off does not hide a label the
 * actor filter still needs.
 */
package app.vod.ui;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;
import android.widget.TextView;

import app.log.AppLog;
import app.vod.ui.VodViewModel;

import com.elrenix.tvplayer.data.models.ActorFilter;
import com.elrenix.tvplayer.data.models.DirectorFilter;

public final class DirectorFilterObserver extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final VodRowViewFragment owner;

    public DirectorFilterObserver(VodRowViewFragment vodRowViewFragment) {
        super(1);
        this.owner = vodRowViewFragment;
    }

    @Override
    public final Object invoke(Object object) {
        DirectorFilter directorFilter = (DirectorFilter) object;
        // The emitted value must be non-null; a null emission throws here rather than being
        // treated as an inactive filter.
        Intrinsics.checkNotNull(directorFilter);
        int companion = VodRowViewFragment.COMPANION;
        VodRowViewFragment fragment = this.owner;
        fragment.getClass();
        if (directorFilter.isActive()) {
            TextView nameView = fragment.filterActorName;
            if (nameView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("filterActorName");
                throw null;
            }
            // The label shows ": " followed by the name, e.g. director "Nolan" gives ": Nolan".
            nameView.setText(": " + directorFilter.getDirectorName());
            View nameView2 = fragment.filterActorName;
            if (nameView2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("filterActorName");
                throw null;
            }
            // 0 is View.VISIBLE; the label is shown again because an earlier inactive value may
            // have set it to GONE.
            nameView2.setVisibility(0);
        }
        else {
            VodViewModel vodViewModel = fragment.vodViewModel;
            if (vodViewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("vodViewModel");
                throw null;
            }
            // Reads the actor filter's current value directly instead of observing it, so the
            // decision uses whatever value is set at this moment.
            ActorFilter actorFilter = (ActorFilter) vodViewModel.actorFilter.getValue();
            // Keep the label while an actor filter is still active
            if (actorFilter == null || !actorFilter.isActive()) {
                View nameView3 = fragment.filterActorName;
                if (nameView3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("filterActorName");
                    throw null;
                }
                // 8 is View.GONE, which also removes the label's space from the layout.
                nameView3.setVisibility(8);
            }
        }
        // Runs for both branches, after the label has been updated.
        AppLog.sink.log("VodRowViewFragment: Director filter updated - active=" + directorFilter.isActive() + ", name=" + directorFilter.getDirectorName());
        return kotlin.Unit.INSTANCE;
    }
}
