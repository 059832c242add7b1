package app.vod.ui;

import android.view.View;

// Swallows clicks without taking any action.
public final class EmptyClickListener implements View.OnClickListener {

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int defaultIndex = PickingDialog.DEFAULT_INDEX;
    }
}
