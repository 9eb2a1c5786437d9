/*
 * Renders the what's-new text and its actions. onCreate reads the string list from the arguments
 * and gives the first three entries a bullet prefix. onViewCreated joins all the entries with
 * double line breaks and shows them as HTML in the body view. It also pads the root by the
 * system-bar insets, wires the button to closeWhatsNew, underlines the privacy text and opens the
 * privacy-policy link when that text is tapped.
 */
package it.brinotor

import android.graphics.Paint
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import it.brinotor.posidonia.buttons.ui.PrimaryButton
import it.brinotor.singleAppMarineLakesHD.R

internal class WhatsNewFragment : Fragment()
{
    private var contentLines = ArrayList<String>()
    private var joinedContent = ""
    private val bulletPrefix = "\u2022 "
    lateinit var privacyText: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.apply {
            // A missing list throws through !!; without arguments the list stays empty and the
            // loop below fails.
            contentLines = getStringArrayList(ARG_POSITION)!!
        }

        // The first three entries are shown as bullet points
        for (i in listOf(0, 1, 2)) {
            // For example "New charts" becomes "• New charts"; entries from the fourth onward stay
            // plain, and fewer than three entries throw IndexOutOfBoundsException.
            contentLines[i] = bulletPrefix + contentLines[i]
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(R.layout.whats_new_fragment_layout, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        // For example ["• A","• B","• C","D"] becomes "• A<br><br>• B<br><br>• C<br><br>D", shown
        // as paragraphs with a blank line between them.
        joinedContent = contentLines.joinToString("<br><br>")

        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // The system-bar insets become padding so the content stays clear of the status and
            // navigation bars; the insets are returned unconsumed.
            v.setPadding(bars.left, bars.top, bars.right, bars.bottom)
            insets
        }

        view.findViewById<PrimaryButton>(R.id.first_button).setOnClickListener {
            closeWhatsNew()
        }

        view.findViewById<TextView>(R.id.body).apply {
            text = Html.fromHtml(joinedContent, Html.FROM_HTML_MODE_LEGACY)
        }

        privacyText = view.findViewById<TextView>(R.id.privacy_policy_wn)!!
        // OR keeps the existing paint flags and adds the underline.
        privacyText.setPaintFlags(privacyText.getPaintFlags() or Paint.UNDERLINE_TEXT_FLAG)

        privacyText.setOnClickListener(View.OnClickListener {
            launchUrl(
                    requireContext(),
                    "",
                    activity,
                    LinkSource.PRIVACY_POLICY_WHATSNEW,
                    LinkDestination.PRIVACY_POLICY.linkUrl,
                    LinkFrom.PRIVACY_POLICY_WHATSNEW,
                    false
            )
        })
    }
}
