/*
 * Declares an empty class with no fields or methods.
 */
package it.brinotor.weatherChannel;

public class WeatherSharedPreferencesHelpler {
}
