package unnamed

import android.content.DialogInterface

/**
 * A dialog button that only closes the dialog; [action] tells the call sites apart.
 */
class DialogCloseClickListener(private val action: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
