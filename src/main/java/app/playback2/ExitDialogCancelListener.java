package app.playback2;

import android.app.Dialog;
import android.content.DialogInterface;

public final class ExitDialogCancelListener implements DialogInterface.OnCancelListener {
    public final m4.p_2 $exited;
    public final Dialog $dialog;
    public final androidx.fragment.app.FragmentActivity $activity;

    public ExitDialogCancelListener(m4.p_2 booleanFlag, Dialog dialog, androidx.fragment.app.FragmentActivity fragmentActivity) {
        this.$exited = booleanFlag;
        this.$dialog = dialog;
        this.$activity = fragmentActivity;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        m4.p_2 booleanFlag = this.$exited;
        m4.k_2.f("$exited", booleanFlag);
        Dialog dialog = this.$dialog;
        m4.k_2.f("$dialog", dialog);
        androidx.fragment.app.FragmentActivity fragmentActivity = this.$activity;
        m4.k_2.f("$activity", fragmentActivity);
        ExitDialogFactory.dismissAndFinish(booleanFlag, dialog, fragmentActivity);
    }
}
