/*
 * Static wrappers over android.util.Log. String.valueOf turns a null message into the text null,
 * so Log never receives a null message. Only logE resolves an object to a tag; logI and logW take
 * a string tag.
 */
package com.evvetro.core.utilities;

import android.util.Log;

/**
 * Debug logging for the core package. A tag may be given as a string or as the object that logs,
 * whose simple class name is then used.
 */
public class Dbg
{
	private static String tag(Object source)
	{
		return source instanceof String ? (String) source : source.getClass().getSimpleName();
	}

	public static void logI(String tag, String message)
	{
		Log.i(tag, String.valueOf(message));
	}

	public static void logW(String tag, String message)
	{
		Log.w(tag, String.valueOf(message));
	}

	public static void logE(Object source, String message, Throwable error)
	{
		Log.e(tag(source), String.valueOf(message), error);
	}
}
