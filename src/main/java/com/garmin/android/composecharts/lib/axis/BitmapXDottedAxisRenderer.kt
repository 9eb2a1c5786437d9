/*
 * Stateless XAxisRenderer subtype with no body, so instances compare by identity.
 */
package com.garmin.android.composecharts.lib.axis

class BitmapXDottedAxisRenderer : XAxisRenderer()
