/*
 * Hosts a search screen whose results come from the native navigation manager as "|"-separated
 * records of ":::"-delimited fields, parsed by info() and sorted by distance from the centre given
 * in the launch intent. A change that touches at least two characters runs a synchronous search
 * through doFastResearch(). The button, ENTER or a pending "startSearch" extra run
 * searchMarinas(), which shows a progress dialog and starts a SearchThread; that thread posts its
 * results back through mHandler. The volatile hasBeenCancelled flag is shared between the UI
 * thread and that thread. Choosing a row returns its name and coordinates under result code 3.
 */
package it.brinotor.myinfo;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import it.brinotor.appcommons.Constants;
import it.brinotor.NavClickListener;
import it.brinotor.BrinotorApplication;
import it.brinotor.common.GeoItems;
import it.brinotor.common.Utils;
import it.brinotor.flurry.NavFlurry;
import it.brinotor.hd.TranslucentListActivity;
import it.brinotor.nativelib.NavManager;
import it.brinotor.resources.R;
import it.brinotor.settings.SettingsData;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import org.json.JSONObject;

public class MyInfoSearch extends TranslucentListActivity implements TextWatcher, View.OnKeyListener, View.OnTouchListener {
	private static final String TAG = MyInfoSearch.class.getSimpleName();

	/**
	 * Built when the activity is constructed, so runnables posted here from SearchThread run on
	 * the UI thread that owns the views.
	 */
	private final Handler mHandler = new Handler();
	private ProgressDialog mProgress;
	/**
	 * Reference point for every result distance, read from the "centerX"/"centerY" extras; a
	 * missing key reads as 0.
	 */
	private int mCenterX, mCenterY;
	private String mHintString;

	private MyInfoSearchAdapter adapter;
	private Button searchButton;
	private ListView marinasList;
	private NavManager manager;
	private Bundle extras;
	private LinearLayout layout;
	private EditText searchEditText;

