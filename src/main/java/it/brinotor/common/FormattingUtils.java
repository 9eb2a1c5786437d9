/*
 * Turns positions, depths, distances and speeds into display strings in the unit chosen by the
 * settings or the caller. Unit code 1 gives metric output, 2 gives nautical miles, knots or feet,
 * and 3 gives statute miles and mph. Depth code 3 gives fathoms. Inputs are metres for depth and
 * formatDistanceMeters, nautical miles for formatDistanceBetween and distanceUnitLabel, and knots
 * for formatSpeed. The file also holds text helpers: an input filter that refuses whitespace, a
 * sized span builder, and a two-pattern date parser. Every method is static and stateless, and
 * each call builds its own NumberFormat and DateFormat with the default locale.
 */
package it.brinotor.common;

import android.content.Context;
import android.graphics.Typeface;
import android.location.Location;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;

import it.brinotor.nativelib.NavManager;
import it.brinotor.settings.SettingsData;
import it.brinotor.singleAppMarineLakesHD.R;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

public class FormattingUtils {
    /**
     * Following the InputFilter contract, returning an empty string drops the whole inserted text,
     * and returning null accepts it. Any insertion containing a Unicode space separator is
     * therefore refused entirely, not only its spaces.
     */
    public static final InputFilter spaceFilter = new InputFilter() {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            int i = start;

            while(i < end) {
                if((Character.isSpaceChar(source.charAt(i)))) {
                    return "";
                }

                ++i;
            }

            return null;
        }
    };

    /**
     * Returns a two-element Vector, latitude first. Each entry is written as degrees, a degree
     * sign, minutes truncated to three decimals, and N/S or E/W. For example, latitude -45.5 gives
     * "45°30.000' S".
     */
    public static Vector formatLatitudeLongitude(Location location) {
        Vector coordinates = new Vector();
        double latitude = location.getLatitude();
        String latitudeSuffix = " N";
        if(latitude < 0.0D) {
            latitude = -location.getLatitude();
            latitudeSuffix = " S";
        } else {
            latitude = location.getLatitude();
        }

        double longitude = location.getLongitude();
        String longitudeSuffix = " E";
        if(longitude < 0.0D) {
            longitude = -location.getLongitude();
            longitudeSuffix = " W";
        } else {
            longitude = location.getLongitude();
        }

        int latitudeDegrees = (int)latitude;
        int longitudeDegrees = (int)longitude;
        double longitudeMinutes = (longitude - (double)longitudeDegrees) * 60.0D;
        // ROUND_DOWN truncates instead of rounding, so 29.9996 minutes prints as 29.999 and never
        // carries over to the next degree.
        BigDecimal latitudeMinutesDecimal = new BigDecimal((latitude - (double)latitudeDegrees) * 60.0D).setScale(3, BigDecimal.ROUND_DOWN);
        BigDecimal longitudeMinutesDecimal = new BigDecimal(longitudeMinutes).setScale(3, BigDecimal.ROUND_DOWN);
        StringBuilder latitudeBuilder = new StringBuilder("");
        latitudeBuilder.append(latitudeDegrees);
        latitudeBuilder.append("°");
        coordinates.add(latitudeBuilder.append(latitudeMinutesDecimal.toString()).append("'").append(latitudeSuffix).toString());
        StringBuilder longitudeBuilder = new StringBuilder("");
        longitudeBuilder.append(longitudeDegrees);
        longitudeBuilder.append("°");
        coordinates.add(longitudeBuilder.append(longitudeMinutesDecimal.toString()).append("'").append(longitudeSuffix).toString());
        return coordinates;
    }

    /**
     * Depth is taken in metres. Below 100 of the target unit, one decimal is shown with trailing
     * zeros dropped; from 100 upward, the value is cut to an integer. For example, 10 m in feet is
     * 32.808, shown as "32.8 ft", and 123.9 m is shown as "123 m". An unknown unit code returns an
     * empty string.
     */
    public static String formatDepth(double depth, SettingsData settings) {
        NumberFormat nf = NumberFormat.getInstance();
        String depthString = "";
        switch (settings.getDepthUnits()) {
            case 1:
                if (depth < 100.0D) {
                    nf.setMaximumFractionDigits(1);
                    depthString = nf.format(depth) + " m";
                } else {
                    StringBuilder metersBuilder = new StringBuilder("");
                    depthString = metersBuilder.append((int) depth).append(" m").toString();
                }
                break;
            case 2:
                // 3.280839895 feet per metre. Code 3 below uses 0.54701999 fathoms per metre.
                depth *= 3.280839895d;
                if (depth < 100.0D) {
                    nf.setMaximumFractionDigits(1);
                    depthString = nf.format(depth) + " ft";
                } else {
                    StringBuilder feetBuilder = new StringBuilder("");
                    depthString = feetBuilder.append((int) depth).append(" ft").toString();
                }
                break;
            case 3:
                depth = 0.54701999D * depth;
                if (depth < 100.0D) {
                    nf.setMaximumFractionDigits(1);
                    depthString = nf.format(depth) + " fa";
                } else {
                    StringBuilder fathomsBuilder = new StringBuilder("");
                    depthString = fathomsBuilder.append((int) depth).append(" fa").toString();
                }
        }
        // A locale decimal comma is turned into a dot, so the output uses the same separator in
        // every locale.
        return depthString.replace(",", ".");
    }

    /**
     * The native distance is in nautical miles; case 2 shows it unconverted. Case 1 multiplies by
     * 1.85227 km per NM, and case 3 by 1.15119 miles per NM. Grouping is off, so large values have
     * no thousands separators. Unlike formatDepth, the decimal separator follows the locale. An
     * unknown unit returns "0".
     */
    public static String formatDistanceBetween(Context context, int distanceUnit, int latitude1, int longitude1, int latitude2, int longitude2) {
        NumberFormat f = NumberFormat.getInstance();
        f.setGroupingUsed(false);
        float distance = NavManager.syncGetDistance(latitude1, longitude1, latitude2, longitude2);

        int units = distanceUnit;
        switch (units) {
            case 1:
                distance = (float) (distance * 1.8522700032D);
                // For example, 0.05 NM becomes 0.0926 km, which is below 0.1, so the result is "92
                // m".
                if ((double) distance < 0.1D) {
                    StringBuilder metersBuilder = new StringBuilder();
                    return metersBuilder.append((int) (distance * 1000.0F)).append(" m").toString();
                }

                if (distance < 1.0F) {
                    f.setMaximumFractionDigits(1);
                    return f.format((double) distance) + " km";
                }

                if (distance < 100.0F) {
                    f.setMaximumFractionDigits(1);
                    return f.format((double) distance) + " km";
                }

                StringBuilder kmBuilder = new StringBuilder();
                return kmBuilder.append((int) distance).append(" km").toString();
            case 2:
                String nmLabel = Utils.getStringOrDefault(R.string.nm, context, "NM");
                // Below 0.1 NM, the distance is shown in feet at 6076 ft per NM. For example, 0.05
                // NM gives "303 ft".
                if ((double) distance < 0.1D) {
                    StringBuilder feetBuilder = new StringBuilder();
                    return feetBuilder.append((int) (distance * 6076.0F)).append(" ft").toString();
                }

                if (distance < 1.0F) {
                    f.setMaximumFractionDigits(1);
                    return f.format((double) distance) + " " + nmLabel;
                }

                if (distance < 100.0F) {
                    f.setMaximumFractionDigits(1);
                    return f.format((double) distance) + " " + nmLabel;
                }

                f.setMaximumFractionDigits(0);
                return f.format((double) distance) + " " + nmLabel;
            case 3:
                distance = (float) (distance * 1.1511900425D);
                // Statute miles have no small-distance branch. Values under one mile keep two
                // decimals, so 0.5 NM shows as "0.58 mi".
                if (distance < 1.0F) {
                    f.setMaximumFractionDigits(2);
                    return f.format((double) distance) + " mi";
                }

                if (distance < 100.0F) {
                    f.setMaximumFractionDigits(1);
                    return f.format((double) distance) + " mi";
                }

                f.setMaximumFractionDigits(0);
                return f.format((double) distance) + " mi";
            default:
                return "0";
        }
    }

    /**
     * Gives the unit label for a distance in nautical miles. Only case 1 converts before testing
     * the 0.1 threshold, so cases 2 and 3 compare against the raw NM value. An unknown unit gives
     * an empty string.
     */
    public static String distanceUnitLabel(Context context, int distanceUnit, float distance) {
        String distanceUnitLabel = "";
        switch (distanceUnit) {
            case 1:
                distance = (float) (distance * 1.8522700032D);
                if ((double) distance < 0.1D) {
                    distanceUnitLabel = "m";
                    break;
                }

                distanceUnitLabel = "km";
                break;
            case 2:
                if ((double) distance < 0.1D) {
                    distanceUnitLabel = "ft";
                    break;
                }

                distanceUnitLabel = Utils.getStringOrDefault(R.string.nm, context,"NM");
                break;
            case 3:
                if ((double) distance < 0.1D) {
                    distanceUnitLabel = "ft";
                    break;
                }

                distanceUnitLabel = "mi";
        }

        return distanceUnitLabel;
    }

    /**
     * The distance starts in metres and is turned into km; the thresholds then apply to the
     * converted value. For example, 50 m gives "50 m", 1500 m gives "1.5 km", and in case 2, 1852
     * m becomes 0.99985 NM, shown as "1 NM". Grouping stays on here, but it only appears in the
     * integer branches, which do not use the formatter. An unknown unit returns an empty string.
     */
    public static String formatDistanceMeters(Context context, float meters, SettingsData settings) {
        String nmstr = Utils.getStringOrDefault(R.string.nm,context,"NM");
        float km = meters / 1000.0F;
        String distance = "";
        NumberFormat nf = NumberFormat.getInstance();
        switch (settings.getDistanceUnits()) {
            case 1:
                if (km < 0.1D) {
                    StringBuilder metersBuilder = new StringBuilder();
                    distance = "";
                    distance = metersBuilder.append(distance).append((int) (km * 1000.0F)).append(" m").toString();
                } else if (km < 1.0F) {
                    nf.setMaximumFractionDigits(1);
                    distance = nf.format((double) km) + " km";
                } else if (km < 100.0F) {
                    nf.setMaximumFractionDigits(1);
                    distance = nf.format((double) km) + " km";
                } else {
                    StringBuilder nm = new StringBuilder();
                    distance = "";
                    distance = nm.append(distance).append((int) km).append(" km").toString();
                }
                break;
            case 2:
                // 0.53988 nautical miles per km. Case 3 uses 0.62150 statute miles per km.
                km = (float) ((double) km * 0.5398780945933315D);
                if (km < 1.0F) {
                    nf.setMaximumFractionDigits(1);
                    distance = nf.format((double) km) + " " + nmstr;
                } else if (km < 100.0F) {
                    nf.setMaximumFractionDigits(1);
                    distance = nf.format((double) km) + " " + nmstr;
                } else {
                    StringBuilder nmSB = new StringBuilder();
                    distance = "";
                    distance = nmSB.append((int) km).append(" " + nmstr).toString();
                }
                break;
            case 3:
                distance = "";
                km = (float) ((double) km * 0.6215022866597162D);
                if (km < 1.0F) {
                    nf.setMaximumFractionDigits(2);
                    distance = nf.format((double) km) + " mi";
                } else if (km < 100.0F) {
                    nf.setMaximumFractionDigits(1);
                    distance = nf.format((double) km) + " mi";
                } else {
                    StringBuilder milesBuilder = new StringBuilder();
                    distance = "";
                    distance = milesBuilder.append(distance).append((int) km).append(" mi").toString();
                }
        }

        return distance;
    }

    /**
     * Uses the default time zone and locale of Calendar.getInstance.
     */
    public static Calendar toCalendar(long timestamp) {
        Date date = new Date(timestamp);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    /**
     * Speed is in knots, and the unit comes from the distance setting. For example, 10 kn with
     * code 1 gives 18.5227, shown as "18.5 km/h". At 100 and above the value is truncated to an
     * integer. An unknown unit returns an empty string.
     */
    public static String formatSpeed(Context context, double speed, SettingsData settings) {
        String speedString = Utils.getStringOrDefault(R.string.kts, context, "Kts");
        NumberFormat f = NumberFormat.getInstance();
        switch (settings.getDistanceUnits()) {
            case 1:
                speed *= 1.8522700032d;
                if (speed < 100.0D) {
                    f.setMaximumFractionDigits(1);
                    return f.format(speed) + " km/h";
                } else {
                    StringBuilder kmhBuilder = new StringBuilder();
                    return kmhBuilder.append("").append((int) speed).append(" km/h").toString();
                }
            case 2:
                if (speed < 100.0D) {
                    f.setMaximumFractionDigits(1);
                    return f.format(speed) + " " + speedString;
                } else {
                    return (int) speed + " " + speedString;
                }
            case 3:
                speed *= 1.1511900425D;
                if (speed < 100.0D) {
                    f.setMaximumFractionDigits(1);
                    return f.format(speed) + " mph";
                } else {
                    StringBuilder mphBuilder = new StringBuilder();
                    return mphBuilder.append("").append((int) speed).append(" mph").toString();
                }
            default:
                return "";
        }
    }

    /**
     * The font size is in pixels, as AbsoluteSizeSpan(int) expects. A null bold or
     * partialProportion throws NullPointerException on unboxing.
     */
    public static SpannableString createSpannableText(int fontsize, Boolean partialProportion, Boolean bold, String text) {
        SpannableString spannableText = new SpannableString(text);
        spannableText.setSpan(new AbsoluteSizeSpan(fontsize), 0, text.length(), 0);
        if (bold)
            spannableText.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), 0);
        if (partialProportion) {
            // text up to the first space keeps the full size, the rest is half size
            spannableText.setSpan(new AbsoluteSizeSpan(fontsize), 0, text.indexOf(" ") + 1, 0);
            spannableText.setSpan(new AbsoluteSizeSpan(fontsize / 2), text.indexOf(" ") + 1, text.length(), 0);
        }
        return spannableText;
    }
    /**
     * The 12-hour pattern with an AM/PM marker is tried first, then the 24-hour one. Day and month
     * names must match the default locale. Input that fits neither pattern returns 0.
     */
    public static long parseDate(String val) {
        long time = 0L;
        DateFormat df = new SimpleDateFormat("EEE dd MMM yyyy H:mm", Locale.getDefault());
        DateFormat dfa = new SimpleDateFormat("EEE dd MMM yyyy h:mm aa", Locale.getDefault());
        try {
            Date date;
            try {
                date = dfa.parse(val);
            } catch (ParseException e) {
                date = df.parse(val);
            }

            if (date != null) {
                time = date.getTime();
            }
        } catch (ParseException ignored) { }

        return time;
    }
}
