/*
 * Predicate that is true when a HistoryItem has the same vodId as the captured item; the ids are
 * compared with null-aware equality, so two null ids also match.
 */
package app.playback2;

import kotlin.jvm.internal.Intrinsics;
import com.elrenix.tvplayer.data.models.HistoryItem;

public final class HistoryItemMatcher extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final HistoryItem $item;

    public HistoryItemMatcher(HistoryItem historyItem) {
        super(1);
        this.$item = historyItem;
    }

    @Override
    public final Object invoke(Object o) {
        HistoryItem historyItem = (HistoryItem) o;
        Intrinsics.checkNotNullParameter(historyItem, "it");
        return Intrinsics.areEqual(historyItem.getVodId(), this.$item.getVodId());
    }

}
