/*
 * Wraps the root LinearLayout of the enjoy_sonar_char_live layout in a ViewBinding. Both inflate
 * overloads end in bind, which checks and casts the root and stores it as the single field that
 * getRoot returns.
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

public final class EnjoySonarCharLiveBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private EnjoySonarCharLiveBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EnjoySonarCharLiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EnjoySonarCharLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment stays false here so the inflater returns the inflated view itself rather than the
    // parent. The parent only supplies layout parameters, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.enjoy_sonar_char_live, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EnjoySonarCharLiveBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new EnjoySonarCharLiveBinding((LinearLayout) rootView);
  }
}
