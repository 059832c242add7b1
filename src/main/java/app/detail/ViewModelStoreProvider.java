/*
 * Returns the ViewModelStore of the shared lazy owner, so the view model is kept in the owner's
 * store.
 */
package app.detail;

import androidx.lifecycle.ViewModelStoreOwner;

public final class ViewModelStoreProvider extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final kotlin.Lazy owner;

    public ViewModelStoreProvider(kotlin.Lazy owner) {
        super(0);
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        kotlin.Lazy lazy = this.owner;
        return ((ViewModelStoreOwner) lazy.getValue()).getViewModelStore();
    }
}
