package app.vod.ui;

import app.collections.Lambda;
import app.function.Function0;
import app.util2.Unit;

/** Moves focus to the content of [VodGridFragment]. */
public final class OnStartAction extends Lambda
        implements Function0 {
    public final VodGridFragment fragment;

    public OnStartAction(VodGridFragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    /**
     * Moves focus to the grid content each time it runs; the returned Unit carries nothing.
     */
    @Override
    public final Object invoke() {
        fragment.focusContent();
        return Unit.INSTANCE;
    }
}
