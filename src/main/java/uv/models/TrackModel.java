package uv.models;

/**
 * State of a track being recorded, kept by the track helper.
 */
public class TrackModel {
}
