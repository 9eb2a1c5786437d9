/*
 * Stand-in for the user data sync server (the app cannot reach the real one), served by
 * DestinationResolveServer under /uds; the system property uds.url points the app at url("/uds").
 * It keeps the markers, routes, tracks and photos it is sent (GPX) with a sync date that grows with
 * each change: GET /uds/changes?since=DATE lists what changed after DATE, GET /uds/objects/UUID
 * answers one object with its GPX, POST /uds/objects/UUID?objType=&syncType=&modDate= stores the
 * body (sync type 3: marks it deleted). 401 without a bearer token, 404 for an unknown object.
 */
package destinationresolve;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class UdsBackend implements HttpHandler {

    /** One object as the server keeps it. */
    public static final class Entry {
        public final int objType;
        public final long modDate;
        public final double syncDate;
        public final boolean update;
        public final String gpx;

        Entry(int objType, long modDate, double syncDate, boolean update, String gpx) {
            this.objType = objType;
            this.modDate = modDate;
            this.syncDate = syncDate;
            this.update = update;
            this.gpx = gpx;
        }
    }

    private final Map<String, Entry> objects = new LinkedHashMap<>();
    private double clock;

    public synchronized Entry get(String uuid) {
        return objects.get(uuid);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        if (auth == null || auth.trim().equals("Bearer")) {
            answer(exchange, 401, "{}");
            return;
        }
        String path = exchange.getRequestURI().getPath().substring("/uds".length());
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        synchronized (this) {
            if (path.equals("/changes")) {
                double since = Double.parseDouble(query.getOrDefault("since", "0"));
                JsonArray list = new JsonArray();
                for (Map.Entry<String, Entry> e : objects.entrySet()) {
                    if (e.getValue().syncDate > since) list.add(describe(e.getKey(), e.getValue(), false));
                }
                JsonObject answer = new JsonObject();
                answer.addProperty("lastSyncDate", clock);
                answer.add("objects", list);
                answer(exchange, 200, answer.toString());
            } else if (path.startsWith("/objects/")) {
                String uuid = URLDecoder.decode(path.substring("/objects/".length()), StandardCharsets.UTF_8.name());
                if (exchange.getRequestMethod().equals("POST")) {
                    String body = read(exchange.getRequestBody());
                    int objType = Integer.parseInt(query.getOrDefault("objType", "-1"));
                    boolean deleted = "3".equals(query.get("syncType"));
                    Entry old = objects.get(uuid);
                    if (deleted && old == null) {
                        answer(exchange, 204, "");
                        return;
                    }
                    long modDate = (long) Double.parseDouble(query.getOrDefault("modDate", "0"));
                    objects.put(uuid, new Entry(objType > 0 ? objType : old.objType, modDate, ++clock, !deleted,
                            deleted ? null : body));
                    answer(exchange, 200, "{}");
                } else {
                    Entry entry = objects.get(uuid);
                    if (entry == null) answer(exchange, 404, "{}");
                    else answer(exchange, 200, describe(uuid, entry, true).toString());
                }
            } else {
                answer(exchange, 404, "{}");
            }
        }
    }

    private static JsonObject describe(String uuid, Entry entry, boolean withGpx) {
        JsonObject sync = new JsonObject();
        sync.addProperty("uuid", uuid);
        sync.addProperty("update", entry.update);
        sync.addProperty("objType", entry.objType);
        sync.addProperty("modDate", entry.modDate);
        sync.addProperty("syncDate", entry.syncDate);
        if (withGpx && entry.gpx != null) sync.addProperty("gpxData", entry.gpx);
        JsonObject object = new JsonObject();
        object.add("udsDataSync", sync);
        return object;
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> values = new LinkedHashMap<>();
        if (raw == null) return values;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) values.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8.name()));
        }
        return values;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
        return out.toString(StandardCharsets.UTF_8.name());
    }

    private static void answer(HttpExchange exchange, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
