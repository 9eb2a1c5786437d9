/*
 * Wraps an inflated circle_image_title layout and keeps direct references to its root and two
 * child views, so callers need not look them up again. Either inflate overload builds the view
 * tree and hands it to bind, which finds the name text and the thumb image by id and creates the
 * instance. bind can also be called on its own with a tree inflated elsewhere.
 */
package it.brinotor.resources.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import it.brinotor.resources.R;
import it.brinotor.widgets.CircleImageView;

public final class CircleImageTitleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout circleImageName;

  @NonNull
  public final TextView name;

  @NonNull
  public final CircleImageView thumb;

  private CircleImageTitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout circleImageName, @NonNull TextView name,
      @NonNull CircleImageView thumb) {
    this.rootView = rootView;
    this.circleImageName = circleImageName;
    this.name = name;
    this.thumb = thumb;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CircleImageTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CircleImageTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach, so the view it returns is the layout root itself and
    // not the parent. Attaching is done by hand below, which needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.circle_image_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CircleImageTitleBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // This field gets no id lookup: the root itself fills it, so circleImageName and getRoot()
      // return the same object. A root that is not a ConstraintLayout throws ClassCastException
      // here.
      ConstraintLayout circleImageName = (ConstraintLayout) rootView;

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.thumb;
      CircleImageView thumb = rootView.findViewById(id);
      if (thumb == null) {
        break missingId;
      }

      return new CircleImageTitleBinding((ConstraintLayout) rootView, circleImageName, name,
          thumb);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
