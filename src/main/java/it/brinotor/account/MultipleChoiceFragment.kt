/*
 * Shows a settings page with two exclusive rows for one privacy choice, picked by a type number
 * from the arguments, and keeps a checkmark on the row that matches the stored state. onCreate
 * reads the arguments. onViewCreated builds a header row and a two-choice row into a
 * SettingsAdapter, then draws the current state for that type. A tap goes through
 * choiceClickListener to setShareConsent for type 0 or to updateSetting for types 3 to 5; each
 * shows progress, locks both rows and sends the change. The new state comes back through the
 * consents live data or the privacy settings listener into updateCheckmarks, which redraws the
 * marks and unlocks the rows.
 */
package it.brinotor.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.platform.ComposeView

import it.brinotor.BrinotorApplication
import it.brinotor.appmenu.api.AppMenuListFragment
import it.brinotor.nativelib.auth.SSOAuthController
import it.brinotor.nativelib.marineconnections.PrivacySettingsManager
import it.brinotor.nativelib.marineconnections.VisibilityStatusType
import it.brinotor.settings.SettingsAdapter
import it.brinotor.singleAppMarineLakesHD.R

import java.util.Vector

import uv.models.Consents

class MultipleChoiceFragment : AppMenuListFragment() {
    private var firstChoiceCheck: AppCompatImageView? = null
    private var secondChoiceCheck: AppCompatImageView? = null

    private var firstChoiceContainer: LinearLayout? = null
    private var secondChoiceContainer: LinearLayout? = null

    /**
     * Type 0 selects the nickname share consent, and 3, 4 and 5 select the three visibility keys;
     * a tap does nothing for any other value.
     */
    private var choiceType: Int? = null
    private var title: String? = null
    private var content: String? = null
    private var onlyMeLabel: String? = null
    private var everyoneLabel: String? = null

    private var settingsAdapter: SettingsAdapter? = null
    private var sections: Vector<ViewGroup>? = null

    /**
     * Holds 1 for the first row or 2 for the second and is compared with the tapped row, so
     * tapping the row already chosen sends no request.
     */
    private var selection = -1

    private var dialog: AlertDialog? = null

    /**
     * Maps the tapped container to 1 for the first row and 2 for the second, then sends the choice
     * to the handler for the current type.
     */
    private val choiceClickListener = View.OnClickListener { view ->
        val id = when (view.id) {
            R.id.first_choice_container -> 1
            R.id.second_choice_container -> 2
            else -> 0
        }

        when (choiceType) {
            0 -> setShareConsent(id)
            3 -> updateSetting(id, "vesselsVisibility")
            4 -> updateSetting(id, "activitiesVisibility")
            5 -> updateSetting(id, "connectionsVisibility")
        }
    }

    /**
     * Read from the application singleton while the fragment is constructed, so the application
     * instance must already exist at that point.
     */
    private val privacySettingsManager: PrivacySettingsManager = BrinotorApplication.instance.privacySettingsManager

    /**
     * Ignores its argument and reads the whole settings map again for the current choiceType.
     */
    private val consentChangeListener: (Any?) -> Unit = { updateFromSettingType(choiceType) }

    override fun getListView(): ListView {
        throw NullPointerException()
    }

    /**
     * The first row means not sharing: choice 1 sends ugcNicknameShareConsent = false and choice 2
     * sends true. The rows stay locked until the live data observer set up in onViewCreated calls
     * updateCheckmarks.
     */
    private fun setShareConsent(choice: Int) {
        if (selection != choice) {
            setLoading(true)
            selection = choice

            firstChoiceContainer?.isClickable = false
            secondChoiceContainer?.isClickable = false

            val consents = Consents()
            consents.ugcNicknameShareConsent = selection != 1

            val consentsManager = ConsentsManager.getInstance()
            consentsManager.requestConsents(null, consents, 2)
        }
    }

