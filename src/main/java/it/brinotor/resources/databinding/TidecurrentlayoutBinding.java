/*
 * Gives typed references to the views of the tide current layout: a title bar, a top area, date,
 * display and graph areas, and the main container. inflate creates the tree and hands it to bind.
 * bind finds each child by id and fails on the first one absent; it takes the main container from
 * the root view itself instead of searching for it. The private constructor only stores what bind
 * found.
 */
package it.brinotor.resources.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import it.brinotor.resources.R;
import it.brinotor.widgets.TitleBarLayout;

public final class TidecurrentlayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout tideCurrentDateArea;

  @NonNull
  public final RelativeLayout tideCurrentDisplayArea;

  @NonNull
  public final RelativeLayout tideCurrentGraphArea;

  /**
   * Same object as rootView: bind casts the root into this field instead of looking it up by id.
   */
  @NonNull
  public final LinearLayout tideCurrentMain;

  @NonNull
  public final LinearLayout tideCurrentTopArea;

  @NonNull
  public final TitleBarLayout titleBar;

  /**
   * Private, so a binding exists only after bind has resolved every child view.
   */
  private TidecurrentlayoutBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout tideCurrentDateArea,
      @NonNull RelativeLayout tideCurrentDisplayArea,
      @NonNull RelativeLayout tideCurrentGraphArea, @NonNull LinearLayout tideCurrentMain,
      @NonNull LinearLayout tideCurrentTopArea, @NonNull TitleBarLayout titleBar) {
    this.rootView = rootView;
    this.tideCurrentDateArea = tideCurrentDateArea;
    this.tideCurrentDisplayArea = tideCurrentDisplayArea;
    this.tideCurrentGraphArea = tideCurrentGraphArea;
    this.tideCurrentMain = tideCurrentMain;
    this.tideCurrentTopArea = tideCurrentTopArea;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TidecurrentlayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TidecurrentlayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root; a true attachToParent
    // requires a non-null parent, since addView is called on it.
    View root = inflater.inflate(R.layout.tidecurrentlayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TidecurrentlayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Ids are tried in the order written; if tideCurrentDateArea and tideCurrentDisplayArea
    // resolve but tideCurrentGraphArea does not, id equals R.id.tideCurrentGraphArea at the break,
    // and the lookups that follow are skipped.
    missingId: {
      id = R.id.tideCurrentDateArea;
      RelativeLayout tideCurrentDateArea = rootView.findViewById(id);
      if (tideCurrentDateArea == null) {
        break missingId;
      }

      id = R.id.tideCurrentDisplayArea;
      RelativeLayout tideCurrentDisplayArea = rootView.findViewById(id);
      if (tideCurrentDisplayArea == null) {
        break missingId;
      }

      id = R.id.tideCurrentGraphArea;
      RelativeLayout tideCurrentGraphArea = rootView.findViewById(id);
      if (tideCurrentGraphArea == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails here with ClassCastException, but only after the
      // three area lookups above succeeded.
      LinearLayout tideCurrentMain = (LinearLayout) rootView;

      id = R.id.tideCurrentTopArea;
      LinearLayout tideCurrentTopArea = rootView.findViewById(id);
      if (tideCurrentTopArea == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBarLayout titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null; the root is cast again for rootView and
      // is the same object as tideCurrentMain.
      return new TidecurrentlayoutBinding((LinearLayout) rootView, tideCurrentDateArea,
          tideCurrentDisplayArea, tideCurrentGraphArea, tideCurrentMain, tideCurrentTopArea,
          titleBar);
    }
    // Converts the id left by the break into its resource name so the exception names the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
