/*
 * Keeps typed references to the header's views so the fragment can update them without looking
 * them up again. Building it is the caller's job: it finds every view and passes them in
 * constructor order, and the constructor only stores them, checking nothing. getRoot returns the
 * ConstraintLayout passed first, the view that is placed on screen.
 */
package it.brinotor.resources.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.flexbox.FlexboxLayout;

/**
 * Views of header_data_fragment (the editable name, the data cells and the visibility widget);
 * the fragment looks them up and passes them in.
 */
public final class HeaderDataFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A plain View, so only its size, background and visibility are at hand, with no text or image
   * methods.
   */
  @NonNull
  public final View bgPaddingView;

  @NonNull
  public final ImageButton editTitleButton;

  @NonNull
  public final FlexboxLayout flexContainer;

  /**
   * A second FlexboxLayout, separate from flexContainer; each is its own view in the layout, so
   * the two are not interchangeable.
   */
  @NonNull
  public final FlexboxLayout flexContainer2;

  @NonNull
  public final TextView headerDataLabelAction;

  @NonNull
  public final TextView headerDataOldVersionShareActionText;

  @NonNull
  public final LinearLayout headerDataOldVersionShareContainer;

  @NonNull
  public final TextView headerDataOldVersionShareText;

  @NonNull
  public final TextView headerDataWarningLabel;

  @NonNull
  public final TextView subTitle;

  /**
   * An EditText, so unlike the labels here its text can change from user input as well as from
   * code.
   */
  @NonNull
  public final EditText title;

  @NonNull
  public final ConstraintLayout titleContainer;

  @NonNull
  public final FrameLayout visibilityWidgetContainer;

  /**
   * Arguments must come in this order; swapping two views of the same type, such as two TextViews,
   * still compiles but binds the wrong view.
   */
  public HeaderDataFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull View bgPaddingView,
      @NonNull ImageButton editTitleButton, @NonNull FlexboxLayout flexContainer,
      @NonNull FlexboxLayout flexContainer2, @NonNull TextView headerDataLabelAction,
      @NonNull TextView headerDataOldVersionShareActionText,
      @NonNull LinearLayout headerDataOldVersionShareContainer,
      @NonNull TextView headerDataOldVersionShareText,
      @NonNull TextView headerDataWarningLabel, @NonNull TextView subTitle,
      @NonNull EditText title, @NonNull ConstraintLayout titleContainer,
      @NonNull FrameLayout visibilityWidgetContainer) {
    this.rootView = rootView;
    this.bgPaddingView = bgPaddingView;
    this.editTitleButton = editTitleButton;
    this.flexContainer = flexContainer;
    this.flexContainer2 = flexContainer2;
    this.headerDataLabelAction = headerDataLabelAction;
    this.headerDataOldVersionShareActionText = headerDataOldVersionShareActionText;
    this.headerDataOldVersionShareContainer = headerDataOldVersionShareContainer;
    this.headerDataOldVersionShareText = headerDataOldVersionShareText;
    this.headerDataWarningLabel = headerDataWarningLabel;
    this.subTitle = subTitle;
    this.title = title;
    this.titleContainer = titleContainer;
    this.visibilityWidgetContainer = visibilityWidgetContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
