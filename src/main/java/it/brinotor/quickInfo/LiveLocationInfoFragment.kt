/*
 * Shows the bottom-sheet page for a shared live location. onCreate copies position, ids and image
 * from the activity-scoped QuickInfoViewModel's LiveLocationUiState and builds a
 * PublicProfileController for the guid. onViewCreated registers the profile listener, which
 * onDestroyView removes again. Each onResume asks for the profile and loads the track's details
 * HTML into the WebView. Each profile update then rebuilds the header and action buttons. Every
 * later callback reads lateinit fields, so the ui state must be a LiveLocationUiState when
 * onCreate runs.
 */
package it.brinotor.quickInfo

import android.graphics.Point
import android.graphics.PointF
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.evvetro.core.internal.CoreActivity
import it.brinotor.common.Event
import it.brinotor.common.bottomsheet.BottomsheetBasePage
import it.brinotor.feature.Features
import it.brinotor.nativelib.marineconnections.PublicProfileController
import it.brinotor.nativelib.marineconnections.PublicProfileControllerFactory
import it.brinotor.nativelib.marineconnections.PublicProfileListener
import it.brinotor.publicprofile.PublicProfile
import it.brinotor.quickInfo.header.actions.Action
import it.brinotor.quickInfo.header.actions.BoatToAction
import it.brinotor.quickInfo.header.actions.MarkerAction
import it.brinotor.quickInfo.header.actions.ShareLocationAction
import it.brinotor.quickInfo.header.views.ButtonActionHeaderView
import it.brinotor.quickInfo.header.views.ObjectInfoHeaderNameView
import it.brinotor.quickInfo.model.LiveLocationUiState
import it.brinotor.quickInfo.viewmodels.QuickInfoViewModel
import it.brinotor.resources.databinding.AisInfoLayoutBinding
import it.brinotor.route.RouteManager
import it.brinotor.singleAppMarineLakesHD.R
import uv.middleware.UVMiddleware

class LiveLocationInfoFragment : Fragment(), BottomsheetBasePage {
    val viewModelLazy: QuickInfoViewModel by activityViewModels()
    /**
     * Int.MIN_VALUE marks a value that the ui state has not filled in; pointX and pointY use the
     * same marker.
     */
    var trackId = Int.MIN_VALUE
    lateinit var name: String
    private var pointX = Int.MIN_VALUE
    private var pointY = Int.MIN_VALUE
    var aisInfoBinding: AisInfoLayoutBinding? = null
    lateinit var publicProfileController: PublicProfileController
    private lateinit var guid: String
    private lateinit var profileImage: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        (viewModelLazy.uiState.value as? LiveLocationUiState)?.let { uiState ->
            name = uiState.name
            pointX = uiState.x
            pointY = uiState.y
            trackId = uiState.liveLocationId
            profileImage = uiState.image
            guid = uiState.guid
            // A controller is created for each guid here, so it exists before onViewCreated
            // attaches the listener.
            publicProfileController = PublicProfileControllerFactory().newPublicProfileController(guid)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(R.layout.ais_info_layout, container, false).apply { aisInfoBinding = AisInfoLayoutBinding.bind(this) }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with addListener in onViewCreated, so profile updates stop reaching this view
        // after it is destroyed.
        publicProfileController.removeListener(publicProfileListener)
    }

    override val state: BottomsheetBasePage.State
        get() = BottomsheetBasePage.State.BACK

    override val page: BottomsheetBasePage.Page
        get() = BottomsheetBasePage.Page.SHARE_LIVE_LOCATION_INFO

    override fun onResume() {
        super.onResume()
        // The profile is requested again on every resume; the result arrives through
        // publicProfileListener rather than as a return value.
        publicProfileController.fetchProfile()

        // The details HTML comes from the middleware keyed by trackId and is rendered with
        // JavaScript enabled.
        val details = UVMiddleware.getLiveTrackDetails(trackId)
        aisInfoBinding!!.webView.settings.javaScriptEnabled = true
        aisInfoBinding!!.webView.loadDataWithBaseURL("", details, "text/html", "UTF-8", "")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        publicProfileController.addListener(publicProfileListener)
    }

    /**
     * A property initializer runs during construction, so the listener already exists when
     * onCreate and onViewCreated use it.
     */
    private val publicProfileListener = object: PublicProfileListener {
        override fun onProfileUpdate(profile: PublicProfile) {
            // Clearing first makes each update replace the header instead of stacking another one
            // below it.
            aisInfoBinding!!.container.removeAllViews()
            // The name and picture come from the profile, while the position still comes from the
            // ui state read in onCreate.
            name = profile.name
            profileImage = profile.picturePath
            val containerLayout = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
            }
            val headerView = ObjectInfoHeaderNameView(activity, name, "", pointX, pointY)
            headerView.setIconAsync(profileImage)
            containerLayout.addView(headerView)
            // While a route is being edited the actions get eQuickEdit; otherwise they get
            // eQuickInfo.
            val quickInfoStatus = if (RouteManager.routeStatus.isEditing) Action.Where_Status.eQuickEdit else Action.Where_Status.eQuickInfo
            containerLayout.addView(ButtonActionHeaderView(activity, buildList {
                // The integer map coordinates are widened to floats, so a point of 120, 45 becomes
                // PointF(120.0, 45.0).
                add(BoatToAction(activity as CoreActivity, quickInfoStatus, PointF(pointX.toFloat(), pointY.toFloat()), name).apply { setupPrimaryStyle() })
                add(MarkerAction(activity as CoreActivity, quickInfoStatus, PointF(pointX.toFloat(), pointY.toFloat()), false).apply { setupSecondaryStyle() })
                // With the feature on, the row holds three buttons, boat-to as primary and marker
                // and share as secondary; with it off, only the first two.
                if (Features.isEnabled(Features.Feature.DYNAMIC_LINK)) {
                    add(ShareLocationAction(activity, getString(R.string.share_subject), Point(pointX, pointY), "").apply { setupSecondaryStyle() })
                }
            }))
            aisInfoBinding!!.container.addView(containerLayout)
        }
        override fun onError(event: Event<String>) {
            TODO("Not yet implemented")
        }
    }
}
