package app.playback2;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;

public final class ExitDialogKeyListener implements View.OnKeyListener {
    public final m4.p_2 $exited;
    public final Dialog $dialog;
    public final androidx.fragment.app.FragmentActivity $activity;

    public ExitDialogKeyListener(m4.p_2 booleanFlag, Dialog dialog, androidx.fragment.app.FragmentActivity fragmentActivity) {
        this.$exited = booleanFlag;
        this.$dialog = dialog;
        this.$activity = fragmentActivity;
    }

    @Override
    public final boolean onKey(View view, int i, KeyEvent event) {
        m4.p_2 booleanFlag = this.$exited;
        m4.k_2.f("$exited", booleanFlag);
        Dialog dialog = this.$dialog;
        m4.k_2.f("$dialog", dialog);
        androidx.fragment.app.FragmentActivity fragmentActivity = this.$activity;
        m4.k_2.f("$activity", fragmentActivity);
        // DPAD_CENTER or ENTER
        if (i != 23) {
            if (i != 66) {
                // Other keys are passed on, so D-pad navigation and back keep working.
                return false;
            }
        }
        // Action 1 is KeyEvent.ACTION_UP, so one press runs the action once. Both down and up are
        // consumed, so the view's own key click does not fire as well.
        if (event.getAction() == 1) {
            ExitDialogFactory.dismissAndFinish(booleanFlag, dialog, fragmentActivity);
        }
        return true;
    }
}
