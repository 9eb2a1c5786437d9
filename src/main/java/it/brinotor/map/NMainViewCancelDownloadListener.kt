/*
 * Asks the user to confirm before stopping a download. The DownloadCancelAction (argument 0) is
 * built before the dialog and captured by the OK lambda, so it runs only when the user confirms.
 */
package it.brinotor.map

import android.content.Context
import android.content.DialogInterface
import android.view.View
import it.brinotor.NavClickListener
import it.brinotor.singleAppMarineLakesHD.R
import it.brinotor.ui.dialogs.SimpleAlertDialog
import unnamed.DownloadCancelAction

internal class NMainViewCancelDownloadListener(val mainView: NMainView) : NavClickListener() {
    override fun onSingleClick(v: View) {
        val context: Context = mainView.getContext()
        val cancelAction = DownloadCancelAction(mainView, 0)
        val dialog = SimpleAlertDialog(context)
        dialog.setMessage(R.string.stop_download)
        dialog.setPositiveButton(R.string.ok, DialogInterface.OnClickListener { _, _ -> cancelAction() })
        dialog.setNegativeButton(R.string.cancel)
        dialog.show()
    }
}