	/**
	 * The launch intent must carry extras: getExtras() can return null, and extras is dereferenced
	 * here and again in onResume().
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setNoTitleFeature();
		super.onCreate(savedInstanceState);

		SettingsData settings = SettingsData.getInstance();
		layout = new LinearLayout(this);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		layout.setLayoutParams(params);
		layout.setOrientation(LinearLayout.VERTICAL);

		LayoutInflater factory = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout searchLayout = (LinearLayout)factory.inflate(R.layout.searchcontainer, null);

        // Search
		
		LinearLayout sotLayout = searchLayout.findViewById(R.id.searchcontainer_l);
		searchEditText = sotLayout.findViewById(R.id.myInfoSearch);
		mHintString = (String)searchEditText.getHint(); 
		searchEditText.setFocusableInTouchMode(true);
		searchEditText.addTextChangedListener(this);
		searchEditText.setOnKeyListener(this);
		searchEditText.setOnTouchListener(this);
		
		//This listener makes the hint disappear once entering the edit text
		searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					((EditText)v).setHint("");
				}
				else{
					((EditText)v).setHint(mHintString);
				}
			}
		});

		InputMethodManager imm = (InputMethodManager)this.getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
		// Handles key-down of ENTER or DPAD_CENTER by searching the current text and returning
		// true to consume the event; any other key falls through.
		searchEditText.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				
				if (event.getAction() == KeyEvent.ACTION_DOWN)
		            switch (keyCode)
		            {
		                case KeyEvent.KEYCODE_ENTER:
		                case KeyEvent.KEYCODE_DPAD_CENTER:
		                	String key = searchEditText.getText().toString();
		        			searchMarinas(key);
		        	        
		                    return true;
		            }
		        return false;
			}
		});
		
		
		
		searchButton = sotLayout.findViewById(R.id.myInfoSearchButton);
		searchButton.setOnClickListener(clickListener);
		searchButton.setEnabled(true);

		// Add the search box to the top of the screen.
		layout.addView(sotLayout);

		extras = this.getIntent().getExtras();
		mCenterX = extras.getInt("centerX");
		mCenterY = extras.getInt("centerY");

		// ListView holding the search results.
		marinasList = new ListView(this);
		// ListActivity looks its list up by android.R.id.list, so this id is what lets
		// getListView() and onListItemClick() reach this view.
		marinasList.setId(android.R.id.list);
		layout.addView(marinasList);
		
		this.setContentView(layout);

		manager = BrinotorApplication.getAppConfig().getNavManager();

		String unit = "";
		// Maps the distance setting to the adapter's unit label: 1 gives "km", 2 the localized NM
		// string, 3 "mi", and any other value an empty label.
		switch (settings.getDistanceUnits())
		{
		case 1:
			unit = "km";
			break;
		case 2:
			unit = Utils.getResourceStringWithDefaultString(this, R.string.nm, "NM");
			break;
		case 3:
			unit = "mi";
			break;
		}
		adapter = new MyInfoSearchAdapter(this, unit);

		marinasList.setAdapter(adapter);
		
		String category = Constants.getCategoryName(0); 
		// An empty key with the first category fills the list as soon as the screen opens.
		doFastResearch("",category);
		
		getListView().setDivider(new ColorDrawable(getResources().getColor(R.color.myinfo_bg_gray)));
		getListView().setDividerHeight(1);
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		searchEditText.requestFocus();
		// The extras persist for the activity's lifetime, so when "startSearch" is true the search
		// runs again on every resume. setText() also fires onTextChanged(), which may run a fast
		// search first.
		if(extras.getBoolean("startSearch")){
			searchEditText.setText(extras.getString("key"));
			searchMarinas(searchEditText.getText().toString());
		}
	}

	private NavClickListener clickListener = new NavClickListener()
	{
		@Override
		public void onSingleClick(View v)
		{
			int id = v.getId();
			Log.i(TAG, "onClick--- searchButton: " + (id==R.id.myInfoSearchButton));
			switch (id)
			{
			case R.id.myInfoSearchButton:
				String key = searchEditText.getText().toString();
				searchMarinas(key);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Parses the first valid "|"-separated entry of the input; malformed entries are skipped.
	 */
	private MyInfoMarinasInformation info(String input)
	{
		MyInfoMarinasInformation toRet = null;
		StringTokenizer t = new StringTokenizer(input, "|");
		while (t.hasMoreElements())
		{
			String[] splitted = t.nextToken().split(":::");
			try {
				if(splitted != null && splitted.length >= 6) {
					String title = splitted[0];
					int x  = Integer.parseInt(splitted[2]);
					int y  = Integer.parseInt(splitted[3]);
					int type = Integer.parseInt(splitted[4]);
					String subtype = splitted[5];

					String url = "";
					if(splitted.length > 6) {
						url = splitted[6];
					}
					int iconId = Utils.findIconIdForCat(type, subtype, Utils.getCodeFromURL(url));
					float distance = NavManager.syncGetDistance(x, y, mCenterX, mCenterY);

					toRet = new MyInfoMarinasInformation(x, y, -1, title, subtype, type, url, iconId, distance);
					break;
				}
			} catch (Exception e) {
				Log.e(TAG, "MyInfoMarinasInformation parsing exception for:" + input, e);
			}
		}
		return toRet;
	}

