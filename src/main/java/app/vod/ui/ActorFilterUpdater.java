/*
 * Updates the actor-filter label of a VodRowViewFragment from the ActorFilter passed to invoke,
 * acting as a one-argument Kotlin function. An active filter shows the label with the actor's
 * name. An inactive one hides the label only when the view model's director filter is absent or
 * inactive. Each call ends by logging the filter's state and returns Unit.
 */
package app.vod.ui;

import android.view.View;
import android.widget.TextView;

import app.log.AppLog;

import com.elrenix.tvplayer.data.models.ActorFilter;
import com.elrenix.tvplayer.data.models.DirectorFilter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ActorFilterUpdater extends Lambda implements Function1 {

    public final VodRowViewFragment fragment;

    public ActorFilterUpdater(VodRowViewFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        ActorFilter filter = (ActorFilter) obj;
        // A null filter throws here, so callers must always pass a value.
        Intrinsics.checkNotNull(filter);
        int tagId = VodRowViewFragment.TAG_ID;
        VodRowViewFragment vodrowviewfragment = this.fragment;
        vodrowviewfragment.getClass();
        if (filter.isActive()) {
            TextView textView = vodrowviewfragment.filterActorName;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("filterActorName");
                throw null;
            }
            // The label text is a colon and a space followed by getActorName(); visibility 0 is
            // View.VISIBLE.
            textView.setText(": " + filter.getActorName());
            View view = vodrowviewfragment.filterActorName;
            if (view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("filterActorName");
                throw null;
            }
            view.setVisibility(0);
        } else {
            // vodViewModel must be set before an inactive filter arrives, or the check below
            // throws.
            VodViewModel viewmodelVodviewmodel = vodrowviewfragment.vodViewModel;
            if (viewmodelVodviewmodel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("vodViewModel");
                throw null;
            }
            DirectorFilter directorFilter = (DirectorFilter) viewmodelVodviewmodel.directorFilter.getValue();
            // While a director filter is active the label is left as it is, so clearing the actor
            // filter does not hide it then; 8 is View.GONE.
            if (directorFilter == null || !directorFilter.isActive()) {
                View view2 = vodrowviewfragment.filterActorName;
                if (view2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("filterActorName");
                    throw null;
                }
                view2.setVisibility(8);
            }
        }
        AppLog.logger.log("VodRowViewFragment: Actor filter updated - active=" + filter.isActive() + ", name="
                + filter.getActorName());
        return Unit.INSTANCE;
    }
}
