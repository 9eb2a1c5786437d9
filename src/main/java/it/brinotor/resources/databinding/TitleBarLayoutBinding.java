/*
 * Binds the title_bar_layout view tree, whose root is a LinearLayout. It exposes ten child views:
 * three RelativeLayouts, three FrameLayouts, three AppCompatButtons and one TextView. inflate
 * creates the tree, and bind checks all ten ids in order. It builds the binding only when every
 * one is found and otherwise throws, naming the first missing id.
 */
package it.brinotor.resources.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import it.brinotor.resources.R;

public final class TitleBarLayoutBinding implements ViewBinding {
  /**
   * Unlike the time-line bindings, the root here is a LinearLayout, so getRoot() returns that type
   * and bind casts to it.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each of the three button lookups must find an AppCompatButton or a subclass; another class
   * under the id fails with ClassCastException at the assignment in bind.
   */
  @NonNull
  public final AppCompatButton titleBackButton;

  /**
   * Typed as FrameLayout, so callers get a ViewGroup they can add children to or clear.
   */
  @NonNull
  public final FrameLayout titleCentralView;

  @NonNull
  public final RelativeLayout titleCentralWrapper;

  @NonNull
  public final AppCompatButton titleLeftButton;

  @NonNull
  public final FrameLayout titleLeftView;

  @NonNull
  public final RelativeLayout titleLeftWrapper;

  @NonNull
  public final AppCompatButton titleRightButton;

  @NonNull
  public final FrameLayout titleRightView;

  @NonNull
  public final RelativeLayout titleRightWrapper;

  @NonNull
  public final TextView titleText;

  private TitleBarLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton titleBackButton, @NonNull FrameLayout titleCentralView,
      @NonNull RelativeLayout titleCentralWrapper, @NonNull AppCompatButton titleLeftButton,
      @NonNull FrameLayout titleLeftView, @NonNull RelativeLayout titleLeftWrapper,
      @NonNull AppCompatButton titleRightButton, @NonNull FrameLayout titleRightView,
      @NonNull RelativeLayout titleRightWrapper, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.titleBackButton = titleBackButton;
    this.titleCentralView = titleCentralView;
    this.titleCentralWrapper = titleCentralWrapper;
    this.titleLeftButton = titleLeftButton;
    this.titleLeftView = titleLeftView;
    this.titleLeftWrapper = titleLeftWrapper;
    this.titleRightButton = titleRightButton;
    this.titleRightView = titleRightView;
    this.titleRightWrapper = titleRightWrapper;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TitleBarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TitleBarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the root receives LayoutParams of parent's type; attaching is
    // then explicit and optional.
    View root = inflater.inflate(R.layout.title_bar_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Every id is required because no field is nullable, so a layout variant that omits, say,
   * titleRightButton cannot be bound and throws naming that id.
   */
  @NonNull
  public static TitleBarLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.titleBackButton;
      AppCompatButton titleBackButton = rootView.findViewById(id);
      if (titleBackButton == null) {
        break missingId;
      }

      id = R.id.titleCentralView;
      FrameLayout titleCentralView = rootView.findViewById(id);
      if (titleCentralView == null) {
        break missingId;
      }

      id = R.id.titleCentralWrapper;
      RelativeLayout titleCentralWrapper = rootView.findViewById(id);
      if (titleCentralWrapper == null) {
        break missingId;
      }

      id = R.id.titleLeftButton;
      AppCompatButton titleLeftButton = rootView.findViewById(id);
      if (titleLeftButton == null) {
        break missingId;
      }

      id = R.id.titleLeftView;
      FrameLayout titleLeftView = rootView.findViewById(id);
      if (titleLeftView == null) {
        break missingId;
      }

      id = R.id.titleLeftWrapper;
      RelativeLayout titleLeftWrapper = rootView.findViewById(id);
      if (titleLeftWrapper == null) {
        break missingId;
      }

      id = R.id.titleRightButton;
      AppCompatButton titleRightButton = rootView.findViewById(id);
      if (titleRightButton == null) {
        break missingId;
      }

      id = R.id.titleRightView;
      FrameLayout titleRightView = rootView.findViewById(id);
      if (titleRightView == null) {
        break missingId;
      }

      id = R.id.titleRightWrapper;
      RelativeLayout titleRightWrapper = rootView.findViewById(id);
      if (titleRightWrapper == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // Reached after ten successful lookups; the LinearLayout cast comes last and throws
      // ClassCastException for another root type.
      return new TitleBarLayoutBinding((LinearLayout) rootView, titleBackButton, titleCentralView,
          titleCentralWrapper, titleLeftButton, titleLeftView, titleLeftWrapper, titleRightButton,
          titleRightView, titleRightWrapper, titleText);
    }
    // Resolves whichever id was current at the break, e.g. a missing titleCentralWrapper yields a
    // message ending in id/titleCentralWrapper.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
