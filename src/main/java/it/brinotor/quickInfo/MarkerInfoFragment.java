/*
 * Shows one map marker in a page that can live in MainActivity's bottom sheet or in another
 * activity, either adding a new marker (negative dbId) or editing a stored one. onCreate takes the
 * marker's id, position, name and uuid from the activity's QuickInfoViewModel when MainActivity
 * hosts it, or from the fragment arguments otherwise. It then builds the GeoIcon and the header
 * fragment factory. onViewCreated builds the top bar and the marker type list, then either the
 * action buttons (edit mode) or the spot/GPS position choice (add mode), and finally finds or adds
 * the header child fragment. Renames in edit mode are captured in onStop and written in
 * onDestroyView, while add mode saves through the top bar's save action and saveMarker. The
 * headerFragment field is shared by saving, renaming and sharing, so it must be set before any of
 * them runs.
 */
package it.brinotor.quickInfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.compose.ui.platform.ComposeView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.google.gson.Gson;
import com.evvetro.core.internal.CoreActivity;

import it.brinotor.MainActivity;
import it.brinotor.BrinotorApplication;
import it.brinotor.common.BottomsheetController;
import it.brinotor.common.DBUtils;
import it.brinotor.common.FormattingUtils;
import it.brinotor.common.GeoIcon;
import it.brinotor.common.Utils;
import it.brinotor.common.bottomsheet.BottomsheetBaseContainerFragment;
import it.brinotor.common.bottomsheet.BottomsheetBasePage;
import it.brinotor.common.header.HeaderDataFragment;
import it.brinotor.common.header.HeaderDataFragmentFactory;
import it.brinotor.common.header.HeaderMarkerRepository;
import it.brinotor.nativelib.NavManager;
import it.brinotor.nativelib.marineconnections.ShareControllerSdk;
import it.brinotor.permissions.ContextExtKt;
import it.brinotor.permissions.GpsPermission;
import it.brinotor.posidonia.compose.bar.ActionIconType;
import it.brinotor.posidonia.compose.bar.NavigationIconType;
import it.brinotor.posidonia.compose.bar.TopBarKt;
import it.brinotor.quickInfo.header.actions.Action;
import it.brinotor.quickInfo.header.actions.BoatToAction;
import it.brinotor.quickInfo.header.actions.CustomAction;
import it.brinotor.quickInfo.header.actions.WeatherAction;
import it.brinotor.quickInfo.header.views.ButtonActionHeaderView;
import it.brinotor.quickInfo.model.MarkerUiState;
import it.brinotor.quickInfo.viewmodels.QuickInfoViewModel;
import it.brinotor.resources.databinding.HeaderDataFragmentBinding;
import it.brinotor.route.RouteManager;
import it.brinotor.sharedata.ConnectivityRepositoryImpl;
import it.brinotor.sharedpreferences.NavSharedPreferencesHelper;
import it.brinotor.sharelocation.ShareLocation;
import it.brinotor.sharelocation.ShareLocationController;
import it.brinotor.singleAppMarineLakesHD.R;
import it.brinotor.ui.dialogs.NavAlertDialog;
import it.brinotor.ui.dialogs.SimpleAlertDialog;
import it.brinotor.utils.GRMNLog;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.Dispatchers;

import unnamed.DelayedRunnable;
import unnamed.DialogCloseClickListener;
import unnamed.IndexedClickHandler;
import unnamed.MarkerTypeAction;
import unnamed.ErrorReporter;

import uv.middleware.UVMiddleware;
import uv.middleware.UVResource;
import uv.models.Marker;
import uv.models.Markers;

/**
 * Marker info activity fragment
 */
