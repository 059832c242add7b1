/*
 * Reacts to focus changes on list rows, with kind choosing the behaviour and the meaning of the
 * three stored objects. For kind 0, a menu card that gains focus has its adapter position recorded
 * in the adapter's selectedIndex. Its parent RecyclerView is then smooth-scrolled to that card,
 * and losing focus does nothing. For every other kind, a category row is restyled and scaled up to
 * 1.02 when it gains focus. It also reports its category and position through the adapter's
 * onCategoryFocused callback. On blur it is restyled again and scaled back to 1.0.
 */
package home;

import android.view.View;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Objects;

import app.livetv.CategoryAdapter;
import app.livetv.LiveCategory;

public final class FocusChangeListener implements View.OnFocusChangeListener {
    public final int kind;
    public final Object holder;
    public final Object host;
    public final Object payload;

    /**
     * For kind 0, holder, host and payload are the MenuCardAdapter, the CardViewHolder and the
     * item View. For other kinds, they are the CategoryViewHolder, the CategoryAdapter and the
     * LiveCategory.
     */
    public FocusChangeListener(Object holder, Object host, Object payload, int kind) {
        this.kind = kind;
        this.holder = holder;
        this.host = host;
        this.payload = payload;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean hasFocus) {
        Object payload = this.payload;
        Object host = this.host;
        Object holder = this.holder;
        switch (this.kind) {
            case 0: {
                MenuCardAdapter adapter = (MenuCardAdapter) holder;
                MenuCardAdapter.CardViewHolder cardHolder = (MenuCardAdapter.CardViewHolder) host;
                View itemView = (View) payload;
                if (hasFocus) {
                    adapter.selectedIndex = cardHolder.getAdapterPosition();
                    ViewParent parent = itemView.getParent();
                    RecyclerView recyclerView;
                    // Scrolling happens only when the item view's direct parent is a RecyclerView.
                    if (parent instanceof RecyclerView) {
                        recyclerView = (RecyclerView) parent;
                    } else {
                        recyclerView = null;
                    }
                    if (recyclerView != null) {
                        recyclerView.smoothScrollToPosition(cardHolder.getAdapterPosition());
                    }
                }
                return;
            }
            default: {
                CategoryAdapter.CategoryViewHolder viewHolder = (CategoryAdapter.CategoryViewHolder) holder;
                CategoryAdapter adapter = (CategoryAdapter) host;
                LiveCategory category = (LiveCategory) payload;
                int bindingAdapterPosition = viewHolder.getBindingAdapterPosition();
                // -1 is RecyclerView.NO_POSITION. While the holder is not bound to an adapter
                // item, neither styling, callback nor animation runs.
                if (bindingAdapterPosition != -1) {
                    if (hasFocus) {
                        // The row's selected state is passed along with the focus flag, so a row
                        // can be selected and focused at once.
                        viewHolder.applyFocusStyle(viewHolder.itemView.isSelected(), true);
                        // A null category throws NullPointerException here, before the callback is
                        // invoked.
                        Objects.requireNonNull(category);
                        Integer position = bindingAdapterPosition;
                        adapter.onCategoryFocused.invoke(category, position);
                        // Focus gain enlarges the row by 2 percent, to 1.02, and blur restores it
                        // to 1.0, both over 150 ms with a decelerating curve.
                        view.animate().scaleX(1.02F).scaleY(1.02F).setDuration(150L)
                                .setInterpolator(new DecelerateInterpolator()).start();
                    } else {
                        viewHolder.applyFocusStyle(viewHolder.itemView.isSelected(), false);
                        view.animate().scaleX(1.0F).scaleY(1.0F).setDuration(150L)
                                .setInterpolator(new DecelerateInterpolator()).start();
                    }
                }
                return;
            }
        }
    }
}
