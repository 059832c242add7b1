/*
 * Fills the shared category list with performers while the fragment is in PERFORMERS browse mode.
 * The header is labelled "Artists". A "← Back" row with id "back" comes first, and it alone has
 * the flag true. The fragment's adapter and header must already exist.
 */
package beldatix;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import android.widget.TextView;

import com.elrenix.tvplayer.data.models.AudioPerformer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class PerformersObserver extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    private final BeldaTixFragment fragment;
    
    public PerformersObserver(final BeldaTixFragment fragment) {
        super(1);
        this.fragment = fragment;
    }
    
    public final Object invoke(final Object obj) {
        final List<AudioPerformer> list = (List<AudioPerformer>)obj;
        if (this.fragment.browseMode == BeldaTixFragment.BrowseMode.PERFORMERS) {
            Intrinsics.checkNotNull((Object)list);
            // An empty performer list changes nothing, so whatever the adapter showed before stays
            // on screen.
            if (!list.isEmpty()) {
                final Collection<Object> list2 = new ArrayList<Object>();
                list2.add(new AudioCategoryItem("back", "\u2190 Back", true));
                final Iterable<? extends AudioPerformer> performers = list;
                final Collection<Object> list3 = new ArrayList<Object>(CollectionsKt.collectionSizeOrDefault((Iterable)performers, 10));
                final Iterator<? extends AudioPerformer> iterator = performers.iterator();
                while (iterator.hasNext()) {
                    final AudioPerformer performer = iterator.next();
                    // Each id gets a "performer_" prefix to separate it from genre and back rows.
                    // For example, performer 12 becomes "performer_12".
                    list3.add(new AudioCategoryItem("performer_" + performer.getId(), performer.getName(), false));
                }
                list2.addAll((Collection)list3);
                final AudioCategoryAdapter categoryAdapter = this.fragment.categoryAdapter;
                if (categoryAdapter != null) {
                    categoryAdapter.submitList((List)list2);
                    // Selects the back row, which is always at position 0.
                    categoryAdapter.setSelectedPosition(0);
                    final TextView categoriesHeader = this.fragment.categoriesHeader;
                    if (categoriesHeader == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("categoriesHeader");
                        throw null;
                    }
                    categoriesHeader.setText((CharSequence)"Artists");
                }
                else {
                    Intrinsics.throwUninitializedPropertyAccessException("categoryAdapter");
                    throw null;
                }
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
