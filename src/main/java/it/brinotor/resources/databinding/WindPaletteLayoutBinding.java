/*
 * Binds the wind palette layout: a trigger image inside a RelativeLayout wrapper, an
 * ExpandableLayout, a graduation LinearLayout, a palette image, a StaticTextView unit label and
 * twelve TextViews with ids palette_v1 to palette_v12. The inflate overloads create the layout
 * unattached, optionally add it to a parent, then call bind. bind resolves all eighteen child
 * views in one fixed order, and that same order is used for the constructor parameters. The
 * layout's root must be a LinearLayout.
 */
package it.brinotor.resources.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import it.brinotor.resources.R;
import it.brinotor.widgets.StaticTextView;
import it.brinotor.widgets.windpalette.ExpandableLayout;

public final class WindPaletteLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView paletteTrigger;

  @NonNull
  public final RelativeLayout paletteTriggerWrapper;

  /**
   * The twelve palette value labels are declared in id-name order, so paletteV10 to paletteV12
   * come between paletteV1 and paletteV2 rather than after paletteV9.
   */
  @NonNull
  public final TextView paletteV1;

  @NonNull
  public final TextView paletteV10;

  @NonNull
  public final TextView paletteV11;

  @NonNull
  public final TextView paletteV12;

  @NonNull
  public final TextView paletteV2;

  @NonNull
  public final TextView paletteV3;

  @NonNull
  public final TextView paletteV4;

  @NonNull
  public final TextView paletteV5;

  @NonNull
  public final TextView paletteV6;

  @NonNull
  public final TextView paletteV7;

  @NonNull
  public final TextView paletteV8;

  @NonNull
  public final TextView paletteV9;

  /**
   * The field name keeps the spelling of the id wind_palette_expandible_layout; renaming one
   * without the other breaks the lookup in bind.
   */
  @NonNull
  public final ExpandableLayout windPaletteExpandibleLayout;

  @NonNull
  public final LinearLayout windPaletteGraduation;

  @NonNull
  public final AppCompatImageView windPaletteImage;

  @NonNull
  public final StaticTextView windPaletteUnit;

  /**
   * Parameters follow the same order as the lookups in bind, and many share the type TextView, so
   * a swap between two of them still compiles but leaves the fields holding the wrong labels.
   */
  private WindPaletteLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView paletteTrigger, @NonNull RelativeLayout paletteTriggerWrapper,
      @NonNull TextView paletteV1, @NonNull TextView paletteV10, @NonNull TextView paletteV11,
      @NonNull TextView paletteV12, @NonNull TextView paletteV2, @NonNull TextView paletteV3,
      @NonNull TextView paletteV4, @NonNull TextView paletteV5, @NonNull TextView paletteV6,
      @NonNull TextView paletteV7, @NonNull TextView paletteV8, @NonNull TextView paletteV9,
      @NonNull ExpandableLayout windPaletteExpandibleLayout,
      @NonNull LinearLayout windPaletteGraduation, @NonNull AppCompatImageView windPaletteImage,
      @NonNull StaticTextView windPaletteUnit) {
    this.rootView = rootView;
    this.paletteTrigger = paletteTrigger;
    this.paletteTriggerWrapper = paletteTriggerWrapper;
    this.paletteV1 = paletteV1;
    this.paletteV10 = paletteV10;
    this.paletteV11 = paletteV11;
    this.paletteV12 = paletteV12;
    this.paletteV2 = paletteV2;
    this.paletteV3 = paletteV3;
    this.paletteV4 = paletteV4;
    this.paletteV5 = paletteV5;
    this.paletteV6 = paletteV6;
    this.paletteV7 = paletteV7;
    this.paletteV8 = paletteV8;
    this.paletteV9 = paletteV9;
    this.windPaletteExpandibleLayout = windPaletteExpandibleLayout;
    this.windPaletteGraduation = windPaletteGraduation;
    this.windPaletteImage = windPaletteImage;
    this.windPaletteUnit = windPaletteUnit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WindPaletteLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, layout attributes on the root LinearLayout are not applied, which matters
    // if the caller relies on the root's size attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WindPaletteLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the inflated root is returned, not parent; parent only
    // supplies layout params.
    View root = inflater.inflate(R.layout.wind_palette_layout, parent, false);
    // A true flag needs a non-null parent; with a null parent, addView is called on null and
    // throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findViewById searches rootView and all of its descendants; if a found view is not of the
   * declared type, such as a TextView with id wind_palette_unit where a StaticTextView is
   * expected, the assignment throws ClassCastException rather than reaching the missing-id
   * message.
   */
  @NonNull
  public static WindPaletteLayoutBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the error names the one that is missing.
    int id;
    missingId: {
      // The trigger and its wrapper are checked first, so when several views are missing the error
      // names whichever comes first in this order.
      id = R.id.palette_trigger;
      AppCompatImageView paletteTrigger = rootView.findViewById(id);
      if (paletteTrigger == null) {
        break missingId;
      }

      id = R.id.palette_trigger_wrapper;
      RelativeLayout paletteTriggerWrapper = rootView.findViewById(id);
      if (paletteTriggerWrapper == null) {
        break missingId;
      }

      // The value labels are checked in id-name order, not numeric order, so palette_v10 to
      // palette_v12 are checked before palette_v2; with both palette_v2 and palette_v11 missing,
      // the message names palette_v11.
      id = R.id.palette_v1;
      TextView paletteV1 = rootView.findViewById(id);
      if (paletteV1 == null) {
        break missingId;
      }

      id = R.id.palette_v10;
      TextView paletteV10 = rootView.findViewById(id);
      if (paletteV10 == null) {
        break missingId;
      }

      id = R.id.palette_v11;
      TextView paletteV11 = rootView.findViewById(id);
      if (paletteV11 == null) {
        break missingId;
      }

      id = R.id.palette_v12;
      TextView paletteV12 = rootView.findViewById(id);
      if (paletteV12 == null) {
        break missingId;
      }

      // palette_v2 through palette_v9 follow the two-digit ids, which matches the parameter order
      // of the constructor.
      id = R.id.palette_v2;
      TextView paletteV2 = rootView.findViewById(id);
      if (paletteV2 == null) {
        break missingId;
      }

      id = R.id.palette_v3;
      TextView paletteV3 = rootView.findViewById(id);
      if (paletteV3 == null) {
        break missingId;
      }

      id = R.id.palette_v4;
      TextView paletteV4 = rootView.findViewById(id);
      if (paletteV4 == null) {
        break missingId;
      }

      id = R.id.palette_v5;
      TextView paletteV5 = rootView.findViewById(id);
      if (paletteV5 == null) {
        break missingId;
      }

      id = R.id.palette_v6;
      TextView paletteV6 = rootView.findViewById(id);
      if (paletteV6 == null) {
        break missingId;
      }

      id = R.id.palette_v7;
      TextView paletteV7 = rootView.findViewById(id);
      if (paletteV7 == null) {
        break missingId;
      }

      id = R.id.palette_v8;
      TextView paletteV8 = rootView.findViewById(id);
      if (paletteV8 == null) {
        break missingId;
      }

      id = R.id.palette_v9;
      TextView paletteV9 = rootView.findViewById(id);
      if (paletteV9 == null) {
        break missingId;
      }

      // The id's spelling, expandible, must match the layout resource; a mismatch makes this
      // lookup fail at runtime with the missing-id error.
      id = R.id.wind_palette_expandible_layout;
      ExpandableLayout windPaletteExpandibleLayout = rootView.findViewById(id);
      if (windPaletteExpandibleLayout == null) {
        break missingId;
      }

      id = R.id.wind_palette_graduation;
      LinearLayout windPaletteGraduation = rootView.findViewById(id);
      if (windPaletteGraduation == null) {
        break missingId;
      }

      id = R.id.wind_palette_image;
      AppCompatImageView windPaletteImage = rootView.findViewById(id);
      if (windPaletteImage == null) {
        break missingId;
      }

      // The unit label is the last lookup, so its absence is reported only when the seventeen
      // earlier views were all found.
      id = R.id.wind_palette_unit;
      StaticTextView windPaletteUnit = rootView.findViewById(id);
      if (windPaletteUnit == null) {
        break missingId;
      }

      // The cast to LinearLayout throws ClassCastException if rootView is some other type; it runs
      // only after every lookup has succeeded.
      return new WindPaletteLayoutBinding((LinearLayout) rootView, paletteTrigger,
          paletteTriggerWrapper, paletteV1, paletteV10, paletteV11, paletteV12, paletteV2, paletteV3,
          paletteV4, paletteV5, paletteV6, paletteV7, paletteV8, paletteV9,
          windPaletteExpandibleLayout, windPaletteGraduation, windPaletteImage, windPaletteUnit);
    }
    // id still holds the value set just before the failing lookup, so the message names exactly
    // one view, the first absent one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
