/*
 * Holds the views of the public_profile_fragment layout: a toolbar, an action button container, a
 * show-on-map button with its icon, and tabs paired with a ViewPager2. It also exposes two
 * included sub-layouts as their own binding objects. Callers inflate or bind once and then reach
 * every view through the final fields. bind checks the views in a fixed order, so the error names
 * the first id in that order that is absent. It hands each included layout's root to its own
 * binding class's bind method.
 */
package it.brinotor.resources.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import it.brinotor.posidonia.buttons.ui.PlainButton;
import it.brinotor.resources.R;

@SuppressWarnings("all")
public final class PublicProfileFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout actionButtonsContainer;

  @NonNull
  public final ImageView iconShowOnMap;

  /**
   * Included layout, exposed through its own binding object rather than as a raw View.
   */
  @NonNull
  public final ProfileHeaderBinding profileHeader;

  @NonNull
  public final Toolbar publicProfileToolbar;

  @NonNull
  public final PlainButton showOnMapButton;

  @NonNull
  public final DefaultSeparatorBinding separator;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final ViewPager2 viewpager;

  private PublicProfileFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout actionButtonsContainer, @NonNull ImageView iconShowOnMap,
      @NonNull ProfileHeaderBinding profileHeader, @NonNull Toolbar publicProfileToolbar,
      @NonNull PlainButton showOnMapButton, @NonNull DefaultSeparatorBinding separator,
      @NonNull TabLayout tabs, @NonNull ViewPager2 viewpager) {
    this.rootView = rootView;
    this.actionButtonsContainer = actionButtonsContainer;
    this.iconShowOnMap = iconShowOnMap;
    this.profileHeader = profileHeader;
    this.publicProfileToolbar = publicProfileToolbar;
    this.showOnMapButton = showOnMapButton;
    this.separator = separator;
    this.tabs = tabs;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PublicProfileFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PublicProfileFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned View is the layout root, not parent; bind below needs
    // that root, and addView attaches it only when the caller asks.
    View root = inflater.inflate(R.layout.public_profile_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PublicProfileFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A break from this block leaves id set to the lookup that failed; for example, if tabs is
    // absent, id is R.id.tabs and the message reports that resource's name.
    missingId: {
      id = R.id.actionButtonsContainer;
      FrameLayout actionButtonsContainer = rootView.findViewById(id);
      if (actionButtonsContainer == null) {
        break missingId;
      }

      id = R.id.icon_show_on_map;
      ImageView iconShowOnMap = rootView.findViewById(id);
      if (iconShowOnMap == null) {
        break missingId;
      }

      id = R.id.profile_header;
      View profileHeader = rootView.findViewById(id);
      if (profileHeader == null) {
        break missingId;
      }
      // Only the header root's presence is checked here; the root is wrapped by
      // ProfileHeaderBinding.bind, and whatever checks apply inside it are left to that class.
      ProfileHeaderBinding binding_profileHeader = ProfileHeaderBinding.bind(profileHeader);

      id = R.id.public_profile_toolbar;
      Toolbar publicProfileToolbar = rootView.findViewById(id);
      if (publicProfileToolbar == null) {
        break missingId;
      }

      id = R.id.show_on_map_button;
      PlainButton showOnMapButton = rootView.findViewById(id);
      if (showOnMapButton == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = rootView.findViewById(id);
      if (separator == null) {
        break missingId;
      }
      DefaultSeparatorBinding binding_separator = DefaultSeparatorBinding.bind(separator);

      id = R.id.tabs;
      TabLayout tabs = rootView.findViewById(id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager2 viewpager = rootView.findViewById(id);
      if (viewpager == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so the layout's top element must be one.
      return new PublicProfileFragmentBinding((ConstraintLayout) rootView, actionButtonsContainer,
          iconShowOnMap, binding_profileHeader, publicProfileToolbar, showOnMapButton,
          binding_separator, tabs, viewpager);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
