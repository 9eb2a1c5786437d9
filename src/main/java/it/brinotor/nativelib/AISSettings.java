/*
 * Moves AIS settings between native code and a Gson-mapped AISSettingsModel. The getter parses the
 * JSON string that native code returns, and the setter serializes the model and passes it back to
 * native code.
 */
package it.brinotor.nativelib;

import com.google.gson.Gson;

import it.brinotor.utils.GRMNLog;

import uv.models.AISSettingsModel;

public class AISSettings {

    private final static String TAG = AISSettings.class.getSimpleName();
    private static final Gson gson = new Gson();

    static private native String GetAisSettings();
    static private native boolean SetAisSettings(String aisSettingsJsonObject);


    /**
     * The inner catch logs any Exception from the native call or from parsing and returns null.
     * The outer catch of Throwable also turns Errors, such as an UnsatisfiedLinkError when the
     * native library is not loaded, into a null result.
     */
    public static AISSettingsModel getAISSettingsModel() {

        AISSettingsModel aisSettingsModel = null;
        String value = null;
        try {
            try {
                value=GetAisSettings();
                aisSettingsModel = gson.fromJson(value, AISSettingsModel.class);
            } catch (Exception e) {
                GRMNLog.Companion.logException(TAG, e,"Error parsing aisSettingsModel retrieved by AISSettings.GetAisSettings(): ");
                return null;
            }
            return aisSettingsModel;
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Unlike the getter, nothing is caught here, so a failure in serialization or in the native
     * call reaches the caller; the return value is the native side's result.
     */
    public static boolean setAISSettingsModel(AISSettingsModel aisSettingsModel) {
        String aisSettingsModelJsonString = gson.toJson(aisSettingsModel);
        boolean aisSettingsModelSaved = SetAisSettings(aisSettingsModelJsonString);
        return aisSettingsModelSaved;
    }

}
