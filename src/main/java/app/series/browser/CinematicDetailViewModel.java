/*
 * Captures the generic type List of VodCategory as a Gson type token.
 */
package app.series.browser;

import com.google.gson.reflect.TypeToken;
import com.elrenix.tvplayer.data.models.VodCategory;

import java.util.List;

public final class CinematicDetailViewModel extends TypeToken<List<? extends VodCategory>> {
}
