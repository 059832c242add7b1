/*
 * Builds and binds the rows of the settings category list in a RecyclerView. Each row is a
 * focusable horizontal layout with a title and a badge that is hidden by default.
 * onCreateViewHolder builds the rows in code, and onBindViewHolder then sets each item's text and
 * colours and its click, key and focus listeners. The adapter keeps two values that both affect
 * binding: the selected category and a software-update flag. It holds the RecyclerView only
 * between attach and detach, so setSoftwareUpdateAvailable can post its row update while the list
 * is attached.
 */
package app.settings;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;
import app.function.NullaryFunction;
import app.function.UnaryFunction;
import app.theme.ThemeColors;
import app.ui.listeners.CompositeFocusListener;
import app.settings.SettingsFragment.SettingsCategory;
import home.DelayedFocusTask;
import karaoke.ClickDispatcher;

import com.elrenix.tvplayer.R;

import java.util.Iterator;
import java.util.List;

public final class CategoryAdapter extends RecyclerView.Adapter {
    /**
     * Row data in display order. Positions in this list are the adapter positions used by binding
     * and by the key listener.
     */
    public final List items;
    public final UnaryFunction onItemSelected;
    public final boolean cinematic;
    public final NullaryFunction onExpand;
    /**
     * Compared by identity with each item's category during binding; the constructor starts it at
     * SUBTITLES.
     */
    public SettingsCategory selectedCategory;
    /**
     * Non-null only between onAttachedToRecyclerView and onDetachedFromRecyclerView.
     */
    public RecyclerView recyclerView;
    /**
     * While true, the SOFTWARE_UPDATE row shows its badge.
     */
    public boolean softwareUpdateAvailable;

    public CategoryAdapter(List list, SettingsCategorySelectedHandler onItemSelected, boolean cinematic, FocusFirstItemAction focusFirstItemAction) {
        this.items = list;
        this.onItemSelected = onItemSelected;
        this.cinematic = cinematic;
        this.onExpand = focusFirstItemAction;
        this.selectedCategory = SettingsCategory.SUBTITLES;
    }

