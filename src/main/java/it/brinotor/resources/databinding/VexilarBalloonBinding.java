/*
 * Binds the balloon layout, whose root is a VexilarSeekBarBalloon, to typed fields for its arrow
 * image, two text views, text container and root. inflate creates the tree from the layout
 * resource and hands it to bind. bind looks up four ids under the root and stops with a
 * NullPointerException naming the first one absent.
 */
package it.brinotor.resources.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import it.brinotor.resources.R;
import it.brinotor.vexilar.VexilarSeekBarBalloon;

public final class VexilarBalloonBinding implements ViewBinding {
  @NonNull
  private final VexilarSeekBarBalloon rootView;

  @NonNull
  public final AppCompatImageView arrowImage;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final TextView numericaValue;

  @NonNull
  public final LinearLayout textContainer;

  /**
   * This field is the root view itself, the same object as rootView and getRoot().
   */
  @NonNull
  public final VexilarSeekBarBalloon vexilarBalloonContainer;

  private VexilarBalloonBinding(@NonNull VexilarSeekBarBalloon rootView,
      @NonNull AppCompatImageView arrowImage, @NonNull TextView labelText,
      @NonNull TextView numericaValue, @NonNull LinearLayout textContainer,
      @NonNull VexilarSeekBarBalloon vexilarBalloonContainer) {
    this.rootView = rootView;
    this.arrowImage = arrowImage;
    this.labelText = labelText;
    this.numericaValue = numericaValue;
    this.textContainer = textContainer;
    this.vexilarBalloonContainer = vexilarBalloonContainer;
  }

  @Override
  @NonNull
  public VexilarSeekBarBalloon getRoot() {
    // The return type is narrowed to VexilarSeekBarBalloon, so callers can use the root's own
    // methods without casting.
    return rootView;
  }

  @NonNull
  public static VexilarBalloonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VexilarBalloonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false so inflate returns the balloon root, not parent. parent
    // only contributes layout params here.
    View root = inflater.inflate(R.layout.vexilar_balloon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VexilarBalloonBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.arrowImage;
      // The result is cast to the declared class, so a view of another type under this id throws a
      // ClassCastException, not the missing-view error.
      AppCompatImageView arrowImage = rootView.findViewById(id);
      if (arrowImage == null) {
        break missingId;
      }

      id = R.id.labelText;
      TextView labelText = rootView.findViewById(id);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.numericaValue;
      TextView numericaValue = rootView.findViewById(id);
      if (numericaValue == null) {
        break missingId;
      }

      id = R.id.textContainer;
      LinearLayout textContainer = rootView.findViewById(id);
      if (textContainer == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a VexilarSeekBarBalloon and throws a
      // ClassCastException otherwise. No id is looked up for this field.
      VexilarSeekBarBalloon vexilarBalloonContainer = (VexilarSeekBarBalloon) rootView;

      return new VexilarBalloonBinding((VexilarSeekBarBalloon) rootView, arrowImage, labelText,
          numericaValue, textContainer, vexilarBalloonContainer);
    }
    // Only a break reaches here, so id is the first id of the four whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
