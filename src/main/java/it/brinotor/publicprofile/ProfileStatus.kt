/*
 * States of a relationship or a pending request with a public profile.
 */
package it.brinotor.publicprofile

/** How the user stands with the profile shown, as the profile's status names it. */
enum class ProfileStatus {
    SEND_REQUEST_MODE,
    ACCEPTING_REQUEST,
    DENYING_REQUEST,
    DISMISSING_REQUEST,
    FRIEND,
    TRUSTED,
    ATHLETE,
    INTERN,
}
