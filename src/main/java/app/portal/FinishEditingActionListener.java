/*
 * Editor-action listener that runs a shared finish-editing callback when the keyboard's go, next
 * or done action fires, and lets every other action pass through.
 */
package app.portal;

import kotlin.jvm.internal.Intrinsics;
import android.view.KeyEvent;
import android.widget.TextView;

public final class FinishEditingActionListener implements TextView.OnEditorActionListener {

    public final kotlin.jvm.internal.Ref.ObjectRef $finishEditing;

    public FinishEditingActionListener(kotlin.jvm.internal.Ref.ObjectRef finishEditing) {
        this.$finishEditing = finishEditing;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // The callback is read from its holder at press time, so whichever Function0 it holds then
        // is the one that runs; it must be non-null.
        kotlin.jvm.internal.Ref.ObjectRef finishEditing = this.$finishEditing;
        Intrinsics.checkNotNullParameter(finishEditing, "$finishEditing");
        // IME actions GO, NEXT and DONE finish editing.
        if (actionId != 2 && actionId != 5 && actionId != 6) {
            return false;
        }
        ((kotlin.jvm.functions.Function0) finishEditing.element).invoke();
        return true;
    }
}
