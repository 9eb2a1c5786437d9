/*
 * Gives typed access to the views of the activity_disclosure layout, following the same inflate,
 * bind and construct path. Four text views are looked up in order, then the view with ID titleBar
 * is handed to DefaultBlueTitlebarBinding.bind. The resulting nested binding is kept as a field
 * rather than the raw view. Binding stops at the first missing ID and reports it by resource name.
 */
package it.brinotor.resources.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import it.brinotor.resources.R;

public final class ActivityDisclosureBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView alertCopyrightEULA;

  @NonNull
  public final TextView alertCopyrightWarnings;

  @NonNull
  public final TextView alertBrinotorUrl;

  @NonNull
  public final TextView alertPrivacyPolicy;

  /**
   * A nested binding over the titleBar view, so callers reach the title bar's own children through
   * it.
   */
  @NonNull
  public final DefaultBlueTitlebarBinding titleBar;

  private ActivityDisclosureBinding(@NonNull LinearLayout rootView,
      @NonNull TextView alertCopyrightEULA, @NonNull TextView alertCopyrightWarnings,
      @NonNull TextView alertBrinotorUrl, @NonNull TextView alertPrivacyPolicy,
      @NonNull DefaultBlueTitlebarBinding titleBar) {
    this.rootView = rootView;
    this.alertCopyrightEULA = alertCopyrightEULA;
    this.alertCopyrightWarnings = alertCopyrightWarnings;
    this.alertBrinotorUrl = alertBrinotorUrl;
    this.alertPrivacyPolicy = alertPrivacyPolicy;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDisclosureBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attaching, the returned view has no layout parameters from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDisclosureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater; with attachToParent true, parent must be non-null
    // or addView throws.
    View root = inflater.inflate(R.layout.activity_disclosure, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDisclosureBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.alertCopyrightEULA;
      TextView alertCopyrightEULA = rootView.findViewById(id);
      if (alertCopyrightEULA == null) {
        break missingId;
      }

      id = R.id.alertCopyrightWarnings;
      TextView alertCopyrightWarnings = rootView.findViewById(id);
      if (alertCopyrightWarnings == null) {
        break missingId;
      }

      id = R.id.alertBrinotorUrl;
      TextView alertBrinotorUrl = rootView.findViewById(id);
      if (alertBrinotorUrl == null) {
        break missingId;
      }

      id = R.id.alertPrivacyPolicy;
      TextView alertPrivacyPolicy = rootView.findViewById(id);
      if (alertPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.titleBar;
      // Looked up as a plain View because it is only handed to the nested bind and never stored
      // directly.
      View titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }
      // Runs only after the titleBar view itself was found; anything this call throws comes
      // straight out of bind rather than through the missing-ID message below.
      DefaultBlueTitlebarBinding binding_titleBar = DefaultBlueTitlebarBinding.bind(titleBar);

      // The cast requires the layout's root to be a LinearLayout, otherwise ClassCastException is
      // thrown.
      return new ActivityDisclosureBinding((LinearLayout) rootView, alertCopyrightEULA,
          alertCopyrightWarnings, alertBrinotorUrl, alertPrivacyPolicy, binding_titleBar);
    }
    // id still holds the first ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
