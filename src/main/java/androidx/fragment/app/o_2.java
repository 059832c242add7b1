package androidx.fragment.app;

import app.vod.ui.PickingDialog;

/**
 * R8-merged app lambda (not an AndroidX class): 12 = focus the picked letter once the picking
 * dialog's lists are laid out.
 */
public final class o_2 implements Runnable {
    public final int kind;
    public final Object a;

    public o_2(int kind, Object a) {
        this.kind = kind;
        this.a = a;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 12: {
                PickingDialog dialog = (PickingDialog) a;
                dialog.letterAdapter.scrollToCurrent(dialog.letterList);
                return;
            }
            default:
                throw new UnsupportedOperationException("kind " + kind);
        }
    }
}
