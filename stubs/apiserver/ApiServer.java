package apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.stream.Collectors;

/**
 * Stand-in for the app's video API server, which can't be had here: a small HTTP server on the
 * JDK's com.sun.net.httpserver, run in-process by the tests and the start on a free loopback port.
 * Every reply is computed from stubs/catalog.json as {code, msg, data}, code 0 for success; play
 * counts are kept in memory. It serves the pictures of stubs/img under /img/.
 */
public class ApiServer {
    private static final String[] INFO_FIELDS = {"contentId", "name", "albumTitle", "rating", "dolby", "resolution"};
    private final Gson gson = new Gson();
    private final JsonObject catalog;
    private final List<JsonObject> dramas = new ArrayList<>();
    private final HttpServer server;

    private ApiServer() throws IOException {
        catalog = JsonParser.parseString(Files.readString(new File("stubs/catalog.json").toPath())).getAsJsonObject();
        catalog.getAsJsonArray("dramas").forEach(drama -> dramas.add(drama.getAsJsonObject()));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/video/api/", this::answer);
        server.createContext("/img/", exchange -> send(exchange, "image/png",
                Files.readAllBytes(new File("stubs", exchange.getRequestURI().getPath()).toPath())));
        server.start();
    }

    public static ApiServer start() throws IOException {
        return new ApiServer();
    }

