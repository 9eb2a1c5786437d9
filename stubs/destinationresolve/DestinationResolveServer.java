package destinationresolve;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the destination-resolve service (the app cannot reach the real one): GET /resolve?url=LINK, with a
 * bearer token, follows LINK through the redirects it is given (short link to full link) and answers the point of
 * the full link as {"latitude": .., "longitude": ..}. 401 without a token, 400 for a link
 * without a point. Runs on loopback; the system property acceptdestination.url points the app at it.
 * Manual run: java destinationresolve.DestinationResolveServer PORT REDIRECTS.properties
 */
public final class DestinationResolveServer {
    private static final Pattern POINT = Pattern.compile("[@=/](-?\\d{1,3}(?:\\.\\d+)?),\\+?(-?\\d{1,3}(?:\\.\\d+)?)");

    private final HttpServer server;
    private final Map<String, String> redirects;

    public DestinationResolveServer(int port, Map<String, String> redirects) throws IOException {
        this.redirects = new HashMap<>(redirects);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/resolve", this::resolve);
        server.start();
    }

    /** The address the app's setting takes. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/resolve";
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

    public static void main(String[] args) throws IOException {
        Properties links = new Properties();
        try (FileReader in = new FileReader(args[1])) {
            links.load(in);
        }
        Map<String, String> redirects = new HashMap<>();
        links.forEach((k, v) -> redirects.put((String) k, (String) v));
        System.out.println(new DestinationResolveServer(Integer.parseInt(args[0]), redirects).url());
    }
}
