package it.brinotor.myinfo.skiweather;

import java.util.Vector;

/** Receives the answer of a ski-weather request (GetWeatherInfoThread). */
public interface WeatherListener {
	/** Every resort near the requested point (a request without a resort id). */
	void onResultsRetrieved(Vector<NaviItemAppSkiResort> resorts);

	/** The resort whose id was requested. */
	void onResultRetrieved(NaviItemAppSkiResort resort);

	/** The answer could not be read. */
	void onError(String message);

	/** The server could not be reached. */
	void onException(String message);
}
