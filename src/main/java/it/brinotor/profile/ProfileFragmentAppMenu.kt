/*
 * Hosts the profile screen as a child ProfileFragment and opens the privacy settings page after
 * two asynchronous answers have arrived. requestPrivacySettings clears both results, shows the
 * progress dialog, registers a ConsentsWatcher on the Watcher bus and settingsListener on the
 * PrivacySettingsManager, and then starts both refreshes. Each answer calls onConsentsResolved,
 * which does nothing until both results are non-null. mProgress is created in onViewCreated and
 * must exist before any request; dismissing it clears consentsWatcherListener. onDestroyView drops
 * the settings listener and closes any open dialogs.
 */
package it.brinotor.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import it.brinotor.BrinotorApplication
import it.brinotor.account.PrivacySettingsMenuFragment
import it.brinotor.appmenu.api.AppMenuFragment
import it.brinotor.dialog.createNetErrorDialog
import it.brinotor.dialog.createProgressDialog
import it.brinotor.nativelib.auth.SSOAuthController
import it.brinotor.nativelib.marineconnections.PrivacySettingsManager
import it.brinotor.singleAppMarineLakesHD.R
import it.brinotor.nativelib.marineconnections.NotificationMessage
import it.brinotor.posidonia.compose.bar.NavigationIconType
import it.brinotor.posidonia.compose.bar.setupTopBar
import it.brinotor.watcher.Watcher

class ProfileFragmentAppMenu : AppMenuFragment() {

    /**
     * Taken from the application once, when the fragment is constructed.
     */
    private val privacySettingsManager: PrivacySettingsManager =
        BrinotorApplication.getInstance().getPrivacySettingsManager()
    /**
     * Assigned in onViewCreated; any use before that throws UninitializedPropertyAccessException.
     */
    lateinit var mProgress: AlertDialog
    /**
     * Public so that ConsentsWatcher can unregister it.
     */
    var consentsWatcherListener: ConsentsWatcher? = null
    private var consentsDialog: AlertDialog? = null
    /**
     * Null means the consents answer has not arrived yet. ConsentsWatcher writes it.
     */
    var consentsGetResult: Boolean? = null
    private var consentsSetResult: Boolean? = null
    lateinit var profileFragment: ProfileFragment

    /**
     * Only REFRESH_SUCCEDED counts as success; any other notification sets the result to false.
     */
    private val settingsListener: (NotificationMessage) -> Unit = {
        consentsSetResult = it == NotificationMessage.REFRESH_SUCCEDED
        onConsentsResolved()
    }

    /**
     * Asks the sign-in module for the consents and the profile service for the privacy settings;
     * the privacy page opens once both have answered (onConsentsResolved).
     */
    fun requestPrivacySettings() {
        // Both results are reset so that onConsentsResolved waits for this request's answers
        // instead of earlier ones.
        consentsGetResult = null
        consentsSetResult = null
        mProgress.show()
        consentsWatcherListener = ConsentsWatcher(this).also { Watcher.getInstance().addListener(it) }
        privacySettingsManager.addListener(settingsListener)
        SSOAuthController.refreshConsents()
        privacySettingsManager.refreshSettings()
    }

    /**
     * Runs once per answer and acts only on the second one. For example, with get true and set
     * still null it returns and the progress dialog stays open. Once set arrives as true, the
     * privacy page opens; if either value is false, the network error dialog is shown instead.
     */
    fun onConsentsResolved() {
        val consentsGetResultVal = consentsGetResult
        if (consentsGetResultVal == null) {
            return
        }
        val consentsSetResultVal = consentsSetResult
        if (consentsSetResultVal == null) {
            return
        }

        // Apart from onDestroyView, this is the only place the settings listener is removed, so it
        // stays registered until both answers are in.
        privacySettingsManager.removeListener(settingsListener)
        mProgress.dismiss()
        if (consentsGetResultVal && consentsSetResultVal) {
            // requireActivity throws if the fragment is no longer attached.
            openFragment(requireActivity(), PrivacySettingsMenuFragment::class.java, null)
        } else {
            // No error dialog is shown when there is no activity or the activity is finishing. The
            // dialog is kept so onDestroyView can dismiss it.
            val mainActivity = activity ?: return
            if (!mainActivity.isFinishing) {
                consentsDialog = createNetErrorDialog(mainActivity, true, null)
            }
        }
    }

    override fun onAttachFragment(childFragment: Fragment) {
        if (childFragment is ProfileFragment) {
            // Every ProfileFragment child that attaches gets this listener: its privacy row asks
            // for the consents and the privacy settings.
            childFragment.appMenuCallback = object :
                ProfileFragment.ProfileFragmentListener {
                override fun onPrivacySettingsClick() = requestPrivacySettings()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.profile_fragment_app_menu, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        privacySettingsManager.removeListener(settingsListener)
        // The error dialog is only dismissed and released if it is still on screen.
        if (consentsDialog != null && consentsDialog!!.isShowing) {
            consentsDialog!!.dismiss()
            consentsDialog = null
        }
        if (mProgress.isShowing) {
            mProgress.dismiss()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mProgress = createProgressDialog(requireActivity())
        // Clearing the reference on dismiss means a finished request no longer holds its watcher.
        mProgress.setOnDismissListener { consentsWatcherListener = null }

        val composeView = view.findViewById<ComposeView>(R.id.titleBar)
        composeView?.setupTopBar(getString(R.string.account), navigationIconType = NavigationIconType.BACK,
            navigationClickCallback = { closeScreen() })

        // Tag is the companion's class name cut to 23 characters
        val profileFragmentTag =
            ProfileFragment.Companion::class.java.name.take(23)

        // After recreation the child fragment already exists under the tag and is reused, so a
        // second copy is not added.
        val fragment = childFragmentManager.findFragmentByTag(profileFragmentTag)
        if (fragment == null) {
            profileFragment = ProfileFragment(0)
            childFragmentManager.beginTransaction().add(
                R.id.profile_fragment_container,
                profileFragment,
                profileFragmentTag
            ).commitNowAllowingStateLoss()
        } else {
            profileFragment = fragment as ProfileFragment
        }

    }

}
