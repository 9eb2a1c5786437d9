/*
 * Connects the routedetails layout to typed view references: inflate loads the layout and hands
 * its root to bind, which finds every required child by id and passes them to the private
 * constructor. Since bind is the only caller of that constructor, any instance holds a non-null
 * reference in every field. If any required id is absent under the root, bind throws a
 * NullPointerException naming that id instead of returning a partly filled binding. The root must
 * itself be a LinearLayout, because bind casts it twice.
 */
package it.brinotor.resources.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;

import it.brinotor.resources.R;
import it.brinotor.widgets.TitleBarLayout;

/**
 * Instances are built only through bind, so a holder of this binding can use each public field
 * without a null check.
 */
public final class RoutedetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout cruisingLine;

  @NonNull
  public final AppCompatImageButton deleteButton;

  @NonNull
  public final AppCompatImageButton editRouteNameButton;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final LinearLayout nameRouteContainer;

  @NonNull
  public final LinearLayout phDateLine;

  @NonNull
  public final LinearLayout phLatitudeLine;

  @NonNull
  public final LinearLayout phSettTitle;

  @NonNull
  public final TextView routeCruisingSpeedValue;

  @NonNull
  public final LinearLayout routeDetailsLinear;

  @NonNull
  public final TextView routeFuelConsumptionValue;

  @NonNull
  public final LinearLayout routeMainContainer;

  @NonNull
  public final AppCompatEditText routeNameET;

  @NonNull
  public final TextView routeTimeValue;

  @NonNull
  public final TextView routeTotalConsumptionValue;

  @NonNull
  public final TextView routelenghtvalue;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TitleBarLayout titleBar;

  @NonNull
  public final TextView tlenght;

  @NonNull
  public final TextView trackCruisingSpeed;

  @NonNull
  public final TextView trackFuelConsumption;

  @NonNull
  public final TextView trackTime;

  @NonNull
  public final TextView trackTotalConsumption;

  /**
   * Only stores the references; every check and lookup has already happened in bind.
   */
  private RoutedetailsBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout cruisingLine,
      @NonNull AppCompatImageButton deleteButton,
      @NonNull AppCompatImageButton editRouteNameButton, @NonNull LinearLayout linearLayout,
      @NonNull LinearLayout nameRouteContainer, @NonNull LinearLayout phDateLine,
      @NonNull LinearLayout phLatitudeLine, @NonNull LinearLayout phSettTitle,
      @NonNull TextView routeCruisingSpeedValue, @NonNull LinearLayout routeDetailsLinear,
      @NonNull TextView routeFuelConsumptionValue, @NonNull LinearLayout routeMainContainer,
      @NonNull AppCompatEditText routeNameET, @NonNull TextView routeTimeValue,
      @NonNull TextView routeTotalConsumptionValue, @NonNull TextView routelenghtvalue,
      @NonNull ScrollView scrollView, @NonNull TitleBarLayout titleBar, @NonNull TextView tlenght,
      @NonNull TextView trackCruisingSpeed, @NonNull TextView trackFuelConsumption,
      @NonNull TextView trackTime, @NonNull TextView trackTotalConsumption) {
    this.rootView = rootView;
    this.cruisingLine = cruisingLine;
    this.deleteButton = deleteButton;
    this.editRouteNameButton = editRouteNameButton;
    this.linearLayout = linearLayout;
    this.nameRouteContainer = nameRouteContainer;
    this.phDateLine = phDateLine;
    this.phLatitudeLine = phLatitudeLine;
    this.phSettTitle = phSettTitle;
    this.routeCruisingSpeedValue = routeCruisingSpeedValue;
    this.routeDetailsLinear = routeDetailsLinear;
    this.routeFuelConsumptionValue = routeFuelConsumptionValue;
    this.routeMainContainer = routeMainContainer;
    this.routeNameET = routeNameET;
    this.routeTimeValue = routeTimeValue;
    this.routeTotalConsumptionValue = routeTotalConsumptionValue;
    this.routelenghtvalue = routelenghtvalue;
    this.scrollView = scrollView;
    this.titleBar = titleBar;
    this.tlenght = tlenght;
    this.trackCruisingSpeed = trackCruisingSpeed;
    this.trackFuelConsumption = trackFuelConsumption;
    this.trackTime = trackTime;
    this.trackTotalConsumption = trackTotalConsumption;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the view passed to bind, which after inflate is the layout's top-level view.
    return rootView;
  }

  @NonNull
  public static RoutedetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout parameters from a container, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoutedetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always deferred to addView below, while parent is still passed so the inflater
    // can build layout parameters for the root from it.
    View root = inflater.inflate(R.layout.routedetails, parent, false);
    if (attachToParent) {
      // Calling with attachToParent true needs a non-null parent, since addView is called on it
      // directly.
      parent.addView(root);
    }
    // Inflating alone checks nothing; the per-id checks happen in bind, so a layout without a
    // required id fails here before the caller gets a binding.
    return bind(root);
  }

  @NonNull
  public static RoutedetailsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Lookups run in a fixed order and stop at the first miss, so when both deleteButton and
    // titleBar are absent the message names only deleteButton.
    missingId: {
      id = R.id.cruisingLine;
      // findViewById searches rootView and all of its descendants, and its generic result is cast
      // at this assignment, so a view with the right id but another type throws ClassCastException
      // rather than breaking out.
      LinearLayout cruisingLine = rootView.findViewById(id);
      if (cruisingLine == null) {
        break missingId;
      }

      id = R.id.deleteButton;
      AppCompatImageButton deleteButton = rootView.findViewById(id);
      if (deleteButton == null) {
        break missingId;
      }

      // The resource id is snake-case while the field is camel-case; the message built after the
      // block uses the resource name, not the field name.
      id = R.id.edit_route_name_button;
      AppCompatImageButton editRouteNameButton = rootView.findViewById(id);
      if (editRouteNameButton == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = rootView.findViewById(id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.name_route_container;
      LinearLayout nameRouteContainer = rootView.findViewById(id);
      if (nameRouteContainer == null) {
        break missingId;
      }

      id = R.id.phDateLine;
      LinearLayout phDateLine = rootView.findViewById(id);
      if (phDateLine == null) {
        break missingId;
      }

      id = R.id.phLatitudeLine;
      LinearLayout phLatitudeLine = rootView.findViewById(id);
      if (phLatitudeLine == null) {
        break missingId;
      }

      id = R.id.phSettTitle;
      LinearLayout phSettTitle = rootView.findViewById(id);
      if (phSettTitle == null) {
        break missingId;
      }

      id = R.id.routeCruisingSpeedValue;
      TextView routeCruisingSpeedValue = rootView.findViewById(id);
      if (routeCruisingSpeedValue == null) {
        break missingId;
      }

      id = R.id.routeDetailsLinear;
      LinearLayout routeDetailsLinear = rootView.findViewById(id);
      if (routeDetailsLinear == null) {
        break missingId;
      }

      id = R.id.routeFuelConsumptionValue;
      TextView routeFuelConsumptionValue = rootView.findViewById(id);
      if (routeFuelConsumptionValue == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a root that is not a LinearLayout throws
      // ClassCastException here, after the first eleven lookups have already passed.
      LinearLayout routeMainContainer = (LinearLayout) rootView;

      id = R.id.routeNameET;
      AppCompatEditText routeNameET = rootView.findViewById(id);
      if (routeNameET == null) {
        break missingId;
      }

      id = R.id.routeTimeValue;
      TextView routeTimeValue = rootView.findViewById(id);
      if (routeTimeValue == null) {
        break missingId;
      }

      id = R.id.routeTotalConsumptionValue;
      TextView routeTotalConsumptionValue = rootView.findViewById(id);
      if (routeTotalConsumptionValue == null) {
        break missingId;
      }

      id = R.id.routelenghtvalue;
      TextView routelenghtvalue = rootView.findViewById(id);
      if (routelenghtvalue == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.titleBar;
      // TitleBarLayout comes from the project's widgets package, so the view with this id must be
      // that class or a subclass of it.
      TitleBarLayout titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tlenght;
      TextView tlenght = rootView.findViewById(id);
      if (tlenght == null) {
        break missingId;
      }

      id = R.id.trackCruisingSpeed;
      TextView trackCruisingSpeed = rootView.findViewById(id);
      if (trackCruisingSpeed == null) {
        break missingId;
      }

      id = R.id.trackFuelConsumption;
      TextView trackFuelConsumption = rootView.findViewById(id);
      if (trackFuelConsumption == null) {
        break missingId;
      }

      id = R.id.trackTime;
      TextView trackTime = rootView.findViewById(id);
      if (trackTime == null) {
        break missingId;
      }

      id = R.id.trackTotalConsumption;
      TextView trackTotalConsumption = rootView.findViewById(id);
      if (trackTotalConsumption == null) {
        break missingId;
      }

      // Reached only after all twenty-two id lookups have found a view; the root is passed twice,
      // as rootView and as routeMainContainer.
      return new RoutedetailsBinding((LinearLayout) rootView, cruisingLine, deleteButton,
          editRouteNameButton, linearLayout, nameRouteContainer, phDateLine, phLatitudeLine,
          phSettTitle, routeCruisingSpeedValue, routeDetailsLinear, routeFuelConsumptionValue,
          routeMainContainer, routeNameET, routeTimeValue, routeTotalConsumptionValue,
          routelenghtvalue, scrollView, titleBar, tlenght, trackCruisingSpeed,
          trackFuelConsumption, trackTime, trackTotalConsumption);
    }
    // Reached only through a break, and id then holds the last id assigned, which is the one that
    // was not found. getResourceName returns the full name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception carries the readable resource name, not the raw integer id, which makes a
    // missing or renamed id in the layout easy to spot in a stack trace.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
