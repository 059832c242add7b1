/*
 * Click listener whose onClick leaves the clicked view unchanged.
 */
package app.home.cinematic;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View view) {
        int i = CinematicHomeFragment.ZERO_INDEX;
    }
}
