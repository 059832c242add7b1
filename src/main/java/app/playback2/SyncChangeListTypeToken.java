/*
 * Gson type token that captures a list of SyncChange for generic deserialization.
 */
package app.playback2;

import com.google.gson.reflect.TypeToken;
import com.elrenix.tvplayer.data.models.SyncChange;

import java.util.List;

public final class SyncChangeListTypeToken extends TypeToken<List<? extends SyncChange>> {
}
