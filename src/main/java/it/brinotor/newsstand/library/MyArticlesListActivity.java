/*
 * Shows the articles held by StoreService as a list, optionally limited to one category or one
 * magazine taken from the launching intent, and lets the user download, cancel, open or delete
 * each one. The service is bound in onResume, and once it connects the activity asks
 * ArticleDownloaderService for its active downloads. The DOWNLOADS_LIST reply broadcast fills
 * mDownloadingArticles and only then builds the adapter. Later progress, completion and error
 * broadcasts find the matching row through its LibraryEntry tag. They switch the row between three
 * visual states: to be downloaded, downloading and downloaded.
 */
package it.brinotor.newsstand.library;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import it.brinotor.hd.TranslucentListActivity;
import it.brinotor.newsstand.reader.NewsreaderActivity;
import it.brinotor.newsstand.store.ArticleDownloaderService;
import it.brinotor.newsstand.store.LogoCache;
import it.brinotor.newsstand.store.StoreService;
import it.brinotor.newsstand.store.StoreService.LibraryEntry;
import it.brinotor.resources.R;

import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeSet;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

public class MyArticlesListActivity extends TranslucentListActivity implements LogoCache.LogoCacheUpdateListener, AdapterView.OnItemLongClickListener {

	private static final String TAG = MyArticlesListActivity.class.getSimpleName();

	
	private LibraryAdapter mAdapter;
	private StoreService mStoreService;
	private boolean isServiceBound = false;
	
	private Receiver mReceiver;	
	
	/**
	 * Ids of articles with a download in progress. It is refilled from the service's reply, grown
	 * on click and shrunk on cancel, completion or error. getView and the progress handler both
	 * read it.
	 */
	private TreeSet<Long> mDownloadingArticles;
		
	private LayoutInflater mInflater;
	
	/**
	 * -1 when the launching intent has no "only_category" extra; only values above zero turn the
	 * category filter on.
	 */
	protected int onlyCategory;
	/**
	 * Null when the intent has no "only_magazine" extra, which leaves magazine filtering off.
	 */
	protected String onlyMagazine;
	
	/**
	 * The only place the adapter is created, so the list stays empty until the downloader's reply
	 * arrives. The category filter wins over the magazine filter: with only_category=3 and a
	 * magazine also given, only category 3 is kept.
	 */
	private void onDownloadingArticlesListReceived(long[] downloadingArticles) {		
		// Cleared first so ids the downloader no longer reports do not stay marked as downloading.
		mDownloadingArticles.clear();		
		if (downloadingArticles != null)
		{				
			for (int i=0; i<downloadingArticles.length; ++i) mDownloadingArticles.add(downloadingArticles[i]);
		}	
        // The filtered branches return before the logo cache listener is set, so only the
        // unfiltered list is notified through onCacheUpdated.
        if (onlyCategory > 0) {
        	LibraryEntry[] entries = mStoreService.getArticles();
        	List<LibraryEntry> filter_entries = new LinkedList<LibraryEntry>();
        	for (LibraryEntry e : entries)
        		if (e.category == onlyCategory)
        			filter_entries.add(e);
        	mAdapter = new LibraryAdapter(filter_entries);
        	getListView().setOnItemLongClickListener(this);
        	setListAdapter(mAdapter);
        	return;
        }
        
        if (onlyMagazine != null) {
        	LibraryEntry[] entries = mStoreService.getArticles();
        	List<LibraryEntry> filter_entries = new LinkedList<LibraryEntry>();
        	for (LibraryEntry e : entries)
        		if (onlyMagazine.compareTo(e.json.optString("magazine")) == 0)
        			filter_entries.add(e);        			
        	mAdapter = new LibraryAdapter(filter_entries);
        	getListView().setOnItemLongClickListener(this);
        	setListAdapter(mAdapter);
        	return;
        }

        mStoreService.setLogoCacheUpdateListener(this);
        // The adapter copies this list into its own Vector, so later deletions change only the
        // adapter's copy.
        mAdapter = new LibraryAdapter(Arrays.asList(mStoreService.getArticles()));
        getListView().setOnItemLongClickListener(this);
        setListAdapter(mAdapter);			
	}
		