	/**
	 * Any failure of the metainfo lookup is swallowed, so the selection is still returned.
	 */
	@Override
	protected void onListItemClick (ListView l, View v, int position, long id){ 
		super.onListItemClick(l, v, position, id);
		MyInfoMarinasInformation tmp = (MyInfoMarinasInformation) adapter.getItem(position);

		try 
		{
			String metainfoJson = NavManager.syncUgcGetMetainfoForURL((String) tmp.urls.elementAt(0));
			JSONObject json = new JSONObject(metainfoJson);
			Log.i("MyInfoSearch", "JSON " + json.toString());
			json.optBoolean("isAdded", false);

		} catch (Exception e) {	

		}

		int x = ((GeoItems) adapter.getItem(position)).getX();
		int y = ((GeoItems) adapter.getItem(position)).getY();
		Bundle b = new Bundle();
		
		String name = ((GeoItems) adapter.getItem(position)).getName();
		b.putString("name", name); 
		
		b.putInt("X", x);
		b.putInt("Y", y);

		Intent i = new Intent();
		i.putExtras(b);
		// Result code 3 carries the extras "name", "X" and "Y" back to the caller before the
		// activity closes.
		setResult(3,i);
		finish();
		NavFlurry.logEvent("Snow Report – Selected item in search list");
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The clear icon is placed in the right compound-drawable slot, index 2, which onTouch()
		// checks to decide whether touches are handled.
		if(s.length()>0){
			Drawable icon = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
	    	icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
			searchEditText.setCompoundDrawables(null, null, icon, null);
		}
		else{
			searchEditText.setCompoundDrawables(null, null, null, null);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		searchEditText.setHint("");
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
                String category =  Constants.getCategoryName(0); 
		boolean isSki = false;
		if(isSki)
			category =  Constants.getCategoryName(4);
		// count is the number of characters in the changed span, not the field's total length, so
		// an edit touching fewer than two characters runs no fast search.
		if(count >=2)
			if(!isSki)
				doFastResearch(s.toString());
			else
				doFastResearch(s.toString(),category);
	}
	
	private void doFastResearch(String searchKey) {
		doFastResearch(searchKey, "Marina");
	}
	
	/**
	 * Runs synchronously on the calling thread. For i from 0 to the count the manager returns, it
	 * parses the entry at index i and keeps it only when valid. qiIndex keeps the native index, so
	 * it can skip numbers where entries were dropped. The list is sorted by ascending distance and
	 * pushed to the adapter.
	 */
	private void doFastResearch(String searchKey, String categoty) {
		List<MyInfoMarinasInformation> infos = new Vector<MyInfoMarinasInformation>();
		int counter = manager.syncSearchInCategoryByName(new String(""), categoty, 50000, searchKey);
		for(int i=0; i<counter; i++) {
			String tmp = manager.syncGetSearchNameAtIndex(i);
			MyInfoMarinasInformation v = this.info(tmp);
			if(v!=null) {
				v.qiIndex = i;
				infos.add(v);
			}
			Collections.sort(infos, new Comparator<MyInfoMarinasInformation>() {
				@Override
				public int compare(
						MyInfoMarinasInformation object1, MyInfoMarinasInformation object2) {
					return Float.compare(object1.getDistance(), object2.getDistance());
				}
			});
			adapter.updateItems(infos);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Adds a progress dialog while search is in progress.
	 */
	private void addProgressDialog() {
		mProgress = new ProgressDialog(this);
		mProgress.setMessage(getString(R.string.loading));
		mProgress.setCancelable(false);
		mProgress.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				hasBeenCancelled = true;
			}
		});
		if(!isFinishing()) mProgress.show();
	}
	
	/**
	 * volatile because the UI thread writes it and SearchThread reads it between steps.
	 */
	private volatile boolean hasBeenCancelled = false;

	/**
	 * Keys shorter than two characters get an error alert instead of a search. Otherwise the old
	 * rows are cleared and the flag is reset. The button stays disabled until the thread's final
	 * posted runnable enables it again.
	 */
	private void searchMarinas(String key){
			
		InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
		
		if(key.length() >= 2) {
			NavFlurry.logEvent("Snow Report - User started typing in search view (3 characters)");
			
			if(adapter!=null) adapter.clearItems();

			layout.setBackgroundColor(Color.WHITE);
			
			hasBeenCancelled  = false;
			
			searchButton.setEnabled(false);
			addProgressDialog();

			// Starts search in a background thread.
			SearchThread s = new SearchThread(key);
			s.start();

		}
		else {
			AlertDialog.Builder ad=new AlertDialog.Builder(MyInfoSearch.this);
			ad.setTitle(getResources().getString(R.string.error));
			ad.setMessage(getResources().getString(R.string.alert_insert_at_least2char));
			ad.setPositiveButton(getResources().getString(R.string.ok), null);
			ad.show();
		}
	}

	private class SearchThread extends Thread {
		private String searchKey;

		public SearchThread(String searchKey)
		{
			this.searchKey = searchKey;
		}

