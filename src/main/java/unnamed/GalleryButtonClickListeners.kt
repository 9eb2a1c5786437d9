/*
 * Click listeners for the gallery's three primary and three secondary buttons, each bound to one
 * index. A tap inverts the matching flag on the activity and restyles the button through toggle.
 * Indexes outside 0 to 2 do nothing.
 */
package unnamed

import android.view.View
import it.brinotor.posidonia.PosidoniaGalleryActivity
import it.brinotor.posidonia.buttons.ui.FilledButton

/** Flips the gallery's toggle flag of button [index] (0 to 2) and shows it greyed out while toggled. */
private fun toggle(button: FilledButton, toggled: Boolean): Boolean {
    // The style follows the new value, and returning that value lets the caller store the flag in
    // the same expression, so the button's look and the activity flag stay in step.
    if (toggled) button.grayout() else button.colorize()
    return toggled
}

class PrimaryButtonClickListener(
    private val button: FilledButton,
    private val activity: PosidoniaGalleryActivity,
    private val index: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (index) {
            // Example: the flag is false, a tap passes true, the button is greyed out and true is
            // stored.
            0 -> activity.primaryButton1Toggled = toggle(button, !activity.primaryButton1Toggled)
            1 -> activity.primaryButton2Toggled = toggle(button, !activity.primaryButton2Toggled)
            2 -> activity.primaryButton3Toggled = toggle(button, !activity.primaryButton3Toggled)
        }
    }
}

class SecondaryButtonClickListener(
    private val button: FilledButton,
    private val activity: PosidoniaGalleryActivity,
    private val index: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (index) {
            0 -> activity.secondaryButton1Toggled = toggle(button, !activity.secondaryButton1Toggled)
            1 -> activity.secondaryButton2Toggled = toggle(button, !activity.secondaryButton2Toggled)
            2 -> activity.secondaryButton3Toggled = toggle(button, !activity.secondaryButton3Toggled)
        }
    }
}
