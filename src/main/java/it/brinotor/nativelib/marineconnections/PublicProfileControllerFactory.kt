/*
 * Builds a new controller bound to the given guid on every call.
 */
package it.brinotor.nativelib.marineconnections

class PublicProfileControllerFactory() {
    fun newPublicProfileController(
        guid: String
    ): PublicProfileController = PublicProfileControllerImpl(guid)
}
