/*
 * Declares a top-level default mask color constant, compiled into the MaskViewKt class.
 */
@file:JvmName("MaskViewKt")

package it.brinotor.ui.crop

const val DEFAULT_MASK_COLOR = 80000000
