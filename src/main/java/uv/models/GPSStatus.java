/*
 * Holds the engine's GPS status text and its enabled flag parsed from JSON.
 */
package uv.models;

/**
 * The engine's GPS status message (JSON): its status text and whether positions are received.
 */
public class GPSStatus {

    public String status;
    public boolean enabled;
}
