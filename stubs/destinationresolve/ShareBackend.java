/*
 * Stand-in for the file-sharing server (the app cannot reach the real one), served by
 * DestinationResolveServer under /share; the system property share.url points the app at
 * url("/share"). POST /share/file with a multipart "file" part keeps the file and answers
 * {"url": LINK}; GET LINK (/share/files/N) answers the file. POST /share/location with a JSON point
 * ({latitude, longitude, title}) keeps it and answers {"shareLink": LINK}; GET LINK
 * (/share/locations/N) answers the point. 401 without a bearer token, 400 without a file part or
 * point, 404 for an unknown link.
 */
package destinationresolve;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ShareBackend implements HttpHandler {

    /** The shared files, in the order they came; a link's number is its index. */
    public final List<String> files = new CopyOnWriteArrayList<>();

    /** The shared points (their JSON), in the order they came. */
    public final List<String> locations = new CopyOnWriteArrayList<>();

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String host = exchange.getRequestHeaders().getFirst("Host");
        if ("POST".equals(exchange.getRequestMethod())) {
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            if (auth == null || !auth.startsWith("Bearer ")) {
                answer(exchange, 401, "{}");
                return;
            }
        }
        if ("POST".equals(exchange.getRequestMethod()) && path.endsWith("/share/location")) {
            String point = read(exchange.getRequestBody());
            try {
                com.google.gson.JsonObject json = com.google.gson.JsonParser.parseString(point).getAsJsonObject();
                Double.parseDouble(json.get("latitude").getAsString());
                Double.parseDouble(json.get("longitude").getAsString());
            } catch (RuntimeException e) {
                answer(exchange, 400, "{}");
                return;
            }
            locations.add(point);
            answer(exchange, 200, "{\"shareLink\": \"http://" + host + "/share/locations/" + (locations.size() - 1) + "\"}");
            return;
        }
        if (path.contains("/share/locations/")) {
            String[] parts = path.split("/share/locations/");
            try {
                answer(exchange, 200, locations.get(Integer.parseInt(parts[parts.length - 1])));
            } catch (RuntimeException e) {
                answer(exchange, 404, "{}");
            }
            return;
        }
        if ("POST".equals(exchange.getRequestMethod()) && path.endsWith("/share/file")) {
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            String file = filePart(read(exchange.getRequestBody()), type);
            if (file == null) {
                answer(exchange, 400, "{}");
                return;
            }
            files.add(file);
            answer(exchange, 200, "{\"url\": \"http://" + host + "/share/files/" + (files.size() - 1) + "\"}");
            return;
        }
        String[] parts = path.split("/share/files/");
        try {
            answer(exchange, 200, files.get(Integer.parseInt(parts[parts.length - 1])));
        } catch (RuntimeException e) {
            answer(exchange, 404, "{}");
        }
    }

    /** The content of the part named "file" of a multipart body, or null. */
    private static String filePart(String body, String contentType) {
        int b = contentType == null ? -1 : contentType.indexOf("boundary=");
        String boundary = "--" + (b < 0 ? "" : contentType.substring(b + 9).replace("\"", ""));
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int headersEnd = part.indexOf("\r\n\r\n");
            if (headersEnd > 0 && part.substring(0, headersEnd).contains("name=\"file\"")) {
                String content = part.substring(headersEnd + 4);
                return content.endsWith("\r\n") ? content.substring(0, content.length() - 2) : content;
            }
        }
        return null;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toString(StandardCharsets.UTF_8.name());
    }

    private static void answer(HttpExchange exchange, int status, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
