package it.brinotor.weatherChannel.models;

/**
 * One labelled reading of a weather or buoy report, as the engine sends it in JSON. The app reads
 * none of its parts yet.
 */
public class WFLabel {
}
