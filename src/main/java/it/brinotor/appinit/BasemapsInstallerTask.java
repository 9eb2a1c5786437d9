/*
 * Decides at startup whether base maps need installing, updating or checking by comparing a
 * version string stored in shared preferences with the app version, then reports a result through
 * a callback. onPreExecute picks the action on the UI thread. doInBackground then takes a permit
 * from the application's initialization semaphore and reports SUCCESS for every action, or
 * EXCEPTION if anything throws. setResult calls the callback and then drops the context and
 * callback references. Two static helpers unpack zip assets into resource folders.
 */
package it.brinotor.appinit;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import it.brinotor.appcommons.Constants;
import it.brinotor.appcommons.Paths;
import it.brinotor.BrinotorApplication;
import it.brinotor.common.Utils;
import it.brinotor.flurry.FlurryService;
import it.brinotor.utils.CallbackAsyncTask;
import it.brinotor.utils.FileUtils;

import java.io.IOException;
import java.io.InputStream;

public class BasemapsInstallerTask extends CallbackAsyncTask<Void, Void, CallbackAsyncTask.TaskResult> {
	private static final String TAG = BasemapsInstallerTask.class.getSimpleName();
	/**
	 * When stored as the basemap version, this value makes onPreExecute choose NONE.
	 */
	public static final String PREFS_BASEMAP_VERSION_TEST_VALUE = "### TEST ###";
	public static final String PREFS_BASEMAP_VERSION = "basemap_version"; 
	// main variables
	private Context mContext;
	private Action mTaskAction;
	// auxiliary vars
	private String mCurrentVersion;
	private TaskResultCallback mCallback;

	
	public BasemapsInstallerTask(Context ctx, TaskResultCallback listener) {
		super(false);
		mContext = ctx;
		mCallback = listener;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		String basemapversion = getBasemapVersion();

		mCurrentVersion = Constants.getAppVersion(mContext);
		// The choice works like this: no stored value gives INSTALL, the test value gives NONE, a
		// value equal to the app version gives CHECK, and any other value gives UPDATE.
		if( basemapversion == null ) {
			Log.d(TAG, "basemap version not set, current:" + (mCurrentVersion != null ? mCurrentVersion : ""));
			mTaskAction = Action.INSTALL;
		}
		else if( basemapversion.equals(PREFS_BASEMAP_VERSION_TEST_VALUE) ) {
			mTaskAction = Action.NONE;
		}
		else {
			if( basemapversion.equals(mCurrentVersion) ) {
				mTaskAction = Action.CHECK;
				Log.d(TAG, "basemap version is the same current:" + (mCurrentVersion != null ? mCurrentVersion : ""));
			}
			else {
				mTaskAction = Action.UPDATE;
				Log.d(TAG, "basemap needs update current: " + mCurrentVersion + ", basemap:" + basemapversion);
			}
		}
	}
	
	@Override
	protected TaskResult doInBackground(Void... params) {
		TaskResult result;
		try {
			Log.i(TAG, "Init semaphore acquire");
			// This blocks the worker thread until the semaphore grants a permit.
			BrinotorApplication.mInitializationSemaphore.acquire();
			Log.i(TAG, "Init semaphore acquired");
			switch(mTaskAction)
			{
				
				case NONE:
				case INSTALL:
				case UPDATE:
				case CHECK:
				default:
					// Every action, including the default, ends in SUCCESS. Because setResult is
					// called here, the callback runs on the background thread.
					result = setResult(TaskResult.SUCCESS);
					break;		
			
			}
		} catch (Exception e) {
			BrinotorApplication.setStackTrace(Utils.getStackTraceFromPrint(e));
			FlurryService.logException(TAG, e);
			result = setResult(TaskResult.EXCEPTION);
		}
		return result;
	}
	
	@Override
	protected TaskResult setResult(TaskResult result) {
		// mCallback must be non-null. After destroy() it is null, so this method can run only
		// once.
		mCallback.onResult(result);
		destroy();
		return result;
	}
	
	@Override
	protected void onProgressUpdate(Void... values) {
		super.onProgressUpdate(values);
	}
	
	@Override
	protected void onPostExecute(TaskResult result) {
		super.onPostExecute(result);
	}
	
	@Override
	protected void onCancelled() {
		super.onCancelled();
	}
	protected String getBasemapVersion() {
		// NewsStandAsyncTask and NewsStandInit read the same file.
		SharedPreferences prefs = mContext.getSharedPreferences("BRINOTOR_SETTINGS_BoatingHD", Context.MODE_PRIVATE);
		// Returns null when no version has been stored, which onPreExecute maps to INSTALL.
		return prefs.getString(PREFS_BASEMAP_VERSION, null);
	}
	
	protected void setBasemapVersion(String version ) {
		SharedPreferences prefs = mContext.getSharedPreferences("BRINOTOR_SETTINGS_BoatingHD", Context.MODE_PRIVATE);
		// commit() writes synchronously, so the new value can be read as soon as this returns.
		prefs.edit().putString(PREFS_BASEMAP_VERSION, version).commit();
	}
	public Action getAction() {
		return mTaskAction;
	}
	protected void destroy() {
		mContext = null;
		mCallback = null;
	}
	protected enum Action {
		INSTALL,
		UPDATE,
		CHECK,
		NONE
	}
	
	/**
	 * Unpacks the bitmaps.zip asset into Paths.bitmapsResPath. Returns false on any
	 * IOException, true otherwise.
	 */
	public	static	boolean	createSkiBitmaps(Context context)
	{
		boolean	fRet=false;
		
		try{
			InputStream	stream=context.getAssets().open("bitmaps.zip");
			
			FileUtils.unzipStream(stream, Paths.bitmapsResPath, false);
			fRet=true;
		}
		
		catch(IOException e){
			
		}		
		
		return (fRet);
	}
	
	/**
	 * Works like createSkiBitmaps but unpacks fonts.zip into Paths.fontsResPath. Any IOException
	 * gives false.
	 */
	public	static	boolean	createSkiFonts(Context context)
	{
		boolean	fRet=false;
		
		try{
			InputStream	stream=context.getAssets().open("fonts.zip");
			
			FileUtils.unzipStream(stream, Paths.fontsResPath, false);
			fRet=true;
		}
		
		catch(IOException e){
			
		}		
		
		return (fRet);
	}
}
