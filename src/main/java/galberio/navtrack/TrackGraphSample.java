/*
 * Java code can only read a sample; with no setters or constructor arguments, x and y stay 0.0
 * unless filled another way.
 */
package galberio.navtrack;

/**
 * One sample of a track graph; the engine fills x (elapsed time or distance) and y (speed or
 * altitude).
 */
public class TrackGraphSample {

    private double x;
    private double y;

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }
}
