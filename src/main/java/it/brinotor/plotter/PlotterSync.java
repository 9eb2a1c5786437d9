/*
 * Connects the app to a native plotter-sync layer: native methods report device history, connected
 * devices and sync status, and handle card renewal and chart purchase, while onStatusChanged
 * receives JSON status pushed through the Watcher. When a status carries a request, the work is
 * posted to a background HandlerThread that is created on first use. "list" and "export" wrap
 * their queued items between beginExport and endExport. "import" writes markers and routes from
 * the status into the local geo-item store and then dispatches a Continue action. Any other status
 * becomes download progress sent to the registered OnPlotterUpdate listeners, and the static
 * stopRequested flag lets running list and export loops stop early.
 */
package it.brinotor.plotter;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import it.brinotor.BrinotorApplication;
import it.brinotor.appcommons.Paths;
import it.brinotor.common.DBUtils;
import it.brinotor.common.GeoIcon;
import it.brinotor.common.GeoItems;
import it.brinotor.common.GpxSerializeable;
import it.brinotor.common.RouteGeoItem;
import it.brinotor.common.WayPoint;
import it.brinotor.nativelib.NavManager;
import it.brinotor.net.ConnectionManager;
import it.brinotor.providers.GeoItemsContentProvider;
import it.brinotor.route.RouteManager;
import it.brinotor.singleAppMarineLakesHD.R;
import it.brinotor.uds.GpxParser;
import it.brinotor.utils.GRMNLog;
import it.brinotor.utils.ListenerListOwner;
import it.brinotor.watcher.Watcher;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.text.StringEscapeUtils;

import unnamed.DataClassHashHelpers;

import uv.middleware.UVMiddleware;

public class PlotterSync implements Watcher.WatcherInterface {

    /**
     * Used both as the log tag and as the owner name passed to ListenerListOwner when listeners
     * are added or removed.
     */
    private static final String TAG = "PlotterSync";
    // Set when a StopSync action is sent, checked by the running transfer tasks
    public static final AtomicBoolean stopRequested = new AtomicBoolean(false);

    /**
     * Single Gson shared by every JSON parse in this class; date fields in the native JSON are
     * read with the pattern set in the static block.
     */
    public static final Gson gson;
    static {
        GsonBuilder builder = new GsonBuilder();
        builder.setDateFormat("yyyy-MM-dd HH:mm:ss");
        gson = builder.create();
    }

    /**
     * A copy-on-write list, so the loop in onStatusChanged walks a snapshot and a listener may add
     * or remove itself during its callback without a ConcurrentModificationException.
     */
    public static final CopyOnWriteArrayList<OnPlotterUpdate> listeners = new CopyOnWriteArrayList<>();
    public static void addListener(OnPlotterUpdate aListener) {
        ListenerListOwner.addListener(TAG, listeners, aListener, "PSYNC");
    }

    public static void removeListener(OnPlotterUpdate aListener) {
        ListenerListOwner.removeListener(TAG, listeners, aListener, "PSYNC");
    }

    /**
     * Registering with the Watcher singleton is what makes onStatusChanged and onDataChanged get
     * called; each new instance registers itself again.
     */
    public PlotterSync() {
        GRMNLog.Companion.info(TAG, "Adding PS watcher");
        Watcher.getInstance().addWatcher(this);
    }

    public static native void SetEnable(boolean pEnable);
    public static native void init(String aStorageLocation, String archiveLocation, boolean isPortrait);

    public native int getChartPurchaseInfo(String aEncSn);
    public native int performChartPurchase(String aEncSn, String aToken);
    public native void setCardRegion(String aRegionCd);

    private native boolean renewCard(String aUdid, String nMap);
    private native String cardRenewed(String aUdid, String nMap);

    public native boolean updateDevices(long dev_id, boolean pairedDevs, boolean connectedDevs, boolean updatePlotter, boolean updateChart);
    public native boolean removeDevice(long dev_id);
    private native String getDeviceHistory();
    private native String getSyncStatus();
    private native String getConnectedDevices();
    private native void sendAction(int type, String data);

    public native boolean canStopSync();
    public native boolean isSyncInProgress();
    public native void checkSubscriptions();

    /**
     * Joins brand, model and serial number with hyphens, e.g. brand "A", model "B", serial "123"
     * gives "A-B-123"; a null field becomes the text "null" through string concatenation. The card
     * renewal calls use the result as the device id.
     */
    public static String buildPlotterKey(PlotterInfo pInfo) {
        return pInfo.brand + "-" + pInfo.model + "-" + pInfo.serialNumber;
    }

