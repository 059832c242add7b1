/*
 * Gson type token so the stored watched list parses as a List of WatchedEpisode.
 */
package app.playback2;

import com.google.gson.reflect.TypeToken;
import com.elrenix.tvplayer.data.models.WatchedEpisode;

import java.util.List;

public final class WatchedEpisodeListToken extends TypeToken<List<? extends WatchedEpisode>> {
}
