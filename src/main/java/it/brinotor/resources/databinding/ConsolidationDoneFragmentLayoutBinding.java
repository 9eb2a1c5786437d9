/*
 * Keeps typed references to the seven child views of the consolidation_done_fragment_layout
 * layout, including a button and two image views, under one ConstraintLayout root. The inflate
 * overloads build the tree and pass it to bind. bind looks up each child by id in field order and
 * returns a filled instance only when all seven are present. An instance holds no other state, so
 * each inflated tree needs its own binding.
 */
package it.brinotor.resources.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.legacy.widget.Space;
import androidx.viewbinding.ViewBinding;

import it.brinotor.resources.R;

public final class ConsolidationDoneFragmentLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView appCompatTextView;

  @NonNull
  public final AppCompatTextView appCompatTextView2;

  @NonNull
  public final AppCompatTextView appCompatTextView3;

  @NonNull
  public final AppCompatImageView appIconImageMask;

  @NonNull
  public final AppCompatImageView appIconImageView;

  @NonNull
  public final AppCompatButton consolidationDoneStarted;

  @NonNull
  public final Space myCustomViewSpace;

  private ConsolidationDoneFragmentLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView appCompatTextView, @NonNull AppCompatTextView appCompatTextView2,
      @NonNull AppCompatTextView appCompatTextView3, @NonNull AppCompatImageView appIconImageMask,
      @NonNull AppCompatImageView appIconImageView, @NonNull AppCompatButton consolidationDoneStarted,
      @NonNull Space myCustomViewSpace) {
    this.rootView = rootView;
    this.appCompatTextView = appCompatTextView;
    this.appCompatTextView2 = appCompatTextView2;
    this.appCompatTextView3 = appCompatTextView3;
    this.appIconImageMask = appIconImageMask;
    this.appIconImageView = appIconImageView;
    this.consolidationDoneStarted = consolidationDoneStarted;
    this.myCustomViewSpace = myCustomViewSpace;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConsolidationDoneFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form inflates with no parent. The root therefore gets no layout parameters
    // from a container and stays detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConsolidationDoneFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.consolidation_done_fragment_layout, parent, false);
    // Attaching by hand after inflating with false keeps bind working on the layout root. A true
    // flag with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConsolidationDoneFragmentLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Each step stores the id before its lookup, so after a break id names the view that was
      // missing. The first absent view in this order is the one reported, even when later ones are
      // absent too.
      id = R.id.appCompatTextView;
      AppCompatTextView appCompatTextView = rootView.findViewById(id);
      if (appCompatTextView == null) {
        break missingId;
      }

      id = R.id.appCompatTextView2;
      AppCompatTextView appCompatTextView2 = rootView.findViewById(id);
      if (appCompatTextView2 == null) {
        break missingId;
      }

      id = R.id.appCompatTextView3;
      AppCompatTextView appCompatTextView3 = rootView.findViewById(id);
      if (appCompatTextView3 == null) {
        break missingId;
      }

      id = R.id.app_icon_image_mask;
      AppCompatImageView appIconImageMask = rootView.findViewById(id);
      if (appIconImageMask == null) {
        break missingId;
      }

      id = R.id.app_icon_image_view;
      AppCompatImageView appIconImageView = rootView.findViewById(id);
      if (appIconImageView == null) {
        break missingId;
      }

      id = R.id.consolidation_done_started;
      AppCompatButton consolidationDoneStarted = rootView.findViewById(id);
      if (consolidationDoneStarted == null) {
        break missingId;
      }

      id = R.id.my_custom_view_space;
      Space myCustomViewSpace = rootView.findViewById(id);
      if (myCustomViewSpace == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a ConstraintLayout. Any other root type
      // throws ClassCastException here, after every child lookup has already succeeded.
      return new ConsolidationDoneFragmentLayoutBinding((ConstraintLayout) rootView,
          appCompatTextView, appCompatTextView2, appCompatTextView3, appIconImageMask,
          appIconImageView, consolidationDoneStarted, myCustomViewSpace);
    }
    // Only a break reaches this line. The numeric id is turned into its full resource name in
    // package:type/entry form, so the message names the missing view instead of showing a raw
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
