/*
 * Formats a float with exactly one decimal below 1000 and with none from 1000 up, using '.' as the
 * separator and no grouping. For example, 12.34 gives "12.3" and 1234.7 gives "1235". The check
 * comes before rounding, so 999.96 gives "1000.0".
 */
package it.brinotor.enm.routedetails;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class RouteUtils {
	public final DecimalFormat shortFormat = new DecimalFormat();
	public final DecimalFormat wholeFormat;
	
	public RouteUtils() {
		// US symbols keep the decimal point as '.' whatever the device locale is.
		shortFormat.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.US));
		shortFormat.setGroupingUsed(false);
		shortFormat.setMinimumFractionDigits(1);
		shortFormat.setMaximumFractionDigits(1);
		
		wholeFormat = new DecimalFormat();
		wholeFormat.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.US));
		wholeFormat.setGroupingUsed(false);
		wholeFormat.setMinimumFractionDigits(0);
		wholeFormat.setMaximumFractionDigits(0);
	}
	
	public final String format(final float value) {
		if (value < 1000f) {
			return shortFormat.format(value);
		} else {
			return wholeFormat.format(value);
		}
	}	
}
