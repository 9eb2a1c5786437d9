/*
 * Shows a settings screen with a single switch whose meaning comes from the type passed in the
 * fragment arguments. onCreate reads the arguments. onViewCreated builds a section title row and
 * the switch row, filling the switch from cached SSO consents, from an asynchronous refresh
 * handled by RetrieveConsentsListener, or from the passed checked state. Flipping the switch runs
 * checkChangeListener, which either stores a device setting through applyLocalSetting or builds a
 * partial Consents object for applyConsentChange. Programmatic changes of the switch generally
 * detach checkChangeListener first and reattach it afterwards, so that only user flips start a
 * change.
 */
package it.brinotor.account

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.vectorResource
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import it.brinotor.appcommons.ConnectionState
import it.brinotor.appcommons.Constants
import it.brinotor.appmenu.api.AppMenuListFragment
import it.brinotor.common.Utils
import it.brinotor.dialog.createErrorDialog
import it.brinotor.dialog.createNetErrorDialog
import it.brinotor.nativelib.auth.SSOAuthController
import it.brinotor.settings.SettingsAdapter
import it.brinotor.sharedpreferences.NavSharedPreferencesHelper
import it.brinotor.settings.SonarLogsUploadSetting
import it.brinotor.settings.TracksUploadSetting
import it.brinotor.singleAppMarineLakesHD.R
import it.brinotor.watcher.Watcher
import java.util.Vector
import unnamed.ConsentCancelListener
import unnamed.ConsentConfirmListener
import uv.models.Consents

class ToggleFragment : AppMenuListFragment() {

    /**
     * Holds a TYPES value or one of the type constants tested in applyLocalSetting. It is -1 when
     * the arguments lack the type key and null when there are no arguments.
     */
    var toggleType: Int? = null
    var title: String? = null
    var content: String? = null
    /**
     * Initial switch state for non-consent types; null when the argument was omitted, which
     * onViewCreated treats as off.
     */
    var checkedState: Boolean? = null
    var settingsAdapter: SettingsAdapter? = null


    /**
     * Rows handed to SettingsAdapter in display order: the section title cell, then the switch
     * cell.
     */
    var rows: Vector<ViewGroup>? = null
    var toggleSwitch: SwitchCompat? = null
    /**
     * The dialog currently held by this fragment; a showing one is dismissed in onDestroyView and
     * before a new consent change is applied.
     */
    var dialog: AlertDialog? = null
    val tracksUploadSetting = TracksUploadSetting()
    val sonarLogsUploadSetting = SonarLogsUploadSetting()
    val crashReport = CrashReport()

    /**
     * Public so RetrieveConsentsListener and UdsConsentCallback can reattach it after changing the
     * switch themselves.
     */
    val checkChangeListener =
        CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->

            if (buttonView?.isChecked != isChecked) {
                return@OnCheckedChangeListener
            }
            // Device-only settings are finished here; only the consent types continue past this
            // point.
            if (applyLocalSetting(isChecked)) {
                return@OnCheckedChangeListener
            }

            var marketing = false
            var tracking = false
            var analytics = false
            var marineLiveTrack = false

            // All fields start null so the request carries only this toggle's consent. For
            // example, turning ANALYTICS off yields shareDataConsent = false with the other fields
            // left null.
            val consent = Consents(null, null, null, null, null, null)

            if (toggleType == TYPES.MARKETING) {
                marketing = isChecked
                consent.marketingConsent = marketing
            }
            if (toggleType == TYPES.TRACKING) {
                tracking = isChecked
                consent.udsConsent = tracking
            }
            if (toggleType == TYPES.ANALYTICS) {
                analytics = isChecked
                consent.shareDataConsent = analytics
            }
            if (toggleType == TYPES.MARINE_LIVE_TRACK) {
                marineLiveTrack = isChecked
                consent.marineLiveTrackConsent = marineLiveTrack
            }
            //show consent dialog
            var messageString: String? = null
            var titleString: String? = null
            var negativeButtonLabel: SpannableString? = null
            var positiveButtonLabel: SpannableString? = null


