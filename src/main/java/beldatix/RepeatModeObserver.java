/*
 * Updates the repeat button to match the view model's repeat mode.
 */
package beldatix;

import kotlin.jvm.internal.Intrinsics;
import android.widget.ImageView;

import com.elrenix.tvplayer.R;

public final class RepeatModeObserver extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    
    private final BeldaTixFragment fragment;
    
    public RepeatModeObserver(final BeldaTixFragment fragment) {
        super(1);
        this.fragment = fragment;
    }
    
    public final Object invoke(final Object obj) {
        final BeldaTixViewModel.RepeatMode mode = (BeldaTixViewModel.RepeatMode) obj;
        if (mode != null) {
            // Cases follow the declaration order of RepeatMode
            switch (mode.ordinal()) {
                // First mode: plain repeat icon dimmed to half opacity, so the button looks
                // inactive.
                case 0: {
                    final ImageView btnRepeat = this.fragment.btnRepeat;
                    if (btnRepeat == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("btnRepeat");
                        throw null;
                    }
                    btnRepeat.setImageResource(R.drawable.ic_repeat);
                    btnRepeat.setAlpha(0.5f);
                    break;
                }
                // Second mode: plain repeat icon at full opacity.
                case 1: {
                    final ImageView btnRepeat = this.fragment.btnRepeat;
                    if (btnRepeat == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("btnRepeat");
                        throw null;
                    }
                    btnRepeat.setImageResource(R.drawable.ic_repeat);
                    btnRepeat.setAlpha(1.0f);
                    break;
                }
                // Third mode: repeat-one icon at full opacity.
                case 2: {
                    final ImageView btnRepeat = this.fragment.btnRepeat;
                    if (btnRepeat == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("btnRepeat");
                        throw null;
                    }
                    btnRepeat.setImageResource(R.drawable.ic_repeat_one);
                    btnRepeat.setAlpha(1.0f);
                    break;
                }
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
