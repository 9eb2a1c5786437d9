/*
 * Screen for creating a new map marker or editing a stored one; the dbId extra picks the mode,
 * with a negative id meaning add and any other id meaning the stored GeoIcon is loaded. onCreate
 * fills the name, creation date, coordinates and icon picker, and one shared click listener
 * handles the save, delete, use-current-position and route-to buttons. In edit mode the toolbar
 * back button and the hardware BACK key both validate the name and save before leaving. Changes
 * are written with GeoIcon.commitOnDb, deletions with removeFromDb, and each outcome reaches the
 * caller through setResult before finish.
 */
package it.brinotor.quickInfo;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import it.brinotor.NavClickListener;
import it.brinotor.BrinotorApplication;
import it.brinotor.common.FormattingUtils;
import it.brinotor.common.GeoIcon;
import it.brinotor.common.Utils;
import it.brinotor.enm.ShareIntentManager;
import it.brinotor.hd.DialogActivity;
import it.brinotor.nativelib.NavManager;
import it.brinotor.resources.R;
import it.brinotor.ui.dialogs.NavAlertDialog;
import it.brinotor.ui.dialogs.SimpleAlertDialog;
import it.brinotor.widgets.TitleBarHandler;

import java.util.Date;
import java.util.Vector;

import uv.middleware.UVMiddleware;
import uv.middleware.UVResource;
import uv.models.MapLocation;

public class AddMarkerActivity extends DialogActivity {

    /**
     * Icons offered in the picker; the first is the default for a new marker unless no marker
     * exists yet in the database.
     */
    private static final UVResource markerIcons[] = { UVResource.Pin, UVResource.FishGreen, UVResource.Home, UVResource.Anchorage };
    private static final String TAG = "ADDMARKERACTIVITY";
    /**
     * Result codes for a delete or an edit, each sent with the marker id in the markerId extra; a
     * successful add instead uses the new dbId itself as the result code.
     */
    public final static int ICONDELETED = -2;
    public final static int ICONMODIFIED = -1;
    /**
     * Copied from the SETTINGS_DOWNLOAD_ACTIVE extra; while true the route-to button shows a toast
     * instead of returning coordinates.
     */
    private boolean isMapDownloading;
    /**
     * Id of the marker being edited, or -1 when the intent has no extras; a negative value selects
     * add mode everywhere below.
     */
    private int dbId;
    private TextView latitude;
    private TextView longitude;
    /**
     * Marker point handed to UVMiddleware.getMapPositionFromMM and NavManager.mMtoLatLong;
     * replaced by the current-position button and stored on save.
     */
    private Point position;
    private Button add, delete, boatTo;
    private EditText name;
    private PinIconSelectorView imv;
    private AddMarkerActivity tda;
    private Date creationDate;
    private boolean editMarkerModeFlag = false;
    /**
     * Name shown when the screen opened; written back into the field when the user clears it, and
     * compared with the typed name to decide whether the duplicate-name check must run.
     */
    private String originalName;
    /**
     * True when onCreate bailed out to relaunch the app; onStart and onKeyDown then skip their own
     * logic because no layout was ever set.
     */
    private boolean restarting;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without an initialized application the screen cannot work, so the launch activity is
        // restarted with CLEAR_TOP and this one finishes before setContentView is reached.
        if(!BrinotorApplication.isInitialized()) {
            Log.e(TAG, "onCreate - application not yet initialized");

            PackageManager pm = getPackageManager();
            Intent i = pm.getLaunchIntentForPackage( getPackageName() );
            i.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
            startActivity(i);
            restarting=true;
            finish();
            return;
        }

        setContentView(R.layout.addmarker);
        Bundle values = getIntent().getExtras();
	    isMapDownloading = false;
	    if(values != null){
		    if(values != null && values.containsKey("SETTINGS_DOWNLOAD_ACTIVE")) {
			    isMapDownloading = values.getBoolean("SETTINGS_DOWNLOAD_ACTIVE", false);
		    }
	    }
        tda = this;
        TextView date;

