/*
 * Drives the My Lists sidebar as a RecyclerView adapter over a list of SidebarCategory rows.
 * onCreateViewHolder styles each inflated row once, using the cinematic or shadowText flags. The
 * two-argument onBindViewHolder fills the icon, name, optional section header, count and
 * click/focus listeners from the category at that position. selectedIndex is the shared state that
 * marks one row as selected. setSelectedIndex posts a "selection_state" payload so that the
 * payload overload only flips the selected flag instead of rebinding the whole row.
 * CategoryFactory produces the fixed category list with its optional history entries.
 */
package com.elrenix.tvplayer.ui.mylists;

import androidx.core.content.ContextCompat;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.home.cinematic.FontLoader;
import app.livetv.ItemClickListener;
import app.mylists.SidebarCategory;
import app.portal.CategoryFocusListener;

import com.elrenix.tvplayer.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function1;


// -- Category Adapter ----------------------------------------------------------

public final class CategoryAdapter extends RecyclerView.Adapter {
    /**
     * Neither callback is invoked here; both are handed to every CategoryViewHolder, together with
     * the category, through the click and focus listeners built in onBindViewHolder.
     */
    public final Function1<SidebarCategory, kotlin.Unit> onCategorySelected;
    public final Function1<SidebarCategory, kotlin.Unit> onCategoryFocused;
    /**
     * When true, the row content gets the cinematic selector background and the section title gets
     * a muted color and bold typeface; shadowText is only consulted when this is false.
     */
    public final boolean cinematic;
    public final boolean shadowText;
    /**
     * Starts as an empty list, so getItemCount is 0 and indexOfCategory returns -1 until a list is
     * assigned.
     */
    public List<SidebarCategory> categories;
    /**
     * Defaults to 0, so the first row binds as selected before any call to setSelectedIndex.
     */
    public int selectedIndex = 0;

    /**
     * onCategorySelected is not checked here, but the CategoryViewHolder constructor checks it, so
     * a null fails at the first onCreateViewHolder.
     */
    public CategoryAdapter(Function1<SidebarCategory, kotlin.Unit> onCategorySelected, Function1<SidebarCategory, kotlin.Unit> onCategoryFocused, boolean cinematic, boolean shadowText) {
        Intrinsics.checkNotNullParameter(onCategoryFocused, "onCategoryFocused");
        this.onCategorySelected = onCategorySelected;
        this.cinematic = cinematic;
        this.shadowText = shadowText;
        this.onCategoryFocused = onCategoryFocused;
        this.categories = kotlin.collections.CollectionsKt.emptyList();
    }

    /**
     * Rebinds only the old and new rows, and only with the payload; for example, 0 to 2 refreshes
     * rows 0 and 2, while 2 to 2 does nothing. Indices are not range-checked.
     */
    public final void setSelectedIndex(int i) {
        int previousIndex = this.selectedIndex;
        this.selectedIndex = i;
        if (previousIndex != i) {
            notifyItemChanged(previousIndex, "selection_state");
            notifyItemChanged(i, "selection_state");
        }
    }

