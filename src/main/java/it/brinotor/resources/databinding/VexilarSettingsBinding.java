/*
 * Wraps a settings layout whose root is a LinearLayout and holds references to a Joystick, a
 * button and an image view, all found by id. Both inflate overloads end in bind, so inflating a
 * new view and wrapping an existing one go through the same checks. bind throws if any required
 * child is absent. getRoot returns the root for adding to a window or parent.
 */
package it.brinotor.resources.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import it.brinotor.resources.R;
import it.brinotor.widgets.Joystick;

public final class VexilarSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Joystick joystick;

  @NonNull
  public final AppCompatButton nextCategory;

  @NonNull
  public final LinearLayout vexilarSettings;

  @NonNull
  public final AppCompatImageView x;

  private VexilarSettingsBinding(@NonNull LinearLayout rootView, @NonNull Joystick joystick,
      @NonNull AppCompatButton nextCategory, @NonNull LinearLayout vexilarSettings,
      @NonNull AppCompatImageView x) {
    this.rootView = rootView;
    this.joystick = joystick;
    this.nextCategory = nextCategory;
    this.vexilarSettings = vexilarSettings;
    this.x = x;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VexilarSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VexilarSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for its layout params and attachment is always deferred, so the
    // addView below is the only attach. attachToParent set to true with a null parent fails at
    // that call.
    View root = inflater.inflate(R.layout.vexilar_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VexilarSettingsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block; its id is then reported in the exception.
    int id;
    missingId: {
      id = R.id.joystick;
      Joystick joystick = rootView.findViewById(id);
      if (joystick == null) {
        // id still holds R.id.joystick at this point, so the exception names this view and not any
        // later one.
        break missingId;
      }

      id = R.id.next_category;
      AppCompatButton nextCategory = rootView.findViewById(id);
      if (nextCategory == null) {
        break missingId;
      }

      // There is no lookup here because vexilarSettings is the root itself, so this field and
      // getRoot() return the same object. The cast throws ClassCastException if the layout's root
      // is not a LinearLayout.
      LinearLayout vexilarSettings = (LinearLayout) rootView;

      id = R.id.x;
      AppCompatImageView x = rootView.findViewById(id);
      if (x == null) {
        break missingId;
      }

      return new VexilarSettingsBinding((LinearLayout) rootView, joystick, nextCategory,
          vexilarSettings, x);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
