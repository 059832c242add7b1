/*
 * Shows each non-null message as a short toast (duration 0 is LENGTH_SHORT) in the fragment's
 * context. A null value is skipped, so clearing the message shows nothing.
 */
package karaoke;

import android.widget.Toast;

public final class ToastObserver extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final KaraokeFragment owner;

    public ToastObserver(KaraokeFragment karaokeFragment) {
        super(1);
        this.owner = karaokeFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        String str = (String) obj;
        if (str != null) {
            Toast.makeText(this.owner.getContext(), str, 0).show();
        }
        return kotlin.Unit.INSTANCE;
    }
}
