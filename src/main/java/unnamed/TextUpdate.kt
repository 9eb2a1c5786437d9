package unnamed

import android.widget.TextView

/** Posted text change of a view (the number names the caller: 10 a layer chooser size label). */
class TextUpdate(private val view: TextView?, private val index: Int, private val text: CharSequence) : Runnable {
    override fun run() {
        view?.text = text
    }
}
