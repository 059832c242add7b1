/*
 * Shows the shuffle state by opacity: the button is fully opaque when shuffle is on and half
 * transparent when it is off. An uninitialized button or a null flag throws.
 */
package beldatix;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;

public final class ShuffleButtonUpdater extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final BeldaTixFragment fragment;

    public ShuffleButtonUpdater(BeldaTixFragment audioclubfragment)
    {
        super(1);
        fragment = audioclubfragment;
    }

    @Override
    public final Object invoke(Object obj)
    {
        Boolean shuffle = (Boolean)obj;
        View button = fragment.btnShuffle;
        if (button == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnShuffle");
            throw null;
        } else
        {
            Intrinsics.checkNotNull(shuffle);
            button.setAlpha(shuffle.booleanValue() ? 1.0F : 0.5F);
            return kotlin.Unit.INSTANCE;
        }
    }
}
