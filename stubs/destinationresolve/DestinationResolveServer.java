/*
 * Stand-in for the destination-resolve service (the app cannot reach the real one): GET /resolve?url=LINK, with a
 * bearer token, follows LINK through the redirects it is given (short link to full link) and answers the point of
 * the full link as {"latitude": .., "longitude": ..}. 401 without a token, 400 for a link
 * without a point. Runs on loopback; the system property acceptdestination.url points the app at it.
 *
 * It also stands in for the legacy shop's store server (the in-app billing backend, not rebuilt): GET
 * /inapp/products?app=NAME answers the products of the catalogue it is given (setProducts) that are sold to
 * that app (no "app" field: every app), each one unpaid. The system property store.url points the app at url("").
 * GET /in_app_purchases?token=TOKEN answers the same catalogue to the app's network workers; 401 without a token.
 *
 * Under /uds it serves the user data sync server (UdsBackend); the system property uds.url points the app at
 * url("/uds").
 *
 * Under /articles (and /languages) it serves the newsstand's article server (ArticlesBackend), on the same store.url.
 *
 * Under /ski_weather it serves the ski-weather server (SkiWeatherBackend), on the same store.url.
 *
 * Under /share it serves the file-sharing server (ShareBackend); the system property share.url points the app
 * at url("/share").
 *
 * GET /app_token?device_id=ID is the app-token server: it issues a new random token to a device once and answers
 * that device's token again afterwards ({"token": ..}); 400 without a device id. The system property token.url
 * points the sign-in module's stand-in at url("/app_token").
 */
package destinationresolve;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DestinationResolveServer {
    private static final Pattern POINT = Pattern.compile("[@=/](-?\\d{1,3}(?:\\.\\d+)?),\\+?(-?\\d{1,3}(?:\\.\\d+)?)");

    private final HttpServer server;
    private final Map<String, String> redirects;

    public DestinationResolveServer(int port, Map<String, String> redirects) throws IOException {
        this.redirects = new HashMap<>(redirects);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/resolve", this::resolve);
        server.createContext("/inapp/products", this::products);
        server.createContext("/in_app_purchases", this::inAppPurchases);
        server.createContext("/uds", uds);
        server.createContext("/articles", articles);
        server.createContext("/languages", articles::languages);
        server.createContext("/ski_weather", skiWeather);
        server.createContext("/share", share);
        server.createContext("/app_token", this::appToken);
        server.start();
    }

    /** The user data sync server (see UdsBackend). */
    public final UdsBackend uds = new UdsBackend();

    /** The newsstand's article server (see ArticlesBackend). */
    public final ArticlesBackend articles = new ArticlesBackend();

    /** The ski-weather server (see SkiWeatherBackend). */
    public final SkiWeatherBackend skiWeather = new SkiWeatherBackend();

    /** The file-sharing server (see ShareBackend). */
    public final ShareBackend share = new ShareBackend();

    private volatile JsonArray products = new JsonArray();

    /** The address the app's setting takes. */
    public String url() {
        return url("/resolve");
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** The store's catalogue: a JSON array of products ({"storeId", "name", "type", "app", ...}). */
    public void setProducts(String catalogue) {
        products = JsonParser.parseString(catalogue).getAsJsonArray();
    }

    private void products(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        Matcher app = Pattern.compile("(?:^|&)app=([^&]*)").matcher(query != null ? query : "");
        String name = app.find() ? URLDecoder.decode(app.group(1), StandardCharsets.UTF_8.name()) : "";
        JsonArray answer = new JsonArray();
        for (JsonElement element : products) {
            JsonObject product = element.getAsJsonObject().deepCopy();
            if (product.has("app") && !product.get("app").getAsString().equals(name)) continue;
            product.addProperty("bought", false);
            answer.add(product);
        }
        answer(exchange, 200, answer.toString());
    }

    private void inAppPurchases(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        if (query == null || !Pattern.compile("(?:^|&)token=[^&]+").matcher(query).find())
            answer(exchange, 401, "{\"error\": \"no token\"}");
        else products(exchange);
    }

    private final Map<String, String> appTokens = new HashMap<>();

    /** The token issued to the device, or null. */
    public synchronized String appToken(String deviceId) {
        return appTokens.get(deviceId);
    }

    private void appToken(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        Matcher device = Pattern.compile("(?:^|&)device_id=([^&]+)").matcher(query != null ? query : "");
        if (!device.find()) {
            answer(exchange, 400, "{\"error\": \"no device id\"}");
            return;
        }
        String token;
        synchronized (this) {
            token = appTokens.computeIfAbsent(URLDecoder.decode(device.group(1), StandardCharsets.UTF_8.name()),
                    id -> java.util.UUID.randomUUID().toString().replace("-", ""));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("token", token);
        answer(exchange, 200, answer.toString());
    }

    public void stop() {
        server.stop(0);
    }

    private void resolve(HttpExchange exchange) throws IOException {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        String query = exchange.getRequestURI().getRawQuery();
        if (auth == null || auth.trim().equals("Bearer")) {
            answer(exchange, 401, "{}");
            return;
        }
        String link = query != null && query.startsWith("url=")
                ? URLDecoder.decode(query.substring(4), StandardCharsets.UTF_8.name()) : "";
        for (int hops = 0; hops < 5 && redirects.containsKey(link); hops++) link = redirects.get(link);
        Matcher point = POINT.matcher(link);
        if (!link.startsWith("https://") || !point.find()) answer(exchange, 400, "{}");
        else answer(exchange, 200, "{\"latitude\": " + point.group(1) + ", \"longitude\": " + point.group(2) + "}");
    }

    private static void answer(HttpExchange exchange, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
