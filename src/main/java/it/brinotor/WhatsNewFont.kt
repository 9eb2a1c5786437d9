/*
 * Sealed type with exactly two stateless subclasses, Big and Small.
 */
package it.brinotor

sealed class WhatsNewFont {
    class Big : WhatsNewFont()
    class Small : WhatsNewFont()
}
