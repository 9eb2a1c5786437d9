/*
 * Shows one stored geotagged photo and lets the user rename, re-describe, share, mail or delete
 * it. The caller passes the photo's database id plus its name, description, date, file path and
 * altitude as intent extras, and the screen fills name, date, coordinates and description fields
 * from them. The save paths (save button, menu save, share, back key, hiding the hardware
 * keyboard) restore the stored name when the field is empty and commit through
 * GeoPhoto.commitOnDb, reading a false return as a name that already exists. All of them except
 * menu save first reload the photo by dbId. A committed change sets result PHOTOMODIFIED and a
 * deletion sets ICONDELETED, each with the photo's database id under "markerId". The views looked
 * up by createViews must exist before initializeViews writes into them.
 */
package it.brinotor.photoManagement;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import androidx.appcompat.widget.AppCompatImageView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import it.brinotor.NavClickListener;
import it.brinotor.common.FormattingUtils;
import it.brinotor.common.Utils;
import it.brinotor.enm.ShareIntentManager;
import it.brinotor.hd.DialogActivity;
import it.brinotor.nativelib.NavManager;
import it.brinotor.resources.R;
import it.brinotor.settings.SettingsData;
import it.brinotor.ui.dialogs.SimpleAlertDialog;
import it.brinotor.widgets.TitleBarHandler;

import java.util.HashMap;
import java.util.Vector;

import uv.middleware.UVResource;

public class PhotoDetailsActivity extends DialogActivity {
	private final String TAG = PhotoDetailsActivity.class.getSimpleName();
  
    /**
     * Menu item ids matched in onOptionsItemSelected; MENU_SHARE is matched but takes no action.
     */
    private static final int MENU_SAVE = 0;
    private static final int MENU_DELETE = 1;
    private static final int MENU_SHARE= 2;
    private static final int MENU_EMAIL= 3;
    /**
     * Result codes passed to setResult, each paired with a "markerId" extra holding the photo's
     * database id; ICONDELETED follows a removal, PHOTOMODIFIED a commit of name or description.
     */
    public static final int ICONDELETED = 20;
    public static final int PHOTOMODIFIED = 21;
    EditText text;
    TextView date;
    TextView longitude;
    TextView latitude;
    private String altitude;
    Button saveButton;
    Button deleteButton;
    
    GeoPhoto geoPhoto;
    Button share;
    
