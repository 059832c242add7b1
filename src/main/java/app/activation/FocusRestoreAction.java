/*
 * Runs after the active-elsewhere dialog is cancelled. It forgets the dialog, returns focus to the
 * text view held in the shared reference if one is set, and then schedules a retry with the stored
 * selection.
 */
package app.activation;

import android.view.View;
import android.widget.TextView;

import com.elrenix.tvplayer.ui.activation.ActivationActivity;

public final class FocusRestoreAction extends kotlin.jvm.internal.Lambda implements app.function.NullaryFunction {
    public final ActivationActivity activity;
    /**
     * The reference is read when invoke runs, not at construction, so a view assigned to it after
     * this object is built is still used.
     */
    public final kotlin.jvm.internal.Ref.ObjectRef<TextView> textView;
    /**
     * May be null; passed unchanged to scheduleRetry.
     */
    public final Integer pendingSelection;

    public FocusRestoreAction(ActivationActivity activityVar, kotlin.jvm.internal.Ref.ObjectRef<TextView> objectRef, Integer num) {
        super(0);
        this.activity = activityVar;
        this.textView = objectRef;
        this.pendingSelection = num;
    }

    @Override
    public final Object invoke() {
        ActivationActivity activity = this.activity;
        activity.activeElsewhereDialog = null;
        View textView = (TextView) this.textView.element;
        if (textView != null) {
            textView.requestFocus();
        }
        activity.scheduleRetry(this.pendingSelection);
        return kotlin.Unit.INSTANCE;
    }
}
