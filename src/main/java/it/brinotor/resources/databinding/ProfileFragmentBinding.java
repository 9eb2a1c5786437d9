/*
 * Binds the profile_fragment layout: a frame holding a cover view, a scroll container and nine
 * included sections, each exposed as its own nested binding. bind resolves every section by ID in
 * a fixed order and passes each found view straight to that section's bind, so a fragment binding
 * is returned only when every section, and every child those nested binds require, was found. Both
 * inflate overloads share one path: inflate the tree, optionally attach it, then bind.
 */
package it.brinotor.resources.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import it.brinotor.resources.R;

public final class ProfileFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Held as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View coverView;

  /**
   * Included sections are stored as bindings rather than views; a section's root view is reached
   * through its getRoot.
   */
  @NonNull
  public final ProfileActivitiesBinding profileActivities;

  @NonNull
  public final ProfileBoatBinding profileBoat;

  @NonNull
  public final ProfileEmailBinding profileEmail;

  @NonNull
  public final ProfileHeaderBinding profileHeader;

  @NonNull
  public final ProfileInboxBinding profileInbox;

  @NonNull
  public final ProfileLogoutBinding profileLogout;

  @NonNull
  public final ProfilePrivacySettingsBinding profilePrivacySettings;

  @NonNull
  public final ProfileSubscriptionBinding profileSubscription;

  /**
   * Unlike the included sections, the scroll container is stored as the LinearLayout found by ID,
   * with no nested binding.
   */
  @NonNull
  public final LinearLayout scrollContainer;

  @NonNull
  public final ProfileAccountBinding profileAccount;

  @NonNull
  public final ProfileSharedItemsBinding profileSharedItems;

  private ProfileFragmentBinding(@NonNull FrameLayout rootView, @NonNull View coverView,
      @NonNull ProfileActivitiesBinding profileActivities, @NonNull ProfileBoatBinding profileBoat,
      @NonNull ProfileEmailBinding profileEmail, @NonNull ProfileHeaderBinding profileHeader,
      @NonNull ProfileInboxBinding profileInbox, @NonNull ProfileLogoutBinding profileLogout,
      @NonNull ProfilePrivacySettingsBinding profilePrivacySettings,
      @NonNull ProfileSubscriptionBinding profileSubscription,
      @NonNull LinearLayout scrollContainer, @NonNull ProfileAccountBinding profileAccount,
      @NonNull ProfileSharedItemsBinding profileSharedItems) {
    this.rootView = rootView;
    this.coverView = coverView;
    this.profileActivities = profileActivities;
    this.profileBoat = profileBoat;
    this.profileEmail = profileEmail;
    this.profileHeader = profileHeader;
    this.profileInbox = profileInbox;
    this.profileLogout = profileLogout;
    this.profilePrivacySettings = profilePrivacySettings;
    this.profileSubscription = profileSubscription;
    this.scrollContainer = scrollContainer;
    this.profileAccount = profileAccount;
    this.profileSharedItems = profileSharedItems;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout's own root rather than the parent, which is
    // what bind must receive; the parent still supplies layout params.
    View root = inflater.inflate(R.layout.profile_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileFragmentBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // Checks run in the listed order, so only the first absent ID is reported. A nested bind that
    // fails throws its own exception before this block ends. For example, if the profile_email
    // view exists but lacks email_text_view, ProfileEmailBinding.bind throws naming
    // email_text_view, not profile_email, and the later sections are never checked.
    missingId: {
      id = R.id.cover_view;
      View coverView = rootView.findViewById(id);
      if (coverView == null) {
        break missingId;
      }

      id = R.id.profile_activities;
      View profileActivities = rootView.findViewById(id);
      if (profileActivities == null) {
        break missingId;
      }
      // Each section's nested bind runs right after its lookup, so a failure inside that section
      // surfaces before any later section is looked up.
      ProfileActivitiesBinding binding_profileActivities = ProfileActivitiesBinding.bind(profileActivities);

      id = R.id.profile_boat;
      View profileBoat = rootView.findViewById(id);
      if (profileBoat == null) {
        break missingId;
      }
      ProfileBoatBinding binding_profileBoat = ProfileBoatBinding.bind(profileBoat);

      id = R.id.profile_email;
      View profileEmail = rootView.findViewById(id);
      if (profileEmail == null) {
        break missingId;
      }
      ProfileEmailBinding binding_profileEmail = ProfileEmailBinding.bind(profileEmail);

      id = R.id.profile_header;
      View profileHeader = rootView.findViewById(id);
      if (profileHeader == null) {
        break missingId;
      }
      ProfileHeaderBinding binding_profileHeader = ProfileHeaderBinding.bind(profileHeader);

      id = R.id.profile_inbox;
      View profileInbox = rootView.findViewById(id);
      if (profileInbox == null) {
        break missingId;
      }
      ProfileInboxBinding binding_profileInbox = ProfileInboxBinding.bind(profileInbox);

      id = R.id.profile_logout;
      View profileLogout = rootView.findViewById(id);
      if (profileLogout == null) {
        break missingId;
      }
      ProfileLogoutBinding binding_profileLogout = ProfileLogoutBinding.bind(profileLogout);

      id = R.id.profile_privacy_settings;
      View profilePrivacySettings = rootView.findViewById(id);
      if (profilePrivacySettings == null) {
        break missingId;
      }
      ProfilePrivacySettingsBinding binding_profilePrivacySettings = ProfilePrivacySettingsBinding.bind(profilePrivacySettings);

      id = R.id.profile_subscription;
      View profileSubscription = rootView.findViewById(id);
      if (profileSubscription == null) {
        break missingId;
      }
      ProfileSubscriptionBinding binding_profileSubscription = ProfileSubscriptionBinding.bind(profileSubscription);

      // scroll_container is the one lookup here with no nested bind, because it is kept as a
      // LinearLayout.
      id = R.id.scroll_container;
      LinearLayout scrollContainer = rootView.findViewById(id);
      if (scrollContainer == null) {
        break missingId;
      }

      id = R.id.profile_account;
      View profileAccount = rootView.findViewById(id);
      if (profileAccount == null) {
        break missingId;
      }
      ProfileAccountBinding binding_profileAccount = ProfileAccountBinding.bind(profileAccount);

      id = R.id.profile_shared_items;
      View profileSharedItems = rootView.findViewById(id);
      if (profileSharedItems == null) {
        break missingId;
      }
      ProfileSharedItemsBinding binding_profileSharedItems = ProfileSharedItemsBinding.bind(profileSharedItems);

      // rootView must be a FrameLayout, or this cast throws ClassCastException after all lookups
      // have already succeeded.
      return new ProfileFragmentBinding((FrameLayout) rootView, coverView,
          binding_profileActivities, binding_profileBoat, binding_profileEmail,
          binding_profileHeader, binding_profileInbox, binding_profileLogout,
          binding_profilePrivacySettings, binding_profileSubscription, scrollContainer,
          binding_profileAccount, binding_profileSharedItems);
    }
    // id still holds the ID whose lookup returned null, and getResourceName turns it into a
    // readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
