/*
 * Wraps the track_console_tutorial_content_hd layout, which is one TextView serving as its own
 * root, so getRoot is the only accessor. Both inflate overloads end in bind. bind throws a
 * NullPointerException for a null root and casts any other root to TextView, which fails with
 * ClassCastException for a different view type.
 */
package it.brinotor.resources.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import it.brinotor.resources.R;

public final class TrackConsoleTutorialContentHdBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private TrackConsoleTutorialContentHdBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static TrackConsoleTutorialContentHdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrackConsoleTutorialContentHdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.track_console_tutorial_content_hd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrackConsoleTutorialContentHdBinding bind(@NonNull View rootView) {
    // Casting null succeeds in Java, so without this check bind would build a binding whose root
    // is null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new TrackConsoleTutorialContentHdBinding((TextView) rootView);
  }
}
