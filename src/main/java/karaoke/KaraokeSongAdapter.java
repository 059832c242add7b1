/*
 * List adapter for karaoke songs. Each row shows a track number, an artist and a title, in either
 * a normal mode or a compact mode that shows only the singer and restyles the row. Songs with an
 * empty singer are drawn as blank rows that cannot be focused. The selected row is tracked by
 * selectedPosition; a "selection" payload refreshes only selected state and text colours, without
 * rebinding text. Click, long-click and focus listeners are created on each bind and get both the
 * holder and this adapter.
 */
package karaoke;

import androidx.core.content.ContextCompat;
import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elrenix.tvplayer.R;
import com.elrenix.tvplayer.data.models.KaraokeSong;

import java.util.List;

import app.detail.RowActionClickListener;
import beldatix.ItemFocusListener;

public final class KaraokeSongAdapter extends androidx.recyclerview.widget.ListAdapter<KaraokeSong, RecyclerView.ViewHolder> {
    /**
     * Row height in pixels, applied only in compact mode and only when above 0. It is read in
     * onCreateViewHolder, so changing it does not resize rows already created.
     */
    public int rowHeight;
    public final kotlin.jvm.functions.Function1<KaraokeSong, kotlin.Unit> onSongClick;
    public final kotlin.jvm.functions.Function1<KaraokeSong, kotlin.Unit> onSongLongClick;
    public final boolean compactMode;
    public final boolean cinematicStyle;
    /**
     * Adapter position of the selected row; the constructor's -1 means no row, since no position
     * equals it.
     */
    public int selectedPosition;

    /**
     * Items match by id, and contents are always reported as different, so every matched song is
     * rebound whenever a new list is submitted.
     */
    public static final class DiffCallback extends androidx.recyclerview.widget.DiffUtil.ItemCallback {
        @Override
        public final boolean areContentsTheSame(Object obj, Object obj2) {
            return false;
        }

        @Override
        public final boolean areItemsTheSame(Object obj, Object obj2) {
            return Intrinsics.areEqual(((KaraokeSong) obj).getId(), ((KaraokeSong) obj2).getId());
        }
    }

    public static final class SongViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holder-level selection flag: it is ORed with the position check when choosing colours,
         * and in compact mode it alone picks the palette.
         */
        public boolean selected;
        public boolean compactMode;
        public final View songContainer;
        public final TextView trackNumberView;
        public final TextView artistView;
        public final TextView titleView;

        public SongViewHolder(View view) {
            super(view);
            View containerView = view.findViewById(R.id.song_container);
            Intrinsics.checkNotNullExpressionValue(containerView, "findViewById(...)");
            this.songContainer = containerView;
            View trackNumber = view.findViewById(R.id.track_number);
            Intrinsics.checkNotNullExpressionValue(trackNumber, "findViewById(...)");
            this.trackNumberView = (TextView) trackNumber;
            View artist = view.findViewById(R.id.song_artist);
            Intrinsics.checkNotNullExpressionValue(artist, "findViewById(...)");
            this.artistView = (TextView) artist;
            View title = view.findViewById(R.id.song_title);
            Intrinsics.checkNotNullExpressionValue(title, "findViewById(...)");
            this.titleView = (TextView) title;
        }

        /**
         * Sets fixed colours and a 1 px shadow on all three texts; the selected palette offsets
         * the shadow down by 1 and the unselected one up by 1.
         */
        public final void applyHighlightColors(boolean selected) {
            if (selected) {
                this.trackNumberView.setTextColor(-16766876);
                this.artistView.setTextColor(-16766876);
                this.titleView.setTextColor(-16766876);
                this.trackNumberView.setShadowLayer(1.0f, 0.0f, 1.0f, -1);
                this.artistView.setShadowLayer(1.0f, 0.0f, 1.0f, -1);
                this.titleView.setShadowLayer(1.0f, 0.0f, 1.0f, -1);
                return;
            }
            this.trackNumberView.setTextColor(-1);
            this.artistView.setTextColor(-1);
            this.titleView.setTextColor(-855638017);
            this.trackNumberView.setShadowLayer(1.0f, 0.0f, -1.0f, -14730142);
            this.artistView.setShadowLayer(1.0f, 0.0f, -1.0f, -14730142);
            this.titleView.setShadowLayer(1.0f, 0.0f, -1.0f, -14730142);
        }

