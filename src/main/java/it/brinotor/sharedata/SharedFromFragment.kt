/*
 * Shows the items shared to the user and turns presenter output into views and dialogs.
 * onViewCreated starts the presenter and wires the adapter and the stop-sharing button so user
 * actions go back as presenter inputs. It then collects two flows in the view lifecycle scope.
 * uiState drives the list, progress, empty text, selection bar and the blocking spinner dialogs,
 * while events trigger confirmations, error dialogs, purchase invitations and item detail.
 * onDestroyView destroys the presenter, closes the spinners and the stored dialog, and drops the
 * binding.
 */
package it.brinotor.sharedata

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.dialog.MaterialAlertDialogBuilder

import it.brinotor.BrinotorApplication
import it.brinotor.common.Utils
import it.brinotor.dialog.createNetErrorDialog
import it.brinotor.dialog.createServerErrorDialog
import it.brinotor.nativelib.marineconnections.SharedFromPresenter
import it.brinotor.posidonia.toPx
import it.brinotor.resources.databinding.FragmentSharedFromBinding
import it.brinotor.sharedata.SharedFromContract.Event
import it.brinotor.sharedata.SharedFromContract.ItemType
import it.brinotor.sharedata.SharedFromContract.SaveResult
import it.brinotor.sharedata.SharedFromContract.UiStatus
import it.brinotor.singleAppMarineLakesHD.R

/**
 * Collaborators come in through the constructor; every one but the presenter is nullable, and a
 * null one turns its event into a no-op.
 */
