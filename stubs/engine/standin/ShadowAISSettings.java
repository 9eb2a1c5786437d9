/*
 * Stand-in for the native side of it.brinotor.nativelib.AISSettings (the map engine's AIS display
 * settings in library navnative, not rebuilt), used under Robolectric: the JSON the app sets reads
 * back; before any is set, an empty object, so the model keeps its own defaults.
 */
package engine.standin;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "it.brinotor.nativelib.AISSettings")
public class ShadowAISSettings {

    @Implementation
    protected static String GetAisSettings() {
        return EngineState.get("AISSettings.json", "{}");
    }

    @Implementation
    protected static boolean SetAisSettings(String aisSettingsJsonObject) {
        EngineState.put("AISSettings.json", aisSettingsJsonObject);
        return true;
    }
}
