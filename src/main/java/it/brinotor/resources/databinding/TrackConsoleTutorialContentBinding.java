/*
 * Wraps the track_console_tutorial_content layout, which is a single TextView that is also the
 * root, so the class has no child fields. inflate builds that view and hands it to bind. bind
 * rejects a null root with a NullPointerException, otherwise casts the root and stores it, and a
 * root of another type fails the cast.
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

public final class TrackConsoleTutorialContentBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private TrackConsoleTutorialContentBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static TrackConsoleTutorialContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrackConsoleTutorialContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params. The view is added only when attachToParent
    // is true, and then parent must not be null.
    View root = inflater.inflate(R.layout.track_console_tutorial_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrackConsoleTutorialContentBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new TrackConsoleTutorialContentBinding((TextView) rootView);
  }
}
