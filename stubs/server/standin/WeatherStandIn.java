package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Replacement, on 127.0.0.1, for the three hosts the weather widgets call: open-meteo's forecast
 * (GET /v1/forecast), open-meteo's geocoding (GET /v1/search) and ipwho.is (GET / or /{ip}). Answers
 * come from weather-data.json (next to this file), computed from each request: the forecast takes
 * the readings of the data's city nearest to the requested latitude/longitude, keeps only the
 * fields named in "current", and works out is_day from the sun time at that longitude; the search
 * matches city names by prefix, case-insensitively, up to "count" results; the IP lookup finds the
 * caller's (or the path's) address among the data's ip_locations and answers with that city.
 * The app reads its base URLs from the system properties named in PROPERTIES (each defaults to the
 * real host); set them to {@link #baseUrl()} before the app first builds its weather clients.
 */
public final class WeatherStandIn extends LoopbackServer {
    /** System properties the app reads for the forecast, geocoding and IP-location base URLs. */
    public static final List<String> PROPERTIES =
            List.of("showbox.weather.baseUrl", "showbox.geocoding.baseUrl", "showbox.iplocation.baseUrl");
    private final Gson gson = new Gson();
    private final JsonObject data;
    /** The paths asked for, in order, with their query strings. */
    public final List<String> calls = new CopyOnWriteArrayList<>();

    public WeatherStandIn(int port) throws IOException {
        super(port);
        data = readData("weather-data.json");
    }

    /** The base URL (with its trailing slash) to put in each of PROPERTIES. */
    public String baseUrl() {
        return root() + "/";
    }

    @Override
    void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        calls.add(query == null ? path : path + "?" + query);
        Map<String, String> q = new HashMap<>();
        decode(query, q);
        JsonObject body;
        int status = 200;
        if (path.equals("/v1/forecast")) {
            body = forecast(q);
            if (body.has("error")) {
                status = 400;
            }
        } else if (path.equals("/v1/search")) {
            body = search(q);
        } else if (path.indexOf('/', 1) < 0) {
            // ipwho.is: "/" looks up the caller, "/{ip}" the given address.
            String ip = path.length() > 1 ? path.substring(1)
                    : exchange.getRemoteAddress().getAddress().getHostAddress();
            body = ipLocation(ip);
        } else {
            body = new JsonObject();
            body.addProperty("error", true);
            body.addProperty("reason", "Not found: " + path);
            status = 404;
        }
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(exchange, status, bytes);
    }

    /** open-meteo forecast: the "current" fields asked for, from the data city nearest to latitude/longitude. */
    private JsonObject forecast(Map<String, String> q) {
        double lat;
        double lon;
        try {
            lat = Double.parseDouble(q.getOrDefault("latitude", ""));
            lon = Double.parseDouble(q.getOrDefault("longitude", ""));
        } catch (NumberFormatException e) {
            return error("Parameter 'latitude' and 'longitude' must be numbers");
        }
        if (lat < -90 || lat > 90 || lon < -180 || lon > 180) {
            return error("Latitude must be in range of -90 to 90°. Longitude must be in range of -180 to 180°.");
        }
        JsonObject city = nearest(lat, lon);
        JsonObject readings = city.getAsJsonObject("current");
        Instant now = Instant.now().truncatedTo(ChronoUnit.MINUTES);
        // Sun time at the requested longitude: 15 degrees per hour east of Greenwich.
        double solarHour = ((now.atOffset(ZoneOffset.UTC).getHour() + now.atOffset(ZoneOffset.UTC).getMinute() / 60.0
                + lon / 15.0) % 24 + 24) % 24;
        JsonObject current = new JsonObject();
        JsonObject units = new JsonObject();
        current.addProperty("time", now.toString().substring(0, 16));
        current.addProperty("interval", 900);
        units.addProperty("time", "iso8601");
        units.addProperty("interval", "seconds");
        for (String field : q.getOrDefault("current", "").split(",")) {
            field = field.trim();
            if (field.equals("is_day")) {
                current.addProperty("is_day", solarHour >= 6 && solarHour < 18 ? 1 : 0);
                units.addProperty("is_day", "");
            } else if (readings.has(field)) {
                current.add(field, readings.get(field));
                units.addProperty(field, unit(field));
            } else if (!field.isEmpty()) {
                return error("Cannot initialize WeatherVariable from invalid String value " + field);
            }
        }
        JsonObject body = new JsonObject();
        body.addProperty("latitude", lat);
        body.addProperty("longitude", lon);
        body.addProperty("timezone", "GMT");
        body.add("current_units", units);
        body.add("current", current);
        return body;
    }

    /** open-meteo geocoding: cities whose name starts with "name", at most "count" (default 10). */
    private JsonObject search(Map<String, String> q) {
        String name = q.getOrDefault("name", "").trim().toLowerCase(Locale.ROOT);
        int count = 10;
        try {
            count = Math.max(1, Math.min(100, Integer.parseInt(q.getOrDefault("count", "10"))));
        } catch (NumberFormatException ignored) {
            // open-meteo keeps its default for a bad count.
        }
        JsonArray results = new JsonArray();
        if (name.length() >= 2) {
            for (JsonElement e : data.getAsJsonArray("cities")) {
                JsonObject city = e.getAsJsonObject();
                if (results.size() < count && city.get("name").getAsString().toLowerCase(Locale.ROOT).startsWith(name)) {
                    JsonObject result = city.deepCopy();
                    result.remove("current");
                    results.add(result);
                }
            }
        }
        JsonObject body = new JsonObject();
        // Like open-meteo, no "results" key at all when nothing matches.
        if (results.size() > 0) {
            body.add("results", results);
        }
        body.addProperty("generationtime_ms", 0.1);
        return body;
    }

    /** ipwho.is: the city that ip_locations gives for the address, or success=false. */
    private JsonObject ipLocation(String ip) {
        JsonObject body = new JsonObject();
        body.addProperty("ip", ip);
        for (JsonElement e : data.getAsJsonArray("ip_locations")) {
            JsonObject entry = e.getAsJsonObject();
            if (entry.get("ip").getAsString().equals(ip)) {
                JsonObject city = cityNamed(entry.get("city").getAsString());
                body.addProperty("success", true);
                body.addProperty("country", city.get("country").getAsString());
                body.addProperty("country_code", city.get("country_code").getAsString());
                body.addProperty("city", city.get("name").getAsString());
                body.add("latitude", city.get("latitude"));
                body.add("longitude", city.get("longitude"));
                JsonObject timezone = new JsonObject();
                timezone.add("id", city.get("timezone"));
                timezone.addProperty("abbr", java.util.TimeZone.getTimeZone(city.get("timezone").getAsString())
                        .getDisplayName(false, java.util.TimeZone.SHORT, Locale.ENGLISH));
                body.add("timezone", timezone);
                return body;
            }
        }
        body.addProperty("success", false);
        body.addProperty("message", "Reserved range");
        return body;
    }

    private JsonObject nearest(double lat, double lon) {
        JsonObject best = null;
        double bestDistance = Double.MAX_VALUE;
        for (JsonElement e : data.getAsJsonArray("cities")) {
            JsonObject city = e.getAsJsonObject();
            double distance = distanceKm(lat, lon, city.get("latitude").getAsDouble(), city.get("longitude").getAsDouble());
            if (distance < bestDistance) {
                best = city;
                bestDistance = distance;
            }
        }
        return best;
    }

    private JsonObject cityNamed(String name) {
        for (JsonElement e : data.getAsJsonArray("cities")) {
            if (e.getAsJsonObject().get("name").getAsString().equals(name)) {
                return e.getAsJsonObject();
            }
        }
        throw new IllegalStateException("weather-data.json has no city " + name);
    }

    /** Great-circle distance. */
    private static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static String unit(String field) {
        switch (field) {
            case "temperature_2m":
            case "apparent_temperature":
                return "°C";
            case "relative_humidity_2m":
                return "%";
            case "wind_speed_10m":
                return "km/h";
            case "wind_direction_10m":
                return "°";
            case "pressure_msl":
                return "hPa";
            default:
                return "wmo code";
        }
    }

    private static JsonObject error(String reason) {
        JsonObject body = new JsonObject();
        body.addProperty("error", true);
        body.addProperty("reason", reason);
        return body;
    }
}
