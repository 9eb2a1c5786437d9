/*
 * Holds one absolute path: the file udid in the app's internal files directory.
 */
package it.brinotor;

import java.io.File;

import it.brinotor.sharedpreferences.NavSharedPreferencesHelper;

/**
 * Where DeviceIdLoader keeps the device id, beside its copy in the preferences.
 */
final class UdidFilePath {

    /**
     * This is worked out once, when the class is first loaded, so the preferences helper's context
     * must be set before that.
     */
    static final String path = new File(NavSharedPreferencesHelper.getContext().getFilesDir(), "udid").getAbsolutePath();

    private UdidFilePath() {
    }
}
