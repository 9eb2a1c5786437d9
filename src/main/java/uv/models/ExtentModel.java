/*
 * Holds the single scale value parsed from the engine's extent message.
 */
package uv.models;

/**
 * The visible map extent as the engine reports it (JSON): its scale in metres per pixel.
 */
public class ExtentModel {

    public double metersPerPixel;
}
