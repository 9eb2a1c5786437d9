/*
 * HTTP, file and preference helpers for the store. Requests go through Apache HttpClient, using a
 * new thread-safe client with 10-second timeouts on each call unless the caller supplies a client;
 * one variant uses HttpURLConnection instead. Outcomes reach callers through the listener
 * interfaces, and handleCallbacks turns an exception or HTTP status into their error callbacks.
 * Language settings are kept as a single JSON string in private shared preferences, keyed by
 * language id, with an "all" entry. A separate integer flag records that they were initialized.
 */
package it.brinotor.newsstand.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.Log;

import it.brinotor.appcommons.Paths;
import it.brinotor.BrinotorApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.List;
import java.util.Vector;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uv.middleware.UVMiddleware;

public class StoreUtils {

    private final static String TAG = "STOREUTILS";

	/**
	 * Shared error callbacks; each listener below adds its own success callback.
	 */
	public interface RequestListener {
        void onException(Exception e);
        void onHttpError(int httpStatusCode, String httpStatusDesc);
	}

    public interface PaginableRequestListener extends RequestListener {
    	public void completed(int responseCode, String responseData);
    }

    public interface NonPaginableRequestListener extends RequestListener{
        public void completed(String responseData);
    }

    public interface LogoRequestListener extends RequestListener{
        void completed(Bitmap logo);
    }

    public interface SearchRequestsListener extends RequestListener{
        void completed(String responseData, int totalResults);
    }

    public interface RateAndReviewArticleInterface extends RequestListener{
        void getResults(int rate, int reviewCount);
    }

    public interface GetArticleInfoListener extends RequestListener {
        public void completed(String responseData);
    }

    /**
     * Download callbacks are keyed by the article id; progress reports a percentage.
     */
    public interface DownloadArticleListener extends RequestListener {
        public void completed(long id, File file);
        public void interrupted(long id);
        public void tokenError();
        public void progress(long id, int percent);
    }

    /**
     * An exception takes precedence over the status code, and a null listener gets nothing. Any
     * status passed here, including 204 No Content, is reported as an HTTP error; codes without
     * their own case get a generic description.
     */
    public static void handleCallbacks(RequestListener listener, Exception e, int httpStatusCode){
        if (listener != null) {
            if (e != null) {
                listener.onException(e);
            } else {
                switch (httpStatusCode) {
                    case HttpStatus.SC_NO_CONTENT:
                        listener.onHttpError(HttpStatus.SC_NO_CONTENT, "no content");
                        break;
                    case HttpStatus.SC_UNAUTHORIZED:
                        listener.onHttpError(HttpStatus.SC_UNAUTHORIZED, "unauthorized - api token");
                        break;
                    case HttpStatus.SC_FORBIDDEN:
                        listener.onHttpError(HttpStatus.SC_FORBIDDEN, "forbidden - user token");
                        break;
                    case HttpStatus.SC_NOT_FOUND:
                        listener.onHttpError(HttpStatus.SC_NOT_FOUND, "not found");
                        break;
                    default:
                        listener.onHttpError(httpStatusCode, "Unhandled http error");
                        break;
                }
            }
        }
    }

    /**
     * Sends the current user's token as the remember_token cookie and runs on a newly built
     * client, so no connection state is shared between calls.
     */
    static HttpResponse executeGetRequest(String url) throws IOException {
        HttpGet request = new HttpGet();

        URI uri = URI.create(url);

        request.setURI(uri);
        request.setHeader("Cookie", "remember_token=" + UVMiddleware.GetUserToken());

        return getThreadSafeClient().execute(request);
    }

    static HttpResponse executePostRequest(String url) throws IOException {
        HttpPost request = new HttpPost();
        URI uri = URI.create(url);

        request.setURI(uri);
        request.setHeader("Cookie", "remember_token=" + UVMiddleware.GetUserToken());

        return getThreadSafeClient().execute(request);
    }

