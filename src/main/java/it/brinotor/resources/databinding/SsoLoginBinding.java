package it.brinotor.resources.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import it.brinotor.resources.R;

/**
 * The type Sso login binding.
 */
public final class SsoLoginBinding implements ViewBinding {
  /**
   * All four views are found in bind before construction, so none is ever null. The root must be a
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar loaderIndicator;

  @NonNull
  public final WebView loginWebview;

  @NonNull
  public final AppCompatImageButton ssoBackButton;

  @NonNull
  public final Toolbar ssoToolbar;

  private SsoLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar loaderIndicator, @NonNull WebView loginWebview,
      @NonNull AppCompatImageButton ssoBackButton, @NonNull Toolbar ssoToolbar) {
    this.rootView = rootView;
    this.loaderIndicator = loaderIndicator;
    this.loginWebview = loginWebview;
    this.ssoBackButton = ssoBackButton;
    this.ssoToolbar = ssoToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflate the sso_login.xml layout for the viewbinding.
   * @param inflater {@link LayoutInflater} to use for the XML parser
   * @return {@link SsoLoginBinding} to use for viewbinding operations
   */
  @NonNull
  public static SsoLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes produce no layout params.
    return inflate(inflater, null, false);
  }

  /**
   * Inflate the sso_login.xml layout for the viewbinding.
   * @param inflater {@link LayoutInflater} to use for the XML parser
   * @param parent {@link ViewGroup} to attach the sso_login.xml
   * @param attachToParent if sso_login.xml is to be attached to parent or not
   * @return {@link SsoLoginBinding} for the viewbinding operations
   */
  @NonNull
  public static SsoLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. Attaching happens below, so attachToParent true with
    // a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.sso_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Bind the sso_login.xml view for the viewbinding operations.
   * @param rootView {@link View} to bind
   * @return {@link SsoLoginBinding} for viewbinding operations
   */
  @NonNull
  public static SsoLoginBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id, which is reported below.
    int id;
    // The layout ids are snake_case, for example login_webview, while the fields are camelCase.
    // Renaming an id in the layout means changing it here too. The first missing one in this order
    // is the one reported.
    missingId: {
      id = R.id.loader_indicator;
      // A null rootView throws NullPointerException on this first lookup.
      ProgressBar loaderIndicator = rootView.findViewById(id);
      if (loaderIndicator == null) {
        break missingId;
      }

      id = R.id.login_webview;
      WebView loginWebview = rootView.findViewById(id);
      if (loginWebview == null) {
        break missingId;
      }

      id = R.id.sso_back_button;
      AppCompatImageButton ssoBackButton = rootView.findViewById(id);
      if (ssoBackButton == null) {
        break missingId;
      }

      id = R.id.sso_toolbar;
      Toolbar ssoToolbar = rootView.findViewById(id);
      if (ssoToolbar == null) {
        break missingId;
      }

      // The cast comes after all lookups, so a root that is not a ConstraintLayout fails with
      // ClassCastException only when every child view was found.
      return new SsoLoginBinding((ConstraintLayout) rootView, loaderIndicator, loginWebview,
          ssoBackButton, ssoToolbar);
    }
    // getResourceName turns the id from the failed lookup into its qualified resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