    /**
     * Creates a rectangle (shape 0) with rounded corners. The stroke width is multiplied by
     * density, so width 2 at density 1.5 gives a 3 px stroke, and a width of 0 draws no border at
     * all.
     */
    public static GradientDrawable roundedRect(int color, int strokeWidth, float cornerRadius, float density, int strokeColor) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(0);
        gradientDrawable.setCornerRadius(cornerRadius);
        gradientDrawable.setColor(color);
        if (strokeWidth > 0) {
            gradientDrawable.setStroke((int) (strokeWidth * density), strokeColor);
        }
        return gradientDrawable;
    }

    public final void setSoftwareUpdateAvailable(boolean available) {
        // Returning when the value is unchanged skips a needless rebind of the row.
        if (this.softwareUpdateAvailable == available) {
            return;
        }
        this.softwareUpdateAvailable = available;
        // Finds the index of the first SOFTWARE_UPDATE item, or -1 if there is none. For example,
        // items SUBTITLES, SOFTWARE_UPDATE give 1; with -1 nothing is notified.
        Iterator iterator = this.items.iterator();
        int i = 0;
        while (true) {
            if (!iterator.hasNext()) {
                i = -1;
                break;
            } else if (((CategoryItem) iterator.next()).category == SettingsCategory.SOFTWARE_UPDATE) {
                break;
            } else {
                i++;
            }
        }
        if (i >= 0) {
            RecyclerView recyclerView = this.recyclerView;
            // While attached, the work is posted as a DelayedFocusTask for that index instead of
            // notifying at once; when detached, notifyItemChanged runs directly.
            if (recyclerView != null) {
                recyclerView.post(new DelayedFocusTask(i, 3, this));
            } else {
                notifyItemChanged(i);
            }
        }
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        CategoryViewHolder categoryViewHolder = (CategoryViewHolder) viewHolder;
        Intrinsics.checkNotNullParameter(categoryViewHolder, "holder");
        CategoryItem categoryItem = (CategoryItem) this.items.get(i);
        categoryViewHolder.titleView.setText(categoryItem.title);
        TextView badgeView = categoryViewHolder.badgeView;
        if (badgeView != null) {
            // The badge is shown (visibility 0) only on the SOFTWARE_UPDATE row while the flag is
            // set; every other case uses 8 and hides it. Because this runs on every bind, it also
            // clears a badge left over on a recycled holder.
            badgeView.setVisibility(!(categoryItem.category == SettingsCategory.SOFTWARE_UPDATE) || !this.softwareUpdateAvailable ? 8 : 0);
        }
        SettingsCategory selectedCategory = this.selectedCategory;
        SettingsCategory category = categoryItem.category;
        boolean selected = category == selectedCategory;
        categoryViewHolder.itemView.setSelected(selected);
        TextView titleView = categoryViewHolder.titleView;
        // The logout row stays red whether or not it is selected; other rows use the primary
        // colour when selected and the secondary one otherwise.
        if (category == SettingsCategory.LOGOUT) {
            titleView.setTextColor(ThemeColors.ColorResolver.resolveColor(categoryViewHolder.itemView.getContext(), R.color.settings_logout_red));
        } else if (selected) {
            titleView.setTextColor(ThemeColors.ColorResolver.resolveColor(categoryViewHolder.itemView.getContext(), R.color.text_primary));
        } else {
            titleView.setTextColor(ThemeColors.ColorResolver.resolveColor(categoryViewHolder.itemView.getContext(), R.color.text_secondary));
        }
        // Listeners are replaced on every bind so that they capture this item and position. The
        // key listener keeps position i as it was at bind time.
        categoryViewHolder.itemView.setOnClickListener(new ClickDispatcher(categoryItem, 2, this));
        categoryViewHolder.itemView.setOnKeyListener(new CategoryKeyListener(i, this, categoryItem));
        categoryViewHolder.itemView.setOnFocusChangeListener(new CompositeFocusListener(categoryViewHolder, categoryItem, this, 2));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        Context context = viewGroup.getContext();
        float density = context.getResources().getDisplayMetrics().density;
        TextView titleView = new TextView(context);
        // Zero width with weight 1 lets the title take all the width that the badge leaves in the
        // row.
        titleView.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 1.0f));
        // This padding and the row margins below are raw pixels, while the badge size and its
        // right margin are scaled by density.
        titleView.setPadding(32, 24, 32, 24);
        titleView.setTextSize(17.0f);
        titleView.setTextColor(ThemeColors.ColorResolver.resolveColor(context, R.color.text_secondary));
        titleView.setFocusable(false);
        // The holder looks the title up by this same id, so the two must match.
        titleView.setId(16908308);
        // 18 scaled by density, for example 36 px at density 2.0.
        int badgeSize = (int) (18 * density);
        TextView badgeView = new TextView(context);
        LinearLayout.LayoutParams badgeParams = new LinearLayout.LayoutParams(badgeSize, badgeSize);
        badgeParams.setMargins(0, 0, (int) (16 * density), 0);
        badgeView.setLayoutParams(badgeParams);
        badgeView.setBackgroundResource(R.drawable.notification_badge_background);
        badgeView.setGravity(17);
        badgeView.setText("1");
        badgeView.setTextColor(-1);
        badgeView.setTextSize(10.0f);
        badgeView.setTypeface(null, 1);
        badgeView.setFocusable(false);
        badgeView.setVisibility(8);
        // The holder finds the badge by this tag.
        badgeView.setTag("category_badge");
        LinearLayout linearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(-1, -2);
        rowParams.setMargins(0, 4, 0, 4);
        linearLayout.setLayoutParams(rowParams);
        linearLayout.setOrientation(0);
        linearLayout.setGravity(16);
        // The row takes focus instead of its non-focusable children, so the key and focus
        // listeners set during binding receive the events.
        linearLayout.setFocusable(true);
        linearLayout.setFocusableInTouchMode(true);
        if (this.cinematic) {
            Context context2 = linearLayout.getContext();
            float rowDensity = context2.getResources().getDisplayMetrics().density;
            // 12 scaled by density, for example a 24 px corner radius at density 2.0.
            float cornerRadius = 12.0f * rowDensity;
            int surfaceColor = ThemeColors.ColorResolver.resolveColor(linearLayout.getContext(), R.color.cin_surface_2);
            int accentColor = ThemeColors.ColorResolver.resolveColor(linearLayout.getContext(), R.color.cin_accent);
            int borderColor = ThemeColors.ColorResolver.resolveColor(linearLayout.getContext(), R.color.cin_border_strong);
            StateListDrawable stateListDrawable = new StateListDrawable();
            // The drawable uses the first state entry the view matches. The first entry (accent
            // stroke of 2) therefore wins over the second (border stroke of 1), and the empty set
            // placed last matches any other state with a transparent, borderless fill.
            stateListDrawable.addState(new int[]{16842908}, roundedRect(surfaceColor, 2, cornerRadius, rowDensity, accentColor));
            stateListDrawable.addState(new int[]{16842913}, roundedRect(surfaceColor, 1, cornerRadius, rowDensity, borderColor));
            stateListDrawable.addState(new int[0], roundedRect(0, 0, cornerRadius, rowDensity, 0));
            linearLayout.setBackground(stateListDrawable);
        } else {
            linearLayout.setBackgroundResource(R.drawable.settings_category_item_background);
        }
        linearLayout.addView(titleView);
        linearLayout.addView(badgeView);
        return new CategoryViewHolder(linearLayout);
    }

    @Override
    public final void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    /**
     * Holds the row's title and badge views, found once when the row is created so that binding
     * does not search the view tree.
     */
    public static final class CategoryViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final TextView badgeView;

        public CategoryViewHolder(LinearLayout linearLayout) {
            super(linearLayout);
            // The not-null check throws if the title id is missing. The badge lookup may return
            // null, which onBindViewHolder checks for.
            View findViewById = linearLayout.findViewById(16908308);
            Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
            this.titleView = (TextView) findViewById;
            this.badgeView = (TextView) linearLayout.findViewWithTag("category_badge");
        }
    }
}
