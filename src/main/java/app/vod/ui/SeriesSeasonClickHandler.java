/*
 * Opens FileSelectionActivity for a clicked season of the series shown by a SeriesDetailFragment.
 * The intent carries the series as Gson JSON, its id, the season id as an int, the season name,
 * and a season number from SeasonParser. When the fragment has no vodItem, the click is only
 * logged.
 */
package app.vod.ui;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.elrenix.tvplayer.data.models.VodFileOption;
import com.elrenix.tvplayer.data.models.VodItem;
import com.elrenix.tvplayer.ui.files.FileSelectionActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import app.log.AppLog;
import parsing.SeasonParser;

public final class SeriesSeasonClickHandler extends Lambda implements Function1 {
    public final SeriesDetailFragment fragment;

    public SeriesSeasonClickHandler(SeriesDetailFragment seriesDetailFragment) {
        super(1);
        this.fragment = seriesDetailFragment;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        VodFileOption vodFileOption = (VodFileOption) obj;
        // A null season throws before anything is logged.
        Intrinsics.checkNotNullParameter(vodFileOption, "season");
        AppLog.logger.log("SeriesDetailFragment: Season clicked - id=" + vodFileOption.getId() + ", name=" + vodFileOption.getName());
        SeriesDetailFragment seriesDetailFragment = this.fragment;
        VodItem vodItem = seriesDetailFragment.vodItem;
        // Without a loaded series there is nothing to pass on, so no activity starts.
        if (vodItem != null) {
            Integer parseId = kotlin.text.StringsKt.toIntOrNull(vodFileOption.getId());
            // A non-numeric id becomes 0. Example: 12 gives 12, while s12 gives 0.
            int intValue = parseId != null ? parseId.intValue() : 0;
            // Both the option's seasonNumber and its name are passed to the parser.
            int parseSeasonNumber = SeasonParser.parseSeasonNumber(vodFileOption.getSeasonNumber(), vodFileOption.getName());
            int i = FileSelectionActivity.DEFAULT_INDEX;
            Context requireContext = seriesDetailFragment.requireContext();
            Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext(...)");
            String name = vodFileOption.getName();
            // A null season name throws before the intent is built.
            Intrinsics.checkNotNullParameter(name, "seasonName");
            Intent intent = new Intent(requireContext, (Class<?>) FileSelectionActivity.class);
            // The whole VodItem travels as a JSON string extra, built with a fresh Gson instance.
            intent.putExtra("extra_vod_item_json", new Gson().toJson(vodItem));
            intent.putExtra("extra_movie_id", vodItem.getId());
            intent.putExtra("extra_season_id", intValue);
            intent.putExtra("extra_season_name", name);
            intent.putExtra("file_selection_season_number", parseSeasonNumber);
            // requireContext above throws if the fragment is not attached, so this line is reached
            // only while attached.
            seriesDetailFragment.startActivity(intent);
        }
        return Unit.INSTANCE;
    }
}
