/*
 * Builds a MainMenuViewModel for whatever class is requested, through an unchecked cast.
 */
package it.brinotor.menu

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class MainMenuViewModelFactory : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return MainMenuViewModel() as T
    }
}
