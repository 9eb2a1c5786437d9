/*
 * Background task that turns map coordinates into a shareable link and opens the system share
 * sheet. onPreExecute shows a progress dialog. doInBackground converts the point to latitude and
 * longitude and posts it with the title as JSON to the share service. It returns the shareLink
 * field of the response, or null on any failure. onPostExecute shares the link only if the
 * activity is alive and the dialog is still showing, then dismisses the dialog. The cancel button
 * dismisses the dialog without cancelling the request, which makes onPostExecute skip the share
 * sheet.
 */
package it.brinotor.sharelocation;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.location.Location;
import android.net.Uri;
import android.os.Parcelable;
import android.widget.Toast;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import it.brinotor.account.AccountManager;
import it.brinotor.nativelib.NavManager;
import it.brinotor.nativelib.marineconnections.ShareController;
import it.brinotor.singleAppMarineLakesHD.R;
import it.brinotor.ui.dialogs.SimpleAlertDialog;
import it.brinotor.utils.GRMNLog;
import it.brinotor.utils.NavAsyncTask;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import galberio.NavGeoPoint;

public class ShareLocationAsyncTask extends NavAsyncTask<Void, Void, String> {

    public static final MediaType JSON_MEDIA_TYPE = MediaType.get("application/json; charset=utf-8");
    public final String title;
    public final int mapX;
    public final int mapY;
    /**
     * Must hold the host Activity before the task runs, since onPreExecute and onPostExecute call
     * get() on it and cast the result to Context or Activity.
     */
    public WeakReference activityRef = null;
    public SimpleAlertDialog progressDialog;

    public ShareLocationAsyncTask(String title, int mapX, int mapY) {
        this.title = title;
        this.mapX = mapX;
        this.mapY = mapY;
    }

    @Override
    public final String doInBackground(Void... voids) {

        String sLatitude;
        String sLongitude;

        try {
            Uri.encode(new NavGeoPoint(this.mapX, this.mapY).ToPolylineEncoder());

            // Coordinates go out as decimal strings; a latitude of 45.5 is sent as "45.5".
            Location pt = NavManager.mMtoLatLong(new Point(this.mapX, this.mapY));
            sLatitude = String.valueOf(pt.getLatitude());
            sLongitude = String.valueOf(pt.getLongitude());

            // Sends the account's current access token as a bearer token.
            String authorizationHeader = "Bearer ".concat(AccountManager.getInstance().getAccessToken());

            // Create json body
            JSONObject jsonShareRequest = new JSONObject();
            jsonShareRequest.put("latitude", sLatitude);
            jsonShareRequest.put("longitude", sLongitude);
            jsonShareRequest.put("title", title);

            RequestBody body = RequestBody.create(jsonShareRequest.toString(), JSON_MEDIA_TYPE);
            Request.Builder requestBuilder = new Request.Builder();
            // The base address can be overridden by the share.url system property; the endpoint
            // path is always appended.
            requestBuilder.url(System.getProperty("share.url", "https://api.example/sclsharing/api/v1") + "/share/location");
            requestBuilder.method("POST", body);
            requestBuilder.addHeader("Authorization", authorizationHeader);
            requestBuilder.addHeader("X-Brinotor-Platform", "ANDROID");
            requestBuilder.addHeader("X-Brinotor-Version", "24.5.1");
            requestBuilder.addHeader("Content-Type", "application/json");
            // The length is the byte count of the same JSON string passed to the body, using the
            // platform default charset.
            requestBuilder.addHeader("Content-Length", String.valueOf(jsonShareRequest.toString().getBytes().length));
            Request request = requestBuilder.build();
            TimeUnit unit = TimeUnit.MINUTES;
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            // all timeouts set to 3 minutes
            clientBuilder.callTimeout(3L, unit);
            clientBuilder.connectTimeout(3L, unit);
            clientBuilder.readTimeout(3L, unit);
            clientBuilder.writeTimeout(3L, unit);
            OkHttpClient okHttpClient = clientBuilder.build();
            // Runs synchronously, which is acceptable here because doInBackground is off the main
            // thread.
            Response response = FirebasePerfOkHttpClient.execute(okHttpClient.newCall(request));
            // Only status 200 counts as success; any other code, a body without shareLink, or
            // malformed JSON falls through to the null return.
            if (response.code() == 200) {
                // success! get link from response body
                try {
                    JSONObject jsonResponse = new JSONObject(response.body().string());
                    if (jsonResponse.has("shareLink")) {
                        return jsonResponse.getString("shareLink");
                    }
                } catch (JSONException ignored) {

                }
            }
        } catch (Exception e) {
            // Any failure (mapping, token, JSON building or network) is logged and ends in null
            // instead of propagating.
            GRMNLog.Companion.error("ShareLocationAsyncTask", e, "error generated dynamic link for share location");
        }
        return null;
    }

