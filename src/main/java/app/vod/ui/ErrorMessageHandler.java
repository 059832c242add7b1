/*
 * Single-argument callback that passes non-null error strings to VodGridFragment.showError and
 * does nothing for null.
 */
package app.vod.ui;

public final class ErrorMessageHandler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final VodGridFragment fragment;

    public ErrorMessageHandler(VodGridFragment vodGridFragment) {
        super(1);
        this.fragment = vodGridFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        String str = (String) obj;
        if (str != null) {
            this.fragment.showError(str);
        }
        return kotlin.Unit.INSTANCE;
    }
}
