package it.brinotor.resources.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import it.brinotor.resources.R;

/**
 * The type Splash binding.
 */
public final class SplashBinding implements ViewBinding {
  /**
   * Both views are found in bind before construction, so neither field is ever null. The root must
   * be a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView splashScreenLogo;

  @NonNull
  public final TextView splashScreenLogoLoading;

  private SplashBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView splashScreenLogo,
      @NonNull TextView splashScreenLogoLoading) {
    this.rootView = rootView;
    this.splashScreenLogo = splashScreenLogo;
    this.splashScreenLogoLoading = splashScreenLogoLoading;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflate the splash.xml layout for the viewbinding.
   * @param inflater {@link LayoutInflater} to use for the XML parser
   * @return {@link SplashBinding} for viewbinding operations
   */
  @NonNull
  public static SplashBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes produce no layout params.
    return inflate(inflater, null, false);
  }

  /**
   * Inflate the splash.xml layout for the viewbinding operations.
   * @param inflater {@link LayoutInflater} to use for the XML parser
   * @param parent {@link ViewGroup} to inflate the splash.xml layout to
   * @param attachToParent if splash.xml is to be attached to the parent or not
   * @return {@link SplashBinding} to use for viewbinding operations
   */
  @NonNull
  public static SplashBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only supplies layout params. The root is added by hand below, so attachToParent
    // true requires a non-null parent.
    View root = inflater.inflate(R.layout.splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Bind the splash.xml layout for the viewbinding operations.
   * @param rootView to use for the {@link SplashBinding} operations
   * @return {@link SplashBinding} for viewbinding operations
   */
  @NonNull
  public static SplashBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id, which is reported below.
    int id;
    // The first id whose lookup returns null stays in id and is reported below. With two missing
    // views, only splashScreenLogo is named.
    missingId: {
      id = R.id.splashScreenLogo;
      AppCompatImageView splashScreenLogo = rootView.findViewById(id);
      if (splashScreenLogo == null) {
        break missingId;
      }

      id = R.id.splashScreenLogoLoading;
      TextView splashScreenLogoLoading = rootView.findViewById(id);
      if (splashScreenLogoLoading == null) {
        break missingId;
      }

      // The cast comes only after both lookups, so a root that is not a RelativeLayout throws
      // ClassCastException only when both child views exist.
      return new SplashBinding((RelativeLayout) rootView, splashScreenLogo,
          splashScreenLogoLoading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
