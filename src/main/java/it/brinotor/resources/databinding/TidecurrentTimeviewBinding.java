/*
 * Gives a typed reference to the single time view of the tide current time view layout. inflate
 * builds the tree and hands it to bind. bind throws a NullPointerException naming the id when the
 * view is absent, and otherwise wraps the root and the view.
 */
package it.brinotor.resources.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import it.brinotor.resources.R;
import it.brinotor.widgets.StaticTextView;

public final class TidecurrentTimeviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final StaticTextView timeView;

  private TidecurrentTimeviewBinding(@NonNull LinearLayout rootView,
      @NonNull StaticTextView timeView) {
    this.rootView = rootView;
    this.timeView = timeView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TidecurrentTimeviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TidecurrentTimeviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout root rather than the parent because attachToRoot is false; attaching is
    // done by addView only when asked, and then parent must be non-null.
    View root = inflater.inflate(R.layout.tidecurrent_timeview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TidecurrentTimeviewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // time_view is the only id tried, so a break always leaves id naming it.
    missingId: {
      id = R.id.time_view;
      StaticTextView timeView = rootView.findViewById(id);
      if (timeView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new TidecurrentTimeviewBinding((LinearLayout) rootView, timeView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
