/*
 * Serializable forecast entry for one station over a time span; the copy constructor copies every
 * field and shares the two Date objects with the source.
 */
package it.brinotor.myinfo.skiweather;

import java.io.Serializable;
import java.util.Date;

public class SkiWeatherObject implements Serializable {

	private static final long serialVersionUID = 2051982187271892501L;
	
	public String id_station="";
	public Date timeFrom;
	public Date timeTo;
	public String weatherSymbol;
	public String windDirection;
	public double temperature;
	public double windSpeed;
	
	public SkiWeatherObject() {}
	
	public SkiWeatherObject(SkiWeatherObject copy) {
		
		id_station=copy.id_station;
		timeFrom=copy.timeFrom;
		timeTo=copy.timeTo;
		weatherSymbol=copy.weatherSymbol;
		windDirection=copy.windDirection;
		temperature=copy.temperature;
		windSpeed=copy.windSpeed;
		
	}

}
