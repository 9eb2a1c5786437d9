package unnamed

import android.view.View
import it.brinotor.unifycell.FlexCell

/**
 * Runs once a popup's view is laid out, chosen by number: 6 puts a flex cell's attention popup
 * centred above the cell.
 */
class PopupPositioner(private val owner: Any, private val index: Int, private val view: View) : Runnable {
    override fun run() {
        when (index) {
            6 -> {
                val cell = owner as FlexCell
                cell.popupWindow?.update(cell, (cell.width - view.width) / 2, -(cell.height + view.height), -1, -1)
            }
        }
    }
}
