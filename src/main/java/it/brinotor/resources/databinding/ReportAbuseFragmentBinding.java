/*
 * Binds a layout holding a progress bar, a ComposeView and a WebView under a ConstraintLayout
 * root. bind looks up the three views by id in that order and keeps the current id in id. On the
 * first one missing, it throws NullPointerException naming that id, so it never returns null.
 */
package it.brinotor.resources.databinding;

import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import android.view.View;
import androidx.viewbinding.ViewBindings;
import it.brinotor.resources.R;

public final class ReportAbuseFragmentBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final WebView webView;

  /**
   * The parameter order (progressBar before composeView) differs from the field order; bind passes
   * its arguments in this parameter order.
   */
  public ReportAbuseFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar progressBar, @NonNull ComposeView composeView,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.composeView = composeView;
    this.progressBar = progressBar;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReportAbuseFragmentBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup jump straight to the throw below with id still set
    // to that view.
    missingId: {
      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.compose_view;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = R.id.web_view;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new ReportAbuseFragmentBinding((ConstraintLayout) rootView, progressBar, composeView, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resource name of the failed id. For example, if progress_bar and
    // compose_view are found but web_view is not, it names web_view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
