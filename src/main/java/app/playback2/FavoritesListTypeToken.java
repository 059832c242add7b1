/*
 * Carries the full List<FavoriteItem> element type for Gson when FavoritesManager decodes stored
 * favorites.
 */
package app.playback2;

import com.google.gson.reflect.TypeToken;
import com.elrenix.tvplayer.data.models.FavoriteItem;

import java.util.List;

public final class FavoritesListTypeToken extends TypeToken<List<? extends FavoriteItem>> {
}
