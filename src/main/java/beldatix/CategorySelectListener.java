/*
 * Handles the choice of an entry in the category column, given the item and its position. The
 * item's categoryId picks the action. Back returns to the top-level category list, all clears the
 * filters, and genres or performers switch the browse mode and load those lists in the view model.
 * Ids with a genre_ or performer_ prefix filter by the number after the prefix. Any other id only
 * moves the highlight and resets browse state. Each filtering branch sets the id it does not use
 * to 0, so the genre and performer filters are never set together.
 */
package beldatix;

import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import coroutine.Coroutines;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;
import app.log.AppLog;
import support.SessionKeys;
import app.text.Strings;

public final class CategorySelectListener extends Lambda implements Function2 {
    public final BeldaTixFragment fragment;

    public CategorySelectListener(BeldaTixFragment audioBrowseFragment) {
        super(2);
        this.fragment = audioBrowseFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Integer num;
        AudioCategoryItem audioCategoryItem2 = (AudioCategoryItem) obj;
        int intValue = ((Number) obj2).intValue();
        BeldaTixFragment audioBrowseFragment = this.fragment;
        AudioCategoryAdapter audioCategoryAdapter = audioBrowseFragment.categoryAdapter;
        if (audioCategoryAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("categoryAdapter");
            throw null;
        }
        // The highlight moves before any branch runs, so it is set even for ids that match
        // nothing.
        audioCategoryAdapter.setSelectedPosition(intValue);
        AppLog.Logger appLog = AppLog.instance;
        BeldaTixFragment.BrowseMode browseMode = audioBrowseFragment.browseMode;
        appLog.log("BeldaTixFragment: Category selected - " + audioCategoryItem2.categoryName + " (state: " + browseMode + ")");
        String str = audioCategoryItem2.categoryId;
        // Back restores MAIN mode without calling resetBrowseState, unlike every other id.
        if (Intrinsics.areEqual(str, "back")) {
            audioBrowseFragment.browseMode = BeldaTixFragment.BrowseMode.MAIN;
            BeldaTixViewModel audioViewModel = audioBrowseFragment.viewModel;
            if (audioViewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }
            audioViewModel.genreId = 0;
            audioViewModel.performerId = 0;
            BeldaTixViewModel.applyFilter$default(audioViewModel, 0, 0, 15);
            audioViewModel = audioBrowseFragment.viewModel;
            if (audioViewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }
            // The list is rebuilt from the view model's top-level categories with none marked and
            // position 0 selected. If the categories are null, the adapter keeps the genre or
            // performer list, but the header still changes to Categories.
            Iterable iterable = (List) audioViewModel.categories.getValue();
            if (iterable != null) {
                ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
                for (BeldaTixViewModel.CategoryEntry categoryEntry : (Iterable<BeldaTixViewModel.CategoryEntry>) iterable) {
                    arrayList.add(new AudioCategoryItem(categoryEntry.categoryId, categoryEntry.categoryName, false));
                }
                audioCategoryAdapter = audioBrowseFragment.categoryAdapter;
                if (audioCategoryAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("categoryAdapter");
                    throw null;
                }
                audioCategoryAdapter.submitList(arrayList);
                AudioCategoryAdapter audioCategoryAdapter2 = audioBrowseFragment.categoryAdapter;
                if (audioCategoryAdapter2 != null) {
                    audioCategoryAdapter2.setSelectedPosition(0);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("categoryAdapter");
                    throw null;
                }
            }
            TextView textView = audioBrowseFragment.categoriesHeader;
            if (textView != null) {
                textView.setText("Categories");
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("categoriesHeader");
                throw null;
            }
        } else {
            // Browse state is reset before every action other than back, including for ids that
            // turn out to match nothing.
            audioBrowseFragment.resetBrowseState();
            if (Intrinsics.areEqual(str, "all")) {
                BeldaTixViewModel audioViewModel = audioBrowseFragment.viewModel;
                if (audioViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                audioViewModel.genreId = 0;
                audioViewModel.performerId = 0;
                BeldaTixViewModel.applyFilter$default(audioViewModel, 0, 0, 15);
            } else {
                if (Intrinsics.areEqual(str, "genres")) {
                    audioBrowseFragment.browseMode = BeldaTixFragment.BrowseMode.GENRES;
                    BeldaTixViewModel audioViewModel = audioBrowseFragment.viewModel;
                    if (audioViewModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }
                    // Genres and performers load asynchronously in the view model scope, and the
                    // jobs are not kept, so choosing the entry again starts another load without
                    // cancelling the first.
                    Coroutines.launch$default(SessionKeys.getViewModelScope(audioViewModel), null, null, new LoadGenresCoroutine(audioViewModel, null), 3);
                } else if (Intrinsics.areEqual(str, "performers")) {
                    audioBrowseFragment.browseMode = BeldaTixFragment.BrowseMode.PERFORMERS;
                    BeldaTixViewModel audioViewModel = audioBrowseFragment.viewModel;
                    if (audioViewModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }
                    Coroutines.launch$default(SessionKeys.getViewModelScope(audioViewModel), null, null, new LoadPerformersCoroutine(audioViewModel, null), 3);
                } else {
                    // The text after the prefix must parse as an int: genre_12 filters by genre
                    // 12, while genre_x or a bare genre_ falls back to 0. The position held in
                    // intValue is overwritten by the id.
                    if (StringsKt.startsWith(str, "genre_", false)) {
                        num = StringsKt.toIntOrNull(StringsKt.removePrefix(str, "genre_"));
                        if (num != null) {
                            intValue = num;
                        } else {
                            intValue = 0;
                        }
                        appLog.log(Strings.format("BeldaTixFragment: Filtering by genre ID: ", intValue));
                        BeldaTixViewModel audioViewModel2 = audioBrowseFragment.viewModel;
                        if (audioViewModel2 != null) {
                            audioViewModel2.genreId = intValue;
                            audioViewModel2.performerId = 0;
                            BeldaTixViewModel.applyFilter$default(audioViewModel2, 0, intValue, 13);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                            throw null;
                        }
                    } else {
                        int i4;
                        // Performer ids follow the same parse-or-0 rule, so performer_7 sets
                        // performerId to 7 and clears genreId.
                        if (StringsKt.startsWith(str, "performer_", false)) {
                            num = StringsKt.toIntOrNull(StringsKt.removePrefix(str, "performer_"));
                            if (num != null) {
                                i4 = num;
                            } else {
                                i4 = 0;
                            }
                            appLog.log(Strings.format("BeldaTixFragment: Filtering by performer ID: ", i4));
                            BeldaTixViewModel audioViewModel3 = audioBrowseFragment.viewModel;
                            if (audioViewModel3 != null) {
                                audioViewModel3.performerId = i4;
                                audioViewModel3.genreId = 0;
                                BeldaTixViewModel.applyFilter$default(audioViewModel3, i4, 0, 14);
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                                throw null;
                            }
                        }
                    }
                }
            }
        }
        return Unit.INSTANCE;
    }
}
