/*
 * One click listener class shared by four unrelated screens. The type given at construction picks
 * the branch and fixes which class the target must be; a mismatched pair fails with
 * ClassCastException on the first click.
 */
package app.activation;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;

import com.elrenix.tvplayer.data.models.VodItem;
import com.elrenix.tvplayer.ui.activation.ActivationActivity;

import app.grid.VodGridAdapter;
import app.playback.LibVlcPlaybackFragment;
import app.vod.ui.VodGridFragment;

public final class ClickDispatcher2 implements View.OnClickListener {
    /**
     * 0 means an activation primary button, 1 a VOD grid item holder, 2 a playback fragment seek,
     * and any other value a VOD grid info card.
     */
    public final int type;
    public final Object target;

    public ClickDispatcher2(int i, Object obj) {
        this.type = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View v) {
        int i = this.type;
        Object obj = this.target;
        switch (i) {
            case 0:
                ActivationActivity activity = (ActivationActivity) obj;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Clicks that arrive while the activity's busy flag is set are dropped.
                if (!activity.busy) {
                    activity.handlePrimaryClick();
                }
                return;
            case 1:
                VodGridAdapter.ItemViewHolder itemViewHolder = (VodGridAdapter.ItemViewHolder) obj;
                Intrinsics.checkNotNullParameter(itemViewHolder, "this$0");
                VodItem vodItem = itemViewHolder.boundItem;
                // A holder that has no bound item yet ignores the click instead of invoking the
                // listener with null.
                if (vodItem != null) {
                    itemViewHolder.itemClickListener.invoke(vodItem);
                    return;
                }
                return;
            case 2:
                LibVlcPlaybackFragment libVlcPlaybackFragment = (LibVlcPlaybackFragment) obj;
                Intrinsics.checkNotNullParameter(libVlcPlaybackFragment, "this$0");
                libVlcPlaybackFragment.seekBy(10000L);
                return;
            default:
                VodGridFragment vodGridFragment = (VodGridFragment) obj;
                Intrinsics.checkNotNullParameter(vodGridFragment, "this$0");
                vodGridFragment.handleInfoCardClick();
                return;
        }
    }
}
