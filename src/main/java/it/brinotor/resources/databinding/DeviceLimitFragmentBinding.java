package it.brinotor.resources.databinding;

import android.webkit.WebView;

import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Holds a Compose host and a web view that sit under a ConstraintLayout root.
 */
public final class DeviceLimitFragmentBinding implements ViewBinding {
    public final ComposeView composeView;

    public final WebView webView;

    /**
     * The ConstraintLayout root is taken as an argument but is not stored in any field.
     */
    public DeviceLimitFragmentBinding(ConstraintLayout rootView,
            ComposeView composeView, WebView webView) {
        this.composeView = composeView;
        this.webView = webView;
    }
}
