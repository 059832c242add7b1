package app.home.cinematic;

import android.view.View;

/** Click on one hero dot: hands the dot's index to the binder's dot callback. */
public final class IndexClickListener implements View.OnClickListener {
    public final HeroBinder binder;
    public final int index;

    public IndexClickListener(HeroBinder binder, int index) {
        this.binder = binder;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        this.binder.onDotSelected.invoke(this.index);
    }
}
