/*
 * Renders audio category rows in a RecyclerView list adapter. Each row gets a name, an icon chosen
 * by category id, and colors that depend on whether it is selected, focused, compact or cinematic.
 * The adapter keeps the selected and focused row indexes: setSelectedPosition moves the selection
 * and redraws both affected rows, and each bind compares its index with them to style the row.
 * Binding installs fresh focus and click listeners that receive the adapter, the holder and the
 * item. A diff callback matches items by id so list updates can rebind rows in place.
 */
package beldatix;

import androidx.core.content.ContextCompat;
import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elrenix.tvplayer.R;

public final class AudioCategoryAdapter extends androidx.recyclerview.widget.ListAdapter {
    public final kotlin.jvm.functions.Function2<AudioCategoryItem, Integer, kotlin.Unit> onCategoryClick;
    /**
     * Copied into every holder at bind time, because the holder's color methods read their own
     * flags rather than the adapter's.
     */
    public final boolean isCompact;
    public final boolean isCinematic;
    /**
     * Starts at 0 by Java default, so the first row is drawn selected until setSelectedPosition is
     * called; -1 means no selection.
     */
    public int selectedPosition;
    /**
     * Compared with each bound index to decide the focused styling; -1 matches no row.
     */
    public int focusedPosition;

    public AudioCategoryAdapter(kotlin.jvm.functions.Function2<AudioCategoryItem, Integer, kotlin.Unit> categorySelectListener, boolean compact, boolean cinematic)
    {

        super(new AudioCategoryDiffCallback());
        onCategoryClick = categorySelectListener;
        isCompact = compact;
        isCinematic = cinematic;
        focusedPosition = -1;
    }

