/*
 * Stand-in for the ski-weather server (the app cannot reach the real one), under /ski_weather of the local server;
 * the system property store.url points BrinotorConfig.getBaseUrl() at it. It is given the resorts it knows
 * (setResorts: one <resort> element each, holding its <latitude> and <longitude>), and GET ?lat=&long= answers
 * them all in one <resorts> document, nearest to the asked point first. A request without a point answers 400.
 */
package destinationresolve;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SkiWeatherBackend implements HttpHandler {
    private static final Pattern LAT = Pattern.compile("<latitude>\\s*(-?[\\d.]+)\\s*</latitude>");
    private static final Pattern LON = Pattern.compile("<longitude>\\s*(-?[\\d.]+)\\s*</longitude>");
    private static final Pattern QUERY = Pattern.compile("(?:^|&)lat=(-?[\\d.]+)&long=(-?[\\d.]+)");

    private volatile List<String> resorts = new ArrayList<>();

    public void setResorts(String... resortElements) {
        resorts = new ArrayList<>(List.of(resortElements));
    }

    private static double coordinate(Pattern pattern, String resort) {
        Matcher m = pattern.matcher(resort);
        return m.find() ? Double.parseDouble(m.group(1)) : Double.NaN;
    }

    /** Great-circle angle between two points, in radians. */
    private static double angle(double lat1, double lon1, double lat2, double lon2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2), dl = Math.toRadians(lon2 - lon1);
        double c = Math.sin(p1) * Math.sin(p2) + Math.cos(p1) * Math.cos(p2) * Math.cos(dl);
        return Math.acos(Math.max(-1, Math.min(1, c)));
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        Matcher point = QUERY.matcher(query != null ? query : "");
        String body;
        int status;
        if (!point.find()) {
            status = 400;
            body = "<resorts/>";
        } else {
            double lat = Double.parseDouble(point.group(1)), lon = Double.parseDouble(point.group(2));
            List<String> sorted = new ArrayList<>(resorts);
            sorted.sort(Comparator.comparingDouble(r -> angle(lat, lon, coordinate(LAT, r), coordinate(LON, r))));
            status = 200;
            body = "<resorts>" + String.join("", sorted) + "</resorts>";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
