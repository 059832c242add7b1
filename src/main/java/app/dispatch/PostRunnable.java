package app.dispatch;

import app.home.cinematic.CinematicHomeAdapter;

/**
 * Posted view work; kind 3: a spotlight row's description, set before the view had a width, is
 * set again once it is laid out; kind 13: a view takes the focus back once posted.
 */
public final class PostRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public PostRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 3:
                CinematicHomeAdapter.SpotlightHolder holder = (CinematicHomeAdapter.SpotlightHolder) this.target;
                holder.getDescView().setText(holder.getDescView().getText());
                return;
            case 13:
                // The category row ENTER was pressed on keeps the focus while its items load.
                ((android.view.View) this.target).requestFocus();
                return;
            default:
                return;
        }
    }
}
