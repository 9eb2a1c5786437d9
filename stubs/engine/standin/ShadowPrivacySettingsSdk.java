/*
 * Stand-in for the native profile-privacy module behind it.brinotor.nativelib.marineconnections.PrivacySettingsSdk
 * (library navnative and the vendor's profile service, not rebuilt), used under Robolectric: the visibility
 * settings that are set (setting name to visibility code) read back; none are set at first. A refresh is answered,
 * like the module does, through the object's notification callback: succeeded for a signed-in user, failed otherwise.
 */
package engine.standin;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;


@Implements(className = "it.brinotor.nativelib.marineconnections.PrivacySettingsSdk")
public class ShadowPrivacySettingsSdk {

    @RealObject
    private Object sdk;

    @Implementation
    protected void refreshPrivacySettings() throws ReflectiveOperationException {
        int refreshed = EngineState.get("sso_login_status", 0) == 2 ? 1 : 0;
        Method answer = sdk.getClass().getDeclaredMethod("onNotificationReceived", int.class);
        answer.setAccessible(true);
        answer.invoke(sdk, refreshed);
    }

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
