package androidx.fragment.app;

import app.radio.RadioFragment;
import app.vod.ui.PickingDialog;

import com.elrenix.tvplayer.data.models.RadioStation;

/**
 * R8-merged app lambda (not an AndroidX class): 9 = play the radio station whose number was typed
 * on the remote (RadioActivity), then clear the digits; 12 = focus the picked letter once the picking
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
            case 9: {
                RadioFragment fragment = (RadioFragment) a;
                String digits = fragment.digitBuffer;
                fragment.digitBuffer = "";
                if (!fragment.isAdded()) {
                    return;
                }
                for (Object item : fragment.stationAdapter.getCurrentList()) {
                    RadioStation station = (RadioStation) item;
                    if (station.getNumber().trim().replaceFirst("^0+(?=.)", "").equals(digits.replaceFirst("^0+(?=.)", ""))) {
                        fragment.playStation(station);
                        fragment.scrollToCurrentStation();
                        return;
                    }
                }
                return;
            }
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
