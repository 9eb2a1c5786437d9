/*
 * Declares an interface with no methods, so implementing it adds no behaviour.
 */
package it.brinotor.updatemaps.view;

public interface OnInvitationClickListener {
}
