/*
 * Shows radio stations as list rows, each with a name, a channel number and a colored dot derived
 * from the name. The selected row also gets an animated mini equalizer. ListAdapter computes
 * updates with StationDiffCallback, matching rows by station id and redrawing a row when its
 * station differs. Each bind attaches a RowFocusListener for focus styling and a
 * StationClickListener that forwards clicks to onStationClick. The dateless and cinematic flags,
 * fixed at construction, pick other row styling in bind and create.
 */
package app.radio;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.LruCache;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.function.UnaryFunction;
import app.theme.ThemeColors;
import app.text.Strings;

import com.elrenix.tvplayer.R;
import com.elrenix.tvplayer.data.models.RadioStation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

public final class StationAdapter extends androidx.recyclerview.widget.ListAdapter<RadioStation, RecyclerView.ViewHolder> {
    public static final Companion companion = new Companion();
    /**
     * Called with the clicked station through StationClickListener; its return value is ignored.
     */
    public final UnaryFunction<RadioStation, kotlin.Unit> onStationClick;
    /**
     * Position of the row shown as activated with a running equalizer; -1, the start value,
     * matches no row.
     */
    public int selectedPosition;
    /**
     * Pairs of gradient start and end colors; each station picks one pair by the hash of its name.
     */
    public static final int[][] gradientColors = {new int[]{-15906752, -16241368}, new int[]{-14990542, -15784935}, new int[]{-16106148, -16374728}, new int[]{-13809126, -15061744}, new int[]{-15054262, -15782611}, new int[]{-12772790, -14414035}, new int[]{-11911910, -13818864}, new int[]{-15058340, -15785416}};
    /**
     * Static, so every StationAdapter shares it; it holds up to 50 drawables keyed by station
     * name, and rows with the same name get the same drawable instance.
     */
    public static final LruCache<String, GradientDrawable> gradientCache = new LruCache<>(50);
    public final boolean dateless;
    public final boolean cinematic;

    public static final class StationDiffCallback extends androidx.recyclerview.widget.DiffUtil.ItemCallback {
        // Compares whole stations
        @Override
        public final boolean areContentsTheSame(Object oldItem, Object newItem) {
            // Objects.equals is null-safe; a true result lets DiffUtil skip rebinding the row.
            return Objects.equals((RadioStation) oldItem, (RadioStation) newItem);
        }

        // Compares station ids
        @Override
        public final boolean areItemsTheSame(Object oldItem, Object newItem) {
            RadioStation radioStation = (RadioStation) oldItem;
            RadioStation radioStation2 = (RadioStation) newItem;
            // The same id means the same row, so a changed name or number counts as an update
            // rather than a remove plus insert.
            return Objects.equals(radioStation.getId(), radioStation2.getId());
        }
    }

    public final class StationViewHolder extends RecyclerView.ViewHolder {
        public final View colorIndicator;
        public final TextView nameView;
        public final TextView numberView;
        public final LinearLayout equalizerContainer;
        /**
         * Equalizer animators started in onBindViewHolder, kept so resetEqualizer can cancel them.
         */
        public final ArrayList animators;

        public StationViewHolder(View view) {
            super(view);
            View indicatorView = view.findViewById(R.id.station_color_indicator);
            this.colorIndicator = indicatorView;
            View nameFound = view.findViewById(R.id.station_name);
            this.nameView = (TextView) nameFound;
            View numberFound = view.findViewById(R.id.station_number);
            this.numberView = (TextView) numberFound;
            View equalizerFound = view.findViewById(R.id.mini_equalizer_container);
            this.equalizerContainer = (LinearLayout) equalizerFound;
            this.animators = new ArrayList();
        }

        public final void resetEqualizer() {
            Iterator it = this.animators.iterator();
            while (it.hasNext()) {
                ObjectAnimator objectAnimator = (ObjectAnimator) it.next();
                objectAnimator.cancel();
            }
            this.animators.clear();
            int childCount = this.equalizerContainer.getChildCount();
            for (int index = 0; index < childCount; index++) {
                // Sets each bar to half height after cancelling, because a cancelled animator
                // leaves scaleY wherever it stopped.
                this.equalizerContainer.getChildAt(index).setScaleY(0.5f);
            }
        }
    }

