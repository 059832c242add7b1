/*
 * Gson type token for parsing the stored watched-season set of strings.
 */
package app.playback2;

import com.google.gson.reflect.TypeToken;

import java.util.Set;

public final class WatchedSeasonSetToken extends TypeToken<Set<? extends String>> {
}
