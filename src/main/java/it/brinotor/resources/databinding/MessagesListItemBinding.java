/*
 * Wraps one inflated list-item layout so its root and five child views are available as typed,
 * non-null fields. The inflate methods create the view tree and hand it to bind, which looks up
 * each child by ID and builds the binding only when all five are found. If any child is absent, no
 * binding is returned and an exception names the missing view.
 */
package it.brinotor.resources.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import it.brinotor.resources.R;

/**
 * A view binding for the messages_list_item.xml layout.
 */
public final class MessagesListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton deleteView;

  @NonNull
  public final TextView messageBody;

  @NonNull
  public final AppCompatImageView messageImage;

  @NonNull
  public final TextView messageTitle;

  @NonNull
  public final LinearLayout swipeView;

  /**
   * Private, so bind is the only path that creates an instance, and it calls this only after every
   * lookup succeeded.
   */
  private MessagesListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton deleteView, @NonNull TextView messageBody,
      @NonNull AppCompatImageView messageImage, @NonNull TextView messageTitle,
      @NonNull LinearLayout swipeView) {
    this.rootView = rootView;
    this.deleteView = deleteView;
    this.messageBody = messageBody;
    this.messageImage = messageImage;
    this.messageTitle = messageTitle;
    this.swipeView = swipeView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessagesListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build layout params from, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessagesListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the item's own root rather than the parent, which
    // bind needs; attaching is done separately below.
    View root = inflater.inflate(R.layout.messages_list_item, parent, false);
    if (attachToParent) {
      // Passing true for attachToParent requires a non-null parent, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessagesListItemBinding bind(@NonNull View rootView) {
    // Resolves each required child view; the label exits with the ID of the first one missing.
    int id;
    missingId: {
      id = R.id.deleteView;
      AppCompatButton deleteView = rootView.findViewById(id);
      if (deleteView == null) {
        break missingId;
      }

      id = R.id.messageBody;
      TextView messageBody = rootView.findViewById(id);
      if (messageBody == null) {
        break missingId;
      }

      id = R.id.messageImage;
      AppCompatImageView messageImage = rootView.findViewById(id);
      if (messageImage == null) {
        break missingId;
      }

      id = R.id.messageTitle;
      TextView messageTitle = rootView.findViewById(id);
      if (messageTitle == null) {
        break missingId;
      }

      id = R.id.swipeView;
      LinearLayout swipeView = rootView.findViewById(id);
      if (swipeView == null) {
        break missingId;
      }

      // The cast expects the layout's root to be a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new MessagesListItemBinding((RelativeLayout) rootView, deleteView, messageBody,
          messageImage, messageTitle, swipeView);
    }
    // Turns the numeric ID into its resource name so the error message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
