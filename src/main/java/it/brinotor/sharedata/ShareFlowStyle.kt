package it.brinotor.sharedata

/** How the share flow is presented. */
enum class ShareFlowStyle { MENU }