    /**
     * Describes the payment action currently in progress; requestCardRenew stores one of type
     * RenewCard, with the card's nTag, in pendingPayment.
     */
    public static class PaymentObject {
        public final ActionsList.type type;
        public PaymentObject(ActionsList.type aType) {
            type = aType;
        }
        public String nTag;
        public ArrayList suggestedRegions;
        @Override
        public final String toString() {
            return "PaymentObject{" +
                    "type=" + type.name() +
                    ", nTag='" + nTag + '\'' +
                    ", suggested_regions=" + suggestedRegions +
                    '}';
        }
    }

    /**
     * Does nothing but log an error unless pInfo has a non-empty cardSyncHistory; cInfo is
     * dereferenced without a check, so it must be non-null. pendingPayment is replaced before the
     * native call, so it still holds the request when renewCard returns false.
     */
    public final void requestCardRenew(PlotterInfo pInfo, PlotterCardInfo cInfo) {
        if(pInfo != null && pInfo.cardSyncHistory != null && pInfo.cardSyncHistory.length > 0){
            String udid = buildPlotterKey(pInfo);
            String nTag = cInfo.mNtag;
            GRMNLog.Companion.info(TAG, "Requesting RenewCard " + udid + " " + nTag);
            pendingPayment = new PaymentObject(ActionsList.type.RenewCard);
            pendingPayment.nTag = cInfo.mNtag;
            if(!renewCard(udid, nTag))
                GRMNLog.Companion.error(TAG, "RenewCard request failed");
        }else{
            GRMNLog.Companion.error(TAG, "CARD INFO IS NULL");
        }
    }

    /**
     * Asks the native layer for the renewal state as JSON and parses it into PlotterCardInfo.
     * Returns null when pInfo is null, when parsing throws (both exceptions are only logged), or
     * when the reply is null or empty, since Gson returns null for those. cInfo must be non-null.
     */
    public final PlotterCardInfo getCardRenewStatus(PlotterInfo pInfo, PlotterCardInfo cInfo) {
        if(pInfo != null){
            String udid = buildPlotterKey(pInfo);
            String nTag = cInfo.mNtag;
            GRMNLog.Companion.info(TAG, "Requesting Card Renew Status " + udid + " " + nTag);
            String json = cardRenewed(udid, nTag);
            try {
                return gson.fromJson(json, PlotterCardInfo.class);
            } catch (JsonSyntaxException ex) {
                GRMNLog.Companion.exception(TAG, ex, "EXCEPTION: " + ex.toString());
            } catch (Exception pEx) {
                DataClassHashHelpers.logException(pEx, new StringBuilder("EXCEPTION: "), TAG, pEx);
            }
        }
        return null;
    }

    /**
     * The action is sent as its enum ordinal plus its enum name, so reordering ActionsList.type
     * changes the numbers the native side receives. stopRequested is updated even when nothing is
     * sent because the middleware is not created or the plotter is not ready, so StopSync still
     * halts the local list and export loops.
     */
    public final void dispatchAction(Action action) {
        if(action.mType != ActionsList.type.None) {
            GRMNLog.Companion.debug(TAG, "Sending action to MW" + action.mType.ordinal() + ", " + action.mType.name());
            if(action.mType == ActionsList.type.StopSync){
                stopRequested.set(true);
            }else{
                stopRequested.set(false);
            }
            if(UVMiddleware.isCreated() && BrinotorApplication.plotterReady) {
                sendAction(action.mType.ordinal(), action.mType.name());
            }
        }else{
            GRMNLog.Companion.warn(TAG, "Ignoring action" + action.mType.ordinal() + ", " + action.mType.name());
        }
    }

    /**
     * Never returns null. An empty list comes back when the plotter is not ready, when the native
     * history string is null or empty, or when its JSON is malformed; otherwise the list holds the
     * parsed array in order.
     */
    public final ArrayList<PlotterInfo> getPlotterHistory(){
        ArrayList<PlotterInfo> res = new ArrayList<PlotterInfo>();
        if(!BrinotorApplication.plotterReady)
            return res;
        String history = getDeviceHistory();
        PlotterInfo[] pHistory = null;

        if (history != null && !history.isEmpty()) {
            try {
                pHistory = gson.fromJson(history, PlotterInfo[].class);
            } catch (JsonSyntaxException e) {
                GRMNLog.Companion.exception(TAG, e, e.toString());
                return res;
            }
        }

        if(pHistory != null)
            res.addAll(Arrays.asList(pHistory));
        return res;

    }

    /**
     * Same parsing as getPlotterHistory, but with no plotterReady check, so the native call is
     * always made.
     */
    public final ArrayList<PlotterInfo> getConnectedPlotters(){
        ArrayList<PlotterInfo> res = new ArrayList<PlotterInfo>();

        String plotters = getConnectedDevices();
        PlotterInfo[] pHistory = null;

        if (plotters != null && !plotters.isEmpty()) {
            try {
                pHistory = gson.fromJson(plotters, PlotterInfo[].class);
            } catch (JsonSyntaxException e) {
                GRMNLog.Companion.exception(TAG, e, e.toString());
                return res;
            }
        }

        if(pHistory != null)
            res.addAll(Arrays.asList(pHistory));
        return res;

    }

