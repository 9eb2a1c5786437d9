package it.brinotor.sharedata

/** What the share flow does with the items it is given. */
enum class ShareFlowMode { SHARE, CHANGE_VISIBILITY }
