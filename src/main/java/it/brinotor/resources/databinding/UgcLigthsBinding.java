/*
 * Wraps the lights layout, a LinearLayout, in an object holding a nested toolbar binding and seven
 * AppCompatButtons. Callers inflate it through either inflate method or pass an existing root to
 * bind. Every path reaches bind, which finds each view by id, builds the toolbar binding from the
 * view it locates, and calls the private constructor only once all eight views exist. A missing
 * view ends bind with a NullPointerException naming that view's id.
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

public final class UgcLigthsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Binding produced by DefaultAppToolbarBinding.bind for the standard_toolbar view, not that view
   * itself.
   */
  @NonNull
  public final DefaultAppToolbarBinding standardToolbar;

  @NonNull
  public final AppCompatButton ugcLightsAnyOtherColor;

  @NonNull
  public final AppCompatButton ugcLightsGreen;

  @NonNull
  public final AppCompatButton ugcLightsLightFloat;

  @NonNull
  public final AppCompatButton ugcLightsLightVessel;

  @NonNull
  public final AppCompatButton ugcLightsRed;

  @NonNull
  public final AppCompatButton ugcLightsWhite;

  @NonNull
  public final AppCompatButton ugcLightsYellow;

  private UgcLigthsBinding(@NonNull LinearLayout rootView,
      @NonNull DefaultAppToolbarBinding standardToolbar,
      @NonNull AppCompatButton ugcLightsAnyOtherColor, @NonNull AppCompatButton ugcLightsGreen,
      @NonNull AppCompatButton ugcLightsLightFloat, @NonNull AppCompatButton ugcLightsLightVessel,
      @NonNull AppCompatButton ugcLightsRed, @NonNull AppCompatButton ugcLightsWhite,
      @NonNull AppCompatButton ugcLightsYellow) {
    this.rootView = rootView;
    this.standardToolbar = standardToolbar;
    this.ugcLightsAnyOtherColor = ugcLightsAnyOtherColor;
    this.ugcLightsGreen = ugcLightsGreen;
    this.ugcLightsLightFloat = ugcLightsLightFloat;
    this.ugcLightsLightVessel = ugcLightsLightVessel;
    this.ugcLightsRed = ugcLightsRed;
    this.ugcLightsWhite = ugcLightsWhite;
    this.ugcLightsYellow = ugcLightsYellow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UgcLigthsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root gets no layout params from a container and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UgcLigthsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed on. When it is true, the addView below attaches the root, and a
    // null parent throws there.
    View root = inflater.inflate(R.layout.ugc_ligths, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UgcLigthsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The first null in this sequence decides the message. If both ugc_lightsRed and
    // ugc_lightsYellow are missing, only ugc_lightsRed is reported because its check comes first.
    missingId: {
      id = R.id.standard_toolbar;
      View standardToolbar = rootView.findViewById(id);
      if (standardToolbar == null) {
        break missingId;
      }
      // Built before the buttons are looked up; nothing here catches what the nested bind throws.
      DefaultAppToolbarBinding standardToolbarBinding = DefaultAppToolbarBinding.bind(standardToolbar);

      id = R.id.ugc_lightsAnyOtherColor;
      AppCompatButton ugcLightsAnyOtherColor = rootView.findViewById(id);
      if (ugcLightsAnyOtherColor == null) {
        break missingId;
      }

      id = R.id.ugc_lightsGreen;
      AppCompatButton ugcLightsGreen = rootView.findViewById(id);
      if (ugcLightsGreen == null) {
        break missingId;
      }

      id = R.id.ugc_lightsLightFloat;
      AppCompatButton ugcLightsLightFloat = rootView.findViewById(id);
      if (ugcLightsLightFloat == null) {
        break missingId;
      }

      id = R.id.ugc_lightsLightVessel;
      AppCompatButton ugcLightsLightVessel = rootView.findViewById(id);
      if (ugcLightsLightVessel == null) {
        break missingId;
      }

      id = R.id.ugc_lightsRed;
      AppCompatButton ugcLightsRed = rootView.findViewById(id);
      if (ugcLightsRed == null) {
        break missingId;
      }

      id = R.id.ugc_lightsWhite;
      AppCompatButton ugcLightsWhite = rootView.findViewById(id);
      if (ugcLightsWhite == null) {
        break missingId;
      }

      id = R.id.ugc_lightsYellow;
      AppCompatButton ugcLightsYellow = rootView.findViewById(id);
      if (ugcLightsYellow == null) {
        break missingId;
      }

      // All eight lookups have succeeded at this point. The cast requires the root passed to bind
      // to be a LinearLayout, otherwise it throws ClassCastException.
      return new UgcLigthsBinding((LinearLayout) rootView, standardToolbarBinding,
          ugcLightsAnyOtherColor, ugcLightsGreen, ugcLightsLightFloat, ugcLightsLightVessel,
          ugcLightsRed, ugcLightsWhite, ugcLightsYellow);
    }
    // Resolves id, still holding the failing lookup's value, to its package:type/entry name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
