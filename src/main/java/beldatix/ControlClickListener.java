/*
 * Handles two fragment buttons, chosen by action. Action 0 toggles playback through the view
 * model. Any other action lowers the volume by 5: it passes the new value with the bounds 0 and
 * 100 through q4.j_2.A and hands the result to setVolume.
 */
package beldatix;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;

public final class ControlClickListener implements View.OnClickListener {
    public final int action;
    public final BeldaTixFragment host;

    public ControlClickListener(BeldaTixFragment audioclubfragment, int i) {
        this.action = i;
        this.host = audioclubfragment;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        BeldaTixFragment audioclubfragment = this.host;
        switch (i) {
            case 0:
                int nextId = BeldaTixFragment.nextId;
                Intrinsics.checkNotNullParameter(audioclubfragment, "this$0");
                BeldaTixViewModel viewModel = audioclubfragment.viewModel;
                if (viewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                viewModel.togglePlayback();
                return;
            default:
                int nextId2 = BeldaTixFragment.nextId;
                Intrinsics.checkNotNullParameter(audioclubfragment, "this$0");
                // Mirrors the +5 step in PlaybackClickListener. The step is computed from the
                // fragment's volume field as it stands at click time.
                audioclubfragment.setVolume(q4.j_2.A(-5 + audioclubfragment.volume, 0, 100), true);
                return;
        }
    }
}
