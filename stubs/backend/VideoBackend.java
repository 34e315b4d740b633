/*
 * Stands in for the app's video backend (the PHP scripts that ApiService names): data from
 * backend.json beside this file, state in memory, every answer computed from the request.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.function.Predicate;
import java.util.stream.Stream;

public class VideoBackend {
    static class Video {
        String videoid, title;
        int categoryid, subcategoryid, views, hd, notify;
    }
    record Ad(String adid) {}
    record Data(JsonElement categories, JsonElement subcategories, List<Video> videos, JsonObject settings, List<Ad> ads, String about) {}
    record Favourite(int is_favourite, List<Video> videos) {}

    private static final Gson GSON = new Gson();
    private final Data data;
    private final Map<String, String> users = new HashMap<>();
    private final Map<String, List<String>> favourites = new HashMap<>(), history = new HashMap<>();
    private final Set<String> adFree = new HashSet<>(), seenAds = new HashSet<>();
    public final List<Map<String, String>> reports = new ArrayList<>();
    private final HttpServer server;

    public VideoBackend(int port) throws IOException {
        data = GSON.fromJson(Files.readString(Path.of("stubs/backend/backend.json")), Data.class);
        Collections.reverse(data.videos); // newest first
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> q = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] kv = pair.split("=", 2);
            q.put(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
        }
        String path = exchange.getRequestURI().getPath().substring(1);
        boolean adPath = path.matches("getAdsForVideoApp.php|update(Back)?AdsSeen.php");
        Object answer = adPath || "Ananda_WrestlingVideo".equals(q.get("dbname")) ? answer(path, q) : null;
        byte[] body = (answer instanceof String ? (String) answer : GSON.toJson(answer)).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(answer == null ? (path.equals("getUserId.php") ? 400 : 404) : 200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private Object answer(String path, Map<String, String> q) {
        String user = q.getOrDefault("userid", q.get("uid")), videoid = q.get("videoid");
        List<String> favs = favourites.computeIfAbsent(user, u -> new ArrayList<>());
        List<String> watched = history.computeIfAbsent(user, u -> new ArrayList<>());
        switch (path) {
            case "getUserId.php":
                String device = q.get("deviceid");
                return device == null ? null : users.computeIfAbsent(device, d -> "u" + (users.size() + 1));
            case "getSettings.php":
                JsonObject settings = data.settings.deepCopy();
                if (adFree.contains(user)) settings.addProperty("ads_visibility", 0);
                return settings;
            case "getCategories.php": return data.categories;
            case "getCategories2.php": return data.subcategories;
            case "getHDVideos.php": return page(videos(v -> v.hd == 1), q);
            case "getLatestVideos.php":
            case "getHomeVideos.php": return page(videos(v -> true), q);
            case "getTrendingVideos.php": return page(videos(v -> true).sorted(Comparator.comparingInt(v -> -v.views)), q);
            case "getHomeVideosByCategoryId.php": return page(videos(v -> q.get("categoryid").equals("" + v.categoryid)), q);
            case "getHomeVideosBySubCategoryId.php": return page(videos(v -> q.get("subcategoryid").equals("" + v.subcategoryid)), q);
            case "getNotificationVideos.php": return page(videos(v -> v.notify == 1), q);
            case "getSearchVideos.php": return page(videos(v -> titled(v, q.get("keyword"))), q);
            case "getNotificationVideo.php": return videos(v -> v.notify == 1).findFirst().orElse(null);
            case "getSuggestedVideos2.php":
                return new Favourite(favs.contains(videoid) ? 1 : 0, videos(v -> q.get("categoryid").equals("" + v.categoryid) && !v.videoid.equals(videoid)).toList());
            case "addFavouriteVideo.php": return moveToTop(favs, videoid);
            case "removeFavouriteVideo.php":
            case "removeHistoryVideo.php": return (path.startsWith("removeF") ? favs : watched).remove(videoid) ? "removed" : "absent";
            case "getFavouriteVideos2.php": return byId(favs);
            case "setFavouriteVideo.php":
                if (!favs.remove(videoid)) moveToTop(favs, videoid);
                return new Favourite(favs.contains(videoid) ? 1 : 0, List.of());
            case "insertUserVideo.php": return moveToTop(watched, videoid);
            case "getHistoryVideos2.php": return page(byId(watched).stream(), q);
            case "getAdsForVideoApp.php": return data.ads.stream().filter(ad -> !seenAds.contains(user + "/" + ad.adid)).findFirst().orElse(null);
            case "updateAdsSeen.php":
            case "updateBackAdsSeen.php": return seenAds.add(user + "/" + q.get("adid")) ? "seen" : "seen before";
            case "updateOnServerThatUserMadeAdFree.php": return adFree.add(user) ? "ad free" : "ad free before";
            case "updateVideoError.php":
            case "saveReview.php":
                reports.add(q);
                return "saved";
            case "aboutus.php": return data.about;
            default: return null;
        }
    }

    private Stream<Video> videos(Predicate<Video> which) {
        return data.videos.stream().filter(which);
    }

    private List<Video> byId(List<String> ids) {
        return ids.stream().flatMap(id -> videos(v -> v.videoid.equals(id))).toList();
    }

    private static List<Video> page(Stream<Video> videos, Map<String, String> q) {
        return videos.filter(v -> q.get("filter") == null || titled(v, q.get("filter")))
                .skip(Integer.parseInt(q.getOrDefault("offset", "0"))).limit(10).toList();
    }

    private static String moveToTop(List<String> ids, String id) {
        ids.remove(id);
        ids.add(0, id);
        return "added";
    }

    private static boolean titled(Video video, String text) {
        return video.title.toLowerCase().contains(text.toLowerCase());
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }
}
