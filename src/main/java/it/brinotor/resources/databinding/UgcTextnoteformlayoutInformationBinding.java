/*
 * Wraps a layout whose root is a LinearLayout and whose one required child is an EditText. Both
 * inflate overloads end in bind, which finds that child once and keeps it, so callers read a field
 * instead of searching the view tree again.
 */
package it.brinotor.resources.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import it.brinotor.resources.R;

public final class UgcTextnoteformlayoutInformationBinding implements ViewBinding {
  /**
   * The same object bind received, cast to LinearLayout, and the value getRoot returns.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText textNodeInformation;

  private UgcTextnoteformlayoutInformationBinding(@NonNull LinearLayout rootView,
      @NonNull EditText textNodeInformation) {
    this.rootView = rootView;
    this.textNodeInformation = textNodeInformation;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UgcTextnoteformlayoutInformationBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to derive the root's layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UgcTextnoteformlayoutInformationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout's own root rather than the parent;
    // attaching is then done by hand below.
    View root = inflater.inflate(R.layout.ugc_textnoteformlayout_information, parent, false);
    if (attachToParent) {
      // A true flag requires a non-null parent, or this call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UgcTextnoteformlayoutInformationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that was not found.
    int id;
    missingId: {
      id = R.id.textNodeInformation;
      EditText textNodeInformation = rootView.findViewById(id);
      if (textNodeInformation == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the bound root is not a LinearLayout.
      return new UgcTextnoteformlayoutInformationBinding((LinearLayout) rootView,
          textNodeInformation);
    }
    // id still holds the failed lookup; its full resource name, package:type/entry, goes into the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
