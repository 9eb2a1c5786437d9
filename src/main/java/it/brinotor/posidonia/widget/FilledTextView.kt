/*
 * Wraps a Material TextInputLayout that is inflated from a layout resource into this FrameLayout.
 * Reading the text, setting the hint and attaching filters or change listeners are all passed on
 * to that layout or to its inner EditText.
 */
package it.brinotor.posidonia.widget

import android.content.Context
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.widget.FrameLayout
import com.google.android.material.textfield.TextInputLayout
import it.brinotor.singleAppMarineLakesHD.R
import unnamed.RegexInputFilter
import kotlin.text.Regex

class FilledTextView : FrameLayout {
    
    private val inputLayout: TextInputLayout

    
    constructor(context: Context) : super(context, null, 0) {
        View.inflate(context, R.layout.filled_text_field, this)
        inputLayout = findViewById<TextInputLayout>(R.id.text_input_layout)
    }

    /**
     * If there is no EditText, the safe call yields null, and toString turns that into the text
     * "null".
     */
    fun getText(): String = inputLayout.getEditText()?.getText().toString()

    fun setFilters(regex: Regex) {
        // Sets one RegexInputFilter in place of any existing filters, so repeated calls keep only
        // the latest regex.
        inputLayout.getEditText()?.setFilters(arrayOf<InputFilter>(RegexInputFilter(regex, 0)))
    }

    fun setHintText(text: String) {
        inputLayout.setHint(text)
    }

    fun setOnTextChangeListener(listener: TextWatcher) {
        // Listeners are added rather than replaced, so each call registers one more watcher.
        inputLayout.getEditText()?.addTextChangedListener(listener)
    }
}
