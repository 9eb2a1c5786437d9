/*
 * Hosts three library list screens (articles, categories, magazines) as embedded activities inside
 * one frame, switched by radio buttons. The id of the screen on show is kept in the saved instance
 * state and in shared preferences, so onCreate can restore it. StoreService runs from onCreate to
 * onDestroy, and its library state decides whether the menu bar or the empty-library view shows,
 * checked on resume and on each local "noArticles" broadcast. Two preference flags drive a
 * one-time invitation dialog and a bouncing arrow pointing at the store button.
 */
package it.brinotor.newsstand.library;

import android.app.LocalActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.talbenor.widget.ArrowLayer;
import com.talbenor.widget.InvitationDialog;

import it.brinotor.NavClickListener;
import it.brinotor.hd.TranslucentActivityGroup;
import it.brinotor.hd.TranslucentInvitationDialog;
import it.brinotor.newsstand.NewsStandActivity;
import it.brinotor.newsstand.store.ArticleDetailsActivity;
import it.brinotor.newsstand.store.StoreActivity;
import it.brinotor.newsstand.store.StoreService;
import it.brinotor.resources.R;
import it.brinotor.widgets.TitleBarHandler;

public class LibraryActivity extends TranslucentActivityGroup {

	private static final String TAG = "NewsStandLibrary";
	/**
	 * Together with NEWSSTAND_INVITATION_SHOWED: onResume shows the arrow only when the invitation
	 * was shown and this flag is false.
	 */
	public final static String NEWSSTAND_INVITATION_DOWNLOAD_CLICKED="newsstand_invitation_download_clicked";
	private static final String SAVED_ACTIVITY_ID = "LIBRARY_ACTIVITY_INDEX";
	private static final String MYLIBRARY_ACTIVITY_ID = "mylibrary";
	private static final String MYLIBRARY_CATEGORIES_ID = "mycategories";
	private static final String MYLIBRARY_PUBLISHERS_ID = "mypublishers";
	private RadioButton myArticlesView, myPublishersView, myCategoriesView;
	private FrameLayout mFrame;
	private LocalActivityManager mManager;
	private Intent mStoreServiceIntent;
	private Intent mMyArticlesListIntent, mMyCategoriesListIntent, mMyPublishersListIntent;

	private SharedPreferences mPreferences;
	private ArrowLayer bouncingArrowLayer = null; 
	/**
	 * Result codes exchanged with the store and article list screens; onActivityResult matches
	 * them against the request codes below.
	 */
	public static final int STORE_RESULT_BACKTOMAP= 3000;
	public static final int STORE_RESULT_BACKTOLIB= 3001;
	public static final int ARTICLE_LIST_RESULT_GOTOSTORE= 3002;
	static final int STORE_ACTIVITY_REQUEST_CODE = 1;
	static final int READER_ACTIVITY_REQUEST_CODE = 2;
	static final int ARTICLE_LIST_ACTIVITY_REQUEST_CODE = 3;
	
	public static final String NEWSSTAND_INVITATION_SHOWED = "news_stand_invitation_showed";



	/**
	 * Handles both the title bar buttons and the three menu buttons; a menu button only switches
	 * screens when its id differs from the current one.
	 */
	private final NavClickListener clickListener = new NavClickListener() {
		@Override
		public void onSingleClick(View v) {
			// Null until the manager has started a screen.
			String curId = mManager.getCurrentId();
			switch (v.getId()) { 
			case R.id.titleLeftButton:
				finish();
				break;
			case R.id.titleRightButton:
				// Marks the invitation as shown and the download as clicked, so the bouncing arrow
				// never shows again. Then returns RESULT_GO_TO_STORE to the caller.
				mPreferences.edit().putBoolean(NEWSSTAND_INVITATION_SHOWED, true).putBoolean(NEWSSTAND_INVITATION_DOWNLOAD_CLICKED, true).commit();
				setResult(NewsStandActivity.RESULT_GO_TO_STORE);
				finish();
				break;
			case R.id.recentMenuButton:
				if (curId == null || !curId.equals(MYLIBRARY_ACTIVITY_ID)) {
					resumeOrCreateActivity(MYLIBRARY_ACTIVITY_ID, mMyArticlesListIntent);	
				}
				break;
			case R.id.categoriesMenuButton:
				if (curId == null || !curId.equals(MYLIBRARY_CATEGORIES_ID)) {
					resumeOrCreateActivity(MYLIBRARY_CATEGORIES_ID, mMyCategoriesListIntent);	
				}
				break;
			case R.id.magazinesMenuButton:
				if (curId == null || !curId.equals(MYLIBRARY_PUBLISHERS_ID)) {
					resumeOrCreateActivity(MYLIBRARY_PUBLISHERS_ID, mMyPublishersListIntent);	
				}
				break;

			}
		}
	};

