/*
 * Stand-in for the native side of uv.middleware.UVMiddleware (the map engine in library navnative,
 * not rebuilt), used when the app runs under Robolectric. It draws, routes and searches nothing:
 * settings that are set read back, positions convert with spherical Mercator, and JSON answers
 * come in the form the facade expects. Natives not listed here answer 0, false or null.
 */
package engine.standin;

import android.graphics.Point;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Locale;

import it.brinotor.watcher.Watcher;

@Implements(className = "uv.middleware.UVMiddleware")
public class ShadowUVMiddleware {

    /**
     * Nothing is sent: the upload is reported as running, and the callback that the engine calls
     * back (onLogUploadComplete) is kept under "log_upload_callback" for whoever plays the engine.
     */
    @Implementation
    protected static void UploadLogs(Object callback) {
        EngineState.put("log_upload_callback", callback);
        EngineState.put("log_uploading", true);
    }

    @Implementation
    protected static boolean IsLogUploading() {
        return EngineState.get("log_uploading", false);
    }

    /** The signed-in user's token, as GetUserToken answers it; none ("") while signed out. */
    @Implementation
    protected static String GetAccessToken() {
        String token = GetUserToken();
        return token == null ? "" : token;
    }

    /** The engine lays out its chart folders under the tiles path: MBM (basemaps), Overlay and its time-zone data. */
    @Implementation
    protected static void initCartography(String tilesPath, boolean testServers) {
        new java.io.File(tilesPath, "MBM").mkdirs();
        new java.io.File(tilesPath, "Overlay").mkdirs();
        new java.io.File(tilesPath, "MSL/TimeZoneDb").mkdirs();
    }

    @Implementation
    protected static boolean nativeInitializeApp(int widthPixels, int heightPixels, float density,
            boolean multiDepthEnhanced, String tilesPath, String configPath, String userPath, String dataPath,
            String logsPath, int startX, int startY, int startScale, int tileSize, String baseUrl,
            String applicationVersion, String applicationName, String deviceId, boolean metric,
            String productName, String deviceName) {
        EngineState.put("mapX", startX);
        EngineState.put("mapY", startY);
        return true;
    }

    @Implementation
    protected static String GetMiddlewareVersion() {
        return "stand-in";
    }

    @Implementation
    protected static String GetMiddlewareCommitVersion() {
        return "stand-in";
    }

    // ---- map position ----

    @Implementation
    protected static void setMapPos(float x, float y) {
        EngineState.put("mapX", Math.round(x));
        EngineState.put("mapY", Math.round(y));
    }

    @Implementation
    protected static void setMapPosAndZoom(float x, float y, double zoom) {
        setMapPos(x, y);
    }

    @Implementation
    protected static void flyToPoint(int x, int y) {
        setMapPos(x, y);
    }

    @Implementation
    protected static void setMapPosAndHighlight(float x, float y, String symbol, String url, boolean animated, boolean zoom, boolean select) {
        setMapPos(x, y);
    }

    /** The balloon last opened on the map, by the url or the name that it shows. */
    @Implementation
    protected static void setSearchBalloon(float x, float y, String symbol, String url) {
        EngineState.put("balloon", url);
    }

    @Implementation
    protected static void setBalloonOverUserItem(float x, float y, String symbol, String name) {
        EngineState.put("balloon", name);
    }

    @Implementation
    protected static int[] nativeGetMapCenter() {
        return new int[] {EngineState.get("mapX", 0), EngineState.get("mapY", 0)};
    }

    @Implementation
    protected static int[] nativeFromLatLon(double latitude, double longitude) {
        return EngineState.toMapUnits(latitude, longitude);
    }

    /** A screen pixel in map units, on the screen of getExtents (1000 pixels around the centre, y downwards). */
    @Implementation
    protected static int[] nativeFromPXToMM(int x, int y) {
        int[] center = nativeGetMapCenter();
        double mpu = getMPU();
        return new int[] {(int) Math.round(center[0] + (x - 500) * mpu), (int) Math.round(center[1] - (y - 500) * mpu)};
    }