public class MarkerInfoFragment extends Fragment implements BottomsheetBasePage, View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Text of the chosen map spot's position. In add mode, tapping it or spotLabel checks
     * spotMarkerSwitch through onClick.
     */
    public AppCompatTextView spotData;
    public AppCompatTextView spotLabel;

    // Gps Section
    public AppCompatTextView gpsData;
    public AppCompatTextView gpsLabel;

    /**
     * Copy of the last known location, taken in onViewCreated in add mode. It is null when there
     * is no usable fix; then GPS taps do nothing and saveMarker keeps the spot position.
     */
    public @Nullable Point gpsPoint;

    /**
     * Shows the selectable marker types; its selected position is set from the marker's "iconId"
     * extra.
     */
    public MarkerTypeAdapter markerTypeAdapter;

    // Switches
    public CheckBox spotMarkerSwitch;
    /**
     * spotMarkerSwitch and gpsMarkerSwitch work as a pair in which onCheckedChanged keeps exactly
     * one checked. They are wired only in add mode.
     */
    public CheckBox gpsMarkerSwitch;

    /**
     * Found in the host activity's views rather than this fragment's layout; the view id depends
     * on whether the host is MainActivity.
     */
    public ComposeView titleBar = null;

    /**
     * Set in onCreate, either loaded from the database or built fresh. Its dbId decides the status
     * returned by getStatus.
     */
    public @Nullable GeoIcon marker;
    /**
     * In add mode with precise GPS permission, this picks which of the two switches starts
     * checked.
     */
    public @NonNull Boolean currentLocation = Boolean.FALSE;
    /**
     * Header title captured in onStop; onDestroyView writes it to a stored marker.
     */
    public String editedName;
    public HeaderMarkerRepository headerRepository;
    public HeaderDataFragmentFactory headerFactory;

    public HeaderDataFragment headerFragment;

    public Context context;

    public ShareControllerSdk shareController;
    /**
     * Read only when MainActivity hosts the page. It is null in other hosts or when the view model
     * holds no state.
     */
    @Nullable public MarkerUiState uiState = null;
    /**
     * Read only when the host is not MainActivity. Under MainActivity it stays null, so a null
     * uiState there leads to the no-data defaults in onCreate.
     */
    @Nullable public Bundle arguments = null;

    /**
     * eAdd means the marker has a negative dbId and so is not yet stored; eNormal covers a stored
     * marker and a null marker.
     */
    public enum MarkerInfoStatus
    {
        eNormal,
        eAdd
    }

    /**
     * Read once, when the fragment is constructed. Its markerType gives a new marker its type, and
     * each successful save updates it and persists it under "LAST_ADDED_MARKER_TYPE".
     */
    public final LastAddedMarkerType lastAddedType =
            BrinotorApplication.instance.lastAddedMarkerType.getValue();

    /**
     * The header and the marker type list each get their own MarkerTypeAction wrapping this
     * fragment.
     */
    public final MarkerTypeAction headerListener = new MarkerTypeAction(this);
    public final MarkerTypeAction markerTypeListener = new MarkerTypeAction(this);

    /**
     * For example "it.brinotor.quickInfo.MarkerInfoFragment".
     */
    public static String getFragmentTag(){
        return MarkerInfoFragment.class.getPackage().getName() + ".MarkerInfoFragment";
    }

    @Override
    public final BottomsheetBasePage.State getState() {
        // Recomputed on every call from getStatus: edit mode gives BACK and add mode gives POP.
        if(MarkerInfoStatus.eNormal==getStatus())
            return BottomsheetBasePage.State.BACK;
        else
            return BottomsheetBasePage.State.POP;
    }

    @Override
    public final BottomsheetBasePage.Page getPage() {
        return BottomsheetBasePage.Page.MARKER;
    }

    public final MarkerInfoStatus getStatus(){
        // Example: dbId -1 gives eAdd, while dbId 0 or a null marker gives eNormal.
        return  ((marker!=null)&&(marker.dbId < 0))?MarkerInfoStatus.eAdd:MarkerInfoStatus.eNormal;
    }

    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept as the host activity; later code casts it to Activity and CoreActivity and uses it
        // for dialogs and database calls.
        this.context = context;
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        final int dbId;
        final int xCoord;
        final int yCoord;
        final String name;
        final String uuid;

        // Picks the data source by host type. requireActivity throws if the fragment is not
        // attached.
        if(requireActivity() instanceof MainActivity) {
            final FragmentActivity activity = requireActivity();
            QuickInfoViewModel viewModel = new ViewModelProvider(activity).get(QuickInfoViewModel.class);
            uiState = (MarkerUiState) viewModel.getUiState();
        }else{
            arguments = getArguments();
        }

        if((requireActivity() instanceof MainActivity)&&(uiState != null)){

            dbId = uiState.getDbId();
            xCoord = uiState.getXMM();
            yCoord = uiState.getYMM();
            // An empty name is replaced by a generated new-item name from DBUtils.getNewItemName.
            if(uiState.getName().isEmpty())
                name = DBUtils.getNewItemName(context, 0);
            else
                name = uiState.getName();
            uuid = uiState.getUuid();
            currentLocation = uiState.isCurrentLocation();

        }else{
            if(arguments!=null) {
                // Missing keys default to Integer.MIN_VALUE. For dbId that is negative, so
                // arguments without an id open add mode.
                dbId = arguments.getInt("dbId", Integer.MIN_VALUE);
                xCoord = arguments.getInt("XCoord", Integer.MIN_VALUE);
                yCoord = arguments.getInt("YCoord", Integer.MIN_VALUE);
                if ((arguments.getString("name", "")).isEmpty())
                    name = DBUtils.getNewItemName(context, 0);
                else
                    name = arguments.getString("name", "");
                uuid = arguments.getString("uuid", "");
                currentLocation = arguments.getBoolean("current_location", false);
            }else{
                // With no data at all, dbId -1 opens add mode with an empty name, and
                // currentLocation keeps its FALSE default.
                dbId = -1;
                xCoord = Integer.MIN_VALUE;
                yCoord = Integer.MIN_VALUE;
                name = "";
                uuid = "";
            }
        }

        // tmp_item is built in both modes: its position comes from the coordinates, its type from
        // the last added type, and its time from the current epoch milliseconds as text.
        Point point = new Point(xCoord, yCoord);
        int t = lastAddedType.markerType;
        String time = Long.toString((new Date()).getTime());
        GeoIcon tmp_item = new GeoIcon(point, t, name, time);
        // Add mode uses tmp_item directly. A non-empty uuid is kept on it so saveMarker can later
        // remove the shared location with the same uuid.
        if (dbId < 0)
        {
            //add item
            GRMNLog.Companion.a("MarkerInfoFragment", "showing marker activity in ADD mode");
            marker = tmp_item;
            marker.putExtra("iconId", t);
            if (!uuid.isEmpty())
                marker.uuid = uuid;
        }
        else
        {
            //edit item
            GRMNLog.Companion.a("MarkerInfoFragment", "showing marker activity in EDIT mode");
            // If the database lookup returns null, tmp_item is used instead, so marker is never
            // null after onCreate.
            marker = DBUtils.getGeoIcon(context, dbId);
            if (marker == null) {
                marker = tmp_item;
            }
        }

        // One share controller, given the cache directory and the IO dispatcher, is passed to both
        // the header repository and the header factory.
        shareController = new ShareControllerSdk(requireContext().getCacheDir().getAbsolutePath(), Dispatchers.getIO());
        headerRepository =  new HeaderMarkerRepository(requireContext(), marker, shareController);
        // The factory gets the marker's dbId and shareMarker as its share callback, so every
        // header it creates is tied to this marker.
        headerFactory = new HeaderDataFragmentFactory(headerListener, headerRepository, marker.dbId,
                shareController, new ConnectivityRepositoryImpl(), this::shareMarker);
        // The factory must be set before super.onCreate, because child fragments are restored
        // during that call and are built through the fragment manager's factory.
        getChildFragmentManager().setFragmentFactory(headerFactory);
        super.onCreate(savedInstanceState);
        // When the application has not started, the launcher activity is started from the
        // application context with FLAG_ACTIVITY_CLEAR_TOP. This fragment still finishes its own
        // creation.
        if (!BrinotorApplication.appStarted) {
            // Relaunch the app's launcher activity
            Context context = this.context;
            // context may not be stored yet if onAttach has not run; getActivity() is used instead.
            if (context == null)
                context = getActivity();
            PackageManager pm = context.getPackageManager();
            if (pm != null) {
               Intent launchIntent =  pm.getLaunchIntentForPackage(getActivity().getPackageName());
                if (launchIntent != null) {
                    launchIntent.addFlags(
                            Intent.FLAG_ACTIVITY_CLEAR_TOP);
                     BrinotorApplication.getAppContext().startActivity(launchIntent);
                }
            }
        }
    }

    @Override
    public final void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // The marker menu is shown only in add mode.
        if(getStatus()!=MarkerInfoStatus.eAdd)return;
        ((Activity)context).getMenuInflater().inflate(R.menu.marker_menu, menu);
        ((Activity) context).getMenuInflater();
    }

    @Override
    public final View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.marker_info_layout, container, false);
        return view;
    }

    @Override
    public final void onDestroyView() {
        // Applies the name captured by onStop() to a stored marker only; an empty or unchanged name
        // writes nothing. If saveItem fails, the old name is restored so the in-memory marker
        // matches the stored one. The header is shared only after a successful save.
        if ((marker != null) && (marker.dbId >= 0) && !TextUtils.isEmpty(editedName)) {
            if (!marker.getName().equals(editedName)) {
                String oldName = marker.getName();
                marker.name = editedName;
                if (marker.saveItem(context, false)) {
                    headerFragment.share(false);
                } else {
                    marker.name = oldName;
                }
            }

        }
        super.onDestroyView();
    }

    @Override
    public final void onResume() {
        super.onResume();

        // In add mode a DelayedRunnable is posted to the main thread, to run 250 ms after each
        // resume.
        if (getStatus() == MarkerInfoStatus.eAdd) {
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new DelayedRunnable(this, 13), 250);
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Relies on headerFragment having been set in onViewCreated.
        HeaderDataFragmentBinding headerBinding = headerFragment.binding;
        // The header text is captured here so onDestroyView() can persist it.
        editedName = headerBinding.title.getText().toString();
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The navigation icon is CLOSE unless MainActivity's bottom sheet container reports BACK.
        NavigationIconType iconType = NavigationIconType.CLOSE;
        Function0<Unit> mBackAction;
        if(getActivity() instanceof MainActivity){
            titleBar = ((ComposeView) getActivity().findViewById(R.id.quickinfoTitleBar));
            MainActivity mainActivity = (MainActivity)getActivity();
            BottomsheetController mBottomsheetController = mainActivity.bottomsheetController;
            // Back steps back or closes the sheet, the way the back key does.
            mBackAction = () -> {
                mBottomsheetController.onBackPressed();
                return Unit.INSTANCE;
            };
            BottomsheetBaseContainerFragment container = mBottomsheetController.getContainer();
            if (container.getState() == BottomsheetBasePage.State.BACK) {
                iconType = NavigationIconType.BACK;
            }
        }else{
            // Outside MainActivity, back goes through the activity's back dispatcher.
            titleBar = ((ComposeView) getActivity().findViewById(R.id.titleBar));
            mBackAction = () -> {
                requireActivity().getOnBackPressedDispatcher().onBackPressed();
                return Unit.INSTANCE;
            };
        }

        // The save action appears only in add mode. It saves the header's title, then runs the
        // back action whatever saveMarker returned.
        TopBarKt.setupTopBar(titleBar, "", getStatus() == MarkerInfoStatus.eAdd ? new Pair[]{
                TopBarKt.createAction(ActionIconType.SAVE, new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        HeaderDataFragmentBinding headerBinding = headerFragment.binding;
                        saveMarker(headerBinding.title.getText().toString(), true);
                        mBackAction.invoke();
                        return null;
                    }
                })} : null, iconType, mBackAction);


            spotMarkerSwitch = view.findViewById(R.id.spot_marker_switch);
            spotData = view.findViewById(R.id.spot_data);
            spotLabel = view.findViewById(R.id.spot_label);

            // Gps Section
            gpsMarkerSwitch = (CheckBox) view.findViewById(R.id.gps_marker_switch);
            gpsData = view.findViewById(R.id.gps_data);
            gpsLabel = view.findViewById(R.id.gps_label);

            // The list's size is fixed and overscroll is turned off.
            AutoSpanRecyclerView markerTypes = view.findViewById(R.id.marker_types_container);
            markerTypes.setHasFixedSize(true);
            markerTypes.setOverScrollMode(View.OVER_SCROLL_NEVER);

            markerTypeAdapter = new MarkerTypeAdapter(markerTypeListener);
            markerTypes.setAdapter(markerTypeAdapter);

        // Edit mode adds four buttons: boat-to, weather, share and delete. The first two take the
        // marker's position, and all four take a where_status that depends on whether a route is
        // being edited.
        if (getStatus() == MarkerInfoStatus.eNormal) {
            FrameLayout buttonMarkerContainer = view.findViewById(R.id.button_marker_container);
            if (buttonMarkerContainer != null) {
                ArrayList<Action> actions = new ArrayList<>();
                Action.Where_Status where_status = RouteManager.routeStatus.isEditing() ? Action.Where_Status.eQuickEdit : Action.Where_Status.eQuickInfo;
                actions.add(new BoatToAction((CoreActivity) context, where_status, new PointF(marker.position.x, marker.position.y)));
                Action weatherAction = new WeatherAction((CoreActivity) context, where_status, new PointF(marker.position.x, marker.position.y));
                weatherAction.setupSecondaryStyle();
                actions.add(weatherAction);
                Action shareAction = new CustomAction(R.drawable.ic_share_white_24dp, requireContext().getString(R.string.share_text), this::shareMarker);
                shareAction.setupSecondaryStyle();
                actions.add(shareAction);
                Action deleteAction = new CustomAction(R.drawable.ic_delete, requireContext().getString(R.string.delete), this::deleteMarker);
                // The delete button uses a red tint, an error background and white text.
                deleteAction.tintColor = BrinotorApplication.getAppContext().getResources().getColor(R.color.red);
                deleteAction.drawableResId = R.drawable.btn_error;
                deleteAction.textColor = Color.WHITE;
                actions.add(deleteAction);
                buttonMarkerContainer.addView(new ButtonActionHeaderView(context, actions));
            }
        }
        // The "set on" section, which holds the spot/GPS choice, is hidden for a stored marker.
        if (getStatus() == MarkerInfoStatus.eNormal) {
            view.findViewById(R.id.set_on_section_title).setVisibility(View.GONE);
            view.findViewById(R.id.set_on_section).setVisibility(View.GONE);
        }

        if (getStatus() == MarkerInfoStatus.eNormal) {
            int iconId;
            // Any exception while reading the extra, such as null extras, falls back to the Pin
            // resource id.
            try {
                iconId = marker.getExtras().getInt("iconId");
            } catch (Exception e) {
                iconId = UVResource.Pin.getId();
            }
            markerTypeAdapter.setSelectedPosition(iconId);
            markerTypeAdapter.notifyDataSetChanged();
        }else {
            // The spot text shows latitude and longitude, converted from the marker's map
            // coordinates and joined by the dot_separator string.
            Vector<String> latlong = FormattingUtils.formatLatitudeLongitude(NavManager.mMtoLatLong(new Point(marker.position.x, marker.position.y)));
            String ll = latlong.elementAt(0) + " " + getString(R.string.dot_separator) + " " + latlong.elementAt(1);
            int iconId;
            try {
                iconId = marker.getExtras().getInt("iconId");
            } catch (Exception e) {
                iconId = UVResource.Pin.getId();
            }
            markerTypeAdapter.setSelectedPosition(iconId);
            markerTypeAdapter.notifyDataSetChanged();
            spotData.setText(ll);
            GpsPermission perm = ContextExtKt.getGpsPermission(requireContext());
            // Only GpsPrecise counts as granted; isGpsBlock is true only for GpsNotGranted.
            boolean isFineOrCoarse = perm instanceof GpsPermission.GpsPrecise;
            boolean isGpsBlock = perm instanceof GpsPermission.GpsNotGranted;
            boolean isNmeaOn = UVMiddleware.isNmeaLocationActive();
            // The GPS section is disabled and shows the no-signal text in two cases: when
            // permission is refused and NMEA is off, or when the location manager has no valid
            // fix.
            if (( isGpsBlock && !isNmeaOn) || !BrinotorApplication.navLocationManager.hasValidLocation()) {
                gpsPoint = null;
                Utils.setEnabled(view.findViewById(R.id.gps_section), false);
                gpsData.setText(getString(R.string.alert_no_gps_signal));
            } else {
                // Copied into a new Point, so later changes to the location manager's point do not
                // move gpsPoint.
                Point pp = BrinotorApplication.navLocationManager.getLastLocationPoint();
                gpsPoint = new Point(pp.x, pp.y);
                latlong = FormattingUtils.formatLatitudeLongitude(NavManager.mMtoLatLong(new Point(pp.x, pp.y)));
                ll = latlong.elementAt(0) + " " + getString(R.string.dot_separator) + " " + latlong.elementAt(1);
                gpsData.setText(ll);
            }

            final View gpsPermissionDisabled = view.findViewById(R.id.gps_disabled_interaction);
            gpsPermissionDisabled.setVisibility(View.GONE);
            // Only GpsPrecise counts here. Without it and without NMEA, the section is disabled
            // and gps_disabled_interaction is shown, taking taps through IndexedClickHandler.
            if (!isFineOrCoarse && !isNmeaOn) {
                Utils.setEnabled(view.findViewById(R.id.gps_section), false);
                gpsPermissionDisabled.setVisibility(View.VISIBLE);
                gpsPermissionDisabled.setEnabled(true);
                gpsPermissionDisabled.setClickable(true);
                gpsPermissionDisabled.setOnClickListener(new IndexedClickHandler(this, 7));
            }
        }

        // Add-mode wiring: tapping the data or label texts checks the matching switch.
        if(spotMarkerSwitch != null && gpsMarkerSwitch != null && getStatus() == MarkerInfoStatus.eAdd){
            GpsPermission perm = ContextExtKt.getGpsPermission(requireContext());

            spotData.setClickable(true);
            spotData.setOnClickListener(this);
            gpsData.setClickable(true);
            gpsData.setOnClickListener(this);
            spotLabel.setClickable(true);
            spotLabel.setOnClickListener(this);
            gpsLabel.setClickable(true);
            gpsLabel.setOnClickListener(this);

            boolean isFineOrCoarse = perm instanceof GpsPermission.GpsPrecise;

            // With precise permission, the starting switch follows currentLocation. Otherwise the
            // spot switch is forced on and the GPS text is hidden.
            if(isFineOrCoarse){
                spotMarkerSwitch.setChecked(!currentLocation);
                gpsMarkerSwitch.setChecked(currentLocation);
            }else{
                spotMarkerSwitch.setChecked(true);
                gpsMarkerSwitch.setChecked(false);
                gpsData.setVisibility(View.GONE);
            }

            // Listeners are attached after the starting states are set, so those setChecked calls
            // do not reach onCheckedChanged.
            spotMarkerSwitch.setOnCheckedChangeListener(this);
            gpsMarkerSwitch.setOnCheckedChangeListener(this);
        }

        // get a reference to the header fragment in activity or create a new if it isn't there

        if(savedInstanceState == null && getChildFragmentManager().findFragmentByTag("it.brinotor.common.header.HeaderDataFragment") == null) {
            // A new header is created through the factory only on first creation with no header
            // yet present. commitNow attaches it at once, so headerFragment is usable when this
            // method returns.
            headerFragment = headerFactory.create();
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.add(R.id.new_header_container, headerFragment, "it.brinotor.common.header.HeaderDataFragment");
            transaction.commitNow();
        }else{
            // After a restore, the header rebuilt by the child fragment manager is found by the
            // same tag.
            headerFragment = (HeaderDataFragment) getChildFragmentManager().findFragmentByTag("it.brinotor.common.header.HeaderDataFragment");
        }
    }

    @Override
    public final void onClick(View view) {
        // Only the four add-mode texts register this listener; other ids fall through without
        // effect.
        switch (view.getId()){
            case R.id.spot_data:
            case R.id.spot_label: {
                if(!spotMarkerSwitch.isChecked()) {
                    spotMarkerSwitch.setChecked(true);
                }

                break;
            }

            case R.id.gps_data:
            case R.id.gps_label: {
                // A GPS tap is ignored when no location was captured, so the GPS switch can only
                // be checked by the user when a position exists.
                if(gpsPoint != null) {
                    if (!gpsMarkerSwitch.isChecked()) {
                        gpsMarkerSwitch.setChecked(true);
                    }
                }

                break;
            }
        }
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Keeps exactly one switch checked. Checking one unchecks the other, and unchecking the
        // checked one re-checks it. The listener is detached around each programmatic setChecked
        // so the change does not call back into this method.
        switch (compoundButton.getId()) {
            case R.id.spot_marker_switch: {
                if (b) {
                    // Deselect the other switch.
                    gpsMarkerSwitch.setOnCheckedChangeListener(null);
                    gpsMarkerSwitch.setChecked(false);
                    gpsMarkerSwitch.setOnCheckedChangeListener(this);
                }else{
                    // Set "spot" as default.
                    spotMarkerSwitch.setOnCheckedChangeListener(null);
                    spotMarkerSwitch.setChecked(true);
                    spotMarkerSwitch.setOnCheckedChangeListener(this);
                }
                break;
            }
            case R.id.gps_marker_switch: {
                if (b) {
                    // Deselect the other switch.
                    spotMarkerSwitch.setOnCheckedChangeListener(null);
                    spotMarkerSwitch.setChecked(false);
                    spotMarkerSwitch.setOnCheckedChangeListener(this);
                }else{
                    // Keep "gps" checked.
                    gpsMarkerSwitch.setOnCheckedChangeListener(null);
                    gpsMarkerSwitch.setChecked(true);
                    gpsMarkerSwitch.setOnCheckedChangeListener(this);
                }
                break;
            }
        }
    }

    public final boolean saveMarker(String newName, boolean isIntro) {
        // An empty name shows an error dialog, reloads the header to undo the edit, and returns
        // false before anything is written.
        if (newName.equals("")) {
            SimpleAlertDialog d = new SimpleAlertDialog(context);
            d.setTitle(getString(R.string.error));
            d.message = getString(R.string.alert_insert_name);
            d.setPositiveButton(getString(R.string.ok), SimpleAlertDialog::dismiss);
            if (!((Activity)context).isFinishing())
                d.show();
            headerFragment.loadData();
            return false;
        }

        // A changed name must be free in the database; DBUtils.isNameAvailable is called with the
        // arguments 0 and -1 as shown. The marker's unchanged name skips this check.
        if (marker.getName() != null && marker.getName().compareTo(newName) != 0) {
            if (!DBUtils.isNameAvailable(context, newName, 0, -1)) {
                showAlreadyExistsDialog();
                headerFragment.loadData();
                return false;
            }
        }

        // Edit path: the name is written at once. After a successful save the type is remembered
        // and the header is shared again; a failed save shows the already-exists dialog.
        int itemID = marker.dbId;
        if (itemID >= 0) {
            // edit
            marker.name = newName;
            if (marker.saveItem(context, false)) {
                lastAddedType.markerType = marker.iconId;
                NavSharedPreferencesHelper.putInt(lastAddedType.markerType, "LAST_ADDED_MARKER_TYPE");
                headerFragment.share(false);
                return true;
            }
            else {
                showAlreadyExistsDialog();
                return false;
            }
        }


        //save
        marker.name = newName;
        // Add path: the name is set on the in-memory marker before any save.
        ShareLocationController shareController = ShareLocationController.getInstance();
        String shareUuid = marker.getUuid();

        // If the new marker carries a uuid, the first shared location with that uuid (ignoring
        // case) is removed from the controller's list. A one-item Markers list built from it is
        // passed as JSON to UVMiddleware.DeleteMarkers.
        if (!shareUuid.isEmpty()) {
            // Remove the first shared location with the same uuid
            Iterator iterator = shareController.sharedLocations.iterator();
            while (iterator.hasNext()) {
                ShareLocation shareLocation = (ShareLocation) iterator.next();
                if (shareLocation.getUuid().equalsIgnoreCase(shareUuid)) {
                    Markers markers = new Markers();
                    Marker marker = new Marker(shareLocation.getX(), shareLocation.getY(), shareUuid, UVResource.Tmp.getIdName(), "", "");
                    marker.isPhoto = false;
                    marker.isShareLocation = true;
                    markers.add(marker);
                    Gson gson = new Gson();
                    String jMarkers = gson.toJson(markers);
                    iterator.remove();
                    UVMiddleware.DeleteMarkers(jMarkers);
                    break;
                }
            }
        }
        // The GPS position replaces the spot position only in add mode, only when the GPS switch
        // is checked, and only when gpsPoint was captured.
        if (getStatus() == MarkerInfoStatus.eAdd) {
            if (gpsMarkerSwitch.isChecked()) {
                if (gpsPoint != null) {
                    marker.position.x = gpsPoint.x;
                    marker.position.y = gpsPoint.y;
                }
            }
        }

        // When isIntro is false, nothing is stored for a new marker and the method returns false.
        if (isIntro) {
            if (marker.saveItem(context, false)) {
                lastAddedType.markerType = marker.iconId;
                NavSharedPreferencesHelper.putInt(lastAddedType.markerType, "LAST_ADDED_MARKER_TYPE");

                // A successful add logs "marker_add" with the localized type name, notifies marker
                // observers, and sets result 1 on the host activity.
                final String MARKER_TYPE_NAME_TXT = MarkerType.getLocalizedName(context, marker.iconId);
                BrinotorApplication.getEventLogger().logEventParam("marker_add", "item_name", MARKER_TYPE_NAME_TXT);

                BrinotorApplication.instance.getMarkersNotifier().notifyChanged();
                ((Activity) context).setResult(1);
                return true;
            } else
                showAlreadyExistsDialog();
        }
        return  false;

    }

    /** The share action and the visibility widget's details: the marker is shared again now. */
    public final Unit shareMarker() {
        // Does nothing until the header exists; it always returns Unit so it can serve as a Kotlin
        // callback.
        if (headerFragment != null)
            headerFragment.share(true);
        return Unit.INSTANCE;
    }

    /** The delete action: the stored marker is deleted and the page closes. */
    public final Unit deleteMarker() {
        // Without an attached activity or a marker nothing is deleted. After a delete,
        // MainActivity pops the bottom sheet page and any other host finishes.
        Activity activity = getActivity();
        if (marker != null && activity != null) {
            marker.delete(activity);
            activity.setResult(1);
            if (activity instanceof MainActivity)
                ((MainActivity) activity).bottomsheetController.popUI();
            else
                activity.finish();
        }
        return Unit.INSTANCE;
    }

    /**
     * The dialog closes through DialogCloseClickListener, and it is shown only while the host
     * activity is not finishing.
     */
    public final void showAlreadyExistsDialog() {

        NavAlertDialog.Builder builder = new NavAlertDialog.Builder(context);
        builder.setTitle(getString(R.string.error));
        builder.setMessage(getString(R.string.alert_marker_already_exist));
        builder.setPositiveButton(getString(R.string.ok), new DialogCloseClickListener(11));
        if (!((Activity)context).isFinishing())
            builder.show();
    }
}