        // Bundle.getInt yields 0 when the key is absent, so extras lacking dbId open marker 0 in
        // edit mode; only a null bundle gives -1.
        dbId = values != null ? values.getInt("dbId") : -1;
        date = findViewById(R.id.DateValue);

        delete = (Button) findViewById(R.id.deleteButton);

        imv = findViewById(R.id.markerImageView01);
        // Initial icon; replaced below by Home when no marker exists, or by the stored icon in
        // edit mode.
        imv.setIconSelected(markerIcons[0]);
        imv.setFocusableInTouchMode(true);
        imv.requestFocus();

        latitude = findViewById(R.id.LatitudeValue);
        longitude = findViewById(R.id.LongitudeValue);

        add = findViewById(R.id.saveButton);

        name = findViewById(R.id.EditText01);

        add.setOnClickListener(clickListener);

        boatTo = (Button) findViewById(R.id.boatToButton);
        boatTo.setOnClickListener(clickListener);

        findViewById(R.id.AltitudeLine).setVisibility(View.GONE);

        // The left button is labelled for the map when the caller sets mapButtonFlag; the share
        // button is added only for an existing marker.
        setupToolbar(values != null && values.getBoolean("mapButtonFlag", false), dbId >= 0);

        if (dbId < 0) {
            creationDate = new Date();
            date.setText(Utils.getFormattedDateTime(DateFormat.is24HourFormat(this), creationDate));
            if (values != null) {
                // The chosen point arrives as the XCoord and YCoord extras and is converted to
                // latitude and longitude text just below.
                position = new Point(values.getInt("XCoord"), values.getInt("YCoord"));

                // Suggested default name for kind 0, the same kind later passed to
                // verifyNameForType; kept as originalName so clearing the field brings it back.
                String tempName = Utils.getFirstNameForKind(0, AddMarkerActivity.this);
                name.setText(tempName);
                originalName = tempName;

                add.setText(getString(R.string.add));
                delete.setVisibility(View.GONE);
                boatTo.setVisibility(View.GONE);
                Utils.setViewOnClickListener(this, R.id.currentPositionId, clickListener);

                MapLocation loc = UVMiddleware.getMapPositionFromMM(position.x, position.y);
                if (loc != null) {
                    latitude.setText(loc.getLatStr());
                    longitude.setText(loc.getLonStr());
                }
            }

            // If there are no markers yet, pre-select the home icon for the new marker
            if(!Utils.isAnyMarkerExistsInDb(this))
                imv.setIconSelected(UVResource.Home);
        } else {
            try {
                editMarkerModeFlag = true;
                // If the marker cannot be loaded the fields keep their defaults and originalName
                // stays null, which later switches off the duplicate-name check.
                final GeoIcon ic = Utils.buildGeoIconFromId(AddMarkerActivity.this, dbId);
                if (ic != null) {
                    date.setText(Utils.getFormattedDateTime(DateFormat.is24HourFormat(this), new Date(ic.getCreationTime())));
                    position = ic.getPosition();
                    originalName = ic.getName();
                    imv.setIconSelected(UVResource.forId(ic.getIconResId(), false));
                }

                name.setText(originalName);
                delete.setOnClickListener(clickListener);
                add.setText(getString(R.string.save));
                Utils.setViewVisibility(this, R.id.currentPositionId, View.GONE);

                // The formatted result holds latitude at index 0 and longitude at index 1.
                Vector<String> res = FormattingUtils.formatLatitudeLongitude(NavManager.mMtoLatLong(position));

                latitude.setText(res.elementAt(0));
                longitude.setText(res.elementAt(1));

                imv.setIconsChooseable(markerIcons);
                // In edit mode an icon choice is committed to the database immediately, separately
                // from name and position, which are saved only by save or back.
                PinIconSelectorView.OnIconSelectedListener o = new PinIconSelectorView.OnIconSelectedListener() {
                    @Override
                    public void onIconSelected(UVResource icon) {

                        if (ic != null) {
                            ic.iconId = icon.getId();
                            ic.commitOnDb(AddMarkerActivity.this);
                        }
                    }
                };
                imv.setOnIconSelectedListener(o);

            } catch (Exception e) {
                Log.e(TAG, "Exception modifying item:" + e.toString(), e);
            }
        }

