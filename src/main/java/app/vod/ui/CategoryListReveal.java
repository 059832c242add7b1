/*
 * Decides which browse list of the category fragment to reveal. In actor mode the actor category
 * is checked, and in director mode the director category, for whether it needs a letter filter. If
 * it does, the letter list is scrolled to its current entry and the LETTER section is selected.
 * Otherwise the person list is scrolled the same way and the PERSON section is selected. A
 * destroyed fragment makes the call a no-op.
 */
package app.vod.ui;

import kotlin.jvm.internal.Intrinsics;
import androidx.recyclerview.widget.RecyclerView;

import com.elrenix.tvplayer.data.models.TopActorLists;
import com.elrenix.tvplayer.data.models.TopDirectorLists;

public final class CategoryListReveal extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final CategoryFragment fragment;

    public CategoryListReveal(CategoryFragment categoryFragment) {
        super(0);
        this.fragment = categoryFragment;
    }

    @Override
    public final Object invoke() {
        CategoryFragment categoryFragment = this.fragment;
        if (categoryFragment.destroyed) {
            return kotlin.Unit.INSTANCE;
        }
        // Ordinal 0 is the actor branch and 1 the director branch. Any other mode ordinal throws
        // NoWhenBranchMatchedException, so a new mode constant fails here until it gets a branch.
        int ordinal = categoryFragment.filterMode.ordinal();
        boolean z;
        if (ordinal != 0) {
            if (ordinal != 1) {
                throw new kotlin.NoWhenBranchMatchedException();
            }
            z = TopDirectorLists.INSTANCE.categoryNeedsLetterFilter(categoryFragment.directorCategory);
        } else {
            z = TopActorLists.INSTANCE.categoryNeedsLetterFilter(categoryFragment.actorCategory);
        }
        // Both branches scroll the adapter's current entry into view within that adapter's own
        // list before selecting the section. The adapter and list fields must already be
        // initialized.
        if (z) {
            FilterListAdapter filterListAdapter = categoryFragment.letterAdapter;
            if (filterListAdapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("letterAdapter");
                throw null;
            }
            RecyclerView recyclerView = categoryFragment.letterList;
            if (recyclerView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("letterList");
                throw null;
            }
            filterListAdapter.scrollToCurrent(recyclerView);
            categoryFragment.selectSection(CategoryFragment.BrowseSection.LETTER);
            return kotlin.Unit.INSTANCE;
        }
        FilterListAdapter filterListAdapter2 = categoryFragment.personAdapter;
        if (filterListAdapter2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("personAdapter");
            throw null;
        }
        RecyclerView recyclerView2 = categoryFragment.personList;
        if (recyclerView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("personList");
            throw null;
        }
        filterListAdapter2.scrollToCurrent(recyclerView2);
        categoryFragment.selectSection(CategoryFragment.BrowseSection.PERSON);
        return kotlin.Unit.INSTANCE;
    }
}
