/*
 * Plain holder; both fields stay null until they are filled.
 */
package it.brinotor.weatherChannel.models;

/**
 * One labelled reading of a weather or buoy report, as the engine sends it in JSON: its value as
 * text ("--" when there is none) and its unit.
 */
public class WFLabel {
	public String value;
	public String unit;
}
