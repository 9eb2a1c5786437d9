/*
 * One subclass only; each instance just carries the NMainView it was made for.
 */
package it.brinotor.map

/**
 * The main view's UI callbacks by kind, each held for the view it serves; [Search] is the one for
 * search results.
 */
sealed class UiCallback(val mainView: NMainView) {
    class Search(mainView: NMainView) : UiCallback(mainView)
}
