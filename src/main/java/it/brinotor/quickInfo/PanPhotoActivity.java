/*
 * Shows one panoramic photo full screen. onCreate parses the Info extra. A photo marked local is
 * drawn by NavManager at once. Otherwise a PanoramicPhotoDownloader thread is started with this
 * activity as its listener, and its result comes back through onPhotoDownloaded, which moves the
 * work to the main thread. A failure ends either in a short no-data toast that leaves the activity
 * open, or in an error dialog raised through messageHandler, whose close button finishes the
 * activity.
 */
package it.brinotor.quickInfo;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evvetro.core.internal.CoreActivity;

import it.brinotor.BrinotorApplication;
import it.brinotor.nativelib.NavManager;
import it.brinotor.singleAppMarineLakesHD.R;
import it.brinotor.ui.dialogs.NavAlertDialog;
import it.brinotor.utils.GRMNLog;

import java.util.StringTokenizer;

public class PanPhotoActivity
    extends CoreActivity
    implements PanoramicPhotoDownloader.OnPPDownloadListener {

    public final String logTag="PanPhotoActivity";

    /**
     * Holds the last bitmap shown; onPhotoDownloaded reads it to tell a first failure, while it is
     * still null, from a later one.
     */
    public Bitmap panoBitmap = null;

    public String photoUrl;

    /**
     * Main-thread handler whose message what is a string resource id, shown as the text of the
     * error dialog.
     */
    public Handler messageHandler;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returns before any setup, so messageHandler and the layout are never set for this
        // instance.
        if(!BrinotorApplication.initStarted){handleAppNotInitialized();return;}

        messageHandler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(final Message msg) {
            	// Drops queued messages with the same id, so repeated sends raise one dialog
            	// rather than a stack of them.
            	messageHandler.removeMessages(msg.what);
            	String error_msg = getString(msg.what);
                NavAlertDialog.Builder myDialog = new NavAlertDialog.Builder(PanPhotoActivity.this);
                String titleString = getString(R.string.error);
                NavAlertDialog alertDialog = myDialog.dialog;
                alertDialog.setTitle(titleString);
                alertDialog.setMessage(error_msg);
                DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
		                PanPhotoActivity.this.finish();
					}
				};
				alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, alertDialog.getContext().getString(R.string.close), buttonListener);
	            // The dialog is skipped once the activity is finishing, since its only button
	            // would just finish it again.
	            if(!PanPhotoActivity.this.isFinishing())
	                myDialog.show();
            }
        };
        
        
        setContentView(R.layout.panphoto);
        Intent activityIntent = getIntent();

        String info = activityIntent.getStringExtra("Info");

        // Info is '|'-separated: two skipped tokens, a YES flag for a local copy, then the photo
        // URL. A missing extra throws here; a missing URL token leaves photoUrl null.
        StringTokenizer st = new StringTokenizer(info,"|");

        // Example: Info "a|b|YES|pano1" gives isLocal true and photoUrl "pano1"; "a|b" gives false
        // and null.
        st.nextToken();
        st.nextToken();

        // "YES" means the photo is already available locally
        boolean isLocal = st.hasMoreTokens() && st.nextToken().equals("YES");

        photoUrl = st.hasMoreTokens() ? st.nextToken() : null;


        // A local URL is drawn synchronously on the main thread; a null bitmap from the draw means
        // there is nothing to show.
        if (isLocal && photoUrl!=null&&!photoUrl.isEmpty()) {
        	panoBitmap = NavManager.DrawPanPho(photoUrl);
        	if ( panoBitmap!= null) {
        		((ImageView)findViewById(R.id.panphotoimage)).setImageBitmap(panoBitmap);
        		findViewById(R.id.panphotoimage).setVisibility(View.VISIBLE);
        		findViewById(R.id.progressBar).setVisibility(View.GONE);
        		findViewById(R.id.panPhotoLayout).setBackgroundColor(Color.BLACK);
        	} else 
        		showNoDataMessage();         
        } else if ( photoUrl!= null && !photoUrl.isEmpty()) {
        	// Runs the lookup and any download off the main thread; the result arrives in
        	// onPhotoDownloaded.
        	PanoramicPhotoDownloader pppt = new PanoramicPhotoDownloader(photoUrl, this);
        	pppt.start();
        } else { 
        	showNoDataMessage();
        }		
    }

	/**
	 * Tells the user there is no photo through a centered toast with a custom layout and stops the
	 * spinner, keeping the activity open.
	 */
	public final void showNoDataMessage() {
		LayoutInflater inflater = LayoutInflater.from(this);
		View popupView = inflater.inflate(R.layout.popup_default_layout, null, false);
		TextView popupText = popupView.findViewById(R.id.popup_text);
		String noDataString = getString(R.string.no_data_available);
		popupText.setText(noDataString);
		Toast dataMessage = new Toast(this);
		dataMessage.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		dataMessage.setDuration(Toast.LENGTH_SHORT);
		dataMessage.setView(popupView);
		findViewById(R.id.progressBar).setVisibility(View.GONE);
		dataMessage.show();
	}

	@Override
	public final void onPhotoDownloaded(final Bitmap bitmap, final int responseCode) {
		// The downloader may call from its own thread or from a Watcher callback, so all view work
		// is posted to the main looper.
		Handler uiHandler = new Handler(Looper.getMainLooper());
		uiHandler.post(new Runnable(){
			@Override
			public void run() {
				// Only a non-null bitmap with code 200 counts as success; -150 for a bad URL and
				// -200 for a failed download fall through.
				if ( bitmap!=null && responseCode==200) {
					PanPhotoActivity.this.panoBitmap = bitmap;
					((ImageView)findViewById(R.id.panphotoimage)).setImageBitmap(PanPhotoActivity.this.panoBitmap);
					findViewById(R.id.panphotoimage).setVisibility(View.VISIBLE);
					findViewById(R.id.progressBar).setVisibility(View.GONE);
					findViewById(R.id.panPhotoLayout).setBackgroundColor(Color.BLACK);
				} else if ( PanPhotoActivity.this.panoBitmap == null ) {
					// Example: code -200 while nothing has been shown yet leads here and ends in
					// the toast; with a photo already shown, the no-wifi dialog is raised instead,
					// and closing it finishes the activity.
					GRMNLog.Companion.error(logTag, "BITMAP NULL for url:" + photoUrl);
					showNoDataMessage();
				} else 
					messageHandler.sendEmptyMessage(R.string.no_wifi);	
			}});
	}

} /* End Class */
