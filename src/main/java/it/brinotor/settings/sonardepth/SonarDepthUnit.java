/*
 * Maps the stored sonar depth unit number to its unit and symbol, and back.
 */
package it.brinotor.settings.sonardepth;

/**
 * The unit the sonar sensor depth is shown in, stored by its value as the other depth units are
 * (1 meters, 2 feet).
 */
public enum SonarDepthUnit {
    FEET(2, "ft"),
    METERS(1, "m");

    /**
     * The stored number is kept apart from the ordinal, so reordering the constants leaves saved
     * values intact: FEET comes first yet stores 2.
     */
    private final int value;
    private final String label;

    SonarDepthUnit(int value, String label) {
        this.value = value;
        this.label = label;
    }

    /** The unit's symbol shown after a value. */
    public String getLabel() {
        return label;
    }

    public int getValue() {
        return value;
    }

    /** An unknown value reads as feet, the default unit. */
    public static SonarDepthUnit getByValue(int value) {
        for (SonarDepthUnit unit : values()) {
            if (unit.value == value) {
                return unit;
            }
        }
        // Any number but 1 or 2, such as 0 or 3, falls through to here.
        return FEET;
    }
}