    /**
     * Unlike the cookie variants, this one turns spaces into %20 before URI.create, which would
     * otherwise reject the URL. The eTag argument is a cached file name, not a raw tag; it is
     * converted with getETag for a conditional If-None-Match request.
     */
    public static HttpResponse executeGetRequest(String url, String eTag) throws IOException {
        HttpGet request = new HttpGet();
        url = url.replace(" ", "%20");
        URI uri = URI.create(url);
        request.setURI(uri);
        if(eTag!=null)
        	request.setHeader("If-None-Match", getETag(eTag));
        return getThreadSafeClient().execute(request);
    }
    
    /**
     * Runs on the caller's client, with no space encoding and no cookie; a null client gives an
     * IOException instead of a request.
     */
    public static HttpResponse executeGetRequest(String url, String eTag, HttpClient httpClient) throws IOException {
        HttpGet request = new HttpGet();

        URI uri = URI.create(url);
        request.setURI(uri);
        if(eTag!=null)
        	request.setHeader("If-None-Match", getETag(eTag));
        if(httpClient!=null)
            return httpClient.execute(request);
        else
        	throw new IOException();
    }

	/**
	 * Returns the body stream only for HTTP 200; any other status gives null, so callers must
	 * check for null as well as catch IOException.
	 */
	public static InputStream executeGetRequestJavaNet(String urlStr, String eTag) throws ClientProtocolException, IOException{
		URL url = new URL(urlStr.replace(" ", "%20"));
        HttpURLConnection connection = (HttpURLConnection)url.openConnection();
        connection.setConnectTimeout(10000);		// abort if no connection in 10 seconds
        connection.setReadTimeout(5000);			// abort if no answer in 5 seconds
        connection.connect();						// void if successful or throws exception
        if (connection.getResponseCode() == HttpURLConnection.HTTP_OK){
        	return connection.getInputStream();
        }else{
        	return null;
        }
	}

    /**
     * Sets a 10-second connection timeout and a 10-second socket read timeout, both converted to
     * milliseconds; a null client is ignored.
     */
    private static void initHttpClientInstance(DefaultHttpClient httpClient) {
        if(httpClient != null) {
            HttpParams httpParams = httpClient.getParams();
            int timeoutConnectionSec = 10;
            int timeoutSocketSec = 10;
            HttpConnectionParams.setConnectionTimeout(httpParams, timeoutConnectionSec * 1000);
            HttpConnectionParams.setSoTimeout(httpParams, timeoutSocketSec * 1000);
            httpClient.setParams(httpParams);
        }

    }

    /**
     * Matches by substring, not by exact name, and returns the first hit in listFiles order. The
     * result is null when the newsstand directory cannot be listed or no name matches.
     */
    public static String getExistingFile(String file){
		File[] files = new File(Paths.newsStandPath).listFiles();
		
		if(files!=null)
		for(File f:files){
			if(f.getName().contains(file))
				return f.getAbsolutePath();
		}
		
		return null;
	}
    
    // extracts the ETag encoded in a cached file name ("..._<etag>.json")
    private static String getETag(String eTag){
    	// Worked example: "list_W-abc.png" becomes "list_W-abc.json". The text between the last
    	// '_' and ".json" is "W-abc", which becomes the weak tag "W/abc".
    	String hash = null;
    	if (eTag != null) {
    		eTag = eTag.replace(".png",".json");
 			hash = eTag.substring(eTag.lastIndexOf('_')+1, eTag.indexOf(".json"));
 			hash = hash.replace("W-","W/");
 			hash = hash.replace("_","\"");
 	 	}
    	return hash;
    }

    public static boolean checkConnection(Context context){
    	// The answer comes from the application's connection manager alone.
    	return BrinotorApplication.getConnectionManager().isAnyNetworkConnected();
    }

    static DefaultHttpClient getThreadSafeClient() {

        // This first client is built only to borrow its default parameters and scheme registry for
        // the thread-safe connection manager below.
        DefaultHttpClient client = new DefaultHttpClient();
        ClientConnectionManager mgr = client.getConnectionManager();
        HttpParams params = client.getParams();
        client = new DefaultHttpClient(new ThreadSafeClientConnManager(params, mgr.getSchemeRegistry()), params);
        initHttpClientInstance(client);
        return client;
    }

