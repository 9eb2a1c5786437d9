/*
 * Keeps only the full text; the other keys in the JSON have no field here.
 */
package uv.models;

/**
 * Names of a track's start, via and end places (JSON), e.g. {"name_from": "A", "name_via": "",
 * "name_to": "B", "full": "A --> B"}.
 */
public class TrackInfoModel {

    public String full;
}
