/*
 * Sits in a text field's filter chain and calls back into ProfileFragment when a newline arrives.
 */
package it.brinotor.profile

import android.text.InputFilter
import android.text.Spanned

/**
 * Keeps the user name on one line: Enter is dropped and saves the name typed so far.
 */
class ProfileInputFilter(private val fragment: ProfileFragment) : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val typed = source.subSequence(start, end).toString()
        // Returning null keeps the typed text unchanged.
        if (!typed.contains('\n')) return null
        val kept = typed.replace("\n", "")
        // The text is rebuilt as the field will read after this edit, so typing Enter after "Ann"
        // saves "Ann".
        fragment.saveUserName((dest.substring(0, dstart) + kept + dest.substring(dend)).trim())
        return kept
    }
}
