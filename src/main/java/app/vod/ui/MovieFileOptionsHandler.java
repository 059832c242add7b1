/*
 * Observer callback that renders the file options for a movie in MovieDetailFragment. It hides the
 * loading indicator, then shows either the empty-state view or the files grid. For the grid it
 * keeps only options that are neither seasons nor episodes, submits them to the adapter and posts
 * a follow-up PostRunnable on the grid.
 */
package app.vod.ui;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;

import app.dispatch.PostRunnable;
import com.elrenix.tvplayer.data.models.VodFileOption;

import java.util.ArrayList;
import java.util.List;

public final class MovieFileOptionsHandler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final MovieDetailFragment fragment;

    public MovieFileOptionsHandler(MovieDetailFragment movieDetailFragment) {
        super(1);
        this.fragment = movieDetailFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        List<VodFileOption> list = (List) obj;
        i5.a_2.a.a(androidx.recyclerview.widget.f_2.c("MovieDetailFragment: Received ", list.size(), " file options"));
        MovieDetailFragment movieDetailFragment = this.fragment;
        View view = movieDetailFragment.filesLoading;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("filesLoading");
            throw null;
        }
        // 8 is View.GONE; the loading indicator is hidden on both the empty and the non-empty
        // path.
        view.setVisibility(8);
        // Emptiness is judged on the unfiltered list. If every option is a season or episode, the
        // grid is shown with an empty list and the empty view stays hidden.
        if (list.isEmpty()) {
            View view2 = movieDetailFragment.filesEmpty;
            if (view2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("filesEmpty");
                throw null;
            }
            view2.setVisibility(0);
            View view3 = movieDetailFragment.filesGrid;
            if (view3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("filesGrid");
                throw null;
            }
            view3.setVisibility(8);
        } else {
            View view4 = movieDetailFragment.filesEmpty;
            if (view4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("filesEmpty");
                throw null;
            }
            view4.setVisibility(8);
            View view5 = movieDetailFragment.filesGrid;
            if (view5 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("filesGrid");
                throw null;
            }
            view5.setVisibility(0);
            ArrayList arrayList = new ArrayList();
            for (Object option : list) {
                VodFileOption vodFileOption = (VodFileOption) option;
                // Season and episode entries are dropped, so three options of which one is a
                // season leave two in the grid.
                if (!vodFileOption.isSeason() && !vodFileOption.isEpisode()) {
                    arrayList.add(option);
                }
            }
            androidx.recyclerview.widget.ListAdapter fileAdapter = movieDetailFragment.fileAdapter;
            if (fileAdapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("fileAdapter");
                throw null;
            }
            // A new ArrayList is submitted on each call, so the adapter diffs it against the list
            // it held before.
            fileAdapter.submitList(arrayList);
            View view6 = movieDetailFragment.filesGrid;
            if (view6 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("filesGrid");
                throw null;
            }
            // The follow-up is posted to the grid so it runs on a later turn of the main loop
            // rather than inside this callback.
            view6.post(new PostRunnable(12, movieDetailFragment));
        }
        return kotlin.Unit.INSTANCE;
    }
}
