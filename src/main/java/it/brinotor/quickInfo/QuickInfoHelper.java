/*
 * Turns search results into map items and opens the matching quick-info view for a tapped map
 * item. fromSearchElement maps a SearchElement to a GeoItems subtype from its type code, name and
 * feature type, sometimes by reading the database. showQuickInfo branches on the item's exact
 * class. Live-location, AIS, marker and nav items update QuickInfoViewModel state and, when
 * expanded, open a page through showPage; photos, routes and tracks start separate activities.
 * After the view-model branches the map is re-centered or an icon highlight is shown, and
 * canShowInfo tells whether an item has details at all.
 */
package it.brinotor.quickInfo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.compose.ui.platform.ComposeView;

import it.brinotor.MainActivity;
import it.brinotor.BrinotorApplication;
import it.brinotor.ais.AisGeoItem;
import it.brinotor.appcommons.Constants;
import it.brinotor.appmenu.MainMenuHostActivity;
import it.brinotor.common.BottomsheetController;
import it.brinotor.common.DBUtils;
import it.brinotor.common.GeoIcon;
import it.brinotor.common.GeoItems;
import it.brinotor.common.NavCategory;
import it.brinotor.common.NavItem;
import it.brinotor.common.RouteGeoItem;
import it.brinotor.common.SimpleBottomsheetInterfaceAdapter;
import it.brinotor.common.TrackItem;
import it.brinotor.common.Utils;
import it.brinotor.common.activity.WrapperActivity;
import it.brinotor.nativelib.NavManager;
import it.brinotor.photoGallery.PhotoGalleryActivity;
import it.brinotor.photoGallery.PhotoGalleryElement;
import it.brinotor.photoManagement.GeoPhoto;
import it.brinotor.posidonia.compose.bar.NavigationIconType;
import it.brinotor.posidonia.compose.bar.TopBarKt;
import it.brinotor.quickInfo.acc.AccObjectInfoContainerFragment;
import it.brinotor.quickInfo.bottomsheet.QuickInfoContainerFragment;
import it.brinotor.quickInfo.model.AISUiState;
import it.brinotor.quickInfo.model.LiveLocationUiState;
import it.brinotor.quickInfo.model.MarkerUiState;
import it.brinotor.quickInfo.model.ObjectInfoUiState;
import it.brinotor.quickInfo.model.QuickInfoUiType;
import it.brinotor.quickInfo.viewmodels.QuickInfoViewModel;
import it.brinotor.route.RouteManager;
import it.brinotor.sharelocation.ShareLocationController;
import it.brinotor.singleAppMarineLakesHD.R;
import it.brinotor.track.TimeLineTrackFragment;
import it.brinotor.track.timeline.TimeLineElementFactory;
import it.brinotor.utils.GRMNLog;
import it.brinotor.utils.MercatorPoint;

import java.util.ArrayList;

import unnamed.TitleBarClickListener;

import uv.middleware.UVMiddleware;
import uv.middleware.UVResource;
import uv.models.SearchElement;

/**
 * Holds only static helpers and keeps no state of its own; what they share lives in the activity,
 * the view model and application-wide statics such as RouteManager and BrinotorApplication.
 */
public class QuickInfoHelper {
    /** Shows the page in the quick-info sheet; with none shown, the sheet opens on the page its view model's state names. */
    public static void showPage(MainActivity activity, androidx.fragment.app.Fragment page) {
        // When the sheet is not shown the page argument is ignored, so each caller in
        // showQuickInfo updates the view model state before calling this.
        if (activity.viewModel.isQuickInfoShown())
            activity.bottomsheetController.showFragment(R.id.quickinfo_fragment_container, page);
        else
            activity.bottomsheetController.pushUI(new QuickInfoContainerFragment(), new SimpleBottomsheetInterfaceAdapter(), 0);
    }

