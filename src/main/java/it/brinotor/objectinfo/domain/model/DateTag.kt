/*
 * Each constant carries, in tag, the attribute code that marks a value of that kind.
 */
package it.brinotor.objectinfo.domain.model

/** Chart attribute tags whose values are dates (start/end dates and periodic dates). */
enum class DateTag(val tag: String) {
    DATE_START("DATSTA"),
    DATE_END("DATEND"),
    PERIODIC_START("PERSTA"),
    PERIODIC_END("PEREND"),
}
