/*
 * Stand-in for Firebase Remote Config (its server can't be reached from here): only the members the app calls.
 * fetchAndActivate() reads key=value lines from the file that the system property remoteconfig.file names (the
 * "server" on this machine); a key that was never fetched reads as false, 0 or "", as in Firebase.
 */
package com.google.firebase.remoteconfig;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Properties;

public class FirebaseRemoteConfig {
    private final Properties values = new Properties();

    /**
     * Blocks and returns a boolean, where Firebase returns a Task<Boolean>.
     */
    public boolean fetchAndActivate() {
        String file = System.getProperty("remoteconfig.file");
        if (file == null) return false;
        try (Reader reader = new FileReader(file)) {
            Properties fetched = new Properties();
            fetched.load(reader);
            synchronized (values) {
                values.clear();
                values.putAll(fetched);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public String getString(String key) {
        synchronized (values) {
            return values.getProperty(key, "");
        }
    }

    public boolean getBoolean(String key) {
        // Only "true" counts here; Firebase also accepts 1, t, yes, y and on.
        return Boolean.parseBoolean(getString(key).trim());
    }

    public long getLong(String key) {
        try {
            return Long.parseLong(getString(key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
