/*
 * Binds a scrolling layout's two required children: bind looks up each by id, stops at the first
 * one absent and throws naming it; otherwise it wraps the root, cast to NestedScrollView, with
 * both children kept in final fields.
 */
package it.brinotor.resources.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.brinotor.resources.R;

public final class AisInfoLayoutBinding implements ViewBinding {
  private final NestedScrollView rootView;

  public final WebView webView;

  public final FrameLayout container;

  public AisInfoLayoutBinding(NestedScrollView rootView, WebView webView,
      FrameLayout container) {
    this.rootView = rootView;
    this.webView = webView;
    this.container = container;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * The web view shows the details and the frame holds the header (ais_info_layout).
   */
  @NonNull
  public static AisInfoLayoutBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup, so on failure it names the view that was missing; e.g.
    // with the web view found but the header frame absent, the message names the
    // ais_header_container id.
    int id = R.id.ais_details_content;
    WebView webView = ViewBindings.findChildViewById(rootView, id);
    if (webView != null) {
      id = R.id.ais_header_container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container != null) {
        return new AisInfoLayoutBinding((NestedScrollView) rootView, webView, container);
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
