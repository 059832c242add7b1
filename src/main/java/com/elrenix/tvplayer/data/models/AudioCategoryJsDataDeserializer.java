package com.elrenix.tvplayer.data.models;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

/**
 * Lenient Gson deserializer for the js field holding {@code AudioCategoryJsData}.
 */
public final class AudioCategoryJsDataDeserializer implements JsonDeserializer<AudioCategoryJsData> {
    @Override // com.google.gson.JsonDeserializer
    public AudioCategoryJsData deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // Only a JSON object is parsed; js:false, other primitives and arrays yield null, and any
        // parse exception also returns null.
        try {
            return json.isJsonObject() ? (AudioCategoryJsData) context.deserialize(json, AudioCategoryJsData.class) : null;
        } catch (Exception ignored) {
            return null;
        }
    }
}