	@Override
	public void onCacheUpdated(String url) {
		// Setting the same adapter again makes the ListView rebuild its rows, so getView asks the
		// service for the logo again once it is cached.
		setListAdapter(mAdapter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate, only when this activity is embedded in a parent activity.
		if (getParent() != null) {
			setNoTitleFeature();
		}

		super.onCreate(savedInstanceState);
		getListView().setBackgroundColor(Color.rgb(204, 204, 204));
		mInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		onlyCategory = getIntent().getIntExtra("only_category", -1);
		onlyMagazine = getIntent().getStringExtra("only_magazine");
		
		mReceiver = new Receiver();
		
		mDownloadingArticles = new TreeSet<Long>();

		setContentView(getListView());
	}
	
	@Override  
	public void onError(int code, String errorString) {

	}

	@Override
	public void onException(Exception e) {

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		
		// The row's tag is the LibraryEntry that getView stored on it.
		final LibraryEntry entry = (LibraryEntry)view.getTag();
		final LibraryEntry[] _entry = new LibraryEntry[1];
		JSONObject json = entry.json;
		// Returns true even when it does nothing, so the long press is consumed. Entries without a
		// valid JSON id, or with a download running, cannot be deleted.
		if (json.optLong("id", -1) < 0 || mDownloadingArticles.contains(entry.id)) return true;
		
		// The dialog is built on the parent activity when embedded, which is the same choice
		// handleError makes.
		Activity parentActivity = getParent();
		if (parentActivity == null) 
			parentActivity = this;
		
		AlertDialog deleteAlert;
		deleteAlert = new AlertDialog.Builder(parentActivity).create();
		deleteAlert.setTitle(R.string.my_library);
		String dialog_message = getString(R.string.del)+" '"+json.optString("name", "Title")+"'?";
		deleteAlert.setMessage(dialog_message);

		deleteAlert.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.del), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Only a non-null result from removeArticle leads to deleting the folder and
				// dropping the row. The entry removed from mEntries is the same object that was
				// tagged on the row.
				_entry[0] = mStoreService.removeArticle(entry.id);
				if (_entry[0] != null){
					mStoreService.deleteArticleFolder(_entry[0].id);
					mAdapter.mEntries.remove(entry);
					// Setting the adapter again redraws the list without the deleted row.
					setListAdapter(mAdapter);
				}
				dialog.dismiss();
			}
		});
		
		deleteAlert.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
				
		deleteAlert.show();	
		return true;
	}
	
	/**
	 * A tap does one of three things depending on state: cancel a running download, start a
	 * download, or open the reader for a downloaded article.
	 */
	@Override
	public void onListItemClick(ListView list, View view, int position, long id) {

		final LibraryEntry entry = (LibraryEntry)view.getTag();
		JSONObject json = entry.json;
		long articleId = json.optLong("id", -1);
		
		if (articleId < 0) {
			Log.e(TAG, "Invalid article id");
			return;
		}
		
		if (mDownloadingArticles.contains(entry.id)) {
			setToBeDownloadedMode(view);
			mDownloadingArticles.remove(entry.id);					
			Intent intent = new Intent(this, ArticleDownloaderService.class);
			intent.setData(Uri.parse("content://newsstand.downloader/cancel/" + entry.id));
			startService(intent);
			return;
		}
		
		if (!json.optBoolean("downloaded", false)) {
			// The id is added before the service starts, because handleProgressAction ignores
			// progress for ids not in this set.
			mDownloadingArticles.add(entry.id);
			setDownloadingMode(view);
			Intent intent = new Intent(this, ArticleDownloaderService.class);
			intent.setData(Uri.parse("content://newsstand.downloader/article/" + entry.id));
			startService(intent);
			return;
		}

		// Start newsreader
		Intent intent = new Intent(this, NewsreaderActivity.class);
		intent.putExtra("ID", articleId);
		intent.putExtra("magazine", entry.magazine);
		
		// When embedded, the reader is started through the parent with
		// READER_ACTIVITY_REQUEST_CODE, so the result goes to the parent.
		Activity parentActivity = getParent();
		if (parentActivity != null) {
			parentActivity.startActivityForResult(intent, LibraryActivity.READER_ACTIVITY_REQUEST_CODE);			
		} else {
			startActivity(intent);
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		// Keeps getIntent current. The filter extras are read only in onCreate, so a new intent
		// does not re-filter the list.
		setIntent(intent);
		super.onNewIntent(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Listeners are cleared before unbinding, so the service stops calling back into a paused
		// activity.
		if (mStoreService != null) {
			mStoreService.setLogoCacheUpdateListener(null);
			mStoreService.eraseArticlesDownloadListeners();
		}
		
		if (isServiceBound) {
			// Bound through the application context in onResume, so it must be unbound through the
			// same context.
			getApplicationContext().unbindService(mConnection);
			isServiceBound = false;
		}		
		mReceiver.pauseReceiver();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// mStoreService is assigned only later, in onServiceConnected. That is why the receiver's
		// handlers check it for null.
		isServiceBound = getApplicationContext().bindService(new Intent(this, StoreService.class), mConnection, Context.BIND_AUTO_CREATE);
		if (!isServiceBound) {
			Log.w(TAG, "Failed to bind StoreService");
		}
		// Registered on every resume and unregistered on every pause, so the two calls stay
		// paired.
		mReceiver.resumeReceiver();
	}

	/**
	 * mStoreService is already set when this runs, so the DOWNLOADS_LIST reply can call
	 * getArticles on it.
	 */
	private void serviceBound() {

		Intent intent = new Intent(this, ArticleDownloaderService.class);
		intent.setData(Uri.parse("content://newsstand.downloader/getDownloads"));
		startService(intent);
	}

	/**
	 * Each of the three row states sets all five views, so a row moving from any state shows
	 * nothing left over from the previous one.
	 */
	private void setDownloadedMode(View view) {
		//Hide the cloud icon on the left of the article
		view.findViewById(R.id.myArticlesDownloadOverIcon).setVisibility(View.INVISIBLE);
		//Set downloaded article description on the right of the icon
		view.findViewById(R.id.myArticlesDownloadDescription).setVisibility(View.VISIBLE);
		//Show the arrow
		view.findViewById(R.id.articleArrow).setVisibility(View.VISIBLE);
		//Remove the X button in the top-right corner
		view.findViewById(R.id.myArticlesDownloadCancel).setVisibility(View.INVISIBLE);
		//Remove the horizontal progress bar next to the icon
		view.findViewById(R.id.myArticlesDownloadProgressHorizontal).setVisibility(View.GONE);
	}
	
	private void setDownloadingMode(View view) {
		//Remove the cloud icon from the left side (if any)
		view.findViewById(R.id.myArticlesDownloadOverIcon).setVisibility(View.INVISIBLE);
		//Remove any description from the article being downloaded
		view.findViewById(R.id.myArticlesDownloadDescription).setVisibility(View.GONE);
		//Remove the arrow
		view.findViewById(R.id.articleArrow).setVisibility(View.GONE);
		//Display the X button in the top-right corner
		view.findViewById(R.id.myArticlesDownloadCancel).setVisibility(View.VISIBLE);
		//Display horizontal progress bar under the icon
		ProgressBar progress = view.findViewById(R.id.myArticlesDownloadProgressHorizontal);
		progress.setVisibility(View.VISIBLE);
		// Starts at 0 so a reused row does not show an earlier download's progress.
		progress.setProgress(0);
	}
	
	private void setToBeDownloadedMode(View view) {
		//Display the cloud icon on the left of the article icon
		view.findViewById(R.id.myArticlesDownloadOverIcon).setVisibility(View.VISIBLE);
		//Display the description of the article in the center
		view.findViewById(R.id.myArticlesDownloadDescription).setVisibility(View.VISIBLE);
		//Hide the arrow
		view.findViewById(R.id.articleArrow).setVisibility(View.GONE);
		//Remove the X button in the top-right corner
		view.findViewById(R.id.myArticlesDownloadCancel).setVisibility(View.INVISIBLE);
		//Remove the horizontal progress bar next to the icon
		view.findViewById(R.id.myArticlesDownloadProgressHorizontal).setVisibility(View.GONE);
	}
	
	/**
	 * getItem reverses positions, so the last entry is shown first. With 3 entries, position 0
	 * maps to index 2.
	 */
	private class LibraryAdapter extends BaseAdapter {

		public LibraryAdapter(Collection<LibraryEntry> entries) {
			// A private copy, so deletions in onItemLongClick do not touch the caller's
			// collection.
			mEntries = new Vector<LibraryEntry>(entries);
		}

		public int getCount() {
			return mEntries.size();
		}
		
		public Object getItem(int position) {
			return mEntries.get(mEntries.size() - position - 1);
		}

		public long getItemId(int position) {
			return mEntries.get(position).id;
		}
		
		public View getView(int position, View convertView, ViewGroup parent) {

			View view;
			// Recycled rows keep their previous visibility state. The branches below reset it,
			// except for rows still downloading, which stay as they are until progress broadcasts
			// set downloading mode.
			if (convertView != null) {
				view = convertView;
			} else {
				view = mInflater.inflate(R.layout.newsstand_myarticles_download_item, null);
			}
			
			TextView title = view.findViewById(R.id.myArticlesDownloadTitle);
			TextView author = view.findViewById(R.id.myArticlesDownloadAuthor);
			TextView description = view.findViewById(R.id.myArticlesDownloadDescription);
			ImageView image = view.findViewById(R.id.myArticlesDownloadIcon);
			
			LibraryEntry entry = (LibraryEntry)getItem(position);
			JSONObject json = entry.json;
			String titleText = json.optString("name", "Title");
			String authorText = json.optString("author", "Author");
			String descriptionText = json.optString("summary", "Description");
			String logoUrl = json.optString("publisher_logo_url");
			Bitmap logo = null;
			if (logoUrl != null) {
				logo  = mStoreService.getMagazineLogo(logoUrl);
			}
			
			title.setText(titleText);
			author.setText(authorText);
			description.setText(descriptionText);
			// Falls back to a bundled drawable when the service has no cached logo for the URL.
			if (logo != null) {
				image.setImageBitmap(logo);
			} else {
				image.setImageResource(R.drawable.camera_white_);
			}
			
			if (json.optBoolean("downloaded", false)) {
				setDownloadedMode(view);
			} else {
				if (!mDownloadingArticles.contains(entry.id)) {
					setToBeDownloadedMode(view);
				}
			}
			
			// The tag lets click handlers recover the entry, and lets the receiver find this row
			// with findViewWithTag.
			view.setTag(entry);

			return view;
		}
		
		private Vector<LibraryEntry> mEntries;
	}
	
	/**
	 * Sets mStoreService on connect and then requests the downloads list. It clears mStoreService
	 * on disconnect so handlers skip view lookups.
	 */
	public class StoreServiceConnection implements ServiceConnection {

		public StoreServiceConnection() {
		}
		
		public void onServiceConnected(ComponentName name, IBinder service) {
			mStoreService = ((StoreService.StoreServiceBinder)service).getService();
			serviceBound();
		}
	
		public void onServiceDisconnected(ComponentName name) {
			mStoreService = null;
		}
	}
	private final StoreServiceConnection mConnection = new StoreServiceConnection();	
	
	
	
	/**
	 * Registered for several download actions in resumeReceiver, and handles broadcasts only while
	 * the activity is resumed.
	 */
	private class Receiver extends BroadcastReceiver {
		
		/**
		 * The row is marked downloaded, and the article is saved as downloaded, only if its row is
		 * currently found in the list. In every case the id is dropped and the reader is started
		 * for the article with this activity as the caller.
		 */
		private void handleCompletedAction(Intent intent) {
			long articleId = intent.getLongExtra("ID", -1);
			// findViewWithTag matches the entry returned by the service against row tags, so rows
			// scrolled off screen are not found.
			View view = mStoreService == null ? null : getListView().findViewWithTag(mStoreService.getArticleById(articleId));
			if (view != null) {
				setDownloadedMode(view);
				try {
					mStoreService.setArticleDownloaded(articleId, true);
				} catch (JSONException e) {
					Log.e(TAG, "JSONExc on setting article as downloaded: " + e.toString());
				}
			}
			mDownloadingArticles.remove(articleId);
			
			Intent startIntent = new Intent(MyArticlesListActivity.this, NewsreaderActivity.class);
			startIntent.putExtra("ID", articleId);
			startActivity(startIntent);
		}
		
		private void handleDownloadsListReply(Intent intent) {
			long[] downloadingArticles = intent.getLongArrayExtra("downloads");			
			onDownloadingArticlesListReceived(downloadingArticles);		
		}
		
		/**
		 * The progress value is applied only when the row is visible and its id is in the
		 * downloading set. Otherwise the cause is only logged.
		 */
		private void handleProgressAction(Intent intent) {
			long articleId = intent.getLongExtra("ID", -1);
			int progress = intent.getIntExtra("progress", 0);					
			View view = mStoreService == null ? null : getListView().findViewWithTag(mStoreService.getArticleById(articleId));
			if (view == null)
				Log.e(TAG, "View is null");
			boolean isD = mDownloadingArticles.contains(articleId);
			if (!isD) Log.e(TAG, "Is not downloading");
			if ((view != null) && (isD)) {
				setDownloadingMode(view);
				((ProgressBar)view.findViewById(R.id.myArticlesDownloadProgressHorizontal)).setProgress(progress);
			}
		}
		
		/**
		 * Clears the download state, resets the visible row, and shows an error dialog on the UI
		 * thread unless the activity is finishing.
		 */
		private void handleError(Intent intent) {
			long articleId = intent.getLongExtra("ID", -1);
			mDownloadingArticles.remove(articleId);
			View view = mStoreService == null ? null : getListView().findViewWithTag(mStoreService.getArticleById(articleId));
			if (view != null) setToBeDownloadedMode(view);			
	    	runOnUiThread(new Runnable() {
	    		public void run() {
	    			Activity dialogParentActivity = getParent() != null ? getParent() : MyArticlesListActivity.this;    			
	    			if (!isFinishing()) {
	    	    		AlertDialog.Builder builder = new AlertDialog.Builder(dialogParentActivity);    				
	    				builder.setTitle(MyArticlesListActivity.this.getString(R.string.error));
	    				builder.setMessage(R.string.alert_connection_failed);
	    				builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
	    					public void onClick(DialogInterface dialog, int id) {
	    						dialog.dismiss();
	    					}
	    				});
	    				builder.show();					
	    			}
	    		}
	    	});
		}
		
		/**
		 * Every error action shares handleError. Actions not matched here are ignored.
		 */
		public void onReceive(Context context, Intent intent) {
			String act = intent.getAction();
			
			if (act.equals("it.brinotor.newsstand.store.DOWNLOAD_PROGRESS")) {
				handleProgressAction(intent);
			} else if (act.equals("it.brinotor.newsstand.store.DOWNLOAD_COMPLETE")){
				handleCompletedAction(intent);
			} else if (act.equals("it.brinotor.newsstand.store.DOWNLOADS_LIST")){
				handleDownloadsListReply(intent);
			} else if (	act.equals("it.brinotor.newsstand.store.CANT_MAKE_DIRECTORY") || 
						act.equals("it.brinotor.newsstand.store.HTTP_ERROR") || 
						act.equals("it.brinotor.newsstand.store.IO_ERROR") || 
						act.equals("it.brinotor.newsstand.store.CLIENT_PROTOCOL_ERROR") || 
						act.equals("it.brinotor.newsstand.store.BADTOKEN_ERROR") ){
				handleError(intent);
			}
			
		}
		
		/**
		 * One unregisterReceiver call removes all the filters added in resumeReceiver.
		 */
		public void pauseReceiver() {
			unregisterReceiver(this);
		}
		
		public void resumeReceiver() {			
			registerReceiver(this, new IntentFilter("it.brinotor.newsstand.store.START_DOWNLOAD"));
			registerReceiver(this, new IntentFilter("it.brinotor.newsstand.store.DOWNLOAD_COMPLETE"));
			registerReceiver(this, new IntentFilter("it.brinotor.newsstand.store.DOWNLOAD_PROGRESS"));
			registerReceiver(this, new IntentFilter("it.brinotor.newsstand.store.CANT_MAKE_DIRECTORY"));
			registerReceiver(this, new IntentFilter("it.brinotor.newsstand.store.HTTP_ERROR"));
			registerReceiver(this, new IntentFilter("it.brinotor.newsstand.store.IO_ERROR"));
			registerReceiver(this, new IntentFilter("it.brinotor.newsstand.store.CLIENT_PROTOCOL_ERROR"));
			registerReceiver(this, new IntentFilter("it.brinotor.newsstand.store.BADTOKEN_ERROR"));
			registerReceiver(this, new IntentFilter("it.brinotor.newsstand.store.DOWNLOADS_LIST"));
		}
	}	
}