    /**
     * The native string must match a Status constant name exactly, because Enum.valueOf is
     * case-sensitive. An unknown name, or a null string (which throws NullPointerException), is
     * logged and yields Status.None.
     */
    public final Status readSyncStatus(){
        String jsonStatus = getSyncStatus();
        Status status = Status.None;
        try {
            status = Enum.valueOf(Status.class, jsonStatus);
        } catch (Exception ex){
            GRMNLog.Companion.error(TAG, "Unexpected PlotterSync status:" + jsonStatus);
        }
        return status;
    }

    private native void beginExportItems();

    private native void addExportItem(String item, int date, int type);

    private native void addExportArchiveItem(String guid, String name, String tmpPath, int size, int type);

    private native void endExportItems();

    /**
     * These four static wrappers expose the private natives to the inner runnables. A batch must
     * be opened with beginExport, filled with queue calls and closed with endExport; callers put
     * endExport in a finally block so the batch is closed even after an early stop or an
     * exception.
     */
    public static void beginExport(PlotterSync aThis) {
        aThis.beginExportItems();
    }

    public static void queueExportItem(PlotterSync aThis, String item, int date, int type) {
        aThis.addExportItem(item, date, type);
    }

    public static void queueArchiveItem(PlotterSync aThis, String guid, String name, String tmpPath, int size, int type) {
        aThis.addExportArchiveItem(guid, name, tmpPath, size, type);
    }

    public static void endExport(PlotterSync aThis) {
        aThis.endExportItems();
    }

    /**
     * Queues every listed item as an archive item with path "/": first the rows queried with TYPE
     * 0 as marker files, then the rows with TYPE 2 as route files. A stop request clears the flag
     * and returns, after which the finally block still closes the batch but the timing line is
     * skipped.
     */
    public final Runnable listTask = new Runnable() {
        @Override
        public final void run() {
            // currentThreadTimeMillis counts CPU time of this thread only, so the logged figure
            // leaves out time spent blocked, for example in the content provider query.
            long listBegin = SystemClock.currentThreadTimeMillis();
            beginExport(PlotterSync.this);
            try {
                ArrayList<PlotterSerialization.TransferItem> markers = listTransferItems(PlotterSync.this, 0);
                for (PlotterSerialization.TransferItem markerItem : markers) {
                    if (stopRequested.get()) {
                        GRMNLog.Companion.debug(TAG, "interrupted transferring markers");
                        stopRequested.set(false);
                        return;
                    }
                    queueArchiveItem(PlotterSync.this, markerItem.uuid, markerItem.name, "/", markerItem.size, TransferItemType.eTRANSFER_GPX_MARKER_FILE.ordinal());
                }

                ArrayList<PlotterSerialization.TransferItem> routes = listTransferItems(PlotterSync.this, 2);
                for (PlotterSerialization.TransferItem routeItem : routes) {
                    if (stopRequested.get()) {
                        GRMNLog.Companion.debug(TAG, "interrupted transferring routes");
                        stopRequested.set(false);
                        return;
                    }
                    queueArchiveItem(PlotterSync.this, routeItem.uuid, routeItem.name, "/", routeItem.size, TransferItemType.eTRANSFER_GPX_ROUTE_FILE.ordinal());
                }
            } finally {
                endExport(PlotterSync.this);
            }
            GRMNLog.Companion.info(TAG, (SystemClock.currentThreadTimeMillis() - listBegin) + " Millis to read archive to check");
        }
    };

    /**
     * Item types are sent to the native side as ordinal(), so inserting or reordering constants
     * changes every value after that point. As declared, eTRANSFER_GPX_ROUTE_FILE is 14,
     * eTRANSFER_GPX_MARKER_FILE is 15, eTRANSFER_GPX_ALL_ROUTES_FILE is 16 and
     * eTRANSFER_GPX_ALL_MARKERS_FILE is 17.
     */
    public enum TransferItemType {
        eTRANSFER_UNKNOWN,
        eTRANSFER_ENCRYPTED_ELIGIBILITY_FILE,
        eTRANSFER_TILE_MK,
        eTRANSFER_ENCRYPTED_RPD,
        eTRANSFER_TILE_UGD,
        eTRANSFER_TILE_NV2,
        eTRANSFER_BASEMAP_BP,
        eTRANSFER_BASEMAP_BP2,
        eTRANSFER_BASEMAP_PSG,
        eTRANSFER_BASEMAP_NV2,
        eTRANSFER_TILE_UGC,
        eTRANSFER_PUBL_COVERAGE_T08_UGD,
        eTRANSFER_CONFIG_FILE,
        eTRANSFER_TILE_S57,
        eTRANSFER_GPX_ROUTE_FILE,
        eTRANSFER_GPX_MARKER_FILE,
        eTRANSFER_GPX_ALL_ROUTES_FILE,
        eTRANSFER_GPX_ALL_MARKERS_FILE,
        eTRANSFER_PROUTES;
    }

