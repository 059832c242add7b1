/*
 * Converts the view model's category entries into rows for the fragment's category list, but only
 * while the fragment browses in MAIN mode. In any other mode the update is dropped. Each entry
 * becomes an AudioCategoryItem carrying its id and name, with the flag false. The list goes to the
 * category adapter, and then the header is labelled. The fragment must have created its adapter
 * and header before the first emission, or Kotlin's uninitialized-property exception is thrown.
 */
package beldatix;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

// Update category adapter
public final class CategoriesObserver extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    private final BeldaTixFragment fragment;
    
    public CategoriesObserver(final BeldaTixFragment fragment) {
        super(1);
        this.fragment = fragment;
    }
    
    public final Object invoke(final Object p1) {
        final List<BeldaTixViewModel.CategoryEntry> list = (List<BeldaTixViewModel.CategoryEntry>)p1;
        // Other modes show genre or performer lists in the same adapter, so a late category
        // emission must not overwrite them.
        if (this.fragment.browseMode == BeldaTixFragment.BrowseMode.MAIN) {
            Intrinsics.checkNotNull((Object)list);
            final Iterable<? extends BeldaTixViewModel.CategoryEntry> iterable = list;
            // Presized to the input's size, or to 10 when the input is not a Collection.
            final Collection<Object> list2 = new ArrayList<Object>(CollectionsKt.collectionSizeOrDefault((Iterable)iterable, 10));
            final Iterator<? extends BeldaTixViewModel.CategoryEntry> iterator = iterable.iterator();
            while (iterator.hasNext()) {
                final BeldaTixViewModel.CategoryEntry next = iterator.next();
                list2.add(new AudioCategoryItem(next.categoryId, next.categoryName, false));
            }
            final AudioCategoryAdapter categoryAdapter = this.fragment.categoryAdapter;
            if (categoryAdapter != null) {
                categoryAdapter.submitList((List)list2);
                final TextView categoriesHeader = this.fragment.categoriesHeader;
                if (categoriesHeader == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("categoriesHeader");
                    throw null;
                }
                categoriesHeader.setText((CharSequence)"Categories");
            }
            else {
                Intrinsics.throwUninitializedPropertyAccessException("categoryAdapter");
                throw null;
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
