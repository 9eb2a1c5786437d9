/*
 * Stand-in for the native side of it.brinotor.sharedata.ShareDynamicLinkControllerSdk (the engine's resolver of the
 * connection ids that links and push messages carry, not rebuilt), used when the app runs under Robolectric. A fetch
 * answers through onFetchResult, as the engine does; an id resolves to the guid of the user's connection of that id
 * among the connections a test gives under "connections" (the list ShadowMarineConnectionsController keeps), and to
 * "" when the user has no such connection.
 */
package engine.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(className = "it.brinotor.sharedata.ShareDynamicLinkControllerSdk")
public class ShadowShareDynamicLinkController {

    @RealObject
    private Object controller;

    @Implementation
    protected void fetchConnectionsOnPeer() throws ReflectiveOperationException {
        EngineState.call(controller, "onFetchResult", true);
    }

    @Implementation
    protected String getGuid(String connectionId) {
        for (JsonElement connection : JsonParser.parseString(EngineState.get("connections", "[]")).getAsJsonArray()) {
            String id = connection.getAsJsonObject().get("id").getAsString();
            if (id.equals(connectionId)) return id;
        }
        return "";
    }
}
