/*
 * Holds a LinearLayout root with two required children, an EditText and a TextView, as typed
 * fields. Both inflate overloads funnel into bind, which finds the children in a fixed order and
 * either builds the holder or throws with the name of the first missing id.
 */
package it.brinotor.resources.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import it.brinotor.resources.R;

public final class UgcTextnoteformlayoutNameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText textNodeName;

  @NonNull
  public final TextView textNoteName;

  private UgcTextnoteformlayoutNameBinding(@NonNull LinearLayout rootView,
      @NonNull EditText textNodeName, @NonNull TextView textNoteName) {
    this.rootView = rootView;
    this.textNodeName = textNodeName;
    this.textNoteName = textNoteName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for an unattached root; the result still has to be added to a container by the
   * caller.
   */
  @NonNull
  public static UgcTextnoteformlayoutNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UgcTextnoteformlayoutNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as this layout's root, so bind searches the right tree even
    // when a parent is given.
    View root = inflater.inflate(R.layout.ugc_textnoteformlayout_name, parent, false);
    if (attachToParent) {
      // Only reached with a non-null parent; a true flag with null throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UgcTextnoteformlayoutNameBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that was not found.
    int id;
    missingId: {
      // Order decides the error text: with both views absent the message names textNodeName,
      // because the search stops at the first miss and textNoteName is never looked up.
      id = R.id.textNodeName;
      EditText textNodeName = rootView.findViewById(id);
      if (textNodeName == null) {
        break missingId;
      }

      id = R.id.textNoteName;
      TextView textNoteName = rootView.findViewById(id);
      if (textNoteName == null) {
        break missingId;
      }

      // Both lookups succeeded here; the cast throws ClassCastException for a root that is not a
      // LinearLayout.
      return new UgcTextnoteformlayoutNameBinding((LinearLayout) rootView, textNodeName,
          textNoteName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
