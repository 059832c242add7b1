package app.detail;

import androidx.lifecycle.ViewModelStoreOwner;

/**
 * Returns whatever the producer gives. The cast fails if that is not a ViewModelStoreOwner.
 */
public final class ViewModelOwnerProvider extends m4.l_2 implements l4.a_2 {
    public final l4.a_2 ownerProducer;

    public ViewModelOwnerProvider(FragmentSource fragmentSource) {
        super(0);
        this.ownerProducer = fragmentSource;
    }

    @Override
    public final Object invoke() {
        return (ViewModelStoreOwner) this.ownerProducer.invoke();
    }
}
