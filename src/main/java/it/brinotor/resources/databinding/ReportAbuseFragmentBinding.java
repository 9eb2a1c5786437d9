package it.brinotor.resources.databinding;

import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Keeps the compose, progress and web views; no root field is stored.
 */
public final class ReportAbuseFragmentBinding implements ViewBinding {
  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final WebView webView;

  /**
   * Arguments are root, progress bar, compose view, web view. That differs from the order of the
   * field declarations.
   */
  public ReportAbuseFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar progressBar, @NonNull ComposeView composeView,
      @NonNull WebView webView) {
    this.composeView = composeView;
    this.progressBar = progressBar;
    this.webView = webView;
  }
}
