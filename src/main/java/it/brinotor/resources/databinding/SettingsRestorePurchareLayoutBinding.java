/*
 * Binds settings_restore_purchare_layout, whose LinearLayout root holds one AppCompatButton, to
 * typed fields. inflate creates the tree and passes it to bind. bind finds the button by ID,
 * throws a NullPointerException naming that ID if it is absent, and otherwise wraps the root and
 * the button.
 */
package it.brinotor.resources.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import it.brinotor.resources.R;

public final class SettingsRestorePurchareLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout settingRestorePurchase;

  @NonNull
  public final AppCompatButton tryAdvancedButton;

  private SettingsRestorePurchareLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout settingRestorePurchase, @NonNull AppCompatButton tryAdvancedButton) {
    this.rootView = rootView;
    // This is the same view as rootView, because bind passes the root object for both parameters.
    this.settingRestorePurchase = settingRestorePurchase;
    this.tryAdvancedButton = tryAdvancedButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsRestorePurchareLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsRestorePurchareLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached, so attachToParent alone decides whether it is attached. A
    // true flag requires a non-null parent.
    View root = inflater.inflate(R.layout.settings_restore_purchare_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsRestorePurchareLayoutBinding bind(@NonNull View rootView) {
    // id is set only when the lookup fails, and the labeled block then breaks out to the error
    // path below. On success the method returns from inside the block, so the error lines are
    // never reached.
    int id;
    missingId: {
      // This cast throws ClassCastException if the root is not a LinearLayout.
      LinearLayout settingRestorePurchase = (LinearLayout) rootView;

      AppCompatButton tryAdvancedButton = rootView.findViewById(R.id.try_advanced_button);
      if (tryAdvancedButton == null) {
        id = R.id.try_advanced_button;
        break missingId;
      }
      return new SettingsRestorePurchareLayoutBinding((LinearLayout) rootView,
          settingRestorePurchase, tryAdvancedButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