	private void resumeOrCreateActivity(String id, Intent i) {
		// With SINGLE_TOP, starting an id the manager already holds reuses that embedded activity
		// rather than creating a new one.
		i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		Window w = mManager.startActivity(id, i);
		findViewById(R.id.emptyLibrary).setVisibility(View.INVISIBLE);
		// The frame holds only one screen's decor view at a time.
		mFrame.removeAllViews();
		mFrame.addView(w.getDecorView());
	}

	/**
	 * Registered only between onResume and onPause; it asks StoreService again rather than relying
	 * on the broadcast's content.
	 */
	private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(StoreService.libraryHasArticles()){
				findViewById(R.id.menuBar).setVisibility(View.VISIBLE);
				findViewById(R.id.emptyLibrary).setVisibility(View.GONE);
			}
			else{
				findViewById(R.id.menuBar).setVisibility(View.GONE);
				findViewById(R.id.emptyLibrary).setVisibility(View.VISIBLE);
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any returning result hides the arrow; onResume shows it again if the flags still call
		// for it.
		if(bouncingArrowLayer != null)
			bouncingArrowLayer.setVisibility(View.INVISIBLE);
		switch (requestCode) {
		case READER_ACTIVITY_REQUEST_CODE:

			// Returning from the reader is what triggers the one-time invitation.
			showNewsStandInvitation();
			break;
		case STORE_ACTIVITY_REQUEST_CODE:

			switch (resultCode) {

			case ArticleDetailsActivity.DOWNLOAD_ARTICLE_RESULT_CODE:
			// A download or an explicit request both land on the articles list, with its radio
			// button checked.
			case NewsStandActivity.RESULT_GO_TO_LIBRARY_RECENTS:

				Window w = mManager.startActivity(MYLIBRARY_ACTIVITY_ID, mMyArticlesListIntent);
				
				findViewById(R.id.emptyLibrary).setVisibility(View.INVISIBLE);
				mFrame.removeAllViews();
				mFrame.addView(w.getDecorView());

				myArticlesView.setChecked(true);
				break;
			// Going back to the map closes the library as well.
			case STORE_RESULT_BACKTOMAP:
				finish();
				break;           
			}
			break;
		case ARTICLE_LIST_ACTIVITY_REQUEST_CODE:
			switch(resultCode)
			{
			case ARTICLE_LIST_RESULT_GOTOSTORE:
				Intent intent = new Intent(LibraryActivity.this, StoreActivity.class);
				// The store's result then comes back through the STORE_ACTIVITY_REQUEST_CODE
				// branch.
				startActivityForResult(intent, STORE_ACTIVITY_REQUEST_CODE);
				
				break;
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// Requested before setContentView, since window features must be set before content is
		// added.
		setNoTitleFeature();
		super.onCreate(savedInstanceState);

		mManager = getLocalActivityManager();
		mPreferences = getSharedPreferences("BRINOTOR_SETTINGS_BoatingHD", Context.MODE_PRIVATE);
		mStoreServiceIntent = new Intent(this, StoreService.class);
		startService(mStoreServiceIntent);
		
		setContentView(R.layout.newsstand_mylibrary_layout);

		TitleBarHandler titleBarHandler = TitleBarHandler.setViewGroupHandler((ViewGroup) findViewById(R.id.titleBar));
		titleBarHandler.setLeftButton(R.string.map, clickListener);
		titleBarHandler.setRightButton(R.string.newsstandbutton, clickListener);
		titleBarHandler.setRightButtonBackground(R.drawable.btn_flat_green);
		titleBarHandler.setTitle(R.string.newsstandlibrarytitle);
		titleBarHandler.closeHandler();
		myArticlesView = findViewById(R.id.recentMenuButton);
		myCategoriesView = (RadioButton) findViewById(R.id.categoriesMenuButton);
		myPublishersView = (RadioButton) findViewById(R.id.magazinesMenuButton);

		mFrame = findViewById(R.id.libraryActivityFrame);

		mMyArticlesListIntent = new Intent(this, MyArticlesListActivity.class);
		mMyCategoriesListIntent = new Intent(this, MyCategoriesListActivity.class);
		mMyPublishersListIntent = new Intent(this, MyMagazinesListActivity.class);


		// saved state first, then the intent extra, then the last page shown
		String id = null;
		RadioButton buttonToSelect =null;
		if (savedInstanceState != null) {
			id = savedInstanceState.getString(SAVED_ACTIVITY_ID);
		}
		
		if(id == null && getIntent().getBooleanExtra("GO_TO_RECENTS", false)){
				id = MYLIBRARY_ACTIVITY_ID;
		}

		if (id == null) {
			id = mPreferences.getString(SAVED_ACTIVITY_ID, MYLIBRARY_ACTIVITY_ID);
		}
		// Any id other than the two named ones falls back to articles, e.g. a stored
		// "mycategories" picks the categories intent and button.
		Intent activitytoLoad = mMyArticlesListIntent;
		if (MYLIBRARY_CATEGORIES_ID.equals(id)) {
			activitytoLoad = mMyCategoriesListIntent;
			buttonToSelect=myCategoriesView;
		}
		else if (MYLIBRARY_PUBLISHERS_ID.equals(id)) {
			activitytoLoad = mMyPublishersListIntent;
			buttonToSelect=myPublishersView;
		}
		else{
			// Normalised so the manager id matches the ids the click listener compares against.
			id = MYLIBRARY_ACTIVITY_ID;
			buttonToSelect=myArticlesView;
		}

		buttonToSelect.setChecked(true);
		// Forces the button's background drawable into the selected state.
		buttonToSelect.getBackground().setState(new int[]{android.R.attr.state_selected});
		resumeOrCreateActivity(id, activitytoLoad);

		myArticlesView.setOnClickListener(clickListener);
		myCategoriesView.setOnClickListener(clickListener);
		myPublishersView.setOnClickListener(clickListener);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with startService in onCreate.
		stopService(mStoreServiceIntent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Read back in onCreate as the last fallback; may be null if no screen was started.
		mPreferences.edit().putString(SAVED_ACTIVITY_ID, mManager.getCurrentId()).commit();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Same check as the receiver, so the view is correct after changes made while paused.
		if(StoreService.libraryHasArticles()){
			findViewById(R.id.menuBar).setVisibility(View.VISIBLE);
			findViewById(R.id.emptyLibrary).setVisibility(View.GONE);
		}
		else{
			findViewById(R.id.menuBar).setVisibility(View.GONE);
			findViewById(R.id.emptyLibrary).setVisibility(View.VISIBLE);
		}
		LocalBroadcastManager.getInstance(this).registerReceiver((mMessageReceiver), new IntentFilter("noArticles"));

		boolean invitationShowed = mPreferences.getBoolean(NEWSSTAND_INVITATION_SHOWED, false);
		// Defaults to true, so without the preference no arrow is shown.
		boolean downloadClicked = mPreferences.getBoolean(NEWSSTAND_INVITATION_DOWNLOAD_CLICKED, true);

		if(invitationShowed && !downloadClicked)
			showBouncingArrow();

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Restored first in onCreate, ahead of the intent extra and preferences.
		outState.putString(SAVED_ACTIVITY_ID, mManager.getCurrentId());
	}


	@Override
	public void setTitle(CharSequence title) {
		// Shows the title in the title bar text view; does nothing if the layout lacks it.
		TextView tv = findViewById(R.id.titleText);
		if (tv != null) {
			tv.setVisibility(View.VISIBLE);
			tv.setText(title);
		}
	}

	private void showBouncingArrow() {
		View v = findViewById(R.id.titleRightButton);
		if(v != null){
			// The overlay is created once, fills the content area and points up at the store
			// button; later calls only make it visible again.
			if(bouncingArrowLayer == null){
				bouncingArrowLayer = new ArrowLayer(this);
				bouncingArrowLayer.setId(R.id.newsstand_bouncingArrow);
				ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				addContentView(bouncingArrowLayer, params);
				bouncingArrowLayer.setReferenceView(v);
				bouncingArrowLayer.setDirection(ArrowLayer.Direction.UP);			
			}
			else{
				bouncingArrowLayer.setVisibility(View.VISIBLE);
			}
		}
	}

	private void showNewsStandInvitation() {
		boolean invitationShowed = mPreferences.getBoolean(NEWSSTAND_INVITATION_SHOWED, false);
		if(!invitationShowed){
			// Both flags are written before the dialog shows, so it appears at most once, and no
			// arrow follows unless the user accepts.
			mPreferences.edit().putBoolean(NEWSSTAND_INVITATION_SHOWED, true).putBoolean(NEWSSTAND_INVITATION_DOWNLOAD_CLICKED, true).commit();
			TranslucentInvitationDialog invitationDialog = new TranslucentInvitationDialog(this);
			invitationDialog
			.setTitle(getString(R.string.download_articles))
			.setMessage(getString(R.string.download_articles_message))
			.setPositiveButtonText(getString(R.string.ok))
			.setNegativeButtonText(getString(R.string.later));
			invitationDialog.setListener(new InvitationDialog.OnClickListener() {

				@Override
				public void onAcceptClick() {
					// Clearing the flag keeps the arrow on each resume until the store button sets
					// it back to true.
					showBouncingArrow();
					mPreferences.edit().putBoolean(NEWSSTAND_INVITATION_DOWNLOAD_CLICKED, false).commit();
				};

				@Override
				public void onLaterClick() {

				}

			});
			invitationDialog.show();
		}
	}


}