    /**
     * May return null: type -2 gives null outright, and the database and share-location lookups
     * can return null too. Only a non-empty name with a type other than 9, 10 or 11 builds a
     * NavItem straight from the element.
     */
    public static GeoItems fromSearchElement(SearchElement route, String folderName) {
        GeoItems item;
        int idx = route.getGeoItemsType();

        // Unnamed elements, and every element of type 9, 10 or 11 whatever its name, are resolved
        // by type below.
        if (route.name == null || route.name.compareTo("") == 0 || idx == 9 || idx == 10 || idx == 11) {
            // A "Route" feature returns the active route only when routing is enabled and routeId
            // is not -1; if no route is found it falls through to the type switch.
            if (route.featureType != null && route.featureType.equals("Route")) {

                Context ctx = BrinotorApplication.getContext();
                RouteGeoItem r = null;
                if(RouteManager.routeStatus.isEnabled()&&RouteManager.routeId != -1)
                    r = DBUtils.getRoute(ctx, RouteManager.routeId);
                if (r != null) return r;
            }

            switch (idx) {
                case -2:
                    item = null;
                    break;
                case 8:
                    // Type 8 uses the info field as the UUID of an icon held by the share-location
                    // controller.
                    item = ShareLocationController.getInstance().getGeoIconByUuid(route.info);
                    break;
                case 11:
                    // Type 11 is built only from the element's own fields, with no database
                    // access.
                    item = new LiveLocationItem(UVMiddleware.fromLatLon(route.position.lat, route.position.lon).x, UVMiddleware.fromLatLon(route.position.lat, route.position.lon).y, route.name, route.liveLocationId, route.liveLocationGuid, route.icon_id);
                    break;
                case 9:
                case 10:
                    int iconId = UVResource.getIdFromIconName(route.icon_id);
                    MercatorPoint p = UVMiddleware.fromLatLon(route.position.lat, route.position.lon);

                    // For types 9 and 10 the info field must hold a decimal integer, or
                    // Integer.parseInt throws NumberFormatException.
                    item = new AisGeoItem(p.x, p.y, route.name.trim(), Integer.parseInt(route.info), idx, iconId, route.shipType, route.shipTypeStr, route.distress, route.isLost);
                    break;
                default:
                    // Every other type is read from the database, with the type code and the info
                    // field as the key.
                    item = DBUtils.getGeoItem(idx, BrinotorApplication.getContext(), route.info);
                    break;
            }
        } else {
            // The icon string is folderName followed by icon_id, e.g. "icons/" and "buoy" give
            // "icons/buoy"; -1, 0 and "" are fixed values for parameters the element does not
            // supply.
            item = new NavItem(UVMiddleware.fromLatLon(route.position.lat, route.position.lon).x, UVMiddleware.fromLatLon(route.position.lat, route.position.lon).y, -1, route.name, route.category_id, route.category_num_id, route.id, 0, "", folderName + route.icon_id, route.vhf, route.review, route.goto_allowed, route.details);
        }
        return item;
    }

