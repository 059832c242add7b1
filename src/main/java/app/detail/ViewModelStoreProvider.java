package app.detail;

import androidx.lifecycle.ViewModelStoreOwner;

/**
 * Looks up the store only when the view model is first requested, through the lazy owner.
 */
public final class ViewModelStoreProvider extends m4.l_2 implements l4.a_2 {
    public final z3.c_2 owner;

    public ViewModelStoreProvider(z3.c_2 owner) {
        super(0);
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        z3.c_2 lazy = this.owner;
        return ((ViewModelStoreOwner) lazy.getValue()).getViewModelStore();
    }
}
