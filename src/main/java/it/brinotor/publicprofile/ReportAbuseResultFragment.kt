/*
 * Builds its whole screen in code as one TextView, with no layout file.
 */
package it.brinotor.publicprofile

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import it.brinotor.singleAppMarineLakesHD.R

/**
 * Shown in place of the report-abuse form once the form has closed: it tells the user the report was handled.
 */
class ReportAbuseResultFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(requireContext()).apply {
            // Centre gravity places the message in the middle of the view's full area.
            gravity = Gravity.CENTER
            setText(R.string.report_abuse_result)
            setBackgroundColor(requireContext().getColor(R.color.common_primary_background))
            // A tap anywhere on the text finishes the whole host activity, not just this fragment.
            setOnClickListener { requireActivity().finish() }
        }
}