    /**
     * Queue-based importer for markers. The import branch of onStatusChanged calls
     * MarkerImporter's static helpers directly instead of filling these queues.
     */
    public final MarkerImporter markerImporter = new MarkerImporter();

    public class MarkerImporter extends Importer<GpxWaypoint>{
        @Override
        public final void removeItem(GpxWaypoint item) {
            deleteMarker(item);
        }

        @Override
        public final void saveItem(GpxWaypoint item) {
            saveMarker(item);
        }

        /**
         * Finds the stored item by guid with lookup type 0. A result of -1 is logged as not found.
         * If the id exists but getGeoItem returns null, the method does nothing and logs nothing.
         */
        public static void deleteMarker(GpxWaypoint marker) {
            int pointId = DBUtils.findIdByUuid(0, BrinotorApplication.getContext(), marker.guid);
            if (pointId != -1) {
                GeoItems geoItem = DBUtils.getGeoItem(BrinotorApplication.getContext(), pointId);
                if (geoItem != null) {
                    if (geoItem.delete(BrinotorApplication.getContext()))
                        GRMNLog.Companion.info(TAG, "Deleted Marker " + marker.name);
                    else
                        GRMNLog.Companion.error(TAG, "Failed deleting Marker " + marker.name + "," + marker.guid);
                }
            } else {
                GRMNLog.Companion.error(TAG, "Marker nor found to delete " + marker.name + "," + marker.guid);
            }
        }

        /**
         * Always builds and persists a new GeoIcon with id -1 and does not look for an existing
         * record, so the update paths call deleteMarker first. Latitude and longitude are turned
         * into the two-element position array by NavManager.latLongToMm.
         */
        public static void saveMarker(GpxWaypoint marker) {
            int position[] = NavManager.latLongToMm(marker.latitude, marker.longitude);
            GeoIcon item = new GeoIcon(position[0], position[1], -1, R.drawable.geo_icon_default, marker.name, "");
            // Turns milliseconds into whole seconds, e.g. 5500 ms gives 5; the int cast holds
            // values up to 2147483647 seconds. A null modDate throws a NullPointerException.
            item.modDate = (int) (marker.modDate.getTime() / 1000L);
            // The symbol is written to the item's field and to its extras in one expression, so
            // the two stay equal.
            item.putExtra("sym", item.symbol = marker.symbol);
            item.putExtra("icon_mfd_type", marker.icon_mfd_type);
            item.putExtra("icon_mfd_color", marker.icon_mfd_color);
            item.iconId = marker.icon_mobile_type;
            item.uuid = marker.guid;
            if (item.persist(BrinotorApplication.getContext(), false, true, false, false))
                GRMNLog.Companion.info(TAG, "Saved Marker " + marker.name);
            else
                GRMNLog.Companion.error(TAG, "Failed saving Marker " + marker.name + "," + marker.guid);
        }
    }

    public final RouteImporter routeImporter = new RouteImporter();

    public class RouteImporter extends Importer<GpxRoute>{
        @Override
        public final void removeItem(GpxRoute item) {
            deleteRoute(item);
        }

