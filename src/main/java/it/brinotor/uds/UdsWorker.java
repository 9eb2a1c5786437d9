/*
 * Runs one queued sync job against the UDS service and reports the outcome as a short result code.
 * run() checks the manager, the device and account tokens, and online state, then acts on the
 * cache entry's op code. Code 101 fetches changes since the cached sync date, applies removals and
 * queues stale items for download. Code 100 uploads a local item as XML, or sends a body-less
 * request when the sync type is 3. Code 102 runs getObject() to download and apply one item; every
 * handled op code reports through sendResult(), which posts to UdsManager's response handler.
 */
package it.brinotor.uds;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.talbenor.utils.Pair;

import it.brinotor.BrinotorApplication;
import it.brinotor.account.AccountManager;
import it.brinotor.appcommons.Constants;
import it.brinotor.appcommons.Paths;
import it.brinotor.applicationtoken.DeviceToken;
import it.brinotor.common.DBUtils;
import it.brinotor.common.GeoItems;
import it.brinotor.common.GpxSerializeable;
import it.brinotor.common.TrackItem;
import it.brinotor.common.Utils;
import it.brinotor.nativelib.auth.SSOAuthController;
import it.brinotor.photoManagement.GeoPhoto;
import it.brinotor.route.RouteManager;
import it.brinotor.sharedpreferences.NavSharedPreferencesHelper;
import it.brinotor.utils.FileUtils;
import it.brinotor.utils.GRMNLog;
import it.brinotor.utils.HttpsUrlConnectionBuilder;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.apache.commons.text.StringEscapeUtils;

import uv.middleware.UVMiddleware;

/**
 * Each worker carries one cache entry, and its synchronized blocks and getObject() lock the worker
 * instance, so concurrent run() calls on the same worker cannot interleave the network work.
 */
public class UdsWorker implements Runnable {

    /**
     * The job being processed; it is also the payload of every result message, so the handler can
     * tell which job finished.
     */
    public final CacheEntry cacheEntry;
    public final UdsHelper helper;
    /**
     * Filled from AccountManager at the start of run(); the upload branch rejects it again if it
     * is empty.
     */
    public String authToken;
    /**
     * Set from the cache entry in run() before dispatch, so getObject() needs run() to have
     * reached that point first.
     */
    public String itemUuid;
    /**
     * Id of the thread that ran the job, used only to tag log lines.
     */
    public long threadId;

    public UdsWorker(CacheEntry entry) {
        this.helper = new UdsHelper();
        this.cacheEntry = entry;
        authToken = null;
    }

    /**
     * Inserts a restored flag as the first child of the first extensions element; without that
     * element the GPX is returned untouched.
     */
    public static String addRestoredMarker(String track, boolean restored) {
        String ret = track;

        if (TextUtils.isEmpty(track))
            return ret;

        try {
            // Guards the +12 offset below, which is the length of the extensions start tag, so
            // header ends just after it.
            if (track.indexOf("<extensions>") < 0)
                return ret;
            String header = track.substring(0, track.indexOf("<extensions>") + 12);
            String footer = track.substring(track.indexOf("<extensions>") + 12);
            // Example: for "<gpx><extensions></extensions></gpx>" with restored true, the result
            // is "<gpx><extensions><restored>true</restored></extensions></gpx>"; an empty footer
            // leaves ret as the input.
            if (!TextUtils.isEmpty(header) && !TextUtils.isEmpty(footer)) {
                header += "<restored>" + restored + "</restored>";
                ret = header + footer;
            }
        } catch (Exception e){
            Constants.Companion.isNotStore();
        }

        return ret;
    }

    /**
     * Replaces the text between the first name start tag and the first name end tag, XML-escaping
     * the new name; an empty name keeps the input as it is.
     */
    public static String replaceGpxName(String gpx, String name) {
        String ret = gpx;

        if (TextUtils.isEmpty(gpx))
            return ret;

        try {
            String header = gpx.substring(0, gpx.indexOf("<name>") + 6);
            // If the end tag is missing, substring(-1) throws and the catch returns the input
            // unchanged.
            String footer = gpx.substring(gpx.indexOf("</name>"));
            if (!TextUtils.isEmpty(header) && !TextUtils.isEmpty(footer)) {
                if (!TextUtils.isEmpty(name))
                    ret = header + StringEscapeUtils.ESCAPE_XML10.translate(name) + footer;
            }
        } catch (Exception e){

        }

        return ret;
    }