    @Implementation
    protected static double getMPU() {
        return EngineState.get("mpu", 100.0);
    }

    /** One zoom step in halves the map units a pixel spans; one step out doubles them. */
    @Implementation
    protected static void zoomIn(boolean animated) {
        EngineState.put("mpu", getMPU() / 2);
    }

    @Implementation
    protected static void zoomOut(boolean animated) {
        EngineState.put("mpu", getMPU() * 2);
    }

    @Implementation
    protected static String nativeGetMapPositionFromMM(int x, int y) {
        double[] degrees = EngineState.toDegrees(x, y);
        JsonObject json = new JsonObject();
        json.addProperty("x", x);
        json.addProperty("y", y);
        json.addProperty("latStr", String.format(Locale.US, "%.5f", degrees[0]));
        json.addProperty("lonStr", String.format(Locale.US, "%.5f", degrees[1]));
        return json.toString();
    }

    @Implementation
    protected static String nativeGetMapPositionFromPX(int x, int y) {
        int[] point = nativeFromPXToMM(x, y);
        return nativeGetMapPositionFromMM(point[0], point[1]);
    }

    @Implementation
    protected static String nativeGetMapLink() {
        return "{\"linkMode\":\"" + EngineState.get("linkMode", "Unlinked") + "\"}";
    }

    @Implementation
    protected static void setMapLinkMode(int mode) {
        EngineState.put("linkMode", it.brinotor.MapLink.Mode.values()[mode].name());
    }

    /** The visible extent: one screen of 1000 pixels around the centre. */
    @Implementation
    protected static String getExtents() {
        int[] center = nativeGetMapCenter();
        double half = getMPU() * 500;
        JsonObject json = new JsonObject();
        json.addProperty("llx", center[0] - half);
        json.addProperty("lly", center[1] - half);
        json.addProperty("urx", center[0] + half);
        json.addProperty("ury", center[1] + half);
        json.addProperty("maxSidePixel", 1000);
        json.addProperty("minSidePixel", 1000);
        json.addProperty("metersPerPixel", getMPU());
        json.addProperty("metersPerUnit", 1.0);
        return json.toString();
    }

    /** Whether the user's chart regions cover the whole map: what a test sets under "fullCoverage". */
    @Implementation
    protected static boolean hasRegionFullCoverage() {
        return EngineState.get("fullCoverage", false);
    }

    /** Overlay data of a type is installed when it has an area, {llx, lly, urx, ury} in map units, under "overlay" + type. */
    @Implementation
    protected static boolean anyTpgsInstalledInWorld(int overlayType) {
        return EngineState.get("overlay" + overlayType, null) != null;
    }

    /** A viewport may take an overlay when it lies inside the overlay's installed area. */
    @Implementation
    protected static boolean isEligible(int overlayType, int llx, int lly, int urx, int ury) {
        int[] area = EngineState.get("overlay" + overlayType, null);
        return area != null && llx >= area[0] && lly >= area[1] && urx <= area[2] && ury <= area[3];
    }

    /** The search categories a test gives under "categoryList" ("name:id:iconPath" records joined by '|'). */
    @Implementation
    protected static String getCategoryList() {
        return EngineState.get("categoryList", "[]");
    }

