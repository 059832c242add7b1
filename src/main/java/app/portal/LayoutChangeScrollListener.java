/*
 * Layout-change listener that watches a view's height. When the height changes while the backup
 * text field has focus, it posts a ResizeCheckRunnable with the old and new heights and the card's
 * scroll view.
 */
package app.portal;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;

public final class LayoutChangeScrollListener implements View.OnLayoutChangeListener {

    public final EditText $backupEditText;
    public final ScrollView $cardScroll;

    public LayoutChangeScrollListener(EditText editText, ScrollView scrollView) {
        this.$backupEditText = editText;
        this.$cardScroll = scrollView;
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        EditText editText = this.$backupEditText;
        Intrinsics.checkNotNullParameter(editText, "$backupEditText");
        ScrollView scrollView = this.$cardScroll;
        Intrinsics.checkNotNullParameter(scrollView, "$cardScroll");
        int newHeight = bottom - top;
        int oldHeight = oldBottom - oldTop;
        // Height changed while the backup field has focus: re-check once layout settles.
        if (oldHeight > 0 && newHeight != oldHeight && editText.hasFocus()) {
            v.post(new ResizeCheckRunnable(editText, scrollView, oldHeight, newHeight));
        }
    }
}
