package it.brinotor.common.header

/** A view model that a header's sharing-visibility widget can be given in place of its own. */
interface ShareViewStateViewModel
