/*
 * Binds the views of the sl_consents_request layout to typed fields so callers can reach the
 * consent switches, buttons, texts and containers without their own lookups. The inflate overloads
 * create the view tree and pass it to bind, which looks up each required id and hands the results
 * to the private constructor; code that already has an inflated tree calls bind directly. A bound
 * instance only holds references to views of one tree and keeps no other state, so it is valid as
 * long as that tree is.
 */
package it.brinotor.resources.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import it.brinotor.resources.R;
import it.brinotor.widgets.BrinotorButton;

public final class SlConsentsRequestBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot; bind stores the same object here and in
   * consentsMainContainer.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView consentsFooterText;

  /**
   * Not found by id: bind casts the root view itself to LinearLayout, so this field and rootView
   * always refer to the same view.
   */
  @NonNull
  public final LinearLayout consentsMainContainer;

  @NonNull
  public final BrinotorButton consentsToolbarBackbutton;

  @NonNull
  public final RelativeLayout consentsToolbarContainer;

  @NonNull
  public final TextView consentsToolbarTitle;

  @NonNull
  public final LinearLayout marketingContainer;

  @NonNull
  public final LinearLayout seductiveLoginContentContainer;

  @NonNull
  public final AppCompatButton slConfirmCreationCreateButton;

  @NonNull
  public final Switch slConfirmCreationMarketingConsentSwitch;

  @NonNull
  public final TextView slConfirmCreationMarketingConsentSwitchText;

  @NonNull
  public final AppCompatButton slConfirmCreationNotNowButton;

  @NonNull
  public final TextView slNewPpOrTos;

  @NonNull
  public final Switch slTosPpSwitch;

  @NonNull
  public final TextView slTosPpSwitchText;

  @NonNull
  public final LinearLayout tosAndPpContainer;

  @NonNull
  public final LinearLayout tosAndPpContainerConsents;

  /**
   * Only bind calls this, after every lookup has returned a non-null view, which is what lets each
   * field be marked NonNull.
   */
  private SlConsentsRequestBinding(@NonNull LinearLayout rootView,
      @NonNull TextView consentsFooterText, @NonNull LinearLayout consentsMainContainer,
      @NonNull BrinotorButton consentsToolbarBackbutton,
      @NonNull RelativeLayout consentsToolbarContainer, @NonNull TextView consentsToolbarTitle,
      @NonNull LinearLayout marketingContainer, @NonNull LinearLayout seductiveLoginContentContainer,
      @NonNull AppCompatButton slConfirmCreationCreateButton,
      @NonNull Switch slConfirmCreationMarketingConsentSwitch,
      @NonNull TextView slConfirmCreationMarketingConsentSwitchText,
      @NonNull AppCompatButton slConfirmCreationNotNowButton, @NonNull TextView slNewPpOrTos,
      @NonNull Switch slTosPpSwitch, @NonNull TextView slTosPpSwitchText,
      @NonNull LinearLayout tosAndPpContainer,
      @NonNull LinearLayout tosAndPpContainerConsents) {
    this.rootView = rootView;
    this.consentsFooterText = consentsFooterText;
    this.consentsMainContainer = consentsMainContainer;
    this.consentsToolbarBackbutton = consentsToolbarBackbutton;
    this.consentsToolbarContainer = consentsToolbarContainer;
    this.consentsToolbarTitle = consentsToolbarTitle;
    this.marketingContainer = marketingContainer;
    this.seductiveLoginContentContainer = seductiveLoginContentContainer;
    this.slConfirmCreationCreateButton = slConfirmCreationCreateButton;
    this.slConfirmCreationMarketingConsentSwitch = slConfirmCreationMarketingConsentSwitch;
    this.slConfirmCreationMarketingConsentSwitchText = slConfirmCreationMarketingConsentSwitchText;
    this.slConfirmCreationNotNowButton = slConfirmCreationNotNowButton;
    this.slNewPpOrTos = slNewPpOrTos;
    this.slTosPpSwitch = slTosPpSwitch;
    this.slTosPpSwitchText = slTosPpSwitchText;
    this.tosAndPpContainer = tosAndPpContainer;
    this.tosAndPpContainerConsents = tosAndPpContainerConsents;
  }

  /**
   * Narrows the ViewBinding return type to LinearLayout, which holds because bind casts the root
   * to that class before building the instance.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is neither attached nor given layout parameters from a
   * container.
   */
  @NonNull
  public static SlConsentsRequestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The precondition is that parent is non-null whenever attachToParent is true, because it is
   * dereferenced to add the view.
   */
  @NonNull
  public static SlConsentsRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; parent only supplies layout parameters, and the explicit
    // addView below does the attaching so the same root is always what gets bound.
    View root = inflater.inflate(R.layout.sl_consents_request, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks required ids one at a time in a fixed order and returns a binding only when all of them
   * are found. If several are missing, only the first in this order is reported, e.g. with both
   * the toolbar title and the marketing switch absent, the error names consents_toolbar_title.
   */
  @NonNull
  public static SlConsentsRequestBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, keeping its id for the error message.
    int id;
    // Falling out of this block means a lookup returned null; id then still holds the id that
    // failed, since each step assigns it before searching.
    missingId: {
      id = R.id.consents_footer_text;
      TextView consentsFooterText = rootView.findViewById(id);
      if (consentsFooterText == null) {
        break missingId;
      }

      // Done after the footer lookup, so a tree whose root is not a LinearLayout but lacks
      // consents_footer_text fails with the missing-view error instead of a ClassCastException.
      LinearLayout consentsMainContainer = (LinearLayout) rootView;

      id = R.id.consents_toolbar_backbutton;
      BrinotorButton consentsToolbarBackbutton = rootView.findViewById(id);
      if (consentsToolbarBackbutton == null) {
        break missingId;
      }

      id = R.id.consentsToolbarContainer;
      RelativeLayout consentsToolbarContainer = rootView.findViewById(id);
      if (consentsToolbarContainer == null) {
        break missingId;
      }

      id = R.id.consents_toolbar_title;
      TextView consentsToolbarTitle = rootView.findViewById(id);
      if (consentsToolbarTitle == null) {
        break missingId;
      }

      id = R.id.marketingContainer;
      LinearLayout marketingContainer = rootView.findViewById(id);
      if (marketingContainer == null) {
        break missingId;
      }

      id = R.id.seductive_login_content_container;
      LinearLayout seductiveLoginContentContainer = rootView.findViewById(id);
      if (seductiveLoginContentContainer == null) {
        break missingId;
      }

      id = R.id.sl_confirm_creation_create_button;
      AppCompatButton slConfirmCreationCreateButton = rootView.findViewById(id);
      if (slConfirmCreationCreateButton == null) {
        break missingId;
      }

      id = R.id.sl_confirm_creation_marketing_consent_switch;
      Switch slConfirmCreationMarketingConsentSwitch = rootView.findViewById(id);
      if (slConfirmCreationMarketingConsentSwitch == null) {
        break missingId;
      }

      id = R.id.sl_confirm_creation_marketing_consent_switch_text;
      TextView slConfirmCreationMarketingConsentSwitchText = rootView.findViewById(id);
      if (slConfirmCreationMarketingConsentSwitchText == null) {
        break missingId;
      }

      id = R.id.sl_confirm_creation_not_now_button;
      AppCompatButton slConfirmCreationNotNowButton = rootView.findViewById(id);
      if (slConfirmCreationNotNowButton == null) {
        break missingId;
      }

      id = R.id.sl_new_pp_or_tos;
      TextView slNewPpOrTos = rootView.findViewById(id);
      if (slNewPpOrTos == null) {
        break missingId;
      }

      id = R.id.sl_tos_pp_switch;
      Switch slTosPpSwitch = rootView.findViewById(id);
      if (slTosPpSwitch == null) {
        break missingId;
      }

      id = R.id.sl_tos_pp_switch_text;
      TextView slTosPpSwitchText = rootView.findViewById(id);
      if (slTosPpSwitchText == null) {
        break missingId;
      }

      id = R.id.tosAndPpContainer;
      LinearLayout tosAndPpContainer = rootView.findViewById(id);
      if (tosAndPpContainer == null) {
        break missingId;
      }

      id = R.id.tos_and_pp_container_consents;
      LinearLayout tosAndPpContainerConsents = rootView.findViewById(id);
      if (tosAndPpContainerConsents == null) {
        break missingId;
      }

      // Reached only when every lookup above succeeded; the root is cast again here for the
      // rootView field.
      return new SlConsentsRequestBinding((LinearLayout) rootView, consentsFooterText,
          consentsMainContainer, consentsToolbarBackbutton, consentsToolbarContainer,
          consentsToolbarTitle, marketingContainer, seductiveLoginContentContainer,
          slConfirmCreationCreateButton, slConfirmCreationMarketingConsentSwitch,
          slConfirmCreationMarketingConsentSwitchText, slConfirmCreationNotNowButton, slNewPpOrTos,
          slTosPpSwitch, slTosPpSwitchText, tosAndPpContainer, tosAndPpContainerConsents);
    }
    // Turns the failing numeric id into its full resource name so the message shows which layout
    // entry is absent rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Signals the missing view as a NullPointerException, so callers see the failure at bind time
    // instead of at the first later use of a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
