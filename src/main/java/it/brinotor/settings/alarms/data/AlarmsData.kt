/*
 * Declares a class with no fields whose equals returns true for the same instance and false for
 * any object that is not an AlarmsData.
 */
package it.brinotor.settings.alarms.data

class AlarmsData {

    // Only identity comparison succeeds; the other value methods throw
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other is AlarmsData) {
            throw NullPointerException()
        }
        return false
    }

    override fun hashCode(): Int {
        return throw NullPointerException()
    }

    override fun toString(): String {
        return throw NullPointerException()
    }
}
