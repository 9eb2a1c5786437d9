/*
 * Holds typed references to the views of the track_time_line_layout resource, whose root is a
 * RelativeLayout. Callers either call inflate, which builds the view tree from
 * R.layout.track_time_line_layout and passes its root to bind, or call bind directly on a tree
 * they already have. bind looks up thirteen views by id in field order and constructs the binding
 * only when every one is found; otherwise it throws NullPointerException naming the first id that
 * failed. The fields are final and set once in the private constructor, so a binding always refers
 * to the tree it was built from.
 */
package it.brinotor.resources.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import it.brinotor.resources.R;
import it.brinotor.ui.CustomRecycleView;

public final class TrackTimeLineLayoutBinding implements ViewBinding {
  /**
   * Root of the tree, kept private and exposed through getRoot, whose RelativeLayout return type
   * narrows the View declared by ViewBinding.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar loadingDataProgress;

  @NonNull
  public final RadioButton recordButton;

  @NonNull
  public final RadioGroup segmentGroupSummaryRecord;

  @NonNull
  public final RadioButton summaryButton;

  @NonNull
  public final RadioButton timeLineButton;

  @NonNull
  public final CustomRecycleView timeLineRecyclerView;

  @NonNull
  public final View timeLineRecyclerViewDisable;

  @NonNull
  public final LinearLayout timeLineSegmentContainer;

  @NonNull
  public final LinearLayout timeLineTopHeaderContainer;

  @NonNull
  public final EditText timeLineTrackName;

  @NonNull
  public final LinearLayout titleBar;

  @NonNull
  public final AppCompatButton titleLeftButton;

  @NonNull
  public final AppCompatImageView titleRightButton;

  /**
   * Private so instances come only from bind, which has already checked every argument for null.
   */
  private TrackTimeLineLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar loadingDataProgress, @NonNull RadioButton recordButton,
      @NonNull RadioGroup segmentGroupSummaryRecord, @NonNull RadioButton summaryButton,
      @NonNull RadioButton timeLineButton, @NonNull CustomRecycleView timeLineRecyclerView,
      @NonNull View timeLineRecyclerViewDisable, @NonNull LinearLayout timeLineSegmentContainer,
      @NonNull LinearLayout timeLineTopHeaderContainer, @NonNull EditText timeLineTrackName,
      @NonNull LinearLayout titleBar, @NonNull AppCompatButton titleLeftButton,
      @NonNull AppCompatImageView titleRightButton) {
    this.rootView = rootView;
    this.loadingDataProgress = loadingDataProgress;
    this.recordButton = recordButton;
    this.segmentGroupSummaryRecord = segmentGroupSummaryRecord;
    this.summaryButton = summaryButton;
    this.timeLineButton = timeLineButton;
    this.timeLineRecyclerView = timeLineRecyclerView;
    this.timeLineRecyclerViewDisable = timeLineRecyclerViewDisable;
    this.timeLineSegmentContainer = timeLineSegmentContainer;
    this.timeLineTopHeaderContainer = timeLineTopHeaderContainer;
    this.timeLineTrackName = timeLineTrackName;
    this.titleBar = titleBar;
    this.titleLeftButton = titleLeftButton;
    this.titleRightButton = titleRightButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the inflater gets no parent to build layout
   * params from and the caller must add getRoot() to a container itself.
   */
  @NonNull
  public static TrackTimeLineLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrackTimeLineLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false, so the inflater can build layout params for
    // that parent type while attaching is left to the explicit addView below; attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.track_time_line_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching, so a missing view still throws even though the root has
    // already been added to the parent.
    return bind(root);
  }

  @NonNull
  public static TrackTimeLineLayoutBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block with its id for the error message.
    int id;
    // Each failed lookup breaks out of this block with id still holding the id that failed, and
    // only the first missing view is reported; for example, if loadingDataProgress is found but
    // recordButton is not, the break happens with id equal to R.id.recordButton and the message
    // names that entry.
    missingId: {
      id = R.id.loadingDataProgress;
      // findViewById's result is cast to the type of the local it is assigned to, so a view with
      // this id but another class throws ClassCastException here instead of counting as missing.
      ProgressBar loadingDataProgress = rootView.findViewById(id);
      if (loadingDataProgress == null) {
        break missingId;
      }

      id = R.id.recordButton;
      RadioButton recordButton = rootView.findViewById(id);
      if (recordButton == null) {
        break missingId;
      }

      id = R.id.segmentGroupSummaryRecord;
      RadioGroup segmentGroupSummaryRecord = rootView.findViewById(id);
      if (segmentGroupSummaryRecord == null) {
        break missingId;
      }

      id = R.id.summaryButton;
      RadioButton summaryButton = rootView.findViewById(id);
      if (summaryButton == null) {
        break missingId;
      }

      id = R.id.timeLineButton;
      RadioButton timeLineButton = rootView.findViewById(id);
      if (timeLineButton == null) {
        break missingId;
      }

      id = R.id.timeLineRecyclerView;
      CustomRecycleView timeLineRecyclerView = rootView.findViewById(id);
      if (timeLineRecyclerView == null) {
        break missingId;
      }

      id = R.id.timeLineRecyclerViewDisable;
      View timeLineRecyclerViewDisable = rootView.findViewById(id);
      if (timeLineRecyclerViewDisable == null) {
        break missingId;
      }

      id = R.id.timeLineSegmentContainer;
      LinearLayout timeLineSegmentContainer = rootView.findViewById(id);
      if (timeLineSegmentContainer == null) {
        break missingId;
      }

      id = R.id.timeLineTopHeaderContainer;
      LinearLayout timeLineTopHeaderContainer = rootView.findViewById(id);
      if (timeLineTopHeaderContainer == null) {
        break missingId;
      }

      id = R.id.timeLineTrackName;
      EditText timeLineTrackName = rootView.findViewById(id);
      if (timeLineTrackName == null) {
        break missingId;
      }

      id = R.id.titleBar;
      LinearLayout titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.titleLeftButton;
      AppCompatButton titleLeftButton = rootView.findViewById(id);
      if (titleLeftButton == null) {
        break missingId;
      }

      id = R.id.titleRightButton;
      AppCompatImageView titleRightButton = rootView.findViewById(id);
      if (titleRightButton == null) {
        break missingId;
      }

      // The root itself is cast to RelativeLayout, so a root of any other class makes bind throw
      // ClassCastException even after all thirteen children were found.
      return new TrackTimeLineLayoutBinding((RelativeLayout) rootView, loadingDataProgress,
          recordButton, segmentGroupSummaryRecord, summaryButton, timeLineButton,
          timeLineRecyclerView, timeLineRecyclerViewDisable, timeLineSegmentContainer,
          timeLineTopHeaderContainer, timeLineTrackName, titleBar, titleLeftButton, titleRightButton
          );
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/entry name so the message can be read.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