        /**
         * Builds a new RouteGeoItem from the GPX route, one WayPoint per GPX waypoint, saves it,
         * and resumes navigation if the saved route is the active one. route.name must be
         * non-null, because generating waypoint names hashes it.
         */
        @Override
        public final void saveItem(GpxRoute route) {
            Context context = BrinotorApplication.getContext();
            RouteGeoItem routeItem = new RouteGeoItem(-1);
            routeItem.uuid = route.guid;
            routeItem.name = routeItem.routeName = route.name;
            routeItem.putExtra("selvirex:Colour", route.color);
            routeItem.modDate = route.modDate.getTime() / 1000L;
            int index = 0;
            while (index < route.waypoints.size()) {
                GpxWaypoint waypoint = route.waypoints.get(index);
                int[] position = NavManager.latLongToMm(waypoint.latitude, waypoint.longitude);
                // The pre-increment both moves the loop forward and gives 1-based sequence
                // numbers: the first waypoint gets sequence 1.
                WayPoint point = new WayPoint(position[0], position[1], -1, ++index);
                // Any item found with lookup type 0 (the type deleteMarker uses) under the
                // waypoint's guid is deleted, so the point is kept only as part of the route and
                // not also as a separate item.
                int standaloneId = DBUtils.findIdByUuid(0, context, waypoint.guid);
                if (standaloneId > -1) {
                    GRMNLog.Companion.info(TAG,
                            String.format("Going to delete standalone route [%d] having same guid '%s'",
                            Integer.valueOf(standaloneId), waypoint.guid));
                    context.getContentResolver().delete(GeoItemsContentProvider.CONTENT_URI, "_id=" + standaloneId, null);
                }
                // An empty guid is replaced before the type 6 lookup, so that lookup never runs
                // with an empty key.
                if (TextUtils.isEmpty(waypoint.guid)) {
                    waypoint.guid = GeoItems.generateUuid();
                }
                // If another item already uses this guid under lookup type 6, the point gets a
                // fresh uuid and its name is not assigned here, so it is named by the
                // generated-name block below.
                if (DBUtils.findIdByUuid(6, context, waypoint.guid) > -1) {
                    GRMNLog.Companion.info(TAG,
                            "There is already a route having same guid, probably it belongs to other route.");
                    point.uuid = GeoItems.generateUuid();
                } else {
                    point.name = waypoint.name;
                    point.uuid = waypoint.guid;
                }
                // The generated name is "WP", then up to four characters of the absolute hash of
                // the route name, then a three-digit number one past the last added waypoint's
                // sequence. For example, a hash of 123456 and a previous sequence of 3 give
                // "WP1234-004", and an empty list gives "-001". Math.abs(Integer.MIN_VALUE) stays
                // negative, which gives the prefix "-214".
                if (TextUtils.isEmpty(point.getName())) {
                    Vector wayPoints = routeItem.waypoints;
                    int lastNumber;
                    if (wayPoints.isEmpty()) {
                        lastNumber = -1;
                    } else {
                        lastNumber = ((WayPoint) wayPoints.lastElement()).sequence;
                    }
                    if (lastNumber == -1) {
                        lastNumber = 0;
                    }
                    String nameHash = "" + Math.abs(routeItem.getName().hashCode());
                    point.name = String.format("WP%s-%03d", nameHash.substring(0, Math.min(4, nameHash.length())),
                            Integer.valueOf(lastNumber + 1));
                }
                String name = point.getName();
                // The XML 1.0 escaped name is kept both in the field and in extras, e.g. "A&B"
                // becomes "A&amp;B"; the raw name stays in point.name.
                point.putExtra("validSelvirexName", point.selvirexName = StringEscapeUtils.ESCAPE_XML10.translate(name));
                point.putExtra("sym", point.symbol = waypoint.symbol);
                point.putExtra("icon_mfd_type", waypoint.icon_mfd_type);
                point.putExtra("icon_mfd_color", waypoint.icon_mfd_color);
                routeItem.addWayPoint(point);
            }
            // A GPX string is generated from the built route only if the item has none yet.
            if (TextUtils.isEmpty(routeItem.getExtraString("gpxString"))) {
                routeItem.putExtra("gpxString", GpxParser.routeToGpxString(routeItem, GpxSerializeable.GpxFormat.BRINOTOR_UDS_EXTENSIONS));
            }
            routeItem.modified = false;
            routeItem.saveItemWithFlags(context, false, false);
            Context appContext = BrinotorApplication.getContext();
            // The route is looked up again by guid with type 2 after saving. If routing is enabled
            // and the stored id equals RouteManager.routeId, resumeRoute is posted to the main
            // looper, because this method runs on the sync handler thread in the import path.
            int routeId = DBUtils.findIdByUuid(2, appContext, route.guid);
            if (routeId != -1) {
                GeoItems savedRoute = DBUtils.getRouteGeoItem(appContext, routeId);
                if (savedRoute != null && RouteManager.routeStatus.isEnabled() && savedRoute.dbId == RouteManager.routeId) {
                    final int activeId = routeItem.dbId;
                    GRMNLog.Companion.info(TAG, "Updating active route, ".concat(routeItem.toString()));
                    new Handler(context.getMainLooper()).post(new Runnable() {
                        @Override
                        public final void run() {
                            RouteManager.resumeRoute(BrinotorApplication.getContext(), activeId);
                        }
                    });
                }
            }
        }

        /**
         * Looks the route up by guid with type 2, deletes it and, if it is the route currently in
         * use, disables routing. The item from getRouteGeoItem is dereferenced without a null
         * check. An id of -1 is logged as not found.
         */
        public static void deleteRoute(GpxRoute route) {
            int routeId = DBUtils.findIdByUuid(2, BrinotorApplication.getContext(), route.guid);
            if (routeId != -1) {
                Context context = BrinotorApplication.getContext();
                if (routeId >= 0) {
                    if (!DBUtils.getRouteGeoItem(context, routeId).delete(context)) {
                        GRMNLog.Companion.warn("RouteManager", "Route is not Deleted");
                    }
                    if (RouteManager.routeStatus.isEnabled() && RouteManager.routeId == routeId) {
                        RouteManager.disableRoute();
                    }
                }
                GRMNLog.Companion.info(TAG, "Deleted Route " + route.name);
            } else {
                GRMNLog.Companion.error(TAG, "Route not found to delete " + route.name + "," + route.guid);
            }
        }
    }

