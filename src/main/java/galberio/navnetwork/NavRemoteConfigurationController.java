/*
 * Gives key-based access to remote configuration values through a native lookup, plus typed
 * getters that fall back to a caller default. A single instance is created lazily by getIstance,
 * and only once the UV middleware reports it is created; before that the getter returns null. The
 * public static fields name the keys and hold default values for callers to pass in.
 */
package galberio.navnetwork;

import it.brinotor.utils.GRMNLog;

import galberio.NativeObject;

import uv.middleware.UVMiddleware;

public class NavRemoteConfigurationController extends NativeObject {
	
	public static String SSO_LOGIN_URL_KEY = "sso_login_url";
	
	public static String SSO_REGISTRATION_URL_KEY = "sso_registration_url";
	
	/**
	 * Fallback sign-in URL whose embedded links are already percent-encoded; the registration
	 * variant below differs in its legal links and in openCreateAccount=true.
	 */
	public static String SSO_LOGIN_ACCESS_URL_DEFAULT = "https://sso.accounts.example/sso/embed?" +
			"clientId=YOUR_CLIENT_ID&" +
			"mobile=true&" +
			"showPassword=false&" +
			"showTermsOfUse=true&" +
			"showPrivacyPolicy=true&" +
			"createAccountShown=true&" +
			"termsOfUseUrl=https%3A%2F%2Fwww.marinecharts.example%2Flegal%2Fterms-of-use&" +
			"privacyStatementUrl=https%3A%2F%2Fwww.marinecharts.example%2Flegal%2Fprivacy-policy&" +
			"productSupportUrl=https%3A%2F%2Fwww.marinecharts.example%2Fsupport&" +
			"cssUrl=https%3A%2F%2Faccess.marinecharts.example%2Fcss%2Fsso-mobile.css&" +
			"locale=en&" +
			"openCreateAccount=false";

	public static String SSO_LOGIN_REGISTRATION_URL_DEFAULT = "https://sso.accounts.example/sso/embed?" +
					"clientId=YOUR_CLIENT_ID&" +
					"mobile=true&" +
					"showPassword=false&" +
					"showTermsOfUse=true&" +
					"showPrivacyPolicy=true&" +
					"createAccountShown=true&" +
					"termsOfUseUrl=https%3A%2F%2Fsubscriptions.accounts.example%2Flegal%2FTC_VENDOR_SUBSCRIPTION_SERVICES_MARINEG4&" +
					"privacyStatementUrl=https%3A%2F%2Fwww.accounts.example%2Fprivacy%2Fmarine&" +
					"productSupportUrl=https%3A%2F%2Fwww.marinecharts.example%2Fsupport&" +
					"cssUrl=https%3A%2F%2Faccess.marinecharts.example%2Fcss%2Fsso-mobile.css&" +
					"locale=en&" +
					"openCreateAccount=true";


	private static final String TAG = NavRemoteConfigurationController.class.getSimpleName(); 
	public static NavRemoteConfigurationController mIstance = null;	
	/**
	 * Returns null until UVMiddleware.isCreated() is true, so callers must handle null; after the
	 * first creation the same object is returned every time.
	 */
	public static NavRemoteConfigurationController getIstance() {
		if(mIstance == null && UVMiddleware.isCreated()){
			mIstance = new NavRemoteConfigurationController();
		}
		return mIstance;
	}
	
	public static String DFP_SESSION_LIMIT = "dfp_sessions_limit";
	public static int DFP_SESSION_LIMIT_DEFAULT = 100000;
	
	public static String DFP_DAYS_LIMIT = "dfp_days_since_install_limit";
	public static int DFP_DAYS_LIMIT_DEFAULT = 10000;
	
	public static String UDC_UPLOAD_TIME = "udc_upload_timeout";
	/**
	 * Seven days in seconds: 7*24*3600 = 604800.
	 */
	public static final int DEFAULT_UPLOAD_TIME_IN_SEC = 7*24*3600;
	public static long UDS_TIMEOUT_DEFAULT = 90000;
	public static String UDS_TIMEOUT_KEY = "uds_timeout";
	
	private native String getValueForKey(String name);
	public static String HELP_CENTER_URL = "help_center_url";

	public static String SERVER_UTC_TIME_KEY = "server_utc_time";

	public static String UPLOAD_PURCHASES_KEY = "upload_inapp_log";
	/**
	 * Never assigned here, so it holds Java's default of 0.
	 */
	public static int UPLOAD_PURCHASES_DEFAULT;

	public static String USER_PROFILE_POLLING_INTERVAL_KEY = "user_profiles_polling_interval";
	public static int USER_PROFILE_POLLING_INTERVAL_DEFAULT = 1200;

	public static String SPSL_REGIONS = "SPSL_regions";

	private NavRemoteConfigurationController() {
		super();
		mIstance = this;		
	}
	public String getValue(String key)
	{
		// Every lookup is logged at debug level, value included.
		String response = getValueForKey(key);
		GRMNLog.Companion.d(TAG, "getValue for key: " + key + " is " + response);
		return response;
	}
	public String getValue(String name, String defaultValue)
	{
		String v = getValue(name);
		// Only a null result is replaced; an empty string is returned as is.
		return v != null ? v : defaultValue;
	}
	public int getValueAsInt(String name, int defaultValue)
	{
		String v = getValue(name);
		try
		{
			// A null, malformed or out-of-range value makes parseInt throw, and the broad catch
			// turns each case into the default; for example "12a" or "3000000000" gives
			// defaultValue.
			return Integer.parseInt(v);
		} catch (Exception e) {
			return defaultValue;
		}
	}
	public long getValueAsLong(String name, long defaultValue)
	{
		String v = getValue(name);
		try
		{
			// Same fallback rule as getValueAsInt, with long range.
			return Long.parseLong(v);
		} catch (Exception e) {
			return defaultValue;
		}
	}
	
	@Override
	public native void free();
	
}
