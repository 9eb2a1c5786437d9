/*
 * Wraps the chartsproductpage layout in an object whose final fields hold its ten id-looked-up
 * child views plus the root LinearLayout, which is exposed under two names. Callers either inflate
 * the layout through one of the two inflate methods, which both end in bind, or hand an
 * already-inflated view straight to bind. bind looks up every view once and throws on the first id
 * it cannot find. Only after all lookups succeed does it build the instance, so a returned binding
 * never holds a null field.
 */
package it.brinotor.resources.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import it.brinotor.resources.R;

public final class ChartsproductpageBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind fills it with the same view it searched, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton addRegionButton;

  @NonNull
  public final TextView contentsSubscriptionText;

  /**
   * Not looked up by id: bind assigns the root view itself here, so this field and getRoot()
   * return the same object.
   */
  @NonNull
  public final LinearLayout mainChartProductPage;

  @NonNull
  public final AppCompatImageView navPlusLogo;

  @NonNull
  public final TextView noAutomaticRenewalText;

  @NonNull
  public final LinearLayout noProductSpaceLinear;

  @NonNull
  public final TextView oneYearSubscriptionText;

  @NonNull
  public final LinearLayout productSpaceLinear;

  @NonNull
  public final LinearLayout productsContainerLinear;

  @NonNull
  public final AppCompatButton selectRegionButton;

  @NonNull
  public final TextView titleSubscriptionText;

  /**
   * Private, so instances come only from bind, after every view has been found.
   */
  private ChartsproductpageBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton addRegionButton, @NonNull TextView contentsSubscriptionText,
      @NonNull LinearLayout mainChartProductPage, @NonNull AppCompatImageView navPlusLogo,
      @NonNull TextView noAutomaticRenewalText, @NonNull LinearLayout noProductSpaceLinear,
      @NonNull TextView oneYearSubscriptionText, @NonNull LinearLayout productSpaceLinear,
      @NonNull LinearLayout productsContainerLinear, @NonNull AppCompatButton selectRegionButton,
      @NonNull TextView titleSubscriptionText) {
    this.rootView = rootView;
    this.addRegionButton = addRegionButton;
    this.contentsSubscriptionText = contentsSubscriptionText;
    this.mainChartProductPage = mainChartProductPage;
    this.navPlusLogo = navPlusLogo;
    this.noAutomaticRenewalText = noAutomaticRenewalText;
    this.noProductSpaceLinear = noProductSpaceLinear;
    this.oneYearSubscriptionText = oneYearSubscriptionText;
    this.productSpaceLinear = productSpaceLinear;
    this.productsContainerLinear = productsContainerLinear;
    this.selectRegionButton = selectRegionButton;
    this.titleSubscriptionText = titleSubscriptionText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChartsproductpageBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout params are not applied and the view stays detached, so
    // the caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChartsproductpageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false so the root view comes back instead of the parent and can
    // be passed to bind; parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.chartsproductpage, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChartsproductpageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each lookup stores its id before the null check, which lets the code after the block name
    // the right view. If navPlusLogo and titleSubscriptionText are both missing, only navPlusLogo
    // is reported because it is checked first.
    missingId: {
      id = R.id.addRegionButton;
      AppCompatButton addRegionButton = rootView.findViewById(id);
      if (addRegionButton == null) {
        break missingId;
      }

      id = R.id.contentsSubscriptionText;
      TextView contentsSubscriptionText = rootView.findViewById(id);
      if (contentsSubscriptionText == null) {
        break missingId;
      }

      // A cast rather than a lookup; if rootView is not a LinearLayout this throws
      // ClassCastException instead of the missing-view error.
      LinearLayout mainChartProductPage = (LinearLayout) rootView;

      id = R.id.navPlusLogo;
      AppCompatImageView navPlusLogo = rootView.findViewById(id);
      if (navPlusLogo == null) {
        break missingId;
      }

      id = R.id.noAutomaticRenewalText;
      TextView noAutomaticRenewalText = rootView.findViewById(id);
      if (noAutomaticRenewalText == null) {
        break missingId;
      }

      id = R.id.noProductSpaceLinear;
      LinearLayout noProductSpaceLinear = rootView.findViewById(id);
      if (noProductSpaceLinear == null) {
        break missingId;
      }

      id = R.id.oneYearSubscriptionText;
      TextView oneYearSubscriptionText = rootView.findViewById(id);
      if (oneYearSubscriptionText == null) {
        break missingId;
      }

      id = R.id.productSpaceLinear;
      LinearLayout productSpaceLinear = rootView.findViewById(id);
      if (productSpaceLinear == null) {
        break missingId;
      }

      id = R.id.productsContainerLinear;
      LinearLayout productsContainerLinear = rootView.findViewById(id);
      if (productsContainerLinear == null) {
        break missingId;
      }

      id = R.id.selectRegionButton;
      AppCompatButton selectRegionButton = rootView.findViewById(id);
      if (selectRegionButton == null) {
        break missingId;
      }

      id = R.id.titleSubscriptionText;
      TextView titleSubscriptionText = rootView.findViewById(id);
      if (titleSubscriptionText == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned a view.
      return new ChartsproductpageBinding((LinearLayout) rootView, addRegionButton,
          contentsSubscriptionText, mainChartProductPage, navPlusLogo, noAutomaticRenewalText,
          noProductSpaceLinear, oneYearSubscriptionText, productSpaceLinear, productsContainerLinear,
          selectRegionButton, titleSubscriptionText);
    }
    // getResourceName gives the package:type/entry form, so the message names the view as in the
    // layout, e.g. ending in id/navPlusLogo, instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout lacking a required id fails here at bind time, before any caller dereferences a
    // field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
