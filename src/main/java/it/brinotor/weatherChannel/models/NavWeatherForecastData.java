/*
 * Plain data holders with no behaviour. HourlyForecast adds to a day the daylight flag and the
 * current and tide icons, each as a path and an optional decoded bitmap.
 */
package it.brinotor.weatherChannel.models;

import android.graphics.Bitmap;

/** The forecast of a place, as the weather channel shows it: days and hours, each with its readings. */
public class NavWeatherForecastData {

	/** The readings of one forecast. */
	public static class ForecastDetails {
		public WFLabel temperature;
		public WFLabel max_temperature;
		public WFLabel min_temperature;
		public WFLabel precipitation;
	}

	/** One day of the forecast; position is its place in the forecast (-1: none). */
	public static class BaseForecast {
		public String dateStr = "";
		public Bitmap icon;
		/**
		 * Created with each forecast so its readings can be set without a null check; the labels
		 * inside start null.
		 */
		public ForecastDetails forecastDetails = new ForecastDetails();
		public int position = -1;
	}

	/** One hour of the forecast, with the current and tide icons of that hour (empty path: none). */
	public static class HourlyForecast extends BaseForecast {
		public boolean isDayLight;
		public String currentIconPath = "";
		public Bitmap currentIconBitmap;
		public String tideIconPath = "";
		public Bitmap tideIconBitmap;
	}
}
