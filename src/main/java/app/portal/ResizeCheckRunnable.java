/*
 * Runnable that scrolls an edit field into view, checks whether the field's bounds lie fully
 * inside the scroll view's visible window, and logs a warning with the old and new sizes and the
 * result.
 */
package app.portal;

import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;

public final class ResizeCheckRunnable implements Runnable {
    public final EditText editText;
    public final ScrollView scroll;
    public final int fromPx;
    public final int toPx;

    public ResizeCheckRunnable(EditText editText, ScrollView scrollView, int fromPx, int toPx) {
        this.editText = editText;
        this.scroll = scrollView;
        this.fromPx = fromPx;
        this.toPx = toPx;
    }

    @Override
    public final void run() {
        View view = this.editText;
        ScrollView scrollView = this.scroll;
        int fromPx = this.fromPx;
        int toPx = this.toPx;
        // Passing true requests an immediate scroll rather than an animated one before the check
        // below.
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        Rect rect = new Rect();
        view.getDrawingRect(rect);
        scrollView.offsetDescendantRectToMyCoords(view, rect);
        boolean fieldVisible = false;
        // The field counts as visible only when it fits entirely. With scrollY 100 and height 400,
        // a field spanning 150 to 220 passes, but one ending at 520 fails.
        if (rect.top >= scrollView.getScrollY() && rect.bottom <= scrollView.getScrollY() + scrollView.getHeight()) {
            fieldVisible = true;
        }
        Log.w("VistaplayActivation", "portal_dialog_resize from_px=" + fromPx + " to_px=" + toPx + " field_visible=" + fieldVisible);
    }
}
