/*
 * Runs one bottom sheet on a FrameLayout. pushUI installs a container fragment and its listener,
 * sets the peek height and layout height, commits the fragment into the sheet and picks a starting
 * state. popUI hides the sheet, clears the back stack up to BOTTOMSHEET_ROOT, removes the fragment
 * and resets the listener. A BottomSheetBehavior callback forwards state and slide changes to the
 * listener, and turns a hide, or a collapse when there is no peek or the screen is landscape, into
 * popUI. configurationChanged resizes the sheet on rotation, saving the state when a shown sheet
 * goes to landscape and restoring it in portrait.
 */
package it.brinotor.common

import android.content.Context
import android.content.res.Configuration
import android.graphics.Point
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.google.android.material.bottomsheet.BottomSheetBehavior

import it.brinotor.BrinotorApplication
import it.brinotor.common.bottomsheet.BottomsheetBaseContainerFragment
import it.brinotor.common.bottomsheet.BottomsheetBasePage
import it.brinotor.resources.R

class BottomsheetController(fragmentManager: FragmentManager, bottomsheet: FrameLayout) {
    /**
     * Listener for the sheet now shown; pop swaps in a fresh adapter, so callbacks after closing
     * do not reach the old listener.
     */
    private var mCustomBottomSheetInterface: CustomBottomSheetInterface =
        SimpleBottomsheetInterfaceAdapter()
    private var mBottomsheet: FrameLayout = bottomsheet
    private var mFragmentManager: FragmentManager = fragmentManager
    private var mBottomsheetBehavior: BottomSheetBehavior<View>? = null
    /**
     * Set by pushUI and cleared by pop, or by pushUI when push returns false; most public methods
     * do nothing or return a default while it is null.
     */
    private var mCurrentFragmentContainerFragment: BottomsheetBaseContainerFragment? = null
    /** The container fragment shown in the sheet, or null. */
    val container: BottomsheetBaseContainerFragment?
        get() = mCurrentFragmentContainerFragment
    private val kTag = BottomsheetController::class.java.name
    private val kBottomsheetContainerId = R.id.main_bottomsheet_container
    /**
     * State saved when a shown sheet rotates to landscape; applied again in portrait, and cleared
     * by pop.
     */
    private var bottomsheetStateValue:Int? = null
    private val windowManager = BrinotorApplication.getAppContext()
        .getSystemService(Context.WINDOW_SERVICE) as WindowManager
    private enum class CustomOrientation {Portrait, Landscape}

