/*
 * Shows a checkbox list of store language settings, saves the choices and reports through the
 * activity result whether any language's active flag changed. Settings come from StoreUtils at
 * creation; if at most one is stored, a GetLanguagesThread fetch using the device token fills the
 * list through the listener callbacks. A copy of the loaded states is kept so that, on Done, the
 * saved list can be compared with it; a change clears the bound StoreService's cached index page
 * and returns RESULT_OK. The service is bound in onResume and unbound in onPause, where any
 * running fetch is also interrupted.
 */
package it.brinotor.newsstand.store;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import it.brinotor.applicationtoken.DeviceToken;
import it.brinotor.hd.TranslucentListActivity;
import it.brinotor.newsstand.store.GetLanguagesThread.GetLanguagesListener;
import it.brinotor.newsstand.store.StoreService.LanguageSetting;
import it.brinotor.resources.R;
import it.brinotor.widgets.TitleBarHandler;

import java.util.List;
import java.util.Vector;

public class Languages extends TranslucentListActivity implements View.OnClickListener, GetLanguagesListener {
	
	private static final String TAG = "Languages";
	
	private LanguagesAdapter adapter;
	private Vector<LanguageSetting> languages;
	/**
	 * Holds separate LanguageSetting objects copied at creation; the adapter's checkboxes change
	 * the objects in languages, so these keep the states the screen started with.
	 */
	private Vector<LanguageSetting> tmplanguages;
	/**
	 * Created on the main thread in onCreate, so the Runnables posted by showResults and showError
	 * run on the UI thread even when the fetch callbacks call them from the worker.
	 */
	private Handler mhandler;
	private GetLanguagesThread languagesThread;
	private String mToken;
	private Button doneBtn;
	
	LayoutInflater mInflater;
	
