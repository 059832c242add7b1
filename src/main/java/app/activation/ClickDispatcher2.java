package app.activation;

import android.view.View;

import com.elrenix.tvplayer.data.models.VodItem;
import com.elrenix.tvplayer.ui.activation.ActivationActivity;

import app.grid.VodGridAdapter;
import app.playback.LibVlcPlaybackFragment;
import app.vod.ui.VodGridFragment;

/**
 * One click listener for several views, where type picks the target. 0 is the activation screen, 1
 * a grid item and 2 LibVLC forward seek. Any other value is the grid fragment's info card.
 */
public final class ClickDispatcher2 implements View.OnClickListener {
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
                m4.k_2.f("this$0", activity);
                // Clicks are dropped while the activity is busy.
                if (!activity.busy) {
                    activity.handlePrimaryClick();
                }
                return;
            case 1:
                VodGridAdapter.ItemViewHolder itemViewHolder = (VodGridAdapter.ItemViewHolder) obj;
                m4.k_2.f("this$0", itemViewHolder);
                VodItem vodItem = itemViewHolder.boundItem;
                // A holder with no bound item ignores the click.
                if (vodItem != null) {
                    itemViewHolder.itemClickListener.invoke(vodItem);
                    return;
                }
                return;
            case 2:
                LibVlcPlaybackFragment libVlcPlaybackFragment = (LibVlcPlaybackFragment) obj;
                m4.k_2.f("this$0", libVlcPlaybackFragment);
                libVlcPlaybackFragment.seekBy(10000L);
                return;
            default:
                VodGridFragment vodGridFragment = (VodGridFragment) obj;
                m4.k_2.f("this$0", vodGridFragment);
                vodGridFragment.handleInfoCardClick();
                return;
        }
    }
}
