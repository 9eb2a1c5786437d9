/*
 * Holds one weather request: coordinates, a radius, a resort id and a WeatherListener. Every
 * setCoord overload delegates to the five-argument one, passing -1 as radius when none is given.
 */
package it.brinotor.myinfo.skiweather;

public class WeatherRequests {
	public double lat, lon;
	public String resortId;
	public WeatherListener listener;
	float radius;

	/**
	 * Stores an empty resortId, whereas the listener-only overload stores null.
	 */
	public void setCoord(double lat, double lon) {
		setCoord(lat, lon, -1, "", null);
	}
	public void setCoord(double lat, double lon, float radius, String resortId, WeatherListener listener) {
		this.lat = lat;
		this.lon = lon;
		this.radius = radius;
		this.resortId = resortId;
		this.listener = listener;
	}
	public void setCoord(double lat, double lon, WeatherListener listener) {
		setCoord(lat, lon, -1, null, listener);
	}
	public void setCoord(double lat, double lon, String resortId, WeatherListener listener) {
		setCoord(lat, lon, -1, resortId, listener);
	}
};
