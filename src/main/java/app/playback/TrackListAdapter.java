/*
 * Shows audio or subtitle choices as rows in a RecyclerView list and reports the picked TrackInfo
 * through the callback given at construction. Each holder wires its click and key listeners once,
 * in its constructor, and onBindViewHolder only swaps the track those listeners read, so a
 * recycled row always acts on the track it currently shows. The diff callback lets a submitted
 * list update only the rows whose track changed.
 */
package app.playback;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.elrenix.tvplayer.R;
import com.elrenix.tvplayer.data.models.TrackInfo;

import java.util.Objects;

import android.view.KeyEvent;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class TrackListAdapter extends ListAdapter {

    @NonNull
    public final Function1<TrackInfo, Unit> onTrackSelected;

    @SuppressWarnings("unchecked")
    public TrackListAdapter(@NonNull Function1<? super TrackInfo, Unit> onTrackSelected) {
        super(new TrackDiffCallback());
        this.onTrackSelected = (Function1<TrackInfo, Unit>) onTrackSelected;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TrackViewHolder trackHolder = (TrackViewHolder) holder;
        Object objC = getItem(position);
        TrackInfo track = (TrackInfo) objC;
        // Stores the track for the listeners set in the holder constructor; without this a
        // recycled row would report the track it showed before.
        trackHolder.track = track;
        trackHolder.nameView.setText(track.getName());
        // The filled and hollow circles mark the selected track, and setSelected lets
        // selection-state drawables or colours in the row layout follow the same flag.
        trackHolder.selectedIndicator.setText(track.isSelected() ? "●" : "○");
        trackHolder.nameView.setSelected(track.isSelected());
        trackHolder.selectedIndicator.setSelected(track.isSelected());
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_track_option, parent, false);
        return new TrackViewHolder(view, onTrackSelected);
    }

    public static final class TrackViewHolder extends RecyclerView.ViewHolder {
        @NonNull
        public final TextView nameView;

        @NonNull
        public final TextView selectedIndicator;

        public final Function1<TrackInfo, Unit> trackSelectedCallback;

        public TrackInfo track;

        @SuppressWarnings("unchecked")
        public TrackViewHolder(@NonNull View itemView, @NonNull Function1<? super TrackInfo, Unit> onTrackSelected) {
            super(itemView);
            this.trackSelectedCallback = (Function1<TrackInfo, Unit>) onTrackSelected;
            View itemContainer = itemView.findViewById(R.id.track_item_container);
            View viewC = itemView.findViewById(R.id.track_selected_indicator);
            this.selectedIndicator = (TextView) viewC;
            View viewC2 = itemView.findViewById(R.id.track_name);
            this.nameView = (TextView) viewC2;

            // A click before the first bind, while track is still null, does nothing.
            itemContainer.setOnClickListener(
                    v -> { if (track != null) trackSelectedCallback.invoke(track); });

            itemContainer.setOnKeyListener(
                    (v, keyCode, event) -> {
                        // OK/Enter picks the bound track on release; other keys move focus as usual.
                        if (keyCode != KeyEvent.KEYCODE_DPAD_CENTER && keyCode != KeyEvent.KEYCODE_ENTER) return false;
                        if (event.getAction() == KeyEvent.ACTION_UP && track != null) trackSelectedCallback.invoke(track);
                        // Returning true for both DOWN and UP consumes OK/Enter, so the view's own
                        // key-to-click handling does not also fire the click listener, and one
                        // press gives at most one callback.
                        return true;
                    });
        }

    }

    public static final class TrackDiffCallback extends DiffUtil.ItemCallback {
        /* Same contents: the tracks are equal. */
        @Override
        public final boolean areContentsTheSame(Object oldItem, Object newItem) {
            return Objects.equals((TrackInfo) oldItem, (TrackInfo) newItem);
        }

        /* Same item: the tracks have the same id. */
        @Override
        public final boolean areItemsTheSame(Object oldItem, Object newItem) {
            TrackInfo o = (TrackInfo) oldItem;
            TrackInfo n = (TrackInfo) newItem;
            // Rows match by id while areContentsTheSame uses equals, so a track with the same id
            // but unequal contents keeps its row and is rebound in place rather than removed and
            // reinserted.
            return o.getId() == n.getId();
        }
    }
}
