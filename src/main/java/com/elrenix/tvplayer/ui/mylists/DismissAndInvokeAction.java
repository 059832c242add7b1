package com.elrenix.tvplayer.ui.mylists;

import android.app.Dialog;

import app.collections.l_2;

/**
 * Action that dismisses the dialog and invokes the chosen action's callback.
 */
public final class DismissAndInvokeAction extends l_2 implements l4.a_2 {
    public final ActionDialog.Action action;
    public final Dialog dialog;

    public DismissAndInvokeAction(Dialog dialog, ActionDialog.Action action) {
        super(0);
        this.dialog = dialog;
        this.action = action;
    }

    @Override
    public final Object invoke() {
        // The dialog is dismissed before the callback runs, so it is already closed even if
        // onClick throws.
        this.dialog.dismiss();
        this.action.onClick.invoke();
        return z3.l_2.a;
    }
}
