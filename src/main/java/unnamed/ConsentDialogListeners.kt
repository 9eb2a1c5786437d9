/*
 * Button listeners of the consent-change dialog, both given the fragment and the switch state the
 * user picked. Confirming sends the change as request type 2 and waits for its result; keeping the
 * consent sends nothing.
 */
package unnamed

import android.content.DialogInterface
import it.brinotor.account.ConsentsManager
import it.brinotor.account.ToggleFragment
import uv.models.Consents

/** The user confirms the consent change: it is sent; a refused change puts the switch back. */
class ConsentConfirmListener(
    private val consent: Consents?,
    private val fragment: ToggleFragment,
    private val isChecked: Boolean
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        ConsentsManager.getInstance().requestConsents({ result, _, _ ->
            fragment.setLoading(false)
            // Only result 0 keeps the new position; any other code has the fragment put the switch
            // back.
            if (result == 0) {
                fragment.toggleSwitch?.setOnCheckedChangeListener(fragment.checkChangeListener)
            } else {
                fragment.revertSwitch(isChecked)
            }
        }, consent, 2)
    }
}

/** The user keeps the consent: the switch goes back to where it was. */
class ConsentCancelListener(private val fragment: ToggleFragment, private val isChecked: Boolean) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // The listener is off while the switch is set, so this programmatic change starts no new
        // consent request. A switch the user turned on (isChecked true) is set back to off.
        fragment.toggleSwitch?.setOnCheckedChangeListener(null)
        fragment.toggleSwitch?.isChecked = !isChecked
        fragment.toggleSwitch?.setOnCheckedChangeListener(fragment.checkChangeListener)
        fragment.setLoading(false)
    }
}
