/*
 * Stand-in for the native side of it.brinotor.nativelib.marineconnections.LiveTrackSessionControllerImpl (the
 * engine's live-track module, not rebuilt), used when the app runs under Robolectric. It keeps the connections that
 * the user's live location is shared with (under "liveTrackSessions") instead of sending positions: a start adds the
 * connection and answers through onSessionRequestResult, a stop drops it; each change and a fetch answer the kept
 * sessions through onSessionsChanged, as the engine does through its callbacks.
 */
package engine.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(className = "it.brinotor.nativelib.marineconnections.LiveTrackSessionControllerImpl")
public class ShadowLiveTrackSessionController {

    @RealObject
    private Object controller;

    /** The guids of the connections this device shares its live location with. */
    private static List<String> sessions() {
        List<String> sessions = EngineState.get("liveTrackSessions", null);
        if (sessions == null) EngineState.put("liveTrackSessions", sessions = new ArrayList<>());
        return sessions;
    }

    @Implementation
    protected void startLiveTrackSession(String guid) throws ReflectiveOperationException {
        if (!sessions().contains(guid)) sessions().add(guid);
        JsonObject result = new JsonObject();
        result.addProperty("guid", guid);
        result.addProperty("success", true);
        EngineState.call(controller, "onSessionRequestResult", result.toString());
        answerSessions();
    }

    @Implementation
    protected void stopLiveTrackSession(String guid) throws ReflectiveOperationException {
        sessions().remove(guid);
        answerSessions();
    }

    @Implementation
    protected void stopAllLiveTrackSessions(boolean onlyFromMyDevice) throws ReflectiveOperationException {
        sessions().clear();
        answerSessions();
    }

    @Implementation
    protected void fetchLiveTrackSessions(boolean sendCachedData) throws ReflectiveOperationException {
        answerSessions();
    }

    private void answerSessions() throws ReflectiveOperationException {
        JsonObject answer = new JsonObject();
        JsonArray subscribers = new JsonArray();
        sessions().forEach(subscribers::add);
        answer.add("subscribersGuid", subscribers);
        EngineState.call(controller, "onSessionsChanged", answer.toString());
    }
}
