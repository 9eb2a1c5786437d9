/*
 * Wraps one private SharedPreferences file behind static getters and setters. init must run first:
 * every other call goes through appContext, which is null until then, so an earlier call throws
 * NullPointerException. Writes use apply(), so the new value is readable at once in this process
 * while the disk write happens in the background.
 */
package it.brinotor.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static access to the app's preference file. The application hands over its context with init()
 * when it is created. Integer calls come in both argument orders: (key, value) and (value, key).
 */
public final class NavSharedPreferencesHelper {

    public static final String PREFERENCES_NAME = "BRINOTOR_SETTINGS_BoatingHD";

    private static Context appContext;

    private NavSharedPreferencesHelper() {
    }

    public static void init(Context context) {
        // Keeping the application context rather than the caller's avoids holding an activity
        // alive through this static field.
        appContext = context.getApplicationContext();
    }

    /** The application context handed over with init(). */
    public static Context getContext() {
        return appContext;
    }

    public static SharedPreferences getPreferences() {
        return appContext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return getPreferences().getBoolean(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }

    public static void setOnBoarding(String key, boolean value) {
        putBoolean(key, value);
    }

    public static int getInt(String key, int defaultValue) {
        return getPreferences().getInt(key, defaultValue);
    }

    /**
     * Same read with the arguments swapped; getPreference below is a third name for it.
     */
    public static int getInt(int defaultValue, String key) {
        return getInt(key, defaultValue);
    }

    public static int getPreference(int defaultValue, String key) {
        return getInt(key, defaultValue);
    }

    public static void putInt(String key, int value) {
        getPreferences().edit().putInt(key, value).apply();
    }

    public static void putInt(int value, String key) {
        putInt(key, value);
    }

    public static long getLong(String key, long defaultValue) {
        return getPreferences().getLong(key, defaultValue);
    }

    public static void putLong(String key, long value) {
        getPreferences().edit().putLong(key, value).apply();
    }

    public static float getFloat(String key, float defaultValue) {
        return getPreferences().getFloat(key, defaultValue);
    }

    public static void putFloat(String key, float value) {
        getPreferences().edit().putFloat(key, value).apply();
    }

    public static String getString(String key, String defaultValue) {
        return getPreferences().getString(key, defaultValue);
    }

    public static void putString(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    public static void remove(String key) {
        // After removal every getter returns its default for this key.
        getPreferences().edit().remove(key).apply();
    }

    /**
     * Stored as the double's raw long bits under "archive_version", the form UdsWorker reads back.
     */
    public static void setArchiveVersion(Double version) {
        // Reading it back needs Double.longBitsToDouble on getLong: 1.0 is stored as
        // 4607182418800017408. A null version throws NullPointerException when unboxed.
        getPreferences().edit().putLong("archive_version", Double.doubleToLongBits(version)).apply();
    }

    public static void addSharedPreferencessListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        // SharedPreferences keeps registered listeners only weakly, so the caller must hold its
        // own reference or the listener can stop being called.
        getPreferences().registerOnSharedPreferenceChangeListener(listener);
    }

    public static void removeSharedPreferencessListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        getPreferences().unregisterOnSharedPreferenceChangeListener(listener);
    }
}
