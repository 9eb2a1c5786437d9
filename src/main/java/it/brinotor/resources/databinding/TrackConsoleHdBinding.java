/*
 * Binds the track_console_hd layout, whose root is a TableLayout, to six typed child views. The
 * inflate overloads build the tree and pass it to bind, which can also take a root inflated
 * elsewhere. bind finds each child by ID and throws a NullPointerException naming the first one it
 * cannot find. Otherwise the private constructor stores the views, and nothing else is kept.
 */
package it.brinotor.resources.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import it.brinotor.resources.R;
import it.brinotor.widgets.StaticTextView;

public final class TrackConsoleHdBinding implements ViewBinding {
  @NonNull
  private final TableLayout rootView;

  @NonNull
  public final StaticTextView distanceTotal;

  @NonNull
  public final StaticTextView elevationDataHd;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final StaticTextView selectedSpeed;

  @NonNull
  public final StaticTextView speedLabel;

  @NonNull
  public final StaticTextView timeTotal;

  private TrackConsoleHdBinding(@NonNull TableLayout rootView, @NonNull StaticTextView distanceTotal,
      @NonNull StaticTextView elevationDataHd, @NonNull AppCompatImageView imageView,
      @NonNull StaticTextView selectedSpeed, @NonNull StaticTextView speedLabel,
      @NonNull StaticTextView timeTotal) {
    this.rootView = rootView;
    this.distanceTotal = distanceTotal;
    this.elevationDataHd = elevationDataHd;
    this.imageView = imageView;
    this.selectedSpeed = selectedSpeed;
    this.speedLabel = speedLabel;
    this.timeTotal = timeTotal;
  }

  @Override
  @NonNull
  public TableLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrackConsoleHdBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the view without a parent, so the caller must add getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrackConsoleHdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent here only supplies layout params for the root. Adding the root happens in the
    // attachToParent step, which needs a non-null parent.
    View root = inflater.inflate(R.layout.track_console_hd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrackConsoleHdBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out of this block and skips the return. id then still holds the failed
    // ID, which the error message below uses.
    missingId: {
      id = R.id.distanceTotal;
      StaticTextView distanceTotal = rootView.findViewById(id);
      if (distanceTotal == null) {
        break missingId;
      }

      id = R.id.elevationDataHd;
      StaticTextView elevationDataHd = rootView.findViewById(id);
      if (elevationDataHd == null) {
        break missingId;
      }

      id = R.id.imageView;
      AppCompatImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.selectedSpeed;
      StaticTextView selectedSpeed = rootView.findViewById(id);
      if (selectedSpeed == null) {
        break missingId;
      }

      id = R.id.speedLabel;
      StaticTextView speedLabel = rootView.findViewById(id);
      if (speedLabel == null) {
        break missingId;
      }

      id = R.id.timeTotal;
      StaticTextView timeTotal = rootView.findViewById(id);
      if (timeTotal == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a TableLayout. Any other root type throws
      // ClassCastException, but only after all six lookups have succeeded.
      return new TrackConsoleHdBinding((TableLayout) rootView, distanceTotal, elevationDataHd,
          imageView, selectedSpeed, speedLabel, timeTotal);
    }
    // For example, a layout without timeTotal leaves id at R.id.timeTotal, so the message ends
    // with that entry's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
