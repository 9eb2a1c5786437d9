/*
 * Binds hourly forecasts to list view rows. Each row shows the time, precipitation, temperature
 * and a weather icon, plus optional current and tide icons, over a background picked by daylight.
 * getView reuses the given row when there is one; otherwise it inflates
 * weather_hourly_forcast_layout and caches the row's children in a ViewHolder set as its tag.
 * Because rows are recycled, each bind sets the visibility of the optional views afresh instead of
 * relying on the row's earlier state.
 */
package it.brinotor.weatherChannel;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import it.brinotor.resources.R;
import it.brinotor.weatherChannel.models.NavWeatherForecastData;

import java.util.List;

public class WeatherHourlyForcastAdapter extends
		ArrayAdapter<NavWeatherForecastData.HourlyForecast> {

	/**
	 * Used for the inflater, resources and colours; getView casts it to Activity, so it must be
	 * one.
	 */
	private Context mContext;
	private List<NavWeatherForecastData.HourlyForecast> hourlyForecasts;

	static class ViewHolder {
		public ImageView couldImageview;
		public ImageView tideImageView;
		public ImageView currentImageView;
		public TextView timeTextView;
		public TextView weatherPrecentageView;
		public TextView weatherDegressView;
		public View hourlyForcastLinearLayout;
	}

	public WeatherHourlyForcastAdapter(Context context,
			int textViewResourceId, List<NavWeatherForecastData.HourlyForecast> hourlyForecasts) {
		super(context, textViewResourceId, hourlyForecasts);
		this.hourlyForecasts = hourlyForecasts;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return hourlyForecasts.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View rowView = convertView;
		// Null means there is no row to reuse, so one is inflated and given a holder; a recycled
		// row already carries its holder as the tag.
		if (rowView == null) {
			LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
			rowView = inflater.inflate(R.layout.weather_hourly_forcast_layout,
					null);

			// configure view holder
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.couldImageview = (ImageView) rowView
					.findViewById(R.id.couldImageview);
			viewHolder.tideImageView = (ImageView) rowView.findViewById(R.id.tideImageView);
			viewHolder.currentImageView = (ImageView) rowView.findViewById(R.id.currentImageView);
			viewHolder.hourlyForcastLinearLayout = rowView
					.findViewById(R.id.hourlyforcastlinearlayout);
			viewHolder.timeTextView = (TextView) rowView
					.findViewById(R.id.timetextview);
			viewHolder.weatherPrecentageView = (TextView) rowView
					.findViewById(R.id.weatherprecentageview);
			viewHolder.weatherDegressView = (TextView) rowView
					.findViewById(R.id.weatherdegressview);
			rowView.setTag(viewHolder);

		}

		// fill data
		ViewHolder holder = (ViewHolder) rowView.getTag();
		NavWeatherForecastData.HourlyForecast hourlyForecast = hourlyForecasts.get(position);
		
		holder.timeTextView.setText(makeTextSubScript(hourlyForecast.dateStr, mContext.getResources().getDimensionPixelSize(R.dimen.weather_hourly_time), false,false));
		holder.weatherPrecentageView.setVisibility(View.VISIBLE);
		// Precipitation is shown as the value, a space, then the unit, in bold. When the
		// precipitation or its value is null, the view goes INVISIBLE, which, unlike GONE, keeps
		// its space in the row.
		if(hourlyForecast.forecastDetails.precipitation != null
				&& hourlyForecast.forecastDetails.precipitation.value != null)
		{
			holder.weatherPrecentageView.setText(makeTextSubScript(hourlyForecast.forecastDetails.precipitation.value + " " + hourlyForecast.forecastDetails.precipitation.unit, mContext.getResources().getDimensionPixelSize(R.dimen.weather_hourly_percent), false,true));			
			holder.weatherPrecentageView.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.weatherPrecentageView.setVisibility(View.INVISIBLE);
		}
		
		
		// Rows outside daylight get cartosel_blue; daylight rows get cartosel_blue_for_day.
		if(!(hourlyForecast.isDayLight)) {
			holder.hourlyForcastLinearLayout.setBackgroundColor(mContext.getResources().getColor(R.color.cartosel_blue));			
		} else {
			holder.hourlyForcastLinearLayout.setBackgroundColor(mContext.getResources().getColor(R.color.cartosel_blue_for_day));
		}
		
		// Temperature is set only when both the object and its value are present; "--" is shown
		// without a unit, and any other value gets the unit appended, in bold.
		if(hourlyForecast.forecastDetails.temperature != null)
		{
			if(hourlyForecast.forecastDetails.temperature.value != null)
			{
				String temperature = hourlyForecast.forecastDetails.temperature.value;
				holder.weatherDegressView.setText(makeTextSubScript(temperature + (temperature.equals("--") ? "" : hourlyForecast.forecastDetails.temperature.unit), mContext.getResources().getDimensionPixelSize(R.dimen.weather_hourly_degree), false,true));
			}
		}
		holder.couldImageview.setImageBitmap(hourlyForecast.icon);
		holder.currentImageView.setVisibility(View.VISIBLE);
		holder.tideImageView.setVisibility(View.VISIBLE);
		// An empty icon path hides the image with GONE so that it takes no room; otherwise the
		// view is shown with its preloaded bitmap. The tide icon below follows the same rule.
		if (hourlyForecast.currentIconPath.isEmpty())
		{
			holder.currentImageView.setVisibility(View.GONE);
		}
		else
		{
			holder.currentImageView.setVisibility(View.VISIBLE);
			holder.currentImageView.setImageBitmap(hourlyForecast.currentIconBitmap);
		}
		if (hourlyForecast.tideIconPath.isEmpty())
		{
			holder.tideImageView.setVisibility(View.GONE);
		}
		else
		{
			holder.tideImageView.setVisibility(View.VISIBLE);
			holder.tideImageView.setImageBitmap(hourlyForecast.tideIconBitmap);
		}
		
		return rowView;
	}
	/**
	 * Works as in the daily adapter: the whole text is set at textsize pixels, bold if isbold is
	 * set. With flag set, the text after the first space drops to textsize / 2, so the unit in "12
	 * C" goes from 30 px to 15 px.
	 */
	private SpannableString makeTextSubScript(final String text, int textsize,final Boolean flag, Boolean isbold)
	{
		SpannableString subscriptText = new SpannableString(text);
		subscriptText.setSpan(new AbsoluteSizeSpan(textsize), 0,text.length(), 0);
		if(isbold)
		{
			subscriptText.setSpan(new StyleSpan(Typeface.BOLD), 0,
					text.length(), 0);
		}
		if (flag) {
			subscriptText.setSpan(new  AbsoluteSizeSpan(textsize), 0,
					text.indexOf(" ") + 1, 0);
			subscriptText.setSpan(
					new AbsoluteSizeSpan(textsize / 2),
					text.indexOf(" ") + 1, text.length(), 0);
		}
		return subscriptText;
	}

}
