/*
 * Binds the tide correction content views, which are inflated straight into a caller's parent
 * rather than into a root of their own. inflate requires that parent, attaches the layout to it
 * and calls bind on the parent, so the binding's root is the parent itself. bind looks each
 * required view up by id in a fixed order, stops at the first one not found and throws with its
 * resource name, and otherwise hands every view to the private constructor, which only stores
 * them. Each ConstraintLayout Group field applies any visibility change to every view it
 * references.
 */
package it.brinotor.resources.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import it.brinotor.mapoptions.ui.MapOptionsSeekBar;
import it.brinotor.resources.R;

public final class TideCorrectionLayoutContentBinding implements ViewBinding {
  /**
   * The view bind searched: the parent given to inflate, or any view passed to bind directly; its
   * type stays plain View since bind accepts any container.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView bgHand;

  @NonNull
  public final AppCompatImageView bgMain;

  @NonNull
  public final AppCompatImageView bgMain2;

  @NonNull
  public final AppCompatButton btnApply;

  @NonNull
  public final AppCompatButton btnCoastal;

  @NonNull
  public final AppCompatButton btnInland;

  @NonNull
  public final AppCompatImageButton closeBtn;

  /**
   * Group rather than a real container: toggling its visibility toggles the views whose ids it
   * references, while each of them keeps its own place in the layout.
   */
  @NonNull
  public final Group correctionTypeGroup;

  @NonNull
  public final TextView dialogText;

  @NonNull
  public final TextView header;

  @NonNull
  public final TextView headerInland;

  @NonNull
  public final Group inlandGroup;

  @NonNull
  public final AppCompatButton inlandLeftButton;

  @NonNull
  public final AppCompatImageView lakeImage;

  @NonNull
  public final AppCompatButton leftButtonWithoutTimer;

  @NonNull
  public final TextView newStationName;

  @NonNull
  public final Group noTideGroup;

  @NonNull
  public final ProgressBar noTideProgressView;

  @NonNull
  public final TextView noTideTimerText;

  @NonNull
  public final AppCompatButton okButton;

  @NonNull
  public final TextView okText;

  @NonNull
  public final ProgressBar progressView;

  @NonNull
  public final TextView rightButtonText;

  @NonNull
  public final AppCompatButton rightButtonWithTimer;

  @NonNull
  public final AppCompatImageView seaImage;

  @NonNull
  public final TextView selectTide;

  @NonNull
  public final TextView stationName;

  @NonNull
  public final Group tideConfirmGroup;

  /**
   * Required like every other lookup in bind: if tide_confirm_group_optional is absent, bind
   * throws instead of leaving this null.
   */
  @NonNull
  public final Group tideConfirmGroupOptional;

  @NonNull
  public final TextView tideCorrectionDescription;

  @NonNull
  public final TextView tideCorrectionQuestion;

  @NonNull
  public final AppCompatImageView tideImageview;

  @NonNull
  public final Group tideSelectionGroup;

  @NonNull
  public final TextView timerText;

  /**
   * Custom seek bar class; bind assigns the view under waterLevelSB to it, so a view of any other
   * class there throws ClassCastException.
   */
  @NonNull
  public final MapOptionsSeekBar waterLevelSB;

