/*
 * parse rewrites the text step by step into a form SimpleDateFormat accepts. The zone becomes
 * +HHMM and any fraction exactly three digits, then one of two patterns is applied. format and
 * formatUtc turn a Date back into text. No formatter is shared between calls, since each call
 * makes its own.
 */
package it.brinotor.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * ISO 8601 dates: "2024-05-01T10:20:30Z", with or without milliseconds, with "Z", "+02:00" or
 * "+0200" as zone (none means UTC), or a date alone.
 */
public final class ISO8601DateParser {

    private ISO8601DateParser() {
    }

    public static Date parse(String text) throws ParseException {
        // Null or blank text fails with offset 0 instead of a NullPointerException.
        if (text == null || text.trim().isEmpty())
            throw new ParseException("Empty date", 0);
        String s = text.trim();
        // Ten characters is taken as a bare date, parsed as midnight UTC.
        if (s.length() == 10) {
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            day.setTimeZone(TimeZone.getTimeZone("UTC"));
            return day.parse(s);
        }
        // A trailing Z becomes +0000, which the Z pattern letter accepts.
        if (s.endsWith("Z") || s.endsWith("z")) {
            s = s.substring(0, s.length() - 1) + "+0000";
        } else {
            int t = s.indexOf('T');
            // The last sign counts as a zone only when it follows the T, so date hyphens are not
            // mistaken for one: in yyyy-MM-ddTHH:mm:ss the last '-' is at 7, before the T at 10,
            // so +0000 is appended.
            int sign = Math.max(s.lastIndexOf('+'), s.lastIndexOf('-'));
            if (sign > t && t > 0) {
                // "+02:00" -> "+0200"
                s = s.substring(0, sign) + s.substring(sign).replace(":", "");
            } else {
                s = s + "+0000";
            }
        }
        int dot = s.indexOf('.');
        if (dot > 0) {
            int end = dot + 1;
            while (end < s.length() && Character.isDigit(s.charAt(end))) end++;
            // Pads or cuts the fraction to milliseconds: .5 becomes 500 and .123456 becomes 123.
            String fraction = (s.substring(dot + 1, end) + "000").substring(0, 3);
            s = s.substring(0, dot) + "." + fraction + s.substring(end);
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US).parse(s);
        }
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).parse(s);
    }

    /** Local time with its offset, e.g. "2024-05-01T12:20:30+02:00". */
    public static String format(Date date) {
        String s = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).format(date);
        // The Z pattern gives +0200; a colon is inserted before the last two characters to get
        // +02:00.
        return s.substring(0, s.length() - 2) + ":" + s.substring(s.length() - 2);
    }

    /** UTC time, e.g. "2024-05-01T10:20:30Z". */
    public static String formatUtc(Date date) {
        // The literal 'Z' is correct only because the formatter is set to UTC on the next line.
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(date);
    }
}
