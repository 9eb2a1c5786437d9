/*
 * Stand-in for the native side of it.brinotor.nativelib.marineconnections.PublicProfileControllerImpl (the
 * connections service of the native engine, not rebuilt), used when the app runs under Robolectric. A profile
 * fetch answers, as the engine does, through the controller's onProfileNotificationReceived with the profile a
 * test gives under "publicProfile:<guid>" (JSON in the engine's form); a guid with no profile gets no answer.
 * Connection requests and answers are kept under "connectionAction:<guid>".
 */
package engine.standin;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(className = "it.brinotor.nativelib.marineconnections.PublicProfileControllerImpl")
public class ShadowPublicProfileController {

    @RealObject
    private Object controller;

    @Implementation
    protected void fetchProfile(String guid) throws ReflectiveOperationException {
        EngineState.answer(controller, "onProfileNotificationReceived", EngineState.get("publicProfile:" + guid, null));
    }

    @Implementation
    protected void connect(String guid) {
        EngineState.put("connectionAction:" + guid, "connect");
    }

    @Implementation
    protected void accept(String guid) {
        EngineState.put("connectionAction:" + guid, "accept");
    }

    @Implementation
    protected void decline(String guid) {
        EngineState.put("connectionAction:" + guid, "decline");
    }
}
