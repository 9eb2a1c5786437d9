/*
 * Shows a detail screen for one ski resort whose NaviItemAppSkiResort arrives in the launching
 * intent under "resort". onCreate sets the title bar, then builds one inflated weather cell per
 * consecutive pair of forecasts, showing the weekday, symbol and two rounded temperatures. It then
 * sorts the forecast by start time and uses the earliest entry for the wind panel, converting its
 * m/s speed to the unit chosen in SettingsData and rotating an arrow image by its direction. A
 * missing or empty forecast closes the activity instead.
 */
package it.brinotor.myinfo.skiweather;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import it.brinotor.common.Utils;
import it.brinotor.hd.TranslucentActivity;
import it.brinotor.resources.R;
import it.brinotor.settings.SettingsData;
import it.brinotor.widgets.TitleBarHandler;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

public class WeatherDetails extends TranslucentActivity {

	@SuppressWarnings("unused")
	private static final String TAG = WeatherDetails.class.getSimpleName();

	/**
	 * Rotates the bitmap by the given degrees, then scales it by the display density, so at
	 * density 2 a 20x30 image rotated 90 degrees comes out 60x40; the true flag asks createBitmap
	 * to filter while transforming.
	 */
	private BitmapDrawable rotateBitmap(Bitmap bmp, float degrees) {
				int w = bmp.getWidth();
				int h = bmp.getHeight();
				Matrix m = new Matrix();
				float density = getResources().getDisplayMetrics().density;
				m.postRotate(degrees);
				m.postScale(density, density);
				Bitmap b2 = Bitmap.createBitmap(bmp, 0, 0, w, h, m, true);
				BitmapDrawable bd = new BitmapDrawable(b2);
				return bd;
	}

	/**
	 * Rounds half away from zero using only the first decimal digit: 2.5 gives 3, 2.45 gives 2
	 * because its tenths digit is 4, and -2.5 gives -3.
	 */
	private int round(double n) {
		int out = (int) n;
		int decimal = (int) ((n - out) * 10);
		if(decimal >= 5)
			out += 1;
		else if(decimal <= -5)
			out -= 1;
		return out;
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.weatherinfowidget);

		Intent intent = getIntent();
		// With no intent or no "resort" extra, the title stays empty and forecast stays null,
		// which ends in finish() below.
		NaviItemAppSkiResort item = null;
		String title = "";
		Vector<SkiWeatherObject> forecast = null;

		if (intent != null) {
			item = (NaviItemAppSkiResort)intent.getSerializableExtra("resort"); 
			if (item != null) {
				title = item.itemName;
				forecast = item.weatherList;
			}
		} 

		TitleBarHandler tb = TitleBarHandler.createHandler(this);
		if (tb != null) {
			tb.setTitle(title);
			// The back button only closes this activity.
			tb.setBackButton(getString(R.string.back), new View.OnClickListener() { 
				public void onClick(View v) { finish(); }});

			tb.closeHandler();
		}
		
