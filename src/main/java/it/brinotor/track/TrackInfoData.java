/*
 * Holds the texts of one computed track statistic in a map keyed by TrackInfoDataKey: the engine
 * writes them with setStringValueForKey, and screens read them back with getStringValueForKey.
 */
package it.brinotor.track;

import java.util.EnumMap;

/**
 * One statistic of a track (a speed, a distance, a duration, a date ...) as the engine's
 * {@code TrackInfoUtility} computes it, already in the length unit set there: the engine fills
 * its texts, one for each {@link TrackInfoDataKey}.
 */
public class TrackInfoData {

	public enum TrackInfoDataKey {
		/** The value with its unit, as shown (e.g. "12.4 km/h"). */
		TrackInfoDataFullString
	}

	private final EnumMap<TrackInfoDataKey, String> values = new EnumMap<TrackInfoDataKey, String>(TrackInfoDataKey.class);

	public void setStringValueForKey(TrackInfoDataKey key, String value) {
		// A second call for the same key replaces the earlier text.
		values.put(key, value);
	}

	/** The text for key, or null when the engine gave none. */
	public String getStringValueForKey(TrackInfoDataKey key) {
		return values.get(key);
	}
}
