/*
 * DynamicLinkDao implementation that declares no methods of its own, only an empty companion.
 */
package it.brinotor.firebase

internal class DynamicLinkDao_Impl : DynamicLinkDao {

  public companion object
}
