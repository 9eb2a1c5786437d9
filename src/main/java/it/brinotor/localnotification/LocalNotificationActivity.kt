package it.brinotor.localnotification

import android.content.Intent
import it.brinotor.common.activity.ExternalEntryPointActivity
import it.brinotor.localnotification.data.LocalNotificationIntentHolder
import it.brinotor.utils.Animator

/**
 * Class that provides callback activity when a local notification is tapped.
 */
class LocalNotificationActivity : ExternalEntryPointActivity() {

    /**
     * The intent is stored before the relaunch so the launched activity can read it.
     */
    override fun handleIntent(intent: Intent) {
        LocalNotificationIntentHolder.intentFlow.value = intent
        val launchIntent = packageManager.getLaunchIntentForPackage(packageName)
        startActivity(launchIntent)
        finish()
        Animator.overrideTransition(this, 0, 0)
    }
}