	private boolean isServiceBound = false;
	private ListView mListView;
	private StoreServiceConnection mConnection;
	/**
	 * Set only in onServiceConnected, so it stays null until binding completes and again after a
	 * disconnect.
	 */
	private StoreService mStoreService;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mInflater = LayoutInflater.from(this);
		setContentView(R.layout.languages_layout);
		TitleBarHandler titlebar = TitleBarHandler.createHandler(this);
		if (null!=titlebar)
		{
			titlebar.setTitle(getString(R.string.newsstandlanguages)); 			
			doneBtn = titlebar.setLeftButton(R.string.done, new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					saveLanguages();
					// Reloads what was just saved so the comparison below uses the stored states
					// rather than the in-memory objects.
					languages = StoreUtils.loadLanguageSettings(Languages.this);
					boolean modified = false;
					
					int n = languages.size();
					for (int i=0; i<n; i++)
						if ((i < tmplanguages.size() && tmplanguages.get(i).isActive()) != languages.get(i).isActive()) {
							modified = true;
							break;
						}
					
					if (modified) {
						// The service binds asynchronously and may not be connected yet, so the
						// cache is cleared only when it is available.
						if (mStoreService != null)
							mStoreService.clearCachedIndexPage();
						setResult(RESULT_OK);
					} else
						setResult(RESULT_CANCELED);
					Languages.this.finish();
				}
			});
			titlebar.closeHandler();
		}	

		languages = new Vector<LanguageSetting>();
		languages = StoreUtils.loadLanguageSettings(this);
		tmplanguages = new Vector<LanguageSetting>();
		if (languages!=null)
		{
			int l = languages.size();
			for (int i=0; i<l; i++) {
				LanguageSetting ls = languages.get(i);
				// A fresh object is needed; adding ls itself would let checkbox changes alter the
				// snapshot too, and no change would ever be detected.
				LanguageSetting tmp = new LanguageSetting(ls.getId(), ls.getName(), ls.isActive());
				tmplanguages.add(tmp);
			}
		}
		adapter = new LanguagesAdapter(this, languages);
		mListView = getListView();
		mListView.setItemsCanFocus(false);
		mListView.setAdapter(adapter);
		mhandler = new Handler();
		// With two or more stored settings the list is shown at once; otherwise a fetch is
		// attempted and the list is shown when it completes.
		if (languages.size()>1)
			showResults();
		else
			updateContent();
		
		checkEnabledLanguages();
	}
	
	/**
	 * Enables Done only while at least one language is active, e.g. unticking the last checked row
	 * gives count 0 and disables it.
	 */
	private void checkEnabledLanguages() {
		if (doneBtn != null) {
			int count = 0;
			for (LanguageSetting lang : languages) {
				if (lang.isActive()) count += 1;
			}
			
			doneBtn.setEnabled(count > 0);
		}
	}

	private boolean saveLanguages() {
		return StoreUtils.saveLanguageSettings(this, languages, true);
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
	    switch (viewId) {
		// Runs the same save, reload and compare as the Done button's own listener, but indexes
		// the snapshot without a bounds check and calls the service without a null check.
		case R.id.titleLeftButton:

			saveLanguages();
			languages = StoreUtils.loadLanguageSettings(this);
			boolean modified = false;
			
			/*
			 * If modified is false, there is no need to reload the index.
			 */
			int n = languages.size();
			for (int i=0; i<n; i++)
				if (tmplanguages.get(i).isActive() != languages.get(i).isActive()) {
					modified = true;
					break;
				}

			if (modified) {
				/*
				 * Flag that we changed languages when leaving.
				 */
				mStoreService.clearCachedIndexPage();
				setResult(RESULT_OK);
			} else
				setResult(RESULT_CANCELED);
			this.finish();
			break;
		}

	}
	
	
	private void showResults(){
		
		mhandler.post(new Runnable()
		{
			public void run()
			{
				ProgressBar pb = findViewById(R.id.languagesPB);
				if (pb!=null)
					pb.setVisibility(ProgressBar.GONE);
				if (mListView!=null)
					mListView.setVisibility(ListView.VISIBLE);
			}
		});
		
	}
	
	private void startThread(){
		// The null check keeps at most one fetch running; onPause clears the field so a later
		// onResume can start a new one.
		if (languagesThread == null)
		{
			languagesThread = new GetLanguagesThread(this, mhandler, mToken, this);
			languagesThread.start();		
		}
	}
	
	private void showError() {
		
		mhandler.post(new Runnable()
		{
			public void run()
			{
				AlertDialog.Builder alertdialog = new AlertDialog.Builder(Languages.this)
				.setMessage(getString(R.string.error));
				
				// Showing a dialog for an activity that is finishing is skipped, since the error
				// can arrive after the user has left.
				if (!isFinishing())
					alertdialog.show();
			}
		});
		
	}
	
	private void updateContent(){
		// Only fetches when the stored list is missing or has at most one entry; without a valid
		// token nothing is fetched and the list stays hidden.
		if ((languages==null)||(languages.size()<=1)) {
			if (DeviceToken.getInstance().isTokenValid()) {
				mToken = DeviceToken.getInstance().getToken();
				startThread();
			}
			else
				Log.e(TAG, "Invalid token");
		}
	}
	
	
	
	/*
	 * Languages adapter
	 */
	private class LanguagesAdapter extends ArrayAdapter<LanguageSetting> {

		public LanguagesAdapter(Context ctx,
								List<LanguageSetting> objects) {
			super(ctx, R.layout.newsstand_languages_cell, objects);
		}
		
		private class ViewHolder {
		    final TextView languageTitle;
		    final CheckBox languageCheckBox;

		    ViewHolder(View view) {
			    languageTitle = view.findViewById(R.id.languageTitle);
			    languageCheckBox = view.findViewById(R.id.languageCheckBox);
			    
			    languageTitle.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Tapping the title clicks the checkbox, which toggles it and fires the
						// checked listener set in getView.
						languageCheckBox.performClick();
					}
				});
		    }
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			ViewHolder holder;
			if (v == null) {
				v = mInflater.inflate(R.layout.newsstand_languages_cell, parent, false);
			    holder = new ViewHolder(v);
			    v.setTag(holder);
			} else
			    holder = (ViewHolder)v.getTag();			

			final LanguageSetting currentLanguage = getItem(position);
			holder.languageTitle.setText(currentLanguage.getName());
			// The recycled view still carries the previous row's listener, so it is removed first;
			// otherwise setChecked would write this row's state into the old item.
			holder.languageCheckBox.setOnCheckedChangeListener(null);
			holder.languageCheckBox.setChecked(currentLanguage.isActive());
			holder.languageCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Writes straight into the shared LanguageSetting, which saveLanguages later
					// persists.
					currentLanguage.setActive(isChecked);
					checkEnabledLanguages();
				}
			});
			
			return v;
		}
	}
	
	@Override
	public void onCompleted(String json) {
	}

	@Override
	public void onCompleted(Vector<LanguageSetting> languages) {
		Log.e(TAG, "json "+ languages);
		// Appends to the existing list so the adapter, built on this same Vector, sees the new
		// items after the notify.
		this.languages.addAll(languages);
		adapter.notifyDataSetChanged();
		checkEnabledLanguages();
		showResults();
	}
	
	
	@Override
	public void onException(Exception e) {
		showError();
	}
	
	@Override
	public void onHttpError(int statusCode, String message) {
		showError();
	}
	
	@Override
	protected void onPause() {
		super.onPause();

		// Unbinds in onPause to pair with the bind made in every onResume.
		if (isServiceBound) {
			Log.i(TAG, "StoreService unbound");
			// Uses the application context for both bind and unbind, so the same context releases
			// the connection.
			getApplicationContext().unbindService(mConnection);
			isServiceBound = false;
		}
		
		if (languagesThread!=null) {
			languagesThread.interrupt();
			languagesThread = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		mConnection = new StoreServiceConnection();
		isServiceBound = getApplicationContext().bindService(new Intent(
				this, StoreService.class), mConnection,
				Context.BIND_AUTO_CREATE);
		if (!isServiceBound)
			Log.w(TAG, "Failed to bind StoreService");
		
		updateContent();
	}
	
	private class StoreServiceConnection implements ServiceConnection {

		@Override
		public void onServiceConnected(ComponentName className, IBinder binder) {
			Log.i(TAG, "StoreService bound");
			mStoreService = ((StoreService.StoreServiceBinder) binder).getService();
		}

		@Override
		public void onServiceDisconnected(ComponentName arg0) {
			Log.i(TAG, "Service disconnected");
			mStoreService = null;
		}
	}

	
}
