/*
 * Decides what to do with each version number emitted to the grid fragment. A null value is
 * ignored. A version not greater than lastVersion maps to IGNORE. A newer version maps to DEFER
 * while deferUpdates is set, and to CONSUME_AND_REFRESH otherwise. The chosen constant's ordinal
 * then selects the branch.
 */
package app.vod.ui;

import kotlin.jvm.internal.Lambda;
import app.function.UnaryFunction;
import app.playback2.UpdateDecision;
import kotlin.Unit;

public final class ScrollPositionHandler extends Lambda implements UnaryFunction {
    public final VodGridFragment fragment;

    public ScrollPositionHandler(VodGridFragment vodGridFragment) {
        super(1);
        this.fragment = vodGridFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        Long version = (Long) obj;
        if (version != null) {
            long longValue = version;
            VodGridFragment vodGridFragment = this.fragment;
            long lastVersion = vodGridFragment.lastVersion;
            boolean deferUpdates = vodGridFragment.deferUpdates;
            // Old versions are ignored; newer ones are deferred or applied right away
            int ordinal = (longValue <= lastVersion ? UpdateDecision.IGNORE : deferUpdates ? UpdateDecision.DEFER : UpdateDecision.CONSUME_AND_REFRESH).ordinal();
            // Ordinal 1 stores the version as pending without touching lastVersion. Ordinal 2
            // records it and refreshes the grid. Any other ordinal does nothing.
            if (ordinal != 1) {
                if (ordinal == 2) {
                    vodGridFragment.lastVersion = version;
                    vodGridFragment.refreshGrid();
                }
            } else {
                vodGridFragment.pendingVersion = version;
            }
        }
        return Unit.INSTANCE;
    }
}
