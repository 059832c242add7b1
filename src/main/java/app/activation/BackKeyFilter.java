/*
 * Dialog key listener that consumes every Back key event (code 4), down and up, so Back cannot
 * close the dialog, while all other keys pass through.
 */
package app.activation;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.elrenix.tvplayer.ui.activation.ActivationActivity;

public final class BackKeyFilter implements DialogInterface.OnKeyListener {
    @Override
    public final boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        int i2 = ActivationActivity.NONE;
        return i == 4;
    }
}
