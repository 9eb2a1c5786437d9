/*
 * Binds one RecyclerView row with two text lines and a button, inside a container that can be
 * hidden. The single click listener calls whichever callback is stored when the click happens, and
 * reset clears that callback and both texts so a recycled row shows nothing from its previous
 * item.
 */
package it.brinotor.common.viewholder

import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView

import it.brinotor.resources.R

/**
 * When action is null, taps on the button do nothing.
 */
class TwoTextOneActionVerticalViewHolder(v: View, private var action:(() -> Unit)? = null) :
    RecyclerView.ViewHolder(v) {

    private val mainContainer = v.findViewById<LinearLayout>(R.id.main_container)
    private val firstLine = v.findViewById<MaterialTextView>(R.id.first_line)
    private val secondLine = v.findViewById<MaterialTextView>(R.id.second_line)
    private val actionButton = v.findViewById<MaterialButton>(R.id.action_button)

    init {
        // Reads the current action at click time, not the constructor argument
        actionButton.setOnClickListener (
            View.OnClickListener { this.action?.invoke() }
        )
    }

    /**
     * Button text and container visibility are left as they were, so callers set them again on
     * each bind.
     */
    fun reset() {
        action = null
        firstLine.text = ""
        secondLine.text = ""
    }

    /**
     * Replaces any earlier callback, and the next click uses it.
     */
    fun setAction(callback:(() -> Unit)) {
        action = callback
    }

    fun setButtonText(text:String) {
        actionButton.text = text
    }

    fun setFirstLineText(text:String) {
        firstLine.text = text
    }

    fun setSecondLineText(text:String) {
        secondLine.text = text
    }

    fun setVisibility(visible:Boolean) {
        // GONE takes the container out of layout, so the hidden row takes no space, unlike
        // INVISIBLE.
        mainContainer.visibility = if (visible) View.VISIBLE else View.GONE
    }

}
