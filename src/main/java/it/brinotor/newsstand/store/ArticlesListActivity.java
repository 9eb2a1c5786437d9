/*
 * Shows a paged list of store articles for one index (top free, a category, a magazine, nearby or
 * search), asking a bound StoreService for each page and reading every page it delivers from a
 * JSON file on disk. onResume binds the service. Once it connects, onStoreServiceConnected may
 * first ask for language settings and then requests page 1, showing any cached copy at once. The
 * service answers through completed(), which appends a new page or replaces a page whose file path
 * changed, and then updatePaging decides whether the "more articles" footer stays. The sort order
 * is kept per index type in shared preferences, saved in onPause and restored in onResume before
 * any request uses it.
 */
package it.brinotor.newsstand.store;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import it.brinotor.NavClickListener;
import it.brinotor.BrinotorApplication;
import it.brinotor.common.Utils;
import it.brinotor.map.MapInfos;
import it.brinotor.map.SavedData;
import it.brinotor.newsstand.reader.NewsreaderActivity;
import it.brinotor.resources.R;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.util.HashMap;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

import uv.middleware.UVMiddleware;

/**
 * Acts as its own listener for paged index replies (completed, onHttpError, onException), for row
 * taps and for button clicks. mMoreArticles and mMoreArticlesProgress are inherited from
 * StoreListActivity, and onCreate dereferences mMoreArticles right after super.onCreate, so it
 * must already exist by then.
 */
public class ArticlesListActivity extends StoreListActivity implements StoreUtils.PaginableRequestListener,AdapterView.OnItemClickListener,View.OnClickListener {
	/**
	 * Checked in onActivityResult to recognise replies from ArticleDetailsActivity.
	 */
	public static final int ARTICLE_DETAILS_REQUEST_CODE = 1;
	
	/**
	 * Key of the int extra read by setIndexType; when the extra is absent, the default is
	 * INDEX_TYPE_TOPFREE.
	 */
	public static final String INDEX_TYPE_EXTRA = "index_type";
	public static final int INDEX_TYPE_TOPFREE = 1;
	public static final int INDEX_TYPE_CATEGORY = 2;
	/**
	 * Both this value and INDEX_TYPE_NEARBY_FROM_SEARCH map to IndexType.NearArticles; only the
	 * title differs.
	 */
	public static final int INDEX_TYPE_NEARBY = 3;
	public static final int INDEX_TYPE_SEARCH_RESULT = 4;
	public static final int INDEX_TYPE_NEARBY_FROM_SEARCH = 5;

	public static final int INDEX_TYPE_MAGAZINE = 6;
	/**
	 * setIndexType has no case for this value, so its default branch treats it as top free.
	 */
	public static final int INDEX_TYPE_PIN=7;
	
	public static final String INDEX_CATEGORY_NAME_EXTRA = "index_category_name";
	public static final String INDEX_CATEGORY_CODE_EXTRA = "index_category_code";
	public static final String INDEX_MAGAZINE_NAME_EXTRA = "index_magazione_name";

	public static final String INDEX_ARTICLES_EXTRA = "index_articles_list";
	public static final String INDEX_SEARCH_RESULT_EXTRA = "index_search_result";
	
	/**
	 * StorService connection
	 */
    protected StoreServiceConnection mConnection;
    /**
     * Connection to the service responsible for contacting the server 
     */
	protected StoreService mStoreService;

	protected static final String TAG = "ArticlesListActivity";

	/**
	 * Drives the page arithmetic, for example 60 articles give 2 full pages plus a remainder of
	 * 10, so 3 pages. Adapter offsets use it too. updatePaging caps its "more" count with the same
	 * number written as a literal.
	 */
	protected static final int ARTICLES_PER_PAGE = 25;

	protected LayoutInflater mInflater;

	/**
	 * Maps a 1-based page number to the path of the index file last shown for it. completed()
	 * compares new paths against it to choose between appending and replacing in place.
	 */
	protected HashMap<Integer,String> mPagesIndex;

	/**
	 * Starts at Integer.MAX_VALUE, as does mPagesNo, so the empty-list check in completed cannot
	 * fire before a page has been parsed. After parsing, it holds the server's total_objects.
	 */
	protected int mArticleNo;

	/**
	 * Number of pages, computed as the ceiling of mArticleNo divided by ARTICLES_PER_PAGE.
	 */
	protected int mPagesNo;

	protected ArticlesAdapter mAdapter;
	
	protected int mCategoryCode;
	
	/**
	 * Set by setIndexType and also used as part of the preference key under which the sort order
	 * is stored.
	 */
	protected StoreService.IndexType mType;
	
    protected LinearLayout mProgressView;
    protected View mErrorView;
    
    /**
     * Makes sure the mMoreArticles footer is added only once. onPause removes that footer and
     * resets this flag, so the next updatePaging adds the footer again.
     */
    protected boolean isPagingViewAdded = false;

    protected LogoCacheListener mLogoCacheListener;
    
	/**
	 * true if we've bound to the service
	 */
	private boolean isServiceBound = false;

