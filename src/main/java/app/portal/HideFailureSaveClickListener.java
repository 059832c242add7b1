package app.portal;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;

import com.elrenix.tvplayer.api.BillingPortalProbe;

/**
 * Retry click. The order matters: the failure block is hidden and the probe cache invalidated
 * before the save callback runs.
 */
public final class HideFailureSaveClickListener implements View.OnClickListener {

    public final m4.s_2 $hideFailureBlock;
    public final m4.s_2 $performSave;

    public HideFailureSaveClickListener(m4.s_2 hideFailureBlock, m4.s_2 performSave) {
        this.$hideFailureBlock = hideFailureBlock;
        this.$performSave = performSave;
    }

    @Override
    public final void onClick(View it) {
        m4.s_2 hideFailureBlock = this.$hideFailureBlock;
        Intrinsics.checkNotNullParameter(hideFailureBlock, "$hideFailureBlock");
        m4.s_2 performSave = this.$performSave;
        Intrinsics.checkNotNullParameter(performSave, "$performSave");
        ((kotlin.jvm.functions.Function0) hideFailureBlock.d).invoke();
        BillingPortalProbe.INSTANCE.invalidateCache();
        ((kotlin.jvm.functions.Function0) performSave.d).invoke();
    }
}
