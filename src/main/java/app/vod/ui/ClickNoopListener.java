package app.vod.ui;

import android.view.View;

/** Click listener that does nothing. */
public final class ClickNoopListener implements View.OnClickListener {

    @Override
    public final void onClick(View view) {
        // Consumes the click without any effect.
    }
}
