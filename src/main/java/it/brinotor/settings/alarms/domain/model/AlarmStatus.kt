/*
 * Three alarm states; adding new ones after OFF keeps the stored ordinals valid.
 */
package it.brinotor.settings.alarms.domain.model

/**
 * An alarm's state. The engine stores the ordinal, so the order ON, SNOOZE, OFF is fixed.
 */
enum class AlarmStatus {
    ON, SNOOZE, OFF
}
