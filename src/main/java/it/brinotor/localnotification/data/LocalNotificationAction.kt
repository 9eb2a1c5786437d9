/*
 * Base type for work run from a notification through execute.
 */
package it.brinotor.localnotification.data

abstract class LocalNotificationAction {
    abstract fun execute()
}
