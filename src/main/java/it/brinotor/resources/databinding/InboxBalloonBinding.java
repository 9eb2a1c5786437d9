/*
 * Binds the inbox balloon layout: a LinearLayout root holding an empty-state view, a message list
 * and an included title bar. inflate builds the tree and hands it to bind. bind looks up the three
 * children in order and throws a NullPointerException naming the first missing ID. The title bar
 * is not kept as a bare view; it is wrapped by DefaultBlueTitlebarBinding.bind, and callers reach
 * it through that binding.
 */
package it.brinotor.resources.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import it.brinotor.resources.R;

public final class InboxBalloonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout emptyNotificationView;

  @NonNull
  public final ListView messagesList;

  /**
   * A nested binding for the included title bar rather than the view itself.
   */
  @NonNull
  public final DefaultBlueTitlebarBinding titleBar;

  private InboxBalloonBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout emptyNotificationView, @NonNull ListView messagesList,
      @NonNull DefaultBlueTitlebarBinding titleBar) {
    this.rootView = rootView;
    this.emptyNotificationView = emptyNotificationView;
    this.messagesList = messagesList;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InboxBalloonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InboxBalloonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that bind gets the inflated root rather than the parent;
    // attaching with a null parent fails on addView.
    View root = inflater.inflate(R.layout.inbox_balloon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InboxBalloonBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup breaks out of this labeled block, and id then holds the ID that was missing.
    missingId: {
      id = R.id.emptyNotificationView;
      LinearLayout emptyNotificationView = rootView.findViewById(id);
      if (emptyNotificationView == null) {
        break missingId;
      }

      id = R.id.messagesList;
      ListView messagesList = rootView.findViewById(id);
      if (messagesList == null) {
        break missingId;
      }

      id = R.id.titleBar;
      // Looked up as a plain View because the next line wraps it in its own binding class.
      View titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }
      // Runs only after the null check, so the nested bind is never given a missing title bar. Any
      // exception it throws is not caught here.
      DefaultBlueTitlebarBinding binding_titleBar = DefaultBlueTitlebarBinding.bind(titleBar);

      return new InboxBalloonBinding((LinearLayout) rootView, emptyNotificationView, messagesList,
          binding_titleBar);
    }
    // The message names the first missing view, for example the messagesList resource if the list
    // is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
