/*
 * Base for screen view models that keep one state flow, one input stream and one event channel.
 * Callers pass inputs through setInput, and a collector started at construction hands each one to
 * handleInput. Subclasses implement handleInput and may call updateState or setEvent from it.
 */
package it.brinotor.common

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

abstract class BaseViewModel<State : UiState, Input : UiInput, Event : UiEvent> : ViewModel() {

    /**
     * createInitialState runs during base-class construction, before subclass property
     * initializers, so it must not read subclass fields.
     */
    private val mutableState = MutableStateFlow(createInitialState())

    val state = mutableState.asStateFlow()

    val currentState: State
        get() = state.value

    private val inputFlow = MutableSharedFlow<Input>()
    private val inputs: SharedFlow<Input> = inputFlow.asSharedFlow()

    /**
     * Channel() is a rendezvous channel: each send suspends until a collector of events receives
     * it, and each event reaches only one collector.
     */
    private val eventChannel: Channel<Event> = Channel()
    val events = eventChannel.receiveAsFlow()

    init {
        viewModelScope.launch {
            inputs.collect {
                handleInput(it)
            }
        }
    }

    protected abstract fun createInitialState(): State

    abstract fun handleInput(input: Input)


    protected fun updateState(reduce: State.() -> State) {
        mutableState.value = currentState.reduce()
    }

    protected fun setEvent(eventBuilder: () -> Event) {
        viewModelScope.launch {
            eventChannel.send(eventBuilder())
        }
    }

    fun setInput(input: Input) {
        viewModelScope.launch {
           inputFlow.emit(input)
        }
    }

}
