/*
 * Gives the app one static entry point to a native map engine: almost every public method is a
 * native call, and the Java wrappers only reshape what crosses the boundary. Coordinate answers
 * come back as int arrays and become MercatorPoint objects through toPoint, while JSON answers
 * become model objects through fromJson or a string map through fillMap. Both directions of JSON
 * go through the one shared Gson instance. Enums are sent as numbers, either ordinals or their
 * getValue() codes. The one piece of Java-side state is the created flag, which turns true only
 * after initializeApp has had a successful answer from the engine.
 */
package uv.middleware;

import android.graphics.Bitmap;
import android.graphics.Point;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Map;

import it.brinotor.MapLink;
import it.brinotor.appcommons.ConnectionState;
import it.brinotor.common.InvalidUrlException;
import it.brinotor.common.NavItem;
import it.brinotor.common.TrackItem;
import it.brinotor.track.NUserTrack;
import it.brinotor.utils.MercatorPoint;

import uv.models.Consents;
import uv.models.MapLocation;
import uv.models.VHFInfo;

/**
 * Static facade of the native map engine (library navnative, loaded by the application). The
 * engine work is done by the native methods; the Java methods beside them turn the engine's JSON
 * answers and coordinate pairs into the app's model objects.
 */
public class UVMiddleware {

    /** Day or night colours of the map; the engine's order. */
    public enum DisplayMode {
        Day, Nigth
    }

    /**
     * One Gson instance serves both directions: fromJson reads engine answers with it and
     * setConsents writes consents with it; Gson keeps no per-call state, so the same instance can
     * be used from any thread.
     */
    private static final Gson gson = new Gson();

    /** Set once initializeApp has created the engine. */
    private static volatile boolean created;

    /** Set once the engine has started drawing the map (see UVMapView). */
    public static volatile boolean isStarted;

    /**
     * Reads a volatile flag, so another thread sees true once initializeApp's native call has
     * returned success; nothing in this class ever sets it back to false.
     */
    public static boolean isCreated() {
        return created;
    }

    // ---- start and set-up -------------------------------------------------------------------

    public static native void SetupAppLogger(String logsPath);
    public static native void initCartography(String tilesPath, boolean testServers);

    /**
     * Kept private so that callers go through initializeApp, which is the only place the created
     * flag is set.
     */
    private static native boolean nativeInitializeApp(int widthPixels, int heightPixels, float density,
            boolean multiDepthEnhanced, String tilesPath, String configPath, String userPath, String dataPath,
            String logsPath, int startX, int startY, int startScale, int tileSize, String baseUrl,
            String applicationVersion, String applicationName, String deviceId, boolean metric,
            String productName, String deviceName);

    /**
     * Creates the engine. isCreated() reads true from the first successful call on.
     */
    public static boolean initializeApp(int widthPixels, int heightPixels, float density,
            boolean multiDepthEnhanced, String tilesPath, String configPath, String userPath, String dataPath,
            String logsPath, int startX, int startY, int startScale, int tileSize, String baseUrl,
            String applicationVersion, String applicationName, String deviceId, boolean metric,
            String productName, String deviceName) {
        // The native call runs first, and the flag is only touched after it returns true.
        boolean result = nativeInitializeApp(widthPixels, heightPixels, density, multiDepthEnhanced, tilesPath,
                configPath, userPath, dataPath, logsPath, startX, startY, startScale, tileSize, baseUrl,
                applicationVersion, applicationName, deviceId, metric, productName, deviceName);
        // A false result leaves created as it was: still false before any success, or still true
        // from an earlier successful call.
        if (result) {
            created = true;
        }
        // The engine's own answer is returned unchanged, so callers may test either this value or
        // isCreated().
        return result;
    }

    public static native void initializeCharts();
    public static native void SetRPDSPaths(String rpdsPath, String rpdsPlotterPath, Calendar expDate, boolean appUpdated);
    public static native void SetEmbeddedBasemaps(String path, Calendar date);
    public static native void activateUVChecked();
    public static native void setTextLabelMeasureTool(String distance, String bearing);
    public static native String GetMiddlewareVersion();
    public static native String GetMiddlewareCommitVersion();
    public static native void setNewTimeZone();
    public static native void setUploadMode(boolean enabled, String account);
    public static native void DownloadRegions();
    public static native boolean IsLogUploading();
    /** Sends the app logs; the engine calls callback.onLogUploadComplete(int) with the result. */
    public static native void UploadLogs(Object callback);

    private static native void nativeSetNetworkConnectionStatus(int status);

