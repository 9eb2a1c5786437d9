/*
 * Wraps the ugc_preferences layout, a LinearLayout root holding an included toolbar, a TableLayout
 * container and eight AppCompatButton entries, and exposes them as typed final fields. inflate
 * builds the tree and hands it to bind. bind looks up the toolbar first and wraps it in a
 * DefaultAppToolbarBinding, then resolves the container and the buttons in field order. It stops
 * at the first id it cannot find and throws with that id's resource name. It reuses the
 * standard_toolbar id and the same toolbar binding as the ports-and-marinas screen.
 */
package it.brinotor.resources.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import it.brinotor.resources.R;

/**
 * Only bind creates instances, and only after all ten lookups returned non-null views, so the
 * fields of any instance are populated.
 */
public final class UgcPreferencesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the toolbar's own binding built by DefaultAppToolbarBinding.bind, not the raw View found
   * under standard_toolbar.
   */
  @NonNull
  public final DefaultAppToolbarBinding standardToolbar;

  /**
   * The container is typed as TableLayout, so the view under ugcCategoryContainer must be a
   * TableLayout, otherwise the assignment in bind raises a ClassCastException.
   */
  @NonNull
  public final TableLayout ugcCategoryContainer;

  @NonNull
  public final AppCompatButton ugcPreferencesAnchoragesMoorings;

  @NonNull
  public final AppCompatButton ugcPreferencesBeaconsAndSigns;

  @NonNull
  public final AppCompatButton ugcPreferencesBuoys;

  @NonNull
  public final AppCompatButton ugcPreferencesLights;

  @NonNull
  public final AppCompatButton ugcPreferencesPortAndMarinas;

  @NonNull
  public final AppCompatButton ugcPreferencesRockWreckObstruction;

  @NonNull
  public final AppCompatButton ugcPreferencesShopsAndRepairs;

  @NonNull
  public final AppCompatButton ugcPreferencesTextNote;

  /**
   * Stores views that bind has already null-checked; parameter order matches the lookup order in
   * bind.
   */
  private UgcPreferencesBinding(@NonNull LinearLayout rootView,
      @NonNull DefaultAppToolbarBinding standardToolbar, @NonNull TableLayout ugcCategoryContainer,
      @NonNull AppCompatButton ugcPreferencesAnchoragesMoorings,
      @NonNull AppCompatButton ugcPreferencesBeaconsAndSigns,
      @NonNull AppCompatButton ugcPreferencesBuoys, @NonNull AppCompatButton ugcPreferencesLights,
      @NonNull AppCompatButton ugcPreferencesPortAndMarinas,
      @NonNull AppCompatButton ugcPreferencesRockWreckObstruction,
      @NonNull AppCompatButton ugcPreferencesShopsAndRepairs,
      @NonNull AppCompatButton ugcPreferencesTextNote) {
    this.rootView = rootView;
    this.standardToolbar = standardToolbar;
    this.ugcCategoryContainer = ugcCategoryContainer;
    this.ugcPreferencesAnchoragesMoorings = ugcPreferencesAnchoragesMoorings;
    this.ugcPreferencesBeaconsAndSigns = ugcPreferencesBeaconsAndSigns;
    this.ugcPreferencesBuoys = ugcPreferencesBuoys;
    this.ugcPreferencesLights = ugcPreferencesLights;
    this.ugcPreferencesPortAndMarinas = ugcPreferencesPortAndMarinas;
    this.ugcPreferencesRockWreckObstruction = ugcPreferencesRockWreckObstruction;
    this.ugcPreferencesShopsAndRepairs = ugcPreferencesShopsAndRepairs;
    this.ugcPreferencesTextNote = ugcPreferencesTextNote;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UgcPreferencesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UgcPreferencesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ugc_preferences, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after the optional addView, so a missing view throws while the root is already
    // attached to parent.
    return bind(root);
  }

  @NonNull
  public static UgcPreferencesBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported by name.
    int id;
    // Every failed lookup breaks out to the throw, with id left on the id that returned null;
    // views found before it are dropped.
    missingId: {
      // Looked up as a plain View because it is passed to DefaultAppToolbarBinding.bind, which
      // builds the nested binding stored in standardToolbar.
      id = R.id.standard_toolbar;
      View standardToolbar = rootView.findViewById(id);
      if (standardToolbar == null) {
        break missingId;
      }
      // Called only after the null check, so it never receives null; an exception thrown inside it
      // propagates directly instead of taking the missingId path.
      DefaultAppToolbarBinding binding_standardToolbar = DefaultAppToolbarBinding.bind(standardToolbar);

      id = R.id.ugcCategoryContainer;
      TableLayout ugcCategoryContainer = rootView.findViewById(id);
      if (ugcCategoryContainer == null) {
        break missingId;
      }

      // Buttons are checked in field order and only the first missing one is named; for example,
      // with both Buoys and TextNote absent, the message names ugc_preferencesBuoys.
      id = R.id.ugc_preferencesAnchoragesMoorings;
      AppCompatButton ugcPreferencesAnchoragesMoorings = rootView.findViewById(id);
      if (ugcPreferencesAnchoragesMoorings == null) {
        break missingId;
      }

      id = R.id.ugc_preferencesBeaconsAndSigns;
      AppCompatButton ugcPreferencesBeaconsAndSigns = rootView.findViewById(id);
      if (ugcPreferencesBeaconsAndSigns == null) {
        break missingId;
      }

      id = R.id.ugc_preferencesBuoys;
      AppCompatButton ugcPreferencesBuoys = rootView.findViewById(id);
      if (ugcPreferencesBuoys == null) {
        break missingId;
      }

      id = R.id.ugc_preferencesLights;
      AppCompatButton ugcPreferencesLights = rootView.findViewById(id);
      if (ugcPreferencesLights == null) {
        break missingId;
      }

      id = R.id.ugc_preferencesPortAndMarinas;
      AppCompatButton ugcPreferencesPortAndMarinas = rootView.findViewById(id);
      if (ugcPreferencesPortAndMarinas == null) {
        break missingId;
      }

      id = R.id.ugc_preferencesRockWreckObstruction;
      AppCompatButton ugcPreferencesRockWreckObstruction = rootView.findViewById(id);
      if (ugcPreferencesRockWreckObstruction == null) {
        break missingId;
      }

      id = R.id.ugc_preferencesShopsAndRepairs;
      AppCompatButton ugcPreferencesShopsAndRepairs = rootView.findViewById(id);
      if (ugcPreferencesShopsAndRepairs == null) {
        break missingId;
      }

      id = R.id.ugc_preferencesTextNote;
      AppCompatButton ugcPreferencesTextNote = rootView.findViewById(id);
      if (ugcPreferencesTextNote == null) {
        break missingId;
      }

      // Reached only when all ten views were found; a root that is not a LinearLayout fails here
      // with a ClassCastException rather than the missing-view message.
      return new UgcPreferencesBinding((LinearLayout) rootView, binding_standardToolbar,
          ugcCategoryContainer, ugcPreferencesAnchoragesMoorings, ugcPreferencesBeaconsAndSigns,
          ugcPreferencesBuoys, ugcPreferencesLights, ugcPreferencesPortAndMarinas,
          ugcPreferencesRockWreckObstruction, ugcPreferencesShopsAndRepairs, ugcPreferencesTextNote);
    }
    // Reached only through a break; the message carries the id in package:type/entry form, as
    // returned by getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
