package it.brinotor.profile

/**
 * Empty class with no members or behaviour.
 */
class ProfilePhotoManager
