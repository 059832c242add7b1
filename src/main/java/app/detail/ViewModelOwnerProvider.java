/*
 * Invokes the producer and casts the result to ViewModelStoreOwner; with FragmentSource this is
 * the fragment itself.
 */
package app.detail;

import androidx.lifecycle.ViewModelStoreOwner;

public final class ViewModelOwnerProvider extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final kotlin.jvm.functions.Function0 ownerProducer;

    public ViewModelOwnerProvider(FragmentSource fragmentSource) {
        super(0);
        this.ownerProducer = fragmentSource;
    }

    @Override
    public final Object invoke() {
        return (ViewModelStoreOwner) this.ownerProducer.invoke();
    }
}
