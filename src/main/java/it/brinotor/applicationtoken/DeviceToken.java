/*
 * Holds the application token for this device in static state shared by the whole process, and
 * mirrors it into a LiveData that observers can watch. getInstance builds the single instance
 * lazily, loading from shared preferences the stored token and the app version code it was saved
 * under. requestToken answers at once through the callback when a token is already held. Otherwise
 * it starts a worker thread whose TokenRunnable calls refreshToken. refreshToken makes sure a
 * device id exists and asks SSOAuthController for a token, then stores it in memory, in the
 * LiveData and in preferences together with the current version code, and reports through
 * GetTokenInterface.
 */
package it.brinotor.applicationtoken;

import android.content.SharedPreferences;

import androidx.lifecycle.MutableLiveData;

import it.brinotor.DeviceIdLoader;
import it.brinotor.BrinotorApplication;
import it.brinotor.appcommons.Constants;
import it.brinotor.nativelib.auth.JWT_Callback;
import it.brinotor.nativelib.auth.SSOAuthController;
import it.brinotor.sharedpreferences.NavSharedPreferencesHelper;
import it.brinotor.utils.GRMNLog;

public class DeviceToken {
    /**
     * Stays null until the first getInstance call fills it.
     */
    public static DeviceToken instance = null;


    /**
     * Set with postValue, so the token worker thread or the SSO callback can update it; observers
     * receive the value on the main thread.
     */
    public static final MutableLiveData<String> tokenLiveData = new MutableLiveData<>();

    public static DeviceToken getInstance() {
        if (instance == null) {
            DeviceToken deviceToken = new DeviceToken();
            deviceToken.tokenVersion = 0;
            // Mode 0 is Context.MODE_PRIVATE; missing keys give an empty token and version 0.
            SharedPreferences prefs = BrinotorApplication.getContext().getSharedPreferences("BRINOTOR_SETTINGS_BoatingHD", 0 );
            synchronized (token) {
                if (prefs != null)
                    try {
                        token = prefs.getString("deviceToken", "");
                        tokenLiveData.postValue(token);
                        deviceToken.tokenVersion = prefs.getInt("deviceTokenVersion", 0);
                    }
                    catch (Exception e) {
                        GRMNLog.Companion.logException(DeviceToken.class.getSimpleName(), e, "SharedPrefs Exception:"+e.toString());
                    }
            }
            // Published only after the stored values have been loaded into it.
            instance = deviceToken;
        }
        return instance;
    }
    /**
     * Shared by every DeviceToken and written by getInstance, setToken and refreshToken; an empty
     * string means no token.
     */
    public static String token = "";
    /**
     * App version code the current token was issued under; isTokenValid compares it with the
     * running one.
     */
    public int tokenVersion;
    public static boolean hasToken() {
        return token != null && !token.isEmpty();
    }

    public String getToken() {
        return token;
    }

    /** A null token is kept as the empty string, so the lock object is never null. */
    public void setToken(String value) {
        token = value != null ? value : "";
        tokenLiveData.postValue(token);
    }

    /** A token counts only if it was issued under the app version code that runs now. */
    public boolean isTokenValid() {
        return hasToken() && BrinotorApplication.appConfig != null
                && tokenVersion == BrinotorApplication.appConfig.getApplicationVersionCode();
    }

    /**
     * Only presence is checked here, not the version match of isTokenValid. With a token, gti is
     * told at once on the calling thread; without one, refreshToken runs on a new thread and
     * reports later.
     */
    public final synchronized void requestToken(GetTokenInterface gti)
    {
        if (!hasToken()) {
            try {
                TokenRunnable tr = new TokenRunnable(gti);
                new Thread(tr).start();
            }
            catch (Throwable t) {
                GRMNLog.Companion.logException(DeviceToken.class.getSimpleName(), t, "Error starting token request!");
            }
        }
        else {
            gti.onTokenReady();
        }
    }

    public final void refreshToken(final GetTokenInterface callback)
    {
        GRMNLog.Companion.d(DeviceToken.class.getSimpleName(),"Refresh token thread: " + Thread.currentThread());
        Constants.Companion constants = Constants.Companion;
        // A device id must exist before the SSO call; if loading it fails, the callback gets
        // onTokenError and no token is requested.
        if (constants.getDeviceId() == null || constants.getDeviceId().isEmpty()) {
            try {
                constants.initDeviceId(BrinotorApplication.getContext());
            } catch (DeviceIdLoader.DeviceIDException e) {
                GRMNLog.Companion.logException(DeviceToken.class.getSimpleName(), e, "Error in setDeviceId " + e.toString());
                if (callback != null)
                    callback.onTokenError();
                return;
            }
        }
        SSOAuthController.getAppToken(new JWT_Callback() {
            @Override
            public void onResult(String appToken, boolean isTokenValid) {
                // A token must be non-null and end in a letter, digit or underscore: "abc1"
                // passes, "abc." is rejected.
                if (appToken == null || appToken.matches(".*\\w") == false) {
                    GRMNLog.Companion.logWarning(DeviceToken.class.getSimpleName(), "Invalid token: " + DeviceToken.token);
                    if (callback != null)
                        callback.onTokenError();
                }
                else {
                    // Memory, LiveData and both preference keys are updated in one step, storing
                    // the running version code so that isTokenValid accepts the new token.
                    synchronized (token) {
                        DeviceToken.token = appToken;
                        tokenLiveData.postValue(DeviceToken.token);
                        tokenVersion = BrinotorApplication.appConfig.getApplicationVersionCode();
                        NavSharedPreferencesHelper.putString("deviceToken", DeviceToken.token);
                        NavSharedPreferencesHelper.putInt(tokenVersion, "deviceTokenVersion");
                    }

                    // The callback runs after the stored state is updated, so onTokenReady can
                    // already read getToken.
                    if (callback != null)
                        callback.onTokenReady();
                    GRMNLog.Companion.d(DeviceToken.class.getSimpleName(), "Device token updated");
                }
            }
        });


    }

    /**
     * Inner rather than static class, so that run can call refreshToken on the DeviceToken that
     * created it.
     */
    public class TokenRunnable implements Runnable {

        public final GetTokenInterface callback;

        public TokenRunnable(GetTokenInterface callback) {
            this.callback = callback;
        }

        @Override
        public final void run() {
            DeviceToken.this.refreshToken(callback);
        }
    }


}
