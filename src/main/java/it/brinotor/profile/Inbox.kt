package it.brinotor.profile

/**
 * unreadCount is a plain Int; no range or sign is enforced here.
 */
data class Inbox(val unreadCount:Int)
