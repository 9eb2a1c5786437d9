package it.brinotor.marineconnection

import androidx.appcompat.app.AlertDialog

/**
 * Holds a connection id received by a push notification until PublicProfileResultHandler resolves it,
 * and the dialog that handler leaves to be shown when the id resolves to no profile.
 */
class MarineConnectionPushNotificationController {
    var pendingGuid: String? = null
    var dialog: AlertDialog? = null
}
