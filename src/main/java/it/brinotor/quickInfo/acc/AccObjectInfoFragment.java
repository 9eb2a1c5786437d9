/*
 * Shows the details page of a single POI. populateView builds a NavItem from poiUrl, fetches
 * detailed info through the nav manager and parses the separator-delimited reply into detailsHtml
 * and objectId. For a valid item it fills the header with boat-to and marker actions, plus a share
 * action when enabled, and then loads detailsHtml into the web view with the acc asset folder as
 * base. An invalid URL or a null item closes the bottom sheet page or finishes the activity.
 * onViewCreated must find headerContainer before it calls populateView.
 */
package it.brinotor.quickInfo.acc;

import android.graphics.Point;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.evvetro.core.internal.CoreActivity;

import it.brinotor.MainActivity;
import it.brinotor.BrinotorApplication;
import it.brinotor.appcommons.Constants;
import it.brinotor.common.InvalidUrlException;
import it.brinotor.common.NavItem;
import it.brinotor.common.Utils;
import it.brinotor.feature.Features;
import it.brinotor.quickInfo.header.actions.Action;
import it.brinotor.quickInfo.header.actions.BoatToAction;
import it.brinotor.quickInfo.header.actions.MarkerAction;
import it.brinotor.quickInfo.header.actions.ShareLocationAction;
import it.brinotor.quickInfo.header.views.ButtonActionHeaderView;
import it.brinotor.route.RouteManager;
import it.brinotor.singleAppMarineLakesHD.R;
import it.brinotor.utils.GRMNLog;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class AccObjectInfoFragment extends AccBaseFragment {

    public NavItem navItem;
    /**
     * HTML from the DETAILS field, loaded into the web view; it stays null if the reply has no
     * DETAILS.
     */
    public String detailsHtml;
    /**
     * Value of the ID field, used to build the share URL.
     */
    public String objectId;
    public ViewGroup headerContainer;

    @Override
    public int getLayoutId() {
        return R.layout.acc_object_info_fragment;
    }

    @Override
    public void populateView() {
        try {
            navItem = new NavItem(poiUrl);
            parseDetailedInfo(navItem, poiUrl);
        } catch (InvalidUrlException e) {
            // All parsed state is reset, so the later null check takes the closing path.
            navItem = null;
            objectId = null;
            detailsHtml = null;
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).bottomsheetController.popUI();
            } else {
                getActivity().finish();
            }
            Constants.Companion.isNotStore();
        }
        if (navItem != null) {
            // Cleared first, so calling populateView again does not stack duplicate headers.
            headerContainer.removeAllViews();
            Action.Where_Status eWhereStatus;
            // While a route is being edited, the actions are built for object-edit context instead
            // of object-info.
            if (RouteManager.routeStatus.isEditing()){
                eWhereStatus = Action.Where_Status.eObjectEdit;
            }else {
                eWhereStatus = Action.Where_Status.eObjectInfo;
            }
            ArrayList<Action> actionArrayList = new ArrayList<>();

            // The host activity must be a CoreActivity, or the cast throws.
            Action boatToAction = new BoatToAction((CoreActivity) getActivity(), eWhereStatus, new PointF(navItem.getX(), navItem.getY()), navItem.itemName);
            boatToAction.setupPrimaryStyle();
            actionArrayList.add(boatToAction);

            Action markerIconAction = new MarkerAction((CoreActivity) getActivity(), eWhereStatus, new PointF(navItem.getX(), navItem.getY()), false);
            markerIconAction.setupSecondaryStyle();
            actionArrayList.add(markerIconAction);

            // The share URL is baseUrl + "pois/" + objectId. For example, objectId "42" gives
            // baseUrl followed by "pois/42".
            if (Features.Companion.isEnabled(Features.Feature.DYNAMIC_LINK)) {
                String url = Uri.parse(AccBaseFragment.baseUrl + "pois/" + objectId).toString();
                Action shareAction = new ShareLocationAction(getActivity(), navItem.itemName, new Point(navItem.getX(), navItem.getY()), url);
                shareAction.setupSecondaryStyle();
                actionArrayList.add(shareAction);
            }
            ButtonActionHeaderView actionsHeaderView = new ButtonActionHeaderView(getActivity(), actionArrayList);
            headerContainer.addView(actionsHeaderView);

        } else {
            GRMNLog.Companion.error("it.brinotor.quickInfo.acc.AccObjectInfoFragment", "Error: Retrieved null item e: ");
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).bottomsheetController.popUI();
            } else {
                getActivity().finish();
            }
        }
        // Runs on every path, including after popUI or finish, with whatever detailsHtml holds at
        // that point.
        webView.loadDataWithBaseURL("file:///android_asset/acc/", detailsHtml, "text/html", "UTF-8", null);
    }

    public final void parseDetailedInfo(NavItem navItem, String url) {
        String name = navItem.itemName;
        Point location = navItem.getPosition();
        String DETAILS_CATEGORY = "DETAILS";
        String ID_FIELD = "ID";
        String ACCOBJECT_FIELD = "ACCOBJECT";
        // The UGC_ON setting is passed as the chart user mode flag.
        boolean chartUserMode = Utils.getBooleanSetting("UGC_ON");
        String result = BrinotorApplication.appConfig.getNavManager().syncGetDetailedInfoForUrl(url, name, location.x, location.y, chartUserMode, true);

        // Fields arrive as name/value pairs separated by the record separator character
        StringTokenizer tokenizer = new StringTokenizer(result, "\u001e");
        // Tokens alternate between name and value, and a leading ACCOBJECT token is skipped so the
        // next token is read as the name. For example, ACCOBJECT, ID, 42, DETAILS, <p>x</p> sets
        // objectId to 42 and detailsHtml to <p>x</p>. StringTokenizer drops empty tokens between
        // adjacent separators.
        while (tokenizer.hasMoreTokens()) {
            String fieldName = tokenizer.nextToken();
            if (ACCOBJECT_FIELD.equalsIgnoreCase(fieldName) && tokenizer.hasMoreTokens()) {
                fieldName = tokenizer.nextToken();
            }
            // A trailing name with no value is ignored, and the values of unknown names are used
            // up and discarded.
            if (tokenizer.hasMoreTokens()) {
                String fieldValue = tokenizer.nextToken();
                if (DETAILS_CATEGORY.equalsIgnoreCase(fieldName)) {
                    detailsHtml = fieldValue;
                } else if (ID_FIELD.equalsIgnoreCase(fieldName)) {
                    objectId = fieldValue;
                }
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must be found before populateView, which clears and fills it.
        headerContainer = view.findViewById(R.id.header_container);
        populateView();
    }
}
