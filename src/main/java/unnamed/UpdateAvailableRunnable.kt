package unnamed

import android.view.View
import it.brinotor.map.NMainView
import java.math.BigInteger

/**
 * Runs on the main thread for the main map view, chosen by [action]: 13 shows the chart update
 * invitation for an update of [bytes] bytes.
 */
class UpdateAvailableRunnable(private val mainView: NMainView, private val action: Int, private val bytes: BigInteger) : Runnable {
    override fun run() {
        if (action == 13) {
            mainView.getMapsUpdateInvitationContainer()?.visibility = View.VISIBLE
        }
    }
}
