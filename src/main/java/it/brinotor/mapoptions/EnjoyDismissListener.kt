/*
 * When the popup closes, this posts a runnable on the main thread. After 500 ms that runnable sets
 * the fragment's enjoy-can-show flag back to true.
 */
package it.brinotor.mapoptions

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.PopupWindow

class EnjoyDismissListener(val fragment: MapOptionMainPageFragment, val view: View) : PopupWindow.OnDismissListener {

    override fun onDismiss() {
        val runnable = EnjoyCanShowRunnable(this)
        Handler(Looper.getMainLooper()).postDelayed(
            runnable,
            500
        )
    }
}
