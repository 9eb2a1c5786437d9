package uv.models;

import java.util.ArrayList;

/**
 * A list of markers, sent to the engine as one JSON array.
 */
public class Markers extends ArrayList<Marker> {
}
