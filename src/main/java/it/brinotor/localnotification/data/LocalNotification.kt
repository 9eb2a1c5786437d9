/*
 * Sealed root type, so a when over its variants can be exhaustive.
 */
package it.brinotor.localnotification.data

sealed class LocalNotification