    /**
     * The engine receives the constant's position in ConnectionState's declaration, so reordering
     * or inserting constants there changes the number it gets; for example, the first constant is
     * sent as 0.
     */
    public static void setNetworkConnectionStatus(ConnectionState state) {
        // ordinal() throws NullPointerException on a null state before the native method is
        // reached.
        nativeSetNetworkConnectionStatus(state.ordinal());
    }

    // ---- map position and coordinates -------------------------------------------------------

    private static native int[] nativeGetMapCenter();
    /**
     * Each private native method returning int[] gives a coordinate pair that is read only through
     * toPoint, and each returning String gives JSON that is read through fromJson.
     */
    private static native int[] nativeFromLatLon(double latitude, double longitude);
    private static native int[] nativeFromPXToMM(int x, int y);
    private static native int[] nativeGetNavItemPointWithOffset(double mpu, String url);
    private static native String nativeGetMapPositionFromMM(int x, int y);
    private static native String nativeGetMapPositionFromPX(int x, int y);
    private static native String nativeGetMapLink();
    /** Links the map to the boat in the given MapLink.Mode (by ordinal); getMapLink reads it back. */
    public static native void setMapLinkMode(int mode);

    /** A pair of map units from the engine as a point; null when the engine gave none. */
    static MercatorPoint toPoint(int[] xy) {
        // Only indexes 0 and 1 are read and any further entries are ignored; an array of length 0
        // or 1 gives null just like a missing one. For example, {120, -45} becomes the point (120,
        // -45), while {120} becomes null.
        return xy == null || xy.length < 2 ? null : new MercatorPoint(xy[0], xy[1]);
    }

    public static MercatorPoint getMapCenter() {
        // Null reaches the caller whenever the engine returns no usable pair, so every
        // point-returning wrapper here needs a null check at its call site.
        return toPoint(nativeGetMapCenter());
    }

    public static MercatorPoint fromLatLon(double latitude, double longitude) {
        return toPoint(nativeFromLatLon(latitude, longitude));
    }

    public static MercatorPoint fromPXToMM(int x, int y) {
        return toPoint(nativeFromPXToMM(x, y));
    }

    /**
     * The mpu and url are passed through untouched; the result is null in the same cases as the
     * other point wrappers.
     */
    public static MercatorPoint GetNavItemPointWithOffset(double mpu, String url) {
        return toPoint(nativeGetNavItemPointWithOffset(mpu, url));
    }

    /** Null when the engine has no position for the point. */
    public static MapLocation getMapPositionFromMM(int x, int y) {
        // fromJson swallows parse errors, so an unreadable answer and a missing position look
        // alike to the caller: both come back as null.
        return fromJson(nativeGetMapPositionFromMM(x, y), MapLocation.class);
    }

    public static MapLocation getMapPositionFromPX(int x, int y) {
        return fromJson(nativeGetMapPositionFromPX(x, y), MapLocation.class);
    }

    public static MapLink getMapLink() {
        // Returns null when the engine sends nothing or sends text that Gson cannot map onto
        // MapLink; setMapLinkMode is the write side of this value.
        return fromJson(nativeGetMapLink(), MapLink.class);
    }

    public static native double getMPU();
    public static native String getExtents();
    public static native void setMapPos(float x, float y);
    public static native void setMapPosAndZoom(float x, float y, double zoom);
    public static native void setCameraPos(float left, float bottom, float right, float top);
    public static native void flyToPoint(int x, int y);
    public static native void saveMapPos();
    public static native void restoreMapPos();
    public static native void zoomIn(boolean animated);
    public static native void zoomOut(boolean animated);
    public static native void RefreshMap(boolean force);
    public static native void setScaleVisibility(int visibility);
    public static native void setAutoDownloadEnabled(boolean enabled);
    public static native void setSafetyDraft(float draft);
    public static native void setSafetyHeight(float height);
    public static native boolean isWindEnabled();
    public static native boolean isNmeaLocationActive();
    public static native boolean insideS57Region();
    public static native boolean hasRegionFullCoverage();
    public static native boolean anyTpgsInstalledInWorld(int overlayType);
    public static native boolean overlayHasCoverage(int overlayType);
    public static native boolean overlayHasCoverageInRect(int overlayType, int llx, int lly, int urx, int ury);
    public static native boolean isEligible(int overlayType, int llx, int lly, int urx, int ury);
    public static native int getOverlaySize(int overlayType, int llx, int lly, int urx, int ury);
    public static native void enableOverlayDataDownload(int overlayType, boolean enabled);
    public static native void download(Point lowerLeft, Point upperRight);
    /** Stops the running chart download; the engine then reports it aborted (TILES status). */
    public static native void cancelDownload();
    /** Deletes the downloaded charts of the area between the two view pixels. */
    public static native void purge(Point lowerLeft, Point upperRight);
    public static native void checkUpdate(int x, int y, int flags);
    /** Downloads the newer tiles of every installed chart area; progress and end come as TILES statuses. */
    public static native void updateInstalledMaps();

