/*
 * Holds one route leg from JSON. progress starts at -1 and keeps that value until set, and
 * calculating marks a leg still being computed.
 */
package uv.models;

/**
 * A leg of the engine's route (JSON): its bearing, time (s), distance, fuel and how far it is
 * navigated; calculating while the engine still computes it.
 */
public class RouteLeg {

    public float bearing;
    public float eta;
    public float distance;
    public float consumption;
    public int progress = -1;
    public boolean calculating;

    public boolean isCalculating() {
        return calculating;
    }
}
