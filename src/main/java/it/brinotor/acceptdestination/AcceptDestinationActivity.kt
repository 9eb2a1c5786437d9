/*
 * Stores an incoming external intent in AcceptDestinationIntentHolder, starts this app's own
 * launch intent so that screen can read it, then finishes itself with zero transition arguments.
 */
package it.brinotor.acceptdestination

import android.content.Intent

import it.brinotor.acceptdestination.data.AcceptDestinationIntentHolder
import it.brinotor.common.activity.ExternalEntryPointActivity
import it.brinotor.utils.Animator

class AcceptDestinationActivity : ExternalEntryPointActivity() {

    override fun handleIntent(intent: Intent) {
        AcceptDestinationIntentHolder.intentFlow.value = intent
        startActivity(packageManager.getLaunchIntentForPackage(packageName))
        finish()
        Animator.overrideTransition(this, 0, 0)
    }
}
