/*
 * Holds one map link mode, read by Gson from the JSON field linkMode.
 */
package it.brinotor;

import com.google.gson.annotations.SerializedName;

public class MapLink {
	public static enum Mode {
		Unavailable, Unlinked, Linked, UnlinkedCourseUp, LinkedCourseUp, LinkedCompass
	}

	@SerializedName(value="linkMode")
	public Mode mode;
}
