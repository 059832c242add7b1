/*
 * Gson type token that captures a list of VodCategory for getCategoryTitle's parsing.
 */
package app.playback2;

import com.google.gson.reflect.TypeToken;
import com.elrenix.tvplayer.data.models.VodCategory;

import java.util.List;

public final class CategoryIterableTypeToken extends TypeToken<List<? extends VodCategory>> {
}
