/*
 * Shows another user's public profile as a two-page pager (info and shared-from), with a toolbar
 * menu, an action-buttons child fragment and a show-on-map button. All collaborators are built
 * once, lazily, into a PublicProfileFragmentFactory from the guid argument. That factory is
 * installed on the child fragment manager in onCreate, so child fragments restored by the system
 * get the same constructor arguments, and it also supplies the view model factory. The view
 * model's profile LiveData decides whether the remove-connection menu item is visible. The binding
 * exists only between onCreateView and onDestroyView.
 */
package it.brinotor.publicprofile

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.distinctUntilChanged
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import it.brinotor.BrinotorApplication
import it.brinotor.appcommons.Constants
import it.brinotor.appmenu.api.AppMenuFragment
import it.brinotor.dialog.createNetErrorDialog
import it.brinotor.nativelib.marineconnections.Position
import it.brinotor.nativelib.marineconnections.PublicProfileControllerFactory
import it.brinotor.nativelib.marineconnections.SharedFromPresenterSdk
import it.brinotor.resources.databinding.PublicProfileFragmentBinding
import it.brinotor.sharedata.ShareFlowInvitationToPurchaseImpl
import it.brinotor.sharedata.SharedFromFragment
import it.brinotor.sharedata.SwitchToInfoTabInterface
import it.brinotor.sharelivelocation.ShareLiveLocationUseCasePublicProfile
import it.brinotor.singleAppMarineLakesHD.R
import java.lang.ref.WeakReference
import java.util.function.Consumer
import kotlinx.coroutines.Dispatchers
import uv.middleware.UVMiddleware

class PublicProfileFragment : AppMenuFragment() {

    private var viewBinding: PublicProfileFragmentBinding? = null
    /**
     * Read from the bundle built by newInstance; null when the key is absent, in which case most
     * collaborators below receive an empty string instead.
     */
    private val guid: String? by lazy { arguments?.getString("guid") }
    private val shouldShowSharedTab: Boolean by lazy { arguments?.getBoolean("SHOW_SHARED_TAB") ?: false }
    /**
     * Built on first access, which needs requireContext, so it must not be touched before the
     * fragment is attached; onCreate is its first use. switchToInfoTab is declared further down
     * but is already set when this runs, since that happens after construction. The one controller
     * instance is shared by the action buttons, the page use case and the factory.
     */
    private val fragmentFactory: PublicProfileFragmentFactory by lazy {
        val app = BrinotorApplication.getInstance()
        val controller = PublicProfileControllerFactory().newPublicProfileController(guid ?: "")
        PublicProfileFragmentFactory(
            controller,
            ShareLiveLocationUseCasePublicProfile(
                requireContext(),
                app.getSubscriptionStatusUseCase(),
                app.getLiveTrackSessionController(),
                guid
            ),
            PublicViewModelFactory(
                PublicProfilePageUseCaseImpl(controller, app.getLiveTrackSessionController(), guid ?: "")
            ),
            SharedFromPresenterSdk(guid ?: "", Dispatchers.IO, Dispatchers.Main, requireContext().cacheDir.absolutePath, requireContext()),
            ShareFlowInvitationToPurchaseImpl(),
            switchToInfoTab
        )
    }
    /**
     * Scoped to this fragment and built by the factory's view model factory, so first use also
     * forces fragmentFactory.
     */
    private val viewModel: PublicProfileFragmentViewModel by viewModels { fragmentFactory.viewModelFactory }
    private var canRemoveConnection: Boolean = false
    private var position: Position? = null
    private var showCloseNavigationIcon: Boolean = false
    /**
     * Both are reset to Long.MIN_VALUE each time the view is created.
     */
    private var lastSyncTime: Long = Long.MIN_VALUE
    private var lastRefreshTime: Long = Long.MIN_VALUE
    /**
     * Guards the one-time jump to the shared tab so it does not override the page the pager
     * restored; it is a field, so it also survives view recreation from the back stack.
     */
    private var initialTabApplied = false
    private val switchToInfoTab = object : SwitchToInfoTabInterface {
        override fun switchToInfoTab() {
            // Animated jump to page 0, the info page.
            viewBinding!!.viewpager.setCurrentItem(0, true)
        }
    }

