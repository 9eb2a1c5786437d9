/*
 * Static helpers with no instances, because the constructor is private.
 */
package it.brinotor;

import android.content.Intent;

/** Helpers shared by the screens that the main map opens. */
public final class MainUtils {
	private MainUtils() {
	}

	/** Copies the map centre extras ("centerX", "centerY") from one intent to another when present. */
	public static void copyCenterXYCoordinatesIfPresent(Intent from, Intent to) {
		if (from.hasExtra("centerX") && from.hasExtra("centerY")) {
			// Both extras must be present, because one alone copies nothing. The -1 default
			// applies only if an extra exists but is not an int.
			to.putExtra("centerX", from.getIntExtra("centerX", -1));
			to.putExtra("centerY", from.getIntExtra("centerY", -1));
		}
	}
}