    // ---- measure tool -----------------------------------------------------------------------

    public static native boolean isMeasureToolEnabled();
    public static native void enableMeasureTool(int x1, int y1, int x2, int y2);
    public static native void enableMeasureToolFromGPS(int x, int y);
    public static native void showMeasureTool();
    public static native void disableMeasureTool();

    // ---- highlights and balloons ------------------------------------------------------------

    public static native void resetHighlightViews();
    public static native void highlight(float x, float y, String symbol, boolean selected, boolean userItem);
    public static native void setMapPosAndHighlight(float x, float y, String symbol, String url,
            boolean animated, boolean zoom, boolean select);
    public static native void setNavItemBalloon(int x, int y, int dbId, String name, String category, int categoryId,
            String url, int iconResId, String distance, String symbol, VHFInfo vhfInfo, boolean gotoAllowed,
            boolean hasDetails);
    public static native void setBalloonOverUserItem(float x, float y, String symbol, String name);
    public static native void setSearchBalloon(float x, float y, String symbol, String url);
    public static native void removeBalloonEx();
    private static native String nativeGetItemBalloonUrl();

    /** The chart item that the map's balloon shows now (the engine's selection), or null. */
    public static NavItem getItemBalloon() {
        // A null or empty answer from the engine means nothing is selected.
        String url = nativeGetItemBalloonUrl();
        if (url == null || url.isEmpty()) {
            return null;
        }
        // A url that the NavItem constructor rejects also gives null, so callers cannot tell a bad
        // url from no selection.
        try {
            return new NavItem(url);
        } catch (InvalidUrlException e) {
            return null;
        }
    }
    public static native void HighlightUrlsDockToDock(String[] urls, GregorianCalendar calendar);
    public static native void tcHighlightFromBalloonEx(String url);
    public static native void updateTideCurrentIconEx(Calendar calendar);
    public static native void updateChartTCIconEx();
    public static native Bitmap getAndroidBitmapFromUrl(String url, GregorianCalendar calendar);
    public static native String getJsonDataFromUrl(String url);
    public static native boolean isGotoAllowed(String url);
    public static native boolean hasMoreDetails(String url);
    public static native boolean IsObjectEditable(String url);
    public static native int GetUGCStatus(String url);
    public static native boolean isPoi(int categoryId);
    public static native int getTideId();
    public static native int getCurrentId();
    public static native String getAISDetails(int aisId);
    public static native String getLiveTrackDetails(int trackId);
    public static native String getCategoryList();

    private static native String nativeGetVHFInfo(String url);

    public static VHFInfo getVHFInfo(String url) {
        // Null for a missing or unreadable answer; setNavItemBalloon takes the resulting VHFInfo
        // object back into the engine.
        return fromJson(nativeGetVHFInfo(url), VHFInfo.class);
    }

    // ---- search -----------------------------------------------------------------------------

    public static native void searchByName(String name, String category);
    public static native boolean searchByCategoryMidScreen(String category);
    public static native void searchAtPoint(int x, int y);
    /** Asks for the quick info at view pixel (x, y): the engine reports the items under it on the QUICKINFO module. */
    public static native void quickInfoAtPoint(int x, int y);
    public static native void abortSearch();

    // ---- user items -------------------------------------------------------------------------

    public static native void CreateMarkers(String markersJson);
    public static native void UpdateMarkers(String markersJson);
    public static native void DeleteMarkers(String markersJson);
    public static native void uploadMarker(String path, String uuid);
    public static native void uploadRoute(String path, String uuid);
    public static native void uploadTrack(String path, String name);
    /** Zips the track files of a folder into fileName there, in the given track format; false when it fails. */
    public static native boolean zipTracks(String path, String fileName, it.brinotor.common.TrackItem.TrackFormat format);
    public static native void DownloadPP(String fileName);
    public static native boolean ExportGPX(String content, String folder, String output, int taskId);
    public static native void InterruptGPX(int taskId);

    // ---- routes -----------------------------------------------------------------------------