    /**
     * With no arguments every field stays null and selection stays -1. A missing int key reads as
     * 0 from the Bundle, so a missing type acts as type 0.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            choiceType = getInt(MULTIPLE_CHOICE_TYPE_KEY)
            title = getString(MULTIPLE_CHOICE_TITLE_KEY)
            content = getString(MULTIPLE_CHOICE_CONTENT_KEY)
            if (containsKey(MULTIPLE_CHOICE_ONLY_ME_LABEL_KEY)) {
                onlyMeLabel = getString(MULTIPLE_CHOICE_ONLY_ME_LABEL_KEY)
            }

            if (containsKey(MULTIPLE_CHOICE_EVERYONE_LABEL_KEY)) {
                everyoneLabel = getString(MULTIPLE_CHOICE_EVERYONE_LABEL_KEY)
            }

            selection = getInt(MULTIPLE_CHOICE_SELECTION_KEY)
        }
    }

    /**
     * The listener is registered on the first tap, not when the view is created. For example,
     * choice 1 on type 4 sends {"activitiesVisibility": ONLY_ME}, and choice 2 sends EVERYONE.
     */
    private fun updateSetting(choice: Int, key: String) {
        privacySettingsManager.addListener(consentChangeListener)
        if (selection != choice) {
            setLoading(true)
            selection = choice

            firstChoiceContainer?.isClickable = false
            secondChoiceContainer?.isClickable = false

            val visibility = if (choice == 1) VisibilityStatusType.ONLY_ME else VisibilityStatusType.EVERYONE
            val hashMap = mapOf(Pair(key, visibility))
            privacySettingsManager.setSettings(hashMap)
        }
    }

    /**
     * INVISIBLE, unlike GONE, keeps the hidden mark's space, so the rows do not shift when the
     * selection changes.
     */
    private fun updateCheckmarks(firstSelected: Boolean) {
        val firstChecked = firstChoiceCheck
        if (firstSelected) {
            firstChecked?.visibility = View.VISIBLE
            secondChoiceCheck?.visibility = View.INVISIBLE
        } else {
            firstChecked?.visibility = View.INVISIBLE
            secondChoiceCheck?.visibility = View.VISIBLE
        }

        // A refreshed state ends any pending request, so the rows take clicks again.
        setLoading(false)
        firstChoiceContainer?.isClickable = true
        secondChoiceContainer?.isClickable = true
    }

    override fun onCreateView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View? {
        return layoutInflater.inflate(R.layout.privacypage, viewGroup, false)
    }

    /**
     * A null consent counts as not sharing and checks the first row; only an explicit true checks
     * the second. The selection field is not changed here.
     */
    private fun updateFromConsents(consents: Consents) {
        updateCheckmarks(consents.ugcNicknameShareConsent == null || !consents.ugcNicknameShareConsent)
    }

    /**
     * Any value other than ONLY_ME, including a missing entry or an unknown type whose key is
     * null, checks the second row.
     */
    private fun updateFromSettingType(type: Int?) {
        val key = when (type) {
            3 -> "vesselsVisibility"
            4 -> "activitiesVisibility"
            5 -> "connectionsVisibility"
            else -> null
        }

        val visibilityStatusType = BrinotorApplication.instance.privacySettingsManager.getSettings()[key]
        updateCheckmarks(visibilityStatusType == VisibilityStatusType.ONLY_ME)
    }

