/*
 * Observer that shows the fragment's loadingProgress view while the observed flag is true and
 * removes it otherwise. setVisibility receives 0 (View.VISIBLE) or 8 (View.GONE), so a hidden view
 * takes no layout space. It throws if the view is unset or the flag is null.
 */
package beldatix;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import app.function.UnaryFunction;
import kotlin.Unit;

public final class ContentLoadingVisibilityLambda extends Lambda implements UnaryFunction {
    public final BeldaTixFragment owner;
    public ContentLoadingVisibilityLambda(BeldaTixFragment audioBrowseFragment) {
        super(1);
        this.owner = audioBrowseFragment;
    }
    public Object invoke(Object obj) {
        Boolean isLoading = (Boolean) obj;
        View view = owner.loadingProgress;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("contentLoading");
            throw null;
        }
        Intrinsics.checkNotNull(isLoading);
        view.setVisibility(isLoading.booleanValue() ? 0 : 8);
        return Unit.INSTANCE;
    }
}
