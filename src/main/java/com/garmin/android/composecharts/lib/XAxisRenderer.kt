/*
 * A sealed type with no members, so its subclasses must share its package and module.
 */
package com.garmin.android.composecharts.lib

@Deprecated(message = "Use XAxisRenderer from axis package")
public sealed class XAxisRenderer
