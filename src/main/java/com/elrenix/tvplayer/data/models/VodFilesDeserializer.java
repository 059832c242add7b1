/*
 * Normalises the VOD files field into a list. An array yields one VodFile per element in array
 * order, an object yields one VodFile per member value with the keys dropped, and null, JSON null
 * or a primitive yields the shared EmptyReadOnlyList instance. Each element goes through the Gson
 * context, so any adapters registered for VodFile apply to it.
 */
package com.elrenix.tvplayer.data.models;

import kotlin.jvm.internal.Intrinsics;

import collectionutil.EmptyReadOnlyList;
import collectionutil.IterableHelpers;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Gson: the VOD {@code files} field may be a JSON array or a JSON object whose values are the files.
 */
public final class VodFilesDeserializer implements JsonDeserializer<List<? extends VodFile>> {
    @Override
    public List<VodFile> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        Intrinsics.checkNotNullParameter(typeOfT, "typeOfT");
        Intrinsics.checkNotNullParameter(context, "context");
        if (json == null || json.isJsonNull()) {
            return (List) EmptyReadOnlyList.INSTANCE;
        }
        if (json.isJsonArray()) {
            JsonArray jsonArray = json.getAsJsonArray();
            Intrinsics.checkNotNullExpressionValue(jsonArray, "getAsJsonArray(...)");
            Iterable elements = jsonArray;
            // The list is presized from the element count, and elements are deserialized one by
            // one in array order.
            ArrayList files = new ArrayList(IterableHelpers.expectedSize(elements));
            for (Object item : elements) {
                JsonElement el = (JsonElement) item;
                files.add((VodFile) context.deserialize(el, VodFile.class));
            }
            return files;
        }
        if (json.isJsonObject()) {
            JsonObject jo = json.getAsJsonObject();
            // Gson's JsonObject keeps members in insertion order, so an object with members "a"
            // then "b" gives the file from "a" first, then the file from "b".
            Set<Map.Entry<String, JsonElement>> entries = jo.entrySet();
            Intrinsics.checkNotNullExpressionValue(entries, "entrySet(...)");
            Iterable entryIterable = entries;
            Collection result = new ArrayList(IterableHelpers.expectedSize(entryIterable));
            for (Object item : entryIterable) {
                Map.Entry p = (Map.Entry) item;
                result.add((VodFile) context.deserialize((JsonElement) p.getValue(), VodFile.class));
            }
            return (List) result;
        }
        return (List) EmptyReadOnlyList.INSTANCE;
    }
}
