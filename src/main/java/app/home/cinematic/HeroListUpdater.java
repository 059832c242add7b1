/*
 * Rebuilds a browse-row list so that it ends with a single fresh hero row. The hero row carries
 * the ids of the given items, joined by ItemIdSelector, and every old row with id "hero" is
 * removed. The remaining rows keep their order, and the hero row is placed after them.
 */
package app.home.cinematic;

import com.elrenix.tvplayer.data.models.VodItem;

import java.util.ArrayList;
import java.util.List;

import app.lists.CollectionsKt2;
import app.function.UnaryFunction;
import app.lists.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class HeroListUpdater extends Lambda implements UnaryFunction {
    public final List<VodItem> items;
    
    public HeroListUpdater(List<VodItem> list) {
        super(1);
        this.items = list;
    }
    
    @Override
    public final Object invoke(Object o) {
        List current = (List) o;
        // Ids are joined with commas, so items with ids a, b and c give "a,b,c".
        String itemIds = CollectionsKt2.joinToString(items, ",", null, null, ItemIdSelector.INSTANCE, 30);
        BrowseRow heroRow = new BrowseRow("hero", BrowseRow.Type.HERO, "", java.util.Collections.emptyList(), BrowseRow.Style.POSTER, BrowseRow.LoadState.LOADED, null, null, itemIds, null);
        // Replaces any existing hero row; an empty list is returned unchanged.
        if (!current.isEmpty()) {
            List heroRows = CollectionsKt.singletonList(heroRow);
            ArrayList others = new ArrayList<>();
            for (Object row : current) {
                if (!Intrinsics.areEqual(((BrowseRow) row).getId(), "hero")) {
                    others.add(row);
                }
            }
            // The new hero row is appended after the remaining rows.
            current = CollectionsKt2.plus(others, heroRows);
        }
        return current;
    }
}
