/*
 * Function0 that first dismisses the dialog, so it is closed before the action's onClick callback
 * runs, and then returns Unit.
 */
package com.elrenix.tvplayer.ui.mylists;

import android.app.Dialog;

import kotlin.jvm.internal.Lambda;

/**
 * Action that dismisses the dialog and invokes the chosen action's callback.
 */
public final class DismissAndInvokeAction extends Lambda implements kotlin.jvm.functions.Function0 {
    public final ActionDialog.Action action;
    public final Dialog dialog;

    public DismissAndInvokeAction(Dialog dialog, ActionDialog.Action action) {
        super(0);
        this.dialog = dialog;
        this.action = action;
    }

    @Override
    public final Object invoke() {
        this.dialog.dismiss();
        this.action.onClick.invoke();
        return kotlin.Unit.INSTANCE;
    }
}
