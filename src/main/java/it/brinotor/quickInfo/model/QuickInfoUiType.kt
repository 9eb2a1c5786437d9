/*
 * One constant per kind of quick-info page.
 */
package it.brinotor.quickInfo.model

/** Which page the quick-info bottom sheet shows for the current state. */
enum class QuickInfoUiType {
    QUICK_INFO,
    MARKER,
    AIS,
    ACC,
    OBJECT_INFO,
    LIVE_LOCATION
}