    Button emailButton;
    String path;
    String description;
    String dateText;
    /**
     * Photo position in the units NavManager.mMtoLatLong converts from, copied from the GeoPhoto
     * loaded in onCreate.
     */
    int x;
    int y;
    String name;
    Intent result;
    Bundle markerBundle;
    EditText descr;
    /**
     * Database id from the "dbId" extra; each reload of geoPhoto goes through it.
     */
    int dbId;
    /**
     * Built only by the MENU_EMAIL branch and null until then; startMail needs it built first.
     */
    Intent emailIntent=null;
    private Handler mHandler;
    /**
     * Reference to this activity so anonymous listeners can pass it where a Context is needed.
     */
    private PhotoDetailsActivity activity;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	mHandler = new Handler();
    	Bundle extras = getIntent().getExtras();
		activity=this;
		// The position comes from the stored record, while name, description, date and path come
		// from the extras.
		dbId=extras.getInt("dbId");
		geoPhoto=(GeoPhoto) Utils.buildGeoIconFromId(this,dbId);
    	this.x = geoPhoto.getX();
    	this.y = geoPhoto.getY();
    	name=extras.getString("Name");
    	description=extras.getString("descr");
    	dateText=extras.getString("Date");
    	path=extras.getString("path");
    	// Altitude extra is converted to the distance unit chosen in settings; initializeViews
    	// hides the altitude row.
    	altitude=String.valueOf(Utils.convertMetersIn(extras.getDouble("altitude"), SettingsData.getInstance().getDistanceUnits()));
    	setContentView(R.layout.photodetailsactivity);
	    // Add title bar handling
	    TitleBarHandler tbh = TitleBarHandler.createHandler(this);
	    // When no title bar handler is returned, the back and share buttons are simply not added.
	    if (null != tbh) {
	    	
	        // Add a back button on the left
	        tbh.setBackButton(R.string.back, 
	        new View.OnClickListener() {

				public void onClick(View arg0) {
					finish();
				}
			});
	        
	        // Add a share button on the right
	        AppCompatImageView shareImage = new AppCompatImageView(this);
	        shareImage.setImageResource(R.drawable.ic_share_white_36dp);
	        shareImage.setOnClickListener(new View.OnClickListener() {
	        	
				@Override
				public void onClick(View v) {
					manageShareAction();					
				}
			});
        
	        tbh.setRightView(shareImage);
	        tbh.closeHandler();
	    }
		AppCompatImageView photoIcon = findViewById(R.id.photoDetailsIcon);
		photoIcon.setImageBitmap(UVResource.Photo.decodeDpiBitmap(this));
    	photoIcon.setFocusableInTouchMode(true);
		photoIcon.requestFocus();
		// createViews must run first: initializeViews writes into the fields it looks up.
		createViews();
		initializeViews();
    }
    
   
    
  
       
    /**
     * Commits pending edits and then shares the photo file. The photo is reloaded from the
     * database first, so the name check compares the field with the stored name.
     */
    public void manageShareAction(){
    	String oldName;
    	geoPhoto=(GeoPhoto) Utils.buildGeoIconFromId(activity,dbId);
    	oldName=geoPhoto.getName();
    	
    	// An empty name is refused: an alert is shown, the stored name goes back into the field
    	// and nothing is shared.
    	if(text.getText().length()==0)
    	{
    		SimpleAlertDialog dlg = new SimpleAlertDialog(this);
			dlg.setDialogTitle(R.string.error);
			dlg.setDialogMessage(R.string.alert_insert_name);
			dlg.setLeftButton(R.string.ok, new SimpleAlertDialog.OnLeftButtonClickListener() {
				@Override
				public void onLeftButtonClick(SimpleAlertDialog dialog) {
					dialog.cancel();
					}
				});
			dlg.show();
			// The empty text was never committed, so the reloaded photo still carries the stored
			// name.
			String newName=geoPhoto.getName();
			text.setText(newName);    		
    	}
    	else
    	{
    		// Unchanged name: the stored record is committed as it is, so description edits are
    		// not written on this path. With "Beach" both stored and typed, "Beach" is committed
    		// and the photo is shared.
    		if(text.getText().toString().equals(geoPhoto.getName()))
    		{
    			geoPhoto.setName(oldName);	
    			geoPhoto.commitOnDb(PhotoDetailsActivity.this);
    		}
    		else
    		{
    			geoPhoto.setName(text.getText().toString());
    			geoPhoto.setDescr(descr.getText().toString());
    			// A false commit is read as a name clash; the method returns before sharing and
    			// sets no result.
    			if(geoPhoto.commitOnDb(this)==false)
    			{
    				SimpleAlertDialog dlg = new SimpleAlertDialog(this);
					dlg.setDialogTitle(R.string.error);
					dlg.setDialogMessage(R.string.alert_photo_already_exists);
					dlg.setLeftButton(R.string.ok, new SimpleAlertDialog.OnLeftButtonClickListener() {
						@Override
						public void onLeftButtonClick(SimpleAlertDialog dialog) {
							dialog.cancel();
							}
						});
					dlg.show();
					return;
    			}
    			Intent i=new Intent();
    			Bundle b=new Bundle();
    			b.putInt("markerId", geoPhoto.dbId);
    			i.putExtras(b);
    			setResult(PHOTOMODIFIED, i);
    		}
    		// Shares the file at path plus ".jpg"; reached after an unchanged name or a successful
    		// commit.
    		ShareIntentManager.sharePhoto(this, dbId,path.concat(".jpg"));    		
    	}
    	
    }
    
    
    private void initializeViews()
	{
    	// Converts the stored x/y into formatted coordinate strings; element 0 is the latitude and
    	// element 1 the longitude.
    	Vector<String> latlon=FormattingUtils.formatLatitudeLongitude(NavManager.mMtoLatLong(new Point(x, y)));	
		text.setText(name);
		date.setText(dateText);
		Utils.setViewVisibility(this, R.id.AltitudeLine, View.GONE);
		latitude.setText(latlon.elementAt(0));
		longitude.setText(latlon.elementAt(1));
		descr.setText(description);
	}
	
	/**
	 * Looks up the editable and read-only fields and wires both buttons to the shared
	 * clickListener.
	 */
	private void createViews()
	{
		text = findViewById(R.id.phEditText01);
    	date = findViewById(R.id.DateValue);
    	// The date field is made focusable and asks for focus after the photo icon did so in
    	// onCreate.
    	date.setFocusableInTouchMode(true);
    	date.requestFocus();
    	
    	latitude = findViewById(R.id.LatitudeValue);
    	longitude = findViewById(R.id.LongitudeValue);
    	descr = findViewById(R.id.phDescr);
    	
        saveButton = findViewById(R.id.saveButton);
        saveButton.setOnClickListener(clickListener);
        
        deleteButton = findViewById(R.id.deleteButton);
        deleteButton.setOnClickListener(clickListener);
	}
	
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) 
    {
    	super.onActivityResult(requestCode, resultCode, data);
    }
    
    
    /**
     * Returns false for unknown ids and for a save refused because of an empty name, true
     * otherwise, including MENU_SHARE, which does nothing.
     */
    @Override
	public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean handled = true;

    	switch (item.getItemId())
    	{
    		case MENU_SHARE:
    			break;
    		case MENU_EMAIL:
    			emailIntent = new Intent(Intent.ACTION_SEND);
    			emailIntent.setType("plain/text");
    			emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{ "" }); 
    			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Photo");
    			emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + path + ".jpg"));
    			emailIntent.putExtra(Intent.EXTRA_TEXT, description);         
    			startActivity(emailIntent);
    			break;
    		case MENU_SAVE:
    			// Unlike the other save paths, geoPhoto is not reloaded here, so the object from
    			// the last load is the one modified.
    			if(text.getText().toString() == null || text.getText().toString().equals(""))
    			{
    				SimpleAlertDialog dlg = new SimpleAlertDialog(this);
    				dlg.setDialogTitle(R.string.error)
    				.setDialogMessage(R.string.alert_insert_name)
    				.setLeftButton(R.string.ok).show();
        			text.setText(geoPhoto.getName());
        			handled = false;
    			}
    			else
    			{
                    Log.i(TAG,"Saving "+ geoPhoto.dbId);
                    // Only non-empty text overwrites, so clearing the description leaves the
                    // stored one in place.
                    if(!text.getText().toString().equals(""))
                           geoPhoto.setName(text.getText().toString());
                    if(!descr.getText().toString().equals(""))
                           geoPhoto.setDescr(descr.getText().toString());
                    // A failed commit keeps the screen open with an error and still reports the
                    // item as handled.
                    if(!geoPhoto.commitOnDb(this))
                    {
                        SimpleAlertDialog dlg = new SimpleAlertDialog(this);
                        dlg.setDialogTitle(R.string.error)
                        .setDialogMessage(R.string.alert_photo_already_exists)
                        .setLeftButton(R.string.ok).show();
                        break;
                    }
                    Intent i=new Intent();
                    Bundle b=new Bundle();
                    b.putInt("markerId", geoPhoto.dbId);
                    i.putExtras(b);
                    setResult(PHOTOMODIFIED, i);
                    finish();
    			}
                break;
    		// Removes the record without asking, unlike the delete button, and returns the id with
    		// ICONDELETED.
    		case MENU_DELETE:
    			result = new Intent();
    			markerBundle = new Bundle();
    			markerBundle.putInt("markerId", geoPhoto.dbId);
    			result.putExtras(markerBundle);
    			geoPhoto.removeFromDb(this);
    			setResult(ICONDELETED, result);
    			finish();
    			break;
    		default:
    			handled = false;
    			break;
    	}
    	return handled;
    }
    
    
    /**
     * Starts whatever emailIntent holds; only the MENU_EMAIL branch builds it.
     */
    private void startMail()
    {
    	startActivity(emailIntent);
    }
    

    /**
     * Returns true on every path, so every key is consumed; only the back key with an unchanged
     * name reaches reallyBack. A changed name is saved and the screen stays. With "Beach" stored
     * and "Sunset" typed, the first back commits "Sunset" and sets PHOTOMODIFIED; the second back
     * reloads "Sunset", finds it equal and passes the key on.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
    	
    	String oldName;
    	   
    
    	if (event.getAction() == KeyEvent.ACTION_DOWN)
    	{
    		switch (keyCode)
    		{
    		 case KeyEvent.KEYCODE_BACK:
    			geoPhoto=(GeoPhoto) Utils.buildGeoIconFromId(activity,dbId);
    	    	oldName=geoPhoto.getName();
    	    	
    	    	if(text.getText().length()==0)
    	    	{
    	    		SimpleAlertDialog dlg = new SimpleAlertDialog(this);
    				dlg.setDialogTitle(R.string.error);
    				dlg.setDialogMessage(R.string.alert_insert_name);
    				dlg.setLeftButton(R.string.ok, new SimpleAlertDialog.OnLeftButtonClickListener() {
    					@Override
    					public void onLeftButtonClick(SimpleAlertDialog dialog) {
    						dialog.cancel();
    						}
    					});
    				dlg.show();
    				text.setText(oldName);    		
    	    	}
    	    	else
    	    	{
    	    		if(text.getText().toString().equals(geoPhoto.getName()))
    	    		{
    	    			geoPhoto.setName(oldName);	
    	    			geoPhoto.commitOnDb(PhotoDetailsActivity.this);
    	    			// Passes the key to the superclass so its back handling runs.
    	    			reallyBack(keyCode, event);
    	    		}
    	    		else
    	    		{
    	    			geoPhoto.setName(text.getText().toString());
    	    			geoPhoto.setDescr(descr.getText().toString());
    	    			// On a name clash the alert shows and nothing is returned to the caller,
    	    			// but the key is still consumed.
    	    			if(geoPhoto.commitOnDb(this))
    	    			{
    	    				Intent i=new Intent();
    	        			Bundle b=new Bundle();
    	        			b.putInt("markerId", geoPhoto.dbId);
    	        			i.putExtras(b);
    	        			setResult(PHOTOMODIFIED, i);	
    	    			}
    	    			else{
    	    				SimpleAlertDialog dlg = new SimpleAlertDialog(this);
    	    				dlg.setDialogTitle(R.string.error);
    	    				dlg.setDialogMessage(R.string.alert_photo_already_exists);
    	    				dlg.setLeftButton(R.string.ok);
    	    				dlg.show();
    	    			}
    	    			
    	    			
    	    		}
    	    		
    	    		return true;
    	    		
    	    	}
    	  	    
    		}
    	}
		return true;
    }
    
    /**
     * Calls the superclass onKeyDown directly, bypassing this class's override, which would
     * consume the event.
     */
    private void reallyBack(int keyCode, KeyEvent event)
    {
    	super.onKeyDown(keyCode, event);
    }
    /**
     * When the hardware keyboard becomes hidden, runs the same name check and commit as the back
     * key but never leaves the screen; the superclass is told of every change afterwards.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
    	String oldName;
    	// Save text change when the hardware keyboard is hidden
    	if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES)
    	{
    		geoPhoto=(GeoPhoto) Utils.buildGeoIconFromId(activity,dbId);
        	oldName=geoPhoto.getName();
        	
        	if(text.getText().length()==0)
        	{
        		SimpleAlertDialog dlg = new SimpleAlertDialog(this);
    			dlg.setDialogTitle(R.string.error);
    			dlg.setDialogMessage(R.string.alert_insert_name);
    			dlg.setLeftButton(R.string.ok);
    			dlg.show();
    			text.setText(oldName);    		
        	}
        	else
        	{
        		if(text.getText().toString().equals(geoPhoto.getName()))
        		{
        			geoPhoto.setName(oldName);	
        			geoPhoto.commitOnDb(PhotoDetailsActivity.this);
        		}
        		else
        		{
        			geoPhoto.setName(text.getText().toString());
        			geoPhoto.setDescr(descr.getText().toString());
        			if(geoPhoto.commitOnDb(this))
        			{
        				Intent i=new Intent();
            			Bundle b=new Bundle();
            			b.putInt("markerId", geoPhoto.dbId);
            			i.putExtras(b);
            			setResult(PHOTOMODIFIED, i);	
        			}
        			else{
        				SimpleAlertDialog dlg = new SimpleAlertDialog(this);
        				dlg.setDialogTitle(R.string.error);
        				dlg.setDialogMessage(R.string.alert_photo_already_exists);
        				dlg.setLeftButton(R.string.ok);
        				dlg.show();
        			}
        			
        			
        		}
        		
        	}
    		
    	}
    	super.onConfigurationChanged(newConfig);
    }	
    
    /**
     * Thread that builds a caption map from the alert_posted string and decodes the image stored
     * at path plus "_small.jpg", logging its start and end; it reads the outer activity's
     * resources and path field.
     */
    private class FBSender extends Thread{
    	
		@Override
		public void run() {
			Log.i(TAG, "THREAD START");
			HashMap<String, Object> data=new HashMap<String, Object>();
			data.put("caption", getResources().getString(R.string.alert_posted));
			BitmapFactory.decodeFile(path + "_small.jpg");
			Log.i(TAG, "THREAD END");
		}
    	
    }
	/**
	 * Shared by the delete and save buttons; dispatches on the clicked view's id.
	 */
	private NavClickListener clickListener = new NavClickListener() {
        public void onSingleClick(View v) 
        {
           int viewId = v.getId();
        	if (viewId == R.id.deleteButton)
	            {
	                // Delete asks for confirmation: OK removes the record, sets ICONDELETED with
	                // the id and finishes, while Cancel only closes the dialog.
	                SimpleAlertDialog dlg=new SimpleAlertDialog(PhotoDetailsActivity.this);
					dlg.setDialogTitle(R.string.photo).setDialogMessage(R.string.alert_sure_del_photo)
					.setLeftButton(R.string.ok, new SimpleAlertDialog.OnLeftButtonClickListener() 
		            {	
		            public void onLeftButtonClick(final SimpleAlertDialog dialog) 
		            {
		            	
		    			// Reloaded so the removed record and the returned id come from the
		    			// database rather than an older copy.
		    			geoPhoto=(GeoPhoto)Utils.buildGeoIconFromId(activity, dbId);
		    			result = new Intent();
		    			markerBundle = new Bundle();
		    			markerBundle.putInt("markerId", geoPhoto.dbId);
		    			result.putExtras(markerBundle);
		    			geoPhoto.removeFromDb(activity);
		    			setResult(ICONDELETED, result);
		    			
		            	dialog.cancel();
		            	finish();
		            }
		            }).setRightButton(R.string.cancel, new SimpleAlertDialog.OnRightButtonClickListener()
		            {
	
		            public void onRightButtonClick(final SimpleAlertDialog dialog)
		            {
		                dialog.cancel();
		            }
		            }).show();		
	             }
            else if (viewId == R.id.saveButton)
            {
            	String oldName;
            	
            	// Reloads the photo so the empty-name restore and the unchanged-name test use the
            	// stored name.
            	geoPhoto=(GeoPhoto) Utils.buildGeoIconFromId(activity,dbId);
            	oldName=geoPhoto.getName();
            	
            	if(text.getText().length()==0)
            	{
            		SimpleAlertDialog dlg = new SimpleAlertDialog(PhotoDetailsActivity.this);
    				dlg.setDialogTitle(R.string.error);
    				dlg.setDialogMessage(R.string.alert_insert_name);
    				dlg.setLeftButton(R.string.ok);
    				dlg.show();
    				text.setText(oldName);    		
            	}
            	else
            	{
            		// Unchanged name: unlike the back key and share paths, the description is
            		// written too, and the screen finishes with PHOTOMODIFIED without checking the
            		// commit result.
            		if(text.getText().toString().equals(geoPhoto.getName()))
            		{
            			geoPhoto.setName(oldName);	
            			geoPhoto.setDescr(descr.getText().toString());
            			geoPhoto.commitOnDb(activity);
            			Intent i=new Intent();
            			Bundle b=new Bundle();
            			b.putInt("markerId", geoPhoto.dbId);
            			i.putExtras(b);
            			setResult(PHOTOMODIFIED, i);
            			finish();
            		}
            		else
            		{
            			geoPhoto.setName(text.getText().toString());
            			geoPhoto.setDescr(descr.getText().toString());
            			// A changed name finishes the screen only when the commit succeeds;
            			// otherwise the clash alert shows and the edits stay in the fields.
            			if(geoPhoto.commitOnDb(activity))
            			{
            				Intent i=new Intent();
                			Bundle b=new Bundle();
                			b.putInt("markerId", geoPhoto.dbId);
                			i.putExtras(b);
                			setResult(PHOTOMODIFIED, i);	
            				finish();
            			}
            			else{
            				SimpleAlertDialog dlg = new SimpleAlertDialog(PhotoDetailsActivity.this);
            				dlg.setDialogTitle(R.string.error);
            				dlg.setDialogMessage(R.string.alert_photo_already_exists);
            				dlg.setLeftButton(R.string.ok);
            				dlg.show();
            			}
            			
            			
            		}
            	}
            }
        }
    };
}
