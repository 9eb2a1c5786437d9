/*
 * Shows a title and a value as a clickable row inflated from a layout resource. The value can be
 * read back as a string. The constructor looks up the three views once and exposes them as
 * properties. The click action is set on the inner container, not on this view.
 */
package it.brinotor.posidonia.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import it.brinotor.singleAppMarineLakesHD.R
import unnamed.ActionClickListener

class TextViewSelector : FrameLayout {
    
    val mainContainer: LinearLayout
    val titleView: TextView
    val valueView: TextView

    
    /**
     * JvmOverloads generates one-, two- and three-argument constructors, so both XML inflation and
     * code can create the view.
     */
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?=null, defStyleAttr: Int=0) : super(context, attrs, defStyleAttr) {
        View.inflate(context, R.layout.text_view_selector, this)
        mainContainer = findViewById<LinearLayout>(R.id.text_view_selector_main_container)
        titleView = findViewById<TextView>(R.id.text_view_selector_title)
        valueView = findViewById<TextView>(R.id.text_view_selector_value)
        setClickable(true)
    }

    fun getValue(): String = valueView.getText().toString()

    fun setAction(action: () -> Unit) {
        // Each call replaces the container's previous click listener with one that wraps the given
        // action.
        return mainContainer.setOnClickListener(ActionClickListener(action, 17))
    }

    fun setTitle(title: String) {
        titleView.setText(title)
    }

    fun setValue(value: String) {
        valueView.setText(value)
    }

    fun setValueHint(hint: String) {
        // The hint is shown only while the value text is empty.
        valueView.setHint(hint)
    }
}
