/*
 * Binds the ugc_checkbox layout. bind finds a TextView and a SwitchCompat under the given root by
 * id and wraps them together with the root, cast to LinearLayout. Either inflate method inflates
 * the layout first, optionally adds it to a parent, and then calls bind.
 */
package it.brinotor.resources.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import it.brinotor.resources.R;

public final class UgcCheckboxBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView ugcCheckboxName;

  @NonNull
  public final SwitchCompat ugcCheckboxSwitch;

  private UgcCheckboxBinding(@NonNull LinearLayout rootView, @NonNull TextView ugcCheckboxName,
      @NonNull SwitchCompat ugcCheckboxSwitch) {
    this.rootView = rootView;
    this.ugcCheckboxName = ugcCheckboxName;
    this.ugcCheckboxSwitch = ugcCheckboxSwitch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UgcCheckboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UgcCheckboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ugc_checkbox, parent, false);
    if (attachToParent) {
      // Calls addView on parent directly, so a true flag with a null parent throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UgcCheckboxBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id to throw below.
    int id;
    missingId: {
      id = R.id.ugcCheckbox_name;
      TextView ugcCheckboxName = rootView.findViewById(id);
      if (ugcCheckboxName == null) {
        break missingId;
      }

      // The switch is checked after the name, so when both are missing the message names
      // ugcCheckbox_name.
      id = R.id.ugcCheckbox_switch;
      SwitchCompat ugcCheckboxSwitch = rootView.findViewById(id);
      if (ugcCheckboxSwitch == null) {
        break missingId;
      }

      // The root cast runs only after both lookups pass, so a missing view is reported before a
      // root of the wrong class is.
      return new UgcCheckboxBinding((LinearLayout) rootView, ugcCheckboxName, ugcCheckboxSwitch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
