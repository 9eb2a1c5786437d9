/*
 * Supplies ReportAbuseFragment with its url, customer id and token, because it has no no-argument
 * constructor; any other class name goes to the default instantiation.
 */
package it.brinotor.publicprofile

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory

class ReportAbuseFragmentFactory(
    private val url: String,
    private val customerId: String,
    private val authToken: String
) : FragmentFactory() {
    override fun instantiate(classLoader: ClassLoader, className: String): Fragment {
        return if (className == ReportAbuseFragment::class.java.name) {
            ReportAbuseFragment(url, customerId, authToken)
        } else {
            super.instantiate(classLoader, className)
        }
    }
}