	/**
	 * Always one of the three ORDER_BY constants. It is sent to the service with each request and
	 * selects which radio button is checked.
	 */
	private String orderby = ORDER_BY_DOWNLOADS;
	private static final String ORDER_PREFERENCE = "articles_list_order_for_index_type_%s";
	private static final String ORDER_BY_DOWNLOADS = "downloads";
	private static final String ORDER_BY_FRESHNESS = "published_at";
	private static final String ORDER_BY_PROXIMITY = "proximity";
	/**
	 * Saved map bounds. They stay null until readCurrentExtents finds a saved state, and they are
	 * the fallback center for proximity ordering.
	 */
	private MapInfos extents;
	private View mNoArticleView;
	/**
	 * Highest page loaded so far. The "more" button and the error footer request mCurrentPage+1,
	 * and the value is reset to 0 whenever a fresh adapter is installed.
	 */
	protected int mCurrentPage;
	
	
	protected static final int LANGUAGES_REQCODE=1010;
	protected View languagesFooter;

	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.newsstand_article_layout);
		mInflater = LayoutInflater.from(this);
		mAdapter = new ArticlesAdapter();
		mLogoCacheListener = new LogoCacheListener();
		// Built in code as a full-width white footer holding an inverse spinner. It is shown while
		// a page is loading.
		mProgressView = new LinearLayout(this);
		mProgressView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.FILL_PARENT));
		mProgressView.setGravity(Gravity.CENTER);
		mProgressView.setPadding(0, 100, 0, 100);
		mProgressView.setBackgroundColor(Color.WHITE);
		final ProgressBar bar = new ProgressBar(this,null,android.R.attr.progressBarStyleInverse);
		mProgressView.addView(bar);
		mNoArticleView = findViewById(R.id.no_articles_available);
		
		mErrorView = mInflater.inflate(R.layout.download_error_linear_layout, null);
		mErrorView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		// Tapping the error footer retries the next page. It takes center and radius from the
		// intent extras and uses -1 when they are absent, then swaps the error footer back for the
		// spinner.
		mErrorView.setOnClickListener(new NavClickListener() {
			@Override
			public void onSingleClick(View v) {
				final Intent intent = getIntent();
	        	mStoreService.updateIndexPage(mType,
						mCategoryCode,
						mCurrentPage+1,
						intent.getIntExtra("centerX",-1),
						intent.getIntExtra("centerY",-1), 
						intent.getFloatExtra("radius",-1f),
						orderby,
						ArticlesListActivity.this);
	        	final ListView list = getListView();
         		list.removeFooterView(mErrorView);
         		list.setFooterDividersEnabled(false);
         		list.addFooterView(mProgressView);
         		// The adapter is set again after every footer change in this class, so the
         		// ListView picks up the new footer set.
         		setListAdapter(mAdapter);
			}
		});
		mPagesIndex = new HashMap<Integer, String>();
		mArticleNo = Integer.MAX_VALUE;
		mPagesNo = Integer.MAX_VALUE;
		mCurrentPage = 0;
		
		// list settings
		final ListView list = getListView();
		list.setBackgroundColor(Color.WHITE);
		list.setOnItemClickListener(this);
		list.setHeaderDividersEnabled(false);
		// In normal transcript mode the list scrolls to newly appended rows only when it is
		// already showing the bottom.
		list.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_NORMAL);
		
		mMoreArticles.findViewById(R.id.languagesButton).setOnClickListener(this);	
		
		final Intent extra = getIntent();
		mCategoryCode = extra.getIntExtra(INDEX_CATEGORY_CODE_EXTRA, 0);
		setIndexType();
		
		boolean fromSearch=false;
		if (extra!=null) fromSearch=extra.getBooleanExtra("fromSearch", false); 
		// When opened from a search, the menu bar and the other back buttons are hidden and a
		// single "back" button is shown instead.
		if (fromSearch ) {
			Utils.setViewVisibility(this,R.id.newsStandmenuBar, View.GONE);
			Utils.setViewVisibility(this,R.id.backToMyLibrary, View.GONE);
			Utils.setViewVisibility(this,R.id.backToMapButton, View.GONE);
			Utils.setViewVisibility(this,R.id.backToCategory, View.VISIBLE);
			Utils.setViewText(this, R.id.backToCategory, R.string.back);
		} else {
			Utils.setViewVisibility(this,R.id.newsStandmenuBar, View.VISIBLE);
			Utils.setViewVisibility(this,R.id.backToMyLibrary,View.VISIBLE);
		}

		Utils.setViewOnClickListener(this, R.id.recentMenuButton, this);
		Utils.setViewOnClickListener(this, R.id.nearbyMenuButton, this);
		Utils.setViewOnClickListener(this, R.id.topDownloadedMenuButton, this);
		
		// The service stays null until StoreServiceConnection.onServiceConnected. getView,
		// updateIndexes and onItemClick call it directly, so they rely on being reached only after
		// the connection exists.
		this.mStoreService = null;
	}

	/**
	 * Does nothing for a null view and only logs when the view is not a TextView.
	 */
	protected void setTextViewText(View v, String text) {
		try {			
			if(v != null) ((TextView)v).setText(text);
		} catch (ClassCastException cce) {
			Log.e(TAG,"Error trying to setText on a non TextView");
		}
	}
	
	protected void setViewVisibility(View v, int visibility) {
		if(v != null) v.setVisibility(visibility);
	}
	
    @Override
    protected void onPause() {
    	// All three footers are removed here so that onResume and updatePaging can add them again
    	// from a known state.
    	getListView().removeFooterView(mProgressView);
    	getListView().removeFooterView(mErrorView);
    	getListView().removeFooterView(mMoreArticles);
    	
		isPagingViewAdded = false;

        super.onPause();

    	// Detaches the logo listener so logo updates stop redrawing this list while it is paused.
    	if(this.mStoreService != null) mStoreService.setLogoCacheUpdateListener(null);
    	
		if(isServiceBound){
			Log.i(TAG,"StoreService unbound");
			// Unbinds through the application context because onResume bound through that same
			// context.
			getApplicationContext().unbindService(mConnection);
			isServiceBound = false;
		}
		final SharedPreferences prefs = getSharedPreferences("BRINOTOR_SETTINGS_BoatingHD", Context.MODE_PRIVATE);
		// Stores the current order under a key built from mType, so each index type remembers its
		// own order.
		prefs.edit().putString(String.format(ORDER_PREFERENCE, mType.toString()), orderby).commit();
    }
    
    @Override
    protected void onResume() {
    	// Refreshes the saved map bounds before any proximity request can use them.
    	readCurrentExtents();
    	
    	final SharedPreferences prefs = getSharedPreferences("BRINOTOR_SETTINGS_BoatingHD", Context.MODE_PRIVATE);
    	orderby = prefs.getString(String.format(ORDER_PREFERENCE, mType.toString()), ORDER_BY_DOWNLOADS);
    	// Checks the radio button that matches the stored order. Any value other than proximity or
    	// freshness selects top downloaded.
    	final RadioButton button = findViewById( ORDER_BY_PROXIMITY.equals(orderby)?R.id.nearbyMenuButton : 
    		ORDER_BY_FRESHNESS.equals(orderby)?R.id.recentMenuButton : R.id.topDownloadedMenuButton );
    	if ( button != null ) button.setChecked(true);

        // The old adapter is emptied and replaced, and mCurrentPage is reset, so the first page
        // delivered after resuming is counted from 1.
        mAdapter.clearArticles();
    	super.onResume();
    	mAdapter = new ArticlesAdapter();
    	mCurrentPage = 0;
		mConnection = new StoreServiceConnection();

        // get in touch with the server
    	isServiceBound = getApplicationContext().bindService(new Intent(this,StoreService.class), mConnection, Context.BIND_AUTO_CREATE);
		if(!isServiceBound) Log.w(TAG,"Failed to bind StoreService");

		// Search indexes get no spinner footer, because updateIndexes requests nothing for that
		// type.
		if(mType != StoreService.IndexType.Search){
        	getListView().setFooterDividersEnabled(false);
        	getListView().addFooterView(mProgressView);
        }
		setListAdapter(mAdapter);
    }
    
    /**
     * Starts the first index update, asking for the language settings first
     * if they are missing, then listens for logo cache updates.
     */
	protected void onStoreServiceConnected() {
		if(!StoreUtils.hasLanguageSettings(this)){
     		// Cancelling the language dialog closes this list. Finishing the dialog requests page
     		// 1 with the stored order, exactly as the branch with existing settings does.
     		new NewsStandLanguageDialog(ArticlesListActivity.this, false){
     			@Override
     			protected void onDone() {
     				super.onDone();
     				ArticlesListActivity.this.updateIndexes(1,orderby);
     				resumeLogoCacheUpdateListener();
     			}
     			@Override
     			protected void onCancel() {
     				super.onCancel();
     				ArticlesListActivity.this.finish();
     			}
     		}.show();
    	}else {
    		updateIndexes(1,orderby);		
    		resumeLogoCacheUpdateListener();
	    }
	}

	protected void resumeLogoCacheUpdateListener() {
		mStoreService.setLogoCacheUpdateListener(mLogoCacheListener);
	}

	/**
	 * Maps the index-type extra to mType and adjusts the title and back buttons. Titles go through
	 * the overridden setTitle, which writes into the layout's title view.
	 */
	protected void setIndexType() {
		final Intent extra = getIntent();
		final TextView curr_title = findViewById(R.id.titleText);
		
		final int indexType = extra.getIntExtra(INDEX_TYPE_EXTRA,INDEX_TYPE_TOPFREE);
		switch(indexType){
			// Magazine and category lists hide the back-to-map button and show a back button
			// labelled with the section name.
			case ArticlesListActivity.INDEX_TYPE_MAGAZINE :
				if (curr_title!=null) setTitle(extra.getStringExtra(INDEX_MAGAZINE_NAME_EXTRA));
				mType = StoreService.IndexType.Magazines;
				setViewVisibility(findViewById(R.id.backToMapButton), View.GONE);
				setTextViewText(findViewById(R.id.backToCategory),getString(R.string.magazines));
				setViewVisibility(findViewById(R.id.backToCategory),View.VISIBLE);
				setViewVisibility(findViewById(R.id.backToMyLibrary),View.VISIBLE);
				break;
			case ArticlesListActivity.INDEX_TYPE_NEARBY :
				if (curr_title!=null) setTitle(R.string.near_articles);
				mType = StoreService.IndexType.NearArticles;
				break;
			case ArticlesListActivity.INDEX_TYPE_SEARCH_RESULT :
				if (curr_title!=null) setTitle(R.string.search);
				mType = StoreService.IndexType.Search;
				break;
			case ArticlesListActivity.INDEX_TYPE_NEARBY_FROM_SEARCH:
				if (curr_title!=null) setTitle(R.string.articles);
				mType = StoreService.IndexType.NearArticles;
				break;
			case ArticlesListActivity.INDEX_TYPE_CATEGORY:
				if (curr_title!=null) setTitle(extra.getStringExtra(INDEX_CATEGORY_NAME_EXTRA));
				mType = StoreService.IndexType.Category;
				setViewVisibility(findViewById(R.id.backToMapButton), View.GONE);
				setTextViewText(findViewById(R.id.backToCategory),getString(R.string.categories));
				setViewVisibility(findViewById(R.id.backToCategory),View.VISIBLE);
				setViewVisibility(findViewById(R.id.backToMyLibrary),View.VISIBLE);
				break;
			// The default label placed just above TOPFREE falls into it, so any unknown value
			// behaves as top free.
			default:
			case ArticlesListActivity.INDEX_TYPE_TOPFREE:
				if (curr_title!=null) curr_title.setText(R.string.newsstandmenu);
				mType = StoreService.IndexType.TopFree;
				break;
		}
	}

	/**
	 * Holds article JSON objects in page order, so page p occupies positions (p-1)*25 onward when
	 * every entry parses. Rows are bound in getView from these objects.
	 */
	public class ArticlesAdapter extends BaseAdapter{
		private Vector<JSONObject> mArticles = new Vector<JSONObject>();
		
		public ArticlesAdapter(){}
		public ArticlesAdapter(Vector<JSONObject> articles) {
			// Copies the given vector, so later changes to the caller's vector do not reach the
			// adapter.
			mArticles = new Vector<JSONObject>(articles);
		}
		
		/**
		 * Does not notify; the caller must call notifyDataSetChanged.
		 */
		public void addArticles(Vector<JSONObject> articles){
			mArticles.addAll(articles);
		}
		
		/**
		 * Each array element must wrap its data as {"article": {...}}. Elements without that shape
		 * are logged and skipped, and the list is notified once after the loop.
		 */
		public void addArticles(JSONArray jsonArticles){
			for(int i = 0 ; i<jsonArticles.length() ; i++){
				final JSONObject jobj = jsonArticles.optJSONObject(i);
				if(jobj == null){
					Log.e(TAG,"Error getting an article from json, index "+i);
					continue;
				}
				final JSONObject article = jobj.optJSONObject("article");
				if(article == null){
					Log.e(TAG,"Error getting an article from json, index "+i);
					continue;
				}
				mArticles.add(article);
			}
			notifyDataSetChanged();
		}
		
		/**
		 * Uses notifyDataSetInvalidated because the whole content is dropped rather than changed.
		 */
		public void clearArticles(){
			mArticles.clear();
			notifyDataSetInvalidated();
		}
		
		@Override
		public int getCount() {
			return mArticles==null? 0 : mArticles.size();
		}

		@Override
		public Object getItem(int position) {
			return position > mArticles.size() ? null : mArticles.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Reads "id" through its string form into a BigInteger and then a long, so "42" gives
			// 42. A missing id or missing item gives -1, and a non-numeric id throws
			// NumberFormatException.
			final JSONObject article = (JSONObject)getItem(position);
			if(article != null){
				final Object id = article.opt("id");
				if(id != null)
					return new BigInteger(id.toString()).longValue();
			}
			return -1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			// A recycled row view is reused and refilled; a new one is inflated only when none is
			// supplied.
			if(v==null){
				v = mInflater.inflate(R.layout.articles_list_item, null);
			}
			TextView articleTitle = v.findViewById(R.id.articleTitle);
			TextView articleAuthor = v.findViewById(R.id.articleAuthor);
			TextView reviews = v.findViewById(R.id.articleReviews);
			TextView downloads = v.findViewById(R.id.articleDownloads);
			RatingBar rating = v.findViewById(R.id.articleRatingBar);
			ImageView magazineLogo = v.findViewById(R.id.magazineLogo);
		
			final JSONObject article = (JSONObject)getItem(position);
			if(article != null){
				// Missing fields fall back to the placeholder texts "Title" and "Author" and to a
				// rating of 0.
				final String title =  article.optString("name","Title");
				articleTitle.setText(title);
				final String author = article.optString("author","Author");
				articleAuthor.setText(author);
				float ratingValue = (float) article.optDouble("average_rating", 0.0);
				rating.setRating(ratingValue);
				
				int reviewsInt = article.optInt("reviews_count",0);
				
				// Counts of exactly 1 use the singular strings. Otherwise, for example, 3 reviews
				// become "3 " followed by the plural word, and downloads are formatted into the
				// plural resource.
				if (reviewsInt==1)
					reviews.setText(R.string.review1);
				else
					reviews.setText(""+reviewsInt+" "+getString(R.string.reviews));
				int downloadsInt = article.optInt("downloads",0);
				if (downloadsInt==1)
					downloads.setText(R.string.download1);
				else
					downloads.setText(getString(R.string.downloads,downloadsInt));
				String logoUrlString = article.optString("publisher_logo_url");
				// check if we have a logo cached first
				Bitmap logo = null;
				// Logos come from the service's cache. Until a logo is cached, a placeholder
				// drawable is shown, and LogoCacheListener redraws the list once the cache is
				// updated.
				if(logoUrlString != null) {
					logo = mStoreService.getMagazineLogo(logoUrlString);
				}
				if(logo != null) magazineLogo.setImageBitmap(logo);
				else magazineLogo.setImageResource(R.drawable.camera_white_);
				// The row carries its article as a tag, so onItemClick reads the article from the
				// view instead of looking it up by position.
				v.setTag(article);
			}
			return v;
		}

		/**
		 * Empties the old vector and then adopts the caller's vector itself without notifying, so
		 * the adapter and the caller share the same instance from then on.
		 */
		public void setArticles(Vector<JSONObject> articles) {
			mArticles.clear();
			mArticles=articles;
		}

		/**
		 * Vector.setSize pads with null entries or truncates. For example, a size of 10 followed
		 * by setArticlesNo(25) adds 15 null slots.
		 */
		public void setArticlesNo(int pArticleNo) {
			mArticles.setSize(pArticleNo);
			notifyDataSetChanged();
		}

		/**
		 * Writes a page in place. Page 3 starts at index 50, so item i replaces slot 50+i while
		 * that slot exists, and is appended otherwise. With only 30 entries present, page 3's
		 * items are appended starting at index 30.
		 */
		public void updateArticles(int pageNo, JSONArray jsonArticles) {
			
			int startIndex = (pageNo-1) * ARTICLES_PER_PAGE; // pageNo is 1-based 
			
			for(int i = 0 ; i < jsonArticles.length() ; i++){
				final JSONObject jobj = jsonArticles.optJSONObject(i);
				if(jobj == null){
					Log.e(TAG,"Error getting an article from json, index "+i);
					continue;
				}
				final JSONObject article = jobj.optJSONObject("article");
				if(article == null){
					Log.e(TAG,"Error getting an article from json, index "+i);
					continue;
				}

				int refIndex = startIndex + i;
				if ( refIndex >= mArticles.size() ) { // append
					mArticles.add(article);
				} else { // replace 
					mArticles.set( refIndex, article );
				}
			}
			
			notifyDataSetChanged();
		}
	}

    /**
     * Goes through updateIndexes(int), which always requests page 1 in downloads order.
     */
    private void getTopDownloadedArticles(){
    	mNoArticleView.setVisibility(View.GONE);
    	clearAndSetAdapter();
    	orderby = ORDER_BY_DOWNLOADS;
    	updateIndexes(1);
    	
    }
    
    /**
     * Replaces extents only when a saved state was read; otherwise the previous value, which may
     * be null, is kept.
     */
    private void readCurrentExtents() {
    	final SavedData saved = new SavedData("BoatingHD");
        if (saved.stateReaded()) {	
        	extents = new MapInfos();
        	extents.setWest ( saved.west );
        	extents.setNorth( saved.north);
    		extents.setEast ( saved.east );
    	 	extents.setSouth( saved.south);
        }
    }
   
    private void getNearbyArticles(){
    	mNoArticleView.setVisibility(View.GONE);
    	if ( extents==null ) readCurrentExtents();
    	// The center is the midpoint of the saved bounds, for example west 100 and east 300 give x
    	// 200. It stays -1,-1 without bounds, and the radius is sent as -1f. This path does not
    	// ask the middleware for the map center.
    	int cX = -1;
    	int cY = -1;
    	if ( extents!=null ) {
    		cX = extents.getWest() + (extents.getEast() - extents.getWest())/2;
    		cY = extents.getSouth() + (extents.getNorth() - extents.getSouth())/2;
    	}
    	clearAndSetAdapter();
    	orderby = ORDER_BY_PROXIMITY;
    	updateIndexes(1, orderby, cX, cY, -1f );
    	Log.e(TAG,"getting nearby "+cX+" cY "+cY);
    }
    
    /**
     * Installs a fresh, empty adapter and resets the page counter before a reorder requests page 1
     * again.
     */
    private void clearAndSetAdapter(){
    	mAdapter.clearArticles();
    	mAdapter = new ArticlesAdapter();
    	mCurrentPage=0;
    	setListAdapter(mAdapter);
    }
    
    private void getRecentlyAddedArticles(){
    	mNoArticleView.setVisibility(View.GONE);
    	clearAndSetAdapter();
    	orderby = ORDER_BY_FRESHNESS;
    	updateIndexes(1, ORDER_BY_FRESHNESS);
    }
    
    private void updateIndexes(int pageNo) {
    	// always restarts from the first page ordered by downloads
    	updateIndexes(1, ORDER_BY_DOWNLOADS);
    }
    
    /**
     * Takes the center and scale from the middleware. For example, an MPU of 10 with a viewSide of
     * 800 gives 10*800/2/1000 = 4 before the fixed factor is applied.
     */
    private void updateIndexes(int pageNo, String order) {
    	int cX = UVMiddleware.getMapCenter().x;
    	int cY = UVMiddleware.getMapCenter().y;
    	// radius derived from half of the visible map side
    	float radius = (float) ((float) UVMiddleware.getMPU() * BrinotorApplication.viewSide / 2.0 / 1000.0
    			* 0.5398780945933315);
    	// Only the pair -1,-1 counts as "no center"; a single -1 coordinate is passed on as is.
    	if (order.equals(ORDER_BY_PROXIMITY) && cX == -1 && cY == -1) {
    		// no map center available: fall back to the saved extents, or to downloads order
    		if (extents != null) {
    			cX = extents.getWest() + (extents.getEast() - extents.getWest())/2;
    			cY = extents.getSouth() + (extents.getNorth() - extents.getSouth())/2;
    		} else {
    			order = ORDER_BY_DOWNLOADS;
    		}
    	}
    	updateIndexes(pageNo, order, cX, cY, radius);
    }
    
    /**
     * Replies arrive later through completed, onHttpError or onException, all on this activity.
     */
    private void updateIndexes(int pageNo, String order, int cX, int cY, float radius) {
    	if (mType != StoreService.IndexType.Search) {
    		if (mType != StoreService.IndexType.NearArticles) {
    			// show the cached page right away while the service refreshes it
    			final String cachedIndexPage = mStoreService.getCachedIndexPage(mType, mCategoryCode, order, pageNo);
    			if (cachedIndexPage != null) {
    				mPagesIndex.put(pageNo, cachedIndexPage);
    				addArticles(pageNo, cachedIndexPage);
    				// A cached page counts as the first loaded page only when nothing has loaded
    				// yet; the counter is not raised to pageNo here.
    				if (mCurrentPage == 0) mCurrentPage++;
    			}
    		} else {
    			// For nearby lists the recorded path is dropped, so completed() appends the fresh
    			// result instead of comparing it with a stale one.
    			mPagesIndex.remove(pageNo);
    		}
    		mStoreService.updateIndexPage(mType, mCategoryCode, pageNo, cX, cY, radius, order, this);
    	}
    }
    
	@Override
	public void onClick(View v) {
		// When hosted as a tab inside StoreActivity, navigation goes through that parent. With no
		// parent, or a parent of another type, this activity handles it alone.
		Activity a=null;
		try {
			a = (StoreActivity)getParent();
			if (a==null) a = this;
		} catch (ClassCastException cce) {
			a = this;
		}
		switch(v.getId()) {
			case R.id.backToCategory :
				// Standalone, back simply finishes. Inside StoreActivity, magazine and category
				// lists pop their tab stack by index and name, and other types finish the parent.
				if (a==this) finish();
				else {
					 switch(mType) {
						case Magazines : 
							((StoreActivity)a).popActivityFrom(2,"MAGAZINE");
							break;
						case Category :
							((StoreActivity)a).popActivityFrom(1,"CATEGORY");
							break;
						default : 
							a.finish();
							break;
					 }
				}
				break;
			case R.id.newsstandMoreArticles:
	         	// Shows the footer spinner and requests the page after the highest one loaded,
	         	// keeping the current order.
	         	if (mMoreArticlesProgress != null) mMoreArticlesProgress.setVisibility(View.VISIBLE);
	        	updateIndexes(mCurrentPage+1,orderby);		
				break;
			case R.id.languagesButton :
				startActivityForResult(new Intent(this,Languages.class), LANGUAGES_REQCODE);
				break;
			
			case R.id.recentMenuButton : 
				// Each order button reloads only when it selects a different order from the
				// current one, so tapping the checked button does nothing.
				if ( !ORDER_BY_FRESHNESS.equals(orderby) ) getRecentlyAddedArticles(); 
				break;
			case R.id.nearbyMenuButton : 
				if ( !ORDER_BY_PROXIMITY.equals(orderby) ) getNearbyArticles();
				break;
			case R.id.topDownloadedMenuButton :
				if ( !ORDER_BY_DOWNLOADS.equals(orderby) ) getTopDownloadedArticles();
				break;
			default:
				super.onClick(v);
				break;
		}
		
	}
	
    @Override
    public void onItemClick(final AdapterView<?> parent, View v, int pos, long id) {
    	// Reads the article from the row tag set in getView; rows without a tag are ignored.
    	JSONObject article = (JSONObject)v.getTag();
    	if(article != null){
    		final long articleId = article.optLong("id",-1);
    		// Articles that are not yet downloaded open their details. Downloaded ones open
    		// directly in the reader by id.
    		if(!mStoreService.isArticleDownloaded(articleId)){
    			final Intent details = new Intent(getApplicationContext(),ArticleDetailsActivity.class);
    			details.putExtra("article", article.toString());
    			StoreActivity sa = getStoreActivity();
    			final Intent currentInt = getIntent();
    			int tabIndex=-1;
    			String activityIdName="";
    			if (currentInt!=null) {
    				tabIndex = currentInt.getIntExtra("tab_index_extra",-1);
    				activityIdName = currentInt.getStringExtra("tab_activity_id_extra");
    			}
    			// The details screen is pushed onto the host's tab stack only when a StoreActivity
    			// parent exists and both tab extras are present; otherwise it is started for a
    			// result.
    			if (sa==null || tabIndex<0 || activityIdName==null) {
    				startActivityForResult(details, ARTICLE_DETAILS_REQUEST_CODE);
    			} else {
    				details.putExtra("tab_index_extra",tabIndex);
    				details.putExtra("tab_activity_id_extra",activityIdName);
    				sa.pushActivityOn(tabIndex, activityIdName, details);
    			}
    		}
    		else {
    			final Intent whatNew = new Intent(this, NewsreaderActivity.class);    	
    	        whatNew.putExtra("ID", articleId);
            	startActivity(whatNew);
    		}
    	}
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
    	super.onActivityResult(requestCode, resultCode, data);
    	Activity a=null;
    	switch(requestCode) {
    		case ARTICLE_DETAILS_REQUEST_CODE:
    			switch(resultCode) {
    				// DOWNLOAD_ARTICLE_RESULT_CODE and BACK_TO_MY_LIBRARY_RESULT_CODE are passed on to the
    				// hosting activity, which then closes.
    				case ArticleDetailsActivity.DOWNLOAD_ARTICLE_RESULT_CODE:
    				case ArticleDetailsActivity.BACK_TO_MY_LIBRARY_RESULT_CODE:
    					a = getParent();
    					if (a==null) a = this;
    					a.setResult(resultCode);
    					a.finish();
    					break;
    			}
    		// Reached also by falling through from the case above. Those two codes differ from
    		// RESULT_OK, so they clear nothing here.
    		case LANGUAGES_REQCODE:
    			switch(resultCode) {
    				case RESULT_OK :
    					// Changed languages empty the list. The onResume that follows the return
    					// from Languages binds the service again and reloads page 1.
    					mAdapter.clearArticles();
						break;
    			}
    	}
    }

    @Override 
    public void onHttpError(int code, String message) {
        handleError();
    }
    
    @Override 
    public void onException(Exception e) {
        handleError();
    }
    
    /**
     * Returns null when there is no parent or the parent is not a StoreActivity, because casting
     * null yields null.
     */
    private StoreActivity getStoreActivity() {
    	StoreActivity a=null;
    	try {
    		a = (StoreActivity)getParent();
    	} catch (ClassCastException cce){ }
    	return a;
    }
    
    private void handleError() {
		final Activity parent = getParent();
		// The parent class must be exactly StoreActivity for its connection check to apply. When
		// that check returns false, no error footer is shown; otherwise the spinner is swapped for
		// the error footer.
		if(parent == null || !parent.getClass().equals(StoreActivity.class) || ((StoreActivity)getParent()).checkConnection()){
			Log.e(TAG,"handleError()");
	    	final ListView list = getListView();
	     	list.removeFooterView(mProgressView);
	     	hideMoreArticle();
	   		list.addFooterView(mErrorView);
	   		setListAdapter(mAdapter);
		}
    }

    @Override 
	public void completed(int pageNo, String path) {
    	Log.i(TAG,"completed(), pageNo: " + pageNo + " , path: " + path );
    	// Any reply ends the loading state, both the footer spinner and the list's progress
    	// footer.
    	if(mMoreArticlesProgress != null) mMoreArticlesProgress.setVisibility(View.GONE);
    	getListView().removeFooterView(mProgressView);
    	// mCurrentPage only grows, so an older page arriving late does not lower it.
    	if(pageNo > mCurrentPage)
    		mCurrentPage = pageNo;
    	final String path_prev;
    	// A page already shown (for example from cache) is rebuilt only when its file path
    	// differs. The same path means the content is already on screen, so nothing changes.
    	if(mPagesIndex.containsKey(pageNo) && (path_prev = mPagesIndex.get(pageNo)) != null && path != null){
			if(path_prev.compareTo(path) != 0) {
				updateArticles(pageNo, path);
			}
    	}
    	else {
    		mPagesIndex.put(pageNo, path);
    		addArticles(pageNo,path);
    	}
    	
    	// With zero total articles, mPagesNo is 0, so page 1 satisfies pageNo > mPagesNo and the
    	// "no articles" view appears.
    	if(pageNo > mPagesNo && mArticleNo == 0 && mNoArticleView!=null){
    		mNoArticleView.setVisibility(View.VISIBLE);
    	}
    }
    
    /**
     * Parses one index file, expected to hold "total_objects" and "articles", and appends its
     * articles. Any failure, including bad JSON or a missing file, is logged and leaves the list
     * unchanged.
     */
    private void addArticles(int pageNo, String path) {    	
    	Log.i(TAG,"addArticles(), pageNo: " + pageNo + " , path: " + path + ", mArticleNo: " + mArticleNo);
    	FileInputStream fis = null;
		try {
			final File index = new File(path);
			fis = new FileInputStream(index);
			// The buffer is sized from the file length and filled with a single read call; the
			// file is decoded with the platform's default charset.
			final byte[] buffer = new byte[(int)index.length()];
			fis.read(buffer);
			JSONObject jsonIndex = new JSONObject(new String(buffer));
			mArticleNo = jsonIndex.optInt("total_objects");
			mPagesNo = mArticleNo/ARTICLES_PER_PAGE;
			int rem = mArticleNo%ARTICLES_PER_PAGE;
			
			if(rem > 0)
				mPagesNo++;
			
			final JSONArray articles = jsonIndex.optJSONArray("articles");
			

			// Nothing is appended when the total is 0, even if the array is present.
			if(articles != null && mArticleNo != 0) {
				mAdapter.addArticles(articles);
				updatePaging(pageNo);
			}
			
		} catch (Exception e) {
			Log.e(TAG, "Exc on adding articles: "+e.toString());
		}finally{
			Utils.closeSafe(fis);
		}
    }
    
    /**
     * Same parsing as addArticles, but the page's slots are replaced in place through
     * ArticlesAdapter.updateArticles.
     */
    private void updateArticles(int pageNo, String path) {
    	Log.i(TAG,"updateArticles(): pageNo: " + pageNo + " , path: " + path + ", mArticleNo: " + mArticleNo );

		FileInputStream fis = null;
		try {
			final File index = new File(path);
			fis = new FileInputStream(index);
			final byte[] buffer = new byte[(int)index.length()];
			fis.read(buffer);
			JSONObject jsonIndex = new JSONObject(new String(buffer));
			mArticleNo = jsonIndex.optInt("total_objects");

			mPagesNo = mArticleNo/ARTICLES_PER_PAGE;
			
			int rem = mArticleNo%ARTICLES_PER_PAGE;
			
			if(rem > 0)
				mPagesNo++;
			
			final JSONArray articles = jsonIndex.optJSONArray("articles");
			
			
			if(articles != null && mArticleNo != 0) {
				mAdapter.updateArticles(pageNo, articles);
				updatePaging(pageNo);
			}
			
		} catch (Exception e) {
			Log.e(TAG, "Exc on updating articles: "+e.toString());
		}finally{
			Utils.closeSafe(fis);
		}

    	
    }
    
    private void updatePaging(int pageNo) {
    	// The first page to arrive replaces the progress footer with the "more articles" footer;
    	// later pages only update its text and visibility.
    	if(!isPagingViewAdded){
        	isPagingViewAdded = true;
    		getListView().removeFooterView(mProgressView);
    		getListView().setFooterDividersEnabled(true);
    		getListView().addFooterView(mMoreArticles);
    		setListAdapter(mAdapter);	
    	}
    	 	 
    	if(pageNo < mPagesNo){
			TextView moreArticleTxt = null;
			moreArticleTxt = mMoreArticles.findViewById(R.id.moreArticles);
    		// The label shows the size of the next page. For example, 60 in total with 25 loaded
    		// leaves 35, shown as 25; with 50 loaded, 10 remain and 10 is shown.
    		int articlesLeft = mArticleNo - mAdapter.getCount();
    		int articlesPerPage = (articlesLeft>25) ? 25 : articlesLeft;
    		moreArticleTxt.setText(String.format(getString(R.string.more_pl),articlesPerPage));
    		mAdapter.notifyDataSetChanged();
    		getListView().refreshDrawableState();
    		showMoreArticles();
    	}
    	else if(pageNo == mPagesNo){
    		mAdapter.notifyDataSetChanged();
    		getListView().refreshDrawableState();
    		hideMoreArticle();
    	}
    }
    
    protected void showMoreArticles() {
    	final View moreRelative = mMoreArticles.findViewById(R.id.moreArticlesRe);
    	if(moreRelative != null)
    		moreRelative.setVisibility(View.VISIBLE);
    	final View separator = mMoreArticles.findViewById(R.id.separtor);
    	if(separator != null)
    		separator.setVisibility(View.VISIBLE);
    }
    
    protected void hideMoreArticle() {
    	final View moreRelative = mMoreArticles.findViewById(R.id.moreArticlesRe);
    	if(moreRelative != null)
    		moreRelative.setVisibility(View.GONE);
    	final View separator = mMoreArticles.findViewById(R.id.separtor);
    	if(separator != null)
    		separator.setVisibility(View.GONE);
    }
    
    /**
     * Redraws the rows when a logo enters the cache so placeholders are replaced; cache errors are
     * ignored.
     */
    private class LogoCacheListener implements LogoCache.LogoCacheUpdateListener{
		@Override
		public void onCacheUpdated(String logoPath) {
			mAdapter.notifyDataSetChanged();
		}
		@Override
		public void onError(int code, String logoUrl) { }
		@Override
		public void onException(Exception exc) { }
	}
    
    /**
	 * Class for interacting with the main interface of the service.
	 */
	private class StoreServiceConnection implements ServiceConnection {
		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			// We've bound to StoreService, cast the IBinder and get the StoreService instance
			Log.i(TAG,"StoreService bound");
			// The cast assumes StoreService returns its own binder class, which holds when service
			// and activity run in one process.
			final StoreService.StoreServiceBinder binder = (StoreService.StoreServiceBinder)service;
			mStoreService = binder.getService();
	
			// Runs the first page request on every connect, including a reconnect made by the
			// system.
			onStoreServiceConnected();
		}

		@Override
		public void onServiceDisconnected(ComponentName arg0) {
			Log.i(TAG,"Service disconnected");
			mStoreService = null;
		}
	};

	@Override
	public void setTitle(CharSequence text) {
		final TextView titleText = findViewById(R.id.titleText);
		if(titleText != null) titleText.setText(text);
	}
	
	@Override
	public void setTitle(int titleResId) {
		setTitle(getString(titleResId));
	}

	protected StoreService getStoreService() {
		return mStoreService;
	}
	/**
	 * Returns the current sort key, one of the three ORDER_BY constants.
	 */
	public String getOrderBy() {
		return orderby;
	}

	
}