  /**
   * Only stores what bind has already found and null-checked; the parameter order is the field
   * order, which bind's final call must match.
   */
  private TideCorrectionLayoutContentBinding(@NonNull View rootView,
      @NonNull AppCompatImageView bgHand, @NonNull AppCompatImageView bgMain,
      @NonNull AppCompatImageView bgMain2, @NonNull AppCompatButton btnApply,
      @NonNull AppCompatButton btnCoastal, @NonNull AppCompatButton btnInland,
      @NonNull AppCompatImageButton closeBtn, @NonNull Group correctionTypeGroup,
      @NonNull TextView dialogText, @NonNull TextView header, @NonNull TextView headerInland,
      @NonNull Group inlandGroup, @NonNull AppCompatButton inlandLeftButton,
      @NonNull AppCompatImageView lakeImage, @NonNull AppCompatButton leftButtonWithoutTimer,
      @NonNull TextView newStationName, @NonNull Group noTideGroup,
      @NonNull ProgressBar noTideProgressView, @NonNull TextView noTideTimerText,
      @NonNull AppCompatButton okButton, @NonNull TextView okText,
      @NonNull ProgressBar progressView, @NonNull TextView rightButtonText,
      @NonNull AppCompatButton rightButtonWithTimer, @NonNull AppCompatImageView seaImage,
      @NonNull TextView selectTide, @NonNull TextView stationName,
      @NonNull Group tideConfirmGroup, @NonNull Group tideConfirmGroupOptional,
      @NonNull TextView tideCorrectionDescription, @NonNull TextView tideCorrectionQuestion,
      @NonNull AppCompatImageView tideImageview, @NonNull Group tideSelectionGroup,
      @NonNull TextView timerText, @NonNull MapOptionsSeekBar waterLevelSB) {
    this.rootView = rootView;
    this.bgHand = bgHand;
    this.bgMain = bgMain;
    this.bgMain2 = bgMain2;
    this.btnApply = btnApply;
    this.btnCoastal = btnCoastal;
    this.btnInland = btnInland;
    this.closeBtn = closeBtn;
    this.correctionTypeGroup = correctionTypeGroup;
    this.dialogText = dialogText;
    this.header = header;
    this.headerInland = headerInland;
    this.inlandGroup = inlandGroup;
    this.inlandLeftButton = inlandLeftButton;
    this.lakeImage = lakeImage;
    this.leftButtonWithoutTimer = leftButtonWithoutTimer;
    this.newStationName = newStationName;
    this.noTideGroup = noTideGroup;
    this.noTideProgressView = noTideProgressView;
    this.noTideTimerText = noTideTimerText;
    this.okButton = okButton;
    this.okText = okText;
    this.progressView = progressView;
    this.rightButtonText = rightButtonText;
    this.rightButtonWithTimer = rightButtonWithTimer;
    this.seaImage = seaImage;
    this.selectTide = selectTide;
    this.stationName = stationName;
    this.tideConfirmGroup = tideConfirmGroup;
    this.tideConfirmGroupOptional = tideConfirmGroupOptional;
    this.tideCorrectionDescription = tideCorrectionDescription;
    this.tideCorrectionQuestion = tideCorrectionQuestion;
    this.tideImageview = tideImageview;
    this.tideSelectionGroup = tideSelectionGroup;
    this.timerText = timerText;
    this.waterLevelSB = waterLevelSB;
  }

