/*
 * Connects an ACC object-info screen to its host. onClose pops the bottom-sheet container's child
 * back stack, or finishes the activity when one entry or none remains. onOpenUrl opens a URL in an
 * external viewer. onOpenUrlWithTitle passes a titled URL through NavManager with the user's
 * nickname and hands the result back to the fragment. onRefresh finishes the activity with result
 * code 3321.
 */
package it.brinotor.quickInfo.acc

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import it.brinotor.MainActivity
import it.brinotor.nativelib.NavManager
import it.brinotor.nativelib.auth.SSOAuthController

class AccDelegate(activity: AppCompatActivity, private val fragment: AccObjectInfoContainerFragment): AccObjectInfoInterface {

    private val activity: Activity

    init {
        this.activity = activity
    }

    override fun onClose() {
        // While the fragment has a restart pending, closing does nothing at all.
        if (fragment.restartPending) return
        val nm: FragmentManager = (fragment.hostActivity as MainActivity).bottomsheetController.container!!.childFragmentManager
        // With a count of 1 the fragment's activity finishes; with 2 or more the top entry is
        // popped.
        if (nm.backStackEntryCount <= 1) {
            fragment.activity!!.finish()
        } else {
            nm.popBackStack()
        }
    }

    override fun onOpenUrl(url: Uri) {
        val websiteIntent = Intent(Intent.ACTION_VIEW, url)
        websiteIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // The intent starts only if some activity can resolve it; otherwise nothing happens.
        if (websiteIntent.resolveActivity(activity.packageManager) != null) {
            activity.startActivity(websiteIntent)
        }
    }

    override fun onOpenUrlWithTitle(url: Uri, title: String) {
        val nickname = SSOAuthController.getNickname()
        val urlInt: String = NavManager.HandleInfoForActiveCaptainUrlScheme(title, url.toString(), nickname)
        fragment.handleResponse(url.toString(), title,  urlInt)
    }

    override fun onRefresh() {

        activity.setResult(3321)
        activity.finish()

    }
}
