package com.elrenix.tvplayer.data.models;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

import checks.NullChecks;

public final class VodJsDataDeserializer implements JsonDeserializer<VodJsData> {
    /**
     * Only a JSON object is parsed. A boolean, or any other kind, yields null. json, typeOfT and
     * context must be non-null.
     */
    @Override
    public VodJsData deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        NullChecks.checkParameter("json", json);
        NullChecks.checkParameter("typeOfT", typeOfT);
        NullChecks.checkParameter("context", context);
        if (json.isJsonObject()) {
            return (VodJsData) context.deserialize(json, VodJsData.class);
        }
        if (json.isJsonPrimitive() && json.getAsJsonPrimitive().isBoolean()) {
            return null;
        }
        return null;
    }
}
