/*
 * Runs a profile screen that shows the signed-in e-mail, the privacy and shared-item rows, a boat
 * label and an editable name and picture header. Values flow one way from LiveData (consents, the
 * use case's profile page, boat settings) into views through a binding that exists only between
 * onCreateView and onDestroyView. User edits flow back through the view model via setName,
 * savePhotoFile and fetchBoatSettings. Changing the picture runs in order: permission request,
 * photo picker, circular crop activity, then onActivityResult saves the cropped file and
 * thumbnail.
 */
package it.brinotor.profile

import android.Manifest
import android.animation.LayoutTransition
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import it.brinotor.BrinotorApplication
import it.brinotor.account.ConsentsManager
import it.brinotor.common.Result
import it.brinotor.nativelib.marineconnections.VisibilityStatusType
import it.brinotor.resources.databinding.ProfileFragmentBinding
import it.brinotor.singleAppMarineLakesHD.R
import it.brinotor.ui.crop.CropViewMaskType
import it.brinotor.ui.crop.PhotoCropActivity
import java.io.File

class ProfileFragment @JvmOverloads constructor(@Suppress("UNUSED_PARAMETER") layoutId: Int = 0) : Fragment() {
    /**
     * Cleared in onDestroyView, so observers use ?. and skip updates once the view is gone, while
     * the !! uses in onCreateView rely on it having just been inflated.
     */
    private var profileBinding: ProfileFragmentBinding? = null
    /**
     * Set from the picked image and read again when building either crop intent.
     */
    private var photoPath: String? = null
    private var profilePage: ProfilePage? = null
    private val privacySettingsManager = BrinotorApplication.getInstance().getPrivacySettingsManager()
    /**
     * The view model is scoped to this fragment and built by a factory holding a new
     * ProfilePageUseCaseImpl.
     */
    private val viewModel: ProfileFragmentViewModel by viewModels { ViewModelFactory(ProfilePageUseCaseImpl()) }
    var appMenuCallback: ProfileFragmentListener? = null
    /**
     * The last name sent to the view model; it starts empty, so the first non-empty name is always
     * saved.
     */
    private var lastValue = ""
    private lateinit var mediaPickerLauncher: ActivityResultLauncher<PickVisualMediaRequest>
    private lateinit var permissionsLauncher: ActivityResultLauncher<Array<String>>

    interface ProfileFragmentListener {
        /** The privacy settings row was tapped. */
        fun onPrivacySettingsClick() {}
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Both launchers are registered here, before the view exists, because results must have a
        // registered callback when the fragment starts.
        mediaPickerLauncher = registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
            if (uri != null) {
                // The picked content uri is turned into a file path for the crop activity.
                photoPath = requireContext().getFileFromMediaUri(uri)?.path
                val intent = Intent(activity, PhotoCropActivity::class.java)
                intent.putExtra("EXTRA_PATH", photoPath)
                intent.putExtra("EXTRA_CROPIMAGEVIEW_MASK_TYPE", CropViewMaskType.Circle.toJsonString())
                // The crop result comes back to onActivityResult under CROP_PHOTO_REQUEST_CODE.
                startActivityForResult(intent, CROP_PHOTO_REQUEST_CODE)
            }
        }

