/*
 * One click listener class serves two buttons, chosen by kind. Kind 0 comes from the constructor
 * that takes the fragment; it saves an audio sync delay held in an IntRef and closes the dialog.
 * Kind 1 comes from the constructor that takes a BooleanRef; it passes that flag, the dialog and
 * the activity to ExitDialogFactory.dismissAndFinish. The receiver and argument fields are typed
 * Object, and onClick casts them back according to kind.
 */
package app.settings;

import kotlin.jvm.internal.Intrinsics;
import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.playback2.ExitDialogFactory;
import app.playback2.SettingsPreferences;

public final class DialogButtonClickListener implements View.OnClickListener {
    /**
     * Fixed by the constructor that ran: 1 for the exit button, 0 for the audio sync button.
     */
    public final int kind;
    /**
     * Holds the fragment for kind 0 and the exit flag for kind 1.
     */
    public final Object receiver;
    public final Dialog dialog;
    /**
     * Holds the IntRef with the chosen delay for kind 0 and the activity for kind 1.
     */
    public final Object argument;

    public DialogButtonClickListener(kotlin.jvm.internal.Ref.BooleanRef exited, Dialog dialog, FragmentActivity activity) {
        this.kind = 1;
        this.receiver = exited;
        this.dialog = dialog;
        this.argument = activity;
    }

    public DialogButtonClickListener(SettingsFragment settingsFragment, kotlin.jvm.internal.Ref.IntRef currentValue, Dialog dialog) {
        this.kind = 0;
        this.receiver = settingsFragment;
        this.argument = currentValue;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int kind = this.kind;
        Dialog dialog = this.dialog;
        Object argument = this.argument;
        Object receiver = this.receiver;
        switch (kind) {
            case 0:
                SettingsFragment settingsFragment = (SettingsFragment) receiver;
                kotlin.jvm.internal.Ref.IntRef currentValue = (kotlin.jvm.internal.Ref.IntRef) argument;
                int syncKey = SettingsFragment.SYNC_KEY;
                Intrinsics.checkNotNullParameter(settingsFragment, "this$0");
                Intrinsics.checkNotNullParameter(currentValue, "$currentValue");
                Intrinsics.checkNotNullParameter(dialog, "$dialog");
                SettingsPreferences settingsPreferences = settingsFragment.settingsPreferences;
                if (settingsPreferences != null) {
                    // currentValue.element is read at click time, so the saved delay is whatever
                    // was last stored in that IntRef, not its value when the dialog opened.
                    settingsPreferences.setAudioSyncDelayMs(currentValue.element);
                    // The notification follows the save, and the dialog is dismissed only after
                    // both. If settingsPreferences is unset the code throws instead, and the
                    // dialog stays open.
                    settingsFragment.notifySettingChanged("audio_sync");
                    dialog.dismiss();
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("settingsPreferences");
                throw null;
            default:
                kotlin.jvm.internal.Ref.BooleanRef exited = (kotlin.jvm.internal.Ref.BooleanRef) receiver;
                FragmentActivity activity = (FragmentActivity) argument;
                Intrinsics.checkNotNullParameter(exited, "$exited");
                Intrinsics.checkNotNullParameter(dialog, "$dialog");
                Intrinsics.checkNotNullParameter(activity, "$activity");
                ExitDialogFactory.dismissAndFinish(exited, dialog, activity);
                return;
        }
    }
}
