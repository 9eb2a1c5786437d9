package it.brinotor.localnotification

/**
 * Declares an empty class with no properties or methods.
 */
class LocalNotificationController
