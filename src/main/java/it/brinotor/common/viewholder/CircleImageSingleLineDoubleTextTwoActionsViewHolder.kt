/*
 * Adds a row of two action buttons, and the action data behind them, to the single-line
 * double-text row holder. reset runs the parent's reset first, then clears both data slots, shows
 * the action container and detaches both button listeners.
 */
package it.brinotor.common.viewholder

import android.view.View
import android.widget.LinearLayout
import it.brinotor.posidonia.buttons.ui.PrimaryButton
import it.brinotor.posidonia.buttons.ui.SecondaryButton
import it.brinotor.singleAppMarineLakesHD.R
import unnamed.ActionData

class CircleImageSingleLineDoubleTextTwoActionsViewHolder(view: View):CircleImageSingleLineDoubleTextViewHolder(view) {
    val actionContainer: LinearLayout = view.findViewById<LinearLayout>(R.id.action_container)
    val mainAction: PrimaryButton = view.findViewById<PrimaryButton>(R.id.main_action)
    val secondaryAction: SecondaryButton = view.findViewById<SecondaryButton>(R.id.secondary_action)
    var primaryData: ActionData? = null
    var secondaryData: ActionData? = null

    override fun reset() {
        super.reset()
        primaryData = null
        secondaryData = null

        // The container is shown again whatever visibility a previous bind left it in.
        actionContainer.setVisibility(View.VISIBLE)

        mainAction.setOnClickListener(null)

        secondaryAction.setOnClickListener(null)
    }

    companion object
}
