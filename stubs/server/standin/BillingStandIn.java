package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the app's billing (licence and sign-in) server, BillingApiService, on 127.0.0.1.
 * It is no licence server: it knows no activation code, so activation, takeover and heartbeat are
 * always refused. Logout is acknowledged. The user-data calls keep what is pushed, in memory, per
 * activation code. The backdrop calls answer from the portal replacement's data file (an item it
 * lists has a backdrop), and so do the actor / director filters (the items naming that person);
 * the other metadata calls answer "not found".
 */
public final class BillingStandIn extends LoopbackServer {
    private final Gson gson = new Gson();
    /**
     * Pushed data lives only in this map and is gone once the server stops, where the real service
     * keeps each account's data between runs.
     */
    private final Map<String, JsonObject> userData = new HashMap<>();
    /** The paths asked for, in order. */
    public final List<String> calls = new CopyOnWriteArrayList<>();

    public BillingStandIn(int port) throws IOException {
        super(port);
    }

    /** The base URL that the app stores as its billing server. */
    public String baseUrl() {
        return root() + "/";
    }

    @Override
    void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        calls.add(path);
        JsonObject request = readBody(exchange);
        String code = request.has("activation_code") ? request.get("activation_code").getAsString() : "";
        if (path.endsWith("/activate.php")) {
            answer(exchange, 404, refusal("invalid_code", "Activation code not found"));
        } else if (path.endsWith("/heartbeat.php")) {
            answer(exchange, 403, refusal("invalid_session", "Unknown session"));
        } else if (path.endsWith("/session/logout.php")) {
            JsonObject ok = new JsonObject();
            ok.addProperty("success", true);
            answer(exchange, 200, ok);
        } else if (path.contains("/user-data/")) {
            answer(exchange, 200, userData(path, code, request));
        } else if (path.endsWith("/backdrops/status.php")) {
            answer(exchange, 200, backdropStatus(request));
        } else if (path.endsWith("/backdrops/prewarm.php")) {
            // Prewarm prepares nothing and only acknowledges; backdropStatus calls an item ready
            // only because the data file lists it.
            JsonObject ok = new JsonObject();
            ok.addProperty("success", true);
            answer(exchange, 200, ok);
        } else if (path.endsWith("/filter-by-actor.php")) {
            answer(exchange, 200, filterByPerson("actors", request.has("actor_name") ? request.get("actor_name").getAsString() : ""));
        } else if (path.endsWith("/filter-by-director.php")) {
            answer(exchange, 200, filterByPerson("director", request.has("director_name") ? request.get("director_name").getAsString() : ""));
        } else {
            answer(exchange, 404, refusal("not_found", "Nothing found"));
        }
    }

    private synchronized JsonObject userData(String path, String code, JsonObject request) {
        JsonObject stored = userData.computeIfAbsent(code, c -> emptyPayload());
        JsonObject response = new JsonObject();
        response.addProperty("success", true);
        response.addProperty("serverTimestamp", System.currentTimeMillis());
        if (path.endsWith("/fetch.php")) {
            response.add("data", stored.deepCopy());
        } else if (path.endsWith("/push.php")) {
            JsonArray changes = request.has("changes") ? request.getAsJsonArray("changes") : new JsonArray();
            for (JsonElement change : changes) {
                apply(stored, change.getAsJsonObject());
            }
            response.add("data", new JsonObject());
        } else if (path.endsWith("/sync.php")) {
            if (request.has("clientData") && request.get("clientData").isJsonObject()) {
                merge(stored, request.getAsJsonObject("clientData"));
            }
            JsonObject result = new JsonObject();
            result.add("mergedData", stored.deepCopy());
            result.add("conflicts", new JsonArray());
            response.add("data", result);
        } else if (path.endsWith("/clear.php")) {
            // The answer counts the list items removed (favourites, positions, watched marks).
            int removed = 0;
            for (String list : LISTS) {
                removed += stored.getAsJsonArray(list).size();
            }
            userData.put(code, emptyPayload());
            JsonObject result = new JsonObject();
            result.addProperty("deletedCount", removed);
            response.add("data", result);
            response.addProperty("message", "User data cleared");
        } else {
            return refusal("not_found", "Unknown user-data call");
        }
        return response;
    }

    /** One pushed change: type (channelFavorite, vodFavorite, ...), action (add, remove, set), data. */
    private static void apply(JsonObject stored, JsonObject change) {
        String type = change.get("type").getAsString();
        String action = change.get("action").getAsString();
        JsonObject data = change.has("data") ? change.getAsJsonObject("data") : new JsonObject();
        switch (type) {
            case "channelFavorite":
                replace(stored.getAsJsonArray("channelFavorites"), data.get("channelId"), action.equals("add"));
                break;
            case "watchedSeason":
                JsonElement season = new com.google.gson.JsonPrimitive(
                        data.get("seriesId").getAsString() + ":" + data.get("seasonId").getAsString());
                replace(stored.getAsJsonArray("watchedSeasons"), season, action.equals("add"));
                break;
            case "settings":
                for (Map.Entry<String, JsonElement> e : data.entrySet()) {
                    stored.getAsJsonObject("settings").add(e.getKey(), e.getValue());
                }
                break;
            case "vodFavorite":
                // The server stamps an added favourite with the time of the change, as addedAt.
                if (!data.has("addedAt") && change.has("timestamp")) data.add("addedAt", change.get("timestamp"));
                replaceKeyed(stored.getAsJsonArray("vodFavorites"), data, !action.equals("remove"), "vodId");
                break;
            case "watchedEpisode":
                replaceKeyed(stored.getAsJsonArray("watchedEpisodes"), data, !action.equals("remove"), "seriesId", "episodeId");
                break;
            case "playbackPosition":
                // The server stamps a kept position with the time of the change.
                if (!data.has("savedAt") && change.has("timestamp")) data.add("savedAt", change.get("timestamp"));
                replaceKeyed(stored.getAsJsonArray("playbackPositions"), data, !action.equals("remove"), "videoUrlHash");
                break;
            default:
                break;
        }
    }

    /** Sync: the client's data is laid over what the server keeps. */
    private static void merge(JsonObject stored, JsonObject client) {
        if (client.has("settings") && client.get("settings").isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : client.getAsJsonObject("settings").entrySet()) {
                stored.getAsJsonObject("settings").add(e.getKey(), e.getValue());
            }
        }
        for (String list : new String[] {"channelFavorites", "watchedSeasons"}) {
            if (client.has(list) && client.get(list).isJsonArray()) {
                for (JsonElement e : client.getAsJsonArray(list)) {
                    replace(stored.getAsJsonArray(list), e, true);
                }
            }
        }
        String[][] keyed = {{"vodFavorites", "vodId"}, {"watchedEpisodes", "seriesId", "episodeId"}, {"playbackPositions", "videoUrlHash"}};
        for (String[] k : keyed) {
            if (client.has(k[0]) && client.get(k[0]).isJsonArray()) {
                for (JsonElement e : client.getAsJsonArray(k[0])) {
                    replaceKeyed(stored.getAsJsonArray(k[0]), e.getAsJsonObject(), true,
                            java.util.Arrays.copyOfRange(k, 1, k.length));
                }
            }
        }
    }

    private static void replace(JsonArray list, JsonElement value, boolean add) {
        list.remove(value);
        if (add && value != null) {
            list.add(value);
        }
    }

    private static void replaceKeyed(JsonArray list, JsonObject item, boolean add, String... keys) {
        for (int i = list.size() - 1; i >= 0; i--) {
            JsonObject old = list.get(i).getAsJsonObject();
            boolean same = true;
            for (String key : keys) {
                same &= String.valueOf(old.get(key)).equals(String.valueOf(item.get(key)));
            }
            if (same) {
                list.remove(i);
            }
        }
        if (add) {
            list.add(item);
        }
    }

    /** The VOD items of portal-data.json whose [field] (a comma-separated name list) names [name]. */
    private static JsonObject filterByPerson(String field, String name) throws IOException {
        JsonObject data = readData("portal-data.json");
        JsonArray items = new JsonArray();
        for (JsonElement item : data.getAsJsonArray("vod_items")) {
            JsonElement names = item.getAsJsonObject().get(field);
            for (String one : names == null ? new String[0] : names.getAsString().split(",")) {
                if (!name.isBlank() && one.trim().equalsIgnoreCase(name.trim())) {
                    items.add(item);
                    break;
                }
            }
        }
        JsonObject page = new JsonObject();
        page.add("items", items);
        page.addProperty("totalCount", items.size());
        page.addProperty("page", 1);
        page.addProperty("totalPages", 1);
        JsonObject response = new JsonObject();
        response.addProperty("success", true);
        response.add("data", page);
        return response;
    }

    /** has_backdrop for each asked id: true for a VOD item of portal-data.json, else "not_found". */
    private static JsonObject backdropStatus(JsonObject request) throws IOException {
        java.util.Set<String> known = new java.util.HashSet<>();
        JsonObject data = readData("portal-data.json");
        for (JsonElement item : data.getAsJsonArray("vod_items")) {
            known.add(item.getAsJsonObject().get("id").getAsString());
        }
        JsonObject status = new JsonObject();
        if (request.has("ids")) {
            for (JsonElement id : request.getAsJsonArray("ids")) {
                boolean has = known.contains(id.getAsString());
                JsonObject entry = new JsonObject();
                entry.addProperty("has_backdrop", has);
                entry.addProperty("state", has ? "ready" : "not_found");
                status.add(id.getAsString(), entry);
            }
        }
        JsonObject body = new JsonObject();
        body.addProperty("success", true);
        JsonObject wrapped = new JsonObject();
        wrapped.add("status", status);
        body.add("data", wrapped);
        return body;
    }

    private static final String[] LISTS = {"playbackPositions", "vodFavorites", "channelFavorites", "watchedEpisodes", "watchedSeasons"};

    private static JsonObject emptyPayload() {
        JsonObject payload = new JsonObject();
        payload.add("settings", new JsonObject());
        for (String list : LISTS) {
            payload.add(list, new JsonArray());
        }
        return payload;
    }

    private static JsonObject refusal(String error, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("success", false);
        body.addProperty("error", error);
        body.addProperty("message", message);
        return body;
    }

    private JsonObject readBody(HttpExchange exchange) throws IOException {
        try (InputStreamReader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            JsonObject body = gson.fromJson(reader, JsonObject.class);
            return body == null ? new JsonObject() : body;
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private void answer(HttpExchange exchange, int status, JsonObject body) throws IOException {
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        send(exchange, status, bytes);
    }
}
