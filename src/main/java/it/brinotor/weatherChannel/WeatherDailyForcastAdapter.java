/*
 * Binds a list of daily forecasts to list view rows, one per day. getView inflates
 * daily_forecast_layout only when no recycled row is given, caches its child views in a ViewHolder
 * stored as the row's tag, then fills the day name, icon and max and min temperatures. Every text
 * goes through makeTextSubScript, which sizes it in pixels from a dimension resource.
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

public class WeatherDailyForcastAdapter extends ArrayAdapter<NavWeatherForecastData.BaseForecast> {
	
	/**
	 * Used to reach the layout inflater and resources; getView casts it to Activity, so it must be
	 * one.
	 */
	private Context mContext;
	private List<NavWeatherForecastData.BaseForecast> dailyForecasts;
	
	/**
	 * Caches a row's child views so that a recycled row skips the findViewById lookups.
	 */
	static class ViewHolder{
		public TextView dayNameTextview;
		public View hourlyForcastLinearLayout;
		public ImageView dayStatusImageView;
		public TextView maxdegreetextview;
		public TextView mindegreetextview;
	}

	public WeatherDailyForcastAdapter(Context context, int textViewResourceId, List<NavWeatherForecastData.BaseForecast> dailyForecasts) {
		super(context, textViewResourceId, dailyForecasts);
		this.dailyForecasts = dailyForecasts;
		this.mContext = context;
	}
	
	@Override
	public int getCount() {
		return dailyForecasts.size();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View rowView = convertView;
		
		// A null convertView means there is no row to reuse, so one is inflated and its holder
		// attached; otherwise the tag set here earlier is read back below.
		if (rowView == null) {
			LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
			rowView = inflater.inflate(R.layout.daily_forecast_layout, null);
	
			// configure view holder
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.dayNameTextview = (TextView) rowView.findViewById(R.id.dayNameTextview);
			viewHolder.maxdegreetextview = (TextView) rowView.findViewById(R.id.maxdegreetextview);
			viewHolder.mindegreetextview = (TextView) rowView.findViewById(R.id.mindegreetextview);
			viewHolder.dayStatusImageView = (ImageView) rowView.findViewById(R.id.dayStatusImageView);
			
			rowView.setTag(viewHolder);
		}
		
		// fill data
		ViewHolder holder = (ViewHolder) rowView.getTag();
		NavWeatherForecastData.BaseForecast forcast = dailyForecasts.get(position);
		SpannableString dayName = makeTextSubScript(forcast.dateStr, mContext.getResources().getDimensionPixelSize(R.dimen.weather_daily_day), false,false);
		holder.dayNameTextview.setText(dayName);
		holder.dayStatusImageView.setImageBitmap(forcast.icon);

		// A value of "--" is shown without its unit, while any other value, say "21", gets the
		// unit appended; the max line is bold and the min line is not.
		String maxTemp = forcast.forecastDetails.max_temperature.value;
		String minTemp = forcast.forecastDetails.min_temperature.value;
		holder.maxdegreetextview.setText(makeTextSubScript(maxTemp + (maxTemp.equals("--") ? "" : forcast.forecastDetails.max_temperature.unit), mContext.getResources().getDimensionPixelSize(R.dimen.weather_daily_degree),false,true));
		holder.mindegreetextview.setText(makeTextSubScript(minTemp + (minTemp.equals("--") ? "" : forcast.forecastDetails.min_temperature.unit), mContext.getResources().getDimensionPixelSize(R.dimen.weather_daily_degree),false,false));
		
		return rowView;
	}
	
	/**
	 * Sets an absolute pixel size on the whole text, plus bold when isbold is set. With flag set,
	 * the part after the first space shrinks to half size: for "12 C" at 30 px, indices 0 to 3
	 * stay at 30 px and index 3 to 4 drops to 15 px. With no space, indexOf gives -1, so the first
	 * span is empty and the whole text is halved.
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
