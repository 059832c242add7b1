/*
 * Handles a freshly loaded list of VOD categories for the grid fragment. It stores the list on the
 * fragment, feeds it to the category adapter and saves it through CategoryCacheManager. It then
 * decides which category index to select and where to put focus. The index starts at 0 and is
 * replaced only by a one-time preselection read from the host activity's intent extras
 * "category_id" or "extra_selected_category_id". An empty list leaves the fragment untouched.
 */
package app.vod.ui;

import kotlin.jvm.internal.Intrinsics;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.ListAdapter;

import app.grid.VodGridAdapter;
import app.log.AppLog;
import app.playback2.CategoryCacheManager;
import app.text.Strings;
import app.ui.dispatch.ViewActionRunnable;
import app.ui.scroll.ScrollToIndexRunnable;

import com.elrenix.tvplayer.data.models.VodCategory;

import java.util.Iterator;
import java.util.List;

/**
 * One-argument callback bound to the grid fragment it updates; invoke always returns Unit.
 */
public final class CategoriesLoadedHandler2 extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {

    public final VodGridFragment fragment;

    public CategoriesLoadedHandler2(VodGridFragment vodGridFragment) {
        super(1);
        this.fragment = vodGridFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        String stringExtra;
        List list = (List) obj;
        Intrinsics.checkNotNull(list);
        // Index to select or scroll to. It stays 0, the first category, unless a preselected id is
        // found in the list below.
        int i = 0;
        // An empty result is ignored entirely: nothing is cached, selected or focused, so any list
        // already shown stays.
        if (!list.isEmpty()) {
            AppLog.INSTANCE.log("VodGridFragment: Loaded " + list.size() + " categories");
            VodGridFragment vodGridFragment = this.fragment;
            vodGridFragment.categories = list;
            ListAdapter categoryAdapter = vodGridFragment.categoryAdapter;
            if (categoryAdapter != null) {
                categoryAdapter.submitList(list);
            }
            Context requireContext = vodGridFragment.requireContext();
            Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext(...)");
            // The list is saved on every non-empty load, through a new cache manager built from
            // the fragment's context each time.
            new CategoryCacheManager(requireContext).saveCategories(list);
            // Pre-select the category passed in the launching intent, only once
            if (!vodGridFragment.preselectDone) {
                Activity activity = vodGridFragment.getActivity();
                Intent intent;
                // "category_id" takes precedence. "extra_selected_category_id" is read only when
                // the activity, its intent or that first extra is missing.
                if (activity == null || (intent = activity.getIntent()) == null
                        || (stringExtra = intent.getStringExtra("category_id")) == null) {
                    Activity activity2 = vodGridFragment.getActivity();
                    Intent intent2;
                    stringExtra = (activity2 != null && (intent2 = activity2.getIntent()) != null) ? intent2.getStringExtra("extra_selected_category_id") : null;
                }
                if (stringExtra != null) {
                    // The flag is set as soon as an id is present, even if that id is later not
                    // found, so preselection is tried at most once. Only the
                    // "extra_selected_category_id" extra is removed; "category_id" stays on the
                    // intent.
                    vodGridFragment.preselectDone = true;
                    Activity activity3 = vodGridFragment.getActivity();
                    if (activity3 != null) {
                        Intent intent3 = activity3.getIntent();
                        if (intent3 != null) {
                            intent3.removeExtra("extra_selected_category_id");
                        }
                    }
                    // Linear search for the first category whose id equals the requested one; i2
                    // ends as that index or -1. Example: ids [a, b, c] with b requested gives 1,
                    // so i becomes 1.
                    Iterator it = list.iterator();
                    int i2 = 0;
                    while (true) {
                        if (!it.hasNext()) {
                            i2 = -1;
                            break;
                        }
                        if (Intrinsics.areEqual(((VodCategory) it.next()).getId(), stringExtra)) {
                            break;
                        }
                        i2++;
                    }
                    if (i2 >= 0) {
                        AppLog.INSTANCE.log("VodGridFragment: Pre-selecting category '" + stringExtra + "' at position " + i2);
                        i = i2;
                    } else {
                        AppLog.INSTANCE.log(Strings.concat("VodGridFragment: Category ID '", stringExtra, "' not found in list"));
                    }
                }
            }
            // Auto-selection happens only when loadState is 0 and a grid adapter exists with no
            // items. A null grid adapter or a grid that already shows items skips selectCategory.
            if (vodGridFragment.loadState == 0) {
                VodGridAdapter vodGridAdapter = vodGridFragment.gridAdapter;
                if (vodGridAdapter != null && vodGridAdapter.getItemCount() == 0) {
                    vodGridFragment.selectCategory(i);
                }
            }
            Activity activity4;
            Intent intent4;
            // The focus-toggle path needs both the fragment's flag and the intent's boolean extra.
            // The extra is removed so that later loads take the scrolling branch.
            if (vodGridFragment.focusToggleRequested && (activity4 = vodGridFragment.getActivity()) != null
                    && (intent4 = activity4.getIntent()) != null
                    && intent4.getBooleanExtra("extra_focus_view_toggle", false)) {
                Activity activity5 = vodGridFragment.getActivity();
                if (activity5 != null) {
                    Intent intent5 = activity5.getIntent();
                    if (intent5 != null) {
                        intent5.removeExtra("extra_focus_view_toggle");
                    }
                }
                View view2 = vodGridFragment.viewToggleContainer;
                if (view2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewToggleContainer");
                    throw null;
                }
                view2.post(new ViewActionRunnable(10, vodGridFragment));
            } else {
                View view3 = vodGridFragment.categoryList;
                if (view3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("categoryList");
                    throw null;
                }
                // Otherwise the category list is scrolled to the chosen index by a runnable posted
                // to the list view.
                view3.post(new ScrollToIndexRunnable(i, 5, vodGridFragment));
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
