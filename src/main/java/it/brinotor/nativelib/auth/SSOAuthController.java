/*
 * Wraps the native sign-in calls. Tokens, user fields and consents all come from native code. This
 * class only maps the login code to an enum and converts consents between JSON and Java objects
 * with one shared Gson. A null, empty or unreadable consents answer becomes an empty Consents.
 */
package it.brinotor.nativelib.auth;

import com.google.gson.Gson;

import java.util.Map;

import uv.models.Consents;

/**
 * Static facade of the engine's sign-in module (native): the signed-in user, the tokens for the
 * vendor's services and the user's consents, which the Java methods convert from and to JSON.
 */
public class SSOAuthController {

    /** The services a token is asked for; the name is the engine's client id. */
    public enum JWT_CLIENT_ID {
        WEB, BRINOTOR_MOBILE
    }

    /** The engine's login states, in the order of its codes. */
    public enum LOGIN_STATUS {
        /**
         * The engine's code is the ordinal, so reordering these constants changes what each code
         * means.
         */
        USER_NOT_PRESENT, USER_NOT_LOGGED_IN, USER_LOGGED_IN
    }

    private static final Gson gson = new Gson();

    public static native String getJWT(JWT_CLIENT_ID clientId);
    public static native void getAppToken(JWT_Callback callback);
    public static native void getActiveCaptainJWT(JWT_Callback callback);
    public static native void signal401(JWT_CLIENT_ID clientId);
    public static native String getMail();
    public static native String getNickname();
    public static native String getGUID();
    public static native String getUserID();
    public static native boolean isWeakPwd();
    public static native boolean refreshConsents();

    private static native int nativeGetUserLoginStatus();
    private static native String nativeGetConsents();
    private static native boolean nativeSetConsents(String consentsJson);

    /** A code the engine does not know reads as USER_NOT_PRESENT. */
    public static LOGIN_STATUS getUserLoginStatus() {
        int code = nativeGetUserLoginStatus();
        LOGIN_STATUS[] values = LOGIN_STATUS.values();
        // Code 2 reads as USER_LOGGED_IN; -1 or 3 are out of range and read as USER_NOT_PRESENT.
        return code >= 0 && code < values.length ? values[code] : LOGIN_STATUS.USER_NOT_PRESENT;
    }

    /** The consents the engine holds; all unanswered when it holds none. */
    public static Consents GetConsents() {
        String json = nativeGetConsents();
        Consents consents = null;
        if (json != null && !json.isEmpty()) {
            try {
                consents = gson.fromJson(json, Consents.class);
            } catch (RuntimeException e) {
                consents = null;
            }
        }
        return consents != null ? consents : new Consents();
    }

    /** Sends the answered consents by name; true when the request was made. */
    public static boolean setConsents(Map<String, Boolean> consents) {
        // The map is sent as one JSON object of name to boolean, such as {"a":true,"b":false}.
        return nativeSetConsents(gson.toJson(consents));
    }
}
