/*
 * Background thread that fetches the store's article languages with an HTTP GET, parses the JSON
 * array, saves the languages as settings and then reports through a listener on the given Handler.
 * The listener receives onException if anything threw, onCompleted with the language list on
 * status 200, and onHttpError for any other status. If the URL is null, nothing is requested and
 * no callback is made. Callbacks are skipped unless both the handler and the listener are set.
 */
package it.brinotor.newsstand.store;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import it.brinotor.common.Utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Vector;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.json.JSONArray;
import org.json.JSONObject;

public class GetLanguagesThread extends Thread {

    private static final String TAG = "GetLanguagesThread";
    private Context mContext;
    private Handler mHandler;
    private String mApiToken;
    private GetLanguagesListener mListener;

    /**
     * run calls only the Vector overload of onCompleted; the String overload is not used by this
     * thread.
     */
    public static interface GetLanguagesListener extends StoreUtils.RequestListener {
        public void onCompleted(String result);
        public void onCompleted(Vector<StoreService.LanguageSetting> languages);
    }

    public GetLanguagesThread(Context context, Handler handler, String apiToken, GetLanguagesListener listener) {
        mContext = context;
        mHandler = handler;
        mApiToken = apiToken;
        mListener = listener;
    }

    @Override
    public void run() {
        String url = StoreConstants.getArticleLanguages(mApiToken);
        InputStream inputStream = null;
        int status = -1;
        Exception ex = null;
        // Serialized and passed to onHttpError; nothing is added to it in this class.
        JSONObject errorReply = new JSONObject();
        // Filled on the worker thread and read only by the posted runnable, which is posted after
        // parsing ends.
        final Vector<StoreService.LanguageSetting> mLanguageSettings = new Vector<StoreService.LanguageSetting>();

        if (url != null) {
            try {
                HttpGet httpGet = new HttpGet(url);
                HttpResponse response = StoreUtils.getThreadSafeClient().execute(httpGet);
                status = response.getStatusLine().getStatusCode();
                // Only a 200 response has its body read; any other status goes straight to the
                // finally block and is reported as an HTTP error.
                switch (status) {
                case HttpStatus.SC_OK:
                    inputStream = response.getEntity().getContent();
                    if (inputStream != null) {
                        byte[] buffer = new byte[1024];
                        int i;
                        ByteArrayOutputStream sb = new ByteArrayOutputStream();
                        // Reads in 1024-byte chunks until read returns 0 or -1.
                        while((i=inputStream.read(buffer))>0) {
                            sb.write(buffer, 0, i);
                        }

                        JSONArray languages = new JSONArray(sb.toString());
                        for (int j = 0; j < languages.length(); j++) {
                            // Each array element must look like {"language": {"id": ..., "name":
                            // ...}}. A missing key throws, which skips saving and leads to
                            // onException.
                            JSONObject languageObject = languages.getJSONObject(j).getJSONObject("language");
                            mLanguageSettings.add(new StoreService.LanguageSetting(languageObject.getString("id"), languageObject.getString("name"), true));
                        }
                        Log.i(TAG, "NewsStand available languages: " + languages.toString());
                        // Settings are saved before the listener is notified, so listeners that
                        // read stored settings see the new list.
                        StoreUtils.saveLanguageSettings(mContext, mLanguageSettings, false);
                        inputStream.close();
                    }
                    break;
                }
            } catch (Exception e) {
                Log.e(TAG, "Exc on getting languages: " + e.toString());
                ex = e;
            } finally {
                // The stream is closed here as well, so exceptions that arise while reading do not
                // leave it open.
                Utils.closeSafe(inputStream);
                final Exception exception = ex;
                final int responseCode = status;
                final String json = errorReply.toString();
                // Posting to the handler runs the callbacks on the handler's thread instead of
                // this worker thread.
                if (mHandler != null && mListener != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // An exception outranks the status; a 200 response whose body fails to
                            // parse is reported through onException.
                            if (exception != null) {
                                mListener.onException(exception);
                            } else {
                                switch (responseCode) {
                                case HttpStatus.SC_OK:
                                    mListener.onCompleted(mLanguageSettings);
                                    break;
                                default:
                                    mListener.onHttpError(responseCode, json);
                                }
                            }
                        }
                    });
                }
            }
        }
    }
}