    /**
     * Linear scan that returns the position of the first category whose id equals the argument, or
     * -1 when none match or the list is empty. For example, with all, movies and series, "series"
     * gives 2.
     */
    public final int indexOfCategory(String str) {
        Intrinsics.checkNotNullParameter(str, "categoryId");
        Iterator<SidebarCategory> it = categories.iterator();
        int i = 0;
        while (true) {
            if (!it.hasNext()) {
                i = -1;
                break;
            }
            // areEqual is a null-safe equals, so a category with a null id simply does not match.
            if (Intrinsics.areEqual(it.next().id, str)) {
                break;
            }
            i++;
        }
        return i;
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View viewInflate = androidx.media3.common.util.a_2.c("parent", viewGroup, R.layout.item_sidebar_category, viewGroup, false);
        if (this.cinematic) {
            View viewFindViewById = viewInflate.findViewById(R.id.category_content);
            // The lookup is null-checked, so a layout without category_content keeps its default
            // background.
            if (viewFindViewById != null) viewFindViewById.setBackgroundResource(R.drawable.mylists_sidebar_item_selector_cinematic);
        }
        TextView textView = (TextView) viewInflate.findViewById(R.id.category_section_title);
        if (textView != null) {
            if (this.cinematic) {
                Context context = viewGroup.getContext();
                textView.setTextColor(ContextCompat.getColor(context, R.color.cin_text_muted));
                HashMap<String, Typeface> hashMap = FontLoader.typefaceCache;
                Context context2 = viewGroup.getContext();
                Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
                // Style 0 is Typeface.NORMAL, so the bold look comes from the typeface returned by
                // FontLoader.
                textView.setTypeface(FontLoader.getBoldTypeface(context2, null), 0);
            } else if (this.shadowText) {
                textView.setTextColor(-1711276033);
                // Shadow radius 2 with a 1,1 offset, used only on the non-cinematic shadowText
                // path.
                textView.setShadowLayer(2.0f, 1.0f, 1.0f, -16777216);
            }
        }
        return new CategoryViewHolder(viewInflate, this.onCategorySelected, this.onCategoryFocused);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        CategoryViewHolder categoryViewHolder = (CategoryViewHolder) viewHolder;
        Intrinsics.checkNotNullParameter(categoryViewHolder, "holder");
        SidebarCategory sidebarCategory = categories.get(i);
        // Selection is derived from the position on every full bind, so recycled holders never
        // keep a stale selected state.
        boolean selected = i == this.selectedIndex;
        Intrinsics.checkNotNullParameter(sidebarCategory, "category");
        categoryViewHolder.icon.setImageResource(sidebarCategory.iconResId);
        categoryViewHolder.name.setText(sidebarCategory.name);
        // 0 is View.VISIBLE and 8 is View.GONE; GONE also removes the divider's space from the
        // layout.
        categoryViewHolder.divider.setVisibility(sidebarCategory.showDividerAbove ? 0 : 8);
        String sectionTitle = sidebarCategory.sectionTitle;
        // The header row appears only for categories built with a section title, such as "All"
        // with "FAVORITES".
        if (sectionTitle != null) {
            categoryViewHolder.sectionTitle.setText(sectionTitle);
            categoryViewHolder.sectionTitle.setVisibility(0);
        } else {
            categoryViewHolder.sectionTitle.setVisibility(8);
        }
        int count = sidebarCategory.count;
        // Counts of zero or below hide the badge rather than showing "0".
        if (count > 0) {
            categoryViewHolder.count.setText(String.valueOf(count));
            categoryViewHolder.count.setVisibility(0);
        } else {
            categoryViewHolder.count.setVisibility(8);
        }
        // Sets the selected state that a state-list background reads, for example the cinematic
        // selector set in onCreateViewHolder.
        categoryViewHolder.content.setSelected(selected);
        // Both listeners are recreated on each bind so that a recycled holder reports the category
        // it now shows, not the previous one.
        categoryViewHolder.content.setOnClickListener(new ItemClickListener(categoryViewHolder, this, sidebarCategory, 1));
        categoryViewHolder.content.setOnFocusChangeListener(new CategoryFocusListener(sidebarCategory, 1, categoryViewHolder));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i, List list) {
        CategoryViewHolder categoryViewHolder = (CategoryViewHolder) viewHolder;
        Intrinsics.checkNotNullParameter(categoryViewHolder, "holder");
        Intrinsics.checkNotNullParameter(list, "payloads");
        // A bind caused by setSelectedIndex carries this payload and touches only the selected
        // flag; any other bind falls through to super, which RecyclerView routes to the full
        // two-argument bind.
        if (list.contains("selection_state")) {
            categoryViewHolder.content.setSelected(i == this.selectedIndex);
        } else {
            super.onBindViewHolder(categoryViewHolder, i, list);
        }
    }

    // -- ViewHolder ------------------------------------------------------------

    public final class CategoryViewHolder extends RecyclerView.ViewHolder {
        public static final int VIEW_TYPE = 0;
        public final Function1<SidebarCategory, kotlin.Unit> onCategoryFocused;
        public final Function1<SidebarCategory, kotlin.Unit> onCategorySelected;
        public final View divider;
        public final ImageView icon;
        public final TextView name;
        public final TextView count;
        public final TextView sectionTitle;
        public final View content;

