/*
 * Displays the file options loaded for a SeriesDetailFragment. It hides the loading indicator,
 * then keeps only the options whose isSeason is true. If any remain, they are shown through the
 * season adapter and an o_2 task is posted to the seasons list. With no seasons, the empty text is
 * shown and the list is hidden. If options arrived but none is a season, the text changes and
 * FileSelectionActivity opens for the whole series.
 */
package app.vod.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.o_2;
import androidx.recyclerview.widget.RecyclerView;

import com.elrenix.tvplayer.data.models.VodFileOption;
import com.elrenix.tvplayer.data.models.VodItem;
import com.elrenix.tvplayer.ui.files.FileSelectionActivity;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import app.log.AppLog;

public final class SeriesSeasonsLoadedHandler extends Lambda implements Function1 {
    public final SeriesDetailFragment fragment;

    public SeriesSeasonsLoadedHandler(SeriesDetailFragment seriesDetailFragment) {
        super(1);
        this.fragment = seriesDetailFragment;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        List list = (List) obj;
        // The list must be non-null, because its size is read before any check.
        AppLog.logger.log("SeriesDetailFragment: Received " + list.size() + " options");
        SeriesDetailFragment seriesDetailFragment = this.fragment;
        View loadingView = seriesDetailFragment.seasonsLoading;
        if (loadingView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("seasonsLoading");
            throw null;
        }
        // Visibility 8 is GONE. The indicator is hidden first, so every branch below starts with
        // it off.
        loadingView.setVisibility(8);
        Iterable iterable = list;
        ArrayList arrayList = new ArrayList();
        for (Object obj2 : iterable) {
            VodFileOption vodFileOption = (VodFileOption) obj2;
            // Input order is kept. Example: season 1, a plain file and season 2 give season 1 and
            // season 2.
            if (vodFileOption.isSeason()) {
                arrayList.add(obj2);
            }
        }
        AppLog.logger.log("SeriesDetailFragment: Found " + arrayList.size() + " seasons");
        // There are two empty cases. No options at all leaves only the default empty text, while
        // options without seasons lead straight to episode selection.
        if (arrayList.isEmpty()) {
            TextView textView2 = seriesDetailFragment.seasonsEmpty;
            if (textView2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("seasonsEmpty");
                throw null;
            }
            textView2.setVisibility(0);
            RecyclerView recyclerView = seriesDetailFragment.seasonsList;
            if (recyclerView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("seasonsList");
                throw null;
            }
            recyclerView.setVisibility(8);
            // Example: 5 options with 0 seasons give the message plus navigation, while 0 options
            // give the message only.
            if (!list.isEmpty()) {
                TextView textView3 = seriesDetailFragment.seasonsEmpty;
                if (textView3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("seasonsEmpty");
                    throw null;
                }
                textView3.setText("No seasons found. Opening episode list...");
                VodItem vodItem = seriesDetailFragment.vodItem;
                // Without a series the message is set but nothing opens.
                if (vodItem != null) {
                    int i = FileSelectionActivity.DEFAULT_INDEX;
                    Context requireContext = seriesDetailFragment.requireContext();
                    Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext(...)");
                    // The intent comes from IntentFactory.createIntent with only the item.
                    // SeriesSeasonClickHandler, by contrast, sets its extras by hand.
                    seriesDetailFragment.startActivity(FileSelectionActivity.IntentFactory.createIntent(requireContext, vodItem));
                }
            }
        } else {
            TextView textView4 = seriesDetailFragment.seasonsEmpty;
            if (textView4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("seasonsEmpty");
                throw null;
            }
            textView4.setVisibility(8);
            RecyclerView recyclerView2 = seriesDetailFragment.seasonsList;
            if (recyclerView2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("seasonsList");
                throw null;
            }
            // Visibility 0 is VISIBLE; the list is shown before it receives the items.
            recyclerView2.setVisibility(0);
            SeasonAdapter seasonAdapter = seriesDetailFragment.seasonAdapter;
            if (seasonAdapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("seasonAdapter");
                throw null;
            }
            // The adapter receives the filtered list, not the raw one.
            seasonAdapter.submitList(arrayList);
            RecyclerView recyclerView3 = seriesDetailFragment.seasonsList;
            if (recyclerView3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("seasonsList");
                throw null;
            }
            // The task is posted after submitList, so it runs on a later pass of the UI message
            // queue.
            recyclerView3.post(new o_2(13, seriesDetailFragment));
        }
        return Unit.INSTANCE;
    }
}
