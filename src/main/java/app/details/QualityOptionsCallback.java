/*
 * Reacts to a list of VodFile options for the current item. For a non-series item with a non-empty
 * list, it builds a row headed "Select Quality & Language" with one VodFileDetailPresenter card
 * per file. It appends that row to the fragment's adapter and logs the sizes before and after. For
 * a non-series item with an empty list, it replaces the overview row's actions with a single
 * "Browse Episodes" action. A null list, a missing vodItem or a series item leaves the screen
 * unchanged.
 */
package app.details;

import kotlin.jvm.internal.Intrinsics;
import androidx.leanback.widget.Action;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.DetailsOverviewRow;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;

import app.log.AppLog;

import com.elrenix.tvplayer.data.models.VodFile;
import com.elrenix.tvplayer.data.models.VodItem;
import com.elrenix.tvplayer.ui.details.VodDetailsFragment;

import java.util.List;

public final class QualityOptionsCallback extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final VodDetailsFragment fragment;

    public QualityOptionsCallback(VodDetailsFragment _fragment) {
        super(1);
        fragment = _fragment;
    }

    @Override
    public final Object invoke(Object obj) {
        List list = (List) obj;
        VodDetailsFragment fragment = this.fragment;
        // The first branch needs a non-empty list, so the else-if sees only null or empty lists,
        // and its own null check leaves just the empty case.
        if (fragment.vodItem != null && list != null && !list.isEmpty()) {
            VodItem vodItem = fragment.vodItem;
            if (vodItem != null && !vodItem.isSeries()) {
                AppLog.LogSink sink = AppLog.sink;
                sink.log("VodDetailsFragment: Received " + list.size() + " quality/language options for movie");
                sink.log("VodDetailsFragment: Adding quality/language options row with " + list.size() + " options");
                ArrayObjectAdapter adapter = fragment.adapter;
                if (adapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
                sink.log("VodDetailsFragment: Current adapter size before adding quality row: " + adapter.size());
                // Each call builds a new adapter and appends another row rather than refreshing an
                // earlier one, so two non-empty deliveries show two quality rows.
                ArrayObjectAdapter qualityAdapter = new ArrayObjectAdapter(new VodFileDetailPresenter());
                for (Object obj2 : list) {
                    // Every element is cast to VodFile for logging, so a list holding another type
                    // fails here with ClassCastException before the row is added.
                    VodFile file = (VodFile) obj2;
                    String name  = file.getName();
                    String q  = file.getQuality();
                    String lang = file.getLanguage();
                    sink.log("VodDetailsFragment: Quality option - " + name + " (" + q + "/" + lang + ")");
                    qualityAdapter.add(obj2);
                }
                // The header id 999 is fixed, so repeated quality rows share the same id.
                HeaderItem header = new HeaderItem(999L, "Select Quality & Language");
                ListRow qualityRow = new ListRow(header, qualityAdapter);
                ArrayObjectAdapter adapter2 = fragment.adapter;
                if (adapter2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
                adapter2.add(qualityRow);
                sink.log("VodDetailsFragment: Added quality row to adapter");
                ArrayObjectAdapter adapter3 = fragment.adapter;
                if (adapter3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
                sink.log("VodDetailsFragment: Adapter size after adding quality row: " + adapter3.size());
                sink.log("VodDetailsFragment: Quality row has " + qualityAdapter.size() + " items");
            }
        } else if (fragment.vodItem != null && list != null) {
            if (list.isEmpty()) {
                VodItem vodItem2 = fragment.vodItem;
                if (vodItem2 != null && !vodItem2.isSeries()) {
                    AppLog.LogSink sink = AppLog.sink;
                    sink.log("VodDetailsFragment: No quality files - this might be a series, updating UI");
                    // This is a movie with no files available - might be a series
                    // Update the UI to show that this is a series
                    if (fragment.detailsOverviewRow != null) {
                        // Update the action to show "Browse Episodes" for series
                        ArrayObjectAdapter actionsAdapter = new ArrayObjectAdapter();
                        // When this Action, with id 2, is clicked, ItemClickListener passes it to
                        // handleActionClick.
                        Action seriesAction = new Action(2L, "Browse Episodes");
                        actionsAdapter.add(seriesAction);
                        DetailsOverviewRow detailsOverviewRow = fragment.detailsOverviewRow;
                        if (detailsOverviewRow != null) {
                            // This replaces the whole actions adapter, so any actions shown before
                            // are dropped.
                            detailsOverviewRow.setActionsAdapter(actionsAdapter);
                            sink.log("VodDetailsFragment: Updated actions to show 'Browse Episodes' for detected series");
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("detailsOverviewRow");
                            throw null;
                        }
                    }
                }
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