		/**
		 * Returns null when the search has been cancelled or when counter is zero. On cancel it
		 * also interrupts this thread and re-enables the button on the UI thread.
		 */
		private List<MyInfoMarinasInformation> lookInCategory(String category)
		{
			List<MyInfoMarinasInformation> toRet = null;
			int counter = 0;
			String[] nameAndDescrList = null;

			if(hasBeenCancelled) {
				interrupt();

				mHandler.post(new Runnable()  {
					public void run() {
						searchButton.setEnabled(true);
					}
				});
			}
			else {
				if(counter!=0) {
					toRet = updateForAdapter(nameAndDescrList);
				}
				else toRet = null;
			}

			return toRet;
		}

		/**
		 * Unlike doFastResearch(), qiIndex here counts only valid entries, giving 0, 1, 2...
		 * without gaps. On cancel the loop stops and the entries parsed so far are returned.
		 */
		private List<MyInfoMarinasInformation> updateForAdapter(String[] nameAndDescList) {
			final List<MyInfoMarinasInformation> toRet = new Vector<MyInfoMarinasInformation>();

			int i = 0;

			for(String tmp : nameAndDescList)
			{
				if(hasBeenCancelled)
				{
					interrupt();
					mHandler.post(new Runnable()  {
						public void run() {
							searchButton.setEnabled(true);
						}
					});
					break;
				}

				MyInfoMarinasInformation v = info(tmp);
				if(v != null)
				{
					v.qiIndex = i;
					toRet.add(v);
					i++;
				}
				else
				{
					Log.e(TAG, "Found invalid location:" + tmp);
				}
			}

			return toRet;
		}

		public void run()
		{
			super.run();

			List<MyInfoMarinasInformation> infos = this.lookInCategory(getResources().getString(R.string.marina_n_moorings));
			String searchLake = Constants.getCategoryName(6);
			List<MyInfoMarinasInformation> lakeInfos = this.lookInCategory(searchLake);

			// Lake results are merged only when both lists exist. A null marina list leaves lake
			// results unused.
			if(lakeInfos!=null && infos!=null) infos.addAll(lakeInfos);

			if(infos!=null) Collections.sort(infos, new Comparator<MyInfoMarinasInformation>() {

				@Override
				public int compare(MyInfoMarinasInformation object1, MyInfoMarinasInformation object2) {
					return Float.compare(object1.getDistance(), object2.getDistance());
				}
			});

			// A null result is replaced by an empty list so the posted runnable can call size()
			// and hand the adapter a non-null list.
			if(infos==null) infos = new Vector<MyInfoMarinasInformation>();

			final List<MyInfoMarinasInformation> infosFin = infos;
			mHandler.post(new Runnable() 
			{
				public void run() 
				{
					// The no-results alert is suppressed when the user cancelled. The list, the
					// progress dialog and the button are updated either way.
					if(infosFin.size()==0 && !hasBeenCancelled) 
					{
						AlertDialog.Builder alert = new AlertDialog.Builder(MyInfoSearch.this);
						alert.setCancelable(false);
						alert.setTitle(getResources().getString(R.string.search));
						alert.setMessage(getResources().getString(R.string.alert_no_res_found));
						alert.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								dialog.dismiss();
							}
						});
						if(!isFinishing()) alert.show();
					}
					adapter.updateItems(infosFin);
					adapter.notifyDataSetChanged();

					if(mProgress.isShowing()) mProgress.dismiss();

					searchButton.setEnabled(true);
				}
			});
		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN)
            switch (keyCode)
            {
                case KeyEvent.KEYCODE_ENTER:
                	String key = searchEditText.getText().toString();
        			searchMarinas(key);
        	        
                    return true;
            }
        return false;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean consumed = false;
		if(searchEditText.getCompoundDrawables()[2] != null){
			consumed = true;
			// A touch released on the clear icon empties the field.
			if (event.getRawX() >= (searchEditText.getRight() - searchEditText.getCompoundDrawables()[2].getBounds().width())
					&& event.getAction() == MotionEvent.ACTION_UP){
				searchEditText.setText("");
			}
		}
		return consumed;
	}

}
