/*
 * Holds the name of one AIS notification parsed from the engine's JSON, empty by default.
 */
package uv.models;

/**
 * An AIS notification of the engine (JSON), e.g. {"notification": "AisStarted"}.
 */
public class AisStartedModel {

    public String notification = "";
}
