/*
 * Gives one constant per view of the marine connections screen, so the screen can switch on which
 * one is current.
 */
package it.brinotor.settings.marineconnection

/**
 * What the marine connections screen shows: the list, an invite, blocked users, pending requests,
 * live tracks, search results, or a search that has just started.
 */
enum class MarineConnectionUIType {
    LIST, INVITE, BLOCKED, PENDING, LIVE_TRACK, SEARCH, START
}
