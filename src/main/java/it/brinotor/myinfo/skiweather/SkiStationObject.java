/*
 * Serializable record of one ski station's id, altitude and snow total, with a copy constructor
 * that copies all three fields.
 */
package it.brinotor.myinfo.skiweather;

import java.io.Serializable;

public class SkiStationObject implements Serializable {
	
	private static final long serialVersionUID = 3237028545673083531L;
	
	public String id_station;
	public double altitude;
	public double totalSnowOnStation;
	
	public SkiStationObject(String id_station_) {
		id_station=id_station_;
	}
	
	public SkiStationObject(SkiStationObject copy) {
		
		id_station=copy.id_station;
		altitude=copy.altitude;
		totalSnowOnStation=copy.totalSnowOnStation;
		
	}
	
}
