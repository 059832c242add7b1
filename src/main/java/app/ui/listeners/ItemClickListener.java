/*
 * Turns clicks on RecyclerView items into callbacks; variant 0 serves file option rows and any
 * other variant serves menu cards. Each branch reads the holder's position at click time, ignores
 * the click while that position is -1 (NO_POSITION), and passes the item at that position to the
 * adapter's callback.
 */
package app.ui.listeners;

import kotlin.jvm.internal.Intrinsics;
import androidx.recyclerview.widget.RecyclerView;

import app.function.UnaryFunction;
import com.elrenix.tvplayer.data.models.MenuCard;
import com.elrenix.tvplayer.data.models.VodFileOption;

import home.MenuCardAdapter;

import java.util.List;

public final class ItemClickListener implements android.view.View.OnClickListener {

    public final int variant;

    public final RecyclerView.ViewHolder viewHolder;

    public final RecyclerView.Adapter adapter;

    public ItemClickListener(RecyclerView.Adapter adapter, RecyclerView.ViewHolder viewHolder, int i) {
        this.variant = i;
        this.viewHolder = viewHolder;
        this.adapter = adapter;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(android.view.View view) {
        switch (this.variant) {
            case 0:
                FileOptionsAdapter.FileOptionViewHolder adapterHolder = (FileOptionsAdapter.FileOptionViewHolder) this.viewHolder;
                FileOptionsAdapter this$0 = (FileOptionsAdapter) this.adapter;
                Intrinsics.checkNotNullParameter(adapterHolder, "$holder");
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                // The position is looked up at click time, so a row that moved after binding still
                // reports its current item.
                int bindingAdapterPosition = adapterHolder.getBindingAdapterPosition();
                if (bindingAdapterPosition != -1) {
                    VodFileOption vodFileOption = (VodFileOption) this$0.getCurrentList().get(bindingAdapterPosition);
                    // Options with an empty name are not clickable; the listener returns without
                    // calling onOptionClick.
                    if (vodFileOption.getName().length() > 0) {
                        this$0.onOptionClick.invoke(vodFileOption);
                        return;
                    }
                    return;
                }
                return;
            default:
                MenuCardAdapter.CardViewHolder holder = (MenuCardAdapter.CardViewHolder) this.viewHolder;
                MenuCardAdapter this$02 = (MenuCardAdapter) this.adapter;
                int i = MenuCardAdapter.CardViewHolder.DEFAULT_FLAGS;
                Intrinsics.checkNotNullParameter(holder, "this$0");
                Intrinsics.checkNotNullParameter(this$02, "this$1");
                // Uses getAdapterPosition here, where the file branch uses
                // getBindingAdapterPosition.
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition != -1) {
                    List<MenuCard> cards = this$02.cards;
                    // The position is wrapped into the cards list, so positions past the list size
                    // map back onto the cards; e.g. position 7 with 3 cards selects cards[1].
                    MenuCard menuCard = cards.get(adapterPosition % cards.size());
                    ((UnaryFunction) this$02.onCardClick).invoke(menuCard);
                    return;
                }
                return;
        }
    }
}
