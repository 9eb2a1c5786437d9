/*
 * Wraps the ugc_psg_info layout, a LinearLayout root with five EditText fields for city, street,
 * telephone, web site and zip code, and exposes them as typed final fields. inflate builds the
 * tree and passes it to bind, which resolves the ids in order and throws on the first one it
 * cannot find. These five id constants are the same ones the marina form binding looks up, so both
 * bindings reach views through identical R.id values.
 */
package it.brinotor.resources.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import it.brinotor.resources.R;

public final class UgcPsgInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText marinaCity;

  @NonNull
  public final EditText marinaStreet;

  @NonNull
  public final EditText marinaTelephone;

  @NonNull
  public final EditText marinaWebSite;

  @NonNull
  public final EditText marinaZipCode;

  /**
   * Only bind calls this constructor, after all five lookups returned views, so no field of an
   * instance is null.
   */
  private UgcPsgInfoBinding(@NonNull LinearLayout rootView, @NonNull EditText marinaCity,
      @NonNull EditText marinaStreet, @NonNull EditText marinaTelephone,
      @NonNull EditText marinaWebSite, @NonNull EditText marinaZipCode) {
    this.rootView = rootView;
    this.marinaCity = marinaCity;
    this.marinaStreet = marinaStreet;
    this.marinaTelephone = marinaTelephone;
    this.marinaWebSite = marinaWebSite;
    this.marinaZipCode = marinaZipCode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UgcPsgInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UgcPsgInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ugc_psg_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UgcPsgInfoBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported by name.
    int id;
    // A break skips the return and reaches the throw with id holding the failed id; for example, a
    // missing marinaTelephone reports that id, and the city and street views already found are
    // dropped.
    missingId: {
      id = R.id.marinaCity;
      EditText marinaCity = rootView.findViewById(id);
      if (marinaCity == null) {
        break missingId;
      }

      id = R.id.marinaStreet;
      EditText marinaStreet = rootView.findViewById(id);
      if (marinaStreet == null) {
        break missingId;
      }

      id = R.id.marinaTelephone;
      EditText marinaTelephone = rootView.findViewById(id);
      if (marinaTelephone == null) {
        break missingId;
      }

      id = R.id.marinaWebSite;
      EditText marinaWebSite = rootView.findViewById(id);
      if (marinaWebSite == null) {
        break missingId;
      }

      id = R.id.marinaZipCode;
      EditText marinaZipCode = rootView.findViewById(id);
      if (marinaZipCode == null) {
        break missingId;
      }

      return new UgcPsgInfoBinding((LinearLayout) rootView, marinaCity, marinaStreet,
          marinaTelephone, marinaWebSite, marinaZipCode);
    }
    // Reached only through a break; getResourceName renders the id as package:type/entry for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
