/*
 * Abstract base for SearchView listeners that handle query submit and text changes.
 */
package it.brinotor.settings.marineconnection

import androidx.appcompat.widget.SearchView

abstract class MarineConnectionFragmentSearchTextListener : SearchView.OnQueryTextListener
