/*
 * Binds bottom_sheet_dialog_account_layout, a ConstraintLayout root holding a continue button, a
 * title and a description text view, and a RecyclerView. inflate inflates without attaching,
 * optionally adds the root to parent, and hands it to bind, which resolves the four children in a
 * fixed order before calling the private constructor. Callers read the children through the public
 * final fields and the root through getRoot. A binding exists only if all four views were found.
 */
package it.brinotor.resources.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import it.brinotor.resources.R;

public final class BottomSheetDialogAccountLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton accountContinueButton;

  @NonNull
  public final AppCompatTextView bottomSheetDialogAccountDescription;

  @NonNull
  public final AppCompatTextView bottomSheetDialogAccountTitleTextView;

  @NonNull
  public final RecyclerView bottomSheetRecyclerView;

  /**
   * Receives only non-null views, because bind leaves before construction whenever a lookup yields
   * null.
   */
  private BottomSheetDialogAccountLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton accountContinueButton,
      @NonNull AppCompatTextView bottomSheetDialogAccountDescription,
      @NonNull AppCompatTextView bottomSheetDialogAccountTitleTextView,
      @NonNull RecyclerView bottomSheetRecyclerView) {
    this.rootView = rootView;
    this.accountContinueButton = accountContinueButton;
    this.bottomSheetDialogAccountDescription = bottomSheetDialogAccountDescription;
    this.bottomSheetDialogAccountTitleTextView = bottomSheetDialogAccountTitleTextView;
    this.bottomSheetRecyclerView = bottomSheetRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetDialogAccountLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetDialogAccountLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false makes the result the layout root itself, which is what bind and
    // getRoot expect; the manual addView below covers the attached case.
    View root = inflater.inflate(R.layout.bottom_sheet_dialog_account_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetDialogAccountLayoutBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id, which names it in the error.
    int id;
    // Lookups run in field order and stop at the first miss. If both the button and the title are
    // absent, the error names account_continue_button, the id held when the block was left.
    missingId: {
      id = R.id.account_continue_button;
      AppCompatButton accountContinueButton = rootView.findViewById(id);
      if (accountContinueButton == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_dialog_account_description;
      AppCompatTextView bottomSheetDialogAccountDescription = rootView.findViewById(id);
      if (bottomSheetDialogAccountDescription == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_dialog_account_title_text_view;
      AppCompatTextView bottomSheetDialogAccountTitleTextView = rootView.findViewById(id);
      if (bottomSheetDialogAccountTitleTextView == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_recycler_view;
      RecyclerView bottomSheetRecyclerView = rootView.findViewById(id);
      if (bottomSheetRecyclerView == null) {
        break missingId;
      }

      return new BottomSheetDialogAccountLayoutBinding((ConstraintLayout) rootView,
          accountContinueButton, bottomSheetDialogAccountDescription,
          bottomSheetDialogAccountTitleTextView, bottomSheetRecyclerView);
    }
    // Reached only through a break, so id holds the id whose lookup returned null. getResourceName
    // turns it into its full package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
