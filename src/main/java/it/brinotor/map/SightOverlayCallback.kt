/*
 * Glide calls this target when the avatar load completes; it sets the bitmap on the SightOverlay
 * and republishes the card.
 */
package it.brinotor.map

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * Glide target of a live-location avatar: the loaded picture becomes the overlay's icon.
 */
class SightOverlayCallback(private val overlay: SightOverlay) : CustomTarget<Bitmap>() {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        overlay.icon = resource
        overlay.publish()
    }

    /**
     * Nothing is undone on clear, so the last icon stays on the overlay.
     */
    override fun onLoadCleared(placeholder: Drawable?) {}
}
