/*
 * Stand-in for the native sign-in module behind it.brinotor.nativelib.auth.SSOAuthController
 * (library navnative and the vendor's sign-in service, not rebuilt), used under Robolectric: no user
 * is signed in (a test may sign one in through EngineState "sso_login_status"), the app token comes from the
 * token server that the system property token.url names (none when unset or refused), and the consents that are set read back (they are the same
 * consents the map engine facade keeps). Like the module, it answers a consents request later, on the main thread, with an
 * "SSO CONTROLLER" status: done for a signed-in user, not authorised for anyone else (whose consents are not stored).
 */
package engine.standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import android.os.Handler;
import android.os.Looper;

import it.brinotor.nativelib.auth.JWT_Callback;
import it.brinotor.watcher.Watcher;

@Implements(className = "it.brinotor.nativelib.auth.SSOAuthController")
public class ShadowSSOAuthController {

    /** Asks the token server (system property token.url) for this device's app token, as the module does. */
    @Implementation
    protected static void getAppToken(JWT_Callback callback) {
        String server = System.getProperty("token.url");
        String token = null;
        if (server != null) {
            try {
                java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(server + "?device_id="
                        + java.net.URLEncoder.encode(String.valueOf(it.brinotor.appcommons.Constants.Companion.getDeviceId()), "UTF-8"))
                        .openConnection();
                if (connection.getResponseCode() == 200) {
                    try (java.io.InputStream in = connection.getInputStream()) {
                        token = JsonParser.parseString(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8))
                                .getAsJsonObject().get("token").getAsString();
                    }
                }
            } catch (java.io.IOException e) {
                token = null;
            }
        }
        callback.onResult(token, token != null);
    }

    /** The community POI server's token of the signed-in user ("sso_jwt"); none when signed out or not given. */
    @Implementation
    protected static void getActiveCaptainJWT(JWT_Callback callback) {
        String jwt = EngineState.get("sso_login_status", 0) == 2 ? EngineState.get("sso_jwt", null) : null;
        callback.onResult(jwt, jwt != null);
    }

    /** Signed out (0) unless a test's own call puts another login status code under "sso_login_status". */
    @Implementation
    protected static int nativeGetUserLoginStatus() {
        return EngineState.get("sso_login_status", 0);
    }

    @Implementation
    protected static String nativeGetConsents() {
        return EngineState.get("consents", "{}");
    }

    /** The answered consents are merged into the ones kept. */
    @Implementation
    protected static boolean nativeSetConsents(String consentsJson) {
        if (!answer("consents_set")) {
            return true;
        }
        JsonObject kept = JsonParser.parseString(EngineState.get("consents", "{}")).getAsJsonObject();
        JsonObject set = JsonParser.parseString(consentsJson).getAsJsonObject();
        for (String key : set.keySet()) {
            kept.add(key, set.get(key));
        }
        EngineState.put("consents", new Gson().toJson(kept));
        return true;
    }

    /** The signed-in user's token: none unless a test's own call puts one under "sso_jwt". */
    @Implementation
    protected static String getJWT(it.brinotor.nativelib.auth.SSOAuthController.JWT_CLIENT_ID clientId) {
        return EngineState.get("sso_jwt", null);
    }

    /** The signed-in user's nickname: none unless a test's own call puts one under "sso_nickname". */
    @Implementation
    protected static String getNickname() {
        return EngineState.get("sso_nickname", null);
    }

    @Implementation
    protected static boolean refreshConsents() {
        answer("consents_get");
        return true;
    }

    /** Posts the module's answer to a consents request; true when the user is signed in. */
    private static boolean answer(String request) {
        boolean signedIn = EngineState.get("sso_login_status", 0) == 2;
        String status = "{\"status\":\"" + request + (signedIn ? "_succeded" : "_not_authorized") + "\"}";
        new Handler(Looper.getMainLooper()).post(() -> Watcher.getInstance().statusChanged("SSO CONTROLLER", status));
        return signedIn;
    }
}
