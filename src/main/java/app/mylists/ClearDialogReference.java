package app.mylists;

import android.app.Dialog;

import com.elrenix.tvplayer.ui.mylists.MyListsActivity;

/**
 * Clears the activity's active-dialog field when a dialog goes away, but only if that field still
 * points at this lambda's dialog.
 */
public final class ClearDialogReference extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final MyListsActivity activity;
    public final kotlin.jvm.internal.Ref.ObjectRef<Dialog> dialogRef;

    public ClearDialogReference(MyListsActivity activity, kotlin.jvm.internal.Ref.ObjectRef<Dialog> dialogRef) {
        super(0);
        this.activity = activity;
        this.dialogRef = dialogRef;
    }

    @Override
    public final Object invoke() {
        MyListsActivity activity = this.activity;
        // The identity check keeps a dialog opened later from being cleared by mistake. The dialog
        // is read from the ref at call time, so it may be stored after this lambda is built.
        if (activity.activeDialog == this.dialogRef.element) {
            activity.activeDialog = null;
        }

        return kotlin.Unit.INSTANCE;
    }
}
