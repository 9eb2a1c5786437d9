/*
 * An interface with no members, implemented by ShareFlowInvitationToPurchaseImpl.
 */
package it.brinotor.sharedata

interface ShareFlowInvitationToPurchase
