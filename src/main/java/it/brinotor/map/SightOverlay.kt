/*
 * A FrameLayout with three children: a small coloured square as the crosshair, a Compose card
 * bound to its own RealTimeQuickInfoViewModel, and a weather button. All three move together when
 * the crosshair moves. The card shows the title and icon last sent through publish, and both its
 * click and the button report to the SightOverlayListener. Search data is passed on only while the
 * overlay is visible.
 */
package it.brinotor.map

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import androidx.compose.ui.platform.ComposeView
import com.bumptech.glide.request.target.CustomTarget
import com.google.gson.Gson
import it.brinotor.map.realTimeQuickInfo.presentation.RealTimeQuickInfo
import it.brinotor.map.realTimeQuickInfo.presentation.RealTimeQuickInfoUiState
import it.brinotor.map.realTimeQuickInfo.presentation.RealTimeQuickInfoViewModel
import it.brinotor.marineconnection.MarineConnectionsImageController
import it.brinotor.nativelib.marineconnections.MarineConnectionsImageControllerImpl
import it.brinotor.singleAppMarineLakesHD.R
import it.brinotor.utils.GRMNLog
import it.brinotor.watcher.Watcher
import uv.models.SearchElement

/**
 * The crosshair over the map with the real-time quick-info card of the object under it and a button for
 * the weather there. The main view moves it with one finger ([moveCrossHair]) and hides it with two
 * ([hide]); search data from the engine fills the card through [onSearchData] (the main view's
 * updateSearchOverlay).
 */
class SightOverlay @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), Watcher.WatcherInterface {

    var searchElement: SearchElement? = null
    var title: String? = null
    var icon: Bitmap? = null
    /** The pending avatar load of a live-location element, cleared before the next element. */
    var avatarTarget: CustomTarget<Bitmap>? = null
    /**
     * The view model is created with the view rather than from a ViewModelProvider, so its state
     * lives only as long as this overlay.
     */
    val quickInfoViewModel = RealTimeQuickInfoViewModel()
    val avatarLoader: MarineConnectionsImageController by lazy { MarineConnectionsImageControllerImpl() }
    val infoContainer: ComposeView = ComposeView(context)
    private val crossHair = View(context)
    /** Shows the weather at the crosshair (the listener's onOverlayOpened). */
    private val weatherButton = Button(context)
    private var mainView: View? = null
    /** Receives the element the engine's search reports under the crosshair. */
    var onSearchData: ((SearchElement) -> Unit)? = null
    private var listener: SightOverlayListener? = null

    init {
        // 24 dp in pixels: at density 2.0 the square is 48 px.
        val size = (24 * resources.displayMetrics.density).toInt()
        crossHair.setBackgroundColor(0xFFE53935.toInt())
        addView(crossHair, LayoutParams(size, size))
        infoContainer.visibility = View.GONE
        infoContainer.setContent {
            // A click on the card reports the current searchElement, and does nothing while it is
            // null.
            RealTimeQuickInfo(quickInfoViewModel) {
                searchElement?.let { listener?.onElementSelected(it) }
            }
        }
        addView(infoContainer, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        weatherButton.setText(R.string.weather)
        weatherButton.setOnClickListener { listener?.onOverlayOpened() }
        addView(weatherButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        // The overlay starts hidden and is first shown by moveCrossHair.
        visibility = View.GONE
    }

    fun setMainView(mainView: View?) {
        this.mainView = mainView
    }

    fun setOnSightOverlayListener(listener: SightOverlayListener?) {
        this.listener = listener
    }

    /** Puts the crosshair under the finger; lifting the finger asks for the quick info there. */
    fun moveCrossHair(event: MotionEvent) {
        visibility = View.VISIBLE
        // Centres the square on the finger: at x 200 with a 48 px square, crossHair.x is 176.
        // Before the first layout the width is 0, so the square's corner sits on the finger.
        crossHair.x = event.x - crossHair.width / 2f
        crossHair.y = event.y - crossHair.height / 2f
        // The card sits to the right of the square and the button below it, following every move.
        infoContainer.x = crossHair.x + crossHair.width
        infoContainer.y = crossHair.y
        weatherButton.x = crossHair.x
        weatherButton.y = crossHair.y + crossHair.height
        // Only the lift calls onOverlayClosed; down and move events just reposition the children.
        if (event.actionMasked == MotionEvent.ACTION_UP) {
            listener?.onOverlayClosed()
        }
    }

    fun hide() {
        // The visibility check means repeated hides notify onSearchCleared only once.
        if (visibility != View.GONE) {
            visibility = View.GONE
            searchElement = null
            listener?.onSearchCleared()
        }
    }

    /** Publishes the current title and icon to the quick-info card. */
    fun publish() {
        // A new state object is set each time, so the card receives the current title and icon
        // together.
        quickInfoViewModel.stateFlow.value = RealTimeQuickInfoUiState(title, icon)
    }

    override fun onDataChanged(module: Watcher.Modules, data: String) {
        if (module != Watcher.Modules.SEARCH || visibility != View.VISIBLE) return
        try {
            // A null result is ignored; malformed JSON throws and is logged below without reaching
            // onSearchData.
            val element = Gson().fromJson(data, SearchElement::class.java) ?: return
            onSearchData?.invoke(element)
        } catch (e: Exception) {
            GRMNLog.e("SightOverlay", "bad search data: $data")
        }
    }

    /**
     * Status messages are ignored; only search data is used.
     */
    override fun onStatusChanged(module: Watcher.Modules, status: String) {}
}
