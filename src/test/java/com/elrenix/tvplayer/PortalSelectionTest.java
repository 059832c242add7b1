/*
 * Checks that a billing server typed into the dialog opened by the activation screen's portal pill
 * is probed, saved and made the active one. The test points billing at one server and opens the
 * dialog. It types a second server's address, waits until that server has been called and a
 * millisecond reading is on screen, then saves and reads back the stored mode and URL. The two
 * helpers search the dialog's views depth first, so each returns the first match in child order,
 * or null if there is none.
 */
package com.elrenix.tvplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import app.playback2.ActivationManager;
import com.elrenix.tvplayer.ui.activation.ActivationActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import standin.BillingStandIn;

/** A4: the billing server choice, opened from the activation screen's portal pill. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "xlarge-land-tvdpi")
public class PortalSelectionTest {
    @Test
    public void typedBackupServerIsProbedAndSaved() throws Exception {
        // Two servers run at once, so a call recorded on the backup one shows that the typed
        // address was probed rather than the configured one; try-with-resources closes both after
        // the assertions.
        try (BillingStandIn normal = new BillingStandIn(0); BillingStandIn backup = new BillingStandIn(0)) {
            TestSetup.pointBillingAt(normal.baseUrl());
            ActivationActivity screen = Robolectric.buildActivity(ActivationActivity.class).setup().visible().get();
            screen.findViewById(R.id.portal_pill).performClick();
            ScreenText.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5_000);
            Dialog dialog = ShadowDialog.getLatestDialog();

            EditText backupField = find(dialog.getWindow().getDecorView(), EditText.class);
            ((View) backupField.getParent()).performClick();
            backupField.setText(backup.baseUrl());
            // Both parts are needed: the recorded call proves the probe went out, and a reading
            // such as "42 ms" shows its result reached the screen; (?s) lets the pattern span the
            // newline-joined labels.
            ScreenText.waitFor(() -> !backup.calls.isEmpty() && ScreenText.of(screen).matches("(?s).*\\d+ ms.*"), 15_000);

            button(dialog.getWindow().getDecorView(), "Save").performClick();
            ScreenText.waitFor(() -> !dialog.isShowing(), 15_000);

            ActivationManager stored = new ActivationManager(screen);
            assertEquals("BACKUP", stored.prefs.getString("active_portal_mode", null));
            assertTrue(stored.getActivePortalUrl().startsWith(backup.baseUrl().replaceAll("/$", "")));
        }
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View button(View view, String label) {
        // A label with the right text that is not clickable is passed over, so the search goes on
        // to later views.
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText()) && view.isClickable()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = button(group.getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