    /**
     * Copies in 1 KB chunks until read returns no more bytes, then closes both streams; the caller
     * hands over ownership of the input stream.
     */
    public static void writeFile(File file,  InputStream good) throws IOException {
        OutputStream output = new FileOutputStream(file);

        byte[] buffer = new byte[1024];
        int length;
        while ((length = good.read(buffer)) > 0) {
            output.write(buffer, 0, length);
        }
        output.close();
        good.close();
    }

	private static String LANGUAGE_SETTINGS_FILE = "BRINOTOR_SETTINGS_BoatingHD";
	private static String LANGUAGE_SETTINGS_INITIALIZED = "NEWSSTAND_INITIALIZED";
	private static String LANGUAGE_SETTING_NAME = "NEWSSTAND_LANGUAGE";
    public static boolean hasLanguageSettings(Context ctx){
        if(ctx!=null){
            SharedPreferences pref = ctx.getSharedPreferences(LANGUAGE_SETTINGS_FILE, Context.MODE_PRIVATE);
            // The initialized flag defaults to -1 when absent, and initLanguagesSettings stores 1,
            // so only a positive value counts.
            boolean hasLangSetting = pref.getInt(LANGUAGE_SETTINGS_INITIALIZED, -1) > 0;
            return hasLangSetting;
        }
        return false;
    }
    