            if (marketing) {
                messageString = getString(R.string.start_mkt_consent_dialog_copy)
                titleString = getString(R.string.start_mkt_consent_dialog_title)
                positiveButtonLabel = SpannableString(getString(R.string.give_consent))
                // Only the positive labels for marketing, analytics and live tracking are tinted
                // with the progress color; the tracking labels stay plain.
                positiveButtonLabel.setSpan(ForegroundColorSpan(resources.getColor(R.color.progress_tint)), 0, positiveButtonLabel.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                negativeButtonLabel = SpannableString(getString(R.string.no_thanks))
            } else if (tracking) {
                messageString = getString(R.string.uds_consent_dialog_copy)
                titleString = getString(R.string.uds_consent_dialog_title)
                positiveButtonLabel = SpannableString(getString(R.string.give_uds_consent_btn_label))
                negativeButtonLabel = SpannableString(getString(R.string.give_uds_consent_btn_negative_label))
            } else if (analytics) {
                messageString = getString(R.string.start_analytics_consent_dialog_copy)
                titleString = getString(R.string.start_analytics_consent_dialog_title)
                positiveButtonLabel = SpannableString(getString(R.string.start_analytics_consent_dialog_give_consent))
                positiveButtonLabel.setSpan(ForegroundColorSpan(resources.getColor(R.color.progress_tint)), 0, positiveButtonLabel.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                negativeButtonLabel = SpannableString(getString(R.string.start_analytics_consent_dialog_no_thanks))
            } else if (marineLiveTrack) {
                messageString = getString(R.string.start_livetracking_consent_dialog_copy)
                titleString = getString(R.string.start_livetracking_consent_dialog_title)
                positiveButtonLabel = SpannableString(getString(R.string.start_livetracking_consent_dialog_give_consent))
                positiveButtonLabel.setSpan(ForegroundColorSpan(resources.getColor(R.color.progress_tint)), 0, positiveButtonLabel.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                negativeButtonLabel = SpannableString(getString(R.string.lang_no_thank_you))
            }

            // A dialog still on screen from an earlier change is dismissed and dropped, so the
            // fragment holds at most one dialog.
            dialog?.takeIf { it.isShowing }?.let {
                dialog?.dismiss()
                dialog = null
            }
            applyConsentChange(isChecked, consent, titleString, messageString, positiveButtonLabel, negativeButtonLabel)
        }

    /**
     * Track upload, sonar-log upload and crash reports are settings of this device, not consents:
     * the switch stores and applies them at once. False for every other type.
     */
    fun applyLocalSetting(isChecked: Boolean): Boolean {
        when (toggleType) {
            TRACK_TYPE -> {
                NavSharedPreferencesHelper.putBoolean("SHARE_TRACKS_KEY", isChecked)
                tracksUploadSetting.applyTracksUpload(isChecked)
            }
            SONAR_TRACK_TYPE -> {
                NavSharedPreferencesHelper.putBoolean("SHARE_SONAR_LOGS_KEY", isChecked)
                sonarLogsUploadSetting.applySonarLogsUpload(isChecked)
            }
            // Crash reporting only stores the preference; no upload setting object is called for
            // it.
            CRASH_TYPE -> NavSharedPreferencesHelper.putBoolean(CRASH_CONSENT_SHARED_PREF, isChecked)
            else -> return false
        }
        return true
    }

    /**
     * Applies a consent change after checking connectivity. Offline, it shows a network error and
     * restores the switch. Online, turning a consent off builds a confirmation dialog with the
     * confirm and cancel listeners, while turning one on sends the request straight to
     * ConsentsManager.
     */
    fun applyConsentChange(
        isChecked: Boolean,
        consent: Consents?,
        titleString: String?,
        messageString: String?,
        positiveButtonLabel: SpannableString?,
        negativeButtonLabel: SpannableString?
    ) {

        // Detached so the programmatic reverts below do not re-enter checkChangeListener. The
        // offline path and the request callback reattach it.
        toggleSwitch?.setOnCheckedChangeListener(null)

        if (Constants.connectionState != ConnectionState.ACTIVE_ONLINE) {

            val activity = activity
            if (activity != null && !requireActivity().isFinishing) {
                dialog = createNetErrorDialog(activity, true, null)
            }
            // Restores the state from before the user's flip; a flip to on while offline shows the
            // switch off again.
            toggleSwitch?.isChecked = !isChecked
            toggleSwitch?.setOnCheckedChangeListener(checkChangeListener)
            return
        }
        setLoading(true)
        // Turning a consent off asks for confirmation in a non-cancelable dialog. The partial
        // consent and the new state go to ConsentConfirmListener, and the new state also goes to
        // ConsentCancelListener.
        if (!isChecked) {

            val titleTextView = TextView(context)
            titleTextView.setPadding(Utils.dpToPx(24), Utils.dpToPx(24), Utils.dpToPx(24), Utils.dpToPx(0))
            titleTextView.setTextAppearance(context, R.style.Posidonia_Typography_Headline)
            titleTextView.text = titleString

            dialog = MaterialAlertDialogBuilder(requireContext(), R.style.Posidonia_AlertDialog).apply {

                this.setCustomTitle(titleTextView)
                this.setMessage(messageString)
                this.setCancelable(false)
                this.setPositiveButton(
                    positiveButtonLabel,
                    ConsentConfirmListener(consent, this@ToggleFragment, isChecked)
                )
                this.setNegativeButton(
                    negativeButtonLabel,
                    ConsentCancelListener(this@ToggleFragment, isChecked)
                )
            }.create()
        } else {

            // Turning a consent on needs no dialog. The partial consent is sent, and the callback
            // either keeps the new state or reverts it.
            ConsentsManager.getInstance().requestConsents(
                { result, _, _ ->
                    if (result == 0) {
                        setLoading(false)
                        toggleSwitch?.setOnCheckedChangeListener(checkChangeListener)
                        if (toggleType == TYPES.TRACKING) {
                            // For tracking, UDS data is reset first only when Constants.isTablet
                            // is zero or less. Then track and sonar log uploads are turned on and
                            // crash reports are limited to manual upload.
                            if (Constants.isTablet <= 0)
                                tracksUploadSetting.resetUDSData()
                            tracksUploadSetting.udsTurnOn()
                            crashReport.uploadCrashReportManuallyOnly = true
                            sonarLogsUploadSetting.udsTurnOn()
                        }
                    } else {
                        setLoading(false)
                        revertSwitch(isChecked)
                    }
                }, consent,
                2
            )
        }
    }

    // The arguments are read before the view is built: onViewCreated uses them.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val bundle = arguments
        if (bundle != null) {
            // A missing type key yields -1, which matches no TYPES value, so the switch then falls
            // back to checkedState.
            toggleType = bundle.getInt(TOGGLE_FRAGMENT_TYPE_KEY, -1)
            title = bundle.getString(TOGGLE_FRAGMENT_TITLE_KEY, "")
            content = bundle.getString(TOGGLE_FRAGMENT_CONTENT_KEY, "")
            checkedState = null
            // containsKey tells an omitted state apart from false, since getBoolean returns false
            // for a missing key too.
            if (bundle.containsKey(TOGGLE_FRAGMENT_CHECKED_KEY)) {
                checkedState = bundle.getBoolean(TOGGLE_FRAGMENT_CHECKED_KEY)
            }
        }
    }

    fun setLoading(loading: Boolean) {
        // The spinner and the switch's enabled state move together, so the user cannot flip again
        // while a request or refresh is pending.
        view?.findViewById<ProgressBar?>(R.id.waitProgressBar)?.visibility = if (loading) View.VISIBLE else View.GONE
        toggleSwitch?.isEnabled = !loading
    }

    /**
     * Called when a consent request fails: restores the previous state without firing
     * checkChangeListener, then reports a network error.
     */
    fun revertSwitch(isChecked: Boolean) {
        toggleSwitch?.setOnCheckedChangeListener(null)
        toggleSwitch?.isChecked = !isChecked
        toggleSwitch?.setOnCheckedChangeListener(checkChangeListener)

        val activity = activity
        // The null and isFinishing checks keep the error dialog from being built when the fragment
        // has no live activity.
        if (activity != null && !requireActivity().isFinishing) {
            dialog = createNetErrorDialog(activity, true, null)
        }
    }


    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.privacypage, parent, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A dialog still showing when the view goes away is dismissed, so it does not stay on
        // screen after the fragment's layout is gone.
        dialog?.takeIf { it.isShowing }?.let {
            dialog?.dismiss()
            dialog = null
        }
    }

