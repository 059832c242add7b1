/*
 * Back-press handler that closes its MyListsActivity by calling finish.
 */
package app.mylists;

import com.elrenix.tvplayer.ui.mylists.MyListsActivity;

public final class BackPressCallback extends androidx.activity.OnBackPressedCallback {
    public final MyListsActivity activity;

    public BackPressCallback(MyListsActivity myListsActivity) {
        // Passing true registers the callback enabled, so it intercepts back presses from the
        // start.
        super(true);
        this.activity = myListsActivity;
    }

    @Override
    public final void handleOnBackPressed() {
        this.activity.finish();
    }
}
