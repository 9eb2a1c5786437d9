/*
 * Listeners for the debug page's controls, each class picking its work by the index its creator
 * passes. A class does nothing for indexes it does not know, except the basemap listener, where
 * every index other than 0 deletes. Most hold the page itself; the action listener finds it
 * through the clicked view's context.
 */
@file:JvmName("DebugInfoCallbacks")

package unnamed

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import it.brinotor.account.AccountRequests
import it.brinotor.application.MainWindow
import it.brinotor.nativelib.auth.SSOAuthController
import it.brinotor.posidonia.PosidoniaGalleryActivity
import it.brinotor.settings.DebugInfoActivity
import it.brinotor.singleAppMarineLakesHD.R
import it.brinotor.ui.dialogs.NavAlertDialog
import java.io.File

/** The debug page's buttons: 0 the design-system gallery, 1 the login pages, 2 copies the user GUID, 3 the user id. */
class DebugInfoClickListener(private val activity: DebugInfoActivity, private val index: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (index) {
            0 -> activity.startActivity(Intent(activity, PosidoniaGalleryActivity::class.java))
            1 -> AccountRequests(activity, "DebugInfoActivity")
                .showLoginDialog(AccountRequests.SeductiveLoginOrder.Default, false, false)
            2 -> copy("GUID", SSOAuthController.getGUID())
            3 -> copy("User ID", SSOAuthController.getUserID())
        }
    }

    /**
     * A null value is copied and shown as empty text, so the toast reads "GUID: " when there is
     * none.
     */
    private fun copy(label: String, value: String?) {
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText(label, value ?: ""))
        Toast.makeText(activity, "$label: ${value ?: ""}", Toast.LENGTH_SHORT).show()
    }
}

/**
 * Debug actions that need only the clicked view: 0 asks for the reset confirmation
 * ([DebugInfoActivity.resetClick]), 1 makes the app's sign-in token invalid, as a refused call would.
 */
class DebugActionClickListener(private val index: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (index) {
            // If the view's context is not the debug page, the tap does nothing.
            0 -> (view.context as? DebugInfoActivity)?.resetClick(view)
            1 -> {
                SSOAuthController.signal401(SSOAuthController.JWT_CLIENT_ID.BRINOTOR_MOBILE)
                Toast.makeText(view.context, "JWT invalidated", Toast.LENGTH_SHORT).show()
            }
        }
    }
}

/**
 * The basemap buttons: 0 shows the embedded basemap version ([first]) and the download cache
 * ([second]); 1 deletes the download cache ([first]) so the basemaps are downloaded again.
 */
class BasemapInfoClickListener(
    private val activity: DebugInfoActivity,
    private val first: File,
    private val second: File,
    private val index: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        // Any index other than 0 deletes. A missing cache counts as done. File.delete returns
        // false on failure (for example on a non-empty directory), and the message then names the
        // path.
        val message = when (index) {
            // Each missing file shows "-" in place of its content, so one missing file still lets
            // the other be listed.
            0 -> first.path + ":\n" + read(first) + "\n\n" + second.path + ":\n" + read(second)
            else -> if (!first.exists() || first.delete()) "Basemaps will be downloaded again" else "Could not delete " + first.path
        }
        // The dialog has only an OK button with no listener, which just closes it.
        val builder = NavAlertDialog.Builder(activity)
        builder.setMessage(message)
        builder.setPositiveButton(activity.getString(R.string.ok), null)
        builder.show()
    }

    /**
     * Reads the whole file as UTF-8 text.
     */
    private fun read(file: File): String = if (file.exists()) file.readText() else "-"
}

/** The close icon of the debug page's top bar (26): back to the map window, and the page closes. */
class ActivityAction(private val activity: DebugInfoActivity, private val index: Int) : () -> Unit {
    override fun invoke() {
        if (index == 26) {
            // Set before finish, so the app state already names the map when the page closes.
            activity.appState.setMainWindow(MainWindow.MAP)
            activity.finish()
        }
    }
}

/** The debug page's polling (3): the app state text is written again. */
class SettingsUiRunnable(private val activity: DebugInfoActivity, private val index: Int) : Runnable {
    override fun run() {
        // Does nothing if the text view is not in the layout; the text is the app state's
        // toString.
        if (index == 3) activity.findViewById<TextView>(R.id.appstatetxtv)?.text = activity.appState.toString()
    }
}

/** The page's content keeps clear of the system bars (5): their insets become its padding. */
class CoroutineHelper(private val index: Int) : OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // Index 7 is treated the same as 5.
        if (index == 5 || index == 7) {
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // The bar insets replace any padding the view had. The insets are returned unconsumed,
            // so child views still receive them.
            view.setPadding(bars.left, bars.top, bars.right, bars.bottom)
        }
        return insets
    }
}

/**
 * The reset confirmed on the debug page (0). Nothing in this app or its engine keeps region-update
 * state that could be reset, so the dialog only closes.
 */
class DebugResetListener(private val activity: DebugInfoActivity, private val index: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // Every button and every index only closes the dialog.
        dialog.dismiss()
    }
}
