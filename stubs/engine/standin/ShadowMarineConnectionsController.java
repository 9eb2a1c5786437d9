/*
 * Stand-in for the native side of it.brinotor.nativelib.marineconnections.MarineConnectionsControllerImpl (the user's
 * own connections, kept by the native engine's connections service, not rebuilt), used when the app runs under
 * Robolectric. A fetch answers, as the engine does, through the watcher handed to initConnectionsPeer with the
 * connections a test gives under "connections" (a JSON array in the engine's form); otherwise no answer comes.
 */
package engine.standin;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import it.brinotor.marineconnection.MarineConnectionsInterface;
import uv.models.MarineConnectionModel;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "it.brinotor.nativelib.marineconnections.MarineConnectionsControllerImpl")
public class ShadowMarineConnectionsController {

    private MarineConnectionsInterface watcher;

    @Implementation
    protected void initConnectionsPeer(MarineConnectionsInterface watcher) {
        this.watcher = watcher;
    }

    @Implementation
    protected void fetchConnections() {
        String json = EngineState.get("connections", null);
        if (watcher == null || json == null) return;
        ArrayList<MarineConnectionModel> connections =
                new Gson().fromJson(json, new TypeToken<ArrayList<MarineConnectionModel>>() {}.getType());
        watcher.connections(connections, new ArrayList<>());
    }
}
