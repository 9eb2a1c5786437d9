/*
 * Shows an image in a crop view and, on save, turns what that view shows into two PNG files
 * returned to the hosting PhotoCropActivity. The image Uri and an optional JSON mask type arrive
 * as arguments; the activity sets listener on attach, and neither button does anything without it.
 * Saving renders the view on the main thread, scales and writes on Dispatchers.Default, then
 * finishes the activity back on the main thread.
 */
package it.brinotor.ui.crop

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.core.graphics.applyCanvas
import androidx.core.graphics.createBitmap
import androidx.core.graphics.scale
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope


import it.brinotor.singleAppMarineLakesHD.R
import it.brinotor.utils.saveBitmapToFile

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json

class CropPhotoFragment: Fragment() {

    interface CropPhotoFragmentListener

    /**
     * Set by PhotoCropActivity on attach; crop() sends its result through the activity this holds.
     */
    var listener: PhotoCropActivityListener? = null

    private lateinit var cropImageView: CropImageView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_crop_photo, container, false)

        cropImageView =  root.findViewById(R.id.crop_image_view)
        cropImageView.let {
            it.setViewPortPadding(it.resources.getDimensionPixelSize(R.dimen.posidonia_size_l))
            it.setMaskColor(Color.parseColor("#80000000"))
            // A missing, empty or malformed value leaves setMaskType uncalled.
            arguments?.getString("EXTRA_CROPIMAGEVIEW_MASK_TYPE")?.let {
                // An empty or malformed value means no mask type was requested
                val cropImageViewMaskType: CropViewMaskType? = if (it.isEmpty()) null else try {
                    Json.decodeFromString(CropViewMaskType.serializer(), it)
                } catch (e: SerializationException) {
                    null
                }
                cropImageViewMaskType?.let {
                    cropImageView.setMaskType(it)
                }
            }
        }

        root.findViewById<Button>(R.id.cancel_button).setOnClickListener {
            listener?.let {
                // Needs the host to be PhotoCropActivity; any other host makes this cast throw.
                val activity = requireActivity() as PhotoCropActivity
                activity.setResult(Activity.RESULT_CANCELED)
                activity.finish()
            }
        }

        root.findViewById<Button>(R.id.save_button).setOnClickListener {
            lifecycleScope.launch {
                crop()
            }
        }

        @Suppress("DEPRECATION")
        (arguments?.getParcelable<Uri>("EXTRA_URI"))?.let { uri ->
            cropImageView.loadImage(uri, blurBackground = true)
        }

        return root
    }

    private suspend fun crop() = withContext(Dispatchers.Default) {
        // With no context the directory is null and createTempFile falls back to the system temp
        // directory.
        val resultFile = File.createTempFile("full", ".png", context?.cacheDir)
        resultFile.deleteOnExit()

        val resultThumbFile = File.createTempFile("thumb", ".png", context?.cacheDir)
        resultThumbFile.deleteOnExit()

        val view: View = cropImageView.editableImageView

        check(view.isLaidOut) { "View needs to be laid out before calling drawToBitmap()" }
        // The view is drawn on the main thread; offsetting by its scroll position captures the
        // visible area, as drawToBitmap does.
        withContext(Dispatchers.Main) { createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).applyCanvas {
            translate(-view.scrollX.toFloat(), -view.scrollY.toFloat())
            view.draw(this)
        } }.let { source ->

            val fullBitmap = source.scale( 300, 300, filter = true)
            // Both outputs are stretched to squares whatever the view's aspect: a 1080 by 1920
            // capture becomes 300 by 300 here and 60 by 60 below.
            saveBitmapToFile(fullBitmap, resultFile)

            val thumbBitmap = source.scale( 60, 60, filter = true)
            saveBitmapToFile(thumbBitmap, resultThumbFile)
        }.let { withContext(Dispatchers.Main) {
            // Without a listener the files are still written, but no result is set and the
            // activity stays open.
            listener?.let { listener ->
                val intent = Intent().apply {
                    // File is Serializable, so both extras carry the File objects themselves
                    // rather than paths or Uris.
                    putExtra("EXTRA_RESULT", resultFile)
                    putExtra("EXTRA_RESULT_THUMB", resultThumbFile)
                }

                listener.activity.run {
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            }
        }
        }
    }

    companion object
}
