/*
 * Holds the settings used to ask a server for remote configuration and turns the reply into a
 * string map for a listener. The constructor builds the request values once: the server base URL,
 * a fixed app name, the app version, a language code and the OS release.
 * getConfigurationParametersIfReady returns the stored map if it has entries. Otherwise it calls
 * the native init with those values and the current device token, and returns null.
 * handleRemoteConfiguration stores the reply in a static map, so later calls return it without
 * calling init again. initialize must run before getIstance returns anything but null.
 */
package galberio.navnetwork;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import it.brinotor.appcommons.Constants;
import it.brinotor.BrinotorApplication;
import it.brinotor.BrinotorConfig;
import it.brinotor.applicationtoken.DeviceToken;

import java.util.HashMap;
import java.util.Locale;
import java.util.Vector;

import galberio.NativeObject;

public class NavRemoteConfigurationManager extends NativeObject
{
	private static final String TAG = NavRemoteConfigurationManager.class.getSimpleName();
	public static String USER_PROFILE_POLLING_INTERVAL_KEY = "user_profiles_polling_interval";
	/**
	 * 20*60 = 1200 seconds.
	 */
	public static int USER_PROFILE_POLLING_INTERVAL_DEFAULT = 20*60;//20min
	public static String DFP_SESSION_LIMIT = "dfp_sessions_limit";
	public static int DFP_SESSION_LIMIT_DEFAULT = 100000;
	public static String DFP_DAYS_LIMIT = "dfp_days_since_install_limit";
	public static int DFP_DAYS_LIMIT_DEFAULT = 10000;
	public static String UDC_UPLOAD_TIME = "udc_upload_timeout";
    /**
     * 60*60*24*7 = 604800 seconds, one week.
     */
    public static final int DEFAULT_UPLOAD_TIME_IN_SEC = 60*60*24*7;
    public static String UPLOAD_PURCHASES_KEY = "upload_inapp_log";
    public static int UPLOAD_PURCHASES_DEFAULT = 0;
	public static String UDS_TIMEOUT_KEY = "uds_timeout";
	/**
	 * Milliseconds: 90*1000 = 90000.
	 */
	public static long UDS_TIMEOUT_DEFAULT = 90*1000; // 90 seconds	
	
	
	public static NavRemoteConfigurationManager mIstance = null; 
	
	private Context mActivity=null;
	private Context mAppContext=null;
	private OnConfigurationManagerListener mConfigurationListener;
	/**
	 * Static, so it outlives any instance and is shared by all of them; it stays null until a
	 * completed reply with an even number of entries arrives.
	 */
	private static HashMap<String,String> mConfigurationHashMap = null;
	
	/**
	 * parameters to send to the different servers
	 */
	private String mInServerAddress;
	private String mAppName;
	private String mAppVersion;
	private String mLanguage;
	private String mOsVersion;
	/**
	 * Only a status equal to this value builds the map; any other status goes to
	 * onConfigurationParametersNotSet.
	 */
	private int COMPLETED = 2;
	private native int init(String inServerAddress,
										String inAppName,
										String inToken,
										String inAppVersion,
										String inLanguage,
										String inOsVersion);
	
	
/**
 * constructor with context	
 * @param activity		the activity to bind
 * @param listener      listener to respond to the successful query to the server
 */
	private NavRemoteConfigurationManager(Context activity, OnConfigurationManagerListener listener){
		mConfigurationListener = listener;
		mActivity=activity;
		mAppContext=BrinotorApplication.getAppContext();
		String appFullName =  Constants.getAppVersion(mAppContext.getApplicationContext());
		// Keeps only the text before the first space, e.g. "1.2.3 (45)" gives "1.2.3".
		String[] appVersions = appFullName.split(" ");
		mAppVersion = "";
		if (appVersions.length > 0)
			mAppVersion = appVersions[0];
		Locale locale = Locale.getDefault();
		// Language codes other than these four fall back to English, e.g. "de" becomes "DE" while
		// "pt" becomes "EN".
		mLanguage = locale.getLanguage().toUpperCase(locale);
		if (!mLanguage.equals("IT") && !mLanguage.equals("FR") && !mLanguage.equals("ES") && !mLanguage.equals("DE"))
			mLanguage = "EN";
		mAppName = "BoatingHDAndroid";
		mOsVersion = Build.VERSION.RELEASE;
		mInServerAddress = BrinotorConfig.getBaseUrl() + "/";
		mIstance = this;
	}
	public static NavRemoteConfigurationManager getIstance(){
		return mIstance;
	}
	
    @Override
    protected native void free();
	
	/**
	 * Creates the instance only once; later calls are ignored, so their activity and listener are
	 * not used.
	 */
	public static void initialize(Context activity, OnConfigurationManagerListener listener){         

		if (mIstance==null)
		{
			mIstance = new NavRemoteConfigurationManager(activity,listener);
		}                 

	}
	
	public HashMap<String,String> getConfigurationParametersIfReady()
	{
		Log.i(TAG,"getConfigurationParametersIfReady");
		// An empty map counts as not ready, so init is called again.
		if (mConfigurationHashMap!=null && mConfigurationHashMap.size()!=0)
			return mConfigurationHashMap;
		
		else{
			int retValue = init(mInServerAddress, mAppName, DeviceToken.getInstance().getToken(), mAppVersion, mLanguage, mOsVersion);
			Log.i(TAG,"getConfigurationParametersIfReady retValue:"+retValue);
			return null;
		}
	}
	
	/**
	 * Synchronized so that two replies cannot build the shared map at the same time.
	 */
	public synchronized void handleRemoteConfiguration(int inReqID,int inStatus,int inErrCode,Vector<String> inParameters){
		Log.i(TAG,"getConfigurationParametersIfReady inReqID:"+inReqID);
		Log.i(TAG,"getConfigurationParametersIfReady inStatus:"+inStatus+" inErrCode:"+inErrCode);
		if (inStatus == COMPLETED)
		{
		 	Log.i(TAG,"getConfigurationParametersIfReady inParameters:"+inParameters.toString());
			int count = inParameters.size();
			// The vector holds keys and values in turns, e.g. [k1, v1, k2, v2]. With an odd count
			// the map is not replaced, and the listener gets the earlier map, which is null on a
			// first reply.
			if (count%2==0){
				mConfigurationHashMap = new HashMap<String,String>();
				for (int i=0; i<count;i=i+2){
					mConfigurationHashMap.put(inParameters.get(i), inParameters.get(i+1));
				}
			}
			if (mConfigurationListener!=null)
				mConfigurationListener.onConfigurationParametersReady(mConfigurationHashMap);
		}
		else{
			if (mConfigurationListener!=null)
				mConfigurationListener.onConfigurationParametersNotSet(inStatus,inErrCode);
		}
	}
	
	
	
	/**
	 * 
	 *when the parameters of configuration manager are set up the listener will be invoked
	 */
	public interface OnConfigurationManagerListener {

		public void onConfigurationParametersReady(HashMap<String,String> configurationHashMap);
		
		public void onConfigurationParametersNotSet(int inStatus, int inErrCode);
	}
}
