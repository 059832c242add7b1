package app.home.cinematic;

import android.view.View;

import app.function.NullaryFunction;

import com.elrenix.tvplayer.ui.series.SelectionListFragment;

/**
 * Runs the given action on click. kind only picks which constant is read first. The action must
 * not be null.
 */
public final class ActionClickListener implements View.OnClickListener {

    public final int kind;

    public final NullaryFunction action;

    public ActionClickListener(NullaryFunction nullaryFunction, int i) {
        this.kind = i;
        this.action = nullaryFunction;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                int i = CinematicHomeFragment.ZERO_INDEX;
                m4.k_2.f("$onClick", this.action);
                this.action.invoke();
                break;
            default:
                int i2 = SelectionListFragment.DEFAULT_INDEX;
                m4.k_2.f("$onClick", this.action);
                this.action.invoke();
                break;
        }
    }
}
