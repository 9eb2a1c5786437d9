/*
 * Converts integer visibility codes from the SDK into enum constants by matching each constant's
 * intValue.
 */
package it.brinotor.nativelib.marineconnections

enum class VisibilityStatusType(val intValue: Int) {
    ONLY_ME(0), EVERYONE(1);

    companion object {
        fun getVisibilityStatusOf(value: Int): VisibilityStatusType {
            values().forEach {
                if (it.intValue == value) {
                    return it
                }
            }
            // Any integer other than 0 or 1 throws IllegalStateException.
            error("Invalid value from SDK")
        }
    }
}
