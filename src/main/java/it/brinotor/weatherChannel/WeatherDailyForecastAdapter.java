/*
 * Binds daily forecasts to RecyclerView rows, each with a day label, an icon, a bold maximum and a
 * plain minimum temperature. Each text is sized in pixels from a dimension resource through
 * createSpannable. checkPointer shows selection by colouring the selected row for day or night
 * mode, showing its pointer arrow and recording the arrow change in the shared DailyArrowAnimator.
 * Other rows get the plain blue background with no arrow, and the context must be an Activity
 * because onCreateViewHolder casts it to get a layout inflater.
 */
package it.brinotor.weatherChannel;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import it.brinotor.singleAppMarineLakesHD.R;
import it.brinotor.weatherChannel.models.NavWeatherForecastData;
import it.brinotor.widgets.StaticTextView;

import java.util.List;

public class WeatherDailyForecastAdapter extends RecyclerView.Adapter<WeatherDailyForecastAdapter.ViewHolder> {
    public final Context context;
    public final List forecasts;
    public final DailyArrowAnimator arrowAnimator;
    /**
     * -1 means no row is selected, since checkPointer compares this with each forecast's position
     * field rather than the adapter index.
     */
    public int selectedPosition = -1;
    public boolean isDayMode = false;

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        NavWeatherForecastData.BaseForecast forecastListItem = (NavWeatherForecastData.BaseForecast) this.forecasts.get(i);
        String date = forecastListItem.dateStr;
        viewHolder.dayNameView.setText(createSpannable(date, context.getResources().getDimensionPixelSize(R.dimen.weather_daily_day), Boolean.valueOf(false)));
        viewHolder.statusImage.setImageBitmap(forecastListItem.icon);

        String max = forecastListItem.forecastDetails.max_temperature.value;
        String min = forecastListItem.forecastDetails.min_temperature.value;
        // The unit is appended unless the value is the placeholder "--": a value 21 with unit C
        // shows 21C, while "--" shows alone.
        viewHolder.maxDegreeView.setText(createSpannable(new StringBuilder().append(max).append(max.equals("--") ? "" : forecastListItem.forecastDetails.max_temperature.unit).toString(), this.context.getResources().getDimensionPixelSize(R.dimen.weather_daily_degree), Boolean.valueOf(true)));
        viewHolder.minDegreeView.setText(createSpannable(new StringBuilder().append(min).append(min.equals("--") ? "" : forecastListItem.forecastDetails.min_temperature.unit).toString(), this.context.getResources().getDimensionPixelSize(R.dimen.weather_daily_degree),  Boolean.valueOf(false)));
        checkPointer(forecastListItem, viewHolder.backgroundView, viewHolder.pointerArrow);
    }

    private void checkPointer(NavWeatherForecastData.BaseForecast forecast, View backgroundView, View pointerArrow) {
        // Forecasts with a negative position can never be selected. Every branch sets both the
        // arrow visibility and the background, which matters because holders are recycled and may
        // still show another row's state.
        if (forecast.position < 0 || selectedPosition != forecast.position) {
            pointerArrow.setVisibility(View.GONE);
            backgroundView.setBackgroundColor(this.context.getColor(R.color.color_blue_official));
            return;
        }
        pointerArrow.setVisibility(View.VISIBLE);
        // Compared by view identity, so rebinding the same holder leaves the animator alone.
        // pendingAnimation is raised only when there was a previous arrow, so the first selection
        // appears without animation.
        if (arrowAnimator.currentArrow != pointerArrow) {
            arrowAnimator.previousArrow = arrowAnimator.currentArrow;
            arrowAnimator.currentArrow = pointerArrow;
            if (arrowAnimator.previousArrow != null) {
                arrowAnimator.pendingAnimation = true;
            }
        }
        if (isDayMode) {
            backgroundView.setBackgroundColor(context.getColor(R.color.weather_day_bg));
        } else {
            backgroundView.setBackgroundColor(context.getColor(R.color.weather_night_bg));
        }
    }

    public WeatherDailyForecastAdapter(final Context context, DailyArrowAnimator arrowAnimator, final List<NavWeatherForecastData.BaseForecast> forecasts) {
        this.forecasts = forecasts;
        this.arrowAnimator = arrowAnimator;
        this.context = context;
    }

    /**
     * isBold is unboxed, so it must not be null. The size span treats i as pixels, as passed from
     * getDimensionPixelSize, and both spans cover the whole string.
     */
    public static SpannableString createSpannable(final String s, int i, Boolean isBold) {
        final SpannableString spannableString = new SpannableString(s);
        spannableString.setSpan(new AbsoluteSizeSpan(i), 0, s.length(), 0);
        if(isBold)
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, s.length(), 0);
        return spannableString;
    }

    @Override
    public int getItemCount() {
        return forecasts.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(((Activity)this.context).getLayoutInflater().inflate(R.layout.daily_forecast_layout, (ViewGroup) null));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final StaticTextView dayNameView;
        public final ImageView statusImage;
        public final View backgroundView;
        public final View pointerArrow;
        public final StaticTextView maxDegreeView;
        public final StaticTextView minDegreeView;

        /**
         * Looks up each child view once per holder, so binding only sets values.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            backgroundView = itemView.findViewById(R.id.weatherBackgroundView);
            this.dayNameView = itemView.findViewById(R.id.dayNameTextview);
            this.maxDegreeView = itemView.findViewById(R.id.maxdegreetextview);
            this.minDegreeView = itemView.findViewById(R.id.mindegreetextview);
            this.statusImage = itemView.findViewById(R.id.dayStatusImageView);

            pointerArrow = itemView.findViewById(R.id.pointerArrow);
        }
    }
}
