/*
 * Reads one photo's record from the launching intent's extras, titles the screen with it, and
 * loads the image stored at path plus "_small.jpg". The fields stay in members so that the details
 * button and the options menu can both resend them unchanged under the same keys. The bitmap lives
 * only between onStart and onStop: each start decodes it again from disk and each stop recycles
 * it.
 */
package it.brinotor.photoManagement;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import it.brinotor.hd.TranslucentActivity;
import it.brinotor.resources.R;
import it.brinotor.widgets.TitleBarHandler;

/**
 * Shows the small image of one photo. It hands the photo's fields to PhotoDetailsActivity and
 * passes that screen's result codes ICONDELETED and PHOTOMODIFIED back to its own caller.
 */
public class PhotoActivity extends TranslucentActivity implements View.OnClickListener{
	/**
	 * Each of these mirrors an extra read in onCreate and is sent on under the same key when
	 * details are opened.
	 */
	private int dbId;
	private int x;
	private int y;
	private String name;
	private String description;
	private String dat;
	private String path;
	private double altitude;
	private ImageView photoImage;
	private Bitmap mBitmap;

	/**
	 * Result intent, bundle and id are members, but they are rebuilt for every forwarded result.
	 */
	private Intent result;
	private Bundle resultBundle;
	private int id;
	private static final int MENU_DETAILS = Menu.FIRST + 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle b = getIntent().getExtras(); 
		dbId = b.getInt("dbId");
		x = b.getInt("XCoord");
		y = b.getInt("YCoord");
		name = b.getString("Name");
		description = b.getString("descr");
		dat = b.getString("Date");
		path = b.getString("path");
		altitude= b.getDouble("altitude");

		setContentView(R.layout.photoactivity);

		TitleBarHandler handler = TitleBarHandler.createHandler(this);

		// With no handler, no title is shown and the details button is never wired to onClick.
		if ( handler != null ) {
			handler.setTitle(name);
			handler.setBackButton(R.string.back, new View.OnClickListener() {  
				public void onClick(View v) {
					finish(); 
				}
			});

			// Passing this routes the details button to onClick.
			handler.setRightButton(R.string.details, this);
			handler.closeHandler();
		}

		photoImage = findViewById(R.id.Photo);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// path is kept without a suffix and the small image sits beside it, e.g. "/photos/p1"
		// becomes "/photos/p1_small.jpg".
		String photoPath = path + "_small.jpg";
		// decodeFile returns null when the file is missing or cannot be decoded, which leaves the
		// view empty.
		mBitmap = BitmapFactory.decodeFile(photoPath);
		photoImage.setImageBitmap(mBitmap);
		photoImage.setAdjustViewBounds(true);
	}

	@Override
	protected void onStop()	{
		super.onStop();
		// The view is cleared right after recycling so it never draws a recycled bitmap; onStart
		// must run again before the image reappears.
		if (mBitmap != null && !mBitmap.isRecycled())	{
			mBitmap.recycle();
			photoImage.setImageBitmap(null);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the result code is checked, not request code 12. ICONDELETED and PHOTOMODIFIED
		// forward the same marker id under differently cased keys ("MarkerId" and "markerId"), so
		// each receiver must read the matching one. Other codes leave this screen open.
		switch (resultCode) {
		case PhotoDetailsActivity.ICONDELETED:
			result = new Intent();
			id = data.getExtras().getInt("markerId");
			resultBundle = new Bundle();
			resultBundle.putInt("MarkerId", id);
			result.putExtras(resultBundle);
			setResult(PhotoDetailsActivity.ICONDELETED, result);
			finish();
			break;
		case PhotoDetailsActivity.PHOTOMODIFIED:
			result = new Intent();
			id = data.getExtras().getInt("markerId");
			resultBundle = new Bundle();
			resultBundle.putInt("markerId", id);
			result.putExtras(resultBundle);
			setResult(PhotoDetailsActivity.PHOTOMODIFIED,result);
			finish();
			break;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
		case MENU_DETAILS:
			Intent intent = new Intent(this,PhotoDetailsActivity.class);
			Bundle b = new Bundle();
			b.putInt("dbId", dbId);
			b.putInt("XCoord", x);
			b.putInt("YCoord", y);
			b.putString("Name", name);
			b.putString("descr", description);		
			b.putString("Date", dat);
			b.putString("path", path);
			b.putDouble("altitude", altitude);
			intent.putExtras(b);
			startActivityForResult(intent,12);	
			break;
		}
		// Returns true for every item, including ones this switch does not handle.
		return true;
	}

	@Override
	public void onClick(View view)
	{
		Intent intent = new Intent(this,PhotoDetailsActivity.class);
		Bundle b = new Bundle();
		b.putInt("dbId", dbId);
		b.putInt("XCoord", x);
		b.putInt("YCoord", y);
		b.putDouble("altitude", altitude);
		b.putString("Name", name);
		b.putString("descr", description);		
		b.putString("Date", dat);
		b.putString("path", path);
		intent.putExtras(b);
		// Same extras and the same request code 12 as the menu path, so results from either route
		// arrive in onActivityResult alike.
		startActivityForResult(intent,12);					
	}

}
