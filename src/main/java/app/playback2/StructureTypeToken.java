package app.playback2;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * Deserialization token for the persisted structure map's full generic type.
 */
@SuppressWarnings("serial")
public final class StructureTypeToken extends TypeToken<Map<String,
        ? extends SeriesStructureManager.SeriesStructure>> { }
