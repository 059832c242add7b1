/*
 * A Kotlin zero-argument callback that holds one VodGridFragment. Each invoke calls focusContent
 * on that fragment and returns Unit, and the class keeps no other state.
 */
package app.vod.ui;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

/** Moves focus to the content of [VodGridFragment]. */
public final class OnStartAction extends Lambda
        implements Function0 {
    public final VodGridFragment fragment;

    public OnStartAction(VodGridFragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        fragment.focusContent();
        return Unit.INSTANCE;
    }
}