        /**
         * In compact mode the argument is ignored and the holder's own selected flag picks the
         * palette. Otherwise a selected row gets colour -1 on all three texts, and an unselected
         * row uses text_secondary for number and title while the artist keeps -1.
         */
        public final void updateTextColors(boolean isSelected) {
            if (this.compactMode) {
                applyHighlightColors(this.selected);
                return;
            }
            Context context = this.itemView.getContext();
            if (isSelected) {
                this.trackNumberView.setTextColor(-1);
                this.artistView.setTextColor(-1);
                this.titleView.setTextColor(-1);
            } else {
                this.trackNumberView.setTextColor(ContextCompat.getColor(context, R.color.text_secondary));
                this.artistView.setTextColor(-1);
                this.titleView.setTextColor(ContextCompat.getColor(context, R.color.text_secondary));
            }
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        SongViewHolder songViewHolder = (SongViewHolder) holder;
        KaraokeSong karaokeSong = (KaraokeSong) getItem(i);
        // Computed once for the compact styling and focus setup below; it agrees with the length
        // check on the next line, so both branches classify the same rows as blank.
        boolean singerEmpty = karaokeSong.getSinger().isEmpty();
        songViewHolder.compactMode = this.compactMode;
        boolean isSelected = i == this.selectedPosition;
        // Blank row: clears number and artist, hides the title (visibility 8 is GONE) and never
        // shows as selected.
        if (karaokeSong.getSinger().length() == 0) {
            songViewHolder.trackNumberView.setText("");
            songViewHolder.artistView.setText("");
            songViewHolder.titleView.setVisibility(8);
            songViewHolder.songContainer.setSelected(false);
        } else {
            // Numbers are 1-based and count blank rows too, so a song at position 3 shows "4" even
            // if position 0 is blank.
            songViewHolder.trackNumberView.setText(String.valueOf(i + 1));
            // Compact mode, or a song with no title, shows the singer alone with the title hidden;
            // otherwise the artist name and the title are both shown.
            if (songViewHolder.compactMode) {
                songViewHolder.artistView.setText(karaokeSong.getSinger());
                songViewHolder.titleView.setVisibility(8);
            } else if (karaokeSong.getSongTitle().length() == 0) {
                songViewHolder.artistView.setText(karaokeSong.getSinger());
                songViewHolder.titleView.setVisibility(8);
            } else {
                songViewHolder.artistView.setText(karaokeSong.getArtistName());
                songViewHolder.titleView.setText(karaokeSong.getSongTitle());
                songViewHolder.titleView.setVisibility(0);
            }
            songViewHolder.songContainer.setSelected(isSelected);
            songViewHolder.updateTextColors(songViewHolder.selected || isSelected);
        }
        // The compact restyle runs for every row, blank ones included, and replaces the item
        // background. Any cinematic selector set in onCreateViewHolder is therefore overwritten on
        // the first compact bind.
        if (songViewHolder.compactMode) {
            float density = songViewHolder.itemView.getContext().getResources().getDisplayMetrics().density;
            songViewHolder.itemView.setBackgroundResource(R.drawable.hs_row_week_nodate);
            View view = songViewHolder.itemView;
            ViewGroup viewGroup = view instanceof ViewGroup ? (ViewGroup) view : null;
            if (viewGroup != null) {
                viewGroup.setPadding(0, 0, 0, 0);
            }
            View view2 = songViewHolder.itemView;
            ViewGroup viewGroup2 = view2 instanceof ViewGroup ? (ViewGroup) view2 : null;
            View childAt = viewGroup2 != null ? viewGroup2.getChildAt(0) : null;
            LinearLayout linearLayout = childAt instanceof LinearLayout ? (LinearLayout) childAt : null;
            if (linearLayout != null) {
                linearLayout.setBackgroundColor(0);
            }
            ViewGroup.LayoutParams layoutParams = linearLayout != null ? linearLayout.getLayoutParams() : null;
            if (layoutParams != null) {
                // -1 is MATCH_PARENT, so the inner row fills the item height, for example the
                // compact rowHeight; gravity 16 below is CENTER_VERTICAL.
                layoutParams.height = -1;
            }
            if (linearLayout != null) {
                linearLayout.setGravity(16);
            }
            if (linearLayout != null) {
                // Converts 8 dp to pixels: density 2.0 gives 16 px of side padding.
                int padding = (int) (8 * density);
                linearLayout.setPadding(padding, 0, padding, 0);
            }
            if (!singerEmpty) {
                songViewHolder.artistView.setTextSize(19.0f);
                songViewHolder.artistView.setTypeface(Typeface.create("sans-serif", 0));
                songViewHolder.titleView.setTextSize(14.0f);
                songViewHolder.titleView.setTypeface(Typeface.create("sans-serif", 0));
                songViewHolder.trackNumberView.setTextSize(15.0f);
                songViewHolder.trackNumberView.setTypeface(Typeface.create("sans-serif", 0));
                // Runs after updateTextColors above, so a full compact bind always ends in the
                // unselected palette; only the "selection" payload path recolours from the
                // holder's selected flag.
                songViewHolder.applyHighlightColors(false);
            }
        }
        // Blank rows lose focusability and all listeners; clearing them matters because a recycled
        // holder may still carry listeners from an earlier song row.
        if (singerEmpty) {
            songViewHolder.itemView.setFocusable(false);
            songViewHolder.itemView.setFocusableInTouchMode(false);
            songViewHolder.itemView.setClickable(false);
            songViewHolder.itemView.setOnClickListener(null);
            songViewHolder.itemView.setOnLongClickListener(null);
            songViewHolder.itemView.setOnFocusChangeListener(null);
            return;
        }
        // Song rows are made focusable and clickable again, undoing the blank-row state a reused
        // holder may carry.
        songViewHolder.itemView.setFocusable(true);
        songViewHolder.itemView.setFocusableInTouchMode(true);
        songViewHolder.itemView.setClickable(true);
        songViewHolder.itemView.setOnClickListener(new RowActionClickListener(songViewHolder, 2, this));
        songViewHolder.itemView.setOnLongClickListener(new LetterLongClickListener(songViewHolder, this));
        songViewHolder.itemView.setOnFocusChangeListener(new ItemFocusListener(songViewHolder, this, 1));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i, List list) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(list, "payloads");
        // A "selection" payload updates only the selected state and colours. Any other payload
        // list, including an empty one, goes to super, which for RecyclerView.Adapter runs the
        // full two-argument bind.
        if (list.contains("selection")) {
            SongViewHolder songViewHolder = (SongViewHolder) holder;
            boolean isSelected = i == this.selectedPosition;
            songViewHolder.songContainer.setSelected(isSelected);
            songViewHolder.updateTextColors(songViewHolder.selected || isSelected);
        } else {
            super.onBindViewHolder(holder, i, list);
        }
    }

    public KaraokeSongAdapter(kotlin.jvm.functions.Function1<KaraokeSong, kotlin.Unit> onSongClick, kotlin.jvm.functions.Function1 onSongLongClick, boolean compactMode, boolean cinematicStyle) {
        super(new DiffCallback());
        this.onSongClick = onSongClick;
        this.onSongLongClick = onSongLongClick;
        this.compactMode = compactMode;
        this.cinematicStyle = cinematicStyle;
        // Starts with no row selected.
        this.selectedPosition = -1;
    }

    @Override
    public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = androidx.media3.common.util.a_2.c("parent", viewGroup, R.layout.item_karaoke_song, viewGroup, false);
        // A rowHeight of 0, or normal mode, keeps the layout's own height.
        if (this.compactMode && this.rowHeight > 0) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.height = this.rowHeight;
            view.setLayoutParams(layoutParams);
        }
        if (this.cinematicStyle) {
            view.setBackgroundResource(R.drawable.karaoke_song_item_selector_cinematic);
        }
        Intrinsics.checkNotNull(view);
        return new SongViewHolder(view);
    }

    @Override
    public final void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        super.onDetachedFromRecyclerView(recyclerView);
    }
}
