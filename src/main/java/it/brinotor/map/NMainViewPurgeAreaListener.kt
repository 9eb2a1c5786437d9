/*
 * Asks for confirmation before a purge. The Material dialog cannot be dismissed with back or an
 * outside tap. Only its confirm button runs a DownloadCancelAction built with argument 1, wrapped
 * in a DialogClickListener with index 11. The negative button has no listener.
 */
package it.brinotor.map

import android.content.Context
import android.view.View
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import it.brinotor.NavClickListener
import it.brinotor.singleAppMarineLakesHD.R
import unnamed.DialogClickListener
import unnamed.DownloadCancelAction

internal class NMainViewPurgeAreaListener(val mainView: NMainView) : NavClickListener() {
    override fun onSingleClick(v: View) {
        val ctx: Context = v.getContext()
        val purgeAction = DownloadCancelAction(this.mainView, 1)
        MaterialAlertDialogBuilder(ctx, R.style.Posidonia_AlertDialog)
            .setTitle(ctx.getString(R.string.purge_confirm_dialog_title))
            .setMessage(ctx.getString(R.string.purge_confirm_dialog_body))
            .setPositiveButton(R.string.confirm, DialogClickListener(purgeAction, 11))
            .setNegativeButton(R.string.canc, null)
            .setCancelable(false)
            .show()
    }
}
