package app.vod.ui;

import android.view.View;

/**
 * Focus listener for the favorite button: clears the pressed state and logs focus changes.
 */
public final class FavoriteFocusListener implements View.OnFocusChangeListener {

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        int requestCode = VodRowViewFragment.ROW_REQUEST_CODE;
        // Clear any pressed state left over when focus moves.
        view.setPressed(false);
        // Needed so the cleared pressed state shows at once.
        view.refreshDrawableState();
        i5.a_2.a.a("VodRowViewFragment: Favorite button focus changed: " + hasFocus);
    }
}
