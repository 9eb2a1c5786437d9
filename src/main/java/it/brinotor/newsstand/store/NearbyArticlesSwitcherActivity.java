/*
 * Acts as a transient step inside tab 3 of a StoreActivity, showing a centered spinner while
 * StoreService is bound. Once connected, it reads the nearby article JSON objects from its intent
 * and chooses the next screen. More than one article replaces it with a PinArticleList, and a
 * single article not yet downloaded replaces it with ArticleDetailsActivity. A single downloaded
 * article opens NewsreaderActivity directly and pops this entry from the tab. onCreate stores the
 * parent StoreActivity that onStoreConnected later uses. onResume binds the service and onPause
 * unbinds it, so onStoreConnected runs after each successful bind.
 */
package it.brinotor.newsstand.store;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import it.brinotor.NavActivity;
import it.brinotor.newsstand.reader.NewsreaderActivity;

import java.util.Vector;

import org.json.JSONObject;

public class NearbyArticlesSwitcherActivity extends NavActivity {
	private static final String TAG = NearbyArticlesSwitcherActivity.class.getSimpleName();
	private StoreActivity mStoreActivity;
	private StoreService mStoreService;
	private StoreServiceConnection storeServiceConnection;
	private boolean isServiceBound = false;

	private void cantConnectToStoreService() {
	}
	
	private void onStoreConnected(){
		//if there is only one article...go to the article details
		//if more article show switcher 
		Intent callerIntent = getIntent();
		if(callerIntent == null)
			throw new RuntimeException("Can't get intent");
		
		// The extra must be a serialized Vector of JSONObject. A missing or empty vector throws,
		// since there is nothing to show.
		Vector<JSONObject> nearbyArticles = (Vector<JSONObject>)this.getIntent().getSerializableExtra("index_articles_list");
		if(nearbyArticles == null || nearbyArticles.size() < 1)
			throw new RuntimeException("No articles in intent");
		// For example, three articles lead to the pin list. The whole vector is forwarded under
		// the same key, with index_type 7.
		if(nearbyArticles.size()  > 1){
			Intent localIntent = null;
			localIntent = new Intent(this, PinArticleList.class);
			localIntent.putExtra("index_type", 7);
			localIntent.putExtra("index_articles_list", nearbyArticles);
			localIntent.putExtra("tab_index_extra", 3);
			localIntent.putExtra("tab_activity_id_extra", "ARTICLE_DETAILS_FROM_NEARBY");
			
			mStoreActivity.replaceLastActivityIn(3, "NEARBYARTICLESSWITCHER", "NEARBY_PIN", localIntent);
		}
		else{
			JSONObject article = nearbyArticles.elementAt(0);
			// The id defaults to -1 when the article has no "id". The service then decides whether
			// that id is already downloaded.
			long articleId = article.optLong("id",-1);
			if(!mStoreService.isArticleDownloaded(articleId)){
				Intent localIntent = null;
				localIntent = new Intent(this.getApplicationContext(), ArticleDetailsActivity.class);
				localIntent.putExtra("article", article.toString());
				localIntent.putExtra("tab_index_extra", 3);
				localIntent.putExtra("tab_activity_id_extra", "ARTICLE_DETAILS_FROM_NEARBY");
				
				mStoreActivity.replaceLastActivityIn(3, "NEARBYARTICLESSWITCHER", "ARTICLE_DETAILS_FROM_NEARBY", localIntent);
			}
			else{
				// The reader is started outside the tab's stack, and the switcher's own entry is
				// removed from tab 3.
				Intent localIntent = new Intent(this, NewsreaderActivity.class);
				localIntent.putExtra("ID", articleId);
				this.startActivity(localIntent);
				mStoreActivity.popActivityFrom(3, "NEARBYARTICLESSWITCHER");

			}
		}
		
		
	}
	
	private class StoreServiceConnection implements ServiceConnection{
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			StoreService.StoreServiceBinder binder = (StoreService.StoreServiceBinder) service;
			mStoreService = binder.getService();
			// A null service from the binder goes to cantConnectToStoreService instead of choosing
			// a screen.
			if(mStoreService !=null)
				NearbyArticlesSwitcherActivity.this.onStoreConnected();
			else
				cantConnectToStoreService();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			mStoreService = null;
		}
		
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is built in code: a white frame whose only child is a centered indeterminate
		// spinner, shown while the service binds.
		FrameLayout layout = new FrameLayout(this);
		layout.setBackgroundColor(getResources().getColor(android.R.color.white));
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		ProgressBar pb = new ProgressBar(this);
		pb.setIndeterminate(true);
		layout.addView(pb, lp);
		
		setContentView(layout);
		// The parent must be a StoreActivity. A null parent throws here, and a parent of another
		// type fails the cast.
		mStoreActivity = (StoreActivity) this.getParent();
		if(mStoreActivity == null)
			throw new RuntimeException("This activity has to be bindend inside a StoreActivity");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		if (this.isServiceBound) {
			// Unbinds through the application context, which also made the binding in onResume.
			this.getApplicationContext().unbindService(this.storeServiceConnection);
			this.isServiceBound = false;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();

		// A new connection on each resume, kept so onPause can unbind the same one.
		this.storeServiceConnection = new StoreServiceConnection();
		this.isServiceBound = this.getApplicationContext().bindService(
				new Intent(this, StoreService.class),
				this.storeServiceConnection,
				Context.BIND_AUTO_CREATE);
		if (!this.isServiceBound)
			Log.w(TAG, "Failed to bind TrackService");
	}
}
