/*
 * Mirrors the actor handler for director filter updates in the grid fragment. An active director
 * filter writes ": " plus the director name into filterActorName, a label shared with the actor
 * filter, and makes it visible. An inactive one hides the label only when the view model's actor
 * filter is null or inactive, so the label stays visible while the actor filter still applies.
 * Each update is logged with its active flag and name.
 */
package app.vod.ui;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;
import android.widget.TextView;

import app.log.AppLog;

import com.elrenix.tvplayer.data.models.ActorFilter;
import com.elrenix.tvplayer.data.models.DirectorFilter;

public final class DirectorFilterChangeHandler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final VodGridFragment fragment;

    public DirectorFilterChangeHandler(VodGridFragment vodGridFragment) {
        super(1);
        this.fragment = vodGridFragment;
    }

    @Override
    public final Object invoke(Object o) {
        DirectorFilter directorFilter = (DirectorFilter) o;
        // A null emission throws here.
        Intrinsics.checkNotNull(directorFilter);
        VodGridFragment fragment = this.fragment;
        if (directorFilter.isActive()) {
            TextView textView = fragment.filterActorName;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("filterActorName");
                throw null;
            }
            // Whichever handler last ran with an active filter sets the text. For example,
            // director "Lee" replaces an earlier ": Ann" with ": Lee".
            textView.setText(": " + directorFilter.getDirectorName());
            View view = fragment.filterActorName;
            if (view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("filterActorName");
                throw null;
            }
            view.setVisibility(0);
        } else {
            VodViewModel vodViewModel = fragment.vodViewModel;
            if (vodViewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("vodViewModel");
                throw null;
            }
            // The label is shared with the actor filter, so keep it while that one is active
            ActorFilter actorFilter = (ActorFilter) vodViewModel.actorFilter.getValue();
            // A null actor value counts as inactive, and the label is set to GONE (8).
            if (actorFilter == null || !actorFilter.isActive()) {
                View view = fragment.filterActorName;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("filterActorName");
                    throw null;
                }
                view.setVisibility(8);
            }
        }
        AppLog.INSTANCE.info("VodGridFragment: Director filter updated - active=" + directorFilter.isActive() + ", name=" + directorFilter.getDirectorName());
        return kotlin.Unit.INSTANCE;
    }
}
