/*
 * Binds the share_bottom_sheet layout, a FrameLayout root holding two LinearLayouts, exportGpx and
 * shareALink, to typed fields. Either inflate overload creates the tree and passes it to bind.
 * bind checks both views in order and either returns the binding or throws naming the first
 * missing ID.
 */
package it.brinotor.resources.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import it.brinotor.resources.R;

public final class ShareBottomSheetBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout exportGpx;

  @NonNull
  public final LinearLayout shareALink;

  private ShareBottomSheetBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout exportGpx,
      @NonNull LinearLayout shareALink) {
    this.rootView = rootView;
    this.exportGpx = exportGpx;
    this.shareALink = shareALink;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // This is the same as inflate with a null parent and no attachment, so the root carries no
    // layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // If attachToParent is true and parent is null, addView fails with a NullPointerException.
    View root = inflater.inflate(R.layout.share_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareBottomSheetBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its ID for the error below.
    int id;
    missingId: {
      LinearLayout exportGpx = rootView.findViewById(R.id.export_gpx);
      if (exportGpx == null) {
        id = R.id.export_gpx;
        break missingId;
      }
      LinearLayout shareALink = rootView.findViewById(R.id.share_a_link);
      if (shareALink == null) {
        id = R.id.share_a_link;
        break missingId;
      }
      // The root is cast only after both lookups succeed. So a root that is not a FrameLayout but
      // also lacks a view reports the missing ID rather than a ClassCastException.
      return new ShareBottomSheetBinding((FrameLayout) rootView, exportGpx, shareALink);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