	public static void initLanguagesSettings(Context ctx){
		if(ctx != null){
			// Default settings: each numeric id maps to a name and an active flag, plus an "all"
			// entry; every entry starts active.
			final String sLanguagesValues = "{\"3\":{\"active\":true,\"name\":\"French\"},\"2\":{\"active\":true,\"name\":\"Italian\"},\"1\":{\"active\":true,\"name\":\"English\"},\"7\":{\"active\":true,\"name\":\"Spanish\"},\"6\":{\"active\":true,\"name\":\"Dutch\"},\"5\":{\"active\":true,\"name\":\"Norwegian\"},\"4\":{\"active\":true,\"name\":\"German\"},\"all\":{\"active\":true,\"name\":\"all\"}}";
			SharedPreferences pref = ctx.getSharedPreferences(LANGUAGE_SETTINGS_FILE, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putInt(LANGUAGE_SETTINGS_INITIALIZED, 1);
            editor.putString(LANGUAGE_SETTING_NAME, sLanguagesValues);
            // commit writes synchronously, so a following read sees the defaults.
            editor.commit();
		}
	}

	@SuppressWarnings("null")
	public static Vector<StoreService.LanguageSetting> loadLanguageSettings(Context ctx){
		Vector<StoreService.LanguageSetting> newsstandLanguages = new Vector<StoreService.LanguageSetting>();
		if(ctx != null){
			SharedPreferences pref = ctx.getSharedPreferences(LANGUAGE_SETTINGS_FILE, Context.MODE_PRIVATE);
            String stored = pref.getString(LANGUAGE_SETTING_NAME, null);
            JSONObject languageSettings = null;
            JSONArray languageSettingsNames = null;
            try {
				// If parsing or a field lookup fails, the error is logged and the entries read
				// before it are still returned; with no settings stored, the result is empty.
				languageSettings = new JSONObject(stored);
				languageSettingsNames = languageSettings.names();
				for(int i = 0; i < languageSettingsNames.length(); i++){
					JSONObject langDesc = languageSettings.getJSONObject(languageSettingsNames.getString(i));
					
					StoreService.LanguageSetting languageSetting = new StoreService.LanguageSetting(languageSettingsNames.getString(i), langDesc.getString("name"), langDesc.getBoolean("active"));
					newsstandLanguages.add(languageSetting);
		            Log.d(TAG, langDesc.getString("name") + " active: " + langDesc.getBoolean("active"));

				}
			} catch (Exception e) {
                Log.e(TAG, "Exc on loading language settings: "+e.toString());
			}
		}
        return newsstandLanguages;
	}

    /**
     * Normalizes the stored languages. For example, a single stored language that is inactive,
     * with "all" not active, is switched active. An empty list gets an active "all" entry. Two or
     * more entries with none active give an empty list.
     */
    public static List<StoreService.LanguageSetting> getArticleLanguages(Context ctx) {
        List <StoreService.LanguageSetting> articleLanguages = StoreUtils.loadLanguageSettings(ctx);
        boolean isAnyActive = false;
        boolean isAllActive = false;
        for (StoreService.LanguageSetting lang : articleLanguages) {
            if (lang.isActive()) {
                isAnyActive = true;
            }
            if (lang.getId() == "all" && lang.isActive()) {
                isAllActive = true;
            }
            Log.d(TAG, "articleLanguages:" + lang.getName() + ", active: " + lang.isActive());
        }
        //Sanity check
        if (articleLanguages.size() == 1 && !isAllActive) {
            // here we come if there is only 1 language available
            articleLanguages.get(0).setActive(true);
        } else if (articleLanguages.size() == 0) {
            // create active "all" language id just in case
            StoreService.LanguageSetting allLanguages = new StoreService.LanguageSetting("all", "all", true);
            articleLanguages.add(allLanguages);
        } else if (!isAnyActive){
            //deactivate all languages on wrong JSON structure
            articleLanguages = new Vector<StoreService.LanguageSetting>();
        }
        return articleLanguages;
    }

	/**
	 * Merges with the stored settings and returns whether the commit succeeded, or false when ctx
	 * or the list is null. Unless forceActive is set, a language already stored keeps its stored
	 * active flag, and that flag is written back onto the caller's object. Example: English stored
	 * inactive and passed active becomes inactive again. Stored languages missing from the list
	 * are dropped.
	 */
	public static boolean saveLanguageSettings(Context ctx, Vector<StoreService.LanguageSetting> newsstandLanguages, boolean forceActive) {
        Log.d(TAG, "call saveLanguageSettings");
		if(ctx != null && newsstandLanguages != null){
            Log.d(TAG, "proceed saveLanguageSettings");
			SharedPreferences pref = ctx.getSharedPreferences(LANGUAGE_SETTINGS_FILE, Context.MODE_PRIVATE);
			JSONObject stored = new JSONObject();
            JSONObject newstored = new JSONObject();
            try {
                // Stored settings that are missing or unreadable are logged and treated as an
                // empty object, so every incoming language keeps its own flag.
                stored = new JSONObject(pref.getString(LANGUAGE_SETTING_NAME, null));
            } catch (JSONException ex) {
                Log.e(TAG, "JSONExc on saving language settings: "+ex.toString());
            }catch(NullPointerException ex){
            	Log.w(TAG, "EMPTY NewsStand language settings!");
            }
            for (StoreService.LanguageSetting lang : newsstandLanguages) {
                String langId = lang.getId();
                if (stored.has(langId)) {
                    if (!forceActive) {
                        try {
                            JSONObject storedLang = stored.getJSONObject(langId);
                            lang.setActive(storedLang.getBoolean("active"));
                        } catch (JSONException ex) {
                            Log.e(TAG, "JSONExc on setting active language: "+ex.toString());
                        }
                    }
                }
                try {
                    newstored.put(langId, lang.toJSONObject());
                } catch (JSONException e) {
                    Log.e(TAG, "JSONExc on setting language: "+e.toString());
                }
            }
            // make sure the "all" language is part of the saved settings
            StoreService.LanguageSetting allLang = new StoreService.LanguageSetting("all", "all", true);
            // "all" is always written: the caller's entry when present, otherwise the stored flag
            // (unless forceActive), or active by default.
            if (!newstored.has("all")) {
                try {
                    if (stored.has("all") && !forceActive) {
                        allLang.setActive(stored.getJSONObject(allLang.getId()).getBoolean("active"));
                    }
                } catch (JSONException ex) {
                    Log.e(TAG, "JSONExc on setting all-lang active: "+ex.toString());
                }
                try {
                    newstored.put(allLang.getId(), allLang.toJSONObject());
                } catch (JSONException e) {
                    Log.e(TAG, "JSONExc on setting all-lang language: "+e.toString());
                }
            }

			SharedPreferences.Editor editor = pref.edit().putString(LANGUAGE_SETTING_NAME, newstored.toString());
            Log.i(TAG, "saving NewsStand languages: "+newstored.toString());
			boolean commited = editor.commit();
			return commited;
		}
		return false;
	}

}
