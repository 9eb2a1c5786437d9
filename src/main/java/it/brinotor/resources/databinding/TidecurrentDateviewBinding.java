/*
 * Gives typed references to the three views of the tide current date view layout: an AM/PM text, a
 * date button and a time text. inflate creates the tree and passes it to bind. bind looks the
 * three views up in a fixed order and throws for the first one missing; otherwise it builds the
 * binding through the private constructor.
 */
package it.brinotor.resources.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import it.brinotor.resources.R;

public final class TidecurrentDateviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tcAmPmView;

  @NonNull
  public final AppCompatButton tcDateButton;

  @NonNull
  public final TextView tcTimeView;

  private TidecurrentDateviewBinding(@NonNull LinearLayout rootView, @NonNull TextView tcAmPmView,
      @NonNull AppCompatButton tcDateButton, @NonNull TextView tcTimeView) {
    this.rootView = rootView;
    this.tcAmPmView = tcAmPmView;
    this.tcDateButton = tcDateButton;
    this.tcTimeView = tcTimeView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TidecurrentDateviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TidecurrentDateviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so this returns the layout root; a true attachToParent then
    // needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.tidecurrent_dateview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TidecurrentDateviewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run tcAmPmView, tcDateButton, tcTimeView; if the first two resolve but tcTimeView
    // does not, id still holds R.id.tcTimeView at the break, and that name goes into the
    // exception.
    missingId: {
      id = R.id.tcAmPmView;
      TextView tcAmPmView = rootView.findViewById(id);
      if (tcAmPmView == null) {
        break missingId;
      }

      id = R.id.tcDateButton;
      AppCompatButton tcDateButton = rootView.findViewById(id);
      if (tcDateButton == null) {
        break missingId;
      }

      id = R.id.tcTimeView;
      TextView tcTimeView = rootView.findViewById(id);
      if (tcTimeView == null) {
        break missingId;
      }

      // Runs only when all three lookups succeeded; the cast throws ClassCastException if the root
      // is not a LinearLayout.
      return new TidecurrentDateviewBinding((LinearLayout) rootView, tcAmPmView, tcDateButton,
          tcTimeView);
    }
    // Resolves the id captured at the break into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
