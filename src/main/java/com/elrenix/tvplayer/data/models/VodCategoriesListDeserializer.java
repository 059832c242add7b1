/*
 * Reads a list of VOD categories leniently: a JSON array is handed to the Gson context as a
 * VodCategory list, while null, JSON null, a boolean, any other value, or a missing context all
 * give null instead of an error.
 */
package com.elrenix.tvplayer.data.models;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Lenient Gson deserializer for {@code List<VodCategory>}.
 */
public final class VodCategoriesListDeserializer implements JsonDeserializer<List<? extends VodCategory>> {
    @Override
    public List<VodCategory> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        if (json != null && !json.isJsonNull()) {
            if (json.isJsonPrimitive() && json.getAsJsonPrimitive().isBoolean()) {
                return null;
            }
            if (json.isJsonArray()) {
                // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
                // VodCategory items rather than untyped maps.
                Type type = new TypeToken<List<? extends VodCategory>>() {}.getType();
                if (context != null) {
                    return (List<VodCategory>) context.deserialize(json, type);
                }
            }
        }
        return null;
    }
}