    /**
     * Each queue holds at most 50 items: a producer using put blocks when a queue is full, and
     * offer returns false. run drains the new queue, then the update queue (remove then save),
     * then the remove queue, so an item present in both the new and the remove queue ends up
     * deleted.
     */
    public abstract class Importer<T extends GpxNode> implements Runnable, ItemImporter<T>{
        public final ArrayBlockingQueue<T> newItems = new ArrayBlockingQueue<>(50);
        public final ArrayBlockingQueue<T> updateItems = new ArrayBlockingQueue<>(50);
        public final ArrayBlockingQueue<T> removeItems = new ArrayBlockingQueue<>(50);
        @Override
        public final void run(){
            ArrayBlockingQueue<T> removeItems = this.removeItems;
            ArrayBlockingQueue<T> updateItems = this.updateItems;
            ArrayBlockingQueue<T> newItems = this.newItems;
            GRMNLog.Companion.info(TAG, "Starting:");
            try {
                GRMNLog.Companion.info(TAG, "Q- New Has " + newItems.size());
                // Checking isEmpty and then calling take relies on this being the only consumer; a
                // second consumer emptying the queue in between would leave take blocked. Any
                // exception ends the whole run and leaves the remaining items queued.
                while (!newItems.isEmpty()) {
                    saveItem(newItems.take());
                }
                GRMNLog.Companion.info(TAG, "Q- Update Has " + updateItems.size());
                while (!updateItems.isEmpty()) {
                    T item = updateItems.take();
                    GRMNLog.Companion.info(TAG, "Updating Marker/Route:" + item.name);
                    removeItem(item);
                    saveItem(item);
                }
                GRMNLog.Companion.info(TAG, "Q- Remove Has " + removeItems.size());
                while (!removeItems.isEmpty()) {
                    removeItem(removeItems.take());
                }
            } catch (Exception ex){
                GRMNLog.Companion.error(TAG, "Exception processing import items, " + ex.getMessage());
            }
            GRMNLog.Companion.info(TAG, "Exiting:");
        }
    }

    public interface ItemImporter<T> {
        void removeItem(T item);
        void saveItem(T item);

    }

    /**
     * Created once by onStatusChanged. Because a HandlerThread has a single looper, the list,
     * export and import tasks run one at a time in the order they were posted.
     */
    public Handler handler = null;
    public HandlerThread handlerThread = null;
    /**
     * Set by requestCardRenew to the renewal in progress.
     */
    public PaymentObject pendingPayment = null;

    /**
     * progress and lastUpdateTime are passed to SyncStatus.updateDownloadProgress and change only
     * when it returns a value above -1.
     */
    public float progress = 0.f;
    public long lastUpdateTime = 0l;

    /**
     * Queries the geo-item provider with the selection "TYPE=<type>" and keeps rows whose NAME and
     * UUID are non-null and whose MOD_DATE is not -1. An exception is logged and the items read so
     * far are returned. The cursor is closed in finally on every path.
     */
    public static ArrayList listTransferItems(PlotterSync aThis, int type) {
        ArrayList<PlotterSerialization.TransferItem> items = new ArrayList<PlotterSerialization.TransferItem>();
        Cursor c = null;
        try {
            c = BrinotorApplication.getContext().getContentResolver().query(GeoItemsContentProvider.CONTENT_URI, null, "TYPE="+type, null, null);
            if (c != null && c.moveToFirst()) {
                do {
                    String name = c.getString(c.getColumnIndex("NAME"));
                    String uuid = c.getString(c.getColumnIndex("UUID"));
                    int modDate = c.getInt(c.getColumnIndex("MOD_DATE"));
                    if(uuid != null && name != null && modDate != -1){
                        PlotterSerialization.TransferItem item = new PlotterSerialization.TransferItem(uuid, name, modDate, "/");
                        items.add(item);
                    }
                } while (c.moveToNext());
            }
        } catch (Exception ex) {
            GRMNLog.Companion.error(TAG, "Exception archive listing, " + ex.getMessage());
        } finally {
            if(c != null)
                c.close();
        }
        return items;
    }

    @Keep
    @Nullable
    public static Vector<String> getWifiInterfaces() {
        ConnectionManager manager = (ConnectionManager) BrinotorApplication.getConnectionManager();
        synchronized (manager.transportInfos) {
            return new Vector<>(manager.transportInfos);
        }
    }

