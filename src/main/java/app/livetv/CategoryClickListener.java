/*
 * Handles a click on a live-TV category row: the two-argument callback gets the clicked category
 * and its list position, logs the category name and passes both to the fragment's selectCategory.
 */
package app.livetv;

import kotlin.jvm.internal.Intrinsics;
import app.log.AppLog;
import app.playback2.ResumeState;
import com.elrenix.tvplayer.ui.livetv.LiveTvFragment;

public final class CategoryClickListener extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function2 {
    public final LiveTvFragment fragment;

    public CategoryClickListener(LiveTvFragment liveTvFragment) {
        super(2);
        this.fragment = liveTvFragment;
    }

    @Override
    public final Object invoke(Object item, Object position) {
        LiveCategory liveCategory = (LiveCategory) item;
        // The position arrives boxed as a Number and is unboxed before being handed on, so a
        // non-Number argument fails here with a cast error.
        int intValue = ((Number) position).intValue();
        Intrinsics.checkNotNullParameter(liveCategory, "category");
        AppLog.INSTANCE.log("LiveTvFragment: Category clicked - " + liveCategory.categoryName);
        ResumeState resumeState = LiveTvFragment.resumeState;
        fragment.selectCategory(liveCategory, intValue);
        return kotlin.Unit.INSTANCE;
    }
}
