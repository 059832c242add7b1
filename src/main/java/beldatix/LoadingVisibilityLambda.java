/*
 * Observer that toggles the fragment's loadingProgress view. A true flag makes it visible (0,
 * View.VISIBLE), and false removes it from layout (8, View.GONE). It throws if the view is not set
 * yet or the flag is null.
 */
package beldatix;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import app.function.UnaryFunction;
import kotlin.Unit;

public final class LoadingVisibilityLambda extends Lambda implements UnaryFunction {
    public final BeldaTixFragment owner;
    public LoadingVisibilityLambda(BeldaTixFragment owner) {
        super(1);
        this.owner = owner;
    }
    public Object invoke(Object obj) {
        Boolean isLoading = (Boolean) obj;
        View view = owner.loadingProgress;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("loadingProgress");
            throw null;
        }
        Intrinsics.checkNotNull(isLoading);
        view.setVisibility(isLoading.booleanValue() ? 0 : 8);
        return Unit.INSTANCE;
    }
}
