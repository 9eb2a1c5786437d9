/*
 * One click listener type shared by several screens. owner is cast to the class its index expects,
 * so a mismatched pairing throws ClassCastException on click. Indexes 3 and 4 close the layer
 * chooser, 5 logs an event and opens the profile page, 10 sends a subscribe action, and any other
 * index does nothing.
 */
package unnamed

import android.view.View
import it.brinotor.BrinotorApplication
import it.brinotor.plotter.Action
import it.brinotor.plotter.ActionsList
import it.brinotor.profile.ProfileFragmentAppMenu
import it.brinotor.settings.MainMenuFragment

/**
 * Click listeners chosen by number: 5 the main menu's profile row opens the profile page; 10 the plotter
 * card renewal's button asks plotter sync to subscribe.
 */
class IndexedClickHandler(private val owner: Any, private val index: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (index) {
            // 3 the layer chooser bottom sheet's close button, 4 the layer chooser popup's
            3 -> (owner as it.brinotor.widgets.layerschooser.bottomsheet.LayerChooserBottomsheetFragment).controller?.dismiss()
            4 -> (owner as it.brinotor.widgets.layerschooser.popupwindow.LayerChooserPopupWindow).dismiss()
            5 -> {
                val fragment = owner as MainMenuFragment
                // A fragment that is detached from its activity returns here, before the event is
                // logged or the page is opened.
                val activity = fragment.activity ?: return
                BrinotorApplication.getEventLogger().logEventParam("menu_item_tap", "item_name", "profile")
                fragment.openFragment(activity, ProfileFragmentAppMenu::class.java, null)
            }
            10 -> BrinotorApplication.getPlotterSync().dispatchAction(Action(ActionsList.type.Subscribe))
        }
    }
}
