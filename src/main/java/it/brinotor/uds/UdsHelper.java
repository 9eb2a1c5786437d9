/*
 * Builds the three request URLs under one base, opens them with shared timeouts and headers, and
 * turns reply bodies into UdsChanges or UdsObject with one shared Gson. The open methods only
 * configure the connection; nothing is sent until the caller uses it.
 */
package it.brinotor.uds;

import com.google.gson.Gson;

import it.brinotor.account.AccountManager;
import it.brinotor.applicationtoken.DeviceToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Requests of the user data sync server: the list of changes since a date, one object, and the
 * upload of an object. The system property uds.url points them at another server (a local one in
 * runs and tests). Each request carries the user's token and the device token.
 */
public class UdsHelper {

    private static final Gson gson = new Gson();

    public static String getBaseUrl() {
        String url = System.getProperty("uds.url");
        // The property is read on every call, so changing it at run time takes effect at once.
        return url != null ? url : "https://uds.example/api/v1";
    }

    public final HttpURLConnection openChangesConnection(double lastSyncDate) throws IOException {
        // The date is printed the way Java prints a double: 1500000000.0 goes out as since=1.5E9.
        return open("/changes?since=" + lastSyncDate);
    }

    public final HttpURLConnection openUdsConnection(String uuid) throws IOException {
        return open("/objects/" + encode(uuid));
    }

    public final HttpURLConnection openSynchObjectConnection(String uuid, short objType, short syncType, double modDate) throws IOException {
        return open("/objects/" + encode(uuid) + "?objType=" + objType + "&syncType=" + syncType + "&modDate=" + modDate);
    }

    public final UdsChanges parseChanges(InputStream in) throws IOException {
        // Closing the reader also closes the stream passed in.
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return gson.fromJson(reader, UdsChanges.class);
        }
    }

    public final UdsObject parseUdsObject(InputStream in) throws IOException {
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return gson.fromJson(reader, UdsObject.class);
        }
    }

    private static String encode(String value) throws IOException {
        // A null uuid becomes an empty path segment, and spaces become '+'.
        return URLEncoder.encode(value == null ? "" : value, "UTF-8");
    }

    private static HttpURLConnection open(String path) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(getBaseUrl() + path).openConnection();
        // Waits at most 15 s to connect and 30 s for each read, instead of waiting indefinitely.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        String token = AccountManager.getInstance().getAuthToken();
        // Without a signed-in token the request goes out without Authorization; the device token
        // is always sent.
        if (token != null) {
            connection.setRequestProperty("Authorization", "Bearer " + token);
        }
        connection.setRequestProperty("X-Device-Token", DeviceToken.getInstance().getToken());
        return connection;
    }
}
