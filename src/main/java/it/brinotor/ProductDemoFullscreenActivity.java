/*
 * Looks up a product's demo video URL in the product list from InAppProductsManager. It then plays
 * the video in a VideoView built in code and set as the whole content view.
 */
package it.brinotor;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

import it.brinotor.navinapp.InAppBillingProduct;
import it.brinotor.navinapp.InAppProductsManager;

/**
 * Plays the demo video of the product named by the STORE_ID extra over the whole screen and
 * closes when it ends (RESULT_OK) or when the product has no video (RESULT_CANCELED).
 */
public class ProductDemoFullscreenActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String storeId = getIntent().getStringExtra("STORE_ID");
        String videoUrl = null;
        // The loop does not stop at the first match, so if several products share the id, the last
        // one's URL is used. A missing STORE_ID extra matches nothing and leads to
        // RESULT_CANCELED.
        for (InAppBillingProduct product : InAppProductsManager.getInstance().getAllNavProductsVector())
            if (product.getStoreID().equals(storeId))
                videoUrl = product.getVideoUrl();
        if (videoUrl == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        VideoView video = new VideoView(this);
        setContentView(video);
        video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                setResult(RESULT_OK);
                finish();
            }
        });
        // Playback starts right away. The completion listener above sets the result and finishes,
        // so the activity only closes by itself when the video ends.
        video.setVideoURI(Uri.parse(videoUrl));
        video.start();
    }
}
