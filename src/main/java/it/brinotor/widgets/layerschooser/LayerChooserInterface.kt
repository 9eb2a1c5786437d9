/*
 * Declares LayerChooserInterface, an interface with no members.
 */
package it.brinotor.widgets.layerschooser

interface LayerChooserInterface