    /** The server's address, to which the API paths are added. */
    public String url() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] keyValue = pair.split("=", 2);
            if (keyValue.length == 2) {
                params.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8), URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8));
            }
        }
        String path = exchange.getRequestURI().getPath().substring("/video/api/".length());
        JsonObject reply = new JsonObject();
        JsonElement data;
        synchronized (this) {
            switch (path) {
                case "getFilterDetail":
                    data = filterDetail(Integer.parseInt(params.getOrDefault("cpId", "0")));
                    break;
                case "getDramaDetail":
                    data = dramaDetail(drama(params.get("contentId")));
                    break;
                case "incrPlayCount":
                    data = incrPlayCount(drama(params.get("contentId")));
                    break;
                case "getLiveData":
                    data = liveData();
                    break;
                default:
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                    return;
            }
        }
        reply.addProperty("code", data == null ? 1 : 0);
        reply.addProperty("msg", data == null ? "unknown contentId" : "ok");
        reply.add("data", data);
        send(exchange, "application/json", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonObject drama(String contentId) {
        return dramas.stream().filter(drama -> drama.get("contentId").getAsString().equals(contentId)).findFirst().orElse(null);
    }

    /**
     * The Home page of provider cpId (0: all providers). firstDramas: its dramas played at least
     * 200 times, most played first, at most 2; lastDramas: the 4 newest; filterInfos: "All" and
     * each genre of its dramas; filterDramas: for each operation tag that any of its dramas has,
     * those dramas.
     */
    private JsonObject filterDetail(int cpId) {
        List<JsonObject> own = dramas.stream().filter(drama -> cpId == 0 || drama.get("cpId").getAsInt() == cpId).collect(Collectors.toList());
        JsonObject page = new JsonObject();
        page.add("firstDramas", infos(own.stream().filter(drama -> drama.get("playCount").getAsInt() >= 200)
                .sorted(Comparator.comparing((JsonObject drama) -> drama.get("playCount").getAsInt()).reversed()).limit(2).collect(Collectors.toList())));
        page.add("lastDramas", infos(own.stream()
                .sorted(Comparator.comparing((JsonObject drama) -> drama.get("premiered").getAsString()).reversed()).limit(4).collect(Collectors.toList())));
        TreeSet<String> genres = new TreeSet<>();
        own.forEach(drama -> genres.addAll(List.of(drama.get("genres").getAsString().split(","))));
        JsonArray filters = new JsonArray();
        filters.add(named("All"));
        genres.forEach(genre -> filters.add(named(genre)));
        page.add("filterInfos", filters);
        JsonArray groups = new JsonArray();
        for (JsonElement element : catalog.getAsJsonArray("operationTags")) {
            JsonObject group = element.deepCopy().getAsJsonObject();
            List<JsonObject> tagged = own.stream().filter(drama -> drama.getAsJsonArray("tags").contains(group.get("operationTagId"))).collect(Collectors.toList());
            if (!tagged.isEmpty()) {
                group.add("dramas", infos(tagged));
                groups.add(group);
            }
        }
        page.add("filterDramas", groups);
        return page;
    }

    /** The drama with its seasons and episodes, and as dramaVos the other dramas that share a genre with it. */
    private JsonObject dramaDetail(JsonObject drama) {
        if (drama == null) {
            return null;
        }
        JsonObject detail = info(drama);
        for (String field : new String[]{"plot", "premiered", "duration", "director", "genres", "actors"}) {
            detail.add(field, drama.get(field));
        }
        detail.addProperty("labels", drama.get("genres").getAsString().replace(",", " / "));
        detail.addProperty("backgroundImg", picture(drama, "backgroundImg"));
        detail.addProperty("fanartpath", picture(drama, "fanartpath"));
        String contentId = drama.get("contentId").getAsString();
        JsonArray seasons = new JsonArray();
        for (JsonElement element : drama.getAsJsonArray("seasons")) {
            JsonObject source = element.getAsJsonObject();
            int season = source.get("season").getAsInt();
            JsonArray episodes = new JsonArray();
            for (int episode = 1; episode <= source.get("episodes").getAsInt(); episode++) {
                JsonObject video = new JsonObject();
                video.addProperty("season", season);
                video.addProperty("episode", episode);
                boolean noAddress = source.getAsJsonArray("noAddress").contains(gson.toJsonTree(episode));
                video.addProperty("p2purl", noAddress ? "" : "p2p://" + contentId + "/" + season + "/" + episode);
                episodes.add(video);
            }
            JsonObject seasonInfo = new JsonObject();
            seasonInfo.addProperty("season", season);
            seasonInfo.add("videoInfoVos", episodes);
            seasons.add(seasonInfo);
        }
        detail.add("seasons", seasons);
        List<String> genres = List.of(drama.get("genres").getAsString().split(","));
        detail.add("dramaVos", infos(dramas.stream().filter(other -> other != drama
                && List.of(other.get("genres").getAsString().split(",")).stream().anyMatch(genres::contains)).collect(Collectors.toList())));
        return detail;
    }

    private JsonElement incrPlayCount(JsonObject drama) {
        if (drama == null) {
            return null;
        }
        drama.addProperty("playCount", drama.get("playCount").getAsInt() + 1);
        return drama.get("playCount");
    }

    /** The live categories, all channels, and the favourite channels. */
    private JsonObject liveData() {
        JsonObject live = catalog.getAsJsonObject("live").deepCopy();
        Map<String, JsonElement> channels = new HashMap<>();
        live.getAsJsonArray("channels").forEach(channel -> channels.put(channel.getAsJsonObject().get("id").getAsString(), channel));
        JsonArray favorites = new JsonArray();
        live.getAsJsonArray("favorites").forEach(id -> favorites.add(channels.get(id.getAsString())));
        live.add("favorites", favorites);
        return live;
    }

    private JsonArray infos(List<JsonObject> list) {
        JsonArray array = new JsonArray();
        list.forEach(drama -> array.add(info(drama)));
        return array;
    }

    private JsonObject info(JsonObject drama) {
        JsonObject info = new JsonObject();
        for (String field : INFO_FIELDS) {
            info.add(field, drama.get(field));
        }
        info.addProperty("posterpath", picture(drama, "posterpath"));
        return info;
    }

    /** A picture's address on this server, or "" for none. */
    private String picture(JsonObject drama, String field) {
        String path = drama.get(field).getAsString();
        return path.isEmpty() ? "" : url() + path;
    }

    private JsonObject named(String name) {
        JsonObject filter = new JsonObject();
        filter.addProperty("name", name);
        return filter;
    }
}
