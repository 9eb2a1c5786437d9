/*
 * Stand-in for the native profile-privacy module behind it.brinotor.nativelib.marineconnections.PrivacySettingsSdk
 * (library navnative and the vendor's profile service, not rebuilt), used under Robolectric: the visibility
 * settings that are set (setting name to visibility code) read back; none are set at first.
 */
package engine.standin;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "it.brinotor.nativelib.marineconnections.PrivacySettingsSdk")
public class ShadowPrivacySettingsSdk {

    @Implementation
    protected Map<String, Integer> fetchPrivacySettings() {
        return new HashMap<>(EngineState.get("privacy_settings", new HashMap<String, Integer>()));
    }

    @Implementation
    protected void setPrivacySettings(Map<String, Integer> settings) {
        Map<String, Integer> kept = new HashMap<>(EngineState.get("privacy_settings", new HashMap<String, Integer>()));
        kept.putAll(settings);
        EngineState.put("privacy_settings", kept);
    }
}
