/*
 * Carries what the engine reports about a map object, filled through setters; getType turns the
 * raw type number into a MapObjType.
 */
package it.brinotor.track;

import java.util.EnumMap;

/**
 * A map object (ski trail, lift, hut) that the engine matched to a segment of a recorded track:
 * its name, kind and details ({@code TrackSegment} fills it from the engine's callback).
 */
public class MapObjectInfo {

	/** The details the engine reports, by the index it gives. */
	public enum MapObjDetail {
		TRAIL_DIFFICULTY
	}

	/** The kind of object; the engine's type number is the position here. */
	public enum MapObjType {
		UNKNOWN, TRAIL, LIFT, HUT
	}

	private String name;
	private int source;
	private int type;
	private String tempRecoveryString;
	/**
	 * getObjectInfos returns this map itself, so changes by a caller show up here; setting the
	 * same detail twice keeps the last value.
	 */
	private final EnumMap<MapObjDetail, Object> objectInfos = new EnumMap<MapObjDetail, Object>(MapObjDetail.class);

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setSource(int source) {
		this.source = source;
	}

	public void setObjectInfos(MapObjDetail detail, Object info) {
		objectInfos.put(detail, info);
	}

	public EnumMap<MapObjDetail, Object> getObjectInfos() {
		return objectInfos;
	}

	public void setTempRecoveryString(String tempRecoveryString) {
		this.tempRecoveryString = tempRecoveryString;
	}

	public void setType(int type) {
		this.type = type;
	}

	/** An engine type number outside the known kinds reads as UNKNOWN. */
	public MapObjType getType() {
		MapObjType[] types = MapObjType.values();
		// Worked out by position: type 2 gives LIFT, while -1 or 7 give UNKNOWN, as does a type
		// never set (0).
		return type >= 0 && type < types.length ? types[type] : MapObjType.UNKNOWN;
	}
}
