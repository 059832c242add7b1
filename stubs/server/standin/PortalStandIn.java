package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

/**
 * Stand-in for the Ministra (Stalker) portal that MinistraApiService talks to, on 127.0.0.1. It
 * answers every load.php action the service declares from the catalogue in portal-data.json
 * (next to this file): each answer is computed from the request's query and form fields (paging,
 * search, letter, genre and category filters, favourites). Handshake issues a random token, which
 * the other actions then require as "Authorization: Bearer". create_link and the stream fields
 * point at a forty-second silent WAV served under /media/ (for a live channel or radio station,
 * with no length in its header); a /media/ path ending in .mkv gets one
 * second of silence as a Matroska file with two audio tracks (English, French). A film has the
 * files its "files" list gives (video files by quality and language, subtitle files), or one
 * default video file; create_link hands on the subtitle files of the film it plays, and a /media/
 * path naming a subtitle file gets it in SubRip.
 */
public final class PortalStandIn extends LoopbackServer {
    private static final int PAGE_SIZE = 14;
    private static final int CLIP_SECONDS = 40;
    private final Gson gson = new Gson();
    private final JsonObject data;
    private final byte[] media = silentWav();
    /** A live channel or radio station: the clip with its RIFF and data sizes unknown (0xFFFFFFFF), as a stream with no end sends it. */
    private final byte[] liveMedia = java.nio.ByteBuffer.wrap(silentWav()).order(java.nio.ByteOrder.LITTLE_ENDIAN).putInt(4, -1).putInt(40, -1).array();
    private final byte[] dualAudio = silentMkv();
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private final SecureRandom random = new SecureRandom();
    /** The actions asked for, in order, as "type/action" (or the path for anything else). */
    public final List<String> calls = new CopyOnWriteArrayList<>();

    public PortalStandIn(int port) throws IOException {
        super(port);
        data = readData("portal-data.json");
    }

    /** The portal URL the app stores; it appends "/stalker_portal/server/" itself. */
    public String baseUrl() {
        return root();
    }