    @Override
    public final void onPostExecute(String shareDynamicLink) {
        // A null result always shows the offline toast, even if the user already dismissed the
        // progress dialog.
        if (shareDynamicLink == null && activityRef.get() != null) {
            Toast.makeText((Context) activityRef.get(), R.string.offline_mode_dialog_title, Toast.LENGTH_SHORT).show();
        }
        // A dismissed dialog means the user pressed cancel, so no share sheet is opened for a late
        // result.
        if (activityRef.get() != null && !((Activity) activityRef.get()).isFinishing() && progressDialog != null && progressDialog.isShowing()) {
            if (shareDynamicLink != null && activityRef.get() != null) {
                Intent actionSend = new Intent();
                actionSend.setAction(Intent.ACTION_SEND);

                // An empty title falls back to the generic share subject string.
                if (title.isEmpty()) {
                    actionSend.putExtra(Intent.EXTRA_SUBJECT, ((Activity) activityRef.get()).getString(R.string.share_subject));
                } else {
                    actionSend.putExtra(Intent.EXTRA_SUBJECT, title);
                }

                actionSend.putExtra(Intent.EXTRA_TEXT, ((Activity) activityRef.get()).getString(R.string.share_body) + "\n" + shareDynamicLink);

                actionSend.setType("text/plain");
                try {
                    if (!isCancelled() && activityRef.get() != null) {
                        // Packages whose components should not appear as share targets.
                        ArrayList<String> listExcludeApp = new ArrayList<String>(Arrays.asList(new String[]{"it.brinotor.singleAppMarineLakesHD",
                                "com.garmin.android.marine"}));
                        ArrayList<ComponentName> namesListToRemoveFromIntent = ShareController.Companion.getComponentNameListToRemoveFromIntent((Context) activityRef.get(),
                                actionSend, listExcludeApp);
                        Intent chosenIntent = Intent.createChooser(actionSend, "");
                        // The components ShareController returns for those packages are passed as
                        // EXTRA_EXCLUDE_COMPONENTS so the chooser leaves them out.
                        chosenIntent.putExtra(Intent.EXTRA_EXCLUDE_COMPONENTS, namesListToRemoveFromIntent.toArray(new Parcelable[0]));
                        ((Activity) activityRef.get()).startActivity(chosenIntent);
                    }
                } catch (ActivityNotFoundException e) {
                    if (activityRef.get() != null) {
                        Toast.makeText((Context) activityRef.get(), R.string.share_no_app_available_text, Toast.LENGTH_SHORT).show();
                    } else {
                        GRMNLog.Companion.log("ShareLocationAsyncTask", "activity weakreference is null");
                    }
                }
            }

            // Runs whether or not a link was obtained, so the dialog closes once the result
            // arrives.
            progressDialog.dismiss();
        }
    }

    @Override
    public final void onPreExecute() {
        // With no live activity, no dialog is created, and onPostExecute then skips sharing
        // because progressDialog stays null.
        if (activityRef.get() != null) {
            SimpleAlertDialog dialog = new SimpleAlertDialog((Context) activityRef.get());
            dialog.setMessage(R.string.gpx_preparing);
            DialogClickListener listener = new DialogClickListener();
            dialog.centerButtonText = dialog.getContext().getString(R.string.cancel);
            dialog.centerButtonColor = dialog.defaultButtonColor;
            dialog.centerButtonListener = listener;
            progressDialog = dialog;
            dialog.updateButtons();
            // Back and outside taps cannot close the dialog, so the center button is the only way
            // to dismiss it early.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Only dismisses the dialog; the running request still completes and its result is dropped by
     * the isShowing check in onPostExecute.
     */
    public class DialogClickListener implements SimpleAlertDialog.OnCenterButtonClickListener {
        @Override
        public final void onCenterButtonClick(SimpleAlertDialog alertDialog) {
            if (alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
        }
    }
}
