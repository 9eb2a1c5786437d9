/*
 * Binds the title_subtitle_status_cell layout, exposing its LinearLayout root twice, as rootView
 * and as settingsArrowCell, plus three labels found by id. bind casts the root first, then checks
 * the status, subtitle and title labels in that order, throwing with the name of the first missing
 * one.
 */
package it.brinotor.resources.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import it.brinotor.resources.R;

public final class TitleSubtitleStatusCellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView; no lookup backs it, so it can never be the id an error reports.
   */
  @NonNull
  public final LinearLayout settingsArrowCell;

  @NonNull
  public final TextView statusLabel;

  @NonNull
  public final TextView subtitleLabel;

  @NonNull
  public final TextView titleLabel;

  private TitleSubtitleStatusCellBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout settingsArrowCell, @NonNull TextView statusLabel,
      @NonNull TextView subtitleLabel, @NonNull TextView titleLabel) {
    this.rootView = rootView;
    this.settingsArrowCell = settingsArrowCell;
    this.statusLabel = statusLabel;
    this.subtitleLabel = subtitleLabel;
    this.titleLabel = titleLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TitleSubtitleStatusCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TitleSubtitleStatusCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.title_subtitle_status_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TitleSubtitleStatusCellBinding bind(@NonNull View rootView) {
    // The root view itself is the settings arrow cell.
    LinearLayout settingsArrowCell = (LinearLayout) rootView;

    // The root cast above runs before any lookup, so a root that is not a LinearLayout fails with
    // ClassCastException even if all labels exist, and the missing-id message is never built.
    int id;
    missingId: {
      id = R.id.status_label;
      TextView statusLabel = rootView.findViewById(id);
      if (statusLabel == null) {
        break missingId;
      }

      id = R.id.subtitle_label;
      TextView subtitleLabel = rootView.findViewById(id);
      if (subtitleLabel == null) {
        break missingId;
      }

      id = R.id.title_label;
      TextView titleLabel = rootView.findViewById(id);
      if (titleLabel == null) {
        break missingId;
      }

      // The cast repeats the one done for settingsArrowCell, so both constructor arguments refer
      // to one view.
      return new TitleSubtitleStatusCellBinding((LinearLayout) rootView, settingsArrowCell,
          statusLabel, subtitleLabel, titleLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
