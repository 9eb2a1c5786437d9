/*
 * Resolves a stable device id by trying four sources in order: shared preferences, a UTF string in
 * the file at UdidFilePath.path, the ANDROID_ID secure setting, and a random UUID. Whatever it
 * finds is stored in preferences. A value from the setting or a UUID is also written to the file,
 * so later calls find it earlier in the chain. getAndroidId reads only the secure setting.
 */
package it.brinotor;

import android.content.Context;
import android.provider.Settings;

import it.brinotor.sharedpreferences.NavSharedPreferencesHelper;
import it.brinotor.utils.GRMNLog;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Locale;
import java.util.UUID;

public class DeviceIdLoader{
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceId(Context applicationContext) {
        String saved = NavSharedPreferencesHelper.getString("device_id", null);
        GRMNLog.Companion.debug("DeviceIdLoader", "Shared prefs:" + saved);
        // An empty stored string counts as missing and falls through to the file.
        if (saved != null && !saved.isEmpty()) {
            return saved;
        }
        // Reset so that a failed read leaves an empty value, which sends control to the fallbacks
        // below.
        saved = "";
        try {
            File udidFile = new File(UdidFilePath.path);
            RandomAccessFile reader = new RandomAccessFile(udidFile, "r");
            try {
                // readUTF expects the two-byte length prefix that writeUTF below produces.
                saved = reader.readUTF();
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            GRMNLog.Companion.error("FileUtils", e, "Error closing counter file: " + e.getMessage());
        } catch (Exception e) {
            GRMNLog.Companion.error("FileUtils", e, "General error happen in getUdid: " + e.getMessage());
        }
        GRMNLog.Companion.debug("DeviceIdLoader", "File val:" + saved);

        if (saved == null || saved.isEmpty()) {
            saved = Settings.Secure.getString(applicationContext.getContentResolver(),
                    Settings.Secure.ANDROID_ID);

            if (saved == null || saved.isEmpty()) {
                saved = UUID.randomUUID().toString();

                if (saved != null) {
                    // Pads to at least 20 characters, then turns each non-word character into '0'.
                    // A 36-character UUID gets no padding, so only its four hyphens change.
                    saved = String.format(Locale.US, "%20s", saved).replaceAll("\\W", "0");
                }
            }

            try {
                File udidFile = new File(UdidFilePath.path);
                RandomAccessFile writer = new RandomAccessFile(udidFile, "rw");
                try {
                    // Truncates first so a shorter id leaves no old bytes after it.
                    writer.setLength(0L);
                    writer.writeUTF(saved);
                } finally {
                    writer.close();
                }
            } catch (IOException e) {
                GRMNLog.Companion.error("FileUtils", e, "Error closing counter file: " + e.getMessage());
            } catch (Exception e) {
                GRMNLog.Companion.error("FileUtils", e, "General error happen in setUdid: " + e.getMessage());
            }
        }
        // Runs for ids from the file, the setting or a new UUID, even when the file write failed.
        NavSharedPreferencesHelper.putString("device_id", saved);
        return saved;
    }

    public static abstract class DeviceIDException extends Exception {
        public DeviceIDException(String detailMessage) {
            super(detailMessage);
        }
    }

}
