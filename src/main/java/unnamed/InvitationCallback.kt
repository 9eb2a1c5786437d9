/*
 * A single-method callback; the implementer decides how the invitation is closed.
 */
package unnamed

/**
 * Told when the map-update invitation is to be closed.
 */
interface InvitationCallback {
    fun hideInvitation()
}
