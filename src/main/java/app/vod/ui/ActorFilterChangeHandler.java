/*
 * Reacts to each new actor filter value pushed to the grid fragment. An active filter writes ": "
 * plus the actor name into the fragment's filter label and makes it visible. An inactive one hides
 * the label only when the view model's director filter is not active too, because the director
 * handler uses the same label. Every update is logged with its active flag and name. The
 * fragment's label and view model must be set before the first value arrives, or a Kotlin
 * uninitialized-property exception is thrown.
 */
package app.vod.ui;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;
import android.widget.TextView;

import app.log.AppLog;

import com.elrenix.tvplayer.data.models.ActorFilter;
import com.elrenix.tvplayer.data.models.DirectorFilter;

public final class ActorFilterChangeHandler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final VodGridFragment fragment;

    public ActorFilterChangeHandler(VodGridFragment vodGridFragment) {
        super(1);
        this.fragment = vodGridFragment;
    }

    @Override
    public final Object invoke(Object o) {
        ActorFilter actorFilter = (ActorFilter) o;
        // A null emission throws here, so the observed source must never post null.
        Intrinsics.checkNotNull(actorFilter);
        VodGridFragment fragment = this.fragment;
        if (actorFilter.isActive()) {
            TextView textView = fragment.filterActorName;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("filterActorName");
                throw null;
            }
            // For example, an actor named "Ann" gives the label text ": Ann".
            textView.setText(": " + actorFilter.getActorName());
            View view = fragment.filterActorName;
            if (view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("filterActorName");
                throw null;
            }
            // 0 is View.VISIBLE.
            view.setVisibility(0);
        } else {
            VodViewModel vodViewModel = fragment.vodViewModel;
            if (vodViewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("vodViewModel");
                throw null;
            }
            // The label is shared with the director filter, so keep it while that one is active
            DirectorFilter directorFilter = (DirectorFilter) vodViewModel.directorFilter.getValue();
            // A null director value counts as inactive, so the label is set to GONE (8) instead of
            // staying on screen.
            if (directorFilter == null || !directorFilter.isActive()) {
                View view = fragment.filterActorName;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("filterActorName");
                    throw null;
                }
                view.setVisibility(8);
            }
        }
        AppLog.INSTANCE.info("VodGridFragment: Actor filter updated - active=" + actorFilter.isActive() + ", name=" + actorFilter.getActorName());
        return kotlin.Unit.INSTANCE;
    }
}
