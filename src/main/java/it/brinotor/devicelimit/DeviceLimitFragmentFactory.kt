/*
 * Builds DeviceLimitFragment with its url, client and bridge, which the default factory cannot
 * supply because it uses a no-argument constructor; any other class name goes to the default.
 */
package it.brinotor.devicelimit

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory

class DeviceLimitFragmentFactory(
    private val url: String,
    private val webViewClient: DeviceLimitClient,
    private val jsBridge: DeviceLimitJsBridge
) : FragmentFactory() {

    override fun instantiate(classLoader: ClassLoader, className: String): Fragment {
        return if (className == DeviceLimitFragment::class.java.name) {
            DeviceLimitFragment(url, webViewClient, jsBridge)
        } else {
            super.instantiate(classLoader, className)
        }
    }
}