    /**
     * Posts the code as the message's what field with the cache entry as obj; when the manager or
     * its handler is null, the result is dropped and only the missing manager is logged.
     */
    public final void sendResult(short result) {
        if (UdsManager.instance == null)
        {
            GRMNLog.Companion.warning("UdsWorker", "Warning UDS istance is null");
            return;
        }
        final Handler rh = UdsManager.instance.responseHandler;
        if (rh != null) {
            rh.sendMessage(Message.obtain(rh, result, cacheEntry));
        }
    }

    @Override
    public final void run() {

        // Start time for the duration logged at the end of run().
        long startTime = System.currentTimeMillis();
        threadId = Thread.currentThread().getId();

        GRMNLog.Companion.debug("UdsWorker", "Starting job - Thread:" + threadId);

        // The checks run in this order, so a missing manager (1) wins over missing tokens (7),
        // offline state (2) and a null entry (9).
        if (UdsManager.instance == null) {
            sendResult((short) 1);
            return;
        }

        authToken = AccountManager.getInstance().getAuthToken();

        if (!DeviceToken.getInstance().hasToken() || authToken == null) {
            sendResult((short) 7);
            return;
        }

        if (!Constants.Companion.isActiveOnline()) {
            sendResult((short) 2);
            return;
        }

        // A null entry returns before the final log line, which calls cacheEntry.toString().
        if (cacheEntry == null) {
            sendResult((short) 9);
            return;
        }

        itemUuid = cacheEntry.getItemUUID();

        switch (cacheEntry.getOpCode()) {
            case 101:
                // Result starts at 9, so any path that sets no other value still reports 9.
                synchronized (this) {
                    int result = 9;
                    try {
                        // Asks the server for changes since the last sync date held by the cache
                        // layer.
                        double lastSync = UdsManager.instance.cacheLayer.getLastSyncDate();
                        HttpURLConnection connection = helper.openChangesConnection(lastSync);
                        connection.connect();
                        int responseCode = connection.getResponseCode();
                        if (responseCode != HttpURLConnection.HTTP_OK) {
                            GRMNLog.Companion.debug("UdsWorker", cacheEntry.getJobUUID() + " getList()-Http status: " + responseCode);
                            // Non-200 statuses map to codes: 412 gives 16, 403 gives 7, 401
                            // signals the SSO controller and gives 15, and anything else gives 6.
                            if (responseCode == 412)
                            {result = 16;}
                            else if (responseCode == 403)
                                result = 7;
                            else if (responseCode == 401) {
                                SSOAuthController.signal401(SSOAuthController.JWT_CLIENT_ID.BRINOTOR_MOBILE);
                                result = 15;
                            }
                            else
                                result = 6;
                            } else {
                            UdsChanges changes = helper.parseChanges(connection.getInputStream());
                            double lastSyncDate = changes.getLastSyncDate();

                            // An unchanged sync date means nothing is new, and only the wall-clock
                            // time of this check is stored under last_sync_date.
                            if (UdsManager.instance.cacheLayer.getLastSyncDate() == lastSyncDate) {
                                GRMNLog.Companion.debug("UdsWorker", "Already synced");
                                NavSharedPreferencesHelper.putLong("last_sync_date", System.currentTimeMillis());
                            }

                            if (changes.getArchiveVersion() != null) {
                                // The preference stores a double as its long bits, and its default
                                // is -1.0, so the first archive version received greater than -1.0
                                // triggers a reset.
                                double currentArchiveVersion = Double.longBitsToDouble( NavSharedPreferencesHelper.getPreferences().getLong("archive_version", Double.doubleToLongBits(-1.0)));
                                if (changes.getArchiveVersion() > currentArchiveVersion) {
                                    NavSharedPreferencesHelper.setArchiveVersion(changes.getArchiveVersion());
                                    // A newer archive version drops the local cache and starts a
                                    // forced full sync, after storing the version so the same one
                                    // does not trigger again.
                                    UdsManager.instance.clearCache();
                                    UdsManager.instance.startForceSync();
                                }
                            }

                            GRMNLog.Companion.info("UdsWorker", "getListOfChanges received lastSyncDate " + lastSyncDate);
                            // Cached before the objects are processed, so later getObject() calls
                            // compare item sync dates against this new value.
                            UdsManager.instance.cacheLayer.setCachedSyncDate(lastSyncDate);

                            ArrayList<String> itemsUuids = new ArrayList<>(changes.getObjects().length);
                            for (UdsObject object : changes.getObjects()) {
                                String objectUuid = object.getUdsDataSync().getUuid();
                                long lastMod = object.getUdsDataSync().getModDate();
                                try {
                                    // Entries that are not updates are removals: they are applied
                                    // locally at once and skipped for download by the continue.
                                    if (!object.getUdsDataSync().isUpdate()) {
                                        if (RouteManager.routeStatus.isEnabled()) { //Stop the current route if it was removed
                                            if (objectUuid.equals(UVMiddleware.getRouteUuid())) {
                                                RouteManager.disableRoute();
                                            }
                                        }
                                        // Looks up the local db id and type by uuid; the type is
                                        // what syncItem() needs to remove the item.
                                        Pair<Integer, Short> ret = DBUtils.getIdAndType(BrinotorApplication.getContext(), objectUuid); //chiede il tipo sync da eliminare
                                        UdsManager.instance.syncItem(ret.b, objectUuid);
                                        // Deletes cached files whose names start with the uuid in
                                        // the boating HD folder.
                                        FileUtils.deleteFilesWithPrefix(Paths.boatingHdPath + "/", objectUuid);
                                        GRMNLog.Companion.info("UdsWorker", "Removed:" + objectUuid + " - db id:" + ret.a);
                                        continue;
                                    }

                                } catch (Throwable err)
                                {
                                    // A failure while removing is only logged, and the object then
                                    // falls through to the up-to-date check below, so it may still
                                    // be queued.
                                    GRMNLog.Companion.exception("UdsWorker", err, "exc:" + err.toString());
                                }
                                // Only objects whose local copy is older than the server mod date
                                // are queued for download.
                                if (!Utils.isItemUpToDate(objectUuid, lastMod)) {
                                    itemsUuids.add(objectUuid);
                                } else {
                                    GRMNLog.Companion.warning("UdsWorker", "Skipping item:" + objectUuid);
                                }
                            }

                            // The manager reports how many uuids it actually added; any addition
                            // gives 11, none gives 10.
                            int addedSize = UdsManager.instance.enqueueGetObjects(itemsUuids);
                            GRMNLog.Companion.info("UdsWorker", "getListOfChanges added " + addedSize + " objects (tid " + threadId  + ") ");
                            if (addedSize > 0)
                                result = 11;
                             else
                                result = 10;
                        }
                    } catch (IOException e) {
                        result = 4;
                    } catch (Exception e) {
                        result = 9;
                    } catch (Throwable e) {
                        sendResult((short) 9);
                        GRMNLog.Companion.debug("UdsWorker", "getListOfChanges ending with result 9 (tid = " + threadId + ")");
                        throw e;
                    }
                    sendResult((short) result);
                    GRMNLog.Companion.debug("UdsWorker", "getListOfChanges ending with result " + result + " (tid = " + threadId + ")");
                }
                break;
            case 100:
                synchronized (this) {
                    // Null was already rejected before dispatch, so this only catches an empty
                    // token.
                    if (authToken == null || authToken.isEmpty()) {
                        sendResult((short) 7);
                        break;
                    }

                    File gpxFile = null;
                    int result = 9;
                    int flush = 0;
                    try {
                        try {
                            // The URL carries the uuid, object type, sync type and mod date; the
                            // body set up below holds the item itself.
                            HttpURLConnection connection = helper.openSynchObjectConnection(itemUuid,
                                    cacheEntry.getObjType(), cacheEntry.getSyncType(), cacheEntry.getModDate());

                            connection.setDoOutput(true);
                            // Chunk length 0 lets HttpURLConnection pick its default chunk size,
                            // so bodies of unknown length need not be buffered.
                            connection.setChunkedStreamingMode(0);
                            connection.setRequestMethod("POST");
                            connection.setRequestProperty("Content-Type", "application/xml; charset=utf-8");

                            // Sync type 3 sends no body, and only the parameters in the URL go to
                            // the server.
                            if (cacheEntry.getSyncType() != 3) {

                                GeoItems geoItem = UdsManager.instance.getItemByUUID(itemUuid);
                                // An item missing locally is reported as 10, and the break leaves
                                // the switch without contacting the server.
                                if (geoItem == null) {
                                    sendResult((short) 10);
                                    break;
                                }
                                String data = "";
                                // Type 1 serializes with the UDS extensions format, type 2 reuses
                                // the stored route GPX with the current name and restored flag,
                                // type 3 uses the track XML, type 4 exports a photo to a temporary
                                // file, and anything else gives 12.
                                int type = UdsManager.getItemType(geoItem);
                                if (type == 1) {
                                    data = GpxParser.toGpxString(geoItem, GpxSerializeable.GpxFormat.BRINOTOR_UDS_EXTENSIONS);
                                } else if (type == 2) {
                                    data = geoItem.getExtraString("gpxString");
                                    // An empty route GPX is logged but still uploaded after the
                                    // restored marker step, which returns empty input unchanged.
                                    if (data.isEmpty())
                                        GRMNLog.Companion.error("UdsWorker", "Empty Route gpx");
                                    else
                                        data = replaceGpxName(data, geoItem.getName());
                                    data = addRestoredMarker(data, geoItem.isRestored());
                                } else if (type == 3)
                                    data = GpxParser.trackToXml((TrackItem) geoItem);
                                else if (type == 4) {
                                    gpxFile = GpxParser.exportPhotoToFile((GeoPhoto) geoItem);
                                    if (gpxFile == null) {
                                        if (flush != 0) {
                                            gpxFile.delete();
                                        }
                                        sendResult((short) 9);
                                        break;
                                    }
                                } else {
                                    sendResult((short) 12);
                                    break;
                                }

                                // A photo file is streamed as raw bytes; setting flush marks the
                                // file for deletion in the finally block.
                                if (gpxFile != null) {
                                    flush = 1;
                                    BufferedOutputStream bos = new BufferedOutputStream(connection.getOutputStream());
                                    HttpsUrlConnectionBuilder.writeFile(bos, gpxFile);
                                    bos.flush();
                                    bos.close();
                                } else {
                                    OutputStream out = new BufferedOutputStream(connection.getOutputStream());
                                    // Strings are sent as UTF-8 to match the charset declared in
                                    // the Content-Type header.
                                    out.write(data.getBytes(StandardCharsets.UTF_8));
                                    out.flush();
                                    out.close();
                                }
                            }

                            // connect() is a no-op once the body stream was opened, but it opens
                            // the connection for body-less requests of sync type 3.
                            connection.connect();
                            int responseCode = connection.getResponseCode();

                            // 200 gives 10, 412 gives 16, 204 gives 13, 401 signals the SSO
                            // controller and gives 15, and other statuses give 6.
                            if (responseCode == HttpURLConnection.HTTP_OK) {
                                result = 10;
                            }
                            else if (responseCode == 412) {
                                result = 16;
                            }
                            else if (responseCode == HttpURLConnection.HTTP_NO_CONTENT) {
                                result = 13;
                            }
                            else if (responseCode == 401) {
                                SSOAuthController.signal401(SSOAuthController.JWT_CLIENT_ID.BRINOTOR_MOBILE);
                                result = 15;
                            }
                            else {
                                result = 6;
                            }
                            GRMNLog.Companion.debug("UdsWorker", "synchObj()-Http status: " + responseCode);

                        } finally {
                            // Runs even when a break or exception leaves the block, so an uploaded
                            // photo file does not stay on disk.
                            if (gpxFile != null && flush != 0) {
                                try {
                                    gpxFile.delete();
                                } catch (Exception e) {
                                    Constants.Companion.isNotStore();
                                }
                            }
                        }
                    } catch (IOException e) {
                        result = 4;
                    } catch (Exception e) {
                        result = 9;
                    } catch (Throwable e) {
                        // Errors that are not Exceptions report the current result code before
                        // being rethrown.
                        sendResult((short) result);
                        throw e;
                    }
                    sendResult((short) result);
                }
                break;
            case 102:
                getObject();
                break;
            default:
                break;
        }

        GRMNLog.Companion.debug("UdsWorker", "Finishing job - Thread " + threadId + " in " + (System.currentTimeMillis() - startTime) + " ms - " + cacheEntry.toString());
    }

