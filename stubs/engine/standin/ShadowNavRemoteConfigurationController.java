/*
 * Stand-in for the native remote configuration behind galberio.navnetwork.NavRemoteConfigurationController
 * (library navnative and the configuration server it reads, not rebuilt), used under Robolectric: it answers
 * the values it is given, and null for any other key, as for a key the server does not send.
 */
package engine.standin;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Implements(className = "galberio.navnetwork.NavRemoteConfigurationController")
public class ShadowNavRemoteConfigurationController {
    /** The configuration the server sent, by key. */
    public static final Map<String, String> values = new ConcurrentHashMap<>();

    @Implementation
    protected String getValueForKey(String name) {
        return name != null ? values.get(name) : null;
    }
}
