/*
 * Routes back presses for a MainBrowseFragment by the ordinal of its mode: ordinal 0 passes the
 * press on to the system, ordinals 1 and 2 leave the browse screen, and any other ordinal consumes
 * the press with no action.
 */
package app.channels;

import androidx.activity.OnBackPressedCallback;

import i5.a_2;

public final class BackPressedCallback extends OnBackPressedCallback {
    public final MainBrowseFragment fragment;

    public BackPressedCallback(MainBrowseFragment mainBrowseFragment) {
        // Passing true makes the callback enabled from the start.
        super(true);
        fragment = mainBrowseFragment;
    }

    @Override
    public final void handleOnBackPressed() {
        MainBrowseFragment f = fragment;
        int ordinal = f.mode.ordinal();
        if (ordinal != 0) {
            if (ordinal == 1 || ordinal == 2) {
                // With a homeHost set, the whole activity is finished; otherwise the fragment
                // falls back to its main menu.
                if (f.homeHost != null) {
                    a_2.a.a("MainBrowseFragment: Back pressed, returning to HomeActivity");
                    f.requireActivity().finish();
                    return;
                } else {
                    a_2.a.a("MainBrowseFragment: Back pressed, returning to main menu");
                    f.showMainMenu();
                    return;
                }
            }
            return;
        }
        // Disable this callback, notify its listener, then let the dispatcher handle the back press
        setEnabled(false);
        f.requireActivity().getOnBackPressedDispatcher().onBackPressed();
    }
}
