package app.mylists;

import com.elrenix.tvplayer.ui.mylists.MyListsActivity;

public final class NotifyTask implements Runnable {
    public final int mode;
    public final l4.a_2 callback;

    public NotifyTask(l4.a_2 callback, int mode) {
        this.mode = mode;
        this.callback = callback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Mode 0 accepts a null callback and does nothing. Every other mode passes the callback to
        // m4.k_2.f and then invokes it unconditionally.
        switch (this.mode) {
            case 0:
                int marker = MyListsActivity.INIT_MARKER;
                l4.a_2 function = this.callback;
                if (function != null) {
                    function.invoke();
                }
                break;
            default:
                l4.a_2 notifyChanges = this.callback;
                m4.k_2.f("$notifyChanges", notifyChanges);
                notifyChanges.invoke();
                break;
        }
    }
}
