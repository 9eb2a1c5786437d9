/*
 * Content provider that answers search-suggestion queries by running a keyword search against a
 * remote store over HTTP and returning the matching articles as cursor rows. query receives the
 * search arguments. getResult builds the search URL, downloads the response body and extracts its
 * "articles" array. query then turns each entry of that array into a row. Every other operation is
 * a no-op that returns a constant.
 */
package it.brinotor.common;

import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.util.Log;

import it.brinotor.applicationtoken.DeviceToken;
import it.brinotor.newsstand.store.StoreConstants;
import it.brinotor.newsstand.store.StoreUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsStandStoreProvider extends ContentProvider
{

	public static final String TAG = NewsStandStoreProvider.class.getSimpleName();;
	public static final Uri    CONTENT_URI_SEARCH = Uri.parse (String.format ("content://%s/", new Object[] {"it.brinotor.singleAppMarineLakesHD.NewsStandStoreProvider"}));
	public static final String _ID = "_id";

	/**
	 * params[0] is the keyword. start, limit and token default to 1, 25 and the device token, and
	 * params 1 to 3 override them only when at least four params are given, so a three-element
	 * array still uses the defaults.
	 */
	private JSONArray getResult (String[] params)
	{
	    String keyword = params[0];
	    int    start = 1, limit = 25;
	    String live = null;
	    String searchUrl;

	    if (params.length > 3)
	    {
		start = Integer.parseInt (params[1]);
		limit = Integer.parseInt (params[2]);
		live = params[3];
	    }

	    if (live == null)
	    {
		live = DeviceToken.getInstance ().getToken ();
	    }

	    if ("".equals ("live"))
	    {
		searchUrl = StoreConstants.getLiveSearchKeywordUrl (keyword, start, limit, live, StoreUtils.getArticleLanguages (getContext ()));
	    }
	    else
	    {
		searchUrl = StoreConstants.getSearchKeywordUrl (keyword, start, limit, live, StoreUtils.getArticleLanguages (getContext ()));
	    }

	    // A non-200 status or a null body stream leaves sb empty, so the JSON parse below fails
	    // and the method returns null.
	    StringBuilder sb = new StringBuilder ();
	    InputStream instr = null;

	    try
	    {
		HttpResponse response = StoreUtils.executeGetRequest (searchUrl, null);
		if (response.getStatusLine ().getStatusCode () == HttpStatus.SC_OK)
		{
		    HttpEntity entity = response.getEntity ();
		    instr = entity.getContent ();
		    if (instr != null)
		    {
			// Reads the body in 1024-byte chunks until read returns -1. If reading fails midway,
			// the finally block still appends the bytes read so far.
			byte[] rbuf = new byte[1024];
			ByteArrayOutputStream bout = new ByteArrayOutputStream ();
			try
			{
			    while (true)
			    {
				int rc = instr.read (rbuf, 0, rbuf.length);
				if (rc < 0)
				    break;
				bout.write (rbuf, 0, rc);
			    }
			}
			catch (IOException e)
			{
			    Log.e (TAG, "IOExc on reading news search response : " + e.toString ());
			}
			finally
			{
			    sb.append (bout.toString ());
			    Utils.closeSafe (instr);
			}
		    }
		}
	    }
	    catch (Exception e)
	    {
		Log.e (TAG, "Unhandled exception on reading news search response: " + e.toString ());
	    }

	    JSONArray retArray = null;
	    try
	    {
		JSONObject root = new JSONObject (sb.toString ());
		// optJSONArray gives null when "articles" is missing or is not an array, so callers must
		// handle a null result.
		retArray = root.optJSONArray ("articles");
	    }
	    catch (JSONException e)
	    {
		Log.e (TAG, "JSONExc on parsing article data: " + e.toString ());
	    }

	    return retArray;
	}

	@Override
	public int delete (Uri uri, String selection, String[] selectionArgs)
	{
	    return 0;
	}

	@Override
	public String getType (Uri uri)
	{
	    return null;
	}

	@Override
	public Uri insert (Uri uri, ContentValues values)
	{
	    return null;
	}

	@Override
	public boolean onCreate ()
	{
	    return false;
	}

	@Override
	public Cursor query (Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
	{
	    JSONArray result = null;
	    MatrixCursor m = null;

	    // An empty keyword returns a null cursor without any network request.
	    if (selectionArgs[0].equals (""))
		return m;

	    result = getResult (selectionArgs);

	    // The columns follow the SearchManager suggestion layout: a row id, the display text, and
	    // intent data that carries the whole array entry as JSON text.
	    String[] columnNames = { NewsStandStoreProvider._ID, SearchManager.SUGGEST_COLUMN_TEXT_1, SearchManager.SUGGEST_COLUMN_INTENT_DATA };
	    m = new MatrixCursor (columnNames);

	    if (result != null)
	    {
		String[] values = null;
		for (int i = 0; i < result.length (); i++)
		{
		    // Entries that are not objects are skipped but still use up an index, so ids can have
		    // gaps: for entries [obj, 5, obj] the rows get ids "0" and "2".
		    JSONObject jobj = result.optJSONObject (i);
		    if (jobj == null)
			continue;
		    JSONObject article = jobj.optJSONObject ("article");
		    // name stays null when the entry has no "article" object, and optString gives an empty
		    // string when "article" has no name.
		    String name = null;
		    if (article != null)
		    {
			name = article.optString ("name");
		    }

		    String id = Integer.toString (i);
		    values = new String[] { id, name, jobj.toString () };
		    m.addRow (values);
		}
	    }

	    return m;
	}

	@Override
	public int update (Uri uri, ContentValues values, String selection, String[] selectionArgs)
	{
	    return 0;
	}

}
