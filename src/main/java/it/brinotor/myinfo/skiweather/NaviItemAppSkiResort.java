/*
 * Serializable holder for one ski resort's data from the weather reply: id, name, position, snow
 * and lift figures, and lists of stations and weather entries.
 */
package it.brinotor.myinfo.skiweather;

import java.io.Serializable;
import java.util.Date;
import java.util.Vector;

public class NaviItemAppSkiResort implements Serializable {

	
	private static final long serialVersionUID = -9213954100101206372L;

	public double currentLatitude, currentLongitude;
	
	public String resort_id;
	public String itemName;
	
	public double snowfall_height=-1;
	public Date last_snowfall_date;
	public Date timestamp;
	
	public boolean resort_isopen;
	public int lifts_total;
	public int lifts_open;
	public int trails_total;
	public int trails_open;
	
	public Vector<SkiStationObject> stationList=new Vector<SkiStationObject>();
	public Vector<SkiWeatherObject> weatherList=new Vector<SkiWeatherObject>();
	
	/**
	 * Milliseconds since the epoch at construction, including construction through the copy
	 * constructor.
	 */
	public long lastUpdate=System.currentTimeMillis();
	
	public NaviItemAppSkiResort(String resort_id_) {
		resort_id=resort_id_;
	}
	
	/**
	 * Copies field by field, but the coordinates and lastUpdate are not taken from the source. The
	 * two vectors are shared by reference, so changes to either list show in both objects.
	 */
	public NaviItemAppSkiResort(NaviItemAppSkiResort copy) {
		
		resort_id=copy.resort_id;
		itemName=copy.itemName;
		
		last_snowfall_date=copy.last_snowfall_date;
		timestamp=copy.timestamp;
		
		resort_isopen=copy.resort_isopen;
		
		lifts_total=copy.lifts_total;
		lifts_open=copy.lifts_open;
		trails_total=copy.trails_total;
		trails_open=copy.trails_open;
		
		snowfall_height=copy.snowfall_height;
		
		stationList=copy.stationList;
		weatherList=copy.weatherList;

	}
	
	/**
	 * Two resorts are equal when the other's id equals this one's or when latitude and longitude
	 * both match exactly. An argument whose resort_id is null is never equal, even this object
	 * itself.
	 */
	@Override
	public boolean equals(Object o) {
		
		boolean eq=false;
		
		if (o instanceof NaviItemAppSkiResort) {
			NaviItemAppSkiResort s=(NaviItemAppSkiResort)o;
			if (s.resort_id!=null) {
				boolean samePos=s.currentLatitude==currentLatitude && s.currentLongitude==currentLongitude;
				eq=s.resort_id.equals(resort_id) || samePos;
			}
		}
		
		return eq;
		
	}
}
