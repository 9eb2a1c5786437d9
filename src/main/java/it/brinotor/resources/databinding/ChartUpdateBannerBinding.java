/*
 * Binds the chart update banner layout, whose root is a ScrollView holding a close button, an
 * enjoy button, a LinearLayout, a banner image and two text views. bind checks all six children in
 * declaration order and builds the instance only if every one is present. Otherwise it throws with
 * the name of the first missing ID. The inflate overloads pass their freshly inflated root into
 * that same bind, so the layout and this class must agree on IDs and view types.
 */
package it.brinotor.resources.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import it.brinotor.resources.R;

public final class ChartUpdateBannerBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final AppCompatImageButton closeBtn;

  @NonNull
  public final AppCompatButton enjoyButton;

  @NonNull
  public final LinearLayout invitationMainRelativeLayout;

  @NonNull
  public final AppCompatImageView brinotorPlusBanner;

  @NonNull
  public final TextView nowIncludeContent;

  @NonNull
  public final TextView nvpExpirationText;

  private ChartUpdateBannerBinding(@NonNull ScrollView rootView,
      @NonNull AppCompatImageButton closeBtn, @NonNull AppCompatButton enjoyButton,
      @NonNull LinearLayout invitationMainRelativeLayout,
      @NonNull AppCompatImageView brinotorPlusBanner, @NonNull TextView nowIncludeContent,
      @NonNull TextView nvpExpirationText) {
    this.rootView = rootView;
    this.closeBtn = closeBtn;
    this.enjoyButton = enjoyButton;
    this.invitationMainRelativeLayout = invitationMainRelativeLayout;
    this.brinotorPlusBanner = brinotorPlusBanner;
    this.nowIncludeContent = nowIncludeContent;
    this.nvpExpirationText = nvpExpirationText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ChartUpdateBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChartUpdateBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other bindings, attachToRoot is false here, and the decision to attach is made
    // separately below.
    View root = inflater.inflate(R.layout.chart_update_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChartUpdateBannerBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one breaks out with its ID.
    int id;
    missingId: {
      // findViewById's generic result is assigned straight to the declared type. A view with this
      // ID but a different class fails here with ClassCastException.
      AppCompatImageButton closeBtn = rootView.findViewById(R.id.closeBtn);
      if (closeBtn == null) {
        id = R.id.closeBtn;
        break missingId;
      }
      AppCompatButton enjoyButton = rootView.findViewById(R.id.enjoyButton);
      if (enjoyButton == null) {
        id = R.id.enjoyButton;
        break missingId;
      }
      LinearLayout invitationMainRelativeLayout = rootView.findViewById(R.id.invitationMainRelativeLayout);
      if (invitationMainRelativeLayout == null) {
        id = R.id.invitationMainRelativeLayout;
        break missingId;
      }
      AppCompatImageView brinotorPlusBanner = rootView.findViewById(R.id.brinotorPlusBanner);
      if (brinotorPlusBanner == null) {
        id = R.id.brinotorPlusBanner;
        break missingId;
      }
      TextView nowIncludeContent = rootView.findViewById(R.id.nowIncludeContent);
      if (nowIncludeContent == null) {
        id = R.id.nowIncludeContent;
        break missingId;
      }
      TextView nvpExpirationText = rootView.findViewById(R.id.nvp_expiration_text);
      if (nvpExpirationText == null) {
        id = R.id.nvp_expiration_text;
        break missingId;
      }
      // Reached only with all six views non-null, so every public field of the result is non-null,
      // as annotated.
      return new ChartUpdateBannerBinding((ScrollView) rootView, closeBtn, enjoyButton,
          invitationMainRelativeLayout, brinotorPlusBanner, nowIncludeContent, nvpExpirationText);
    }
    // A missing view surfaces as a NullPointerException instead of a null field, so a layout edit
    // that drops one of these views fails at bind time.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
