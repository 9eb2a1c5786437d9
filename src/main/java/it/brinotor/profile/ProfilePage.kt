/*
 * Immutable snapshot of the profile screen: email and inbox.
 */
package it.brinotor.profile

data class ProfilePage(
    val email: Email,
    val inbox: Inbox,
)
