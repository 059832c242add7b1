/*
 * Orders FavoriteItem elements by added timestamp, passing b's value before a's; any other element
 * type fails the cast.
 */
package app.playback2;

import com.elrenix.tvplayer.data.models.FavoriteItem;

import java.util.Comparator;

/** Descending by [addedTimestamp]. */
public final class AddedTimestampComparator<T> implements Comparator<T>
{
	@Override
	public final int compare(T a, T b) {
        return b5.a_2.e(((FavoriteItem) b).getAddedTimestamp(), ((FavoriteItem) a).getAddedTimestamp());
    }
}