    /**
     * The cast throws if the host is not an AppCompatActivity. The binding's toolbar becomes the
     * support action bar, which is where the menu from onCreateOptionsMenu appears.
     */
    private fun setupToolbar() {
        val compatActivity = activity as AppCompatActivity
        compatActivity.title = activity?.getString(R.string.public_profile_menu_title)
        compatActivity.setSupportActionBar(viewBinding!!.publicProfileToolbar)
        compatActivity.supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // When set, the close icon replaces the up arrow enabled just above.
        if (showCloseNavigationIcon) viewBinding!!.publicProfileToolbar.setNavigationIcon(R.drawable.ic_close_24)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must come before super.onCreate, because super restores saved child fragments and they
        // are instantiated through this factory; after it, the restore would fall back to
        // no-argument constructors.
        childFragmentManager.fragmentFactory = fragmentFactory
        super.onCreate(savedInstanceState)
    }

    override fun onCreateOptionsMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.profile_menu, menu)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Opts in to onCreateOptionsMenu and onPrepareOptionsMenu.
        setHasOptionsMenu(true)

        viewBinding = PublicProfileFragmentBinding.inflate(inflater, container, false)
        viewBinding!!.profileHeader.editTextView.visibility = View.GONE
        viewBinding!!.profileHeader.subtitle.visibility = View.GONE
        viewBinding!!.profileHeader.userNameEditText.hint = ""

        return viewBinding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the old view hierarchy be collected while the fragment itself
        // stays alive, for example on the back stack.
        viewBinding = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Removing a connection deletes it through the controller and also stops the session for
        // the same guid on the use case's session controller.
        if (item.itemId == R.id.remove_connection) {
            val useCase = viewModel.useCase
            useCase.publicProfileController.deleteConnection()
            useCase.sessionController.stopSession(useCase.guid)
            println("Delete connection action selected")
        } else if (item.itemId == R.id.report_abuse) {
            // Report abuse passes the guid to the dialog activity under the key GUID; offline, a
            // network-error dialog with an empty callback is shown instead.
            if (Constants.isActiveOnline()) {
                val intent = Intent(activity, ReportAbuseDialogActivity::class.java)
                val bundle = Bundle()
                bundle.putString("GUID", guid)
                intent.putExtras(bundle)
                startActivity(intent)
            } else {
                createNetErrorDialog(requireContext(), true) {  }
            }
        }
        // Every item, including ones not handled above, is reported as consumed.
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // Called after invalidateOptionsMenu in the profile observer; canRemoveConnection starts
        // false, so the item stays hidden until a FRIEND profile arrives.
        menu.findItem(R.id.remove_connection).isVisible = canRemoveConnection
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        lastRefreshTime = Long.MIN_VALUE
        lastSyncTime = Long.MIN_VALUE
        viewBinding!!.separator.root.visibility = View.INVISIBLE

        val sectionsPagerAdapter = PublicProfilePagerAdapter(this)
        val viewPager: ViewPager2 = viewBinding!!.viewpager
        viewPager.visibility = View.VISIBLE
        viewPager.adapter = sectionsPagerAdapter
        // With two pages and a limit of one, both pages stay created once the pager has laid out.
        viewPager.offscreenPageLimit = 1
        val tabs: TabLayout = viewBinding!!.tabs
        tabs.visibility = View.VISIBLE
        // Position 0 is labelled as the profile page and every other position as shared-from,
        // matching PublicProfilePagerAdapter.
        TabLayoutMediator(tabs, viewPager) { tab, position ->
            tab.text =
                resources.getText(
                    when (position) {
                        0 -> R.string.profile_activity_other
                        else -> R.string.profile_activity_shared_from
                    }
                )
        }.attach()

        // After recreation the pager restores its own page, so the requested jump is marked as
        // done and skipped.
        if (savedInstanceState != null) {
            initialTabApplied = true
        }
        if (shouldShowSharedTab && !initialTabApplied) {
            initialTabApplied = true
            // Non-animated jump to page 1, shared-from, when SHOW_SHARED_TAB was true.
            viewBinding!!.viewpager.setCurrentItem(1, false)
        }

        // The tag lookup stops a second ActionButtonsFragment being added when the view is
        // recreated or state restored, since the child fragment manager still holds the earlier
        // one.
        if (childFragmentManager.findFragmentByTag(ACTION_BUTTONS_FRAGMENT_TAG) == null) {
            childFragmentManager.beginTransaction().add(
                R.id.actionButtonsContainer,
                ActionButtonsFragment(
                    fragmentFactory.controller,
                    fragmentFactory.shareLiveLocationUseCase
                ),
                ACTION_BUTTONS_FRAGMENT_TAG
            ).commit()
        }

        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        setupToolbar()

        // distinctUntilChanged drops a profile equal to the previous one, so the menu is only
        // rebuilt on real changes; tying the observer to viewLifecycleOwner removes it in
        // onDestroyView.
        viewModel.profileLiveData.distinctUntilChanged().observe(viewLifecycleOwner, { profile ->
            println("TEST: $this")
            // Only a connected profile offers the remove action.
            canRemoveConnection = profile?.status == ProfileStatus.FRIEND.name
            // Makes onPrepareOptionsMenu run again so the remove item follows the new value.
            requireActivity().invalidateOptionsMenu()
        })

        viewBinding!!.showOnMapButton.setOnClickListener {
            // Reads the latest profile at click time, so a click before any update sees null and
            // does nothing on the map.
            val profile = viewModel.profileLiveData.value
            if (Constants.isActiveOnline()) {
                // A profile with no shared position leaves the map as it is.
                val contextWr = Consumer<Context?> { context ->
                    val position = profile?.position
                    if (context != null && position != null) {
                        showLocationOnMap(position)
                    }
                }
                // The context is wrapped and immediately unwrapped, so the consumer gets the same
                // context requireContext returned.
                contextWr.accept(WeakReference<Context?>(requireContext()).get())
            } else {
                createNetErrorDialog(requireContext(), true) { }
            }
        }
    }

    /** Centres the map on the profile's live position and closes the menu over it. */
    private fun showLocationOnMap(position: Position) {
        UVMiddleware.setMapPosAndZoom(position.xMM, position.yMM, 6.0)
        closeMenu()
    }

    companion object {

        /**
         * Used both to add ActionButtonsFragment and to find an existing one.
         */
        const val ACTION_BUTTONS_FRAGMENT_TAG = "ACTION_BUTTONS_FRAGMENT_TAG"

        /**
         * Returns only the arguments bundle; the caller must set it as this fragment's arguments.
         * The keys must match the ones read by the guid and shouldShowSharedTab lazies.
         */
        fun newInstance(guid: String, showSharedTab: Boolean): Bundle {
            val bundle = Bundle()
            bundle.putString("guid", guid)
            bundle.putBoolean("SHOW_SHARED_TAB", showSharedTab)
            return bundle
        }
    }

    /**
     * Inner so createFragment can reach the enclosing fragment's fragmentFactory;
     * FragmentStateAdapter built from a fragment uses that fragment's child fragment manager and
     * lifecycle.
     */
    inner class PublicProfilePagerAdapter(
        fragment: PublicProfileFragment
    ) : FragmentStateAdapter(fragment) {

        override fun getItemCount(): Int {
            return 2
        }

        /**
         * Fresh pages are built directly here; pages the system recreates go through the factory
         * installed in onCreate, which builds the same types with the same arguments.
         */
        override fun createFragment(position: Int): Fragment {
            return when (position) {
                0 -> {
                    PublicProfileInfoFragment(
                        fragmentFactory.viewModelFactory
                    )
                }
                1 -> {
                    SharedFromFragment(
                        fragmentFactory.sharedFromPresenter,
                        fragmentFactory.invitationToPurchase,
                        fragmentFactory.switchToInfoTabCallback
                    )
                }
                else -> Fragment()
            }
        }
    }
}
