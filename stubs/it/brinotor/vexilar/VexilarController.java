/*
 * Stand-in for the controller of the Wi-Fi sonar device, which can't be had here: no device is
 * ever connected, so its orientation mode stays NOT_ACTIVE.
 */
package it.brinotor.vexilar;

public class VexilarController {
    public enum VexilarDeviceOrientationMode {
        NOT_ACTIVE
    }

    public static VexilarDeviceOrientationMode vexilarOrientationMode = VexilarDeviceOrientationMode.NOT_ACTIVE;
}
