/*
 * Stand-in for the listener of the "android-wheel" picker library (kankan.wheel), which no registry serves.
 */
package kankan.wheel.widget;

/** Told when a wheel starts and stops turning. */
public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
