/*
 * Chooses where focus and the selected section go when CategoryFragment's browse view is shown. An
 * active search wins and focuses the search field. Otherwise the filter mode picks the actor or
 * director category, and whether that category needs a letter filter decides between the letter
 * list and the category list. In both list cases the adapter scrolls its list to the current entry
 * before the section is selected.
 */
package app.vod.ui;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

import com.elrenix.tvplayer.data.models.TopActorLists;
import com.elrenix.tvplayer.data.models.TopDirectorLists;

public final class ShowCategoryFocusAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final CategoryFragment fragment;

    public ShowCategoryFocusAction(CategoryFragment categoryFragment) {
        super(0);
        this.fragment = categoryFragment;
    }

    @Override
    public final Object invoke() {
        CategoryFragment categoryFragment = this.fragment;
        // Search is checked first, so filterMode is ignored while a search is active.
        if (categoryFragment.isSearchActive) {
            View view = categoryFragment.searchEditText;
            if (view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("searchEditText");
                throw null;
            }
            view.requestFocus();
            categoryFragment.selectSection(CategoryFragment.BrowseSection.SEARCH);
        } else {
            // Ordinal 0 reads actorCategory through TopActorLists and ordinal 1 reads
            // directorCategory through TopDirectorLists; both answer the same letter-filter
            // question for their own category.
            int ordinal = categoryFragment.filterMode.ordinal();
            boolean categoryNeedsLetterFilter;
            if (ordinal != 0) {
                if (ordinal != 1) {
                    // Only actor (0) and director (1) modes are handled here. Any other ordinal
                    // throws kotlin.NoWhenBranchMatchedException.
                    throw new kotlin.NoWhenBranchMatchedException();
                }
                categoryNeedsLetterFilter = TopDirectorLists.INSTANCE.categoryNeedsLetterFilter(categoryFragment.directorCategory);
            } else {
                categoryNeedsLetterFilter = TopActorLists.INSTANCE.categoryNeedsLetterFilter(categoryFragment.actorCategory);
            }
            // Letter-filtered categories start focus on the letter list, and the others go
            // straight to the category list. A null adapter or list throws an
            // uninitialized-property exception.
            if (categoryNeedsLetterFilter) {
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
                // scrollToCurrent runs before selectSection, so the current entry is brought into
                // view before the section changes.
                filterListAdapter.scrollToCurrent(recyclerView);
                categoryFragment.selectSection(CategoryFragment.BrowseSection.LETTER);
            } else {
                FilterListAdapter filterListAdapter2 = categoryFragment.categoryAdapter;
                if (filterListAdapter2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("categoryAdapter");
                    throw null;
                }
                RecyclerView recyclerView2 = categoryFragment.categoryList;
                if (recyclerView2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("categoryList");
                    throw null;
                }
                filterListAdapter2.scrollToCurrent(recyclerView2);
                categoryFragment.selectSection(CategoryFragment.BrowseSection.CATEGORY);
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
