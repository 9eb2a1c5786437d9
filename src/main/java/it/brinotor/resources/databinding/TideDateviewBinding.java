/*
 * Gives a typed reference to the single date button of the tide date view layout. inflate creates
 * the tree and hands it to bind. bind fails with a NullPointerException naming the id when the
 * button is absent, and otherwise wraps the root and the button.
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

public final class TideDateviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final StaticTextView dateButton;

  private TideDateviewBinding(@NonNull LinearLayout rootView, @NonNull StaticTextView dateButton) {
    this.rootView = rootView;
    this.dateButton = dateButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TideDateviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TideDateviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the layout root is returned; when attachToParent is true, parent
    // must be non-null for addView.
    View root = inflater.inflate(R.layout.tide_dateview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TideDateviewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // date_button is the only id tried, so when the block is left, id names it in the message.
    missingId: {
      id = R.id.date_button;
      StaticTextView dateButton = rootView.findViewById(id);
      if (dateButton == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new TideDateviewBinding((LinearLayout) rootView, dateButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
