/*
 * Holds a text and a flag as LiveData, starting as empty and false; the setters assign value, so
 * they must run on the main thread.
 */
package it.brinotor.common.header

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class SharedRouteViewModel : ViewModel(){
    private val mutableText = MutableLiveData<String>("")
    val text
        get() = mutableText

    private val mutableFlag= MutableLiveData<Boolean>(false)
    val flag
        get() = mutableFlag

    fun setText(value: String) { mutableText.value = value }

    fun setFlag(value: Boolean) { mutableFlag.value = value }

}
