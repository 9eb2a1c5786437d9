package it.brinotor.resources.databinding;

import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

/**
 * Holds the web view and frame container found under a NestedScrollView root.
 */
public final class AisInfoLayoutBinding implements ViewBinding {
  public final WebView webView;

  public final FrameLayout container;

  /**
   * The root scroll view is accepted but not kept; only the two children are stored.
   */
  public AisInfoLayoutBinding(NestedScrollView rootView, WebView webView,
      FrameLayout container) {
    this.webView = webView;
    this.container = container;
  }
}
