/*
 * Helpers behind the main menu's archive rows. A click on a row opens that category's search
 * screen for a result, the connections screen, or billing. A Runnable counts a row's items off the
 * main thread, stores the count and posts it to the row. A comparator orders the rows by category
 * id, and a connections callback feeds the menu's view model.
 */
package it.brinotor.settings

import android.os.Handler
import android.os.Looper
import android.view.View
import it.brinotor.billing.BillingActivity
import it.brinotor.billing.EntryPoint
import it.brinotor.common.Utils
import it.brinotor.digitalSearch.MarkersSearch
import it.brinotor.digitalSearch.TracksSearch
import it.brinotor.digitalSearch.UserFavouriteSearch
import it.brinotor.digitalSearch.route.AdvancedRouteSearch
import it.brinotor.marineconnection.MenuConnectionInterface
import it.brinotor.settings.marineconnection.MarineConnectionFragment
import it.brinotor.sharedpreferences.NavSharedPreferencesHelper

/**
 * Opens the list of an archive row (the row's tag is its category): each list with the request
 * code that the menu's result handling expects.
 */
class ArchiveClickListener(private val fragment: MainMenuFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        // A tag that is missing or not an ArchiveCategory makes the cast give null, and the click
        // does nothing.
        when (v.tag as? MainMenuFragment.ArchiveCategory) {
            MainMenuFragment.ArchiveCategory.TRACKS -> fragment.openFragmentForResult(TracksSearch::class.java, 3, null)
            MainMenuFragment.ArchiveCategory.ROUTES -> fragment.openFragmentForResult(AdvancedRouteSearch::class.java, 2, null)
            MainMenuFragment.ArchiveCategory.MARKERS -> fragment.openFragmentForResult(MarkersSearch::class.java, 1, null)
            MainMenuFragment.ArchiveCategory.FAVOURITES -> fragment.openFragmentForResult(UserFavouriteSearch::class.java, 4, null)
            // Connections open without a request code, so no result comes back to the menu.
            MainMenuFragment.ArchiveCategory.CONNECTIONS ->
                fragment.openFragment(fragment.requireActivity(), MarineConnectionFragment::class.java, null)
            MainMenuFragment.ArchiveCategory.SUBSCRIPTIONS ->
                BillingActivity.start(fragment.requireActivity(), EntryPoint.MAIN_MENU, null, fragment.activityResultLauncher)
            else -> {}
        }
    }
}

/** Rows are counted in the order of their category id. */
class ArchiveManagerComparator : Comparator<MainMenuFragment.ArchiveCategoryManager> {
    /**
     * Ascending by id, so a row with a negative id sorts first.
     */
    override fun compare(a: MainMenuFragment.ArchiveCategoryManager, b: MainMenuFragment.ArchiveCategoryManager): Int =
        a.categoryId.compareTo(b.categoryId)
}

/**
 * Counts the items of a row's category on a worker thread (mode 0: tracks, 1: any other
 * category), keeps the count for the next menu and shows it on the main thread. Rows without a
 * category id (below 0) are not counted.
 */
class ArchiveCountLoader(private val manager: MainMenuFragment.ArchiveCategoryManager, private val mode: Int) : Runnable {
    override fun run() {
        val categoryId = manager.categoryId
        // A negative id returns before any database work or UI update, so such a row keeps
        // whatever it shows.
        if (categoryId < 0) return
        val context = manager.rootView.context
        val count = if (mode == 0) Utils.getTrackItemCountOnDb(context, categoryId) else Utils.getItemCountOnDb(context, categoryId)
        // Only these four categories keep their count in preferences; any other id is still shown
        // but not stored.
        when (categoryId) {
            3 -> "track_count"
            2 -> "route_count"
            0 -> "marker_count"
            4 -> "favourite_count"
            else -> null
        }?.let { NavSharedPreferencesHelper.putInt(it, count) }
        // setCount touches views, so it is posted to the main thread rather than called from the
        // worker.
        Handler(Looper.getMainLooper()).post {
            // An empty favourites row is hidden, as at creation.
            manager.setCount(if (categoryId == 4 && count == 0) null else count)
        }
    }
}

/** The engine's count of the user's connections, shown on the connections row. */
class DeviceClickListener(private val fragment: MainMenuFragment) : MenuConnectionInterface {
    override fun connections(counter: Int) {
        // postValue can be called from any thread; if several counts arrive before the main thread
        // runs, only the last is delivered.
        fragment.viewModel.counterLiveData.postValue(counter)
    }
}
