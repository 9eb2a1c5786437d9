/*
 * Holds typed references to the ugc_anchoragesmoorings layout, whose LinearLayout root contains a
 * toolbar view and two AppCompatButtons. bind first finds the view with id standard_toolbar and
 * wraps it by calling DefaultAppToolbarBinding.bind, then finds the two buttons. A missing view at
 * any step makes bind throw NullPointerException naming the first missing id. inflate builds the
 * layout and goes through the same bind.
 */
package it.brinotor.resources.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import it.brinotor.resources.R;

public final class UgcAnchoragesmooringsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the binding object built from the toolbar view, not the View found by id.
   */
  @NonNull
  public final DefaultAppToolbarBinding standardToolbar;

  @NonNull
  public final AppCompatButton ugcAnchorageMooringsAnchorage;

  @NonNull
  public final AppCompatButton ugcAnchorageMooringsMooringService;

  private UgcAnchoragesmooringsBinding(@NonNull LinearLayout rootView,
      @NonNull DefaultAppToolbarBinding standardToolbar,
      @NonNull AppCompatButton ugcAnchorageMooringsAnchorage,
      @NonNull AppCompatButton ugcAnchorageMooringsMooringService) {
    this.rootView = rootView;
    this.standardToolbar = standardToolbar;
    this.ugcAnchorageMooringsAnchorage = ugcAnchorageMooringsAnchorage;
    this.ugcAnchorageMooringsMooringService = ugcAnchorageMooringsMooringService;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UgcAnchoragesmooringsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UgcAnchoragesmooringsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lets the inflater build matching layout params, and the root is added to it below
    // only when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.ugc_anchoragesmoorings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UgcAnchoragesmooringsBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block with its id for the error message.
    int id;
    // Each failed lookup breaks out with id holding the id just tried, in the order
    // standard_toolbar, then the anchorage button, then the mooring service button.
    missingId: {
      id = R.id.standard_toolbar;
      View standardToolbar = rootView.findViewById(id);
      if (standardToolbar == null) {
        break missingId;
      }
      // The toolbar view is known to be non-null only at this point; its own contents are handled
      // by DefaultAppToolbarBinding.bind, and any exception that throws propagates before the
      // buttons are looked up.
      DefaultAppToolbarBinding binding_standardToolbar = DefaultAppToolbarBinding.bind(standardToolbar);

      id = R.id.ugc_anchorageMooringsAnchorage;
      AppCompatButton ugcAnchorageMooringsAnchorage = rootView.findViewById(id);
      if (ugcAnchorageMooringsAnchorage == null) {
        break missingId;
      }

      id = R.id.ugc_anchorageMooringsMooringService;
      AppCompatButton ugcAnchorageMooringsMooringService = rootView.findViewById(id);
      if (ugcAnchorageMooringsMooringService == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after every lookup succeeded, so a root of another
      // class throws ClassCastException rather than the missing-view message.
      return new UgcAnchoragesmooringsBinding((LinearLayout) rootView, binding_standardToolbar,
          ugcAnchorageMooringsAnchorage, ugcAnchorageMooringsMooringService);
    }
    // Reached only through a break; getResourceName gives the package:type/entry name of the id
    // that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
