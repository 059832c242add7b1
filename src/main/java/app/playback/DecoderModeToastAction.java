/*
 * Shows a long toast saying hardware decoding is unavailable and Auto mode is in use. The toast
 * goes through the application context and is skipped when the fragment has no context, for
 * example when it is detached.
 */
package app.playback;

import android.content.Context;
import android.widget.Toast;

public final class DecoderModeToastAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final LibVlcPlaybackFragment fragment;

    public DecoderModeToastAction(LibVlcPlaybackFragment libVlcPlaybackFragment) {
        super(0);
        this.fragment = libVlcPlaybackFragment;
    }

    @Override
    public final Object invoke() {
        Context context = this.fragment.getContext();
        if (context != null) {
            Context applicationContext = context.getApplicationContext();
            if (applicationContext != null) {
                Toast.makeText(applicationContext, "Hardware decoding not available on this device - using Auto decoder mode", 1).show();
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
