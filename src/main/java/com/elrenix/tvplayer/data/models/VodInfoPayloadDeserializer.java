/*
 * Turns a JSON object into VodInfoPayload through the Gson context and returns null for any
 * non-object value. A boolean sent in place of the payload object is therefore read as absent
 * rather than rejected.
 */
package com.elrenix.tvplayer.data.models;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

import kotlin.jvm.internal.Intrinsics;

public final class VodInfoPayloadDeserializer implements JsonDeserializer<VodInfoPayload> {
    @Override
    public VodInfoPayload deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        Intrinsics.checkNotNullParameter(json, "json");
        Intrinsics.checkNotNullParameter(typeOfT, "typeOfT");
        Intrinsics.checkNotNullParameter(context, "context");
        if (json.isJsonObject()) {
            return (VodInfoPayload) context.deserialize(json, VodInfoPayload.class);
        }
        if (json.isJsonPrimitive() && json.getAsJsonPrimitive().isBoolean()) {
            return null;
        }
        return null;
    }
}
