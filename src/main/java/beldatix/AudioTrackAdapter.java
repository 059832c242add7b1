/*
 * Renders audio tracks as focusable list rows on a ListAdapter whose diffing treats tracks as the
 * same item by id and as unchanged by full equality. onCreateViewHolder inflates a row and applies
 * the compact row height and the cinematic background and bar colors. onBindViewHolder fills
 * number, name and duration, runs the equalizer bars on the active row, scales the focused row in
 * compact mode and attaches focus and click listeners built from the holder, adapter and track.
 * Callers set activeTrackId, pendingTrackId, albumId, focusedPosition and itemHeight directly, and
 * the adapter reads them only when rows are created or bound, so a change shows only after a
 * rebind.
 */
package beldatix;

import androidx.core.content.ContextCompat;
import kotlin.jvm.internal.Intrinsics;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elrenix.tvplayer.R;
import com.elrenix.tvplayer.data.models.AudioTrack;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Pattern;

public final class AudioTrackAdapter extends androidx.recyclerview.widget.ListAdapter {
    /**
     * Id of the track drawn as active; each bind compares it with the row's track id.
     */
    public String activeTrackId;
    public String pendingTrackId;
    /**
     * Row height in pixels for compact mode. onCreateViewHolder applies it only when it is
     * positive, so 0 keeps the layout's own height. Rows that already exist keep the height they
     * were created with.
     */
    public int itemHeight;
    public String albumId;
    public final kotlin.jvm.functions.Function1<AudioTrack, kotlin.Unit> onTrackSelected;
    public final kotlin.jvm.functions.Function2<AudioTrack, Integer, kotlin.Unit> onTrackFocused;
    public final boolean compactStyle;
    public final boolean cinematicStyle;
    /**
     * Adapter position of the focused row, or -1 for none. A row whose position equals it gets the
     * focused background, scale and text colors on its next bind.
     */
    public int focusedPosition;

