/*
 * A Kotlin zero-argument callback holding one VodRowViewFragment. Each invoke calls reloadContent
 * on it and returns Unit, so it can be passed wherever a Function0 is expected.
 */
package app.vod.ui;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

/** Calls [VodRowViewFragment.reloadContent]. */
public final class ReloadContentAction extends Lambda implements Function0 {
    public final VodRowViewFragment fragment;

    public ReloadContentAction(VodRowViewFragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        fragment.reloadContent();
        return Unit.INSTANCE;
    }
}
