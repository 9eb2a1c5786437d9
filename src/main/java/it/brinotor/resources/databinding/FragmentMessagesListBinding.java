/*
 * Binds the views of the messages list layout into typed fields so callers reach them without
 * repeated lookups. Callers either inflate the layout, optionally adding it to a parent, or pass
 * an already inflated root to bind. Bind finds the empty notification view, the list and the
 * nested title bar, and wraps the title bar in its own binding. A missing view stops binding with
 * an exception that names its resource.
 */
package it.brinotor.resources.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import it.brinotor.resources.R;

public final class FragmentMessagesListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout emptyNotificationView;

  @NonNull
  public final ListView messagesList;

  @NonNull
  public final DefaultBlueTitlebarBinding titleBar;

  private FragmentMessagesListBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout emptyNotificationView, @NonNull ListView messagesList,
      @NonNull DefaultBlueTitlebarBinding titleBar) {
    this.rootView = rootView;
    this.emptyNotificationView = emptyNotificationView;
    this.messagesList = messagesList;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMessagesListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMessagesListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent here only supplies layout params, and the root is added by hand afterward, so
    // parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_messages_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMessagesListBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still holding the absent view, e.g. a
    // missing list leaves id as R.id.messagesList.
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
      View titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }
      DefaultBlueTitlebarBinding binding_titleBar = DefaultBlueTitlebarBinding.bind(titleBar);

      // The cast requires the layout's root to be a RelativeLayout.
      return new FragmentMessagesListBinding((RelativeLayout) rootView, emptyNotificationView,
          messagesList, binding_titleBar);
    }
    // Turns the numeric id into its resource name for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
