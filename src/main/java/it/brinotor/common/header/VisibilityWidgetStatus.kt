package it.brinotor.common.header

/** Who an item is visible to, as the visibility widget shows it. */
enum class VisibilityWidgetStatus { LOADING, ONLY_ME, ALL_MY_CONNECTIONS, SOME_CONNECTIONS, UNKNOWN }