    public static native void enableRouteMode(int routingType);
    public static native void disableRouteMode();
    public static native void beginRouteEdit();
    public static native void endRouteEdit();
    public static native void cancelRoute();
    public static native void reverseRoute();
    public static native void setRouteAutoSwitchEdit(boolean autoSwitch);
    public static native void appendRouteWayPoint(float x, float y, String name);
    public static native void insertRouteWayPoint(float x, float y, int index, String name);
    public static native void deleteRoutePoint(int index);
    public static native void deleteLastRoutePoint();
    public static native void cancelLegCalculation(int legIndex);
    public static native void selectPoint(int index);
    public static native void selectTargetWaypoint(int index);
    public static native void fitRouteToScreen(boolean animated);
    public static native void showRouteLayer();
    public static native void hideRouteLayer();
    public static native void boatTo(double latitude, double longitude, int routingType);
    public static native int getRoutingType();
    public static native void setRoutingType(int routingType);
    public static native void setRoutingAutoMapDownload(boolean enabled);
    public static native String getRouteUuid();
    public static native void setRouteUuid(String uuid);
    public static native void setRouteName(String name);
    public static native String getRouteBeginName();
    public static native void setRouteBeginName(String name);
    public static native String getRouteEndName();
    public static native void setRouteEndName(String name);
    public static native String getRouteGpx();
    public static native boolean setRouteGpx(String gpx, boolean routingUnlocked);
    public static native void startRouteFromGPS();
    public static native void startNavigation();
    public static native void stopNavigation();
    public static native void startRouteGpsRecording();
    public static native void stopRouteGpsRecording();
    public static native void startRouteGpsSimulation();
    public static native void stopRouteGpsSimulation();

    // ---- tracks -----------------------------------------------------------------------------

    public static native void startTracking();
    public static native void pauseTracking();
    public static native void stopTracking();
    public static native void saveUserTrack();
    public static native boolean isTrackEmpty();
    public static native boolean isUserTrackEmpty();
    public static native boolean isUserTrackPaused();
    public static native boolean isUserTrackProgress();
    public static native boolean isUserTrackStopped();
    public static native boolean startPlaybackTrack(NUserTrack track);
    public static native void unloadPlaybackTrack(NUserTrack track);
    public static native String sortTracks(NUserTrack[] tracks, NUserTrack.TrackSortType sortType);
    public static native void setEnableTracksUpload(boolean enabled);
    private static native int nativeRecoverTrack(String path, int applicationType);

    /** Repairs a track file left open by a stopped recording; the engine's code says how it went. */
    public static TrackItem.TrackRecoverStatus recoverTrack(String path, int applicationType) {
        // The engine reports its outcome as a plain int, which is matched against each
        // TrackRecoverStatus code below.
        int code = nativeRecoverTrack(path, applicationType);
        // The match is a linear scan over getValue() and not ordinal(), so the order of the
        // constants does not matter; if two constants share a code, the first declared one wins.
        for (TrackItem.TrackRecoverStatus status : TrackItem.TrackRecoverStatus.values()) {
            if (status.getValue() == code) {
                return status;
            }
        }
        // A code that no constant carries falls back to ERROR_GENERIC instead of throwing, so a
        // new engine code shows up as a generic error.
        return TrackItem.TrackRecoverStatus.ERROR_GENERIC;
    }

    private static native String nativeGetTrackInfo(int infoType, NUserTrack[] tracks);

    /**
     * Puts the engine's key/value details of the tracks into info. False when the engine has none.
     */
    public static boolean getTrackInfo(NUserTrack.UserTrackInfoType infoType, NUserTrack[] tracks, Map<String, String> info) {
        // The info type is sent as its getValue() code. info is filled in place and never cleared
        // first, so entries from an earlier call stay unless the engine sends the same keys again.
        return fillMap(nativeGetTrackInfo(infoType.getValue(), tracks), info);
    }

    /**
     * Copies the top-level members of a JSON object into info and returns false without touching
     * info when the text is null, empty, unparseable or not an object.
     */
    static boolean fillMap(String json, Map<String, String> info) {
        if (json == null || json.isEmpty()) {
            return false;
        }
        JsonElement root;
        try {
            // Parse failures from Gson are RuntimeExceptions such as JsonSyntaxException; catching
            // them turns bad engine output into a false result.
            root = JsonParser.parseString(json);
        } catch (RuntimeException e) {
            return false;
        }
        // A valid JSON array or primitive, for example [1,2], is rejected here before any entry is
        // written.
        if (!root.isJsonObject()) {
            return false;
        }
        JsonObject object = root.getAsJsonObject();
        // Keys keep the engine's order, and a key already in info is overwritten by put.
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            JsonElement value = entry.getValue();
            // Primitives use getAsString, so the string "abc" is stored without quotes and the
            // number 12.5 as "12.5". Anything else is stored as JSON text: an array member [1,2]
            // becomes "[1,2]", and a JSON null becomes "null".
            info.put(entry.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
        }
        // An empty object {} still returns true even though nothing was added to info.
        return true;
    }

