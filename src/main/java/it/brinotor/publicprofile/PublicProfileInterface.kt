package it.brinotor.publicprofile

interface PublicProfileInterface {
    /**
     * Reports that the named page became visible or hidden.
     */
    fun onPageStateChanged(pageName: String, visible: Boolean)
}
