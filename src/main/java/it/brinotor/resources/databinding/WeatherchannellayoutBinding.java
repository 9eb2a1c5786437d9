/*
 * Binds the main weather screen layout: a RelativeLayout root with forecast containers, a menu
 * list in a scroll view, a time zone row and two RecyclerViews for daily and hourly forecasts.
 * bind resolves the children by id in a fixed order, casting each result explicitly, and throws
 * with the resource name of the first id that is not found. The inflate overloads inflate the
 * layout detached, optionally attach it, and delegate to bind. One field is not a child lookup at
 * all but the root itself, so the instance holds the same view twice.
 */
package it.brinotor.resources.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import it.brinotor.resources.R;

public final class WeatherchannellayoutBinding implements ViewBinding {
  @NonNull private final RelativeLayout rootView;

  @NonNull public final LinearLayout dialyhourlyforcastlinearlayout;

  @NonNull public final LinearLayout justupdatelinearLayout;

  /**
   * Always the same object as rootView; it is filled from the root, and no id is looked up for it.
   */
  @NonNull public final RelativeLayout mainProductListRelativeLayout;

  @NonNull public final LinearLayout menuEntriesList;

  @NonNull public final ScrollView menuEntriesScrollContainer;

  @NonNull public final LinearLayout timezoneContainer;

  @NonNull public final LinearLayout unpurchasedlinearlayout;

  @NonNull public final TextView weatherChannelLayoutTimezone;

  @NonNull public final RecyclerView weatherDailyForcastListView;

  @NonNull public final RecyclerView weatherHourlyForcastListView;

  private WeatherchannellayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout dialyhourlyforcastlinearlayout,
      @NonNull LinearLayout justupdatelinearLayout,
      @NonNull RelativeLayout mainProductListRelativeLayout,
      @NonNull LinearLayout menuEntriesList,
      @NonNull ScrollView menuEntriesScrollContainer,
      @NonNull LinearLayout timezoneContainer,
      @NonNull LinearLayout unpurchasedlinearlayout,
      @NonNull TextView weatherChannelLayoutTimezone,
      @NonNull RecyclerView weatherDailyForcastListView,
      @NonNull RecyclerView weatherHourlyForcastListView) {
    this.rootView = rootView;
    this.dialyhourlyforcastlinearlayout = dialyhourlyforcastlinearlayout;
    this.justupdatelinearLayout = justupdatelinearLayout;
    this.mainProductListRelativeLayout = mainProductListRelativeLayout;
    this.menuEntriesList = menuEntriesList;
    this.menuEntriesScrollContainer = menuEntriesScrollContainer;
    this.timezoneContainer = timezoneContainer;
    this.unpurchasedlinearlayout = unpurchasedlinearlayout;
    this.weatherChannelLayoutTimezone = weatherChannelLayoutTimezone;
    this.weatherDailyForcastListView = weatherDailyForcastListView;
    this.weatherHourlyForcastListView = weatherHourlyForcastListView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WeatherchannellayoutBinding bind(@NonNull View rootView) {
    // The id of each looked-up view is kept so a missing one can be reported.
    int id;
    missingId: {
      id = R.id.dialyhourlyforcastlinearlayout;
      // The explicit cast throws ClassCastException if the view under this id is not a
      // LinearLayout; a null result passes through the cast and reaches the check below.
      LinearLayout dialyhourlyforcastlinearlayout = (LinearLayout) rootView.findViewById(id);
      if (dialyhourlyforcastlinearlayout == null) {
        break missingId;
      }

      id = R.id.justupdatelinearLayout;
      LinearLayout justupdatelinearLayout = (LinearLayout) rootView.findViewById(id);
      if (justupdatelinearLayout == null) {
        break missingId;
      }

      // Taken from the root with no lookup, so id keeps the previous value and no break can occur
      // here; a root that is not a RelativeLayout throws ClassCastException at this line, before
      // the remaining children are checked.
      RelativeLayout mainProductListRelativeLayout = (RelativeLayout) rootView;

      id = R.id.menuEntriesList;
      LinearLayout menuEntriesList = (LinearLayout) rootView.findViewById(id);
      if (menuEntriesList == null) {
        break missingId;
      }

      id = R.id.menuEntriesScrollContainer;
      ScrollView menuEntriesScrollContainer = (ScrollView) rootView.findViewById(id);
      if (menuEntriesScrollContainer == null) {
        break missingId;
      }

      // Example: if this id and unpurchasedlinearlayout are both absent, bind stops here, the menu
      // and forecast views after it are never searched, and only this id's name appears in the
      // message.
      id = R.id.timezone_container;
      LinearLayout timezoneContainer = (LinearLayout) rootView.findViewById(id);
      if (timezoneContainer == null) {
        break missingId;
      }

      id = R.id.unpurchasedlinearlayout;
      LinearLayout unpurchasedlinearlayout = (LinearLayout) rootView.findViewById(id);
      if (unpurchasedlinearlayout == null) {
        break missingId;
      }

      id = R.id.weather_channel_layout_timezone;
      TextView weatherChannelLayoutTimezone = (TextView) rootView.findViewById(id);
      if (weatherChannelLayoutTimezone == null) {
        break missingId;
      }

      id = R.id.weather_daily_forcast_list_view;
      // bind only finds the list; it sets no adapter or layout manager on it.
      RecyclerView weatherDailyForcastListView = (RecyclerView) rootView.findViewById(id);
      if (weatherDailyForcastListView == null) {
        break missingId;
      }

      id = R.id.weather_hourly_forcast_list_view;
      RecyclerView weatherHourlyForcastListView = (RecyclerView) rootView.findViewById(id);
      if (weatherHourlyForcastListView == null) {
        break missingId;
      }

      return new WeatherchannellayoutBinding((RelativeLayout) rootView,
          dialyhourlyforcastlinearlayout, justupdatelinearLayout, mainProductListRelativeLayout,
          menuEntriesList, menuEntriesScrollContainer, timezoneContainer, unpurchasedlinearlayout,
          weatherChannelLayoutTimezone, weatherDailyForcastListView, weatherHourlyForcastListView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static WeatherchannellayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WeatherchannellayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so parent, when given, only shapes layout parameters; with attachToParent
    // true the parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.weatherchannellayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
