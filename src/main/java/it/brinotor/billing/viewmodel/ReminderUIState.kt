/*
 * Reminder display data; id, name and remainingDays may be null.
 */
package it.brinotor.billing.viewmodel

data class ReminderUIState(
    val id: String?,
    val name: String?,
    val remainingDays: Int?,
    val showReminder: Boolean,
    val isExpired: Boolean
)
