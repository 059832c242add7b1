package app.vod.ui;

import kotlin.jvm.internal.Intrinsics;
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
        Intrinsics.checkNotNullParameter(owner, "this$0");
        int unused = VodGridFragment.REQUEST_CODE;
    }
}
