package it.brinotor.window

/**
 * Width classes of the window: Compact below 600 dp, Medium from 600 dp, Expanded from 840 dp.
 */
enum class WindowSize { Compact, Medium, Expanded }
