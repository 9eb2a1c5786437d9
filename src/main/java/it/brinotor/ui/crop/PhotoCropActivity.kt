/*
 * Hosts CropPhotoFragment: on first creation it reads the image location and an optional mask type
 * from the launching Intent and passes them to a new fragment as arguments, and it gives each
 * attaching crop fragment a listener holding this activity, which the fragment later finishes with
 * a result.
 */
package it.brinotor.ui.crop

import android.net.Uri
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit

import it.brinotor.resources.databinding.ActivityPhotoCropBinding
import it.brinotor.singleAppMarineLakesHD.R

import java.io.File

import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json

class PhotoCropActivity : AppCompatActivity() {

    @Deprecated("Deprecated in Java")
    override fun onAttachFragment(fragment: Fragment) {
        // Also runs when the fragment manager restores the fragment after recreation, so that
        // fragment gets a listener too.
        if (fragment is CropPhotoFragment) {
            fragment.listener = PhotoCropActivityListener(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout's root is the container the crop fragment goes in.
        setContentView(ActivityPhotoCropBinding.inflate(layoutInflater).root)
        // On recreation the fragment manager restores the existing fragment, so adding one again
        // would duplicate it.
        if (savedInstanceState == null) {
            var cropImageViewMaskType: CropViewMaskType? = null
            intent.getStringExtra("EXTRA_CROPIMAGEVIEW_MASK_TYPE")?.let {
                // An empty or malformed value means no mask type was requested
                cropImageViewMaskType = if (it.isEmpty()) null else try {
                    Json.decodeFromString(CropViewMaskType.serializer(), it)
                } catch (e: SerializationException) {
                    null
                }
            }

            // EXTRA_URI wins over EXTRA_PATH; a path becomes a file Uri, and checkNotNull throws
            // if that extra is present but null. With neither, no fragment is added.
            @Suppress("DEPRECATION")
            val uri = when {
                intent.hasExtra("EXTRA_URI") -> intent.getParcelableExtra<Uri>("EXTRA_URI")
                intent.hasExtra("EXTRA_PATH") -> Uri.fromFile(File(checkNotNull(intent.getStringExtra("EXTRA_PATH"))))
                else -> null
            }

            uri?.let { uri ->
                supportFragmentManager.commit {
                    replace(R.id.fragment_container, CropPhotoFragment().apply {
                        val args = Bundle().apply {
                            putParcelable("EXTRA_URI", uri)
                            cropImageViewMaskType?.let {
                                // Re-encoded for the fragment to decode again; a failed encode
                                // stores null, which the fragment treats as no mask.
                                putString("EXTRA_CROPIMAGEVIEW_MASK_TYPE", it.toJsonString())
                            }
                        }
                        arguments = args
                    })
                }
            }
        }
    }

    companion object
}
