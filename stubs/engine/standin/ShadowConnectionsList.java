/*
 * Stand-in for the native side of it.brinotor.nativelib.marineconnections.ShareLiveLocationReceiverListControllerImpl
 * (the list of the user's connections that sharing picks from, kept by the native engine, not rebuilt), used when the
 * app runs under Robolectric. A fetch answers, as the engine does, through onListNotificationReceived with the
 * connections a test gives under "connections" (the same JSON array of connection models that ShadowMarineConnectionsController keeps).
 */
package engine.standin;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(className = "it.brinotor.nativelib.marineconnections.ShareLiveLocationReceiverListControllerImpl")
public class ShadowConnectionsList {

    @RealObject
    private Object controller;

    @Implementation
    protected void fetchConnections() throws ReflectiveOperationException {
        EngineState.answer(controller, "onListNotificationReceived", EngineState.get("connections", null));
    }
}
