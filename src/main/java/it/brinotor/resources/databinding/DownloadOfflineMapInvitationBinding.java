/*
 * Wraps the views of the download-offline-map invitation layout in typed fields so callers reach
 * them without repeated lookups. Each inflate overload builds the hierarchy from the layout
 * resource and optionally attaches it to a parent. It then hands the root to bind, which looks up
 * each required child by id and fails on the first one it cannot find. The root LinearLayout is
 * stored twice, as rootView and as lscInvitationLayout.
 */
package it.brinotor.resources.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import it.brinotor.resources.R;

public final class DownloadOfflineMapInvitationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView closeInvitationImageButton;

  @NonNull
  public final TextView downloadOfflineMapTextview;

  @NonNull
  public final AppCompatImageView invitationImageView;

  @NonNull
  public final LinearLayout lscInvitationLayout;

  private DownloadOfflineMapInvitationBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView closeInvitationImageButton,
      @NonNull TextView downloadOfflineMapTextview, @NonNull AppCompatImageView invitationImageView,
      @NonNull LinearLayout lscInvitationLayout) {
    this.rootView = rootView;
    this.closeInvitationImageButton = closeInvitationImageButton;
    this.downloadOfflineMapTextview = downloadOfflineMapTextview;
    this.invitationImageView = invitationImageView;
    this.lscInvitationLayout = lscInvitationLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DownloadOfflineMapInvitationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DownloadOfflineMapInvitationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and adding the view by hand lets bind receive the inflated root itself,
    // since attaching through inflate would return the parent instead; attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.download_offline_map_invitation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DownloadOfflineMapInvitationBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first missing view.
    int id;
    // The three lookups run in a fixed order, so if the text view and the invitation image are
    // both absent, the error names only the text view.
    missingId: {
      id = R.id.closeInvitationImageButton;
      AppCompatImageView closeInvitationImageButton = rootView.findViewById(id);
      if (closeInvitationImageButton == null) {
        break missingId;
      }

      id = R.id.download_offline_map_textview;
      TextView downloadOfflineMapTextview = rootView.findViewById(id);
      if (downloadOfflineMapTextview == null) {
        break missingId;
      }

      id = R.id.invitationImageView;
      AppCompatImageView invitationImageView = rootView.findViewById(id);
      if (invitationImageView == null) {
        break missingId;
      }

      // The root is not searched for by id: the root view itself serves as lscInvitationLayout, so
      // a root that is not a LinearLayout fails on this cast with ClassCastException.
      LinearLayout lscInvitationLayout = (LinearLayout) rootView;

      return new DownloadOfflineMapInvitationBinding((LinearLayout) rootView,
          closeInvitationImageButton, downloadOfflineMapTextview, invitationImageView,
          lscInvitationLayout);
    }
    // getResourceName turns the numeric id into its full resource name, so the message shows which
    // layout entry is missing rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