    /**
     * Status changes for other modules are ignored. When no listener is registered the method
     * returns before parsing, so list, export and import requests are dropped as well.
     */
    @Override
    public final void onStatusChanged(Watcher.Modules aModule, String aJsonString) {
        if (Watcher.Modules.PLOTTER_SYNC != aModule) {
            return;
        }

        GRMNLog.Companion.info(TAG, "OnStatusChanged" + aJsonString);
        if(listeners == null || listeners.size() <= 0) {
            return;
        }

        try {
            SyncStatus status = gson.fromJson(aJsonString, SyncStatus.class);
            if(status == null)
                return;
            // A null mRequest throws a NullPointerException here, which the generic catch at the
            // end only logs.
            if(!status.mRequest.isEmpty()){
                if(handlerThread == null){
                    handlerThread = new HandlerThread("PlotterSync");
                    handlerThread.start();
                    handler = new Handler(handlerThread.getLooper());
                }
                if(status.mRequest.equalsIgnoreCase("list")) {
                    // This timing covers only posting the task, not running it.
                    long listBegin = SystemClock.currentThreadTimeMillis();
                    handler.post(listTask);
                    GRMNLog.Companion.info(TAG, (SystemClock.currentThreadTimeMillis() - listBegin) + " Millis to list");
                    return;
                }else if(status.mRequest.equalsIgnoreCase("export")) {
                    long exportBegin = SystemClock.currentThreadTimeMillis();
                    Handler exporter = handler;
                    // The format is captured before posting, so the task uses the format from this
                    // status even if later statuses arrive first.
                    final PlotterSerialization.GpxFormat gpxFormat = status.mGpxFormat;
                    exporter.post(new Runnable() {
                        @Override
                        public final void run() {
                            // System.nanoTime makes a separate temporary folder for each export.
                            // If mkdirs fails, the task returns before beginExport, so no batch is
                            // opened.
                            File tmpExport = new File(Paths.tmpPath + "PlotterTransfer" + System.nanoTime());
                            if(!tmpExport.mkdirs()){
                                GRMNLog.Companion.error(TAG, "Failed to create " + tmpExport.getPath());
                                return;
                            }
                            long readStorageBegin = SystemClock.currentThreadTimeMillis();
                            beginExport(PlotterSync.this);
                            try {
                                // Markers are written to one file each and queued as archive items
                                // with their absolute paths; after that a combined file of all
                                // markers is queued. Routes follow the same steps.
                                List<GeoItems> allMarkers = PlotterSerialization.getItemsForTransfer(TransferItemType.eTRANSFER_GPX_MARKER_FILE);
                                ArrayList<PlotterSerialization.TransferItem> markers = PlotterSerialization.exportItemsToFiles(tmpExport, allMarkers, gpxFormat);
                                for(PlotterSerialization.TransferItem markerItem : markers){
                                    if(stopRequested.get()){
                                        GRMNLog.Companion.debug(TAG, "interrupted exporting routes");
                                        stopRequested.set(false);
                                        return;
                                    }
                                    queueArchiveItem(PlotterSync.this, markerItem.uuid, markerItem.name, markerItem.absolutePath, markerItem.size, TransferItemType.eTRANSFER_GPX_MARKER_FILE.ordinal());
                                }
                                // The combined file is produced only when at least one per-item
                                // marker file exists.
                                if (!markers.isEmpty()) {
                                    if (stopRequested.get()) {
                                        GRMNLog.Companion.debug(TAG, "interrupted transferring all markers");
                                        stopRequested.set(false);
                                        return;
                                    }
                                    // The date is the current time in whole seconds, cast to int.
                                    queueExportItem(PlotterSync.this, PlotterSerialization.exportAllItems(tmpExport, allMarkers, gpxFormat, TransferItemType.eTRANSFER_GPX_ALL_MARKERS_FILE), (int) (System.currentTimeMillis() / 1000), TransferItemType.eTRANSFER_GPX_ALL_MARKERS_FILE.ordinal());
                                }
                                List<GeoItems> allRoutes = PlotterSerialization.getItemsForTransfer(TransferItemType.eTRANSFER_GPX_ROUTE_FILE);
                                ArrayList<PlotterSerialization.TransferItem> routes = PlotterSerialization.exportItemsToFiles(tmpExport, allRoutes, gpxFormat);
                                for (PlotterSerialization.TransferItem routeItem : routes){
                                    if(stopRequested.get()){
                                        GRMNLog.Companion.debug(TAG, "interrupted exporting routes");
                                        stopRequested.set(false);
                                        return;
                                    }
                                    queueArchiveItem(PlotterSync.this, routeItem.uuid, routeItem.name, routeItem.absolutePath, routeItem.size, TransferItemType.eTRANSFER_GPX_ROUTE_FILE.ordinal());
                                }
                                if (!routes.isEmpty()){
                                    if(stopRequested.get()){
                                        GRMNLog.Companion.debug(TAG, "interrupted exporting all routes");
                                        stopRequested.set(false);
                                        return;
                                    }
                                    queueExportItem(PlotterSync.this, PlotterSerialization.exportAllItems(tmpExport, allRoutes, gpxFormat, TransferItemType.eTRANSFER_GPX_ALL_ROUTES_FILE), (int) (System.currentTimeMillis() / 1000), TransferItemType.eTRANSFER_GPX_ALL_ROUTES_FILE.ordinal());
                                }
                            } finally {
                                endExport(PlotterSync.this);
                                GRMNLog.Companion.info(TAG, (SystemClock.currentThreadTimeMillis() - readStorageBegin) + " Millis to read archive to transfer");
                            }
                        }
                    });
                    GRMNLog.Companion.info(TAG, (SystemClock.currentThreadTimeMillis() - exportBegin) + " Millis to export");
                    return;
                }else if(status.mRequest.equalsIgnoreCase("import")){
                    long importBegin = SystemClock.currentThreadTimeMillis();
                    // The task runs later on the handler thread, so an exception in it, such as a
                    // null mImportItems, mMarkers or mRotues, is not caught by this method's try
                    // block. Markers are removed, added and updated before routes in the same
                    // order, and Continue is sent only after every list is handled.
                    handler.post(new Runnable() {
                        @Override
                        public final void run() {
                            RouteImporter routes = PlotterSync.this.routeImporter;
                            ArrayList<GpxWaypoint> removedMarkers = status.mImportItems.mMarkers.mRemove;
                            if (removedMarkers != null) {
                                for (GpxWaypoint waypoint : removedMarkers) {
                                    MarkerImporter.deleteMarker(waypoint);
                                }
                            }
                            ArrayList<GpxWaypoint> newMarkers = status.mImportItems.mMarkers.mNew;
                            if (newMarkers != null) {
                                for (GpxWaypoint waypoint : newMarkers) {
                                    MarkerImporter.saveMarker(waypoint);
                                }
                            }
                            ArrayList<GpxWaypoint> updatedMarkers = status.mImportItems.mMarkers.mUpdate;
                            if (updatedMarkers != null) {
                                for (GpxWaypoint waypoint : updatedMarkers) {
                                    // An update is a delete followed by a fresh save, so the item
                                    // is stored again as a new record.
                                    MarkerImporter.deleteMarker(waypoint);
                                    MarkerImporter.saveMarker(waypoint);
                                }
                            }
                            ArrayList<GpxRoute> removedRoutes = status.mImportItems.mRotues.mRemove;
                            if (removedRoutes != null) {
                                for (GpxRoute route : removedRoutes) {
                                    RouteImporter.deleteRoute(route);
                                }
                            }
                            ArrayList<GpxRoute> newRoutes = status.mImportItems.mRotues.mNew;
                            if (newRoutes != null) {
                                for (GpxRoute route : newRoutes) {
                                    routes.saveItem(route);
                                }
                            }
                            ArrayList<GpxRoute> updatedRoutes = status.mImportItems.mRotues.mUpdate;
                            if (updatedRoutes != null) {
                                for (GpxRoute route : updatedRoutes) {
                                    RouteImporter.deleteRoute(route);
                                    routes.saveItem(route);
                                }
                            }

                            PlotterSync.this.dispatchAction(new Action("Continue"));
                        }
                    });
                    GRMNLog.Companion.info(TAG, (SystemClock.currentThreadTimeMillis() - importBegin) + " Millis to import");
                    return;
                }else{
                    // An unknown request is only logged and then falls through to the progress
                    // handling below.
                    GRMNLog.Companion.warn(TAG, "Unknown request:" + status.mRequest);
                }
            }

            // Listeners are notified only when updateDownloadProgress returns a value above -1;
            // the new progress and the current time are stored first, so the next call compares
            // against them.
            float newProgress = status.updateDownloadProgress(progress, lastUpdateTime);
            if(newProgress > -1.f){
                lastUpdateTime = System.currentTimeMillis();
                progress = newProgress;
                for(OnPlotterUpdate l : listeners){
                    l.onPlotterUpdate(status, false);
                }
            }
        } catch (JsonSyntaxException ex) {
            GRMNLog.Companion.exception(TAG, ex, "EXCEPTION: " + ex.toString());
        } catch (Exception pEx) {
            DataClassHashHelpers.logException(pEx, new StringBuilder("EXCEPTION: "), TAG, pEx);
        }
    }

    /**
     * Data-change events are ignored; only status changes are acted on.
     */
    @Override
    public final void onDataChanged(Watcher.Modules d, String aJsonString) {
        // DO NOTHING
    }

}
