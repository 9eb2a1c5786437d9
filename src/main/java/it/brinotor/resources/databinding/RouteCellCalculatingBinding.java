/*
 * Binds the views of the route_cell_calculating layout to typed fields, so callers use them
 * without repeated lookups. Both inflate methods inflate the layout and hand its root to bind,
 * which finds each of the seven child views by id. bind returns a binding only when every view is
 * found, and otherwise throws naming the first missing id. The private constructor just stores the
 * views that bind found.
 */
package it.brinotor.resources.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import it.brinotor.resources.R;

public final class RouteCellCalculatingBinding implements ViewBinding {
  /**
   * Private, unlike the child view fields; callers reach it through getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView legEndPoint;

  @NonNull
  public final LinearLayout legPoints;

  @NonNull
  public final TextView legStartPoint;

  @NonNull
  public final LinearLayout routeCellRootView;

  @NonNull
  public final View routeItemLegHorizontalDivider;

  @NonNull
  public final ProgressBar routeItemLegProgressBar;

  @NonNull
  public final AppCompatImageView routeItemLegProgressBarRemove;

  /**
   * Private, so bind creates every instance, and only after all lookups have succeeded.
   */
  private RouteCellCalculatingBinding(@NonNull FrameLayout rootView, @NonNull TextView legEndPoint,
      @NonNull LinearLayout legPoints, @NonNull TextView legStartPoint,
      @NonNull LinearLayout routeCellRootView, @NonNull View routeItemLegHorizontalDivider,
      @NonNull ProgressBar routeItemLegProgressBar,
      @NonNull AppCompatImageView routeItemLegProgressBarRemove) {
    this.rootView = rootView;
    this.legEndPoint = legEndPoint;
    this.legPoints = legPoints;
    this.legStartPoint = legStartPoint;
    this.routeCellRootView = routeCellRootView;
    this.routeItemLegHorizontalDivider = routeItemLegHorizontalDivider;
    this.routeItemLegProgressBar = routeItemLegProgressBar;
    this.routeItemLegProgressBarRemove = routeItemLegProgressBarRemove;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RouteCellCalculatingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attaching, the inflated root is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RouteCellCalculatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false, so the call returns the layout's own root and not the
    // parent; the root is then added by hand if asked, and bind always gets the layout root.
    View root = inflater.inflate(R.layout.route_cell_calculating, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RouteCellCalculatingBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so that after a break it names the view that was not
    // found.
    int id;
    // Each failed lookup breaks out of this labeled block; a return from inside it happens only
    // when all seven views are found.
    missingId: {
      id = R.id.legEndPoint;
      TextView legEndPoint = rootView.findViewById(id);
      if (legEndPoint == null) {
        break missingId;
      }

      id = R.id.legPoints;
      LinearLayout legPoints = rootView.findViewById(id);
      if (legPoints == null) {
        break missingId;
      }

      id = R.id.legStartPoint;
      TextView legStartPoint = rootView.findViewById(id);
      if (legStartPoint == null) {
        break missingId;
      }

      id = R.id.routeCellRootView;
      LinearLayout routeCellRootView = rootView.findViewById(id);
      if (routeCellRootView == null) {
        break missingId;
      }

      id = R.id.routeItemLegHorizontalDivider;
      View routeItemLegHorizontalDivider = rootView.findViewById(id);
      if (routeItemLegHorizontalDivider == null) {
        break missingId;
      }

      id = R.id.routeItemLegProgressBar;
      ProgressBar routeItemLegProgressBar = rootView.findViewById(id);
      if (routeItemLegProgressBar == null) {
        break missingId;
      }

      id = R.id.routeItemLegProgressBarRemove;
      AppCompatImageView routeItemLegProgressBarRemove = rootView.findViewById(id);
      if (routeItemLegProgressBarRemove == null) {
        break missingId;
      }

      // The cast needs the layout root to be a FrameLayout.
      return new RouteCellCalculatingBinding((FrameLayout) rootView, legEndPoint, legPoints,
          legStartPoint, routeCellRootView, routeItemLegHorizontalDivider, routeItemLegProgressBar,
          routeItemLegProgressBarRemove);
    }
    // getResourceName turns the numeric id into its full resource name, such as
    // "package:id/legPoints", for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so every binding returned holds non-null views.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
