/*
 * Shows one AIS target in a bottom-sheet page. onCreate copies the target's fields from the
 * AISUiState held by the activity-scoped QuickInfoViewModel. onViewCreated builds a header with
 * name, icon, category and coordinates, plus a row of map actions. onStart loads the target's HTML
 * details from UVMiddleware into a WebView. The fragment lifecycle runs onViewCreated before
 * onStart, so detailsView is already assigned when the HTML is loaded.
 */
package it.brinotor.quickInfo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.evvetro.core.internal.CoreActivity;

import it.brinotor.BrinotorApplication;
import it.brinotor.common.bottomsheet.BottomsheetBasePage;
import it.brinotor.feature.Features;
import it.brinotor.quickInfo.header.actions.Action;
import it.brinotor.quickInfo.header.actions.BoatToAction;
import it.brinotor.quickInfo.header.actions.MarkerAction;
import it.brinotor.quickInfo.header.actions.ShareLocationAction;
import it.brinotor.quickInfo.header.actions.WeatherAction;
import it.brinotor.quickInfo.header.views.ButtonActionHeaderView;
import it.brinotor.quickInfo.header.views.ObjectInfoHeaderNameView;
import it.brinotor.quickInfo.model.AISUiState;
import it.brinotor.quickInfo.viewmodels.QuickInfoViewModel;
import it.brinotor.route.RouteManager;
import it.brinotor.singleAppMarineLakesHD.R;

import java.util.ArrayList;

import kotlin.jvm.internal.Reflection;

import uv.middleware.UVMiddleware;
import uv.middleware.UVResource;

public class AisInfoFragment extends Fragment implements BottomsheetBasePage {
    /**
     * Integer.MIN_VALUE marks "not yet read from the UI state"; onCreate overwrites it.
     */
    public int aisId = Integer.MIN_VALUE;
    public WebView detailsView;
    public String title = "";
    public String typeName = "";
    public int resourceId = -1;
    /**
     * posX and posY use the same MIN_VALUE marker and later become the anchor point of every
     * header action.
     */
    public int posX = Integer.MIN_VALUE;
    public int posY = Integer.MIN_VALUE;
    /**
     * Holds the state's distress flag; together with the ANTICOLLISION feature it turns the title
     * red.
     */
    public boolean anticollision;
    /**
     * Holds the state's lost flag; when true, the AIS info icon is shown as the header's accessory
     * image.
     */
    public boolean showAisIcon;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The provider is scoped to the activity, so this fragment reads the same view model the
        // activity and its other fragments use. The cast fails with ClassCastException if the
        // current UI state is not an AISUiState.
        QuickInfoViewModel quickInfoViewModel = new ViewModelProvider(requireActivity()).get(QuickInfoViewModel.class);
        AISUiState aisUiState = (AISUiState) quickInfoViewModel.getUiState();
        aisId = aisUiState.getMmsi();
        title = aisUiState.getName();
        posX = aisUiState.getX();
        posY = aisUiState.getY();
        resourceId = aisUiState.getIconId();
        typeName = aisUiState.getShipTypeStr();
        anticollision = aisUiState.isDistress();
        showAisIcon = aisUiState.isLost();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ais_info_layout, container, false);
    }

    @Override
    public State getState() {
        return State.BACK;
    }

    @Override
    public Page getPage() {
        return Page.AIS;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The screen is logged on every resume, not only on the first display.
        BrinotorApplication.getEventLogger().logScreen(this.getActivity());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each start reloads the HTML for aisId with JavaScript enabled. It uses an empty base URL
        // and history URL and the "text/html" type in UTF-8.
        String htmlContent = UVMiddleware.getAISDetails(aisId);
        detailsView.getSettings().setJavaScriptEnabled(true);
        detailsView.loadDataWithBaseURL("", htmlContent, "text/html", "UTF-8", "");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ViewGroup container = view.findViewById(R.id.ais_header_container);
        detailsView = view.findViewById(R.id.ais_details_content);

        FragmentActivity activity = this.getActivity();
        LinearLayout wrapperLayout = new LinearLayout(activity);
        wrapperLayout.setOrientation(LinearLayout.VERTICAL);

        ObjectInfoHeaderNameView headerName = new ObjectInfoHeaderNameView(getActivity());
        // The header fields must be set before initViews and updateViews, which build the header
        // from them.
        UVResource uvResource = UVResource.forId(resourceId, false);
        headerName.iconResource = uvResource;
        headerName.name = title;
        headerName.category = typeName;
        headerName.coordX = posX;
        headerName.coordY = posY;
        headerName.initViews();
        headerName.updateViews();

        // The title turns red only when the target is flagged and the ANTICOLLISION feature is
        // enabled.
        if (anticollision && Features.Companion.isEnabled(Features.Feature.ANTICOLLISION)) {
            headerName.setTitleColor(R.color.common_red);
        }
        if (showAisIcon) {
            Drawable drawable = requireContext().getDrawable(R.drawable.ais_info_icon);
            Bitmap bitmap;
            // A BitmapDrawable's own bitmap is reused. Any other drawable is drawn at its
            // intrinsic size onto a new ARGB_8888 bitmap.
            if (drawable instanceof BitmapDrawable) {
                bitmap = ((BitmapDrawable) drawable).getBitmap();
            } else {
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);
            }
            if (bitmap != null) {
                AppCompatImageView accessoryImage = headerName.accessoryImage;
                // The accessory image is null-checked before use, since the header view may not
                // provide one.
                if (accessoryImage != null) {
                    accessoryImage.setImageBitmap(bitmap);
                    headerName.accessoryImage.setVisibility(View.VISIBLE);
                }
            }
        }
        wrapperLayout.addView(headerName);

        // While a route is being edited, the actions are built for the object-edit context;
        // otherwise for object info.
        Action.Where_Status where = RouteManager.routeStatus.isEditing() ? Action.Where_Status.eObjectEdit : Action.Where_Status.eObjectInfo;
        ArrayList<Action> selectionActionsList = new ArrayList<>();
        // All actions share the same point, built from posX and posY. Boat-to is styled as the
        // primary action and the others as secondary, and the list is passed on in insertion
        // order.
        BoatToAction boatToAction = new BoatToAction((CoreActivity) getActivity(),where, new PointF(posX, posY), title);
        boatToAction.setupPrimaryStyle();
        selectionActionsList.add(boatToAction);
        MarkerAction markerAction = new MarkerAction((CoreActivity) getActivity(), where, new PointF(posX, posY), false);
        markerAction.setupSecondaryStyle();
        selectionActionsList.add(markerAction);
        WeatherAction weatherAction = new WeatherAction((CoreActivity) getActivity(), where, new PointF(posX, posY));
        weatherAction.setupSecondaryStyle();
        selectionActionsList.add(weatherAction);

        if (Features.Companion.isEnabled(Features.Feature.DYNAMIC_LINK)) {
            // An empty title falls back to the MMSI digits. For example, title "" with aisId
            // 123456789 gives the link name "123456789".
            String nameLink = this.title.isEmpty() ? Integer.toString(aisId) : this.title;
            ShareLocationAction shareLocationAction = new ShareLocationAction(getActivity(), nameLink, new Point(posX, posY), "");
            shareLocationAction.setupSecondaryStyle();
            selectionActionsList.add(shareLocationAction);
        }

        ButtonActionHeaderView actionsHeader = new ButtonActionHeaderView(getActivity(), selectionActionsList);
        wrapperLayout.addView(actionsHeader);
        container.addView(wrapperLayout);
    }
}
