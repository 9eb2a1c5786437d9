/*
 * Stand-in for the native side of it.brinotor.nativelib.marineconnections.ShareControllerSdk (the engine's sharing
 * service, not rebuilt), used when the app runs under Robolectric. It keeps what is shared instead of sending it: the
 * items handed over (saveMarker/Route/Track) keep their last modification date, share and visibility changes keep
 * each item's subscribers (under "sharedWith:<uuid>") and answer through onShareResult, an update takes the item's
 * new date. The shared items, an item's subscribers and a fetch (through onFetchSharedItems) read back what is kept.
 */
package engine.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(className = "it.brinotor.nativelib.marineconnections.ShareControllerSdk")
public class ShadowShareControllerSdk {

    @RealObject
    private Object controller;

    /** The last modification date of each item handed over, by uuid. */
    private static Map<String, Long> saved() {
        Map<String, Long> saved = EngineState.get("shareSaved", null);
        if (saved == null) EngineState.put("shareSaved", saved = new LinkedHashMap<>());
        return saved;
    }

    /** The date each shared item was last sent with, by uuid. */
    private static Map<String, Long> shared() {
        Map<String, Long> shared = EngineState.get("shareSent", null);
        if (shared == null) EngineState.put("shareSent", shared = new LinkedHashMap<>());
        return shared;
    }

    @Implementation
    protected void saveMarker(String uuid, String name, long creationDate, long lastModificationDate, int x, int y, int iconType, String descr) {
        saved().put(uuid, lastModificationDate);
    }

    @Implementation
    protected void saveRoute(String uuid, String name, long creationDate, long lastModificationDate, float totalTime, float totalDistance, String gpx) {
        saved().put(uuid, lastModificationDate);
    }

    @Implementation
    protected void saveTrack(String uuid, String name, long lastModificationDate, String file) {
        saved().put(uuid, lastModificationDate);
    }

    @Implementation
    protected boolean share(String[] uuids, String[] userIds) throws ReflectiveOperationException {
        return updateVisibilityOnPeer(uuids, userIds);
    }

    @Implementation
    protected boolean updateVisibilityOnPeer(String[] uuids, String[] userIds) throws ReflectiveOperationException {
        for (String uuid : uuids) {
            EngineState.put("sharedWith:" + uuid, new ArrayList<>(Arrays.asList(userIds)));
            shared().put(uuid, saved().getOrDefault(uuid, 0L));
        }
        answerShare();
        return true;
    }

    @Implementation
    protected boolean updateSharedItem(String uuid) throws ReflectiveOperationException {
        if (!shared().containsKey(uuid)) return false;
        shared().put(uuid, saved().getOrDefault(uuid, 0L));
        answerShare();
        return true;
    }

    private void answerShare() throws ReflectiveOperationException {
        EngineState.call(controller, "onShareResult", false, true);
    }

    private static JsonArray items() {
        JsonArray items = new JsonArray();
        for (Map.Entry<String, Long> item : shared().entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("uuid", item.getKey());
            o.addProperty("lastModDate", item.getValue());
            items.add(o);
        }
        return items;
    }

    @Implementation
    protected String getSharedItemsOnPeer() {
        JsonObject answer = new JsonObject();
        answer.add("items", items());
        return answer.toString();
    }

    @Implementation
    protected String getSubscribersListOnPeer(String uuid) {
        JsonObject answer = new JsonObject();
        JsonArray subscribers = new JsonArray();
        List<String> users = EngineState.get("sharedWith:" + uuid, new ArrayList<String>());
        users.forEach(subscribers::add);
        answer.add("subscribers", subscribers);
        return answer.toString();
    }

    @Implementation
    protected void fetchSharedItemsOnPeer() throws ReflectiveOperationException {
        JsonObject answer = new JsonObject();
        answer.addProperty("networkError", false);
        answer.addProperty("statusCode", 0);
        answer.add("items", items());
        EngineState.answer(controller, "onFetchSharedItems", answer.toString());
    }
}
