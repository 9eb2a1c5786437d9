/*
 * Empty class whose companion object can take extension functions as static-style members.
 */
package it.brinotor.localnotification.data

class TapNotificationIntentFactory {
    companion object
}