  /**
   * Returns the parent from inflate, which may also hold views from outside this layout.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Needs a parent because the layout is always inflated into it and attached at once; there is no
   * attachToParent choice.
   */
  @NonNull
  public static TideCorrectionLayoutContentBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Explicit check because @NonNull is not enforced at run time; a null parent stops here with
    // the message parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root this inflate overload attaches the new views to parent; its return
    // value is the parent, so it is not kept.
    inflater.inflate(R.layout.tide_correction_layout_content, parent);
    // bind searches all of parent, and findViewById returns the first match in its depth-first
    // walk, so a view the parent held before with one of these ids is bound instead of the new
    // one; inflating twice into the same parent therefore binds the first copy.
    return bind(parent);
  }

  /**
   * Accepts any view whose subtree holds every id below, for example a parent this layout was
   * inflated into earlier, so an existing tree can be bound without inflating again.
   */
  @NonNull
  public static TideCorrectionLayoutContentBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.bg_hand;
      // findViewById is generic, so this assignment casts: a view of the wrong class under bg_hand
      // throws ClassCastException instead of being reported as missing.
      AppCompatImageView bgHand = rootView.findViewById(id);
      if (bgHand == null) {
        break missingId;
      }

      id = R.id.bg_main;
      AppCompatImageView bgMain = rootView.findViewById(id);
      if (bgMain == null) {
        break missingId;
      }

      id = R.id.bg_main2;
      AppCompatImageView bgMain2 = rootView.findViewById(id);
      if (bgMain2 == null) {
        break missingId;
      }

      id = R.id.btnApply;
      AppCompatButton btnApply = rootView.findViewById(id);
      if (btnApply == null) {
        break missingId;
      }

      id = R.id.btnCoastal;
      AppCompatButton btnCoastal = rootView.findViewById(id);
      if (btnCoastal == null) {
        break missingId;
      }

      id = R.id.btnInland;
      AppCompatButton btnInland = rootView.findViewById(id);
      if (btnInland == null) {
        break missingId;
      }

      id = R.id.closeBtn;
      // An image button, unlike the AppCompatButton fields; a plain AppCompatButton under closeBtn
      // would fail the cast.
      AppCompatImageButton closeBtn = rootView.findViewById(id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.correction_type_group;
      // Group extends View, so findViewById returns it like any other view and the same null check
      // applies.
      Group correctionTypeGroup = rootView.findViewById(id);
      if (correctionTypeGroup == null) {
        break missingId;
      }

      id = R.id.dialog_text;
      TextView dialogText = rootView.findViewById(id);
      if (dialogText == null) {
        break missingId;
      }

      // header and header_inland are separate ids; a layout holding only one of them throws at
      // whichever lookup fails first.
      id = R.id.header;
      TextView header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      id = R.id.header_inland;
      TextView headerInland = rootView.findViewById(id);
      if (headerInland == null) {
        break missingId;
      }

      id = R.id.inland_group;
      Group inlandGroup = rootView.findViewById(id);
      if (inlandGroup == null) {
        break missingId;
      }

      id = R.id.inland_left_button;
      AppCompatButton inlandLeftButton = rootView.findViewById(id);
      if (inlandLeftButton == null) {
        break missingId;
      }

      id = R.id.lake_image;
      AppCompatImageView lakeImage = rootView.findViewById(id);
      if (lakeImage == null) {
        break missingId;
      }

      id = R.id.leftButtonWithoutTimer;
      AppCompatButton leftButtonWithoutTimer = rootView.findViewById(id);
      if (leftButtonWithoutTimer == null) {
        break missingId;
      }

      id = R.id.newStationName;
      TextView newStationName = rootView.findViewById(id);
      if (newStationName == null) {
        break missingId;
      }

      id = R.id.no_tide_group;
      Group noTideGroup = rootView.findViewById(id);
      if (noTideGroup == null) {
        break missingId;
      }

      id = R.id.no_tide_progress_view;
      // A second ProgressBar, separate from the one under progress_view; each is found only by its
      // own id.
      ProgressBar noTideProgressView = rootView.findViewById(id);
      if (noTideProgressView == null) {
        break missingId;
      }

      id = R.id.no_tide_timer_text;
      TextView noTideTimerText = rootView.findViewById(id);
      if (noTideTimerText == null) {
        break missingId;
      }

      id = R.id.ok_button;
      AppCompatButton okButton = rootView.findViewById(id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.okText;
      TextView okText = rootView.findViewById(id);
      if (okText == null) {
        break missingId;
      }

      id = R.id.progress_view;
      ProgressBar progressView = rootView.findViewById(id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.rightButtonText;
      TextView rightButtonText = rootView.findViewById(id);
      if (rightButtonText == null) {
        break missingId;
      }

      id = R.id.rightButtonWithTimer;
      AppCompatButton rightButtonWithTimer = rootView.findViewById(id);
      if (rightButtonWithTimer == null) {
        break missingId;
      }

      id = R.id.sea_image;
      AppCompatImageView seaImage = rootView.findViewById(id);
      if (seaImage == null) {
        break missingId;
      }

      id = R.id.select_tide;
      TextView selectTide = rootView.findViewById(id);
      if (selectTide == null) {
        break missingId;
      }

      id = R.id.stationName;
      TextView stationName = rootView.findViewById(id);
      if (stationName == null) {
        break missingId;
      }

      id = R.id.tide_confirm_group;
      Group tideConfirmGroup = rootView.findViewById(id);
      if (tideConfirmGroup == null) {
        break missingId;
      }

      id = R.id.tide_confirm_group_optional;
      Group tideConfirmGroupOptional = rootView.findViewById(id);
      if (tideConfirmGroupOptional == null) {
        break missingId;
      }

      id = R.id.tide_correction_description;
      TextView tideCorrectionDescription = rootView.findViewById(id);
      if (tideCorrectionDescription == null) {
        break missingId;
      }

      id = R.id.tide_correction_question;
      TextView tideCorrectionQuestion = rootView.findViewById(id);
      if (tideCorrectionQuestion == null) {
        break missingId;
      }

      id = R.id.tide_imageview;
      AppCompatImageView tideImageview = rootView.findViewById(id);
      if (tideImageview == null) {
        break missingId;
      }

      id = R.id.tide_selection_group;
      Group tideSelectionGroup = rootView.findViewById(id);
      if (tideSelectionGroup == null) {
        break missingId;
      }

      id = R.id.timerText;
      TextView timerText = rootView.findViewById(id);
      if (timerText == null) {
        break missingId;
      }

      id = R.id.waterLevelSB;
      // Last lookup; once it succeeds the labeled block returns and the throw below is skipped.
      MapOptionsSeekBar waterLevelSB = rootView.findViewById(id);
      if (waterLevelSB == null) {
        break missingId;
      }

      // Arguments go in the constructor's parameter order; adding a view means changing the field,
      // the constructor and this call together, since neighbours of the same type, such as the
      // TextViews, would swap without any error.
      return new TideCorrectionLayoutContentBinding(rootView, bgHand, bgMain, bgMain2, btnApply,
          btnCoastal, btnInland, closeBtn, correctionTypeGroup, dialogText, header, headerInland,
          inlandGroup, inlandLeftButton, lakeImage, leftButtonWithoutTimer, newStationName,
          noTideGroup, noTideProgressView, noTideTimerText, okButton, okText, progressView,
          rightButtonText, rightButtonWithTimer, seaImage, selectTide, stationName,
          tideConfirmGroup, tideConfirmGroupOptional, tideCorrectionDescription,
          tideCorrectionQuestion, tideImageview, tideSelectionGroup, timerText, waterLevelSB);
    }
    // id still holds the first failed lookup; if both bg_hand and header are absent, only bg_hand
    // is named, because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as a NullPointerException with the resource name appended, so the message shows
    // which id the layout lacks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
