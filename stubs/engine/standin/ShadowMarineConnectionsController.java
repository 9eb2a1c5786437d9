/*
 * Stand-in for the native side of it.brinotor.nativelib.marineconnections.MarineConnectionsControllerImpl (the
 * user's connections, kept by the native engine's connections service, not rebuilt), used when the app runs under
 * Robolectric. The service's users are the JSON list of connection models under "connections" (each with its
 * status: CONNECTED, PENDING_RECEIVED, PENDING_SENT or CONNECT), as a test gives them. A fetch lists the connected
 * users and the pending requests, accept/connect change a user's status and answer the changed model, decline drops
 * the request and lists again, a search lists the users whose name holds the text, and the menu's counter is the
 * number of connected users. Answers come, as the engine's do, through the peers' callbacks.
 */
package engine.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import it.brinotor.marineconnection.MarineConnectionsInterface;
import it.brinotor.marineconnection.MenuConnectionInterface;

import java.util.Locale;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(className = "it.brinotor.nativelib.marineconnections.MarineConnectionsControllerImpl")
public class ShadowMarineConnectionsController {

    @RealObject
    private Object controller;
    private MarineConnectionsInterface connectionsPeer;
    private MenuConnectionInterface menuPeer;

    @Implementation
    protected void initConnectionsPeer(MarineConnectionsInterface watcher) {
        connectionsPeer = watcher;
    }

    @Implementation
    protected void destroyConnectionsPeer() {
        connectionsPeer = null;
    }

    @Implementation
    protected void initMenuPeer(MenuConnectionInterface watcher) {
        menuPeer = watcher;
    }

    @Implementation
    protected void destroyMenuPeer() {
        menuPeer = null;
    }

    @Implementation
    protected void getConnectionsCounter() {
        if (menuPeer != null) menuPeer.connections(withStatus("CONNECTED").size());
    }

    @Implementation
    protected void fetchConnections() throws ReflectiveOperationException {
        JsonArray pending = withStatus("PENDING_RECEIVED");
        pending.addAll(withStatus("PENDING_SENT"));
        call("connections", withStatus("CONNECTED").toString(), pending.toString());
    }

    @Implementation
    protected void acceptRequest(String guid) throws ReflectiveOperationException {
        changeStatus(guid, "CONNECTED");
    }

    @Implementation
    protected void connectWith(String guid) throws ReflectiveOperationException {
        changeStatus(guid, "PENDING_SENT");
    }

    @Implementation
    protected void declineRequest(String guid) throws ReflectiveOperationException {
        JsonArray users = users();
        for (int i = users.size() - 1; i >= 0; i--) {
            if (guid.equals(users.get(i).getAsJsonObject().get("id").getAsString())) users.remove(i);
        }
        EngineState.put("connections", users.toString());
        fetchConnections();
    }

    @Implementation
    protected void search(String text) throws ReflectiveOperationException {
        JsonArray found = new JsonArray();
        for (JsonElement user : users()) {
            String name = user.getAsJsonObject().get("name").getAsString().toLowerCase(Locale.ROOT);
            if (name.contains(text.toLowerCase(Locale.ROOT))) found.add(user);
        }
        call("searchCompleted", found.toString());
    }

    private static JsonArray users() {
        return JsonParser.parseString(EngineState.get("connections", "[]")).getAsJsonArray();
    }

    private static JsonArray withStatus(String status) {
        JsonArray out = new JsonArray();
        for (JsonElement user : users()) {
            if (status.equals(user.getAsJsonObject().get("status").getAsString())) out.add(user);
        }
        return out;
    }

    private void changeStatus(String guid, String status) throws ReflectiveOperationException {
        JsonArray users = users();
        for (JsonElement user : users) {
            JsonObject model = user.getAsJsonObject();
            if (guid.equals(model.get("id").getAsString())) {
                model.addProperty("status", status);
                EngineState.put("connections", users.toString());
                call("refresh", model.toString());
            }
        }
    }

    /** Hands the answer to the controller's private callback for the connections peer, as the engine does through JNI. */
    private void call(String callback, String... json) throws ReflectiveOperationException {
        if (connectionsPeer == null) return;
        Object[] args = new Object[json.length + 1];
        args[0] = connectionsPeer;
        System.arraycopy(json, 0, args, 1, json.length);
        EngineState.call(controller, callback, args);
    }
}
