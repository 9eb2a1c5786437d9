/*
 * Binds a layout whose root view is itself a single AppCompatButton, so there are no children to
 * look up. Both inflate overloads end in bind, which only checks and casts the root.
 */
package it.brinotor.resources.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import it.brinotor.resources.R;

public final class ToolbarLeftSelectionBinding implements ViewBinding {
  @NonNull
  private final AppCompatButton rootView;

  @NonNull
  public final AppCompatButton leftTextButton;

  private ToolbarLeftSelectionBinding(@NonNull AppCompatButton rootView,
      @NonNull AppCompatButton leftTextButton) {
    this.rootView = rootView;
    this.leftTextButton = leftTextButton;
  }

  @Override
  @NonNull
  public AppCompatButton getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarLeftSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarLeftSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.toolbar_left_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarLeftSelectionBinding bind(@NonNull View rootView) {
    // Checked explicitly despite the annotation, because casting null would succeed and yield a
    // binding holding nulls; this fails early with a message naming the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the button, so leftTextButton and the root field refer to the same object; a
    // root of any other type throws ClassCastException.
    AppCompatButton leftTextButton = (AppCompatButton) rootView;

    return new ToolbarLeftSelectionBinding((AppCompatButton) rootView, leftTextButton);
  }
}
