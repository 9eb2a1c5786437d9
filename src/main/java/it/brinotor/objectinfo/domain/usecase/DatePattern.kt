package it.brinotor.objectinfo.domain.usecase

/**
 * The shapes a chart date value takes; the object-info page formats each in its own way, chosen by
 * the entry's place in this list (first is 1).
 */
enum class DatePattern(val regex: Regex) {
    /** --MMDD: a day in every year. */
    MONTH_DAY(Regex("--\\d{4}")),
    /** --MM: a month in every year. */
    MONTH(Regex("--\\d{2}")),
    /** CCYYMM: a month. */
    YEAR_MONTH(Regex("\\d{6}")),
    /** CCYY: a year, shown as given. */
    YEAR(Regex("\\d{4}")),
    /** CCYYMMDD: a day. */
    DATE(Regex("\\d{8}")),
    /** CCYYMMDD, a separator, then HHMMSS: a moment. */
    DATE_TIME(Regex("\\d{8}.\\d{6}")),
}
