/*
 * Function that returns the fragment it was built with on every call.
 */
package it.brinotor.settings.alarms.presentation

import androidx.fragment.app.Fragment

class ViewModelFragmentProvider(private val fragment: Fragment): Function0<Fragment> {
    override fun invoke() = fragment
}
