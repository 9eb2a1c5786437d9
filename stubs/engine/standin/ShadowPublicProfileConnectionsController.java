/*
 * Stand-in for the native side of it.brinotor.publicprofile.PublicProfileConnectionsControllerSdk (a user's
 * connections, kept by the native engine's connections service, not rebuilt), used when the app runs under
 * Robolectric. A fetch answers, as the engine does, through the controller's callbacks with what a test gives:
 * the list under "profileConnections:<guid>" and one connection's details under "connection:<its id>" (JSON in
 * the engine's form); otherwise no answer comes.
 */
package engine.standin;

import java.lang.reflect.Field;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(className = "it.brinotor.publicprofile.PublicProfileConnectionsControllerSdk")
public class ShadowPublicProfileConnectionsController {

    @RealObject
    private Object controller;

    @Implementation
    protected void fetchConnections() throws ReflectiveOperationException {
        Field guid = controller.getClass().getDeclaredField("guid");
        guid.setAccessible(true);
        EngineState.answer(controller, "onConnectionsListUpdate", EngineState.get("profileConnections:" + guid.get(controller), null));
    }

    @Implementation
    protected void fetchConnectionInfo(String connectionGuid) throws ReflectiveOperationException {
        EngineState.answer(controller, "onConnectionUpdate", EngineState.get("connection:" + connectionGuid, null));
    }
}
