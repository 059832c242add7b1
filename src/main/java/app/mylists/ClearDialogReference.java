package app.mylists;

import android.app.Dialog;

import com.elrenix.tvplayer.ui.mylists.MyListsActivity;

public final class ClearDialogReference extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final MyListsActivity activity;
    public final m4.s_2<Dialog> dialogRef;

    public ClearDialogReference(MyListsActivity activity, m4.s_2<Dialog> dialogRef) {
        super(0);
        this.activity = activity;
        this.dialogRef = dialogRef;
    }

    @Override
    public final Object invoke() {
        MyListsActivity activity = this.activity;
        // Cleared only if the activity still holds this dialog, so a newer dialog opened meanwhile
        // keeps its reference.
        if (activity.activeDialog == this.dialogRef.d) {
            activity.activeDialog = null;
        }

        return kotlin.Unit.INSTANCE;
    }
}
