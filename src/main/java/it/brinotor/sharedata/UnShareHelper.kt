/*
 * Stops sharing one item. It builds a share controller over the app cache directory on the IO
 * dispatcher, initializes it, then unshares the item's database id and runs the optional callback.
 */
package it.brinotor.sharedata

import android.content.Context

import androidx.appcompat.app.AlertDialog

import it.brinotor.common.GeoItems
import it.brinotor.nativelib.marineconnections.ShareController
import it.brinotor.nativelib.marineconnections.ShareControllerSdk

import kotlinx.coroutines.Dispatchers

object UnShareHelper {

    var unShareDialog: AlertDialog? = null

    fun unShare(context: Context, items: GeoItems, function: (() -> Unit)?) {
        val shareController: ShareController = ShareControllerSdk(context.cacheDir.absolutePath, Dispatchers.IO)
        shareController.init()
        // unShareItems runs inside this callback, after the shared items are fetched.
        shareController.getSharedItems { _ ->
            shareController.unShareItems(longArrayOf(items.dbId.toLong())) { function?.invoke() }
        }
    }
}