    @Suppress("DEPRECATION")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val titleBar = view.findViewById<ComposeView>(R.id.titleBar)
        titleBar?.setContent {
            DefaultTitlebarComposable(
                title = "Settings",
                onClickNavIcon = {
                    requireActivity().onBackPressed()
                },
                navIcon = ImageVector.vectorResource(R.drawable.ic_arrow_back)
            )
        }

        val inflater = requireActivity().layoutInflater

        rows = Vector<ViewGroup>()
        // The section cell is added even when content is empty; only its text is hidden, so the
        // switch row is always second.
        val sectionCell = inflater.inflate(R.layout.section_title_cell, null) as ViewGroup
        sectionCell.findViewById<TextView>(R.id.title_label).let { textView ->
            textView.text = content
            rows?.add(sectionCell)
            if (content.equals("", ignoreCase = false)) {
                textView.visibility = View.GONE
            }
        }

        val cell = inflater.inflate(R.layout.settings_row_layout, null) as ViewGroup

        cell.findViewById<TextView?>(R.id.titleText)?.let {
            it.text = title
        }

        toggleSwitch = cell.findViewById(R.id.checkBox)

        // The four consent types read their state from SSO consents; every other type takes
        // checkedState, defaulting to off.
        if ((toggleType == TYPES.MARKETING) || (toggleType == TYPES.TRACKING)
            || (toggleType == TYPES.MARINE_LIVE_TRACK) || (toggleType == TYPES.ANALYTICS)
        ) {
            setLoading(true)
            ConsentsManager.getInstance()
            val consents: Consents = SSOAuthController.GetConsents()
            // Nothing is cached yet, so a one-shot RetrieveConsentsListener waits for the refresh
            // status and fills the switch. The spinner stays on and the switch disabled until
            // then.
            if (consents.isAllNull) {
                val retrieveListener = RetrieveConsentsListener(this)
                Watcher.getInstance().addListener(retrieveListener)
                ConsentsManager.getInstance()
                val result: Boolean = SSOAuthController.refreshConsents()
                // A false result removes the listener at once and shows an error dialog instead of
                // waiting; the spinner is left on.
                if (!result) {
                    Watcher.getInstance().removeListener(retrieveListener)
                    val activity = activity
                    if (activity != null) {
                        dialog = activity.createErrorDialog()
                        dialog?.show()
                    }
                }
            } else {
                // Cached values fill the switch with the listener detached, and a null field
                // counts as off.
                toggleSwitch?.setOnCheckedChangeListener(null)
                if (toggleType != null && toggleType == TYPES.MARKETING) {
                    toggleSwitch?.isChecked = consents.marketingConsent ?: false
                } else if (toggleType != null && toggleType == TYPES.TRACKING) {
                    toggleSwitch?.isChecked = consents.udsConsent ?: false
                } else if (toggleType != null && toggleType == TYPES.MARINE_LIVE_TRACK) {
                    toggleSwitch?.isChecked = consents.marineLiveTrackConsent ?: false
                } else if (toggleType != null && toggleType == TYPES.ANALYTICS) {
                    toggleSwitch?.isChecked = consents.shareDataConsent ?: false
                }
                toggleSwitch?.setOnCheckedChangeListener(checkChangeListener)
                setLoading(false)
            }
        } else {
            toggleSwitch?.isChecked = checkedState?.let { it } ?: false
        }
        // Attached after every branch, including the refresh case, where setLoading(true) keeps
        // the switch disabled until RetrieveConsentsListener fills it.
        toggleSwitch?.setOnCheckedChangeListener(checkChangeListener)
        rows?.add(cell)

        settingsAdapter = SettingsAdapter(rows)
        listView.dividerHeight = 0
        listView.cacheColorHint = 0
        listAdapter = settingsAdapter
    }

    /**
     * Type codes matched against toggleType from the fragment arguments. Types not listed here are
     * handled by applyLocalSetting or shown from checkedState.
     */
    object TYPES {
        const val MARKETING = 0x00
        const val TRACKING = 0x01
        const val MARINE_LIVE_TRACK = 0x05
        const val ANALYTICS = 0x06
    }

    /**
     * Argument keys read in onCreate; the checked key may be omitted.
     */
    companion object {
        const val TOGGLE_FRAGMENT_TYPE_KEY = "TOGGLE_FRAGMENT_TYPE_KEY"
        const val TOGGLE_FRAGMENT_TITLE_KEY = "TOGGLE_FRAGMENT_TITLE_KEY"
        const val TOGGLE_FRAGMENT_CONTENT_KEY = "TOGGLE_FRAGMENT_CONTENT_KEY"
        const val TOGGLE_FRAGMENT_CHECKED_KEY = "TOGGLE_FRAGMENT_CHECKED_KEY"
    }
}
