/*
 * Hosts the search screen: a search field above a frame that shows the window of one child
 * activity run through the LocalActivityManager. The category list starts in the frame; focusing
 * the field swaps in the text search, and the cancel button swaps back. The title bar either
 * returns to the map or opens LatLongActivity, and a point chosen there is passed on to this
 * group's caller. The field shows a clear icon while it holds text, and releasing a touch on that
 * icon empties it.
 */
package it.brinotor.digitalSearch;

import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import it.brinotor.NavClickListener;
import it.brinotor.flurry.NavFlurry;
import it.brinotor.hd.TranslucentActivityGroup;
import it.brinotor.resources.R;
import it.brinotor.widgets.TitleBarHandler;

public class SearchActivityGroup extends TranslucentActivityGroup
									implements View.OnFocusChangeListener, TextWatcher, View.OnTouchListener {


    /**
     * Map-centre extra keys; LatLongActivity reads these two from the extras this group copies
     * into its intent.
     */
    public static final String CENTER_MAP_MM_X = "mCenterX";
    public static final String CENTER_MAP_MM_Y = "mCenterY";
    public static final String GPS_OR_CENTER_POINT_MM_X = "centerX";
    public static final String GPS_OR_CENTER_POINT_MM_Y = "centerY";
    public static final String MARKER_FROM_CATEGORY_SEARCH = "markerFromSearch";
    public static final int MIN_SEARCH_RESULTS = 20;

    private static final String TAG = SearchActivityGroup.class.getSimpleName();
    private EditText mEditText;
    private LocalActivityManager mManager;
    private ViewGroup mActivityArea;
    private Intent mCategoryIntent;
    private Intent mAbcIntent;
    private static final String CATSEARCH_ID = "CategoryActivity";
    private static final String ABCSEARCH_ID = "NewDigitalSearch";
    private Button mCancelButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mManager = getLocalActivityManager();

        setContentView(R.layout.search_activity_group);
        mActivityArea = findViewById(R.id.searchFragmentFrame);
        // The layout's compose title bar is SearchMenuFragment's: this group (no lifecycle owner) shows the window's title bar.
        findViewById(android.R.id.content).findViewById(R.id.titleBar).setVisibility(View.GONE);
        TitleBarHandler handler = TitleBarHandler.createHandler(this);
        if ( handler != null ) {
            handler.setLeftButton(R.string.map, clickListener ) ;
            handler.setTitle(R.string.search);
            handler.setRightButton(R.string.latlong, clickListener);

            handler.closeHandler();
        }

        mEditText = findViewById(R.id.searchText);
        mEditText.setOnFocusChangeListener(this);
        mEditText.addTextChangedListener(this);
        mEditText.setOnTouchListener(this);

        mCancelButton = findViewById(R.id.cancelSearchButton);
        mCancelButton.setOnClickListener(clickListener);

        // Both children receive this group's extras, so they see the same map centre.
        Bundle bundle = getIntent().getExtras();

        mAbcIntent = new Intent(getApplicationContext(), NewDigitalSearch.class);
        mAbcIntent.putExtras(bundle);

        mCategoryIntent = new Intent(getApplicationContext(), CategoryActivity.class);
        mCategoryIntent.putExtras(bundle);
        // Category search is the first child shown; text search is started only from
        // onFocusChange.
        startChildActivity(CATSEARCH_ID, mCategoryIntent);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        
    } 
    
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private NavClickListener clickListener = new NavClickListener() {
        @Override
        public void onSingleClick(View v) {

            switch (v.getId()) {

            case R.id.titleLeftButton:
                SearchActivityGroup.this.finish();
                break;

            case R.id.titleRightButton:
                // Forwards this group's own extras, which carry the map centre that
                // LatLongActivity reads; onActivityResult checks only the result code, not request
                // code 2.
                Intent latLong = new Intent(SearchActivityGroup.this, LatLongActivity.class);
                latLong.putExtras(SearchActivityGroup.this.getIntent().getExtras());
                startActivityForResult(latLong, 2);
                break;

            // Reverts to the category list: focus leaves the field, the text is cleared, and the
            // focus listener removed in onFocusChange is restored, so the next focus swaps to text
            // search again.
            case R.id.cancelSearchButton:
                mCancelButton.setVisibility(View.GONE);
                mActivityArea.requestFocus();
                mEditText.setText("");
                mEditText.setOnFocusChangeListener(SearchActivityGroup.this);
                hideOnScreenKeyboardFromView(mEditText);
                startChildActivity(CATSEARCH_ID, mCategoryIntent);
                break;

            }
        }
    };


	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if(v.equals(mEditText) && hasFocus){
			// Detaching the listener makes the swap happen once until cancel reattaches it.
			mEditText.setOnFocusChangeListener(null);
			mCancelButton.setVisibility(View.VISIBLE);
			startChildActivity(ABCSEARCH_ID, mAbcIntent);

            NavFlurry.logEvent("Search - abc Search selected");

		}
	}


    private void hideOnScreenKeyboardFromView( View view ) {

        try {
            InputMethodManager inputManager = (InputMethodManager) getSystemService (Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow( view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        } catch(Exception exc) {
            Log.e(TAG, "Error while hiding keyboard: " + exc.getMessage());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        switch(resultCode) {

        // result code set by LatLongActivity when coordinates were chosen
        case 6:
            // Passes the LatLongActivity data (latlon flag, X, Y) on to this group's caller with
            // result code 3 and closes the search; other result codes are ignored.
            setResult(3, data);
            finish();
            break;

        default:
        }

    }


    private void startChildActivity(String activityId, Intent intent) {
        // The frame holds one child at a time, because earlier views are removed before the new
        // decor view is added.
        Window w = mManager.startActivity(activityId, intent);
        mActivityArea.removeAllViews();
        mActivityArea.addView(w.getDecorView());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) { }

    @Override
    public void afterTextChanged(Editable s) {

        // Non-empty text shows the system clear icon as the right compound drawable; onTouch uses
        // its presence to decide whether to handle the touch.
        if(s.length() > 0){

           Drawable x = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);

           x.setBounds(0, 0, x.getIntrinsicWidth(), x.getIntrinsicHeight());
           mEditText.setCompoundDrawables(null, null, x, null);
        }else{

          mEditText.setCompoundDrawables(null, null, null, null);
        }

    }


	@Override
	public boolean onTouch(View v, MotionEvent event) {
		 // Index of the right drawable in the array from getCompoundDrawables, ordered left, top,
		 // right, bottom.
		 final int DRAWABLE_RIGHT = 2;

		 boolean retOnTouch = false;



		 if(mEditText.getCompoundDrawables()[DRAWABLE_RIGHT] != null) {

			 // touches are consumed while the clear icon is shown
			 retOnTouch = true;

			 // A touch counts as on the icon when its raw X lies within the icon's width of the
			 // field's right edge. For example, with a right edge of 700 and an icon 48 wide,
			 // releasing at X 652 or more clears the text.
			 if(event.getRawX() >= (mEditText.getRight() - mEditText.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())){

					if (event.getAction() == MotionEvent.ACTION_UP ) {

					// clear icon tapped
			        mEditText.setText("");
				}
			 }
		 }

		 return  retOnTouch;
	}

}
