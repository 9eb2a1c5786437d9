/*
 * Holds a coordinate pair and search radius; the two-argument setCoord stores a radius of -1.
 */
package it.brinotor.myinfo.skiweather;

public class WeatherReques {
	double lat, lon;
	float radius;
	
	public void setCoord(double lat, double lon) {
		setCoord(lat, lon, -1);
	}
	public void setCoord(double lat, double lon, float radius) {
		this.lat = lat;
		this.lon = lon;
		this.radius = radius;
	}
};
