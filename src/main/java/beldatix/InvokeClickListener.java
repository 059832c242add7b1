package beldatix;

import android.view.View;

/** Click listener that runs a captured action; kind 1 invokes it as a no-argument function. */
public final class InvokeClickListener implements View.OnClickListener {
    public final int kind;
    public final Object action;

    public InvokeClickListener(int kind, Object action) {
        this.kind = kind;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 1:
                ((kotlin.jvm.functions.Function0) this.action).invoke();
                return;
            default:
                throw new UnsupportedOperationException("kind " + this.kind);
        }
    }
}
