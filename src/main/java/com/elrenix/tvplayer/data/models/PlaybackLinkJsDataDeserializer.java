/*
 * Gson adapter for PlaybackLinkJsData: a JSON object is handed to the context for normal field
 * mapping, and any other element becomes null.
 */
package com.elrenix.tvplayer.data.models;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

public final class PlaybackLinkJsDataDeserializer implements JsonDeserializer<PlaybackLinkJsData> {
    @Override // com.google.gson.JsonDeserializer
    public PlaybackLinkJsData deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        try {
            // Both inner branches give null, so a boolean such as false, a string, a number or an
            // array all yield null.
            return json.isJsonObject() ? (PlaybackLinkJsData) context.deserialize(json, PlaybackLinkJsData.class) : (json.isJsonPrimitive() && json.getAsJsonPrimitive().isBoolean()) ? null : null;
        } catch (Exception ignored) {
            return null;
        }
    }
}
