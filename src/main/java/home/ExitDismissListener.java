/*
 * Click handler whose only effect is dismissing the dialog that was clicked.
 */
package home;

import android.content.DialogInterface;

public final class ExitDismissListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
