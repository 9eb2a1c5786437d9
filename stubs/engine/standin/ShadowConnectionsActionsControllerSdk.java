/*
 * Stand-in for the native side of it.brinotor.marineconnection.ConnectionsActionsControllerSdk (the engine's peer that
 * sends connection requests to other users, not rebuilt), used when the app runs under Robolectric. It sends nothing:
 * each request is kept, in order, under "connectionRequests" (the asked users' ids, each followed by ';').
 */
package engine.standin;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "it.brinotor.marineconnection.ConnectionsActionsControllerSdk")
public class ShadowConnectionsActionsControllerSdk {

    @Implementation
    protected void connectWith(String guid) {
        EngineState.put("connectionRequests", EngineState.get("connectionRequests", "") + guid + ";");
    }
}
