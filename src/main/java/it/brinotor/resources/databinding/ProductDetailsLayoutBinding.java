/*
 * Gives typed access to the views of the product_details_layout layout, so callers avoid repeated
 * findViewById lookups. Both inflate overloads inflate the layout and pass its root to bind. bind
 * looks up each child by id, wraps the nested toolbar in its own DefaultAppToolbarBinding and
 * hands everything to the private constructor. A caller gets either a complete binding or an
 * exception that names the first id it could not find.
 */
package it.brinotor.resources.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.viewpagerindicator.CirclePageIndicator;

import it.brinotor.resources.R;

/**
 * Instances come only from bind, because the constructor is private; the final fields keep the
 * same view references for the life of the binding.
 */
public final class ProductDetailsLayoutBinding implements ViewBinding {
  /**
   * Top of the inflated hierarchy, returned by getRoot; it is the same object as
   * productDetailsLayout, since bind derives both from the root view.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar activityIndicator;

  @NonNull
  public final RelativeLayout activityIndicatorWaitingGooglePlayAnswer;

  @NonNull
  public final AppCompatButton buyPrerequisiteButton;

  @NonNull
  public final CirclePageIndicator circlePageIndicator;

  @NonNull
  public final FrameLayout pageIndicatorLayout;

  @NonNull
  public final WebView productDescription;

  /**
   * Not looked up by id: bind assigns the root view itself, so this field and getRoot() refer to
   * one view.
   */
  @NonNull
  public final RelativeLayout productDetailsLayout;

  @NonNull
  public final ViewPager productScreenshotViewPager;

  @NonNull
  public final LinearLayout scrollChild;

  @NonNull
  public final ScrollView scrollContainer;

  /**
   * A nested binding rather than a view, built from the root of the included toolbar so that its
   * children are reachable as well.
   */
  @NonNull
  public final DefaultAppToolbarBinding standardToolbar;

  @NonNull
  public final RelativeLayout videoLayout;

  @NonNull
  public final RelativeLayout viewPagerContainer;

  /**
   * Does no checks of its own; bind has already confirmed that every view it passes here is
   * non-null.
   */
  private ProductDetailsLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar activityIndicator,
      @NonNull RelativeLayout activityIndicatorWaitingGooglePlayAnswer,
      @NonNull AppCompatButton buyPrerequisiteButton,
      @NonNull CirclePageIndicator circlePageIndicator, @NonNull FrameLayout pageIndicatorLayout,
      @NonNull WebView productDescription, @NonNull RelativeLayout productDetailsLayout,
      @NonNull ViewPager productScreenshotViewPager, @NonNull LinearLayout scrollChild,
      @NonNull ScrollView scrollContainer, @NonNull DefaultAppToolbarBinding standardToolbar,
      @NonNull RelativeLayout videoLayout, @NonNull RelativeLayout viewPagerContainer) {
    this.rootView = rootView;
    this.activityIndicator = activityIndicator;
    this.activityIndicatorWaitingGooglePlayAnswer = activityIndicatorWaitingGooglePlayAnswer;
    this.buyPrerequisiteButton = buyPrerequisiteButton;
    this.circlePageIndicator = circlePageIndicator;
    this.pageIndicatorLayout = pageIndicatorLayout;
    this.productDescription = productDescription;
    this.productDetailsLayout = productDetailsLayout;
    this.productScreenshotViewPager = productScreenshotViewPager;
    this.scrollChild = scrollChild;
    this.scrollContainer = scrollContainer;
    this.standardToolbar = standardToolbar;
    this.videoLayout = videoLayout;
    this.viewPagerContainer = viewPagerContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductDetailsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and false, the root is inflated without a parent's layout params and is
    // not attached; the caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductDetailsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false is needed because LayoutInflater returns the parent, not the inflated root,
    // when it attaches; bind must receive the layout's own root. The parent still supplies layout
    // params, and attaching is done afterwards by hand.
    View root = inflater.inflate(R.layout.product_details_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductDetailsLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Any failed lookup breaks out of this labelled block with id still holding the id that
    // failed, which skips the constructor and reaches the throw below.
    missingId: {
      id = R.id.activityIndicator;
      ProgressBar activityIndicator = rootView.findViewById(id);
      if (activityIndicator == null) {
        break missingId;
      }

      id = R.id.activityIndicatorWaitingGooglePlayAnswer;
      RelativeLayout activityIndicatorWaitingGooglePlayAnswer = rootView.findViewById(id);
      if (activityIndicatorWaitingGooglePlayAnswer == null) {
        break missingId;
      }

      id = R.id.buyPrerequisiteButton;
      AppCompatButton buyPrerequisiteButton = rootView.findViewById(id);
      if (buyPrerequisiteButton == null) {
        break missingId;
      }

      id = R.id.circlePageIndicator;
      CirclePageIndicator circlePageIndicator = rootView.findViewById(id);
      if (circlePageIndicator == null) {
        break missingId;
      }

      id = R.id.pageIndicatorLayout;
      FrameLayout pageIndicatorLayout = rootView.findViewById(id);
      if (pageIndicatorLayout == null) {
        break missingId;
      }

      id = R.id.productDescription;
      WebView productDescription = rootView.findViewById(id);
      if (productDescription == null) {
        break missingId;
      }

      // The cast throws ClassCastException rather than the missing-view error if the layout's top
      // element is not a RelativeLayout.
      RelativeLayout productDetailsLayout = (RelativeLayout) rootView;

      id = R.id.productScreenshotViewPager;
      ViewPager productScreenshotViewPager = rootView.findViewById(id);
      if (productScreenshotViewPager == null) {
        break missingId;
      }

      id = R.id.scrollChild;
      LinearLayout scrollChild = rootView.findViewById(id);
      if (scrollChild == null) {
        break missingId;
      }

      id = R.id.scrollContainer;
      ScrollView scrollContainer = rootView.findViewById(id);
      if (scrollContainer == null) {
        break missingId;
      }

      id = R.id.standard_toolbar;
      View standard_toolbar = rootView.findViewById(id);
      if (standard_toolbar == null) {
        break missingId;
      }
      // Reached only after the include root is found, so the toolbar's own bind receives a
      // non-null view and checks its children in turn.
      DefaultAppToolbarBinding binding_standardToolbar = DefaultAppToolbarBinding.bind(standard_toolbar);

      id = R.id.videoLayout;
      RelativeLayout videoLayout = rootView.findViewById(id);
      if (videoLayout == null) {
        break missingId;
      }

      id = R.id.viewPagerContainer;
      RelativeLayout viewPagerContainer = rootView.findViewById(id);
      if (viewPagerContainer == null) {
        break missingId;
      }

      return new ProductDetailsLayoutBinding((RelativeLayout) rootView, activityIndicator,
          activityIndicatorWaitingGooglePlayAnswer, buyPrerequisiteButton, circlePageIndicator,
          pageIndicatorLayout, productDescription, productDetailsLayout, productScreenshotViewPager,
          scrollChild, scrollContainer, binding_standardToolbar, videoLayout, viewPagerContainer);
    }
    // getResourceName turns the numeric id back into its full "package:id/entry" name, so the
    // message identifies the missing view, for example the scrollContainer entry if that lookup
    // failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
