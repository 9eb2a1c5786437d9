/*
 * Serves as the base for fragments that host the bottom sheet's pages and gives them shared ways
 * to close the sheet or step back. The toolbar's home button first hides the soft keyboard.
 * handleBack then reads the state of the topmost page fragment in the activity. It either pops the
 * activity's back stack or asks MainActivity's bottomsheetController to close the sheet. Hiding or
 * showing the container also toggles the map's buttons through enableMainUI.
 */
package it.brinotor.common.bottomsheet

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.ResultReceiver
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import it.brinotor.MainActivity
import it.brinotor.common.Utils
import it.brinotor.resources.R

abstract class BottomsheetBaseContainerFragment : Fragment() {
    enum class Mode {
        MAP_OPTION,
        CHOOSE_LAYER,
        QUICKINFO,
        EDIT_ROUTE,
        NONE
    }

    /**
     * Each subclass reports which kind of content it hosts.
     */
    abstract fun getMode(): Mode

    fun pop() {
        (activity as MainActivity?)!!.bottomsheetController.popUI()
    }

    fun backToTheStack() {
        (activity as AppCompatActivity?)!!.supportFragmentManager.popBackStack()
    }

    /**
     * Returns true for every item, so any menu item reaching this fragment counts as handled, home
     * button or not.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            val context = activity
            val inputMethodManager = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            val view = view
            if (inputMethodManager != null && view != null) {
                // When the keyboard is being hidden, go back only after it has closed
                if (!inputMethodManager.hideSoftInputFromWindow(
                                view.windowToken,
                                0,
                                object : ResultReceiver(Handler()) {
                                    override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                                        super.onReceiveResult(resultCode, resultData)
                                        // Waits a further 300 ms on the main thread after the
                                        // keyboard reports back, then goes back.
                                        Handler(Looper.getMainLooper()).postDelayed({ handleBack() }, 300)
                                    }
                                })) {
                    // A false return means no result is awaited here, so going back runs at once.
                    handleBack()
                }
            } else {
                handleBack()
            }
        }
        return true
    }

    internal fun handleBack() {
        // BACK steps the activity's fragment back stack. POP and NONE both close the sheet through
        // the controller.
        when (state) {
            BottomsheetBasePage.State.BACK -> backToTheStack()
            else -> pop()
        }
    }

    open val state: BottomsheetBasePage.State
        get() {
            // The list is reversed so the most recently added fragment is checked first. For
            // example, with [map, pageA(POP), pageB(BACK)] the result is BACK.
            val fragments =
                (activity as AppCompatActivity?)!!.supportFragmentManager.fragments.reversed()
            for (fragment in fragments) {
                if (fragment is BottomsheetBasePage) {
                    return fragment.state
                }
            }
            // This is reached when no fragment in the activity implements BottomsheetBasePage,
            // which makes handleBack close the sheet.
            return BottomsheetBasePage.State.NONE
        }

    /**
     * Marks the sheet's content closed (the map's buttons come back) or open (they are hidden
     * while the sheet shows).
     */
    fun setContainerClosed(closed: Boolean) {
        enableMainUI(closed)
    }

    /**
     * hide(false) is called once the container shows its page. hide(true) gives the map its
     * buttons back and, unless the container is already on its way out, closes the sheet.
     */
    fun hide(hidden: Boolean) {
        setContainerClosed(hidden)
        // The identity check stops a container that is no longer the controller's current one from
        // closing a sheet that another container now holds.
        if (hidden && !isRemoving && (activity as? MainActivity)?.bottomsheetController?.container === this) {
            pop()
        }
    }

    /** Goes back to the previous page shown in this container. */
    fun popPage() {
        childFragmentManager.popBackStack()
    }

    protected fun enableMainUI(enable: Boolean) {
        val visibility = if (enable) View.VISIBLE else View.GONE
        activity?.apply {
            findViewById<View>(R.id.belowButtonsLinearLayout)?.visibility = visibility
            findViewById<View>(R.id.invitationsContainer)?.visibility = visibility

            // When Utils.isHDonTablet() holds, the zoom buttons become INVISIBLE rather than GONE,
            // keeping their layout space while the sheet is open.
            if (Utils.isHDonTablet() && !enable) {
                findViewById<View>(R.id.zoomup)?.visibility = View.INVISIBLE
                findViewById<View>(R.id.zoomdown)?.visibility = View.INVISIBLE
            }else {
                findViewById<View>(R.id.zoomup)?.visibility = visibility
                findViewById<View>(R.id.zoomdown)?.visibility = visibility
            }


            findViewById<View>(R.id.distanceButton)?.visibility = visibility
            findViewById<View>(R.id.chart_selector_button)?.visibility = visibility
            findViewById<View>(R.id.locationButton)?.visibility = visibility

            findViewById<View>(R.id.marker_on_the_fly_button)?.visibility = visibility
            // The attention button is only ever hidden here, so showing the UI again leaves its
            // visibility unchanged.
            if (View.GONE == visibility){
                findViewById<View>(R.id.attentionButton)?.visibility = visibility
            }
            // Only MainActivity has mainView, so other hosts get just the visibility changes
            // above.
            if (this is MainActivity) {
                if (enable) {
                    this.mainView.enableMainUIComponents()
                } else {
                    this.mainView.disableMainUIComponents(true, true, true)
                }
            }
        }
    }
}
