package app.vod.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Observer bound to one fragment. Whatever Boolean arrives, it always returns Unit.INSTANCE.
 */
public final class ProgressObserver extends Lambda implements Function1 {
    public final VodRowViewFragment fragment;

    public ProgressObserver(VodRowViewFragment vodRowViewFragment) {
        super(1);
        this.fragment = vodRowViewFragment;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        Boolean bool = (Boolean) obj;
        // The flag is read, but neither it nor the emitted value is acted on.
        boolean progressFlag = this.fragment.progressFlag;
        return Unit.INSTANCE;
    }
}
