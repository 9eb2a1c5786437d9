/*
 * WebView chrome client that also listens to MediaPlayer events for full-screen video. The
 * onShowCustomView overload that takes an orientation forwards to the two-argument form. That form
 * records the shown view as customViewContainer when it is a FrameLayout. Playback completion goes
 * into onHideCustomView.
 */
package it.brinotor.media;

import android.media.MediaPlayer;
import android.view.View;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import it.brinotor.BrinotorApplication;

public class VideoEnabledWebChromeClient extends WebChromeClient implements
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener
{
    /**
     * Set only by onShowCustomView, and only for FrameLayout views; any other view leaves it
     * unchanged.
     */
    public FrameLayout customViewContainer;

    @Override
    public final void onShowCustomView(View view, int requestedOrientation, WebChromeClient.CustomViewCallback callback)
    {
        onShowCustomView(view, callback);
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer)
    {
        onHideCustomView();
        throw null;
    }

    /**
     * Returning false reports the error as unhandled, which under MediaPlayer's contract makes it
     * call onCompletion next, so errors also end up in onHideCustomView.
     */
    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra)
    {
        return false;
    }

    @Override
    public final void onHideCustomView()
    {
        if (BrinotorApplication.isInitialized())
        {
            new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            throw null;
        }
        throw null;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer)
    {
    }

    @Override
    public final void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback)
    {
        if (view instanceof FrameLayout)
        {
            FrameLayout frame = (FrameLayout) view;
            frame.getFocusedChild();
            customViewContainer = frame;
            throw null;
        }
    }

    public interface ToggledFullscreenCallback
    {
    }
}
