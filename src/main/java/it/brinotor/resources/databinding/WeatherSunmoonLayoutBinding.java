/*
 * Gives typed access to the sun and moon panel: start and end time texts and a status image for
 * each body, plus the root LinearLayout. The inflate methods build the tree from the layout
 * resource and pass its root to bind. bind resolves the six children by ID in field order before
 * calling the private constructor. The first child not found aborts binding with a
 * NullPointerException naming its resource; the root itself is taken by cast, not by ID.
 */
package it.brinotor.resources.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import it.brinotor.resources.R;

/**
 * rootView and weatherSunmoonLayout always refer to the same object, because bind passes the cast
 * root for both.
 */
public final class WeatherSunmoonLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Moon end time
   */
  @NonNull
  public final TextView moonEndTime;

  /**
   * Moon start time
   */
  @NonNull
  public final TextView moonStartTime;

  /**
   * Moon status image
   */
  @NonNull
  public final AppCompatImageView moonStatusImage;

  /**
   * Sun end time
   */
  @NonNull
  public final TextView sunEndTime;

  /**
   * Sun start time
   */
  @NonNull
  public final TextView sunStartTime;

  /**
   * Sun status image
   */
  @NonNull
  public final AppCompatImageView sunStatusImage;

  /**
   * Weather sun and moon layout (the root view)
   */
  @NonNull
  public final LinearLayout weatherSunmoonLayout;

  private WeatherSunmoonLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView moonEndTime, @NonNull TextView moonStartTime,
      @NonNull AppCompatImageView moonStatusImage, @NonNull TextView sunEndTime,
      @NonNull TextView sunStartTime, @NonNull AppCompatImageView sunStatusImage,
      @NonNull LinearLayout weatherSunmoonLayout) {
    this.rootView = rootView;
    this.moonEndTime = moonEndTime;
    this.moonStartTime = moonStartTime;
    this.moonStatusImage = moonStatusImage;
    this.sunEndTime = sunEndTime;
    this.sunStartTime = sunStartTime;
    this.sunStatusImage = sunStatusImage;
    this.weatherSunmoonLayout = weatherSunmoonLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WeatherSunmoonLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a panel that is not yet attached to any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WeatherSunmoonLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because addView below handles attachment, the inflater only uses parent, when present, to
    // derive layout parameters for the root.
    View root = inflater.inflate(R.layout.weather_sunmoon_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WeatherSunmoonLayoutBinding bind(@NonNull View rootView) {
    // Assigned before every lookup, so a break leaves it holding the ID whose view was missing.
    int id;
    missingId: {
      id = R.id.moon_end_time;
      TextView moonEndTime = rootView.findViewById(id);
      if (moonEndTime == null) {
        break missingId;
      }

      id = R.id.moon_start_time;
      TextView moonStartTime = rootView.findViewById(id);
      if (moonStartTime == null) {
        break missingId;
      }

      id = R.id.moon_status_image;
      AppCompatImageView moonStatusImage = rootView.findViewById(id);
      if (moonStatusImage == null) {
        break missingId;
      }

      id = R.id.sun_end_time;
      TextView sunEndTime = rootView.findViewById(id);
      if (sunEndTime == null) {
        break missingId;
      }

      id = R.id.sun_start_time;
      TextView sunStartTime = rootView.findViewById(id);
      if (sunStartTime == null) {
        break missingId;
      }

      id = R.id.sun_status_image;
      AppCompatImageView sunStatusImage = rootView.findViewById(id);
      if (sunStatusImage == null) {
        break missingId;
      }

      // Taken from the root rather than by ID. As a result, id is not changed, and a
      // non-LinearLayout root throws ClassCastException instead of the missing-view error.
      LinearLayout weatherSunmoonLayout = (LinearLayout) rootView;

      return new WeatherSunmoonLayoutBinding((LinearLayout) rootView, moonEndTime, moonStartTime,
          moonStatusImage, sunEndTime, sunStartTime, sunStatusImage, weatherSunmoonLayout);
    }
    // For example, if sun_start_time is missing, the lookups for the three moon views and
    // sun_end_time succeed first. The break then leaves id at R.id.sun_start_time, and its name
    // goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
