package beldatix;

import android.view.View;

public final class ShuffleButtonUpdater extends m4.l_2 implements kotlin.jvm.functions.Function1 {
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
            m4.k_2.k("btnShuffle");
            throw null;
        } else
        {
            m4.k_2.c(shuffle);
            // Shuffle on shows full opacity and off shows half; only the alpha changes here.
            button.setAlpha(shuffle.booleanValue() ? 1.0F : 0.5F);
            return kotlin.Unit.INSTANCE;
        }
    }
}