    @Override
    void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/media/")) {
            calls.add(path);
            if (path.endsWith(".srt")) {
                byte[] srt = subtitle(path.substring("/media/".length()));
                exchange.getResponseHeaders().set("Content-Type", "application/x-subrip");
                send(exchange, srt == null ? 404 : 200, srt == null ? "Not found".getBytes(StandardCharsets.UTF_8) : srt);
                return;
            }
            boolean mkv = path.endsWith(".mkv");
            String type = params(exchange).getOrDefault("type", "");
            exchange.getResponseHeaders().set("Content-Type", mkv ? "video/x-matroska" : "audio/wav");
            send(exchange, 200, mkv ? dualAudio : type.equals("itv") || type.equals("radio") ? liveMedia : media);
            return;
        }
        if (path.contains("/stalker_portal/misc/logos/")) {
            // Channel logos named in portal-data.json: a 1x1 PNG for each.
            calls.add(path);
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            send(exchange, 200, java.util.Base64.getDecoder().decode(
                    "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR42mNoaGgAAAMEAYF1LgG8AAAAAElFTkSuQmCC"));
            return;
        }
        if (!path.endsWith("/stalker_portal/server/load.php")) {
            calls.add(path);
            send(exchange, 404, "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        Map<String, String> q = params(exchange);
        String type = q.getOrDefault("type", "");
        String action = q.getOrDefault("action", "");
        calls.add(type + "/" + action);
        if (!action.equals("handshake") && !tokens.contains(bearer(exchange))) {
            send(exchange, 401, "Authorization failed.".getBytes(StandardCharsets.UTF_8));
            return;
        }
        q.putIfAbsent("mac", cookieMac(exchange));
        JsonElement js = answer(type, action, q);
        if (js == null) {
            send(exchange, 404, ("Unknown action " + type + "/" + action).getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonObject body = new JsonObject();
        body.add("js", js);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        send(exchange, 200, gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private JsonElement answer(String type, String action, Map<String, String> q) {
        switch (type + "/" + action) {
            case "stb/handshake":
            case "stb/do_auth":
                return handshake(q);
            case "stb/get_profile":
                return profile(q);
            case "watchdog/get_events":
                return watchdog();
            case "itv/get_genres":
                return withAll(list("tv_genres"), "title");
            case "itv/get_all_channels":
                return channels(q);
            case "itv/create_link":
            case "vod/create_link":
                return link(q);
            case "vod/get_categories":
                return withAll(list("vod_categories"), "title", "alias");
            case "vod/get_genres":
            case "vod/get_genres_by_category_alias":
                return vodGenres(q);
            case "vod/get_ordered_list":
                return q.containsKey("movie_id") && !q.get("movie_id").equals("0") ? fileOptions(q) : vodList(q);
            case "vod/get_vod_info":
                return vodInfo(q);
            case "radio/get_ordered_list":
                return radio(q);
            case "karaoke/get_ordered_list":
                return karaoke(q);
            case "karaoke/get_abc":
                return karaokeAbc();
            case "beldatix/get_ordered_list":
                return audioList(q);
            case "beldatix/get_track_list":
                return tracks(q);
            default:
                return null;
        }
    }

    // ==================== AUTHENTICATION ====================

    private JsonObject handshake(Map<String, String> q) {
        String token = q.getOrDefault("token", "");
        if (token.isEmpty() || !tokens.contains(token)) {
            token = hex(16);
            tokens.add(token);
        }
        JsonObject js = new JsonObject();
        js.addProperty("token", token);
        js.addProperty("random", hex(20));
        // not_valid=1: the device's MAC is not one of the portal's registered devices.
        js.addProperty("not_valid", contains(data.getAsJsonArray("devices"), q.getOrDefault("mac", "")) ? 0 : 1);
        return js;
    }

    private JsonObject profile(Map<String, String> q) {
        String mac = q.getOrDefault("mac", "");
        JsonObject js = new JsonObject();
        // The id comes from the MAC's hash: the remainder lies within plus or minus 99999, so the
        // id falls in 1 to 100000 and the same MAC always gets the same id, where a real portal
        // returns its stored subscriber's id.
        js.addProperty("id", String.valueOf(Math.abs(mac.hashCode() % 100000) + 1));
        js.addProperty("fname", mac.isEmpty() ? "Stand-in subscriber" : "Subscriber " + mac);
        // Every profile comes back active and unblocked with no message, so a blocked account,
        // which a real portal reports in these fields, never shows up here.
        js.addProperty("status", 0);
        js.addProperty("blocked", "0");
        js.addProperty("block_msg", "");
        js.addProperty("msg", "");
        return js;
    }

    private JsonObject watchdog() {
        JsonObject events = new JsonObject();
        // No message or event is ever waiting, where a real portal's watchdog hands on the
        // messages and events queued for the device.
        events.addProperty("msgs", 0);
        events.addProperty("additional_services_on", "1");
        JsonObject js = new JsonObject();
        js.add("data", events);
        return js;
    }

    // ==================== LIVE TV ====================

    private JsonObject channels(Map<String, String> q) {
        List<JsonObject> rows = filter(list("channels"), fav(q, "itv", "id"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject ch : rows) {
            out.add(marked(ch, "itv"));
        }
        return page(out, 1, Math.max(out.size(), 1), false);
    }

    /** create_link: the link is a URL on this server naming the cmd (and series) it was made for. */
    private JsonObject link(Map<String, String> q) {
        String cmd = q.getOrDefault("cmd", "");
        JsonObject js = new JsonObject();
        if (cmd.isEmpty()) {
            js.addProperty("error", "nothing_to_play");
            return js;
        }
        String series = q.getOrDefault("series", "");
        js.addProperty("cmd", mediaUrl(q.get("type"), cmd.replaceFirst("^\\S+ ", ""))
                + (series.isEmpty() ? "" : "&series=" + enc(series)));
        js.add("subtitles", subtitles(cmd.replaceFirst("^\\S+ ", "")));
        return js;
    }

    /** The subtitle files of the film that has the id, or a file with the id. */
    private JsonArray subtitles(String id) {
        JsonArray out = new JsonArray();
        for (JsonObject item : list("vod_items")) {
            JsonArray files = files(item);
            boolean played = str(item, "id").equals(id);
            for (JsonElement f : files) {
                played |= str(f.getAsJsonObject(), "id").equals(id);
            }
            for (JsonElement f : files) {
                if (played && str(f.getAsJsonObject(), "protocol").equals("subtitle")) {
                    out.add(f);
                }
            }
        }
        return out;
    }

    /** A subtitle file a film lists, as one cue with the film's name over the whole clip. */
    private byte[] subtitle(String file) {
        for (JsonObject item : list("vod_items")) {
            for (JsonElement f : item.has("files") ? item.getAsJsonArray("files") : new JsonArray()) {
                if (str(f.getAsJsonObject(), "file").equals(file)) {
                    return String.format(Locale.ROOT, "1%n00:00:00,000 --> 00:00:%02d,000%n%s%n", CLIP_SECONDS, str(item, "name"))
                            .getBytes(StandardCharsets.UTF_8);
                }
            }
        }
        return null;
    }

    // ==================== VOD ====================

    private JsonArray vodGenres(Map<String, String> q) {
        String alias = q.getOrDefault("cat_alias", "*");
        String categoryId = null;
        for (JsonObject c : list("vod_categories")) {
            if (str(c, "alias").equals(alias)) {
                categoryId = str(c, "id");
            }
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : list("vod_genres")) {
            if (alias.equals("*") || str(g, "category").equals(categoryId)) {
                JsonObject row = new JsonObject();
                row.addProperty("id", str(g, "id"));
                row.addProperty("title", str(g, "title"));
                row.addProperty("alias", str(g, "alias"));
                out.add(row);
            }
        }
        return withAll(out, "title", "alias");
    }

    private JsonObject vodList(Map<String, String> q) {
        String category = q.getOrDefault("category", "*");
        String genre = q.getOrDefault("genre", "*");
        String search = q.getOrDefault("search", "").toLowerCase(Locale.ROOT);
        String abc = q.getOrDefault("abc", "*");
        String years = q.getOrDefault("years", "*");
        Predicate<JsonObject> keep = item -> (isAny(category) || str(item, "category_id").equals(category))
                && (isAny(genre) || str(item, "cat_genre_id_1").equals(genre))
                && (search.isEmpty() || str(item, "name").toLowerCase(Locale.ROOT).contains(search)
                        || str(item, "o_name").toLowerCase(Locale.ROOT).contains(search))
                && (isAny(abc) || str(item, "name").toUpperCase(Locale.ROOT).startsWith(abc.toUpperCase(Locale.ROOT)))
                && (isAny(years) || str(item, "year").equals(years));
        List<JsonObject> rows = filter(list("vod_items"), keep.and(fav(q, "vod", "id")));
        rows.sort(order(q.getOrDefault("sortby", "added")));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject item : rows) {
            out.add(vodItem(item));
        }
        return page(out, intParam(q, "p", 1), intParam(q, "cnt", PAGE_SIZE), false);
    }

    private JsonObject vodInfo(Map<String, String> q) {
        JsonArray rows = new JsonArray();
        JsonObject item = find("vod_items", q.getOrDefault("vod_id", ""));
        if (item != null) {
            rows.add(vodItem(item));
        }
        JsonObject js = new JsonObject();
        js.add("data", rows);
        return js;
    }

    /** A film gives its files; a series gives its seasons, a season its episodes, an episode its files. */
    private JsonObject fileOptions(Map<String, String> q) {
        String movieId = q.get("movie_id").replaceFirst(":.*", "");
        String seasonId = q.getOrDefault("season_id", "0");
        String episodeId = q.getOrDefault("episode_id", "0");
        JsonObject item = find("vod_items", movieId);
        List<JsonObject> out = new ArrayList<>();
        if (item != null && !item.has("series")) {
            for (JsonElement f : files(item)) {
                JsonObject file = f.getAsJsonObject();
                if (!str(file, "protocol").equals("subtitle")) {
                    JsonObject row = fileRow(str(file, "id"), "0", str(file, "name"), str(file, "cmd"), false, false, "", "");
                    row.addProperty("quality", str(file, "quality"));
                    out.add(row);
                }
            }
        } else if (item != null) {
            for (JsonElement s : item.getAsJsonArray("series")) {
                JsonObject season = s.getAsJsonObject();
                String sn = str(season, "season_number");
                if (seasonId.equals("0")) {
                    JsonObject row = fileRow(str(season, "id"), str(season, "id"), str(season, "series_name"), "", true, false, sn, "");
                    // A season row's season_series is its episode count (the app's season cards read it so).
                    row.addProperty("season_series", String.valueOf(season.getAsJsonArray("episodes").size()));
                    out.add(row);
                    continue;
                }
                if (!str(season, "id").equals(seasonId)) {
                    continue;
                }
                for (JsonElement e : season.getAsJsonArray("episodes")) {
                    JsonObject ep = e.getAsJsonObject();
                    String en = str(ep, "episode_number");
                    String cmd = "vod " + movieId + "/" + seasonId + "/" + str(ep, "id");
                    if (episodeId.equals("0")) {
                        out.add(fileRow(str(ep, "id"), seasonId, str(ep, "name"), cmd, false, true, sn, en));
                    } else if (str(ep, "id").equals(episodeId)) {
                        out.add(fileRow(episodeId + "1", seasonId, str(ep, "name"), cmd, false, false, sn, en));
                    }
                }
            }
        }
        JsonObject js = page(out, intParam(q, "p", 1), PAGE_SIZE, false);
        js.addProperty("selected_item", 0);
        return js;
    }

    private JsonObject fileRow(String id, String seasonId, String name, String cmd, boolean isSeason,
                               boolean isEpisode, String seasonNumber, String seriesNumber) {
        JsonObject row = new JsonObject();
        row.addProperty("id", id);
        row.addProperty("video_id", id);
        row.addProperty("season_id", seasonId);
        row.addProperty("name", name);
        row.addProperty("file_type", "video");
        row.addProperty("protocol", "http");
        // Every row that plays gets quality 720 and is_hd 1 as fixed values, not the file's own as
        // a real portal reports them; fileOptions then sets a film file's own quality over this.
        row.addProperty("quality", cmd.isEmpty() ? "" : "720");
        row.addProperty("cmd", cmd);
        row.addProperty("storage_name", "standin");
        row.addProperty("storage_id", "1");
        row.addProperty("bitrate", "");
        row.addProperty("is_hd", "1");
        row.addProperty("is_season", isSeason);
        row.addProperty("is_episode", isEpisode);
        row.addProperty("season_number", seasonNumber);
        row.addProperty("series_number", seriesNumber);
        row.addProperty("season_series", seriesNumber.isEmpty() ? seasonNumber : seasonNumber + ":" + seriesNumber);
        return row;
    }

    private JsonObject vodItem(JsonObject item) {
        JsonObject row = marked(item, "vod");
        String id = str(item, "id");
        // No item has a poster or screenshot, where a real portal gives image URLs here.
        row.addProperty("poster", "");
        row.addProperty("screenshot_uri", "");
        row.addProperty("cmd", "vod " + id);
        row.add("files", files(item));
        if (!row.has("series")) {
            row.add("series", new JsonArray());
        }
        for (JsonElement s : row.getAsJsonArray("series")) {
            JsonObject season = s.getAsJsonObject();
            for (JsonElement e : season.getAsJsonArray("episodes")) {
                e.getAsJsonObject().addProperty("cmd", "vod " + id + "/" + str(season, "id") + "/" + str(e.getAsJsonObject(), "id"));
            }
        }
        return row;
    }

    /**
     * A film's files as its "files" list gives them (a subtitle file's "file" made a URL on this
     * server), or one default video file; a series has none.
     */
    private JsonArray files(JsonObject item) {
        String id = str(item, "id");
        JsonArray files = new JsonArray();
        if (item.has("series")) {
            return files;
        }
        if (item.has("files")) {
            for (JsonElement f : item.getAsJsonArray("files")) {
                JsonObject file = f.getAsJsonObject().deepCopy();
                boolean subtitle = str(file, "protocol").equals("subtitle");
                file.addProperty("cmd", subtitle ? "" : "vod " + str(file, "id"));
                if (subtitle) {
                    file.addProperty("file", baseUrl() + "/media/" + str(file, "file"));
                }
                files.add(file);
            }
            return files;
        }
        JsonObject file = new JsonObject();
        file.addProperty("id", id + "1");
        file.addProperty("name", str(item, "name"));
        file.addProperty("quality", "720");
        file.addProperty("cmd", "vod " + id);
        file.addProperty("file", "clip.wav");
        file.addProperty("language", "en");
        file.addProperty("protocol", "http");
        files.add(file);
        return files;
    }

    // ==================== RADIO / KARAOKE ====================

    private JsonObject radio(Map<String, String> q) {
        String search = q.getOrDefault("search", "").toLowerCase(Locale.ROOT);
        List<JsonObject> rows = filter(list("radio"),
                r -> search.isEmpty() || str(r, "name").toLowerCase(Locale.ROOT).contains(search));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : rows) {
            JsonObject row = marked(r, "radio");
            row.addProperty("cmd", mediaUrl("radio", str(r, "id")));
            row.addProperty("count", "0");
            row.addProperty("status", "1");
            row.addProperty("volume_correction", "0");
            row.addProperty("open", 1);
            row.addProperty("radio", true);
            out.add(row);
        }
        boolean all = intParam(q, "all", 0) == 1;
        JsonObject js = page(out, all ? 1 : intParam(q, "p", 1), all ? Math.max(out.size(), 1) : PAGE_SIZE, true);
        for (JsonElement e : js.getAsJsonArray("data")) {
            e.getAsJsonObject().addProperty("page", js.get("cur_page").getAsInt() + 1);
        }
        return js;
    }

    private JsonObject karaoke(Map<String, String> q) {
        String letter = q.getOrDefault("letter", "*");
        List<JsonObject> rows = filter(list("karaoke"),
                s -> isAny(letter) || firstLetter(s).equalsIgnoreCase(letter));
        rows = filter(rows, fav(q, "karaoke", "id"));
        String sortBy = q.getOrDefault("sortby", "name");
        rows.sort(sortBy.equals("added") ? order("added") : Comparator.comparing(s -> str(s, "singer")));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : rows) {
            JsonObject row = marked(s, "karaoke");
            String url = mediaUrl("karaoke", str(s, "id"));
            row.addProperty("owner", "");
            row.addProperty("fname", "clip.wav");
            row.addProperty("protocol", "http");
            row.addProperty("rtsp_url", url);
            row.addProperty("cmd", url);
            row.addProperty("file", "clip.wav");
            row.addProperty("author", "");
            row.addProperty("status", "1");
            row.addProperty("accessed", "1");
            out.add(row);
        }
        return page(out, intParam(q, "p", 1), PAGE_SIZE, true);
    }

    /** The letters that begin an artist in the catalogue, after an "all" entry. */
    private JsonArray karaokeAbc() {
        Set<String> letters = new TreeSet<>();
        for (JsonObject s : list("karaoke")) {
            letters.add(firstLetter(s));
        }
        JsonArray js = new JsonArray();
        js.add(abc("*", "All"));
        for (String l : letters) {
            if (!l.equals("*")) {
                js.add(abc(l, l));
            }
        }
        return js;
    }

    private static JsonObject abc(String id, String title) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("title", title);
        return o;
    }

    private static String firstLetter(JsonObject song) {
        String artist = str(song, "singer").split(" - ", 2)[0].trim();
        String first = artist.isEmpty() ? "*" : artist.substring(0, 1).toUpperCase(Locale.ROOT);
        return first.matches("[A-Z]") ? first : "*";
    }

    // ==================== AUDIO CLUB ====================

    private JsonObject audioList(Map<String, String> q) {
        String category = q.getOrDefault("category", "albums");
        String performer = q.getOrDefault("performer_id", "0");
        String genre = q.getOrDefault("genre_id", "0");
        String year = q.getOrDefault("year_id", "0");
        List<JsonObject> albums = filter(list("albums"), a -> (performer.equals("0") || str(a, "performer_id").equals(performer))
                && (genre.equals("0") || str(a, "genre_id").equals(genre))
                && (year.equals("0") || str(a, "year_id").equals(year)));
        List<JsonObject> out = new ArrayList<>();
        if (category.equals("genres") || category.equals("performers")) {
            String key = category.equals("genres") ? "genre_id" : "performer_id";
            for (JsonObject o : list(category.equals("genres") ? "audio_genres" : "performers")) {
                if (!filter(albums, a -> str(a, key).equals(str(o, "id"))).isEmpty()) {
                    out.add(o.deepCopy());
                }
            }
        } else {
            for (JsonObject a : albums) {
                out.add(album(a));
            }
        }
        return page(out, intParam(q, "p", 1), PAGE_SIZE, true);
    }

    private JsonObject album(JsonObject a) {
        JsonObject row = a.deepCopy();
        JsonObject performer = find("performers", str(a, "performer_id"));
        JsonObject genre = find("audio_genres", str(a, "genre_id"));
        row.remove("genre_id");
        row.addProperty("country_id", "0");
        row.addProperty("cover", "");
        row.addProperty("cover_uri", "");
        row.addProperty("added", a.has("added") ? str(a, "added") : str(a, "album_year") + "-01-01 00:00:00");
        row.addProperty("status", "1");
        row.addProperty("performer_name", performer == null ? "" : str(performer, "name"));
        row.addProperty("genres", genre == null ? "" : str(genre, "name"));
        row.addProperty("tracks", String.valueOf(filter(list("tracks"), t -> str(t, "album_id").equals(str(a, "id"))).size()));
        row.addProperty("languages", "");
        row.addProperty("is_album", true);
        return row;
    }

    /** An album's tracks, a page at a time, or all of them at once when as_playlist is 1. */
    private JsonObject tracks(Map<String, String> q) {
        String albumId = q.getOrDefault("album_id", "");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : filter(list("tracks"), t -> str(t, "album_id").equals(albumId))) {
            JsonObject row = t.deepCopy();
            row.addProperty("cmd", mediaUrl("audio", str(t, "id")));
            out.add(row);
        }
        boolean playlist = intParam(q, "as_playlist", 0) == 1;
        return page(out, playlist ? 1 : intParam(q, "p", 1), playlist ? Math.max(out.size(), 1) : PAGE_SIZE, true);
    }

    // ==================== HELPERS ====================

    /** Stalker's list page: p counts from 1 (0 is taken as 1). */
    private static JsonObject page(List<JsonObject> rows, int p, int size, boolean totalAsString) {
        int page = Math.max(p, 1);
        int size2 = size > 0 ? size : PAGE_SIZE;
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * size2; i < Math.min(rows.size(), page * size2); i++) {
            data.add(rows.get(i));
        }
        JsonObject js = new JsonObject();
        if (totalAsString) {
            js.addProperty("total_items", String.valueOf(rows.size()));
        } else {
            js.addProperty("total_items", rows.size());
        }
        js.addProperty("max_page_items", size2);
        js.addProperty("selected_item", 0);
        js.addProperty("cur_page", page - 1);
        js.add("data", data);
        return js;
    }

    /** A list with the portal's leading "*" (all) entry. */
    private static JsonArray withAll(List<JsonObject> rows, String... textKeys) {
        JsonArray out = new JsonArray();
        JsonObject all = new JsonObject();
        all.addProperty("id", "*");
        for (String key : textKeys) {
            all.addProperty(key, key.equals("alias") ? "*" : "All");
        }
        out.add(all);
        for (JsonObject row : rows) {
            out.add(row.deepCopy());
        }
        return out;
    }

    private Comparator<JsonObject> order(String sortBy) {
        switch (sortBy) {
            case "name":
                return Comparator.comparing(o -> str(o, "name"));
            case "rating":
            case "top":
                return Comparator.comparing((JsonObject o) -> str(o, "rating_imdb")).reversed();
            default:
                return Comparator.comparing((JsonObject o) -> str(o, "added")).reversed();
        }
    }

    /** fav=1 keeps only the ids listed under favourites/{kind} in the data file. */
    private Predicate<JsonObject> fav(Map<String, String> q, String kind, String key) {
        // Favourites are the fixed lists in the data file, the same for every subscriber, and no
        // action answered here changes them, where a real portal keeps and updates each
        // subscriber's own favourites.
        return o -> intParam(q, "fav", 0) != 1 || isFavourite(kind, str(o, key));
    }

    private boolean isFavourite(String kind, String id) {
        JsonObject favourites = data.getAsJsonObject("favourites");
        return favourites.has(kind) && favourites.getAsJsonArray(kind).contains(new com.google.gson.JsonPrimitive(id));
    }

    private JsonObject marked(JsonObject o, String kind) {
        JsonObject row = o.deepCopy();
        row.addProperty("fav", isFavourite(kind, str(o, "id")) ? 1 : 0);
        return row;
    }

    private String mediaUrl(String kind, String what) {
        return baseUrl() + "/media/clip.wav?type=" + enc(kind) + "&id=" + enc(what);
    }

    private List<JsonObject> list(String name) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(name)) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    private JsonObject find(String name, String id) {
        for (JsonObject o : list(name)) {
            if (str(o, "id").equals(id)) {
                return o;
            }
        }
        return null;
    }

    private static List<JsonObject> filter(List<JsonObject> rows, Predicate<JsonObject> keep) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : rows) {
            if (keep.test(o)) {
                out.add(o);
            }
        }
        return out;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static boolean isAny(String value) {
        return value.isEmpty() || value.equals("*") || value.equals("0");
    }

    private static int intParam(Map<String, String> q, String key, int fallback) {
        try {
            return Integer.parseInt(q.getOrDefault(key, ""));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02X", x));
        }
        return sb.toString();
    }

    /** The MAC the set-top box sends in its "mac" cookie. */
    private static String cookieMac(HttpExchange exchange) {
        String cookie = exchange.getRequestHeaders().getFirst("Cookie");
        for (String part : cookie == null ? new String[0] : cookie.split(";")) {
            String[] kv = part.trim().split("=", 2);
            if (kv.length == 2 && kv[0].equals("mac")) {
                return URLDecoder.decode(kv[1], StandardCharsets.UTF_8);
            }
        }
        return "";
    }

    private static boolean contains(JsonArray values, String value) {
        for (JsonElement v : values) {
            if (v.getAsString().equalsIgnoreCase(value)) {
                return true;
            }
        }
        return false;
    }

    private static String bearer(HttpExchange exchange) {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        return auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : "";
    }

    /** The query string and, for a form POST, the body fields. */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> q = new HashMap<>();
        decode(exchange.getRequestURI().getRawQuery(), q);
        try (InputStream in = exchange.getRequestBody()) {
            decode(new String(in.readAllBytes(), StandardCharsets.UTF_8), q);
        }
        return q;
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    /** CLIP_SECONDS of 8 kHz, 8-bit mono silence. */
    private static byte[] silentWav() {
        int samples = 8000 * CLIP_SECONDS;
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44 + samples).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples).put("WAVE".getBytes(StandardCharsets.US_ASCII));
        b.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8);
        b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples);
        for (int i = 0; i < samples; i++) {
            b.put((byte) 128);
        }
        return b.array();
    }

    /**
     * One second of 8 kHz, 8-bit mono silence in Matroska, as two audio tracks (1 "eng", 2 "fre"),
     * each in ten 100 ms blocks of one cluster.
     */
    private static byte[] silentMkv() {
        byte[] silence = new byte[800];
        java.util.Arrays.fill(silence, (byte) 128);
        java.io.ByteArrayOutputStream cluster = new java.io.ByteArrayOutputStream();
        cluster.writeBytes(ebmlUint(0xE7, 0));
        for (int ms = 0; ms < 1000; ms += 100) {
            for (int track = 1; track <= 2; track++) {
                byte[] header = {(byte) (0x80 | track), (byte) (ms >> 8), (byte) ms, (byte) 0x80};
                cluster.writeBytes(ebml(0xA3, header, silence));
            }
        }
        byte[][] tracks = new byte[2][];
        for (int track = 1; track <= 2; track++) {
            tracks[track - 1] = ebml(0xAE, ebmlUint(0xD7, track), ebmlUint(0x73C5, track), ebmlUint(0x83, 2),
                    ebmlString(0x86, "A_PCM/INT/LIT"), ebmlString(0x22B59C, track == 1 ? "eng" : "fre"),
                    ebml(0xE1, ebmlFloat(0xB5, 8000), ebmlUint(0x9F, 1), ebmlUint(0x6264, 8)));
        }
        return ebml(-1,
                ebml(0x1A45DFA3, ebmlString(0x4282, "matroska"), ebmlUint(0x4287, 2), ebmlUint(0x4285, 2)),
                ebml(0x18538067,
                        ebml(0x1549A966, ebmlUint(0x2AD7B1, 1_000_000), ebmlFloat(0x4489, 1000)),
                        ebml(0x1654AE6B, tracks),
                        ebml(0x1F43B675, cluster.toByteArray())));
    }

    /** An EBML element: its id, an 8-byte size, then the parts (id -1: the parts alone). */
    private static byte[] ebml(int id, byte[]... parts) {
        java.io.ByteArrayOutputStream body = new java.io.ByteArrayOutputStream();
        for (byte[] part : parts) {
            body.writeBytes(part);
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        if (id != -1) {
            for (int shift = 24; shift >= 0; shift -= 8) {
                if ((id >>> shift) != 0) {
                    out.write(id >>> shift);
                }
            }
            out.write(0x01);
            for (int shift = 48; shift >= 0; shift -= 8) {
                out.write((int) ((long) body.size() >>> shift));
            }
        }
        out.writeBytes(body.toByteArray());
        return out.toByteArray();
    }

    private static byte[] ebmlUint(int id, long value) {
        return ebml(id, java.nio.ByteBuffer.allocate(8).putLong(value).array());
    }

    private static byte[] ebmlFloat(int id, double value) {
        return ebml(id, java.nio.ByteBuffer.allocate(8).putDouble(value).array());
    }

    private static byte[] ebmlString(int id, String value) {
        return ebml(id, value.getBytes(StandardCharsets.US_ASCII));
    }
}
