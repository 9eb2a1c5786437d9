/*
 * Lists the five fixed categories an object's info can be tagged with.
 */
package it.brinotor.quickInfo.bottomsheet

enum class ObjectInfoType {
    AIS,
    MARKER,
    ACC,
    LIVETRACK,
    OTHER
}
