/*
 * Keeps the main screen's controllers, fragment manager and callbacks across configuration
 * changes, along with the boat settings data. Creating it fetches live-track sessions and observes
 * the boat settings data with an empty observer, which onCleared removes. It also runs the legacy
 * profile-picture and boat-settings migrations on the IO dispatcher under a lock. The three query
 * methods report whether the favourite-search menu page, the map-option sheet or the quick-info
 * sheet is showing. Each of them returns false when the controller it needs is null.
 */
package it.brinotor

import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import it.brinotor.application.MainActivityCallbacks
import it.brinotor.appmenu.LateralAppMenuController
import it.brinotor.common.BottomsheetController
import it.brinotor.common.bottomsheet.BottomsheetBaseContainerFragment
import it.brinotor.digitalSearch.UserFavouriteSearch
import it.brinotor.map.DownloadMapViewCallbacksImpl
import it.brinotor.map.MapHostCallbacks
import it.brinotor.profile.UserProfileRepositoryFactory
import it.brinotor.settings.boat.BoatSettingsLegacyAdapter
import it.brinotor.settings.boat.BoatSettingsRepositoryFactory
import it.brinotor.weatherChannel.MainWeatherController
import it.brinotor.widgets.layerschooser.LayerChooserController
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MainActivityViewModel : ViewModel()
{
    /**
     * Guards the two migrations launched from init, so they run together as one unit.
     */
    private val lock = ReentrantLock()

    var mapFragment: MainMapFragment? = null
    var bottomsheetController: BottomsheetController? = null
    var layerChooserController: LayerChooserController? = null
    var fragmentManager: FragmentManager? = null
    var weatherController: MainWeatherController? = null
    var appMenuController: LateralAppMenuController? = null
    var downloadMapCallbacks: DownloadMapViewCallbacksImpl? = null
    var mapViewCallbacks: Any? = null
    var callbacks: MapHostCallbacks? = null
    var mainActivityCallbacks: MainActivityCallbacks? = null
    private val userProfileRepository = UserProfileRepositoryFactory.create()
    private val boatSettingsRepository = BoatSettingsRepositoryFactory.getRepository()
    val boatSettingsData = boatSettingsRepository.getSettings() // NOSONAR
    val boatSettingsLegacyAdapter = BoatSettingsLegacyAdapter()

    var selectedTab = 8

    /** The map's attention (update) button visibility, kept across the map fragment's views. */
    var attentionButtonVisibility: Int = View.GONE

    /**
     * Ignores every value; registering it only keeps boatSettingsData active while this ViewModel
     * lives.
     */
    private val sessionsObserver = Observer<Any?> { _ -> }

    init
    {
        BrinotorApplication.instance.getLiveTrackSessionController().fetchSessions()
            // observeForever is not bound to a lifecycle, so the observer stays registered until
            // onCleared removes it.
            boatSettingsData.observeForever(sessionsObserver)
            
            viewModelScope.launch(Dispatchers.IO) {
                lock.withLock {
                    // The picture migration runs first, then the settings migration, both inside
                    // the same lock on an IO thread.
                    userProfileRepository.migrateLegacyPicture()
                    boatSettingsRepository.migrateLegacySettings()
                }
            }
    }

    override fun onCleared()
    {
        // Pairs with the observeForever call in init; without it, the data would keep referencing
        // the observer.
        boatSettingsData.removeObserver(sessionsObserver)
    }

    fun isFavouriteSearchShown(): Boolean {
        appMenuController?.let { menu ->
            if (menu.menuOpened) {
                val currentFragment = menu.findFragment(menu.activity)
                // Returns true only when the menu is open and its current fragment is a
                // UserFavouriteSearch that is not hidden.
                if (menu.menuOpened && currentFragment != null && currentFragment is UserFavouriteSearch) {
                    return !currentFragment.isHidden
                }
            }
        }
        return false
    }

    fun isMapOptionShown(): Boolean {
        bottomsheetController?.let {
            // A null container maps to Mode.NONE, which never equals MAP_OPTION, so the result is
            // false.
            return BottomsheetBaseContainerFragment.Mode.MAP_OPTION == (it.container?.getMode()
                ?: BottomsheetBaseContainerFragment.Mode.NONE)
        }
        return false
    }

    fun isQuickInfoShown(): Boolean {
        bottomsheetController?.let {
            // Uses the same null-to-NONE fallback as isMapOptionShown, here compared with
            // QUICKINFO.
            return BottomsheetBaseContainerFragment.Mode.QUICKINFO == (it.container?.getMode()
                ?: BottomsheetBaseContainerFragment.Mode.NONE)
        }
        return false
    }
}