class SharedFromFragment(
    val presenter: SharedFromPresenter,
    val invitationToPurchase: ShareFlowInvitationToPurchaseImpl?,
    val switchToInfoTab: SwitchToInfoTabInterface? = null,
    val openItemDetail: OpenItemDetailInterface? = null,
    val selectionListener: SelectionInterface? = null
) : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; every binding!! use relies on that
     * window.
     */
    private var binding: FragmentSharedFromBinding? = null
    /**
     * Most recently assigned alert dialog, kept so onDestroyView can close it.
     */
    var dialog: AlertDialog? = null
    /**
     * Built on first access and then reused; both spinner dialogs live for the fragment and are
     * only shown or dismissed.
     */
    private val downloadingDialog by lazy { createDownloadingDialog() }
    private val unSharingDialog by lazy { createUnSharingDialog() }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.fragment_shared_from, container, false).also {
        binding = FragmentSharedFromBinding.bind(it)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The presenter is torn down with the view, and each new view calls init again in
        // onViewCreated.
        presenter.destroy()
        // Touching the lazy properties here builds the dialogs if they were never used.
        downloadingDialog.dismiss()
        unSharingDialog.dismiss()
        // The field is cleared only when the dialog was still showing.
        dialog?.run {
            if (isShowing) {
                dismiss()
                this@SharedFromFragment.dialog = null
            }
        }
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // init runs before any input is sent; FetchSharedFromItems is requested at the end of
        // setup.
        presenter.init()
        // Both row callbacks forward the same OnRowClicked input.
        val adapter = SharedFromAdapter(
            { presenter.setInput(SharedFromContract.Input.OnRowClicked(it)) },
            { presenter.setInput(SharedFromContract.Input.OnRowClicked(it)) }
        )
        binding!!.recyclerview.run {
            layoutManager = LinearLayoutManager(requireContext())
            this.adapter = adapter
            setHasFixedSize(true)
            // With change animations off, item change notifications rebind rows in place instead
            // of cross-fading.
            itemAnimator = object : DefaultItemAnimator() {}.apply { supportsChangeAnimations = false }
        }
        binding!!.stopSharing.setOnClickListener {
            presenter.setInput(SharedFromContract.Input.StopSharing)
        }
        presenter.setInput(SharedFromContract.Input.FetchSharedFromItems)

        // launchWhenStarted pauses collection below STARTED and the scope ends with the view, so
        // binding!! inside is reached only while the view exists.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            presenter.uiState.collect { uiState ->
                val itemUiStatus = uiState.uiStatus
                val items = uiState.items
                // Spinner dialogs close first when the status leaves their own state, before the
                // new status is rendered below.
                when(itemUiStatus) {
                    UiStatus.Downloading -> {}
                    else -> downloadingDialog.dismiss()
                }
                when(itemUiStatus) {
                    UiStatus.UnSharing -> {}
                    else -> unSharingDialog.dismiss()
                }
                // Leaving selection: any status other than Selecting or UnSharing hides the option
                // bar and, if the adapter was in selection mode, turns it off and refreshes every
                // row. With 5 rows in selection mode, a NoError emission calls
                // refreshSelection(5); a second NoError emission skips the refresh.
                when(itemUiStatus) {
                    UiStatus.Selecting, UiStatus.UnSharing -> {}
                    else -> {
                        setButtonVisible(false)
                        adapter.items.takeIf { adapter.selectionMode }?.let { items ->
                            adapter.selectionMode = false
                            if (items.isNotEmpty()) adapter.refreshSelection(items.size)
                        }
                    }
                }
                when (itemUiStatus) {
                    UiStatus.NoError -> {
                        binding!!.progress.visibility = View.GONE
                        binding!!.unableToRetrieveInfo.visibility = View.GONE
                        // Null and empty lists both show the empty message; private profiles get a
                        // fixed text, public ones a text formatted with the profile name on the
                        // secondary background.
                        if (items.isNullOrEmpty()) {
                            if (presenter.isPrivateProfile()) binding!!.noItems.text = getString(R.string.no_items_private_profile)
                            else {
                                binding!!.noItems.setBackgroundColor(requireContext().getColor(R.color.common_secondary_background))
                                binding!!.noItems.text = String.format(getString(R.string.no_items_public_profile), uiState.profileName)
                            }
                            binding!!.noItems.visibility = View.VISIBLE
                        } else binding!!.noItems.visibility = View.GONE
                    }
                    UiStatus.Loading -> {
                        binding!!.progress.visibility = View.VISIBLE
                        binding!!.unableToRetrieveInfo.visibility = View.GONE
                        binding!!.noItems.visibility = View.GONE
                    }
                    UiStatus.NetworkError -> {
                        binding!!.progress.visibility = View.GONE
                        binding!!.unableToRetrieveInfo.visibility = View.VISIBLE
                        binding!!.noItems.visibility = View.GONE
                    }
                    // Downloading and UnSharing only show their spinner; progress, error and empty
                    // views keep what the previous emission set.
                    UiStatus.Downloading -> downloadingDialog.show()
                    UiStatus.Selecting -> {
                        setButtonVisible(true)
                        // Mirror of the leaving branch: enters selection mode once and refreshes
                        // all rows, while repeated Selecting emissions only re-run the bar
                        // animation.
                        adapter.items.takeIf { !adapter.selectionMode }?.let { items ->
                            adapter.selectionMode = true
                            if (items.isNotEmpty()) adapter.refreshSelection(items.size)
                        }
                    }
                    UiStatus.UnSharing -> unSharingDialog.show()
                }

                // The second argument is true while selecting or unsharing, so the listener sees
                // the unshare spinner as still inside selection.
                selectionListener?.onSelectionChanged(
                    uiState.selectionEnabled,
                    itemUiStatus == UiStatus.Selecting || itemUiStatus == UiStatus.UnSharing,
                    uiState.showSelectionOptions
                )

                Utils.showOrGone(binding!!.stopSharing, uiState.stopSharingVisible)

                // Items are applied last, so the selection refresh above counts the previous list.
                adapter.setItems(items)
            }
        }

        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            presenter.events.collect {
                when (it) {
                    is Event.WantToSave -> {
                        // Analytics label: Marker maps to marker, both route kinds to route, Track
                        // to track; POI and Media send no event.
                        val itemType = when (it.itemType) {
                            ItemType.Marker, ItemType.POI, ItemType.Media -> {
                                if (it.itemType == ItemType.Marker) "marker" else ""
                            }
                            ItemType.ManualRoute, ItemType.AutoRoute -> "route"
                            ItemType.Track -> "track"
                        }
                        if (itemType.isNotEmpty()) {
                            BrinotorApplication.getAnalytics().logEventParam("shared_item_tap", "item_name", itemType)
                        }
                        // POI, Media and Marker share the marker message; AutoRoute has its own
                        // message but the same routes argument as ManualRoute.
                        val itemName = when (it.itemType) {
                            ItemType.POI, ItemType.Media, ItemType.Marker -> {
                                String.format(
                                    getString(R.string.want_to_save_message_marker),
                                    getString(R.string.markers)
                                )
                            }
                            ItemType.ManualRoute -> {
                                String.format(
                                    getString(R.string.want_to_save_message_route),
                                    getString(R.string.routes)
                                )
                            }
                            ItemType.Track -> {
                                String.format(
                                    getString(R.string.want_to_save_message_track),
                                    getString(R.string.tracks)
                                )
                            }
                            ItemType.AutoRoute -> {
                                String.format(
                                    getString(R.string.want_to_save_message_auto_route),
                                    getString(R.string.routes)
                                )
                            }
                        }
                        // Not cancelable: Save sends the Save input and Cancel only closes. The
                        // shown dialog is stored so onDestroyView can dismiss it.
                        MaterialAlertDialogBuilder(requireContext(), R.style.Posidonia_AlertDialog).run {
                            setTitle(requireContext().getString(R.string.want_to_save_title))
                            setMessage(itemName)
                            setPositiveButton(
                                R.string.save
                            ) { _, _ ->
                                presenter.setInput(SharedFromContract.Input.Save)
                            }
                            setNegativeButton(R.string.canc, null)
                            setCancelable(false)
                            this@SharedFromFragment.dialog = show()
                        }
                    }
                    is Event.SaveEvent -> {
                        // NoError shows nothing; the two not-available results differ only in
                        // whether OK switches to the info tab.
                        when (it.saveResult) {
                            SaveResult.NoError -> {}

                            SaveResult.ObjNotAvailable ->
                                dialog = createNotAvailableDialog(this@SharedFromFragment, false)

                            SaveResult.NotAConnection ->
                                dialog = createNotAvailableDialog(this@SharedFromFragment, true)

                            SaveResult.GenericError ->
                                dialog = requireContext().createServerErrorDialog()

                            SaveResult.MissingConnection ->
                                dialog = createNetErrorDialog(requireContext(), true, null)
                        }
                    }
                    Event.Offline ->
                        dialog = createNetErrorDialog(requireContext(), true, null)

                    Event.GenericError ->
                        dialog = requireContext().createServerErrorDialog()

                    // Without an invitationToPurchase nothing is shown.
                    Event.NoSubscription ->
                        invitationToPurchase?.showInvitationToPurchase(requireActivity())

                    is Event.OpenItemDetail ->
                        openItemDetail?.openItemDetail(it.item)

                    Event.WantToRestore -> {
                        // A padded TextView serves as the custom title: 24dp left, top and right,
                        // 0 bottom.
                        val imageView = TextView(requireContext()).apply {
                            setPadding(
                                Utils.dpToPx(24),
                                Utils.dpToPx(24),
                                Utils.dpToPx(24),
                                Utils.dpToPx(0)
                            )
                            setTextAppearance(requireContext(), R.style.Posidonia_Typography_Headline)
                            text = requireContext().getString(R.string.shared_item_delete_title)
                        }
                        // Both buttons send an input and the dialog is not cancelable, so closing
                        // it answers Restore with yes or Delete with no.
                        dialog = MaterialAlertDialogBuilder(requireContext(), R.style.Posidonia_AlertDialog).run {
                            setCustomTitle(imageView)
                            setMessage(requireContext().getString(R.string.shared_item_delete_message))
                            setPositiveButton(
                                R.string.yes
                            ) { _, _ ->
                                presenter.setInput(SharedFromContract.Input.Restore)
                            }
                            setNegativeButton(requireContext().getString(R.string.no)
                            ) { _, _ ->
                                presenter.setInput(SharedFromContract.Input.Delete)
                            }
                            setCancelable(false)
                            show()
                        }
                    }
                }
            }
        }
    }

    /**
     * Slides the selection option bar. Showing makes it visible before moving it to translationY
     * 0; hiding moves it down 56dp and sets GONE only when the animation ends. It runs on every
     * uiState emission, so the animation restarts each time.
     */
    private fun setButtonVisible(visible: Boolean) {
        binding!!.run {
            if (visible) {
                selectionOptionsContainer.animate().translationY(0.0f).withStartAction {
                    selectionOptionsContainer.visibility = View.VISIBLE
                }
            } else {
                selectionOptionsContainer.animate()
                    .translationY(56.toPx())
                    .withStartAction {}
                    .withEndAction { selectionOptionsContainer.visibility = View.GONE }
            }
        }
    }

    /**
     * Non-cancelable spinner dialog that is created but not shown; uiState handling shows and
     * dismisses it.
     */
    private fun createDownloadingDialog(): AlertDialog = AlertDialog.Builder(requireContext()).run {
        setView(ProgressBar(requireContext()).apply {
            setPadding(Utils.dpToPx(8), Utils.dpToPx(8), Utils.dpToPx(8), Utils.dpToPx(8))
        })
        setCancelable(false)
        create()
    }

    /**
     * Same spinner layout as the downloading dialog, kept as a separate instance so each status
     * controls its own dialog.
     */
    private fun createUnSharingDialog(): AlertDialog = AlertDialog.Builder(requireContext()).run {
        setView(ProgressBar(requireContext()).apply {
            setPadding(Utils.dpToPx(8), Utils.dpToPx(8), Utils.dpToPx(8), Utils.dpToPx(8))
        })
        setCancelable(false)
        create()
    }

    companion object {
        /**
         * Shows the dialog at once and returns it so the caller can store it; with showInfoTab, OK
         * calls the fragment's switchToInfoTab if one was given.
         */
        @JvmStatic
        fun createNotAvailableDialog(fragment: SharedFromFragment, showInfoTab: Boolean): AlertDialog =
            MaterialAlertDialogBuilder(fragment.requireContext(), R.style.Posidonia_AlertDialog).run {
                setTitle(fragment.requireContext().getString(R.string.object_not_available_title))
                setMessage(fragment.requireContext().getString(R.string.object_not_available_message))
                setPositiveButton(R.string.ok) { _, _ ->
                    if (showInfoTab) fragment.switchToInfoTab?.switchToInfoTab()
                }
                setCancelable(false)
                show()
            }
    }
}
