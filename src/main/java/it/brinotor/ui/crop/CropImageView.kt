/*
 * A ConstraintLayout that inflates an EditableImageView under a frame of mask views, loads an
 * image into it with Glide and saves what it shows to files. The init block inflates the layout
 * and looks up every child, and all the other methods depend on those references. Touches land on
 * a separate touch view and are passed on to the editable image, so gestures reach it even though
 * the masks sit above it. loadImage can also swap this layout's background for a blurred,
 * downscaled copy of the loaded bitmap. cropToFile snapshots the image view as it is currently
 * drawn.
 */
package it.brinotor.ui.crop

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.drawToBitmap
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import it.brinotor.resources.R
import it.brinotor.ui.photoediting.EditableImageView
import it.brinotor.utils.flushToFile
import java.io.File
import kotlin.jvm.JvmOverloads
import kotlin.math.roundToInt

/**
 * The blur runs on a bitmap shrunk by BLUR_BITMAP_SCALE, so a 1080x1920 image is blurred at
 * 108x192 before being stretched back over the view as the background.
 */
private const val BLUR_RADIUS = 17.5f
private const val BLUR_BITMAP_SCALE = 0.1f

/**
 * Both saved outputs are square: the main image is IMAGE_SIZE pixels per side and the thumbnail is
 * THUMB_SIZE.
 */
private const val IMAGE_SIZE = 300
private const val IMAGE_QUALITY = 100

private const val THUMB_SIZE = 60

class CropImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    val editableImageView: EditableImageView
    private val centerMask: MaskView
    private val topMask: View
    private val bottomMask: View
    private val leftMask: View
    private val rightMask: View

    init {
        // Lets children such as the image draw beyond their own bounds.
        clipChildren = false
        setBackgroundColor(resources.getColor(android.R.color.black))
        val layoutInflater: LayoutInflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Attaching to this layout makes the inflated views its children, which the findViewById
        // calls below require.
        layoutInflater.inflate(R.layout.crop_image_view, this, true)
        editableImageView = findViewById(R.id.editable_image_view)
        centerMask = findViewById(R.id.center_mask)
        topMask = findViewById(R.id.top_mask)
        bottomMask = findViewById(R.id.bottom_mask)
        leftMask = findViewById(R.id.left_mask)
        rightMask = findViewById(R.id.right_mask)

        topMask.setBackgroundColor(0x80000000.toInt())
        bottomMask.setBackgroundColor(0x80000000.toInt())
        leftMask.setBackgroundColor(0x80000000.toInt())
        rightMask.setBackgroundColor(0x80000000.toInt())

        centerMask.maskColor = 0x80000000.toInt()

        // The listener returns the result of the dispatch, so the touch view consumes an event
        // only when the image view handled it.
        findViewById<View>(R.id.touch_view).setOnTouchListener { _, event ->
            editableImageView.dispatchTouchEvent(event)
        }
    }

    /**
     * Returns a new blurred bitmap at a tenth of the input size and leaves the input unchanged.
     */
    private fun blur(context: Context, bitmap: Bitmap): Bitmap {
        val scaledBitmap = bitmap.run {
            Bitmap.createScaledBitmap(
                this,
                (width * BLUR_BITMAP_SCALE).roundToInt(),
                (height * BLUR_BITMAP_SCALE).roundToInt(),
                false
            )
        }
        // The output is copied from the scaled bitmap so that both allocations share the same size
        // and config.
        val output = scaledBitmap.run { Bitmap.createBitmap(this) }
        val renderScript: RenderScript = RenderScript.create(context)
        val scriptIntrinsic = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript))
        val tmpInAllocation = Allocation.createFromBitmap(renderScript, scaledBitmap)
        val tmpOutAllocation = Allocation.createFromBitmap(renderScript, output)
        scriptIntrinsic.setRadius(BLUR_RADIUS)
        scriptIntrinsic.setInput(tmpInAllocation)
        scriptIntrinsic.forEach(tmpOutAllocation)
        tmpOutAllocation.copyTo(output)
        // The RenderScript context is created and destroyed on each call, after the result has
        // been copied back into output.
        renderScript.destroy()

        return output
    }

    /**
     * Scales the same snapshot twice with filtering. If the view is not square, both outputs are
     * stretched to fit the square size.
     */
    fun cropToFile(file: File, thumbFile: File) {
        val bitmap = editableImageView.drawToBitmap()
        val resizedBitmap = Bitmap.createScaledBitmap(bitmap, IMAGE_SIZE, IMAGE_SIZE, true)
        flushToFile(resizedBitmap, Bitmap.CompressFormat.PNG, IMAGE_QUALITY, file)
        val resizedThumbBitmap = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true)
        flushToFile(resizedThumbBitmap, Bitmap.CompressFormat.PNG, IMAGE_QUALITY, thumbFile)
    }

    fun loadImage(uri: Uri, blurBackground: Boolean) {
        // fitCenter keeps the whole image inside the view, and thumbnail first shows a
        // quarter-size load.
        Glide.with(this)
            .asBitmap()
            .load(uri)
            .fitCenter()
            .thumbnail(0.25f)
            .listener(object : RequestListener<Bitmap> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Bitmap>,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning false lets Glide go on to its normal failure handling on the
                    // target.
                    return false
                }

                override fun onResourceReady(
                    resource: Bitmap,
                    model: Any,
                    target: Target<Bitmap>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    // The blur runs synchronously inside the callback and replaces this layout's
                    // background, not the image view's.
                    if (blurBackground) {
                        resource?.let {
                            background = BitmapDrawable(resources, blur(context, it))
                        }
                    }
                    // Returning false lets Glide still deliver the bitmap to editableImageView.
                    return false
                }
            })
            .into(editableImageView)
    }

    /**
     * Overrides the default colour set in init on all five masks.
     */
    fun setMaskColor(color: Int) {
        topMask.setBackgroundColor(color)
        bottomMask.setBackgroundColor(color)
        leftMask.setBackgroundColor(color)
        rightMask.setBackgroundColor(color)

        centerMask.maskColor = color
    }

    /**
     * Circle shows the center mask, while Square hides it and leaves only the four side masks.
     * INVISIBLE keeps its layout space.
     */
    fun setMaskType(cropViewMaskType: CropViewMaskType) = when (cropViewMaskType) {
        CropViewMaskType.Circle -> {
            centerMask.visibility = View.VISIBLE
        }

        CropViewMaskType.Square -> {
            centerMask.visibility = View.INVISIBLE
        }
    }

    /**
     * Margins are applied only when the image view's layout params support them; otherwise the
     * call does nothing.
     */
    fun setViewPortPadding(padding: Int) {
        with(editableImageView.layoutParams) {
            if (this is ViewGroup.MarginLayoutParams) {
                setMargins(padding, padding, padding, padding)
            }
        }
    }
}
