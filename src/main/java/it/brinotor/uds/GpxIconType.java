/*
 * Maps pin types to their numbers and texture names in both directions; every lookup scans all
 * values and falls back to PinDefault.
 */
package it.brinotor.uds;

/**
 * Marker icon types as written to and read from GPX files. {@code id} is the number of the pin
 * texture ({@code fileName}, the same names as UVResource); {@code legacyId} is the type that
 * readers knowing only the first four pins understand (any newer pin reads as the default pin).
 */
public enum GpxIconType {
	PinDefault(0, "pin_00.png"),
	Home(1, "pin_01.png"),
	FishGreen(2, "pin_02.png"),
	Anchorage(3, "pin_03.png"),
	/**
	 * There is no pin 4, so forId(4) gives PinDefault.
	 */
	FishOrange(5, "pin_05.png"),
	FishBlue(6, "pin_06.png"),
	FishPurple(7, "pin_07.png"),
	Hazard(8, "pin_08.png"),
	Rock(9, "pin_09.png"),
	Obstruction(10, "pin_10.png"),
	Wreck(11, "pin_11.png"),
	ManOverBoard(12, "pin_12.png"),
	Diving(13, "pin_13.png"),
	BuoyCan(14, "pin_14.png"),
	BuoyConical(15, "pin_15.png"),
	Dot(16, "pin_16.png");

	public final int id;
	public final int legacyId;
	public final String fileName;

	GpxIconType(int id, String fileName) {
		this.id = id;
		// Example: Anchorage (3) keeps 3, while Hazard (8) gets 0.
		this.legacyId = id <= 3 ? id : 0;
		this.fileName = fileName;
	}

	/** The type with this id; an unknown id gives the default pin. */
	public static GpxIconType forId(int id) {
		// values() returns a new array on each call, so every lookup copies and scans all sixteen
		// entries.
		for (GpxIconType type : values()) {
			if (type.id == id) return type;
		}
		return PinDefault;
	}

	/** The type drawn with this texture file; an unknown name gives the default pin. */
	public static GpxIconType forFileName(String fileName) {
		for (GpxIconType type : values()) {
			// A null name matches nothing and also gives PinDefault.
			if (type.fileName.equals(fileName)) return type;
		}
		return PinDefault;
	}
}
