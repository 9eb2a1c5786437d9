/*
 * Binds a dialog layout with three AppCompatImageViews under a LinearLayout root. bind looks them
 * up in the order imageviewDown, imageviewFish, imageviewFishDown and throws on the first absent
 * one. Both inflate overloads route through bind, so inflating a new view and wrapping an existing
 * one apply the same checks. Only the root's type is checked beyond the three lookups.
 */
package it.brinotor.resources.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import it.brinotor.resources.R;

public final class ViewSwitcherDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView imageviewDown;

  @NonNull
  public final AppCompatImageView imageviewFish;

  @NonNull
  public final AppCompatImageView imageviewFishDown;

  private ViewSwitcherDialogBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView imageviewDown, @NonNull AppCompatImageView imageviewFish,
      @NonNull AppCompatImageView imageviewFishDown) {
    this.rootView = rootView;
    this.imageviewDown = imageviewDown;
    this.imageviewFish = imageviewFish;
    this.imageviewFishDown = imageviewFishDown;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSwitcherDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSwitcherDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent shapes layout params only and the view is never attached during inflation.
    // attachToParent true with a null parent fails at the addView below.
    View root = inflater.inflate(R.layout.view_switcher_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSwitcherDialogBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block; its id is then reported in the exception.
    int id;
    missingId: {
      id = R.id.imageviewDown;
      AppCompatImageView imageviewDown = rootView.findViewById(id);
      if (imageviewDown == null) {
        break missingId;
      }

      id = R.id.imageviewFish;
      AppCompatImageView imageviewFish = rootView.findViewById(id);
      if (imageviewFish == null) {
        break missingId;
      }

      id = R.id.imageviewFishDown;
      AppCompatImageView imageviewFishDown = rootView.findViewById(id);
      if (imageviewFishDown == null) {
        break missingId;
      }

      // All three lookups have passed. The root cast still throws ClassCastException if the
      // layout's top element is not a LinearLayout.
      return new ViewSwitcherDialogBinding((LinearLayout) rootView, imageviewDown, imageviewFish,
          imageviewFishDown);
    }
    // If both imageviewFish and imageviewFishDown are missing, only imageviewFish is reported,
    // because the break happens at the first failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