    /**
     * The quick info at a view pixel: of the objects a test gives under "mapObjects" (a JSON list of the engine's
     * search elements), those within 20 pixels of it, reported on the QUICKINFO module with the point in map units.
     */
    @Implementation
    protected static void quickInfoAtPoint(int x, int y) {
        int[] point = nativeFromPXToMM(x, y);
        JsonArray found = new JsonArray();
        for (com.google.gson.JsonElement object : com.google.gson.JsonParser.parseString(EngineState.get("mapObjects", "[]")).getAsJsonArray()) {
            JsonObject position = object.getAsJsonObject().getAsJsonObject("position");
            int[] at = EngineState.toMapUnits(position.get("lat").getAsDouble(), position.get("lon").getAsDouble());
            if (Math.hypot(at[0] - point[0], at[1] - point[1]) <= 20 * getMPU()) found.add(object);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("x", point[0]);
        answer.addProperty("y", point[1]);
        answer.addProperty("status", "complete");
        answer.addProperty("iconsPath", "");
        answer.add("items", found);
        Watcher.getInstance().dataChanged("QUICKINFO", answer.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    /** A category search starts (its results come to the Watcher from whoever plays the engine). */
    @Implementation
    protected static boolean searchByCategoryMidScreen(String category) {
        EngineState.put("categorySearch", category);
        return true;
    }

    // ---- highlights of listed objects ----

    /** The objects the map highlights are kept under "highlightedUrls". */
    @Implementation
    protected static void HighlightUrlsDockToDock(String[] urls, java.util.GregorianCalendar calendar) {
        EngineState.put("highlightedUrls", urls.clone());
    }

    @Implementation
    protected static void resetHighlightViews() {
        EngineState.put("highlightedUrls", new String[0]);
    }

    // ---- tide correction ----

    /**
     * The coastal choice asks for the tide stations: the engine sends back the tide list of every station it knows
     * (those whose heights were given, see ShadowTide); with none the list is empty.
     */
    @Implementation
    protected static void tideCorrectionAction(String action) {
        if (!"eCoastal".equals(action)) return;
        JsonObject answer = new JsonObject();
        JsonArray urls = new JsonArray();
        for (String url : EngineState.names("tide:")) urls.add(url);
        answer.add("urls", urls);
        Watcher.getInstance().dataChanged("TIDECORRECTION", answer.toString().getBytes());
    }

    /** The station whose tide corrects the depths is kept under "selectedTide" and read back. */
    @Implementation
    protected static void setTideCorrection(String url) {
        EngineState.put("selectedTide", url);
    }

    @Implementation
    protected static String getSelectedTide() {
        return EngineState.get("selectedTide", null);
    }

    // ---- measure tool ----

    @Implementation
    protected static void enableMeasureTool(int x1, int y1, int x2, int y2) {
        EngineState.put("measureTool", true);
    }

    @Implementation
    protected static void enableMeasureToolFromGPS(int x, int y) {
        EngineState.put("measureTool", true);
    }

    @Implementation
    protected static void disableMeasureTool() {
        EngineState.put("measureTool", false);
    }

    @Implementation
    protected static boolean isMeasureToolEnabled() {
        return EngineState.get("measureTool", false);
    }

    // ---- route settings ----

    @Implementation
    protected static void setRoutingType(int routingType) {
        EngineState.put("routingType", routingType);
    }

    @Implementation
    protected static void enableRouteMode(int routingType) {
        setRoutingType(routingType);
    }

    @Implementation
    protected static int getRoutingType() {
        return EngineState.get("routingType", 0);
    }

    @Implementation
    protected static void setRouteUuid(String uuid) {
        EngineState.put("routeUuid", uuid);
    }

    @Implementation
    protected static String getRouteUuid() {
        return EngineState.get("routeUuid", "");
    }

    @Implementation
    protected static void setRouteName(String name) {
        EngineState.put("routeName", name);
    }

    @Implementation
    protected static void setRouteBeginName(String name) {
        EngineState.put("routeBeginName", name);
    }

    @Implementation
    protected static String getRouteBeginName() {
        return EngineState.get("routeBeginName", "");
    }

    @Implementation
    protected static void setRouteEndName(String name) {
        EngineState.put("routeEndName", name);
    }

    @Implementation
    protected static String getRouteEndName() {
        return EngineState.get("routeEndName", "");
    }

    @Implementation
    protected static boolean setRouteGpx(String gpx, boolean routingUnlocked) {
        EngineState.put("routeGpx", gpx);
        return true;
    }

    @Implementation
    protected static String getRouteGpx() {
        return EngineState.get("routeGpx", "");
    }

    // ---- tracks ----

    /** The user track: recording, paused or stopped ("" before the first start); a save counts under "savedTracks". */
    @Implementation
    protected static void startTracking() {
        EngineState.put("userTrack", "recording");
    }

    @Implementation
    protected static void pauseTracking() {
        EngineState.put("userTrack", "paused");
    }

    @Implementation
    protected static void stopTracking() {
        EngineState.put("userTrack", "stopped");
    }

    @Implementation
    protected static void saveUserTrack() {
        EngineState.put("savedTracks", EngineState.get("savedTracks", 0) + 1);
    }

    @Implementation
    protected static boolean isUserTrackProgress() {
        return "recording".equals(EngineState.get("userTrack", ""));
    }

    @Implementation
    protected static boolean isUserTrackPaused() {
        return "paused".equals(EngineState.get("userTrack", ""));
    }

    @Implementation
    protected static boolean isUserTrackStopped() {
        return "stopped".equals(EngineState.get("userTrack", ""));
    }

    /** Opens a saved track's file to show it on the map, and reports its check on the TRACK module afterwards:
     * OK for a file that is there, TRACK_LOADING_FAILURE for a missing one. */
    @Implementation
    protected static boolean startPlaybackTrack(it.brinotor.track.NUserTrack track) {
        boolean loaded = new java.io.File(track.path).exists();
        EngineState.put("playbackTrack", loaded ? track.uuid : null);
        Watcher.getInstance().statusChanged("TRACK", loaded ? "OK" : "TRACK_LOADING_FAILURE");
        return true;
    }

    @Implementation
    protected static void unloadPlaybackTrack(it.brinotor.track.NUserTrack track) {
        EngineState.put("playbackTrack", null);
    }

    /** Repairs nothing: a track file that is there counts as recovered (0), a missing one cannot be opened (1). */
    @Implementation
    protected static int nativeRecoverTrack(String path, int applicationType) {
        return new java.io.File(path).exists() ? 0 : 1;
    }

    /** The tracks' uuids in the order given: the stand-in does not sort. */
    @Implementation
    protected static String sortTracks(it.brinotor.track.NUserTrack[] tracks, it.brinotor.track.NUserTrack.TrackSortType sortType) {
        JsonArray uuids = new JsonArray();
        for (it.brinotor.track.NUserTrack track : tracks) {
            uuids.add(track.uuid);
        }
        return uuids.toString();
    }

    // ---- account and notifications ----

    /** The consents are the sign-in module's: kept, merged and answered on the watcher as ShadowSSOAuthController does. */
    @Implementation
    protected static String nativeGetConsents() {
        return ShadowSSOAuthController.nativeGetConsents();
    }

    @Implementation
    protected static boolean nativeSetConsents(String consentsJson) {
        return ShadowSSOAuthController.nativeSetConsents(consentsJson);
    }

    @Implementation
    protected static boolean RefreshConsents() {
        return ShadowSSOAuthController.refreshConsents();
    }

    @Implementation
    protected static void SetAISNotificationOption(int option) {
        EngineState.put("aisNotification", option);
    }

    @Implementation
    protected static int GetAISNotificationOption() {
        return EngineState.get("aisNotification", 0);
    }

    @Implementation
    protected static void SetWarningNotificationOption(int option) {
        EngineState.put("warningNotification", option);
    }

    @Implementation
    protected static int GetWarningNotificationOption() {
        return EngineState.get("warningNotification", 0);
    }

    /** The engine acts on its tapped notification (the payload names what to show); here it keeps the last tap. */
    @Implementation
    protected static void LocalNotificationTapAction(int notificationId, String payload) {
        EngineState.put("notificationTap", notificationId + ":" + payload);
    }

    // ---- boat settings ----

    /**
     * The engine takes an edited boat (the settings JSON) as its current one and shows it (a BOAT
     * SETTINGS NOTIF); UpdateBoatSettings keeps the current one, FetchBoatSettings shows it again.
     */
    @Implementation
    protected static void ValidateBoatSettings(String settingsJson) {
        EngineState.put("boatSettingsCurrent", settingsJson);
        FetchBoatSettings();
    }

    @Implementation
    protected static void UpdateBoatSettings() {
        EngineState.put("boatSettings", EngineState.get("boatSettingsCurrent", EngineState.get("boatSettings", null)));
    }

    @Implementation
    protected static void FetchBoatSettings() {
        String settings = EngineState.get("boatSettingsCurrent", EngineState.get("boatSettings", null));
        if (settings != null) Watcher.getInstance().dataChanged("BOAT SETTINGS NOTIF", settings.getBytes());
    }

    // ---- sign-in ----

    /** The request is fired and the sign-in module answers on the watcher: the address is kept under "login_request". */
    @Implementation
    protected static boolean Login(String user, String password) {
        EngineState.put("login_request", user);
        return true;
    }

    /** The signed-in user's token: none unless a test's own call puts one under "user_token". */
    @Implementation
    protected static String GetUserToken() {
        return EngineState.get("user_token", null);
    }

    /** Signed out (0) unless a test's own call puts another code of this older API under "uv_login_status". */
    @Implementation
    protected static int GetUserLoginStatus() {
        return EngineState.get("uv_login_status", 0);
    }

    /** No mail is sent: the address of the last password-reset request is kept under "forgot_pwd_email". */
    @Implementation
    protected static void ForgotPassword(String email) {
        EngineState.put("forgot_pwd_email", email);
    }

    /** Registered while the sign-in module reports a signed-in user (a test's own "sso_login_status"). */
    @Implementation
    protected static boolean IsUserRegistered() {
        return EngineState.get("sso_login_status", 0) == it.brinotor.nativelib.auth.SSOAuthController.LOGIN_STATUS.USER_LOGGED_IN.ordinal();
    }

    // ---- the user's boating activities ----

    /** The activities the engine keeps for the user (a RepositoryNotification JSON), as a test or UpdateActivities set them. */
    @Implementation
    protected static void FetchActivities() {
        String activities = EngineState.get("activities", "");
        if (!activities.isEmpty()) {
            Watcher.getInstance().dataChanged("ACTIVITIES NOTIF", activities.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
    }

    @Implementation
    protected static void UpdateActivities(String activitiesJson) {
        EngineState.put("activities", activitiesJson);
    }

    // ---- the user's profile: the name and picture set are kept, and told on each fetch (none told before any is set) ----

    @Implementation
    protected static void UpdateUserName(String name) {
        EngineState.put("profileName", name);
    }

    @Implementation
    protected static void UpdatePicture(String picturePath, String thumbPath) {
        EngineState.put("profilePicture", picturePath);
        EngineState.put("profileThumb", thumbPath);
    }

    @Implementation
    protected static void RemovePicture() {
        EngineState.put("profilePicture", "");
        EngineState.put("profileThumb", "");
    }

    @Implementation
    protected static void FetchUserProfile() {
        if (EngineState.get("profileName", null) == null && EngineState.get("profilePicture", null) == null) return;
        JsonObject profile = new JsonObject();
        profile.addProperty("name", EngineState.get("profileName", ""));
        profile.addProperty("picturePath", EngineState.get("profilePicture", ""));
        profile.addProperty("thumbPath", EngineState.get("profileThumb", ""));
        JsonObject notification = new JsonObject();
        notification.add("userProfile", profile);
        Watcher.getInstance().dataChanged("USER PROFILE CONTROLLER", notification.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    // ---- GPX export ----

    /**
     * Writes the GPX file that the share flow sends (GPX 1.1, degrees): content is the JSON that
     * ShareIntentManager builds, a list of markers (map units) or {"routes": [{filePath, name}]}
     * naming route files in the app's own form (map-unit route points). Tracks come as the
     * engine's track files, which this stand-in does not read: their export fails.
     */
    @Implementation
    protected static boolean ExportGPX(String content, String folder, String output, int taskId) {
        StringBuilder gpx = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<gpx version=\"1.1\" creator=\"stand-in\" xmlns=\"http://www.topografix.com/GPX/1/1\">\n");
        try {
            com.google.gson.JsonElement items = com.google.gson.JsonParser.parseString(content);
            if (items.isJsonArray()) {
                for (com.google.gson.JsonElement item : items.getAsJsonArray()) {
                    JsonObject marker = item.getAsJsonObject();
                    gpx.append("<wpt").append(point(marker.get("lat").getAsDouble(), marker.get("lon").getAsDouble()))
                            .append("><name>").append(escape(text(marker, "name"))).append("</name>");
                    if (marker.has("time")) {
                        gpx.append("<time>").append(java.time.Instant.ofEpochSecond(marker.get("time").getAsLong())).append("</time>");
                    }
                    gpx.append("</wpt>\n");
                }
            } else if (items.getAsJsonObject().has("routes")) {
                java.util.regex.Pattern rtept = java.util.regex.Pattern.compile("<rtept lat=\"(-?\\d+)\" lon=\"(-?\\d+)\"");
                for (com.google.gson.JsonElement item : items.getAsJsonObject().getAsJsonArray("routes")) {
                    JsonObject route = item.getAsJsonObject();
                    String file = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(text(route, "filePath"))),
                            java.nio.charset.StandardCharsets.UTF_8);
                    gpx.append("<rte><name>").append(escape(text(route, "name"))).append("</name>\n");
                    java.util.regex.Matcher m = rtept.matcher(file);
                    while (m.find()) {
                        gpx.append("<rtept").append(point(Double.parseDouble(m.group(1)), Double.parseDouble(m.group(2)))).append("/>\n");
                    }
                    gpx.append("</rte>\n");
                }
            } else {
                return false;
            }
            java.nio.file.Files.write(java.nio.file.Paths.get(output),
                    gpx.append("</gpx>\n").toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static String point(double x, double y) {
        double[] degrees = EngineState.toDegrees(x, y);
        return String.format(Locale.US, " lat=\"%.6f\" lon=\"%.6f\"", degrees[0], degrees[1]);
    }

    private static String text(JsonObject object, String key) {
        return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : "";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ---- chart downloads ----

    /**
     * No tiles are fetched: a download of an area and an update of the installed charts end at once
     * with nothing to download, and a cancel ends as aborted, each reported as the engine reports it
     * (a TILES status to the Watcher).
     */
    @Implementation
    protected static void download(Point lowerLeft, Point upperRight) {
        reportTiles("NOTHING_TO_DOWNLOAD");
    }

    @Implementation
    protected static void updateInstalledMaps() {
        reportTiles("NOTHING_TO_DOWNLOAD");
    }

    @Implementation
    protected static void cancelDownload() {
        reportTiles("DOWNLOAD_ABORTED");
    }

    /** The engine deletes the area's charts (there are none here) and reports the purge's end. */
    @Implementation
    protected static void purge(Point lowerLeft, Point upperRight) {
        Watcher.getInstance().statusChanged("TILE_UNINSTALL_CONTROLLER_MODULE", "{\"error\":\"ErrorNone\"}");
    }

    private static void reportTiles(String result) {
        Watcher.getInstance().statusChanged("TILES", "{\"status\":\"DWNLMGR_REQUEST_STATUS-" + result + "\"}");
    }

    /** The item of a chart object's url, as JSON: the answer a test gives under "item:" + the url. */
    @Implementation
    protected static String getJsonDataFromUrl(String url) {
        return EngineState.get("item:" + url, null);
    }

    /** The url of the map item whose balloon is open: the one a test taps, under "balloon". */
    @Implementation
    protected static String nativeGetItemBalloonUrl() {
        return EngineState.get("balloon", null);
    }

    /** An AIS target's details (HTML): the answer a test gives under "ais:" + its id. */
    @Implementation
    protected static String getAISDetails(int aisId) {
        return EngineState.get("ais:" + aisId, null);
    }

    /** A shared live track's details (HTML): the answer a test gives under "livetrack:" + its id. */
    @Implementation
    protected static String getLiveTrackDetails(int trackId) {
        return EngineState.get("livetrack:" + trackId, null);
    }

    /** A panoramic photo's download: the engine fetches it; here its file name is kept under "ppDownload". */
    @Implementation
    protected static void DownloadPP(String fileName) {
        EngineState.put("ppDownload", fileName);
    }
}