    /**
     * Matching uses getClass().equals, so only the exact listed classes are handled and a subclass
     * instance does nothing. When expanded is true the state is updated with false and a full page
     * is opened; otherwise the state is only updated, with true. distance reaches only the
     * nav-item state.
     */
    public static void showQuickInfo(GeoItems item, int distance, MainActivity activity, QuickInfoViewModel quickInfoViewModel, int fromX, int fromY, boolean expanded) {

        // Set only in the nav-item branch; the delayed centering below prefers it over the item's
        // own position.
        MercatorPoint offsetPoint = null;
        boolean isLiveLocation = item.getClass().equals(LiveLocationItem.class);
        // Only the live-location, AIS, marker and nav-item branches set this, so photos, routes
        // and tracks, and nav items that return early, get no centering or highlight.
        boolean showFAB = false;

        int quickinfoTitleBarId = R.id.quickinfoTitleBar;

        if (isLiveLocation) {
            LiveLocationUiState liveLocationState = new LiveLocationUiState(
                    item.getName(),
                    item.getX(), item.getY(),
                    ((LiveLocationItem) item).imageUrl,
                    ((LiveLocationItem) item).itemType,
                    ((LiveLocationItem) item).guid,
                    fromX, fromY, QuickInfoUiType.LIVE_LOCATION, false
            );
            if (expanded) {
                quickInfoViewModel.updateLiveLocation(liveLocationState, false);
                showPage(activity, new LiveLocationInfoFragment());
                // The title bar is looked up after showPage, and the null check lets the code go
                // on if the view is absent; each branch passes its own last listener argument.
                ComposeView title = activity.findViewById(quickinfoTitleBarId);
                if (title != null) {
                    TopBarKt.setupTopBar(title, "", null, NavigationIconType.BACK, new TitleBarClickListener(activity, title, 0));
                }
            } else {
                quickInfoViewModel.updateLiveLocation(liveLocationState, true);
            }
            showFAB = true;
        } else if (item.getClass().equals(AisGeoItem.class)) {

            // The boolean after mmsi is true only when iconIndex is 9 and vesselType is not
            // "UNDEFINED" in any letter case.
            AISUiState aisState = new AISUiState(
                    item.getIconResId(),
                    item.getName(), item.position.x, item.position.y, ((AisGeoItem) item).isActive,
                    ((AisGeoItem) item).heading,
                    ((AisGeoItem) item).callSign,
                    ((AisGeoItem) item).mmsi,
                    (((AisGeoItem) item).iconIndex == 9) &&
                            !(((AisGeoItem) item).vesselType.equalsIgnoreCase("UNDEFINED")),
                    fromX,
                    fromY,
                    QuickInfoUiType.AIS,
                    false
            );
            if (expanded) {
                quickInfoViewModel.updateAisState(aisState, false);
                showPage(activity, new AisInfoFragment());
                ComposeView title = activity.findViewById(quickinfoTitleBarId);
                if (title != null) {
                    TopBarKt.setupTopBar(title, "", null, NavigationIconType.BACK, new TitleBarClickListener(activity, title, 1));
                }
            } else {
                quickInfoViewModel.updateAisState(aisState, true);
            }
            showFAB = true;

        } else if (item.getClass().equals(GeoIcon.class)) {
            MarkerUiState markerState = new MarkerUiState(
                    item.dbId,
                    fromX,
                    fromY,
                    item.getUuid(),
                    item.getName(),
                    QuickInfoUiType.MARKER,
                    false,
                    false
            );
            if (expanded) {

                GeoIcon geoIcon = (GeoIcon) item;
                // A dbId of -1 opens MarkerInfoFragment inside a WrapperActivity, with the ids and
                // coordinates as extras, instead of the sheet page. uuid and name are added only
                // when the uuid is non-empty.
                if (geoIcon.dbId == -1) {
                    Bundle args = new Bundle();
                    args.putInt("dbId", geoIcon.dbId);
                    args.putInt("XCoord", fromX);
                    args.putInt("YCoord", fromY);

                    if (!geoIcon.getUuid().isEmpty()) {
                        args.putString("uuid", geoIcon.getUuid());
                        args.putString("name", geoIcon.getName());
                    }
                    Intent intent = new Intent(activity, WrapperActivity.class);
                    String intentFragmentClass = MarkerInfoFragment.getFragmentTag();
                    args.putString("fragment_package_name", intentFragmentClass);
                    intent.putExtras(args);
                    activity.startActivityForResult(intent, 1);
                    ComposeView title = activity.findViewById(quickinfoTitleBarId);
                    if (title != null) {
                        TopBarKt.setupTopBar(title, "", null, NavigationIconType.BACK, new TitleBarClickListener(activity, title, 2));
                    }
                } else {
                    quickInfoViewModel.updateMarker(markerState, false);
                    showPage(activity, new MarkerInfoFragment());
                }
            } else {
                quickInfoViewModel.updateMarker(markerState, true);
            }
            showFAB = true;
        } else if (item.getClass().equals(NavItem.class)) {
            NavItem navItem = (NavItem) item;
            GRMNLog.Companion.d("it.brinotor.quickInfo.QuickInfoHelper", "Selected '" + item.getName() + "' in category '" + item.getCategory() + "'");

            ArrayList<String> result = new ArrayList<>();

            // The UGC_ON setting is read once and passed to every detail request in the loop.
            boolean doUserProvided = Utils.getBooleanSetting("UGC_ON");


            // Index n of result holds the answer for index n of urls, so result.get(0) below is
            // the first URL's answer.
            for (int n = 0; n < navItem.urls.size(); n++) {
                GRMNLog.Companion.d("it.brinotor.quickInfo.QuickInfoHelper", "url: " + (String) navItem.urls.elementAt(n));
                result.add(n, BrinotorApplication.appConfig.getNavManager().syncGetDetailedInfoForUrl((String) navItem.urls.elementAt(n), navItem.itemName, navItem.position.x, navItem.position.y, doUserProvided, false));
            }

            for (String r : result) {
                GRMNLog.Companion.d("it.brinotor.quickInfo.QuickInfoHelper", " " + r);
            }

            // Stops with no UI change when there are no answers or the first one is "error" in any
            // case; later answers are not checked.
            if (result.isEmpty() || result.get(0).equalsIgnoreCase("error")) {
                GRMNLog.Companion.d("it.brinotor.quickInfo.QuickInfoHelper", "No data");
                return;
            }

            // A "pp" item is dropped only when it is not visible and the app is not active online;
            // either condition being false lets it through.
            if (navItem.category.equalsIgnoreCase("pp") && !Utils.isVisibleItem(navItem) && !Constants.Companion.isActiveOnline()) {
                return;
            }

            String hrefUrl = (navItem.urls != null && !navItem.urls.isEmpty()) ? (String) navItem.urls.elementAt(0) : "";
            Location location = NavManager.mMtoLatLong(navItem.position);

            // A null result is allowed. Otherwise the point becomes the boat-to target in the
            // state and the centering target below.
            offsetPoint = UVMiddleware.GetNavItemPointWithOffset(UVMiddleware.getMPU(), hrefUrl);
            boolean isCircleInFocus = false;

            // The tap counts as over the own position when the last location lies within 16 dp,
            // scaled by getMPU; e.g. 16 dp at density 2 is 32 px, and with an MPU of 10 the limit
            // is 320. With no last location it stays false.
            Point p = BrinotorApplication.navLocationManager.getLastLocationPoint();
            if (p != null) {
                Point clickedPoint = new Point(fromX, fromY);
                double minRadius = Utils.dpToPx(16);//check occupata spazio di click
                double mercatorMinRadius = minRadius * UVMiddleware.getMPU();
                boolean clickedOverPosition = Utils.pointDistance(p, clickedPoint) <= mercatorMinRadius;
                isCircleInFocus = clickedOverPosition;
            }


            // Icon ids of 0 or less are replaced by nil_icon; categoryId fills two separate
            // constructor positions.
            ObjectInfoUiState objectInfo = new ObjectInfoUiState(
                    fromX,
                    fromY,
                    isCircleInFocus,
                    result,
                    hrefUrl,
                    location.getLatitude(),
                    location.getLongitude(),
                    null,
                    null,
                    navItem.getX(),
                    navItem.getY(),
                    "",
                    navItem.qiIndex,
                    navItem.categoryId,
                    navItem.category,
                    navItem.categoryId,
                    navItem.website,
                    navItem.iconResId > 0 ? navItem.iconResId : R.drawable.nil_icon,
                    navItem.vhfEnabled,
                    navItem.hasInfo(),
                    navItem.ratingInfo,
                    QuickInfoUiType.OBJECT_INFO,
                    false,
                    navItem.itemName,
                    "",
                    null,
                    navItem.dbId,
                    distance

            );
            if (offsetPoint != null) {
                objectInfo.setBoatToX(offsetPoint.x);
                objectInfo.setBoatToY(offsetPoint.y);
            }

            // Category 215 bypasses the sheet and opens the first URL as a pan-photo element in
            // PhotoGalleryActivity. It returns before showFAB is set, so there is no centering or
            // highlight.
            if (navItem.categoryId == 215) {
                //panpho
                TimeLineElementFactory.PanPhotoElement panPhoto = (TimeLineElementFactory.PanPhotoElement) TimeLineElementFactory.createElement(TimeLineElementFactory.ElemType.ePanPhoto, 0, (String) navItem.urls.elementAt(0));
                Bundle b = new Bundle();
                b.putBoolean("panpho", true);
                b.putString("panphourl", panPhoto.url);
                b.putBoolean("fromquickinfo", true);
                Intent i = new Intent(activity, PhotoGalleryActivity.class);
                i.putExtras(b);
                activity.startActivityForResult(i, 4);
                return;
            }

            // An answer containing "ACCOBJECT" anywhere sends the item to the ACC object page,
            // with true as the last update argument; otherwise the plain object page is used with
            // false.
            boolean contains = false;
            for (String cr : result) {
                if (cr.contains("ACCOBJECT")) {
                    contains = true;
                    break;
                }
            }

            if (contains) {
                if (expanded) {
                    quickInfoViewModel.updateObjectInfo(objectInfo, false, true);
                    showPage(activity, new AccObjectInfoContainerFragment());
                    ComposeView fakeTitle = activity.findViewById(quickinfoTitleBarId);
                    if (fakeTitle != null) {
                        TopBarKt.setupTopBar(fakeTitle, "", null, NavigationIconType.BACK, new TitleBarClickListener(activity, fakeTitle, 3));
                    }
                } else {
                    quickInfoViewModel.updateObjectInfo(objectInfo, true, true);

                }
            } else {
                if (expanded) {
                    quickInfoViewModel.updateObjectInfo(objectInfo, false, false);
                    showPage(activity, new ObjectInfoFragment());
                    ComposeView fakeTitle = activity.findViewById(quickinfoTitleBarId);
                    if (fakeTitle != null) {
                        TopBarKt.setupTopBar(fakeTitle, "", null, NavigationIconType.BACK, new TitleBarClickListener(activity, fakeTitle, 4));
                    }
                } else {
                    quickInfoViewModel.updateObjectInfo(objectInfo, true, false);
                }
            }
            showFAB = true;
        } else if (item.getClass().equals(GeoPhoto.class)) {
            Intent i = new Intent(activity, PhotoGalleryActivity.class);
            Bundle b = new Bundle();
            GeoPhoto gp = (GeoPhoto) DBUtils.getGeoItemById(BrinotorApplication.getContext(), item.dbId);
            long timestamp = DBUtils.getTimestamp(activity, item.dbId);
            String geoPhotoReference = "file://" + gp.getPhotoPath() + ".jpg";
            PhotoGalleryElement elem = new PhotoGalleryElement(geoPhotoReference, timestamp, item.getUuid(), -1, "");
            b.putInt("index", 0);
            ArrayList<PhotoGalleryElement> list = new ArrayList<>();
            list.add(elem);
            b.putParcelableArrayList("photoObject", list);
            b.putInt("dbId", -1);
            b.putBoolean("fromquickinfo", true);
            i.putExtras(b);
            activity.startActivityForResult(i, 40072);
        } else if (item.getClass().equals(RouteGeoItem.class)) {
            // Nothing happens on large devices. Because this branch runs only on other devices,
            // header_has_back_button is true here in every case.
            if (!BrinotorApplication.isLargeDevice()) {
                RouteGeoItem it = (RouteGeoItem) item;
                Bundle dati = new Bundle();
                dati.putInt("dbId", it.dbId);
                Intent i = new Intent(activity, AdvancedRouteDetailsActivity.class);
                dati.putInt("activeleg", -1);
                dati.putBoolean("header_has_back_button", !BrinotorApplication.isLargeDevice());
                i.putExtras(dati);
                activity.startActivityForResult(i, 52);
            }
        } else if (item.getClass().equals(TrackItem.class)) {
            TrackItem trackItem = (TrackItem) item;
            Bundle dati = new Bundle();
            dati.putInt("dbId", trackItem.dbId);

            // NOT_NEEDED_TO_CACHE is true while either UVMiddleware user-track flag, progress or
            // paused, is set.
            dati.putBoolean("NOT_NEEDED_TO_CACHE", UVMiddleware.isUserTrackProgress() || UVMiddleware.isUserTrackPaused());
            dati.putBoolean("menu_title_bar.need_back_navigation", true);
            Intent openTimeLine = MainMenuHostActivity.createIntent(activity, TimeLineTrackFragment.class, dati);
            activity.startActivityForResult(openTimeLine, 51);
        }

        // Nav items are centered 750 ms later on the main looper, on the offset point when one was
        // found and otherwise on the item position; the highlight uses the item position in both
        // cases. Other items get an immediate highlight labelled with an icon name.
        if (showFAB) {
            int xP = item.getX();
            int yP = item.getY();
            MercatorPoint realItemPoint = new MercatorPoint(xP, yP);

            if (item instanceof NavItem) {
                NavItem navItem = (NavItem) item;
                String itemCat = navItem.website;
                // elementAt(0) has an element to read because an empty urls list leaves result
                // empty, which returned above.
                String url = (String) navItem.urls.elementAt(0);

                final Looper looper = Looper.getMainLooper();
                final Handler handler = new Handler(looper);

                MercatorPoint finalOffsetPoint = offsetPoint;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (finalOffsetPoint != null) {
                            activity.centerMap(finalOffsetPoint.x, finalOffsetPoint.y, false);
                        } else {
                            activity.centerMap(realItemPoint.x, realItemPoint.y, false);
                        }
                        UVMiddleware.setMapPosAndHighlight(realItemPoint.x, realItemPoint.y, itemCat, url, false, false, false);
                    }
                }, 750);

            } else {
                // Live-location items take the AisDefault icon's name and AIS items their own
                // iconId; the highlight is shown only when a name was found.
                String iconName = "";
                if (item.getClass().equals(GeoIcon.class)) {
                    iconName = Utils.toDisplayName(UVResource.forId(item.getIconResId(), false).getIdName());
                } else if (item instanceof LiveLocationItem) {
                    iconName = Utils.toDisplayName(UVResource.forId(UVResource.AisDefault.getId(), false).getIdName());
                } else if (item instanceof AisGeoItem) {
                    iconName = Utils.toDisplayName(UVResource.forId(((GeoIcon) item).iconId, false).getIdName());
                }
                if (!iconName.isEmpty()) {
                    activity.showHighlight(realItemPoint.x, realItemPoint.y, iconName);
                }
            }
        }
    }

    /**
     * Checks run in order. A NavCategory needs a categoryIndex above 0; markers, routes and tracks
     * qualify; any other type that is not a NavItem does not; and a NavItem depends on hasInfo.
     */
    public static boolean canShowInfo(GeoItems item) {
        if (item instanceof NavCategory) return ((NavCategory) item).categoryIndex > 0;
        if (item instanceof GeoIcon || item instanceof RouteGeoItem || item instanceof TrackItem)
            return true;
        if (!(item instanceof NavItem))
            return false;
        return ((NavItem) item).hasInfo();
    }
}
