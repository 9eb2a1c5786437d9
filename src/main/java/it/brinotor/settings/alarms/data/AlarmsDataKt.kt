/*
 * Declares an empty class with no members, state or behaviour.
 */
package it.brinotor.settings.alarms.data

class AlarmsDataKt
