/*
 * LocalNotification variant with no data; data object supplies its equality and toString.
 */
package it.brinotor.localnotification.data

data object NotificationNotHandled : LocalNotification()