    // ---- tide correction and sonar ----------------------------------------------------------

    public static native void tideCorrectionAction(String action);
    public static native void tideCorrectionHighlighter(String[] urls);
    public static native void highlightSelectedTide(String url, Calendar calendar);
    public static native void highlightSelectedTide(String url, Calendar calendar, boolean center);
    public static native String getSelectedTide();
    public static native void setTideCorrection(String url);
    public static native void setWaterLevelStatus(boolean enabled);
    public static native void setSensorOffset(double offset);
    public static native void sonarConnected(String sonarType);
    public static native void sonarDisconnected();
    public static native boolean isSonarConnected();
    public static native boolean sonarHasLSCData();
    public static native void setLiveSonarChartWritingEnabled(boolean enabled);
    public static native boolean SonarControllerIsDeviceConnected();
    public static native void SonarControllerCancelLSCEdit();
    public static native void SonarControllerEnableSonarLogsUpload(boolean enabled);
    public static native void PlotterControllerEnableSonarLogsUpload(boolean enabled);
    public static native boolean AreAisDevicesConnected();

    // ---- user generated content -------------------------------------------------------------

    public static native void UploadUGC();
    public static native void RefreshUGCChart();
    public static native void AddUGCAnimation(int x, int y);
    public static native void EditUGCAnimation(int x, int y);
    public static native void DeleteUGCAnimation(int x, int y, boolean blink);
    public static native void StartMoveUGCAnimation(int x, int y);
    public static native void CancelMoveUGCAnimation();

    // ---- account, profile and privacy -------------------------------------------------------

    public static native boolean Login(String user, String password);
    public static native boolean SocialLogin(String email, String token);
    public static native void Logout();
    public static native void ForgotPassword(String email);
    public static native boolean IsUserRegistered();
    public static native int GetUserLoginStatus();
    public static native String GetLoginName();
    public static native String GetUserNickname();
    public static native String GetUserToken();
    public static native String GetAccessToken();
    public static native String GetCustomerGuid();
    public static native String GetLocalizedDefaultName();
    public static native void UpdateNickname(String nickname);
    public static native void UpdateUserName(String name);
    public static native void UpdatePicture(String picturePath, String thumbPath);
    public static native void RemovePicture();
    public static native void FetchUserProfile();
    public static native void MustShowBanner();
    public static native void FetchActivities();
    public static native void UpdateActivities(String activitiesJson);
    public static native void FetchBoatSettings();
    public static native void UpdateBoatSettings();
    public static native void ValidateBoatSettings(String settingsJson);
    public static native void UpdateBoatPicture(String picturePath, String thumbPath);
    public static native void RemoveBoatPicture();
    public static native boolean RefreshConsents();
    public static native void setSharingData(boolean enabled, Calendar date);
    public static native void setSharingLocation(boolean enabled, Calendar date);
    public static native void setSharingSonarLogsNotification(boolean enabled, Calendar date);
    public static native void setSharingSonarLogsWithSelviRex(boolean enabled, Calendar date);
    public static native int GetAISNotificationOption();
    public static native void SetAISNotificationOption(int option);
    public static native int GetWarningNotificationOption();
    public static native void SetWarningNotificationOption(int option);
    public static native void LocalNotificationTapAction(int notificationId, String payload);

    private static native String nativeGetConsents();
    private static native boolean nativeSetConsents(String consentsJson);

    /** Null when the engine holds no consents yet. */
    public static Consents getConsents() {
        // Also null when the engine's text cannot be mapped onto Consents, because fromJson
        // catches the parse error.
        return fromJson(nativeGetConsents(), Consents.class);
    }

    public static boolean setConsents(Consents consents) {
        // The consents are serialized by the shared Gson and passed to the engine as JSON text;
        // the engine's boolean answer is returned as is.
        return nativeSetConsents(gson.toJson(consents));
    }

    // ---- helpers ----------------------------------------------------------------------------

    /** Null for a missing, empty or unreadable answer. */
    static <T> T fromJson(String json, Class<T> type) {
        // Shared by every JSON-reading wrapper in the class; a null or empty answer short-circuits
        // before Gson is called.
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            // Gson returns null itself for the JSON text null, so callers receive null in that
            // case as well.
            return gson.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