    private val mBottomsheetHandler = object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            // Every state change reaches the listener before the cases below act on it.
            mCustomBottomSheetInterface.onPeekHeightChanged(newState)
            when (newState) {
                BottomSheetBehavior.STATE_HIDDEN -> {
                    // A hide while a container is set tears the sheet down through popUI, so the
                    // fragment and listener are dropped as well.
                    mCurrentFragmentContainerFragment?.let {
                        popUI()
                    }
                }
                BottomSheetBehavior.STATE_EXPANDED -> {
                    mBottomsheetBehavior.run {
                        mBottomsheet.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                    }
                }
                // With peek height 0, or in landscape, collapsing means closing the sheet; for
                // example a sheet pushed with the default peekHeight of 0 is popped by collapse().
                BottomSheetBehavior.STATE_COLLAPSED ->  {
                    mBottomsheetBehavior?.let {
                        if (it.peekHeight == 0 || getOrientation() == CustomOrientation.Landscape) {
                            popUI()
                        }
                    }
                }
                else -> {}
            }
        }
        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            mCustomBottomSheetInterface.onBottomsheetSlide(slideOffset)
        }
    }

    init {
        // Peek height starts at 0, so the sheet has no visible collapsed strip until pushUI sets
        // one.
        mBottomsheetBehavior = BottomSheetBehavior.from(mBottomsheet)

        mBottomsheetBehavior?.let {
            it.peekHeight = 0
            it.addBottomSheetCallback(mBottomsheetHandler)
        }
    }

    private fun clearBackStack() {
        // Pops all entries above the one named BOTTOMSHEET_ROOT, and that entry too.
        mFragmentManager.popBackStack(BOTTOMSHEET_ROOT, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    private fun getOrientation() : CustomOrientation {
        val size = Point()
        windowManager.defaultDisplay.getSize(size)
        val width = size.x
        val height = size.y
        // Compares display pixels; a square display counts as portrait, and 2340x1080 counts as
        // landscape.
        return if (width > height)
            CustomOrientation.Landscape
        else
            CustomOrientation.Portrait
    }

    /**
     * Returns true only if a container was shown; the onHide call and the listener reset happen
     * either way.
     */
    private fun pop(): Boolean {
        var ret = false
        bottomsheetStateValue = null
        mCurrentFragmentContainerFragment?.let {
            // The order is hide, clear back stack, then remove the container fragment.
            mBottomsheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
            clearBackStack()
            mFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss()
            ret = true
        }
        mCurrentFragmentContainerFragment = null
        mCustomBottomSheetInterface.onHide()
        mCustomBottomSheetInterface = SimpleBottomsheetInterfaceAdapter()
        return ret
    }

    private fun push(): Boolean {
        var ret = false
        mCurrentFragmentContainerFragment?.let {
            // commitAllowingStateLoss lets the change go through even after the activity has saved
            // its state.
            mFragmentManager.beginTransaction().replace(kBottomsheetContainerId, it).commitAllowingStateLoss()
            setStateAndCallback()
            ret = true
        }
        return ret
    }

    /**
     * Tablet check or landscape gives MATCH_PARENT; in portrait PEEK_HEIGHT_AUTO gives
     * WRAP_CONTENT and any other peek height gives MATCH_PARENT. It reads the peek height, so it
     * must run after pushUI sets it.
     */
    private fun setHeight() {
        if (Utils.isHDonTablet())
            mBottomsheet.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        else {
            if (CustomOrientation.Portrait == getOrientation()) {
                mBottomsheetBehavior?.let {
                    if (it.peekHeight == BottomSheetBehavior.PEEK_HEIGHT_AUTO) {
                        mBottomsheet.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    } else {
                        mBottomsheet.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                    }
                } ?: run {
                    mBottomsheet.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                }
            }
            else
                mBottomsheet.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        }
    }

    private fun setStateAndCallback() {
        mBottomsheetBehavior?.let {
            // With no peek, or in landscape, the sheet opens fully; otherwise it opens collapsed
            // at its peek height.
            if (it.peekHeight == 0 || getOrientation() == CustomOrientation.Landscape)
                it.state = BottomSheetBehavior.STATE_EXPANDED
            else {
                // The callback is detached while COLLAPSED is set, so that change is not reported
                // through it while detached.
                mBottomsheetBehavior?.removeBottomSheetCallback(mBottomsheetHandler)
                it.state = BottomSheetBehavior.STATE_COLLAPSED
                mBottomsheetBehavior?.addBottomSheetCallback(mBottomsheetHandler)
            }
        }
    }

    fun configurationChanged(configuration: Configuration) {
        val size = Point()
        windowManager.defaultDisplay.getSize(size)
        // Tablet check: fixed panel width from resources and full height, whatever the
        // orientation.
        if (Utils.isHDonTablet()) {
            mBottomsheet.layoutParams.width = BrinotorApplication
                .getAppContext()
                .resources
                .getDimension(R.dimen.advanced_route_details_panel_width).toInt()
            mBottomsheet.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        } else {
            if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                mBottomsheet.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT

                mBottomsheetBehavior?.let {
                    if (it.peekHeight == BottomSheetBehavior.PEEK_HEIGHT_AUTO) {
                        mBottomsheet.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    } else {
                        mBottomsheet.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                    }
                } ?: run {
                    mBottomsheet.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                }
                mBottomsheetBehavior?.let {
                    // Restores the state saved on the way to landscape; with nothing saved the
                    // sheet keeps its state.
                    bottomsheetStateValue?.let { value ->
                        it.state = value
                    }
                }
            } else {
                // Get current state of bottomsheet and set expanded state, if there is an instance of fragment container fragment
                mCurrentFragmentContainerFragment?.let {
                    mBottomsheetBehavior?.let {
                        // Saved before forcing EXPANDED, because in landscape a collapsed sheet
                        // would close.
                        bottomsheetStateValue = it.state
                        it.state = BottomSheetBehavior.STATE_EXPANDED
                    }
                }
                // Landscape phones get a 320 dp wide sheet, converted to pixels.
                val width = Utils.convertDiptoPix(320)
                mBottomsheet.layoutParams.width = width.coerceAtLeast(width)
                mBottomsheet.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            }
        }
    }

    fun getFragment(): Fragment? {
        return mCurrentFragmentContainerFragment
    }

    fun getWidth(): Int {
        return mBottomsheet.layoutParams.width
    }

    /**
     * Returns -1, the value of kStateNotAvailable, when no sheet is shown.
     */
    fun getState(): Int {
        var ret = -1
        mCurrentFragmentContainerFragment?.let {
            mBottomsheetBehavior?.let {
                ret = it.state
            }

        }
        return ret
    }

    /**
     * Mode.NONE when no sheet is shown.
     */
    fun getMode(): BottomsheetBaseContainerFragment.Mode {
        var ret = BottomsheetBaseContainerFragment.Mode.NONE
        mCurrentFragmentContainerFragment?.let {
            ret = it.getMode()
        }
        return ret
    }

    /**
     * Returns true, meaning back was handled, only in MAP_OPTION and QUICKINFO modes: a page in
     * BACK state steps back in its stack, otherwise the sheet closes. Other modes, or no sheet,
     * return false so the caller handles back.
     */
    fun onBackPressed(): Boolean {
        var ret = false
        mCurrentFragmentContainerFragment?.let {
            when (it.getMode()) {
                BottomsheetBaseContainerFragment.Mode.MAP_OPTION,
                BottomsheetBaseContainerFragment.Mode.QUICKINFO -> {
                    ret = true
                    if (it.state == BottomsheetBasePage.State.BACK)
                        it.backToTheStack()
                    else
                        popUI()
                }
                else -> {
                    // Other modes are not handled here
                }
            }
        }
        return ret
    }

    /** Lowers the sheet to its peek height (with no peek height that closes it). */
    fun collapse() {
        mBottomsheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    fun popUI(): Boolean {
        // The listener hears onBottomsheetPop before pop runs, and pop then calls its onHide.
        mCustomBottomSheetInterface.onBottomsheetPop()
        return pop()
    }

    fun pushUI(
            inFragmentContainerFragment: BottomsheetBaseContainerFragment,
            inListener: CustomBottomSheetInterface = SimpleBottomsheetInterfaceAdapter(),
            peekHeight: Int = 0): Boolean
    {
        // Peek height is set first because setHeight and setStateAndCallback both read it; for
        // example PEEK_HEIGHT_AUTO in portrait gives a WRAP_CONTENT sheet opened collapsed.
        mBottomsheetBehavior?.let {
            it.peekHeight = peekHeight
        }
        mCustomBottomSheetInterface = inListener
        mCurrentFragmentContainerFragment = inFragmentContainerFragment
        setHeight()
        if (push())
            return true
        else
            mCurrentFragmentContainerFragment = null
        return false
    }

    /** Shows fragment as the page of the container view containerId in the current sheet. */
    fun <T : Fragment> showFragment(containerId: Int, fragment: T) {
        // Does nothing when no sheet is shown; the replacement is not added to the back stack, so
        // back cannot return to the previous page.
        mCurrentFragmentContainerFragment?.childFragmentManager?.beginTransaction()
            ?.replace(containerId, fragment)
            ?.commitAllowingStateLoss()
    }

    /** Puts fragment over the page shown in containerId; back returns to the page under it. */
    fun addFragment(containerId: Int, fragment: Fragment) {
        mCurrentFragmentContainerFragment?.childFragmentManager?.let { manager ->
            val transaction = manager.beginTransaction().replace(containerId, fragment)
            // A back stack entry is added only when containerId already holds a fragment, so
            // placing the first page there adds no back step.
            if (manager.findFragmentById(containerId) != null) transaction.addToBackStack(null)
            transaction.commitAllowingStateLoss()
        }
    }

    companion object {
        const val BOTTOMSHEET_ROOT = "BOTTOMSHEET_ROOT"
        const val kStateNotAvailable = -1
    }
}
