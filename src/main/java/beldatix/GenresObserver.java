/*
 * Fills the shared category list with genres while the fragment is in GENRES browse mode. A "←
 * Back" row comes first, followed by one row per genre.
 */
package beldatix;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import android.widget.TextView;

import com.elrenix.tvplayer.data.models.AudioGenre;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class GenresObserver extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    private final BeldaTixFragment fragment;
    
    public GenresObserver(final BeldaTixFragment fragment) {
        super(1);
        this.fragment = fragment;
    }
    
    public final Object invoke(final Object p1) {
        final List<AudioGenre> list = (List<AudioGenre>)p1;
        if (this.fragment.browseMode == BeldaTixFragment.BrowseMode.GENRES) {
            Intrinsics.checkNotNull((Object)list);
            // An empty genre list leaves the adapter and header as they were.
            if (!list.isEmpty()) {
                final Collection<Object> list2 = new ArrayList<Object>();
                // The back row has id "back" and is the only row created with the flag true.
                list2.add(new AudioCategoryItem("back", "\u2190 Back", true));
                final Iterable<? extends AudioGenre> iterable = list;
                final Collection<Object> list3 = new ArrayList<Object>(CollectionsKt.collectionSizeOrDefault((Iterable)iterable, 10));
                for (final AudioGenre next : iterable) {
                    // Ids are prefixed so they stay distinct from other row kinds in the same
                    // adapter. For example, genres with ids 3 and 7 become "genre_3" and
                    // "genre_7", listed after "back".
                    list3.add(new AudioCategoryItem("genre_" + next.getId(), next.getDisplayName(), false));
                }
                list2.addAll((Collection)list3);
                final AudioCategoryAdapter categoryAdapter = this.fragment.categoryAdapter;
                if (categoryAdapter != null) {
                    categoryAdapter.submitList((List)list2);
                    // Position 0 is always the back row here.
                    categoryAdapter.setSelectedPosition(0);
                    final TextView categoriesHeader = this.fragment.categoriesHeader;
                    if (categoriesHeader == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("categoriesHeader");
                        throw null;
                    }
                    categoriesHeader.setText((CharSequence)"Genres");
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
