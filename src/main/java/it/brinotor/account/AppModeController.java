/*
 * Singleton that holds app mode state: whether the user counts as new, the time of the last
 * startup login request, and whether mandatory login applies. init must run before isNewUser means
 * anything. On the first run it decides new-user status from whether the app started as a fresh
 * install and saves it, so later launches reuse that first answer. The login request time is read
 * and written directly in the same private preferences file. Mandatory login is required when
 * remote configuration enables it and the middleware reports no registered user.
 */
package it.brinotor.account;

import android.content.Context;
import android.content.SharedPreferences;

import it.brinotor.BrinotorApplication;

import java.util.concurrent.atomic.AtomicBoolean;

import uv.middleware.UVMiddleware;

public class AppModeController
{
    private static final String PREFS = AppModeController.class.getCanonicalName();
    private static final String IS_NEW_USER = "new_user";
    private static final String LAST_STARTUP_LOGIN_REQUEST_KEY = "LAST_STARTUP_LOGIN_REQUEST_KEY";


    private static final AppModeController INSTANCE = new AppModeController();
    /**
     * Atomic so that the value set in init is seen by readers on other threads.
     */
    private final AtomicBoolean isNewUser = new AtomicBoolean(false);

    public static void init(BrinotorApplication application)
    {
        SharedPreferences prefs = application.getSharedPreferences(PREFS, Context.MODE_PRIVATE);

        // A stored value wins, so new-user status is fixed at the first init and not recomputed on
        // later starts.
        if (prefs.contains(IS_NEW_USER))
        {
            INSTANCE.isNewUser.set(prefs.getBoolean(IS_NEW_USER, false));
        }
        else
        {
            boolean newUser = (BrinotorApplication.getStartType() == BrinotorApplication.StartType.eInstallStart);

            prefs.edit().putBoolean(IS_NEW_USER, newUser).apply();
            INSTANCE.isNewUser.set(newUser);
        }
    }

    public static AppModeController getInstance()
    {
        return INSTANCE;
    }

    public long getLastStartupLoginRequest()
    {
        SharedPreferences prefs = BrinotorApplication.getApplication().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // Returns -1 when no request time has been stored yet.
        return prefs.getLong(LAST_STARTUP_LOGIN_REQUEST_KEY, -1);
    }

    public void setLastStartupLoginRequest(long dateTime)
    {
        SharedPreferences prefs = BrinotorApplication.getApplication().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        prefs.edit().putLong(LAST_STARTUP_LOGIN_REQUEST_KEY, dateTime).apply();
    }

    public boolean isNewUser()
    {
        return isNewUser.get();
    }


    public boolean isMandatoryLoginMode()
    {
        return BrinotorApplication.getRemoteConfiguration().isMandatoryLoginModeEnabled(true);
    }

    public boolean isMandatoryLoginRequired()
    {
        // Example: mandatory mode enabled and no registered user gives true; once the user
        // registers, it gives false.
        return isMandatoryLoginMode() && !UVMiddleware.IsUserRegistered();
    }

}
