/*
 * Shows a tooltip-style popup beside the download progress cancel button. A click inflates the
 * tooltip layout, sets its text and click handler, and stores a new PopupWindow in
 * mainView.progressPopup. The popup is then placed from the cancel button's window position,
 * anchored to the current fragment's root view.
 */
package it.brinotor.map

import android.graphics.drawable.BitmapDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import it.brinotor.NavClickListener
import it.brinotor.singleAppMarineLakesHD.R
import it.brinotor.utils.GRMNLog
import unnamed.IndexedClickHandler

internal class NMainViewEnableMapDownloadProgressBarListener(val mainView: NMainView) :
    NavClickListener() {
    override fun onSingleClick(view: View) {
        GRMNLog.info("NMainView", "User pressed cancel.")
        val tooltipView: View =
            LayoutInflater.from(mainView.getContext())
                .inflate(R.layout.tooltip_layout, null, false)

        val textView: TextView = tooltipView.findViewById(R.id.tooltip_text)!!
        textView.text =
            mainView.getResources().getString(R.string.stop_downloading)
        // A tap on the tooltip text goes to an IndexedClickHandler on the main view with index 9.
        textView.setOnClickListener(
            IndexedClickHandler(
                mainView,
                9
            )
        )

        // The popup is not focusable.
        mainView.progressPopup = PopupWindow(tooltipView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false)
        mainView.progressPopup!!
                .animationStyle =
            R.style.Animations_PopUpMenu_Right
        mainView.progressPopup!!
                .isOutsideTouchable = true
        // An empty BitmapDrawable gives the popup a background; PopupWindow uses it when handling
        // outside touches.
        mainView.progressPopup!!
                .setBackgroundDrawable(BitmapDrawable())

        // After the call, index 0 holds the button's left edge and index 1 its top edge in window
        // coordinates.
        val cancelButtonLocation: IntArray = intArrayOf(0, 0)
        mainView.getBtnProgressCancel()
                ?.getLocationInWindow(cancelButtonLocation)

        // The horizontal offset is half the button width, so a 120 px button gives x = 60.
        val x: Int =
            mainView.getBtnProgressCancel()!!
                .getWidth() / 2
        // The vertical offset is the distance from the button's top to the bottom of the root
        // view. With a root height of 1920 and the button top at 1800, y = 120, so with BOTTOM
        // gravity the popup's bottom lines up with the button's top.
        val y: Int = view.getRootView()
                .getHeight() - cancelButtonLocation.get(1)

        val rootViewOf: View? = mainView.getCurrentFragmentRootView()
        // With no fragment root view there is nothing to anchor to: the popup stays stored in
        // progressPopup but is not shown.
        if (rootViewOf == null) {
            GRMNLog.error("NMainView", "enableMapDownloadProgressBar - uninitialized components!")
        } else {
            // x and y are offsets from the bottom-right corner.
            mainView.progressPopup!!
                    .showAtLocation(rootViewOf, Gravity.BOTTOM or Gravity.RIGHT, x, y)
        }
    }
}
