/*
 * Stand-in for the native device-limit check behind it.brinotor.devicelimit.DeviceLimitControllerSDK (library
 * navnative and the account's device service, not rebuilt), used under Robolectric. Like the native check it
 * answers later, from another thread: the limit is not reached, unless a test's own call puts the device-limit
 * page's address under EngineState "device_limit_url", and then it is reached with that page.
 */
package devicelimit.standin;

import engine.standin.EngineState;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;


@Implements(className = "it.brinotor.devicelimit.DeviceLimitControllerSDK")
public class ShadowDeviceLimitControllerSDK {

    @RealObject
    private Object realObject;

    @Implementation
    protected void isDevicesLimitReached() {
        final String url = EngineState.get("device_limit_url", (String) null);
        new Thread(() -> {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return;
            }
            try {
                if (url != null) EngineState.call(realObject, "onLimitReached", url);
                else EngineState.call(realObject, "onLimitNotReached");
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }).start();
    }
}
