/*
 * Singleton that brings locations received through share links onto the map. setPendingFromUri
 * parses lat, lng and title from a URI into a pending ShareLocation. ActionRunnable consumes that
 * pending location: it creates its marker, optionally centers the map, records it in
 * sharedLocations, and a second later shows its balloon and highlight. getGeoIconByUuid later maps
 * a uuid from that list back to a GeoIcon.
 */
package it.brinotor.sharelocation;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import it.brinotor.common.GeoIcon;
import it.brinotor.common.NavItem;
import it.brinotor.common.Utils;
import it.brinotor.nativelib.NavManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import galberio.NavGeoPoint;

import uv.middleware.UVMiddleware;
import uv.middleware.UVResource;
import uv.models.Marker;
import uv.models.Markers;

public class ShareLocationController {

    /**
     * Holds every location ActionRunnable has placed, so getGeoIconByUuid can find it by uuid.
     */
    public ArrayList sharedLocations;
    public Handler handler;
    public ActionRunnable actionRunnable;
    /**
     * Set by setPendingFromUri and cleared by ActionRunnable, so each parsed location is placed at
     * most once.
     */
    public ShareLocation pendingLocation;
    public static ShareLocationController instance;
    public boolean shouldCenterMap;
    /** Set by the main map when it resumes: whether it may show a prompt now. */
    public boolean canShow;

    /**
     * Created lazily on first call; the handler is bound to the main looper, so anything posted
     * through it runs on the UI thread.
     */
    public static ShareLocationController getInstance() {
        if (instance == null) {
            instance = new ShareLocationController();
            instance.sharedLocations = new ArrayList();
            instance.handler = new Handler(Looper.getMainLooper());
            instance.actionRunnable = instance.new ActionRunnable();
            instance.pendingLocation = null;
        }

        return instance;
    }

    public class ActionRunnable implements Runnable {
        @Override
        public final void run() {
            // With no pending location the runnable only clears the field, so a stray post does
            // nothing.
            if (pendingLocation != null) {
                if (shouldCenterMap) {
                    // Centers on the location at zoom 5.9 only when shouldCenterMap is set.
                    UVMiddleware.setMapPosAndZoom(pendingLocation.getX(), pendingLocation.getY(), 5.9);
                }
                ShareLocation tempLocation = pendingLocation;
                Markers listMarkers = new Markers();
                String photoId = UVResource.Tmp.getIdName();
                Marker currentMarker = new Marker(
                        tempLocation.getX()
                        , tempLocation.getY(),
                        tempLocation.getUuid(),
                        photoId,
                        tempLocation.getName(),
                        "");
                currentMarker.isPhoto = false;
                currentMarker.isShareLocation = true;
                listMarkers.add(currentMarker);

                // The marker list is handed to the map layer as JSON.
                String json = new Gson().toJson(listMarkers);

                UVMiddleware.CreateMarkers(json);

                sharedLocations.add(tempLocation);
                // The delayed block captures this local copy because pendingLocation is nulled
                // before it runs.
                ShareLocation finalTempLocation = tempLocation;
                // Balloon and highlight are applied one second after marker creation, posted on
                // the same main-thread handler.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String rid = Utils.resolveIconId(UVResource.Tmp.getIdName());
                        //create item to set on richBallon for the highlight
                        NavItem richBalloon = new NavItem(
                                finalTempLocation.getX()
                                , finalTempLocation.getY()
                                , -1
                                , finalTempLocation.getName()
                                , ""
                                , 0
                                , ""
                                , 0
                                , ""
                                , rid
                                , null
                                , null
                                , false
                                , false
                        );
                        // The balloon item carries the shared location's uuid so the balloon and
                        // the stored location refer to the same item.
                        richBalloon.uuid = finalTempLocation.getUuid();
                        UVMiddleware.setNavItemBalloon(richBalloon.getX(), richBalloon.getY(), -1, richBalloon.itemName, richBalloon.category,
                                richBalloon.categoryId, "", 0, "", rid, null, false, false);
                        UVMiddleware.highlight(finalTempLocation.getX(), finalTempLocation.getY(), rid, true, false);
                        //showing current balloon
                        UVMiddleware.setBalloonOverUserItem(finalTempLocation.getX(), finalTempLocation.getY(), rid, finalTempLocation.getName());
                    }
                }, 1000);


            }
            pendingLocation = null;
        }
    }

    /**
     * Matches uuids without regard to case and builds a new GeoIcon each time, with creationDate
     * set to the current time in milliseconds; returns null when no shared location matches.
     */
    public final GeoIcon getGeoIconByUuid(String uuid) {
        for (Object objShareLocation : sharedLocations) {
            ShareLocation shareLocation = (ShareLocation) objShareLocation;
            if (shareLocation.getUuid().equalsIgnoreCase(uuid)) {
                String title = shareLocation.getName();
                int mapX = shareLocation.getX();
                int mapY = shareLocation.getY();
                GeoIcon tempLocation = new GeoIcon(mapX, mapY, -1, UVResource.Tmp.getId(), title, "");
                tempLocation.creationDate = Long.toString(new Date().getTime());
                tempLocation.uuid = uuid;
                return tempLocation;
            }
        }
        return null;
    }

    /**
     * Example: a query of lat=45.1&lng=9.2&title=Dock yields a pending ShareLocation at the map
     * point for 45.1, 9.2 titled Dock.
     */
    public final void setPendingFromUri(Uri uri) {
        HashMap<String, String> hashMap = new HashMap<String, String>();

        final String lat, lng, title;

        Uri mUri = Uri.parse(uri.toString());
        Set<String> queryNames = mUri.getQueryParameterNames();
        Iterator<String> queryItr = queryNames.iterator();
        while (queryItr.hasNext()) {
            String key = queryItr.next();
            // For a repeated key getQueryParameter returns the first value, so later duplicates
            // are ignored.
            String value = mUri.getQueryParameter(key);
            if ((key != null) && (value != null)) {
                hashMap.put(key, value);
            }
        }
        lat = hashMap.get("lat");
        lng = hashMap.get("lng");
        title = hashMap.get("title");

        // A missing lat or lng throws NullPointerException here and a non-numeric one throws
        // NumberFormatException, leaving pendingLocation unchanged; a missing title just gives a
        // null name.
        double dLat = Double.parseDouble(lat);
        double dLng = Double.parseDouble(lng);

        // Converts degrees into the integer map coordinates used by the markers and by
        // ShareLocation.
        int[] intLatLong = NavManager.latLongToMm(dLat, dLng);
        NavGeoPoint geoPoint = new NavGeoPoint(intLatLong[0], intLatLong[1]);

        pendingLocation = new ShareLocation((int) geoPoint.getX(), (int) geoPoint.getY(), title);
    }
}