        // The picker opens if at least one permission is granted: READ_MEDIA_IMAGES granted with
        // READ_EXTERNAL_STORAGE denied still opens it, while two denials do nothing.
        permissionsLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { granted ->
            if (granted.containsValue(true)) mediaPickerLauncher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        profileBinding = ProfileFragmentBinding.inflate(inflater, container, false)
        // Animates the container's size changes when rows are shown or hidden.
        profileBinding!!.scrollContainer.layoutTransition.enableTransitionType(LayoutTransition.CHANGING)
        profileBinding!!.profilePrivacySettings.root.setOnClickListener { appMenuCallback?.onPrivacySettingsClick() }
        profilePage = null

        // distinctUntilChanged makes boat settings load only when consent becomes true, not on
        // every consents update.
        ConsentsManager.getInstance().liveData.map { it.consents?.shareDataConsent == true }.distinctUntilChanged().observe(viewLifecycleOwner) {
            if (it == true) {
                viewModel.fetchBoatSettings()
            }
        }

        // The page carries the e-mail only while the user is signed in; the privacy settings and
        // shared items need a signed-in account.
        viewModel.profilePageUseCase.profilePageLiveData.distinctUntilChanged().observe(viewLifecycleOwner) { page ->
            val isRegistered = page.email.address != null
            profileBinding?.apply {
                profileAccount.accountText.text = page.email.address.orEmpty()
                profilePrivacySettings.root.isVisible = isRegistered
                profileSharedItems.root.isVisible = isRegistered
            }
        }

        // True when any boat detail has been filled in
        viewModel.profilePageUseCase.boatSettingsRepository.getSettings().map {
            // A non-success result counts as empty, so the default label is shown.
            val boat = (it as? Result.Success)?.value ?: return@map false
            boat.name.value.isNotEmpty() ||
                    boat.length.value.value != 0f ||
                    boat.width.value.value != 0f
        }.distinctUntilChanged().observe(viewLifecycleOwner) {
            if (it == true) {
                profileBinding?.profileBoat?.profileBoatLabel?.setText(R.string.PROFILE_ACCOUNT_LABEL_BOAT_2)
            } else {
                profileBinding?.profileBoat?.profileBoatLabel?.setText(R.string.PROFILE_ACCOUNT_LABEL_BOAT)
            }
        }

        profileBinding!!.profileHeader.userNameEditText.filters = arrayOf<InputFilter>(ProfileInputFilter(this))
        // Touching the name text focuses the edit field and asks for the soft keyboard; returning
        // false lets the touch carry on to normal handling.
        profileBinding!!.profileHeader.userNameTextView.setOnTouchListener { _, _ ->
            profileBinding?.profileHeader?.userNameEditText?.apply {
                requestFocus()
                val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
            }
            false
        }
        // The picture asks for the media permission, then opens the photo picker and the circular crop.
        profileBinding!!.profileHeader.profileImageContainer.setOnClickListener {
            permissionsLauncher.launch(arrayOf(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_EXTERNAL_STORAGE))
        }

        return profileBinding!!.root
    }

    /**
     * Looks up the value key in the privacy settings and shows the matching state; a missing key,
     * another status or empty settings leave the view untouched.
     */
    fun updateProfilePageVisibility(value: String, view: ProfileSettingsVisibilityView) {
        val settings = privacySettingsManager.getSettings()
        if (settings.isNotEmpty()) {
            view.apply {
                if (settings[value] == VisibilityStatusType.ONLY_ME) {
                    showOnlyMe()
                    visibility = View.VISIBLE
                } else if (settings[value] == VisibilityStatusType.EVERYONE) {
                    showEveryone()
                    visibility = View.VISIBLE
                }
            }
        }
    }

    // A new photo is cropped first; the cropped image and its thumbnail are then saved.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == PHOTO_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            val intent = Intent(requireActivity(), PhotoCropActivity::class.java)
            intent.putExtra("EXTRA_PATH", photoPath)
            intent.putExtra("EXTRA_CROPIMAGEVIEW_MASK_TYPE", CropViewMaskType.Circle.toJsonString())
            startActivityForResult(intent, CROP_PHOTO_REQUEST_CODE)
        }
        // The photo is saved only when both extras are present and both are non-null File objects.
        if (requestCode == CROP_PHOTO_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            if (data?.hasExtra("EXTRA_RESULT") == true && data.hasExtra("EXTRA_RESULT_THUMB")) {
                val resultFile = data.extras?.get("EXTRA_RESULT") as File?
                val thumbFile = data.extras?.get("EXTRA_RESULT_THUMB") as File?
                if (resultFile != null && thumbFile != null) {
                    viewModel.savePhotoFile(resultFile.absolutePath, thumbFile.absolutePath)
                }
            }
        }
    }

    /** Saves the name typed in the header when it changed since the last save. */
    fun saveUserName(name: String) {
        // Typing "Ann" twice calls setName once; an empty name is never saved.
        if (name.isNotEmpty() && name != lastValue) {
            lastValue = name
            viewModel.setName(name)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        profileBinding = null
    }

    override fun onResume() {
        super.onResume()
        // Reloads boat settings each time the fragment resumes, so the boat label follows changes
        // made elsewhere.
        viewModel.fetchBoatSettings()
    }

    companion object {
        /**
         * The two codes tell the picture result and the crop result apart in onActivityResult.
         */
        private const val PHOTO_REQUEST_CODE = 827
        private const val CROP_PHOTO_REQUEST_CODE = 829
    }
}
