/*
 * Zero-argument action that scrolls the person filter list to its current entry and marks PERSON
 * as the selected section. It runs only when the fragment is not destroyed and has person results,
 * so an empty result list leaves the current section unchanged. Uninitialised personAdapter or
 * personList fields raise an exception.
 */
package app.vod.ui;

import kotlin.jvm.internal.Intrinsics;
import androidx.recyclerview.widget.RecyclerView;

public final class PersonListShowAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {

    public final CategoryFragment fragment;

    public PersonListShowAction(CategoryFragment categoryFragment) {
        super(0);
        this.fragment = categoryFragment;
    }

    @Override
    public final Object invoke() {
        CategoryFragment categoryFragment = this.fragment;
        if (!categoryFragment.destroyed && !categoryFragment.personResults.isEmpty()) {
            FilterListAdapter filterListAdapter = categoryFragment.personAdapter;
            if (filterListAdapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("personAdapter");
                throw null;
            }
            RecyclerView recyclerView = categoryFragment.personList;
            if (recyclerView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("personList");
                throw null;
            }
            filterListAdapter.scrollToCurrent(recyclerView);
            categoryFragment.selectSection(CategoryFragment.BrowseSection.PERSON);
        }
        return kotlin.Unit.INSTANCE;
    }
}
