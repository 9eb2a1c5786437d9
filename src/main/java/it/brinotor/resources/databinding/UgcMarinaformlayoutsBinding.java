/*
 * Wraps the ugc_marinaformlayouts layout, a LinearLayout root holding nine EditText fields, so
 * callers reach each field through a typed final field instead of doing their own lookups. Either
 * inflate overload builds the view tree from the layout resource and hands it to bind. bind
 * resolves every id in a fixed order and then either returns a fully populated instance or throws,
 * naming the first id it could not find. Instances keep no other state, because the private
 * constructor assigns each field exactly once.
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

/**
 * An instance can only come from bind, since the constructor is private and bind calls it only
 * after every lookup returned a view, so no field of a live instance is null.
 */
public final class UgcMarinaformlayoutsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText marinaCity;

  @NonNull
  public final EditText marinaMaximumLength;

  @NonNull
  public final EditText marinaStreet;

  @NonNull
  public final EditText marinaTelephone;

  @NonNull
  public final EditText marinaTransientBerths;

  @NonNull
  public final EditText marinaVhf;

  @NonNull
  public final EditText marinaWebSite;

  @NonNull
  public final EditText marinaZipCode;

  @NonNull
  public final EditText textNodeInformation;

  /**
   * Stores the views exactly as bind found them, without further checks; parameter order matches
   * the order of the fields and of the lookups in bind.
   */
  private UgcMarinaformlayoutsBinding(@NonNull LinearLayout rootView,
      @NonNull EditText marinaCity, @NonNull EditText marinaMaximumLength,
      @NonNull EditText marinaStreet, @NonNull EditText marinaTelephone,
      @NonNull EditText marinaTransientBerths, @NonNull EditText marinaVhf,
      @NonNull EditText marinaWebSite, @NonNull EditText marinaZipCode,
      @NonNull EditText textNodeInformation) {
    this.rootView = rootView;
    this.marinaCity = marinaCity;
    this.marinaMaximumLength = marinaMaximumLength;
    this.marinaStreet = marinaStreet;
    this.marinaTelephone = marinaTelephone;
    this.marinaTransientBerths = marinaTransientBerths;
    this.marinaVhf = marinaVhf;
    this.marinaWebSite = marinaWebSite;
    this.marinaZipCode = marinaZipCode;
    this.textNodeInformation = textNodeInformation;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root element's XML layout parameters are not resolved against
   * any container, and the returned root is left detached for the caller to add.
   */
  @NonNull
  public static UgcMarinaformlayoutsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always told not to attach, so parent only supplies layout parameters;
   * attaching is done separately by addView, which requires parent to be non-null whenever
   * attachToParent is true.
   */
  @NonNull
  public static UgcMarinaformlayoutsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ugc_marinaformlayouts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional attach, so if a view is missing the exception is thrown with
    // the root already added to parent.
    return bind(root);
  }

  /**
   * findViewById searches rootView itself and all its descendants, and the final cast requires
   * rootView to be a LinearLayout, otherwise a ClassCastException is raised once all lookups have
   * passed.
   */
  @NonNull
  public static UgcMarinaformlayoutsBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported by name.
    int id;
    // Every failed lookup breaks out of this labeled block, skipping the return, so control falls
    // to the throw with id still holding the failing id; for example, if marinaStreet is absent,
    // id is R.id.marinaStreet and the city and length views already found are discarded.
    missingId: {
      id = R.id.marinaCity;
      EditText marinaCity = rootView.findViewById(id);
      if (marinaCity == null) {
        break missingId;
      }

      id = R.id.marinaMaximumLength;
      EditText marinaMaximumLength = rootView.findViewById(id);
      if (marinaMaximumLength == null) {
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

      id = R.id.marinaTransientBerths;
      EditText marinaTransientBerths = rootView.findViewById(id);
      if (marinaTransientBerths == null) {
        break missingId;
      }

      id = R.id.marinaVhf;
      EditText marinaVhf = rootView.findViewById(id);
      if (marinaVhf == null) {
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

      id = R.id.textNodeInformation;
      EditText textNodeInformation = rootView.findViewById(id);
      if (textNodeInformation == null) {
        break missingId;
      }

      return new UgcMarinaformlayoutsBinding((LinearLayout) rootView, marinaCity,
          marinaMaximumLength, marinaStreet, marinaTelephone, marinaTransientBerths, marinaVhf,
          marinaWebSite, marinaZipCode, textNodeInformation);
    }
    // getResourceName gives the id in package:type/entry form, so the message ends with something
    // like id/marinaStreet instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