        // Runs in both modes; in add mode the selected icon is only read at save time through
        // getSelectedIcon.
        imv.setIconsChooseable(markerIcons);

        // Must follow setContentView, since it looks up and may hide the current-position control.
        addCurrentLocation();
    }

    /**
     * Configures the toolbar: a back or map button that saves pending edits in edit mode, and an
     * optional share button for stored markers.
     */
    private void setupToolbar(boolean showMapButton, boolean showShareButton) {
        TitleBarHandler mTitleBarHandler = TitleBarHandler.createHandler(this);

        if(mTitleBarHandler != null) {
            View.OnClickListener backOnClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // In add mode back just closes without saving anything; in edit mode leaving
                    // also saves the name and position.
                    if (editMarkerModeFlag) {
                        String tmpString = name.getText().toString();
                        // An empty name is refused and the field reverts to originalName, so the
                        // screen stays open for correction.
                        if ((tmpString == null)
                                || (tmpString != null) && tmpString.equals("")) {
                            showInsertNameError();

                            name.setText(originalName);
                        } else {
                            // The duplicate check runs only when the name differs from the
                            // original, so keeping the marker's own name is not reported as a
                            // clash.
                            if ((originalName != null)&&(originalName.compareTo(tmpString)!=0)) {
                                //Mabbe the user has insert new name, check if it already exist
                                if(!Utils.verifyNameForType(AddMarkerActivity.this, tmpString, 0)) {
                                    showAlreadyExistingError();
                                    return;
                                }
                            }

                            try {
                                // The marker is reloaded from the database; when its stored name
                                // and position both match the screen, it finishes without setting
                                // a result, so the caller sees no modification.
                                GeoIcon ic = Utils.buildGeoIconFromId(AddMarkerActivity.this, dbId);
                                //Mabbe the user has only insert the same name, check it
                                if ((ic.getName().equals(name.getText().toString()))
                                        && (ic.getPosition().equals(
                                        position.x, position.y))) {
                                    finish();
                                } else {
                                    ic.setName(name.getText().toString());
                                    ic.position = position;

                                    // A false commit is reported as a name clash and keeps the
                                    // screen open.
                                    if (ic.commitOnDb(AddMarkerActivity.this)) {
                                        Intent DBResponse = new Intent();
                                        Bundle resultBundle = new Bundle();
                                        resultBundle.putInt("markerId", ic.dbId);
                                        DBResponse.putExtras(resultBundle);
                                        setResult(ICONMODIFIED, DBResponse);
                                        AddMarkerActivity.this.finish();
                                    } else {
                                        showAlreadyExistingError();
                                    }
                                }
                            }catch (Throwable e)
                            {
                                // Any failure while reloading or saving closes the screen without
                                // setting a result.
                                AddMarkerActivity.this.finish();
                            }
                        }
                    } else {
                        finish();
                    }
                }
            };

            if (showMapButton) {
                mTitleBarHandler.setLeftButton(R.string.map, backOnClickListener);
            } else {
                mTitleBarHandler.setBackButton(R.string.back, backOnClickListener);
            }

            // The share button is built in code with the toolbar button style and a square size
            // taken from toolbar_button_size.
            if (showShareButton) {
                ContextThemeWrapper ctw = new ContextThemeWrapper(this, R.style.Toolbar_Button);
                AppCompatImageView shareMarker = new AppCompatImageView(ctw);
                int buttonSize = (int) getResources().getDimension(R.dimen.toolbar_button_size);
                ViewGroup.LayoutParams lparams = new ViewGroup.LayoutParams(buttonSize, buttonSize);
                shareMarker.setLayoutParams(lparams);
                shareMarker.setImageResource(R.drawable.ic_share_white_36dp);
                View.OnClickListener shareMarkerOnClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int mMarkerId;
                        // Sharing works from the stored marker, so a pending rename is committed
                        // first and the shared data carries the name on screen.
                        final GeoIcon ic = Utils.buildGeoIconFromId(AddMarkerActivity.this, dbId);
                        if (ic == null) {
                            Log.w(TAG, "Cannot get the geo item");
                            return;
                        }
                        originalName = ic.getName();
                        // An empty field aborts the share, shows the error and restores the stored
                        // name.
                        if (name.getText().length() == 0) {
                            showInsertNameError();
                            originalName = ic.getName();
                            name.setText(originalName);
                            return;
                        }

                        // With an unchanged name the stored name is written back and no result is
                        // set; a new name is committed and reported as ICONMODIFIED, and a failed
                        // commit stops the share.
                        if (name.getText().toString().equals(ic.getName())) {
                            ic.setName(originalName);
                            ic.commitOnDb(AddMarkerActivity.this);

                        } else {
                            ic.setName(name.getText().toString());
                            if (!ic.commitOnDb(AddMarkerActivity.this)) {
                                showAlreadyExistingError();
                                originalName = ic.getName();
                                return;
                            }
                            //save intent
                            Intent DBResponse = new Intent();
                            Bundle resultBundle = new Bundle();
                            resultBundle.putInt("markerId", ic.dbId);
                            DBResponse.putExtras(resultBundle);
                            setResult(ICONMODIFIED, DBResponse);
                        }

                        // The shared id is read again from the launch extras, the same value that
                        // became dbId in onCreate, and is shared as a GPX link for one marker.
                        mMarkerId = getIntent().getExtras() != null ? getIntent().getExtras().getInt("dbId") : -1;

                        View rootView = findViewById(R.id.markerMain);

                        // Share this marker
                        ShareIntentManager.startShare(AddMarkerActivity.this, new int[]{mMarkerId}, ShareIntentManager.ShareType.eGPXLink, ShareIntentManager.ShareItemType.MARKER, null, null);
                    }
                };

                shareMarker.setOnClickListener(shareMarkerOnClickListener);

                mTitleBarHandler.setRightView(shareMarker);
            }

            mTitleBarHandler.closeHandler();
        }
    }

    /**
     * One listener for the delete, current-position, route-to and save buttons, dispatched by
     * comparing the clicked view or its id.
     */
    private final NavClickListener clickListener = new NavClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (v == delete) {
                NavAlertDialog.Builder marker = new NavAlertDialog.Builder(AddMarkerActivity.this);

                marker.setTitle(getString(R.string.marker));
                marker.setMessage(getString(R.string.alert_sure_del_marker));
                // Deletion happens only after confirmation; ICONDELETED is returned even when the
                // marker can no longer be loaded, but then without a markerId extra.
                marker.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        GeoIcon gIcon = Utils.buildGeoIconFromId(tda, dbId);

                        Intent DBResponse = new Intent();
                        Bundle resultBundle = new Bundle();
                        if (gIcon != null) {
                            resultBundle.putInt("markerId", gIcon.dbId);
                            DBResponse.putExtras(resultBundle);
                            gIcon.removeFromDb(tda);
                        }
                        tda.setResult(ICONDELETED, DBResponse);
                        dialog.cancel();
                        tda.finish();
                    }
                });
                marker.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

                marker.show();
            }

            if (v.getId() == R.id.currentPositionId) {
                // Takes the last known location when one exists, otherwise keeps the current
                // point, then refreshes the coordinate labels.
                position = getAddLocation();
                Vector<String> res = FormattingUtils.formatLatitudeLongitude(NavManager.mMtoLatLong(position));
                latitude.setText(res.elementAt(0));
                longitude.setText(res.elementAt(1));
            }
            if (v == boatTo) {
               // Routing needs a usable location; when the check fails the button does nothing
               // further.
               if( !Utils.checkLocationWithAlert( AddMarkerActivity.this )){
					return;
			   }

	            if( isMapDownloading ) {
		            AddMarkerActivity.this.showDownloadInProgressToast();
	            } else {
		            // Returns the stored marker's X and Y as extras with result code 14; if it
		            // cannot be loaded the screen stays open.
		            final GeoIcon ic = Utils.buildGeoIconFromId(AddMarkerActivity.this, dbId);
		            if (ic != null) {
			            Intent routResponse = new Intent();
			            Bundle resultBundle = new Bundle();
			            resultBundle.putInt("X", ic.getX());
			            resultBundle.putInt("Y", ic.getY());
			            routResponse.putExtras(resultBundle);
			            AddMarkerActivity.this.setResult(14, routResponse);
			            AddMarkerActivity.this.finish();
		            }
	            }
            }
            if (v == add) {
                String tmpString = name.getText().toString();

                // Same name validation as the toolbar back path: empty names revert, changed names
                // must pass verifyNameForType.
                if ((tmpString == null) || (tmpString != null)
                        && tmpString.equals("")) {
                    showInsertNameError();

                    name.setText(originalName);
                } else {
                    if ((originalName != null)&&(originalName.compareTo(tmpString)!=0)) {
                        //Mabbe the user has insert new name, check if it already exist
                        if(!Utils.verifyNameForType(AddMarkerActivity.this, tmpString, 0)) {
                            showAlreadyExistingError();
                            return;
                        }

                    }

                    // New marker: the point is converted through getMapPositionFromMM and the
                    // MapLocation x and y, truncated to int, become the stored point; if
                    // conversion returns null nothing is saved.
                    if (dbId < 0) {
                        Log.i(TAG, "ADDING MARKER " + name.getText().toString());
                        MapLocation ml = UVMiddleware.getMapPositionFromMM(
                                position.x, position.y);

                        if (ml != null) {
                            Point p = new Point((int)ml.x, (int) ml.y);
                            // The creation time is the millisecond timestamp as a string, taken
                            // when the screen opened rather than at save time.
                            GeoIcon ic = new GeoIcon(p,
                                    imv.getSelectedIcon().getId(), name
                                    .getText().toString(), Long
                                    .toString(creationDate.getTime()));

                            if (ic.commitOnDb(AddMarkerActivity.this)) {
                                // Only the new dbId is returned, as the result code itself, with
                                // no extras.
                                setResult(ic.dbId);
                                AddMarkerActivity.this.finish();
                            } else {
                                showAlreadyExistingError();
                            }
                        }
                    } else {
                        // Existing marker: name and position are overwritten and committed, with
                        // the same result as the toolbar back path but without its unchanged-data
                        // shortcut.
                        final GeoIcon ic = Utils.buildGeoIconFromId(
                                AddMarkerActivity.this, dbId);

                        if (ic != null) {
                            ic.setName(name != null ? name.getText().toString()
                                    : "");

                            ic.position = position;

                            if (ic.commitOnDb(AddMarkerActivity.this)) {
                                Intent DBResponse = new Intent();
                                Bundle resultBundle = new Bundle();
                                resultBundle.putInt("markerId", ic.dbId);
                                DBResponse.putExtras(resultBundle);
                                setResult(ICONMODIFIED, DBResponse);
                                AddMarkerActivity.this.finish();
                            } else {
                                showAlreadyExistingError();
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * Intercepts BACK in edit mode so leaving with the hardware key saves the marker like the
     * toolbar back button.
     */
    @Override
    public boolean onKeyDown(int theKeyCode, KeyEvent theEvent) {
        // After a relaunch in onCreate the layout is missing, so key handling is left to the
        // superclass.
        if(restarting) {
            Log.i(TAG, "onResume: Going to splashscreen");
            return super.onKeyDown(theKeyCode, theEvent);
        }

        // Only BACK in edit mode is intercepted and it is always consumed, so the screen closes
        // only after a successful commit.
        if ((theEvent.getAction() == KeyEvent.ACTION_DOWN)
                && (theKeyCode == KeyEvent.KEYCODE_BACK)&&editMarkerModeFlag) {
            String str = name.getText().toString();
            if ((str == null) || (str != null) && str.equals("")) {
                showInsertNameError();
                //If the user press BACK and keep the name empity
                //the original name is restored
                name.setText(originalName);
            } else {
                if ((originalName != null)&&(originalName.compareTo(str)!=0)) {
                    //Mabbe the user has insert new name, check if it already exist
                    if(!Utils.verifyNameForType(AddMarkerActivity.this, str, 0)) {
                        showAlreadyExistingError();
                        return true;
                    }

                }

                // Unlike the toolbar back path, this always commits, even when name and position
                // are unchanged.
                final GeoIcon ic = Utils.buildGeoIconFromId(AddMarkerActivity.this,
                        dbId);
                if (ic != null) {
                    ic.setName(name.getText().toString());

                    ic.position = position;
                    if (ic.commitOnDb(AddMarkerActivity.this)) {
                        Intent DBResponse = new Intent();
                        Bundle resultBundle = new Bundle();
                        resultBundle.putInt("markerId", ic.dbId);
                        DBResponse.putExtras(resultBundle);
                        setResult(ICONMODIFIED, DBResponse);
                        AddMarkerActivity.this.finish();
                    } else {
                        showAlreadyExistingError();
                    }
                }
            }
            return true;
        } else {
            return super.onKeyDown(theKeyCode, theEvent);
        }
    }

    /**
     * Hides the current-position control when no last location is known; any exception is logged
     * and ignored so onCreate completes.
     */
    private void addCurrentLocation(){
        try {
            LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
            View view = inflater.inflate(R.layout.ugc_currentposition_layout, null);
            final View cpvView = findViewById(R.id.currentPositionId);
            if (BrinotorApplication.getNavLocationManager().hasLastLocation()) {
                TextView tv = view.findViewById(R.id.currentPositionIdCBTV);
                tv.setTextColor(Color.BLACK);
            } else {
                cpvView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Log.e(TAG, "add cuurent location ex:" + e.toString(), e);
        }
    }

    /**
     * Point for the current-position button: the last recorded location, or the existing point
     * when none has been recorded.
     */
    private Point getAddLocation(){
        Point p;
        if(BrinotorApplication.getNavLocationManager().hasLastLocation()) {
            p=BrinotorApplication.getNavLocationManager().getLastLocationPoint();
        } else {
            p=position;
        }
        return p;
    }

    /**
     * Error dialog shown when a name fails verifyNameForType or a commit returns false.
     */
    private void showAlreadyExistingError(){
        NavAlertDialog.Builder error = new NavAlertDialog.Builder(this);
        error.setTitle(getString(R.string.error));
        error.setMessage(getString(R.string.alert_marker_already_exist));
        error.setPositiveButton(getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
	    // Skipped while finishing, so an error raised during a closing flow does not open a dialog
	    // over an activity that is going away.
	    if(!isFinishing()) {
		    error.show();
	    }
    }

    /**
     * Error dialog for an empty name; callers restore originalName right after calling it.
     */
    private void showInsertNameError(){
        SimpleAlertDialog errorDialog = new SimpleAlertDialog(this);
        errorDialog.setTitle(getString(R.string.error));
        errorDialog.setDialogMessage(getString(R.string.alert_insert_name));
        errorDialog.setLeftButton(getString(R.string.ok), new SimpleAlertDialog.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(SimpleAlertDialog dialog) {
                dialog.dismiss();
            }
        });
	    if(!isFinishing()) {
		    errorDialog.show();
	    }
    }

    @Override
    protected void onStart() {
        // The current-position control is shown only for new markers with GPS enabled; running
        // after onCreate, this can show the control again after addCurrentLocation hid it. Any
        // error here is ignored.
        try{
        super.onStart();
        if(restarting) {
            Log.i(TAG, "onResume: Going to splashscreen");
            return;
        }
        if (BrinotorApplication.getNavLocationManager().gpsEnabled&&!editMarkerModeFlag) {
            findViewById(R.id.currentPositionId).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.currentPositionId).setVisibility(View.GONE);
        }
        }catch(Throwable t)
        {}
    }

    /**
     * Shown instead of routing while a map download is active.
     */
    private void showDownloadInProgressToast() {
        Toast.makeText(this, R.string.download_in_progress_message, Toast.LENGTH_SHORT).show();
    }
}
