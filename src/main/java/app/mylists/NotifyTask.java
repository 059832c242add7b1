package app.mylists;

import kotlin.jvm.internal.Intrinsics;
import com.elrenix.tvplayer.ui.mylists.MyListsActivity;

public final class NotifyTask implements Runnable {
    public final int mode;
    public final kotlin.jvm.functions.Function0 callback;

    public NotifyTask(kotlin.jvm.functions.Function0 callback, int mode) {
        this.mode = mode;
        this.callback = callback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Mode 0 accepts a null callback and does nothing. Every other mode passes the callback to
        // Intrinsics.checkNotNullParameter and then invokes it unconditionally.
        switch (this.mode) {
            case 0:
                int marker = MyListsActivity.INIT_MARKER;
                kotlin.jvm.functions.Function0 function = this.callback;
                if (function != null) {
                    function.invoke();
                }
                break;
            default:
                kotlin.jvm.functions.Function0 notifyChanges = this.callback;
                Intrinsics.checkNotNullParameter(notifyChanges, "$notifyChanges");
                notifyChanges.invoke();
                break;
        }
    }
}
