/*
 * Binds the track_new_data_view layout by inflating it straight into a parent the caller supplies
 * and using that parent as the root. Unlike the other bindings, it has no parent-free inflate and
 * no choice about attaching. bind then finds the four TextViews by ID anywhere under the view it
 * is given and throws a NullPointerException naming the first one that is missing.
 */
package it.brinotor.resources.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import it.brinotor.resources.R;

public final class TrackNewDataViewBinding implements ViewBinding {
  /**
   * Typed as a plain View because it holds whatever parent the caller passed in, not a view taken
   * from the layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView trackNewDataDate;

  @NonNull
  public final TextView trackNewDataDistance;

  @NonNull
  public final TextView trackNewDataSpeed;

  @NonNull
  public final TextView trackNewDataTime;

  private TrackNewDataViewBinding(@NonNull View rootView, @NonNull TextView trackNewDataDate,
      @NonNull TextView trackNewDataDistance, @NonNull TextView trackNewDataSpeed,
      @NonNull TextView trackNewDataTime) {
    this.rootView = rootView;
    this.trackNewDataDate = trackNewDataDate;
    this.trackNewDataDistance = trackNewDataDistance;
    this.trackNewDataSpeed = trackNewDataSpeed;
    this.trackNewDataTime = trackNewDataTime;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TrackNewDataViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The layout's views go straight into parent, so a null parent is rejected up front with the
    // message "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This two-argument inflate attaches the inflated views to parent and returns parent, so its
    // result is not needed. Binding parent means the lookups search its whole subtree, including
    // views it held before.
    inflater.inflate(R.layout.track_new_data_view, parent);
    return bind(parent);
  }

  @NonNull
  public static TrackNewDataViewBinding bind(@NonNull View rootView) {
    // Follows the lookup in progress, so a break leaves it naming the view that was missing.
    int id;
    missingId: {
      id = R.id.trackNewDataDate;
      TextView trackNewDataDate = rootView.findViewById(id);
      if (trackNewDataDate == null) {
        break missingId;
      }

      id = R.id.trackNewDataDistance;
      TextView trackNewDataDistance = rootView.findViewById(id);
      if (trackNewDataDistance == null) {
        break missingId;
      }

      id = R.id.trackNewDataSpeed;
      TextView trackNewDataSpeed = rootView.findViewById(id);
      if (trackNewDataSpeed == null) {
        break missingId;
      }

      id = R.id.trackNewDataTime;
      TextView trackNewDataTime = rootView.findViewById(id);
      if (trackNewDataTime == null) {
        break missingId;
      }

      // rootView is stored as given, with no cast, because any View can act as the root here.
      return new TrackNewDataViewBinding(rootView, trackNewDataDate, trackNewDataDistance,
          trackNewDataSpeed, trackNewDataTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
