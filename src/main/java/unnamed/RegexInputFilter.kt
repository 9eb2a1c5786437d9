package unnamed

import android.text.InputFilter
import android.text.Spanned

/**
 * Input filters chosen by number: 0 keeps only the typed characters that match the owner Regex;
 * 1 (a header's name field, owner the header fragment) keeps a name on one line by dropping line
 * breaks. Returning null accepts the input as typed.
 */
class RegexInputFilter(private val owner: Any, private val index: Int) : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val typed = source.subSequence(start, end).toString()
        val kept = when (index) {
            0 -> typed.filter { (owner as Regex).matches(it.toString()) }
            1 -> typed.filter { it != '\n' && it != '\r' }
            else -> typed
        }
        return if (kept == typed) null else kept
    }
}
