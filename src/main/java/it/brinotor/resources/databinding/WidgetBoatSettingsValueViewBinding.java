/*
 * Binds the edit text, hint label and units label of the boat-settings value widget layout to
 * final fields, so callers reach them without repeated lookups. inflate adds the layout's views
 * straight into the caller's parent and then binds that parent, so the parent becomes the root
 * that getRoot returns. bind either returns a binding with every field set or throws, because the
 * private constructor is called only after all three lookups succeed.
 */
package it.brinotor.resources.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import it.brinotor.resources.R;
import it.brinotor.settings.boat.BoatSettingsEditText;

import java.util.Objects;

public final class WidgetBoatSettingsValueViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final BoatSettingsEditText widgetBoatSettingsValueViewEditText;

  @NonNull
  public final TextView widgetBoatSettingsValueViewHint;

  @NonNull
  public final TextView widgetBoatSettingsValueViewUnits;

  private WidgetBoatSettingsValueViewBinding(@NonNull View rootView,
      @NonNull BoatSettingsEditText widgetBoatSettingsValueViewEditText,
      @NonNull TextView widgetBoatSettingsValueViewHint,
      @NonNull TextView widgetBoatSettingsValueViewUnits) {
    this.rootView = rootView;
    this.widgetBoatSettingsValueViewEditText = widgetBoatSettingsValueViewEditText;
    this.widgetBoatSettingsValueViewHint = widgetBoatSettingsValueViewHint;
    this.widgetBoatSettingsValueViewUnits = widgetBoatSettingsValueViewUnits;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The labeled block keeps one shared error path: any null lookup breaks out to it, while success
   * returns from inside the block.
   */
  @NonNull
  public static WidgetBoatSettingsValueViewBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the error names the one that is missing.
    int id;
    missingId: {
      id = R.id.widget_BoatSettingsValueView_editText;
      BoatSettingsEditText widgetBoatSettingsValueViewEditText = rootView.findViewById(id);
      if (widgetBoatSettingsValueViewEditText == null) {
        break missingId;
      }

      id = R.id.widget_BoatSettingsValueView_hint;
      TextView widgetBoatSettingsValueViewHint = rootView.findViewById(id);
      if (widgetBoatSettingsValueViewHint == null) {
        break missingId;
      }

      id = R.id.widget_BoatSettingsValueView_units;
      TextView widgetBoatSettingsValueViewUnits = rootView.findViewById(id);
      if (widgetBoatSettingsValueViewUnits == null) {
        break missingId;
      }

      return new WidgetBoatSettingsValueViewBinding(rootView, widgetBoatSettingsValueViewEditText,
          widgetBoatSettingsValueViewHint, widgetBoatSettingsValueViewUnits);
    }
    // Reached only through a break, so id is the first id whose lookup came back null;
    // getResourceName turns it into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Unlike the three-argument inflate in similar bindings, there is no attach flag: the views are
   * always added into parent.
   */
  @NonNull
  public static WidgetBoatSettingsValueViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent is both the inflation target and the view searched by bind, so a null parent is
    // rejected here with the message "parent".
    Objects.requireNonNull(parent, "parent");
    // The two-argument LayoutInflater.inflate attaches to parent when parent is non-null, so the
    // new views are found under parent and parent is returned as the root.
    inflater.inflate(R.layout.widget_boat_settings_value_view, parent);
    return bind(parent);
  }
}
