/*
 * Holds the app's current UI position as four independent state flows (main window, map overlay,
 * map console, menu page), each changed only through its own setter. Every setter writes the new
 * value and then reports it through showDebugMessage. toString reads the four current values to
 * give a readable snapshot.
 */
package it.brinotor.application

import android.widget.Toast
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import it.brinotor.BrinotorApplication
import it.brinotor.feature.Features
import it.brinotor.utils.GRMNLog
import kotlinx.coroutines.flow.MutableStateFlow

/* The class represents a MV-VM structure for the app state and sub-states updated based on needs*/
class AppState : ViewModel() {
    /* Define a MutableStateFlow to track the MainWindow */
    val windowState = MutableStateFlow(MainWindow.NULL).also { it.asLiveData() }
    /**
     * The LiveData built inside also is not stored; the value held by the property is the
     * MutableStateFlow itself.
     */
    val overlayState = MutableStateFlow(MapScreenOverlay.NOTHING).also { it.asLiveData() }
    val consoleState = MutableStateFlow(MapConsole.NOTHING).also { it.asLiveData() }
    val menuState = MutableStateFlow(MenuPage.NOTHING).also { it.asLiveData() }

    /**
     * MutableStateFlow ignores a value equal to the current one, so collectors are not notified
     * for a repeated state, but the debug message is still emitted.
     */
    fun setMainWindow(newState: MainWindow) {
        windowState.value = newState
        AppState.showDebugMessage("MainWindow = ${newState.name}")
    }

    fun setMapConsole(newState: MapConsole) {
        consoleState.value = newState
        AppState.showDebugMessage("MapConsole = ${newState.name}")
    }

    fun setMapScreenOverlay(newState: MapScreenOverlay) {
        overlayState.value = newState
        AppState.showDebugMessage("MapScreenOverlay = ${newState.name}")
    }

    fun setMenuPage(newState: MenuPage) {
        menuState.value = newState
        AppState.showDebugMessage("MenuPage = ${newState.name}")
    }

    /**
     * Each part ends with a newline; trim drops the last one, so the result is four lines without
     * a trailing break.
     */
    override fun toString(): String {
        var info = ""
        info += "MainWindow: " + windowState.value.name + "\n"
        info += "MapScreenOverlay: " + overlayState.value.name + "\n"
        info += "MapConsole: " + consoleState.value.name + "\n"
        info += "MenuPage: " + menuState.value.name + "\n"
        return info.trim()
    }

    companion object {
        /**
         * The message is always logged; it appears as a Toast only while the APPSTATE_DBG feature
         * is enabled.
         */
        fun showDebugMessage(message:String){
            GRMNLog.debug(AppState::class.java.simpleName,message)
            if(Features.isEnabled(Features.Feature.APPSTATE_DBG))
                Toast.makeText(BrinotorApplication.getContext(), message, Toast.LENGTH_SHORT).show()
        }
    }
}
