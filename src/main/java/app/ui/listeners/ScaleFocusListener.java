/*
 * Enlarges the target view to 102% while focused and returns it to 100% when focus leaves, over
 * 150 ms with a decelerating curve; both variant values run the same animation.
 */
package app.ui.listeners;

public final class ScaleFocusListener implements android.view.View.OnFocusChangeListener {

    public final int variant;

    public final android.view.View target;

    public ScaleFocusListener(android.view.View view, int i) {
        this.variant = i;
        this.target = view;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(android.view.View view, boolean z) {
        switch (this.variant) {
            case 0:
                // Cancelling first stops any unfinished animation, so the new one starts from the
                // current scale instead of competing with it.
                this.target.animate().cancel();
                this.target.animate().scaleX(z ? 1.02f : 1.0f).scaleY(z ? 1.02f : 1.0f).setDuration(150).setInterpolator(new android.view.animation.DecelerateInterpolator()).start();
                return;
            default:
                this.target.animate().cancel();
                this.target.animate().scaleX(z ? 1.02f : 1.0f).scaleY(z ? 1.02f : 1.0f).setDuration(150).setInterpolator(new android.view.animation.DecelerateInterpolator()).start();
                return;
        }
    }
}
