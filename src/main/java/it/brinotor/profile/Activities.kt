package it.brinotor.profile

/**
 * Equality compares the list in order, so reordered selections are not equal.
 */
data class Activities(val selectedActivities:List<String>)
