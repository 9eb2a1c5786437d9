/*
 * Stand-in for the newsstand's article server (the app cannot reach the real one), under /articles of the local
 * server; the system property store.url points BrinotorConfig.getBaseUrl() at it. It serves the articles it is given
 * (setArticles: a JSON array of article objects with id, name, author, magazine, category_id, downloads, language)
 * in the languages it is given (setLanguages: a JSON array of {id, name}; GET /languages lists them),
 * and the article packages it is given (setPackage: the zipped article folder of an id):
 * GET top/free (most downloaded first, paged by page/per_page, with an ETag; only the languages named by languages[],
 * none of those named as no_LANG), category/{id}, magazine/{name}, magazines (each magazine once, with an ETag),
 * search_keywords?query= (the names holding it), article_by_id/{id},
 * fetch_ndf/{id} (the package; counts a download), rate/{id}?rate=N, POST review/{id}?review=&title=
 * (kept with the caller's remember_token cookie as user, and its time), reviews_by_article/{id} (the reviews and the mean rating, an index page
 * with an ETag too).
 * An unknown article answers 404.
 */
package destinationresolve;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ArticlesBackend implements HttpHandler {
    private final Map<Integer, JsonObject> articles = new LinkedHashMap<>();
    private final Map<Integer, byte[]> packages = new HashMap<>();
    private final Map<Integer, List<Integer>> ratings = new HashMap<>();
    private final Map<Integer, JsonArray> reviews = new HashMap<>();
    private JsonArray languages = new JsonArray();

    public synchronized void setArticles(String json) {
        articles.clear();
        for (JsonElement e : JsonParser.parseString(json).getAsJsonArray()) {
            JsonObject a = e.getAsJsonObject();
            articles.put(a.get("id").getAsInt(), a);
        }
    }

    public synchronized void setLanguages(String json) {
        languages = JsonParser.parseString(json).getAsJsonArray();
    }

    /** GET /languages: each language the articles are offered in, as {"language": {id, name}}. */
    public synchronized void languages(HttpExchange ex) throws IOException {
        JsonArray out = new JsonArray();
        for (JsonElement language : languages) {
            JsonObject o = new JsonObject();
            o.add("language", language);
            out.add(o);
        }
        send(ex, 200, out.toString().getBytes(StandardCharsets.UTF_8));
    }

    public synchronized void setPackage(int id, byte[] zip) {
        packages.put(id, zip);
    }

    /** The ratings sent for an article, in order. */
    public synchronized List<Integer> ratings(int id) {
        return new ArrayList<>(ratings.getOrDefault(id, new ArrayList<>()));
    }

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        String[] path = ex.getRequestURI().getPath().substring("/articles/".length()).split("/");
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        String what = path[0];
        int id = path.length > 1 && path[1].matches("\\d+") ? Integer.parseInt(path[1]) : -1;
        if (what.equals("top") || what.equals("category") || what.equals("magazine") || what.equals("search_keywords")) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject a : articles.values()) {
                if (what.equals("search_keywords")
                        && !a.get("name").getAsString().toLowerCase().contains(q.getOrDefault("query", "").toLowerCase())) continue;
                if (what.equals("category") && a.get("category_id").getAsInt() != id) continue;
                if (what.equals("magazine") && !a.get("magazine").getAsString().equals(decode(path[1]))) continue;
                if (!inLanguages(a, ex.getRequestURI().getRawQuery())) continue;
                list.add(a);
            }
            list.sort((x, y) -> Integer.compare(y.get("downloads").getAsInt(), x.get("downloads").getAsInt()));
            int page = Integer.parseInt(q.getOrDefault("page", "1"));
            int perPage = Integer.parseInt(q.getOrDefault("per_page", "25"));
            JsonArray items = new JsonArray();
            for (int i = (page - 1) * perPage; i < Math.min(list.size(), page * perPage); i++) {
                items.add(wrap(list.get(i)));
            }
            JsonObject out = new JsonObject();
            out.addProperty("total_objects", list.size());
            out.add("articles", items);
            byte[] body = out.toString().getBytes(StandardCharsets.UTF_8);
            // The app keeps each index page under the page's ETag.
            sendWithETag(ex, body);
            return;
        }
        if (what.equals("magazines")) {
            JsonArray out = new JsonArray();
            java.util.Set<String> seen = new java.util.HashSet<>();
            for (JsonObject a : articles.values()) {
                if (!seen.add(a.get("magazine").getAsString())) continue;
                JsonObject m = new JsonObject();
                m.addProperty("id", a.get("id").getAsInt());
                m.addProperty("magazine_name", a.get("magazine").getAsString());
                out.add(wrap(m));
            }
            byte[] body = out.toString().getBytes(StandardCharsets.UTF_8);
            sendWithETag(ex, body);
            return;
        }
        JsonObject article = articles.get(id);
        if (article == null) {
            send(ex, 404, new byte[0]);
            return;
        }
        switch (what) {
            case "article_by_id": {
                JsonObject out = new JsonObject();
                JsonArray items = new JsonArray();
                items.add(wrap(article));
                out.add("articles", items);
                send(ex, 200, out.toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            case "fetch_ndf": {
                byte[] zip = packages.get(id);
                if (zip == null) {
                    send(ex, 404, new byte[0]);
                    return;
                }
                article.addProperty("downloads", article.get("downloads").getAsInt() + 1);
                send(ex, 200, zip);
                return;
            }
            case "rate": {
                ratings.computeIfAbsent(id, k -> new ArrayList<>()).add(Integer.parseInt(q.get("rate")));
                send(ex, 200, new byte[0]);
                return;
            }
            case "review": {
                JsonObject r = new JsonObject();
                r.addProperty("title", decode(q.getOrDefault("title", "")));
                r.addProperty("content", decode(q.getOrDefault("review", "")));
                String cookie = ex.getRequestHeaders().getFirst("Cookie");
                r.addProperty("user_name", cookie == null ? "" : cookie.replace("remember_token=", ""));
                List<Integer> rs = ratings.getOrDefault(id, new ArrayList<>());
                r.addProperty("rating", rs.isEmpty() ? 0 : rs.get(rs.size() - 1));
                r.addProperty("updated_at", java.time.Instant.now().toString());
                JsonObject holder = new JsonObject();
                holder.add("product_review", r);
                reviews.computeIfAbsent(id, k -> new JsonArray()).add(holder);
                send(ex, 200, new byte[0]);
                return;
            }
            case "reviews_by_article": {
                List<Integer> rs = ratings.getOrDefault(id, new ArrayList<>());
                JsonObject out = new JsonObject();
                out.addProperty("avg_rating", rs.stream().mapToInt(Integer::intValue).average().orElse(0));
                out.addProperty("rating_count", rs.size());
                JsonArray list = reviews.getOrDefault(id, new JsonArray());
                out.addProperty("reviews_count", list.size());
                out.add("reviews", list);
                byte[] page = out.toString().getBytes(StandardCharsets.UTF_8);
                sendWithETag(ex, page);
                return;
            }
            default:
                send(ex, 404, new byte[0]);
        }
    }

    /** Whether the article's language passes the query's languages[] (ids wanted, or no_ID refused). */
    private static boolean inLanguages(JsonObject article, String rawQuery) {
        String language = article.has("language") ? article.get("language").getAsString() : "";
        List<String> wanted = new ArrayList<>();
        for (String p : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            int i = p.indexOf('=');
            if (i < 0 || !decode(p.substring(0, i)).equals("languages[]")) continue;
            String value = decode(p.substring(i + 1));
            if (value.equals("no_" + language)) return false;
            if (!value.startsWith("no_")) wanted.add(value);
        }
        return wanted.isEmpty() || wanted.contains("all") || wanted.contains(language);
    }

    private static JsonObject wrap(JsonObject article) {
        JsonObject o = new JsonObject();
        o.add("article", article);
        return o;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String p : raw.split("&")) {
                int i = p.indexOf('=');
                if (i > 0) q.put(p.substring(0, i), decode(p.substring(i + 1)));
            }
        }
        return q;
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    /** Sends an index page with an ETag made from its content. */
    private static void sendWithETag(HttpExchange ex, byte[] body) throws IOException {
        ex.getResponseHeaders().set("ETag", "\"" + Integer.toHexString(java.util.Arrays.hashCode(body)) + "\"");
        send(ex, 200, body);
    }

    private static void send(HttpExchange ex, int status, byte[] body) throws IOException {
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