    /**
     * Redraws only the old and new rows rather than the whole list, and a -1 on either side skips
     * that notify. Example: moving from 2 to 5 calls notifyItemChanged(2) then
     * notifyItemChanged(5), and each rebind compares its index with selectedPosition 5.
     */
    public final void setSelectedPosition(int i)
    {
        int previous = selectedPosition;
        selectedPosition = i;
        if (previous != -1)
        {
            notifyItemChanged(previous);
        }
        if (i != -1)
        {
            notifyItemChanged(i);
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i)
    {
        CategoryViewHolder holder = (CategoryViewHolder)viewHolder;
        Intrinsics.checkNotNullParameter(holder, "holder");
        // getItem reads the adapter's current list; the not-null check fails fast if a null entry
        // was submitted.
        AudioCategoryItem audiocategoryitem = (AudioCategoryItem)getItem(i);
        Intrinsics.checkNotNull(audiocategoryitem);
        boolean selected;
        boolean focused;
        boolean compact;
        if (i == selectedPosition)
        {
            selected = true;
        } else
        {
            selected = false;
        }
        if (i == focusedPosition)
        {
            focused = true;
        } else
        {
            focused = false;
        }
        compact = isCompact;
        holder.isCompact = compact;
        holder.isCinematic = isCinematic;
        holder.nameView.setText(audiocategoryitem.categoryName);
        holder.containerView.setSelected(selected);
        String s = audiocategoryitem.categoryId;
        int j;
        // The switch on the id's hash picks a candidate case, then equals confirms the exact id;
        // an id that fails that check or matches no case gets the albums icon, so the "all" case
        // ends the same either way.
        switch (s.hashCode())
        {
        case 96673: 
            s.equals("all");
            j = R.drawable.ic_beldatix_albums;
            break;

        case 3015911: 
            if (s.equals("back"))
            {
                j = R.drawable.ic_beldatix_back;
            } else
            {
                j = R.drawable.ic_beldatix_albums;
            }
            break;

        case -1249499312: 
            if (s.equals("genres"))
            {
                j = R.drawable.ic_beldatix_genre;
            } else
            {
                j = R.drawable.ic_beldatix_albums;
            }
            break;

        case 2030459493: 
            if (s.equals("performers"))
            {
                j = R.drawable.ic_beldatix_artist;
            } else
            {
                j = R.drawable.ic_beldatix_albums;
            }
            break;

        default:
            j = R.drawable.ic_beldatix_albums;
            break;
        }
        holder.iconView.setImageResource(j);
        // Rows take focus both with keys and in touch mode, so the focus listener set below fires
        // in either mode.
        holder.itemView.setFocusable(true);
        holder.itemView.setFocusableInTouchMode(true);
        // Only compact rows get a drawn background here; other rows rely on the container's
        // selected state set above and, in cinematic mode, on the background resource given when
        // the view was created.
        if (compact)
        {
            holder.updateContainerBackground(selected, focused);
        }
        holder.updateTextAndIconColors(selected, focused);
        // Both listeners are replaced on every bind, so a recycled view never keeps the previous
        // item's handlers. The click listener reads the holder's current position when clicked.
        holder.itemView.setOnFocusChangeListener(new ItemFocusListener(holder, this, 0));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The position is read at click time, not bind time, so a row shifted by later
                // list changes reports its current index; RecyclerView gives -1 when the holder is
                // no longer bound to a position.
                new ItemClickListener(AudioCategoryAdapter.this, holder.getAdapterPosition(), audiocategoryitem).onClick(v);
            }
        });
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewgroup, int i)
    {
        View view = androidx.media3.common.util.a_2.c("parent", viewgroup, R.layout.item_audio_category, viewgroup, false);
        // Cinematic adapters swap in their own row background before the holder looks up its child
        // views.
        if (isCinematic)
        {
            view.setBackgroundResource(R.drawable.audio_category_item_selector_cinematic);
        }
        Intrinsics.checkNotNull(view);
        return new CategoryViewHolder(view);
    }

    /**
     * Items count as the same row when their ids match, and as unchanged only when id, name and
     * back flag are all equal through AudioCategoryItem.equals, so a renamed category keeps its
     * row but is rebound.
     */
    public static final class AudioCategoryDiffCallback extends androidx.recyclerview.widget.DiffUtil.ItemCallback
    {

        @Override
        public final boolean areContentsTheSame(Object obj, Object other)
        {
            return Intrinsics.areEqual((AudioCategoryItem)obj, (AudioCategoryItem)other);
        }

        @Override
        public final boolean areItemsTheSame(Object obj, Object other)
        {
            return Intrinsics.areEqual(((AudioCategoryItem)obj).categoryId, ((AudioCategoryItem)other).categoryId);
        }
    }

    public static final class CategoryViewHolder extends RecyclerView.ViewHolder
    {

        public boolean isCompact;
        public boolean isCinematic;
        public final TextView nameView;
        public final ImageView iconView;
        public final View containerView;

        /**
         * Builds a new rounded rectangle on each call, sized in dp through the display density.
         * Example at density 2.0: corner radius 8 px; stroke 4 px when focused and selected, 3 px
         * when only focused, 2 px when only selected; a plain row gets no fill and no stroke. The
         * int cast truncates, so at density 1.5 the 1.5 dp stroke becomes 2 px.
         */
        public final void updateContainerBackground(boolean selected, boolean focused)
        {
            float f = itemView.getContext().getResources().getDisplayMetrics().density;
            GradientDrawable gradientdrawable = new GradientDrawable();
            gradientdrawable.setShape(0);
            gradientdrawable.setCornerRadius(f * 4F);
            if (focused && selected)
            {
                gradientdrawable.setColor(0x50444444);
                gradientdrawable.setStroke((int)(2.0F * f), 0xff1e88a8);
            } else
            if (focused)
            {
                gradientdrawable.setColor(0x50444444);
                gradientdrawable.setStroke((int)(1.5F * f), 0xaa1e88a8);
            } else
            if (selected)
            {
                gradientdrawable.setColor(0x40333333);
                gradientdrawable.setStroke((int)(1.0F * f), 0x801e88a8);
            } else
            {
                gradientdrawable.setColor(0);
                gradientdrawable.setStroke(0, 0);
            }
            containerView.setBackground(gradientdrawable);
        }

        /**
         * Compact rows tint text and icon white when focused or selected and translucent white
         * otherwise, add a text shadow that changes with focus, and return early. Other rows:
         * focused gets white for both; selected but unfocused gets white, or the cinematic accent
         * in cinematic mode; neither gets text_secondary for both; in each of these cases the
         * shadow is cleared.
         */
        public final void updateTextAndIconColors(boolean selected, boolean focused)
        {
            Context context = itemView.getContext();
            int i = 0xffffffff;
            if (isCompact)
            {
                int color;
                if (focused || selected)
                {
                    color = 0xffffffff;
                } else
                {
                    color = 0xccffffff;
                }
                nameView.setTextColor(color);
                iconView.setColorFilter(color);
                if (focused)
                {
                    nameView.setShadowLayer(1.0F, 0.0F, 1.0F, 0xffffffff);
                    return;
                } else
                {
                    nameView.setShadowLayer(1.0F, 0.0F, -1.0F, 0xff1f3c62);
                    return;
                }
            }
            // Keeps the container's selected state in step with the colors chosen below.
            containerView.setSelected(selected);
            int iconColor;
            if (!focused)
            {
                if (!selected)
                {
                    i = ContextCompat.getColor(context, R.color.text_secondary);
                    iconColor = ContextCompat.getColor(context, R.color.text_secondary);
                } else
                {
                    if (isCinematic)
                    {
                        i = ContextCompat.getColor(context, R.color.cin_accent);
                    }
                    iconColor = i;
                }
            } else
            {
                iconColor = i;
            }
            nameView.setTextColor(i);
            iconView.setColorFilter(iconColor);
            nameView.setShadowLayer(0.0F, 0.0F, 0.0F, 0);
        }

        /**
         * Looks up the three child views once; each not-null check throws at creation if the
         * layout lacks that id, so a layout change shows up here rather than during a bind.
         */
        public CategoryViewHolder(View view)
        {
            super(view);
            View nameChild = view.findViewById(R.id.category_name);
            Intrinsics.checkNotNullExpressionValue(nameChild, "findViewById(...)");
            nameView = (TextView)nameChild;
            View iconChild = view.findViewById(R.id.category_icon);
            Intrinsics.checkNotNullExpressionValue(iconChild, "findViewById(...)");
            iconView = (ImageView)iconChild;
            View containerChild = view.findViewById(R.id.category_container);
            Intrinsics.checkNotNullExpressionValue(containerChild, "findViewById(...)");
            containerView = containerChild;
        }
    }
}
