/*
 * Reacts to each emitted list of VOD categories for the row-view fragment. A non-empty list is
 * stored on the fragment, given to the sidebar adapter and saved through CategoryCacheManager.
 * When content is not already loading, it chooses a starting category index, selects that category
 * if no rows are shown yet, and then moves focus. Focus goes to the view toggle when a launch flag
 * asks for it, and otherwise to the sidebar list. An empty list changes nothing.
 */
package app.vod.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.elrenix.tvplayer.data.models.VodCategory;

import androidx.recyclerview.widget.ListAdapter;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import app.function.UnaryFunction;
import app.log.AppLog;
import app.playback2.CategoryCacheManager;
import kotlin.Unit;
import karaoke.DeferredFocusTask;

import java.util.Iterator;
import java.util.List;

public final class CategoriesLoadedHandler extends Lambda implements UnaryFunction {
    public final VodRowViewFragment fragment;

    public CategoriesLoadedHandler(VodRowViewFragment vodRowViewFragment) {
        super(1);
        this.fragment = vodRowViewFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        List list = (List) obj;
        // An empty emission is skipped entirely, so earlier categories, the cache and focus all
        // stay as they were.
        if (!list.isEmpty()) {
            AppLog.Companion.log("VodRowViewFragment: Loaded " + list.size() + " categories");
            VodRowViewFragment vodRowViewFragment = this.fragment;
            vodRowViewFragment.loadedCategories = list;
            // In HenSoft mode the list is still stored and cached, but the sidebar adapter is not
            // refreshed.
            if (!vodRowViewFragment.henSoftMode) {
                ListAdapter categoryAdapter = vodRowViewFragment.categoryAdapter;
                if (categoryAdapter != null) {
                    categoryAdapter.submitList(list);
                }
            }
            Context requireContext = vodRowViewFragment.requireContext();
            new CategoryCacheManager(requireContext).saveCategories(list);
            // Selection and focus happen only while no content load is running, so a load in
            // progress is not interrupted.
            if (!vodRowViewFragment.isLoadingContent()) {
                // The index stays 0 unless an intent category ID is found below, so by default the
                // first category is chosen.
                int i = 0;
                // Pre-select the category passed in the launching intent, only once
                if (!vodRowViewFragment.autoSelectDone) {
                    Activity activity = vodRowViewFragment.getActivity();
                    Intent intent = activity != null ? activity.getIntent() : null;
                    String stringExtra = intent != null ? intent.getStringExtra("category_id") : null;
                    // "category_id" takes priority, and "extra_selected_category_id" is read only
                    // when the first extra is missing.
                    if (stringExtra == null) {
                        Activity activity2 = vodRowViewFragment.getActivity();
                        Intent intent2 = activity2 != null ? activity2.getIntent() : null;
                        stringExtra = intent2 != null ? intent2.getStringExtra("extra_selected_category_id") : null;
                    }
                    if (stringExtra != null) {
                        // Setting the flag before the search means a later emission never
                        // pre-selects again, even if this ID is not found.
                        vodRowViewFragment.autoSelectDone = true;
                        Activity activity3 = vodRowViewFragment.getActivity();
                        Intent intent3 = activity3 != null ? activity3.getIntent() : null;
                        if (intent3 != null) {
                            // Only the fallback extra is removed from the intent; "category_id"
                            // stays on it, and autoSelectDone alone keeps it from being reused.
                            intent3.removeExtra("extra_selected_category_id");
                        }
                        // This is a linear search on category ID. For IDs [a, b, c] and extra "b",
                        // the index becomes 1. With no match, the loop ends with -1.
                        Iterator it = list.iterator();
                        while (true) {
                            if (!it.hasNext()) {
                                i = -1;
                                break;
                            } else if (Intrinsics.areEqual(((VodCategory) it.next()).getId(), stringExtra)) {
                                break;
                            } else {
                                i++;
                            }
                        }
                        if (i >= 0) {
                            AppLog.Companion.log("VodRowViewFragment: Pre-selecting category '" + stringExtra + "' at position " + i);
                        } else {
                            AppLog.Companion.log("VodRowViewFragment: Category ID '" + stringExtra + "' not found in list");
                            // An unknown ID falls back to the first category instead of a negative
                            // position.
                            i = 0;
                        }
                    }
                }
                // The category is selected only on the first load attempt and only when the row
                // adapter exists and is empty, so rows that are already shown are not replaced.
                if (vodRowViewFragment.loadAttempts == 0) {
                    ListAdapter rowAdapter = vodRowViewFragment.rowAdapter;
                    if (rowAdapter != null && rowAdapter.getItemCount() == 0) {
                        vodRowViewFragment.selectCategory(i);
                    }
                }
                if (vodRowViewFragment.focusViewToggle) {
                    Activity activity4 = vodRowViewFragment.getActivity();
                    Intent intent4 = activity4 != null ? activity4.getIntent() : null;
                    // This focus request is a one-shot launch flag. It is removed before use so a
                    // later emission does not move focus to the toggle again.
                    if (intent4 != null && intent4.getBooleanExtra("extra_focus_view_toggle", false)) {
                        Activity activity5 = vodRowViewFragment.getActivity();
                        Intent intent5 = activity5 != null ? activity5.getIntent() : null;
                        if (intent5 != null) {
                            intent5.removeExtra("extra_focus_view_toggle");
                        }
                        View view = vodRowViewFragment.viewToggleContainer;
                        if (view != null) {
                            view.post(new FragmentActionRunnable(2, vodRowViewFragment));
                            // The early return skips the sidebar focus below, so focus goes to the
                            // toggle and not the category list.
                            return Unit.INSTANCE;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("viewToggleContainer");
                        throw null;
                    }
                }
                if (vodRowViewFragment.henSoftMode) {
                    AppLog.Companion.log("VodRowViewFragment: HenSoft mode - skipping sidebar focus, waiting for content");
                } else {
                    View view2 = vodRowViewFragment.categoryList;
                    if (view2 != null) {
                        // Focus on the chosen index is posted to the list's queue so it runs after
                        // the adapter update has been processed.
                        view2.post(new DeferredFocusTask(i, 2, vodRowViewFragment));
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("categoryList");
                        throw null;
                    }
                }
            }
        }
        return Unit.INSTANCE;
    }
}