    /**
     * Downloads one item's metadata and GPX, then creates, updates or removes the local copy
     * depending on whether the server marks it as an update. The finally block always reports the
     * final code, including after the early return for a route being edited.
     */
    public final synchronized void getObject() {

        // Only letters, digits, underscore and hyphen pass, so the uuid cannot carry slashes or
        // dots into the file paths built from it below.
        if (!itemUuid.matches("^[A-Za-z0-9_\\-]+$")) {
            GRMNLog.Companion.info("UdsWorker", itemUuid + ": Rejected item: invalid uuid");
            sendResult((short) 12);
            return;
        }


        int result = 9;
        // Gpx payload, written to the debug folder if parsing fails
        String gpx = "";
        try {
            try {
                // The active route is not overwritten while it is being edited; the early return
                // still reports 14 through the finally block.
                if (RouteManager.routeStatus.isEnabled() && itemUuid.equals(UVMiddleware.getRouteUuid()) && RouteManager.routeStatus.isEditing())
                {
                    result = 14;
                    return;
                }
            } catch (Exception e) {
                GRMNLog.Companion.exception("UdsWorker", e, "Error when checking for current route: " + e.toString());
            }
            // Stays 6 if the fetch or the parse throws, or for unmapped HTTP statuses, because
            // udsObject is then null and nothing else changes the code.
            result = 6;
            //get metadata
            UdsObject udsObject = null;
            try {

                HttpURLConnection connection = helper.openUdsConnection(itemUuid);
                connection.connect();

                int responseCode = connection.getResponseCode();

                if (responseCode == HttpURLConnection.HTTP_OK) {

                    udsObject = helper.parseUdsObject(connection.getInputStream());
                    // Reset to 9 so any failure later while applying the item reports 9 unless a
                    // branch sets another code.
                    result = 9;
                } else {
                    GRMNLog.Companion.debug("UdsWorker", itemUuid + ": getObj()-Http status: " + responseCode);
                    if (responseCode == 412)
                        result = 16;
                    else if (responseCode == 403)
                        result = 7;
                    else if (responseCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        SSOAuthController.signal401(SSOAuthController.JWT_CLIENT_ID.BRINOTOR_MOBILE);
                        result = 15;
                    }

                }

            } catch (Exception e) {
                // Swallowing the exception here means network failures in this fetch report 6
                // rather than 4.
                udsObject = null;
            }
            if (udsObject != null) {

                short objType = udsObject.getUdsDataSync().getObjType();
                // The server's object type overwrites the entry's, so the handler sees the
                // downloaded type in the result message.
                cacheEntry.setObjType(objType);
                int syncType;

                // Only object types 1 to 4 are accepted; any other type gives 12 without touching
                // local data.
                if (objType != 1 && objType != 2
                        && objType != 4 && objType != 3) {
                    result = 12;
                } else {
                    if (udsObject.getUdsDataSync().isUpdate())
                        syncType = 1;
                    else
                        syncType = 3;

                    // Update objects are applied as sync type 1 and removals as 3; the type is
                    // stored on the entry for the handler.
                    cacheEntry.setSyncType((short) syncType);

                    double syncDate = udsObject.getUdsDataSync().getSyncDate();
                    double lastSyncDate = UdsManager.instance.cacheLayer.getLastSyncDate();

                    // Only objects synced after the cached sync date are applied. Example: a
                    // syncDate of 1700.5 against a cached 1700.0 is applied, while an equal or
                    // older one gives 13.
                    if (syncDate > lastSyncDate) {
                        long lastModDate = udsObject.getUdsDataSync().getModDate();
                        gpx = udsObject.getUdsDataSync().getGpxData();

                        if (syncType == 1 || syncType == 2) {

                            GRMNLog.Companion.debug("UdsWorker", "getObject sync op create or modify (tid = " + threadId +")");

                            GeoItems geoItem = null;
                            if (objType == 1) {
                                GRMNLog.Companion.debug("UdsWorker", "getObject sync of marker (tid = " + threadId +")");
                                geoItem = GpxParser.parseMarker(gpx);
                            } else if (objType == 2) {
                                GRMNLog.Companion.debug("UdsWorker", "getObject sync of route (tid = " + threadId +")");
                                geoItem = GpxParser.parseRoute(gpx);
                                // The parsed route is tagged with the requested uuid before it is
                                // committed.
                                geoItem.uuid = itemUuid;
                            } else if (objType == 4) {
                                geoItem = GpxParser.parsePhoto(gpx);
                            } else if (objType == 3) {
                                GRMNLog.Companion.debug("UdsWorker", "getObject sync of track (tid = " + threadId +")");
                                geoItem = GpxParser.parseTrack(gpx);
                            }

                            if (geoItem != null) {
                                // The local copy takes the server mod date, so isItemUpToDate()
                                // can later skip it when listing changes.
                                geoItem.modDate = lastModDate;
                                if (UdsManager.instance.commitItem(geoItem))
                                    result = 10;
                                else
                                    result = 13;
                                GRMNLog.Companion.debug("UdsWorker", itemUuid + "," + geoItem.getUuid() + " - Commit dbObject, id : " + geoItem.dbId + "," + geoItem.getName() );

                            } else {
                                // A parse that yields no item gives 8, and nothing is committed.
                                result = 8;
                                GRMNLog.Companion.error("UdsWorker", itemUuid + " - Commit Error dbObject result  : " + result);
                            }
                        } else if (syncType == 3) {

                                // Removing the active route disables route following first, as in
                                // the change-list removal path.
                                if (RouteManager.routeStatus.isEnabled()) { //Stop the current route if it was removed
                                    if (itemUuid.equals(UVMiddleware.getRouteUuid()))
                                        RouteManager.disableRoute();
                                }

                            boolean ret = UdsManager.instance.syncItem(objType, itemUuid);
                            FileUtils.deleteFilesWithPrefix(Paths.boatingHdPath + "/", itemUuid);

                            // A removal reports 10 whatever syncItem() returns; that return value
                            // is only logged.
                            result = 10;
                            GRMNLog.Companion.debug("UdsWorker", itemUuid + " - Remove dbObject result  : " + ret);
                        }
                    } else {
                        result = 13;
                        GRMNLog.Companion.info("UdsWorker", itemUuid + ": Rejected item: already updated");
                    }
                }
            }
        } catch (IOException e) {
            result = 4;
            GRMNLog.Companion.exception("UdsWorker", e, "IOException:" + e.toString());
        } catch (Exception e) {
            result = 9;
            GRMNLog.Companion.exception("UdsWorker", e, "Exception:" + e.toString());
            // The raw GPX is kept for inspection only when isNotStore() is true.
            if (Constants.Companion.isNotStore()) {
                FileUtils.writeTextFile(Paths.udsDebugPath, itemUuid, gpx);
            }
        } finally {
            // Runs on every exit from the outer try, including the early return, so each
            // getObject() call sends exactly one result.
            sendResult((short) result);
            GRMNLog.Companion.debug("UdsWorker", "getObject ending with result " + result + " (tid = " + threadId +")");
        }
    }
}