		// The else branch keeps the rest of onCreate from touching a null or empty forecast while
		// finish() takes effect.
		if(forecast == null || forecast.isEmpty())
			finish();
		else {

			final int weatherCellCnt = forecast.size();

			LinearLayout list = findViewById(R.id.cell_container);
			LayoutInflater inflater = LayoutInflater.from(this);

			int weatherCell = 0;
			View val = null;
			// Full weekday name in the default locale, such as Monday.
			SimpleDateFormat sddf = new SimpleDateFormat("EEEE");
			// forecasts come in pairs: the first gives the top temperature, the second the base one
			while(weatherCell + 1 < weatherCellCnt) {

				// With five entries the loop reads pairs 0-1 and 2-3; entry 4 is left without a
				// cell.
				SkiWeatherObject obj_fr = forecast.elementAt(weatherCell++);
				SkiWeatherObject obj_to = forecast.elementAt(weatherCell++);
				Date d = obj_fr.timeFrom;
				// Both indices were already advanced, so a pair whose first entry has no start
				// time is skipped whole.
				if(d == null)
					continue;
				String dayText = sddf.format(d);

				val = inflater.inflate(R.layout.widget_weather_cell, null);

				TextView wDay = val.findViewById(R.id.wDay) ;
				TextView wTop = val.findViewById(R.id.wTop) ;
				TextView wBase = val.findViewById(R.id.wBase) ;
				ImageView wImage = val.findViewById(R.id.wImage);

				if(wDay != null)
					wDay.setText(dayText);
				if(wImage != null) {
					try {
						// Maps the symbol name to a drawable id; if that resource is not found,
						// the nil icon is shown instead.
						wImage.setImageDrawable(getResources().getDrawable(Utils.getWeatherDrawableFromName(obj_fr.weatherSymbol)));
					} catch (Resources.NotFoundException e) {
						wImage.setImageDrawable(getResources().getDrawable(R.drawable.nil_icon));
					}
				}
				int celChar = Integer.parseInt("BA", 16);
				String CelUnit = " " + ((char)celChar)+ "C";
				// Top shows the first entry's temperature and base the second's, each passed
				// through round(), so -3.6 becomes -4.
				if(wTop != null) wTop.setText(String.valueOf(round(obj_fr.temperature)).concat(CelUnit));
				if(wBase != null) wBase.setText(String.valueOf(round(obj_to.temperature)).concat(CelUnit));
				list.addView(val);
			}

			// val holds the last inflated cell, so only that cell's separator is hidden; with no
			// cells built val is null and nothing changes.
			View separator = val != null ? val.findViewById(R.id.cellseparator) : null;

			if(separator != null)
				separator.setVisibility(View.GONE);

			// The comparator orders by timeFrom ascending, entries without one last, so
			// firstElement() is the earliest entry. Sorting runs after the cells are built, so the
			// top/base pairing used above is unaffected.
			Collections.sort(forecast, new Comparator<SkiWeatherObject>() {

				public int compare(SkiWeatherObject object, SkiWeatherObject object2) {
					if(object.timeFrom == null)
						return object2.timeFrom == null ? 0 : 1;
					if(object2.timeFrom == null)
						return -1;
					return object.timeFrom.compareTo(object2.timeFrom);

				}});

			SettingsData _theSettings = SettingsData.getInstance();

			// forecast is non-empty in this branch, so firstElement() has an element to return.
			SkiWeatherObject wObj = forecast.firstElement();

			double speed = wObj.windSpeed;
			String wind = wObj.windDirection;
			String windUnit = Utils.getResourceStringWithDefaultString(this, R.string.kts, "Kts");

			// Parsed speeds are in m/s. Setting 1 converts to km/h (5 m/s gives 18), and setting 3
			// converts to mph (5 m/s gives about 11.19). Any other setting converts to knots and
			// keeps the default label.
			switch (_theSettings.getDistanceUnits()) {
			case 1 : {
				speed = speed * 3.6;
				windUnit = "km/h";
				break;
			}	
			case 3 : {
				speed = speed * 2.237408231974978;
				windUnit = "mph";
				break;
			}
			case 2:
			default:
				speed = speed * 3600.0 / 1852.0;
				break;
			}

			TextView wind_text = findViewById(R.id.WindWidgetValueText);
			// Locale.US keeps a dot as decimal separator so parseDouble accepts the string; 5 m/s
			// in knots is 9.7192, formatted as "9.72", and then shown as 10.
			String windStr = String.format(Locale.US, "%2.2f", speed);
			if(wind_text != null) wind_text.setText(String.valueOf(round(Double.parseDouble(windStr))));

			// The direction name is trimmed before being turned into the arrow's rotation angle.
			float angle = Utils.getWindDirection(wind.trim());

			// The arrow image is chosen from the raw m/s speed, not the converted one.
			int wind_arraw = Utils.getImageArrowWithSpeed((float)wObj.windSpeed);

			BitmapDrawable dd = rotateBitmap(BitmapFactory.decodeResource(getResources(),
					wind_arraw), angle);
			ImageView img = findViewById(R.id.WindWidgetWindArrow);
			if(img != null) {
				img.setScaleType(ImageView.ScaleType.MATRIX);
				img.setImageDrawable(dd);
			}

			TextView units = findViewById(R.id.WindWidgetUnitsText);
			if(units != null) units.setText(windUnit);

			Date d = wObj.timeFrom;
			if(d != null) {
				// The pattern gives day, abbreviated month name, year and 24-hour time of the
				// earliest entry.
				SimpleDateFormat dfmt = new SimpleDateFormat("d/MMM/yyy HH:mm");
				String dt = dfmt.format(d);
				String string = getResources().getString(R.string.myinfolastupdate) + " " + dt;
				TextView last_update = findViewById(R.id.lastupdate_id);
				if(last_update != null) {
					last_update.setVisibility(View.GONE);
					last_update.setText(string);
				}
			}

		}

	}

}