        /**
         * All six views are looked up once. Each lookup throws if the id is missing, so the row
         * layout must contain every one of them.
         */
        public CategoryViewHolder(View view, Function1<? super SidebarCategory, kotlin.Unit> onSelected, Function1<? super SidebarCategory, kotlin.Unit> onFocused) {
            super(view);
            Intrinsics.checkNotNullParameter(onSelected, "onCategorySelected");
            Intrinsics.checkNotNullParameter(onFocused, "onCategoryFocused");
            this.onCategorySelected = (Function1<SidebarCategory, kotlin.Unit>) onSelected;
            this.onCategoryFocused = (Function1<SidebarCategory, kotlin.Unit>) onFocused;
            View viewFindViewById = view.findViewById(R.id.category_divider);
            Intrinsics.checkNotNullExpressionValue(viewFindViewById, "findViewById(...)");
            this.divider = viewFindViewById;
            View viewFindViewById2 = view.findViewById(R.id.category_section_title);
            Intrinsics.checkNotNullExpressionValue(viewFindViewById2, "findViewById(...)");
            this.sectionTitle = (TextView) viewFindViewById2;
            View viewFindViewById3 = view.findViewById(R.id.category_content);
            Intrinsics.checkNotNullExpressionValue(viewFindViewById3, "findViewById(...)");
            this.content = viewFindViewById3;
            View viewFindViewById4 = view.findViewById(R.id.category_icon);
            Intrinsics.checkNotNullExpressionValue(viewFindViewById4, "findViewById(...)");
            this.icon = (ImageView) viewFindViewById4;
            View viewFindViewById5 = view.findViewById(R.id.category_name);
            Intrinsics.checkNotNullExpressionValue(viewFindViewById5, "findViewById(...)");
            this.name = (TextView) viewFindViewById5;
            View viewFindViewById6 = view.findViewById(R.id.category_count);
            Intrinsics.checkNotNullExpressionValue(viewFindViewById6, "findViewById(...)");
            this.count = (TextView) viewFindViewById6;
        }
    }

    // -- Category Factory ------------------------------------------------------

    public static final class CategoryFactory {

        /**
         * Build the sidebar list.
         *
         * @param allCount Count shown on the "All" entry.
         * @param moviesCount Count shown on the "Movies" entry.
         * @param seriesCount Count shown on the "Series" entry.
         * @param historyCount Number of in-progress entries; the "Watching" entry is added only when positive.
         * @param recentCount Number of recent entries; the "Recent" entry is added only when positive.
         */
        public static ArrayList buildCategories(int allCount, int moviesCount, int seriesCount, int historyCount, int recentCount) {
            // The three fixed entries always come first, in the order all, movies, series; only
            // "all" carries a section header ("FAVORITES"), and each shows its count even when
            // that count is zero.
            ArrayList list = b5.a_2.p(new SidebarCategory[]{new SidebarCategory("all", "All", R.drawable.ic_mylists_star, allCount, "FAVORITES", 16), new SidebarCategory("movies", "Movies", R.drawable.ic_mylists_movie, moviesCount, null, 48), new SidebarCategory("series", "Series", R.drawable.ic_mylists_series, seriesCount, null, 48)});
            boolean hasInProgress = historyCount > 0;
            // When present, "Watching" opens the HISTORY section, so it gets the header and a true
            // divider flag.
            if (hasInProgress) {list.add(new SidebarCategory(R.drawable.ic_mylists_playing, "in_progress", "Watching", "HISTORY", true, historyCount));}
            if (recentCount > 0) {
                // The "HISTORY" header goes on "Recent" only when "Watching" is absent.
                boolean showHistoryHeader = !hasInProgress;
                // For example, history 3 and recent 5 give all, movies, series, in_progress and
                // recent, with recent having no header and a false divider flag. History 0 and
                // recent 5 make recent carry both. Both counts at 0 leave only the three fixed
                // entries.
                list.add(new SidebarCategory(R.drawable.ic_mylists_clock, "recent", "Recent", showHistoryHeader ? "HISTORY" : null, showHistoryHeader, recentCount));
            }
            return list;
        }
    }
}
