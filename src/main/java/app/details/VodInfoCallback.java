/*
 * Takes the full VodItem delivered for the details screen. On the first non-null delivery, it logs
 * the item's file and season counts, stores it as the fragment's vodItem and calls setupDetails.
 */
package app.details;

import app.log.AppLog;

import com.elrenix.tvplayer.data.models.Season;
import com.elrenix.tvplayer.data.models.VodFile;
import com.elrenix.tvplayer.data.models.VodItem;
import com.elrenix.tvplayer.ui.details.VodDetailsFragment;

import java.util.List;

public final class VodInfoCallback extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final VodDetailsFragment fragment;

    public VodInfoCallback(VodDetailsFragment _fragment) {
        super(1);
        fragment = _fragment;
    }

    @Override
    public final Object invoke(Object obj) {
        VodItem map = (VodItem) obj;
        if (map != null) {
            VodDetailsFragment fragment = this.fragment;
            // hasIntentData gates setup: once it is true, whether set here or elsewhere, later
            // deliveries are ignored, so setupDetails runs at most once from this callback.
            if (!fragment.hasIntentData) {
                AppLog.LogSink sink = AppLog.sink;
                sink.log("VodDetailsFragment: Received complete VOD info for '" + map.getName() + "'");
                List<VodFile> files = map.getFiles();
                // Null file or season lists are logged as 0.
                int fileCount = files != null ? files.size() : 0;
                List<Season> seasons = map.getSeries();
                sink.log("VodDetailsFragment: files=" + fileCount + ", seasons=" + (seasons != null ? seasons.size() : 0));
                fragment.hasIntentData = true;
                fragment.vodItem = map;
                fragment.setupDetails(map);
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
