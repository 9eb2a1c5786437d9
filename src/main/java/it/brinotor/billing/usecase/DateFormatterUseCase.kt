/*
 * Parses ISO-8601 date strings into a Date, a localized display date or a day count. Empty input
 * returns null, "" or 0 before any parser runs. The expiration-date comparators and daysUntilDate
 * both go through parseIsoDate.
 */
package it.brinotor.billing.usecase

import it.brinotor.utils.ISO8601DateParser
import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.time.temporal.ChronoUnit
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

val utcTimeZone: TimeZone = TimeZone.getTimeZone("UTC")

fun parseIsoDate(isoDate: String): Date? {
    if(isoDate.isEmpty()) return null
    return ISO8601DateParser.parse(isoDate)
}

fun formatInstantAsLocalDate(isoDate: String): String {
    if (isoDate.isEmpty()) return ""
    // ISO_INSTANT parses a UTC instant, and the attached zone moves it to the device's zone before
    // the medium localized date is formatted, so the shown day can differ from the UTC day.
    // Non-empty input that isn't in instant form throws DateTimeParseException.
    return ZonedDateTime.parse(isoDate, DateTimeFormatter.ISO_INSTANT.withZone(ZoneId.systemDefault()))
        .format(
            DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM).withLocale(
                Locale.getDefault()
            )
        )
}

// Whole days from now until the given date, or 0 when the date can't be parsed.
fun daysUntilDate(productExpirationDate: String): Int {
    val expirationDateInstant = parseIsoDate(productExpirationDate)

    val todayInstant: Instant = Calendar.getInstance(utcTimeZone).time.toInstant()

    // DAYS.between counts whole 24-hour periods, truncated toward zero: 36 hours ahead gives 1,
    // and a date 36 hours past gives -1.
    return expirationDateInstant?.toInstant()?.let { ChronoUnit.DAYS.between(todayInstant, it).toInt() } ?: 0
}
