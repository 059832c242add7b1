/*
 * Click handler for a save button shown with a failure block. It hides that block, clears the
 * BillingPortalProbe cache, then runs the shared save action.
 */
package app.portal;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;

import com.elrenix.tvplayer.api.BillingPortalProbe;

public final class HideFailureSaveClickListener implements View.OnClickListener {

    public final kotlin.jvm.internal.Ref.ObjectRef $hideFailureBlock;
    public final kotlin.jvm.internal.Ref.ObjectRef $performSave;

    public HideFailureSaveClickListener(kotlin.jvm.internal.Ref.ObjectRef hideFailureBlock, kotlin.jvm.internal.Ref.ObjectRef performSave) {
        this.$hideFailureBlock = hideFailureBlock;
        this.$performSave = performSave;
    }

    @Override
    public final void onClick(View it) {
        kotlin.jvm.internal.Ref.ObjectRef hideFailureBlock = this.$hideFailureBlock;
        Intrinsics.checkNotNullParameter(hideFailureBlock, "$hideFailureBlock");
        kotlin.jvm.internal.Ref.ObjectRef performSave = this.$performSave;
        Intrinsics.checkNotNullParameter(performSave, "$performSave");
        ((kotlin.jvm.functions.Function0) hideFailureBlock.element).invoke();
        BillingPortalProbe.INSTANCE.invalidateCache();
        ((kotlin.jvm.functions.Function0) performSave.element).invoke();
    }
}