    public StationAdapter(UnaryFunction<RadioStation, kotlin.Unit> onStationClick, boolean dateless, boolean cinematic) {
        super(new StationDiffCallback());
        this.onStationClick = onStationClick;
        this.dateless = dateless;
        this.cinematic = cinematic;
        this.selectedPosition = -1;
    }

    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder holder) {
        StationViewHolder stationViewHolder = (StationViewHolder) holder;
        super.onViewRecycled(stationViewHolder);
        // Stops the endless animators before the holder is reused for another station; without
        // this they keep running on a recycled row.
        stationViewHolder.resetEqualizer();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        StationViewHolder stationViewHolder = (StationViewHolder) holder;
        RadioStation radioStation = (RadioStation) getItem(position);
        // Only the row at selectedPosition is activated and animated.
        boolean selected = position == this.selectedPosition;
        String name = radioStation.getName();
        TextView textView = stationViewHolder.nameView;
        textView.setText(name);
        TextView textView2 = stationViewHolder.numberView;
        textView2.setText(Strings.format("CH ", radioStation.getNumber()));
        stationViewHolder.itemView.setActivated(selected);
        String stationName = radioStation.getName();
        GradientDrawable gradient = gradientCache.get(stationName);
        if (gradient == null) {
            // Masking with Integer.MAX_VALUE clears the sign bit so the modulo is never negative.
            // A hashCode of 13 gives 13 % 8 = 5, the sixth pair, and a given name always gets the
            // same pair.
            int hashCode = (stationName.hashCode() & Integer.MAX_VALUE) % gradientColors.length;
            int[] colors = gradientColors[hashCode];
            gradient = new GradientDrawable(GradientDrawable.Orientation.TL_BR, colors);
            gradient.setShape(1);
            gradientCache.put(stationName, gradient);
        }
        stationViewHolder.colorIndicator.setBackground(gradient);
        LinearLayout linearLayout = stationViewHolder.equalizerContainer;
        if (selected) {
            linearLayout.setVisibility(0);
            // Cancels animators left from an earlier bind of this holder before starting new ones,
            // so rebinding does not stack them.
            stationViewHolder.resetEqualizer();
            long[] numArray = {300, 400, 350};
            int childCount = linearLayout.getChildCount();
            for (int index = 0; index < childCount; index++) {
                View childAt = linearLayout.getChildAt(index);
                ObjectAnimator animator = ObjectAnimator.ofFloat(childAt, "scaleY", 0.3f, 1.0f);
                // The first three bars get 300, 400 and 350 ms and any further bar 350 ms, so the
                // bars move out of step.
                animator.setDuration((index >= 0 && index < 3) ? numArray[index] : 350L);
                // REVERSE mode with INFINITE repeats makes each bar bounce between 0.3 and full
                // height until resetEqualizer cancels it.
                animator.setRepeatMode(2);
                animator.setRepeatCount(-1);
                animator.setInterpolator(new LinearInterpolator());
                animator.start();
                stationViewHolder.animators.add(animator);
            }
        } else {
            // Rows that are not selected are hidden (GONE) but still reset, so a row that was
            // selected earlier stops animating.
            linearLayout.setVisibility(8);
            stationViewHolder.resetEqualizer();
        }
        if (this.dateless) {
            // Dateless rows start in the same unfocused look that RowFocusListener restores on
            // focus loss.
            stationViewHolder.itemView.setBackgroundResource(R.drawable.hs_row_week_nodate);
            textView.setTextColor(-1);
            textView.setShadowLayer(1.0f, 0.0f, -1.0f, -14730142);
            textView2.setTextColor(-855638017);
            textView2.setShadowLayer(1.0f, 0.0f, -1.0f, -14730142);
        }
        // Both listeners are replaced on every bind, so the click listener always holds the
        // station now bound to this holder.
        stationViewHolder.itemView.setOnFocusChangeListener(new RowFocusListener(stationViewHolder, this, 0));
        stationViewHolder.itemView.setOnClickListener(new StationClickListener(stationViewHolder, this, radioStation));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = androidx.media3.common.util.a_2.c("parent", viewGroup, R.layout.item_radio_station, viewGroup, false);
        // Cinematic rows switch to another background selector and paint each equalizer bar with
        // the resolved cin_accent color; the null check skips the bar coloring when the view has
        // no such container.
        if (this.cinematic) {
            view.setBackgroundResource(R.drawable.radio_station_selector_cinematic);
            LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.mini_equalizer_container);
            if (linearLayout != null) {
                Context context = viewGroup.getContext();
                Object colors = ThemeColors.colors;
                int accentColor = ThemeColors.ColorResolver.resolve(context, R.color.cin_accent);
                int childCount = linearLayout.getChildCount();
                for (int index = 0; index < childCount; index++) {
                    linearLayout.getChildAt(index).setBackgroundColor(accentColor);
                }
            }
        }
        return new StationViewHolder(view);
    }

    public static final class Companion {
    }
}