    public AudioTrackAdapter(kotlin.jvm.functions.Function1<AudioTrack, kotlin.Unit> trackSelectedLambda, kotlin.jvm.functions.Function2<AudioTrack, Integer, kotlin.Unit> trackFocusedLambda, boolean z, boolean z2) {
        super(new TrackDiffCallback());
        this.onTrackSelected = trackSelectedLambda;
        this.onTrackFocused = trackFocusedLambda;
        this.compactStyle = z;
        this.cinematicStyle = z2;
        this.focusedPosition = -1;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        TrackViewHolder holder = (TrackViewHolder) viewHolder;
        Intrinsics.checkNotNullParameter(holder, "holder");
        AudioTrack track = (AudioTrack)getItem(position);
        // A row is active when its track id equals activeTrackId and either pendingTrackId is null
        // or equals albumId. areEqual treats two nulls as equal, so a null activeTrackId matches
        // only a track whose id is also null.
        boolean active = Intrinsics.areEqual(track.getId(), this.activeTrackId) && (this.pendingTrackId == null || Intrinsics.areEqual(this.pendingTrackId, this.albumId));
        boolean focused = (position == this.focusedPosition);
        holder.isActive = active;
        holder.cinematicStyle = this.compactStyle;
        holder.numberView.setText(track.getNumber().toString());
        // Removes one leading number prefix from the name, since the number has its own view. For
        // example "03. Intro" becomes "Intro", while "Intro 03." stays unchanged because the
        // pattern is anchored at the start.
        String name = Pattern.compile("^\\d+\\.\\s*").matcher(track.getName()).replaceFirst("");
        Intrinsics.checkNotNullExpressionValue(name, "replaceFirst(...)");
        holder.nameView.setText(name);
        Object[] os = new Object[2];
        int durationSeconds = track.getDurationSeconds();
        // os holds minutes and remaining seconds for the "%d:%02d" pattern. For example, 185
        // seconds gives 3 and 5, which the pattern shows as 3:05.
        os[0] = durationSeconds / 60;
        os[1] = durationSeconds % 60;
        String text = "%d:%02d";
        holder.durationView.setText(androidx.fragment.app.i0_2.f(os, 2, text, "format(...)"));
        holder.trackContainer.setActivated(active);
        LinearLayout equalizerContainer = holder.equalizerContainer;
        if (active) {
            // On the active row the equalizer takes the track number's place (8 is GONE, 0 is
            // VISIBLE). Old animators are stopped first so a rebound holder never runs two sets on
            // the same bars.
            holder.numberView.setVisibility(8);
            equalizerContainer.setVisibility(0);
            holder.stopEqualizerAnimations();
            // Cycle lengths in ms for the first three bars; any further bar uses 350 ms. Each
            // animator swings scaleY between 0.3 and 1.0, reversing (mode 2) without end (count
            // -1), and is kept in the holder so stopEqualizerAnimations can cancel it.
            long[] jArr = {300, 400, 350};
            int childCount = equalizerContainer.getChildCount();
            for (int index = 0; index < childCount; index++) {
                ObjectAnimator duration = ObjectAnimator.ofFloat(equalizerContainer.getChildAt(index), "scaleY", new float[]{0.3f, 1.0f}).setDuration((index >= 0 && index <= 2) ? jArr[index] : 350L);
                duration.setRepeatMode(2);
                duration.setRepeatCount(-1);
                duration.setInterpolator(new LinearInterpolator());
                duration.start();
                holder.equalizerAnimators.add(duration);
            }
        } else {
            equalizerContainer.setVisibility(8);
            holder.numberView.setVisibility(0);
            holder.stopEqualizerAnimations();
        }
        // Every row is made focusable, in touch mode as well, so the focus listener attached below
        // can fire.
        holder.itemView.setFocusable(true);
        holder.itemView.setFocusableInTouchMode(true);
        if (this.compactStyle) {
            // Compact mode chooses the background by focus and removes the row's padding. If the
            // row's first child is a LinearLayout, it fills the height, centers vertically
            // (gravity 16) and gets 8 dp of side padding.
            holder.itemView.setBackgroundResource(focused ? R.drawable.hs_row_focused : R.drawable.hs_row_week_nodate);
            float floatRef = holder.itemView.getContext().getResources().getDisplayMetrics().density;
            View view = holder.itemView;
            ViewGroup viewGroup = view instanceof ViewGroup ? (ViewGroup) view : null;
            if (viewGroup != null) {
                viewGroup.setPadding(0, 0, 0, 0);
            }
            View view2 = holder.itemView;
            ViewGroup viewGroup2 = view2 instanceof ViewGroup ? (ViewGroup) view2 : null;
            View childAt = viewGroup2 != null ? viewGroup2.getChildAt(0) : null;
            LinearLayout linearLayout = childAt instanceof LinearLayout ? (LinearLayout) childAt : null;
            if (linearLayout != null) {
                ViewGroup.LayoutParams layoutParams = linearLayout.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.height = -1;
                    if (layoutParams instanceof FrameLayout.LayoutParams) {
                        ((FrameLayout.LayoutParams) layoutParams).gravity = 16;
                    }
                } else {
                    layoutParams = null;
                }
                linearLayout.setLayoutParams(layoutParams);
            }
            if (linearLayout != null) {
                linearLayout.setGravity(16);
            }
            if (linearLayout != null) {
                // Converts 8 dp to pixels; at a density of 2.0 this gives 16 px, truncated toward
                // zero for fractional densities.
                int interpolated = (int)(8 * floatRef);
                linearLayout.setPadding(interpolated, 0, interpolated, 0);
            }
            View view3 = holder.itemView;
            ViewGroup viewGroup3 = view3 instanceof ViewGroup ? (ViewGroup) view3 : null;
            View childAt2 = viewGroup3 != null ? viewGroup3.getChildAt(0) : null;
            if (focused) {
                // The row grows while its content is scaled back, so the text keeps its size.
                holder.itemView.setScaleY(1.15f);
                holder.itemView.setScaleX(1.01f);
                if (childAt2 != null) {
                    // 0.86956525 is 1/1.15 and 0.990099 is 1/1.01, so the child's combined scale
                    // comes back to about 1.0 on both axes.
                    childAt2.setScaleY(0.86956525f);
                }
                if (childAt2 != null) {
                    childAt2.setScaleX(0.990099f);
                }
            } else {
                // Unfocused rows reset every scale to 1, because a reused holder may still carry
                // the focused values.
                holder.itemView.setScaleY(1.0f);
                holder.itemView.setScaleX(1.0f);
                if (childAt2 != null) {
                    childAt2.setScaleY(1.0f);
                }
                if (childAt2 != null) {
                    childAt2.setScaleX(1.0f);
                }
            }
        }
        holder.updateTextStyle(focused, active);
        if (this.compactStyle) {
            // In compact mode, moving right from any row goes to the play/pause button.
            holder.itemView.setNextFocusRightId(R.id.btn_play_pause);
        }
        // Listeners are replaced on every bind so they capture the track now at this position, not
        // the one the holder showed before.
        holder.itemView.setOnFocusChangeListener(new FocusChangeListener(holder, this, track, 0));
        holder.itemView.setOnClickListener(new ItemClickListener2(this, 0, track));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View inflate = androidx.media3.common.util.a_2.c("parent", viewGroup, R.layout.item_audio_track, viewGroup, false);
        // The compact height is applied once per created view, using the itemHeight that holds at
        // creation time.
        if (this.compactStyle) {
            int i = this.itemHeight;
            if (i > 0) {
                ViewGroup.LayoutParams layoutParams = inflate.getLayoutParams();
                layoutParams.height = i;
                inflate.setLayoutParams(layoutParams);
            }
        }
        // Cinematic rows get their own background selector, and every equalizer bar is tinted with
        // the cinematic accent color.
        if (this.cinematicStyle) {
            inflate.setBackgroundResource(R.drawable.audio_track_item_selector_cinematic);
            LinearLayout equalizerContainer = (LinearLayout) inflate.findViewById(R.id.equalizer_container);
            if (equalizerContainer != null) {
                Context context = viewGroup.getContext();
                int accentColor = ContextCompat.getColor(context, R.color.cin_accent);
                int childCount = equalizerContainer.getChildCount();
                for (int index = 0; index < childCount; index++) {
                    equalizerContainer.getChildAt(index).setBackgroundColor(accentColor);
                }
            }
        }
        Intrinsics.checkNotNull(inflate);
        return new TrackViewHolder(inflate);
    }

    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
        TrackViewHolder holder = (TrackViewHolder) viewHolder;
        Intrinsics.checkNotNullParameter(holder, "holder");
        // Stops the bars when the view leaves the list, so its endlessly repeating animators do
        // not keep running on a view that will be reused.
        super.onViewRecycled(holder);
        holder.stopEqualizerAnimations();
    }

    /**
     * Identity is the track id and content is full equality, so a track that changes but keeps its
     * id is rebound in place, not removed and reinserted.
     */
    public static final class TrackDiffCallback extends androidx.recyclerview.widget.DiffUtil.ItemCallback {
        @Override
        public final boolean areContentsTheSame(Object obj, Object obj2) {
            return Intrinsics.areEqual((AudioTrack) obj, (AudioTrack) obj2);
        }

        @Override
        public final boolean areItemsTheSame(Object obj, Object obj2) {
            AudioTrack audioTrack = (AudioTrack) obj;
            AudioTrack audioTrack2 = (AudioTrack) obj2;
            return Intrinsics.areEqual(audioTrack.getId(), audioTrack2.getId());
        }
    }

    public static final class TrackViewHolder extends RecyclerView.ViewHolder {
        public boolean isActive;
        public boolean cinematicStyle;
        public final TextView numberView;
        public final TextView nameView;
        public final TextView durationView;
        public final View trackContainer;
        public final LinearLayout equalizerContainer;
        /**
         * Animators started for this holder's bars. They are kept so they can be cancelled when
         * the holder is rebound or recycled.
         */
        public final ArrayList<ObjectAnimator> equalizerAnimators;

        public TrackViewHolder(View itemView) {
            super(itemView);
            View findViewById = itemView.findViewById(R.id.track_number);
            Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
            this.numberView = (TextView) findViewById;
            View findViewById2 = itemView.findViewById(R.id.track_name);
            Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
            this.nameView = (TextView) findViewById2;
            View findViewById3 = itemView.findViewById(R.id.track_duration);
            Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(...)");
            this.durationView = (TextView) findViewById3;
            View findViewById4 = itemView.findViewById(R.id.track_container);
            Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(...)");
            this.trackContainer = findViewById4;
            View findViewById5 = itemView.findViewById(R.id.equalizer_container);
            Intrinsics.checkNotNullExpressionValue(findViewById5, "findViewById(...)");
            this.equalizerContainer = (LinearLayout) findViewById5;
            this.equalizerAnimators = new ArrayList<>();
        }

        /**
         * Cancels and forgets every bar animator, then sets each bar to half height, so a stopped
         * equalizer always has the same look.
         */
        public final void stopEqualizerAnimations() {
            Iterator<ObjectAnimator> it = this.equalizerAnimators.iterator();
            while (it.hasNext()) {
                it.next().cancel();
            }
            this.equalizerAnimators.clear();
            int childCount = this.equalizerContainer.getChildCount();
            for (int index = 0; index < childCount; index++) {
                this.equalizerContainer.getChildAt(index).setScaleY(0.5f);
            }
        }

        /**
         * When cinematicStyle is set, rows use fixed color values with a 1 px shadow whose
         * vertical offset flips between focused and unfocused. Otherwise number and duration take
         * the secondary text color only on rows that are neither focused nor active, and the name
         * keeps the same color in every state.
         */
        public final void updateTextStyle(boolean focused, boolean active) {
            if (this.cinematicStyle) {
                if (focused) {
                    this.numberView.setTextColor(-16766876);
                    this.nameView.setTextColor(-16766876);
                    this.durationView.setTextColor(-16766876);
                    this.numberView.setShadowLayer(1.0f, 0.0f, 1.0f, -1);
                    this.nameView.setShadowLayer(1.0f, 0.0f, 1.0f, -1);
                    this.durationView.setShadowLayer(1.0f, 0.0f, 1.0f, -1);
                } else {
                    this.numberView.setTextColor(-1);
                    this.nameView.setTextColor(-1);
                    this.durationView.setTextColor(-855638017);
                    this.numberView.setShadowLayer(1.0f, 0.0f, -1.0f, -14730142);
                    this.nameView.setShadowLayer(1.0f, 0.0f, -1.0f, -14730142);
                    this.durationView.setShadowLayer(1.0f, 0.0f, -1.0f, -14730142);
                }
                return;
            }
            Context context = this.itemView.getContext();
            if (focused) {
                this.numberView.setTextColor(-1);
                this.nameView.setTextColor(-1);
                this.durationView.setTextColor(-1);
            } else if (active) {
                this.numberView.setTextColor(-1);
                this.nameView.setTextColor(-1);
                this.durationView.setTextColor(-1);
            } else {
                this.numberView.setTextColor(ContextCompat.getColor(context, R.color.text_secondary));
                this.nameView.setTextColor(-1);
                this.durationView.setTextColor(ContextCompat.getColor(context, R.color.text_secondary));
            }
            // Non-cinematic binds clear the shadow so a reused holder carries none from an earlier
            // cinematic bind.
            this.nameView.setShadowLayer(0.0f, 0.0f, 0.0f, 0);
            this.numberView.setShadowLayer(0.0f, 0.0f, 0.0f, 0);
            this.durationView.setShadowLayer(0.0f, 0.0f, 0.0f, 0);
        }
    }
}
