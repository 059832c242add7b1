/*
 * Shows a list of VodFileOption entries as clickable cards, one per option. ListAdapter diffs each
 * newly submitted list with FileOptionDiffCallback, matching rows by id and rebinding those whose
 * values changed. onCreateViewHolder builds a holder that keeps the card, three text views and the
 * click callback. onBindViewHolder fills the texts from the option at that position on every bind,
 * so holders can be reused for any option.
 */
package app.vod.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.elrenix.tvplayer.R;
import com.elrenix.tvplayer.data.models.VodFileOption;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;
import app.function.UnaryFunction;
import app.lists.CollectionSizes;
import app.text.StringKt;
import app.text.StringUtils;
import kotlin.Unit;
import beldatix.ClickDispatcher;

/**
 * RecyclerView adapter used to render and bind VOD file-quality option entries in the file selection UI.
 * It is backed by a ListAdapter with a DiffUtil ItemCallback implementation (FileOptionAdapter.FileOptionDiffCallback).
 * Each row shows the language and quality, taken from the "/"-separated parts of the name or from the
 * quality code, and the bitrate when present; clicks go to the onFileClick callback.
 */
public final class FileOptionAdapter extends ListAdapter {

    /**
     * Passed to every view holder this adapter creates; the adapter itself never calls it.
     */
    public final UnaryFunction<VodFileOption, Unit> onFileClick;

    public FileOptionAdapter(UnaryFunction<VodFileOption, Unit> onFileClick) {
        // The diff callback decides which rows are moved, changed or kept when a new list is
        // submitted.
        super(new FileOptionDiffCallback());
        this.onFileClick = onFileClick;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FileOptionViewHolder holder2 = (FileOptionViewHolder) holder;
        Intrinsics.checkNotNullParameter(holder2, "holder");
        Object itemObj = getItem(position);
        Intrinsics.checkNotNullExpressionValue(itemObj, "getItem(...)");
        VodFileOption vodFileOption = (VodFileOption) itemObj;
        // The name is split on "/" and each part is trimmed, so "English / 1080p" gives the parts
        // "English" and "1080p".
        Iterable split = StringKt.split(vodFileOption.getName(), new String[]{"/"}, 0, 6);
        ArrayList parts = new ArrayList<>(CollectionSizes.collectionSizeOrDefault(split));
        Iterator it = split.iterator();
        while (it.hasNext()) {
            parts.add(StringKt.trim((String) it.next()).toString());
        }

        TextView languageText = holder2.languageText;
        TextView qualityText = holder2.qualityText;
        // With two or more parts only the first two are shown: "English / 1080p / x264" shows
        // language "English" and quality "1080p"; the rest are ignored.
        if (parts.size() >= 2) {
            languageText.setText((String) parts.get(0));
            qualityText.setText((String) parts.get(1));
        } else {
            // With no "/" the whole name becomes the language text and the quality comes from the
            // quality code instead.
            languageText.setText(vodFileOption.getName());
            String quality = vodFileOption.getQuality();
            // Known codes map to labels: "6" gives "Full HD 1080p" and "1" gives "Low Quality". A
            // blank code gives "Standard", and any other code is shown raw, e.g. "9" gives
            // "Quality: 9".
            qualityText.setText(Intrinsics.areEqual(quality, "7") ? "4K UHD" : Intrinsics.areEqual(quality, "6") ? "Full HD 1080p" : Intrinsics.areEqual(quality, "5") ? "HD 720p" : Intrinsics.areEqual(quality, "4") ? "High Quality" : Intrinsics.areEqual(quality, "3") ? "Good Quality" : Intrinsics.areEqual(quality, "2") ? "Standard" : Intrinsics.areEqual(quality, "1") ? "Low Quality" : StringUtils.isBlank(quality) ? "Standard" : "Quality: ".concat(quality));
        }

        // Both branches set the visibility because holders are recycled: a card that last showed a
        // bitrate must be hidden again for an option without one.
        boolean isBlank = StringUtils.isBlank(vodFileOption.getBitrate());
        TextView sizeText = holder2.sizeText;
        if (isBlank) {
            sizeText.setVisibility(View.GONE);
        } else {
            // A bitrate of "4500" is shown as "4500 kbps".
            sizeText.setText(vodFileOption.getBitrate() + " kbps");
            sizeText.setVisibility(View.VISIBLE);
        }

        // A new listener is built on each bind and given the option bound now, so a recycled card
        // is not left with the option it showed before.
        ClickDispatcher clickFn = new ClickDispatcher(holder2, 3, vodFileOption);
        holder2.card.setOnClickListener(clickFn);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = androidx.media3.common.util.a_2.c("parent", parent, R.layout.item_movie_file, parent, false);
        Intrinsics.checkNotNull(itemView);
        UnaryFunction<VodFileOption, Unit> onFileClick = this.onFileClick;
        // The holder keeps the adapter's click callback.
        return new FileOptionViewHolder(itemView, onFileClick);
    }

    /**
     * areItemsTheSame compares ids only, so an option whose other fields change keeps its row.
     * areContentsTheSame uses full equality, so such a row is rebound in place.
     */
    public static final class FileOptionDiffCallback extends DiffUtil.ItemCallback {
        @Override
        public final boolean areContentsTheSame(Object a, Object b) {
            VodFileOption p0 = (VodFileOption) a;
            VodFileOption p1 = (VodFileOption) b;
            return Intrinsics.areEqual(p0, p1);
        }

        @Override
        public final boolean areItemsTheSame(Object oldItem, Object newItem) {
            VodFileOption p02 = (VodFileOption) oldItem;
            VodFileOption p1 = (VodFileOption) newItem;
            return Intrinsics.areEqual(p02.getId(), p1.getId());
        }
    }

    public static final class FileOptionViewHolder extends RecyclerView.ViewHolder {

        public static final int VIEW_TYPE = 0;

        public final LinearLayout card;
        public final TextView languageText;
        public final TextView qualityText;
        public final TextView sizeText;
        public final UnaryFunction<VodFileOption, Unit> onFileClick;

        /**
         * Each findViewById result is checked for null, so the item layout must contain all four
         * ids or creating the holder throws.
         */
        public FileOptionViewHolder(View view, UnaryFunction<? super VodFileOption, Unit> onFileClick) {
            super(view);
            Intrinsics.checkNotNullParameter(onFileClick, "onFileClick");
            // The wildcard type is narrowed to the field's type; this is an unchecked cast and
            // does no runtime check.
            this.onFileClick = (UnaryFunction<VodFileOption, Unit>) onFileClick;
            View findViewById = view.findViewById(R.id.file_card);
            Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
            this.card = (LinearLayout) findViewById;
            View findViewById2 = view.findViewById(R.id.file_language);
            Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
            this.languageText = (TextView) findViewById2;
            View findViewById3 = view.findViewById(R.id.file_quality);
            Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(...)");
            this.qualityText = (TextView) findViewById3;
            View findViewById4 = view.findViewById(R.id.file_size);
            Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(...)");
            this.sizeText = (TextView) findViewById4;
        }
    }
}
