package app.vod.ui;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Global focus listener registered for the grid fragment; it takes no action on focus changes.
 */
public final class GlobalFocusListener implements ViewTreeObserver.OnGlobalFocusChangeListener {

    public final VodGridFragment owner;

    public GlobalFocusListener(VodGridFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onGlobalFocusChanged(View oldFocus, View newFocus) {
        // Takes no action; focus movement is left to the views.
        m4.k_2.f("this$0", owner);
        int unused = VodGridFragment.REQUEST_CODE;
    }
}
