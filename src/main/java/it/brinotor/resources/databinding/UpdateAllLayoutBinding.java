/*
 * Binds a LinearLayout root with one required TextView to typed fields. Both inflate overloads end
 * in bind, which finds the TextView once and keeps it, or throws naming its id when it is absent.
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

public final class UpdateAllLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView updateAllText;

  private UpdateAllLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView updateAllText) {
    this.rootView = rootView;
    this.updateAllText = updateAllText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UpdateAllLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UpdateAllLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The returned view is the layout's root, since attachToRoot is always false here.
    View root = inflater.inflate(R.layout.update_all_layout, parent, false);
    if (attachToParent) {
      // A true flag requires a non-null parent, or NullPointerException is thrown.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UpdateAllLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that was not found.
    int id;
    missingId: {
      id = R.id.update_all_text;
      TextView updateAllText = rootView.findViewById(id);
      if (updateAllText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new UpdateAllLayoutBinding((LinearLayout) rootView, updateAllText);
    }
    // Reached only when update_all_text is absent, so id holds R.id.update_all_text and its full
    // resource name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