    /**
     * Removes the listener that updateSetting registers. The dialog is dismissed only while it is
     * showing.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        privacySettingsManager.removeListener(consentChangeListener)

        dialog?.apply {
            if (isShowing) {
                dismiss()
                dialog = null
            }
        }
    }

    /**
     * Looks the progress bar up on every call; when the fragment has no view, nothing happens.
     */
    private fun setLoading(loading: Boolean) {
        val waitProgressBar = view?.findViewById<ProgressBar>(R.id.waitProgressBar)
        waitProgressBar?.visibility = if (loading) View.VISIBLE else View.GONE
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        val titleBar = view.findViewById<ComposeView>(R.id.titleBar)
        // The title bar shows the page title and goes back on its navigation icon
        titleBar?.setContent {
            DefaultTitlebarComposable(
                title = title ?: "",
                onClickNavIcon = { requireActivity().onBackPressed() },
                navIcon = ImageVector.vectorResource(R.drawable.ic_arrow_back)
            )
        }

        // Rows are inflated without a parent because they are handed to the adapter as standalone
        // views.
        val layoutInflater = requireActivity().layoutInflater
        sections = Vector()
        // The first section is a header whose label shows the content argument.
        val titleCell = layoutInflater.inflate(R.layout.section_title_cell, null) as ViewGroup
        titleCell.findViewById<TextView>(R.id.title_label).text = content
        sections?.add(titleCell)

        val multipleChoiceLayout = layoutInflater.inflate(R.layout.multiple_choice_layout, null) as ViewGroup

        firstChoiceContainer = multipleChoiceLayout.findViewById(R.id.first_choice_container)
        firstChoiceContainer?.setOnClickListener(choiceClickListener)

        secondChoiceContainer = multipleChoiceLayout.findViewById(R.id.second_choice_container)
        secondChoiceContainer?.setOnClickListener(choiceClickListener)

        // A subtitle stays in its layout state unless its label argument was given.
        onlyMeLabel?.let {
            multipleChoiceLayout.findViewById<TextView>(R.id.first_choice_sub_title).apply {
                text = onlyMeLabel
                visibility = View.VISIBLE
            }
        }

        everyoneLabel?.let {
            multipleChoiceLayout.findViewById<TextView>(R.id.second_choice_sub_title).apply {
                text = everyoneLabel
                visibility = View.VISIBLE
            }
        }

        firstChoiceCheck = multipleChoiceLayout.findViewById(R.id.first_choice_check)
        secondChoiceCheck = multipleChoiceLayout.findViewById(R.id.second_choice_check)

        sections?.add(multipleChoiceLayout)

        // The adapter receives the sections in order: the header, then the two-choice row.
        settingsAdapter = SettingsAdapter(sections)
        listView.dividerHeight = 0
        listView.cacheColorHint = 0
        listAdapter = settingsAdapter

        // Draws the starting state. For types other than 0, 3, 4 and 5, both checkmarks keep their
        // layout defaults and the rows stay clickable.
        when (choiceType) {
            3, 4, 5 -> {
                updateFromSettingType(choiceType)
            }
            0 -> {
                ConsentsManager.getInstance()
                // The current consents are read right away to draw the first state. The observer,
                // tied to this fragment's lifecycle, applies later changes and skips statuses that
                // carry no consents.
                val consents = SSOAuthController.GetConsents()
                updateFromConsents(consents)

                val liveData = ConsentsManager.getInstance().liveData
                val consentObserver: (ConsentsStatus) -> Unit = { status -> status.consents?.let { updateFromConsents(it) } }

                liveData.observe(this, consentObserver)
            }
        }
    }

    /**
     * Argument keys: the type and selection are ints, the title and content are strings, and the
     * two labels are optional.
     */
    companion object {
        const val MULTIPLE_CHOICE_TYPE_KEY = "MULTIPLE_CHOICE_TYPE_KEY"
        const val MULTIPLE_CHOICE_TITLE_KEY = "MULTIPLE_CHOICE_TITLE_KEY"
        const val MULTIPLE_CHOICE_CONTENT_KEY = "MULTIPLE_CHOICE_CONTENT_KEY"
        const val MULTIPLE_CHOICE_ONLY_ME_LABEL_KEY = "MULTIPLE_CHOICE_ONLY_ME_LABEL_KEY"
        const val MULTIPLE_CHOICE_EVERYONE_LABEL_KEY = "MULTIPLE_CHOICE_EVERYONE_LABEL_KEY"
        const val MULTIPLE_CHOICE_SELECTION_KEY = "MULTIPLE_CHOICE_SELECTION_KEY"
    }
}
