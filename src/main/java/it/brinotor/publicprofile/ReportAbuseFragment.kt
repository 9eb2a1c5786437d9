/*
 * Hosts a report-abuse web page in a WebView and swaps itself for a result screen once the page
 * reports an outcome. The three constructor values feed a single authenticated load in
 * onViewCreated. ReportAbuseClient is handed bound references to onResolved, onRejected and
 * onLoadFinish, and it becomes the WebView's client, so page events come back into this fragment.
 * The view binding lives only between onCreateView and onDestroyView.
 */
package it.brinotor.publicprofile

import android.annotation.SuppressLint
import android.content.pm.ApplicationInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import it.brinotor.posidonia.compose.bar.NavigationIconType
import it.brinotor.posidonia.compose.bar.TopBar
import it.brinotor.resources.databinding.ReportAbuseFragmentBinding
import it.brinotor.singleAppMarineLakesHD.R

class ReportAbuseFragment(
    private val url: String,
    private val customerId: String,
    private val authToken: String
) : Fragment() {
    /**
     * Built at construction, so the callbacks exist before the WebView is set up; all three run as
     * methods on this instance.
     */
    private val client = ReportAbuseClient(this::onResolved, this::onRejected, this::onLoadFinish)
    /**
     * Set in onCreateView and cleared in onDestroyView, so the forced unwraps in onViewCreated
     * depend on onCreateView having run first.
     */
    private var binding: ReportAbuseFragmentBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.report_abuse_fragment, container, false)
        binding = ReportAbuseFragmentBinding.bind(view)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding!!.composeView.TopBar(
            title = getString(R.string.report_abuse),
            navigationIcon = NavigationIconType.CLOSE,
            onClick = { requireActivity().onBackPressed() }
        )

        binding!!.webView.apply {
            // Remote debugging of WebView contents is turned on only when the app's debuggable
            // flag is set; the setting is process-wide, not per view.
            WebView.setWebContentsDebuggingEnabled(
                (requireContext().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
            )

            settings.javaScriptEnabled = true
            settings.userAgentString = "Android"

            setBackgroundColor(requireContext().getColor(R.color.common_primary_background))

            webViewClient = client

            // Passing true also drops disk-cached files, so the page is fetched again instead of
            // served from an earlier visit.
            clearCache(true)

            // The bearer token and the reported customer id travel as request headers on this
            // load, not in the URL.
            val additionalHttpHeaders = mapOf(
                "Authorization" to "Bearer $authToken",
                "reportedCustomerId" to customerId
            )

            loadUrl(this@ReportAbuseFragment.url, additionalHttpHeaders)

            // The spinner stays visible until onLoadFinish hides it.
            binding!!.progressBar.visibility = View.VISIBLE
        }
    }

    private fun onResolved() {
        // Both outcomes put the same result fragment over the activity's content root and remove
        // this one in one back-stacked transaction, so Back restores the report page.
        parentFragmentManager.commit {
            add(android.R.id.content, ReportAbuseResultFragment(), "report_abuse_result")
            remove(this@ReportAbuseFragment)
            addToBackStack(null)
        }
    }

    private fun onRejected() {
        parentFragmentManager.commit {
            add(android.R.id.content, ReportAbuseResultFragment(), "report_abuse_result")
            remove(this@ReportAbuseFragment)
            addToBackStack(null)
        }
    }

    private fun onLoadFinish() {
        // The null-safe chain makes a load callback that arrives after onDestroyView cleared the
        // binding do nothing.
        binding?.progressBar?.visibility = View.GONE
    }
}
