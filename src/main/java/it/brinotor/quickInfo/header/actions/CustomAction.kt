/*
 * Wraps a caller-supplied lambda as an Action with the given label and icon, tagged
 * "CustomAction". Performing it only invokes the lambda.
 */
package it.brinotor.quickInfo.header.actions

import it.brinotor.quickInfo.header.views.ActionView

class CustomAction(
    iconResId: Int,
    label: String,
    private val callback: () -> Unit
) : Action() {
    init {
        this.label = label
        this.iconResId = iconResId
        this.tag = "CustomAction"
    }
    override fun performAction(view: ActionView) {
        callback.invoke()
    }
}
