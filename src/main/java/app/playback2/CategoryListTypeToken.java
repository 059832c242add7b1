/*
 * Gson type token that captures a list of VodCategory for loadCategories' parsing.
 */
package app.playback2;

import com.google.gson.reflect.TypeToken;
import com.elrenix.tvplayer.data.models.VodCategory;

import java.util.List;

public final class CategoryListTypeToken extends TypeToken<List<? extends VodCategory>> {
}
