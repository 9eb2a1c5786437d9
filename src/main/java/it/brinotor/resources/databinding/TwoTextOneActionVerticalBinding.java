/*
 * Holds typed references to the two_text_one_action_vertical layout, whose LinearLayout root
 * contains two MaterialTextView lines and a MaterialButton. inflate builds that layout and passes
 * its root to bind, which finds the three children by id and throws NullPointerException naming
 * the first one missing. The root is stored twice, as rootView and as mainContainer.
 */
package it.brinotor.resources.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import it.brinotor.resources.R;

public final class TwoTextOneActionVerticalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final MaterialTextView firstLine;

  /**
   * The same object as the root: bind takes it from the root view itself, not from an id lookup.
   */
  @NonNull
  public final LinearLayout mainContainer;

  @NonNull
  public final MaterialTextView secondLine;

  private TwoTextOneActionVerticalBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton actionButton, @NonNull MaterialTextView firstLine,
      @NonNull LinearLayout mainContainer, @NonNull MaterialTextView secondLine) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.firstLine = firstLine;
    this.mainContainer = mainContainer;
    this.secondLine = secondLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TwoTextOneActionVerticalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TwoTextOneActionVerticalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lets the inflater build matching layout params; attaching happens only when
    // attachToParent is true, and then the parent must be non-null.
    View root = inflater.inflate(R.layout.two_text_one_action_vertical, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TwoTextOneActionVerticalBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block with its id for the error message.
    int id;
    // Each missing child breaks out with id set to the one just tried; checks run in the order
    // action_button, first_line, second_line.
    missingId: {
      id = R.id.action_button;
      MaterialButton actionButton = rootView.findViewById(id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.first_line;
      MaterialTextView firstLine = rootView.findViewById(id);
      if (firstLine == null) {
        break missingId;
      }

      // The container is the root itself, so it needs no lookup or null check; a root that is not
      // a LinearLayout throws ClassCastException here, before second_line is checked.
      LinearLayout mainContainer = (LinearLayout) rootView;

      id = R.id.second_line;
      MaterialTextView secondLine = rootView.findViewById(id);
      if (secondLine == null) {
        break missingId;
      }

      return new TwoTextOneActionVerticalBinding((LinearLayout) rootView, actionButton, firstLine,
          mainContainer, secondLine);
    }
    // Only reached by a break; getResourceName gives the package:type/entry name of the failing
    // id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
