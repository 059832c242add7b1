/*
 * Reacts to a list of file options delivered for an episode. When the list is non-empty, it logs
 * one entry taken from it and asks the view model to load that file's stream URL. It then detaches
 * every observer this activity holds on the view model's fileOptions, so only one such delivery
 * triggers a load.
 */
package app.series.browser;

import kotlin.jvm.internal.Intrinsics;
import com.elrenix.tvplayer.data.models.VodFileOption;
import com.elrenix.tvplayer.ui.series.SeriesBrowserActivity;

import java.util.List;

import app.log.AppLog;
import app.vod.ui.VodViewModel;

public final class EpisodeFileCallback extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {

    public final SeriesBrowserActivity activity;

    public final VodFileOption option;

    public EpisodeFileCallback(SeriesBrowserActivity activity, VodFileOption option) {
        super(1);
        this.activity = activity;
        this.option = option;
    }

    @Override
    public final Object invoke(Object value) {
        List list = (List) value;
        // A null list fails here with an exception. An empty list does nothing and leaves the
        // observers attached for a later delivery.
        Intrinsics.checkNotNull(list);
        if (!list.isEmpty()) {
            VodFileOption fileOption = (VodFileOption) a4.s_2.K(list);
            AppLog.instance.log(androidx.fragment.app.i0_2.d("Got file for episode: ", fileOption.getName(), ", fileId=", fileOption.getId()));
            SeriesBrowserActivity activity = this.activity;
            VodViewModel viewModel = activity.viewModel;
            if (viewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }
            // The file id comes from the received entry, but the series number comes from the
            // option captured at construction, not from the received one.
            viewModel.loadStreamUrl(fileOption.getId(), this.option.getSeriesNumber());
            VodViewModel observed = activity.viewModel;
            if (observed == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }
            // Removing the observers after the first non-empty delivery stops later fileOptions
            // updates from starting another stream load.
            observed.fileOptions.removeObservers(activity);
        }
        return kotlin.Unit.INSTANCE;
    }
}
