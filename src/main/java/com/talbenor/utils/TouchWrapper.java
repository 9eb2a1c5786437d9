package com.talbenor.utils;

import java.lang.reflect.Method;

/**
 * Holds a method looked up by reflection together with a flag.
 */
public class TouchWrapper {

	/**
	 * Both fields are public and mutable; this class adds no behaviour.
	 */
	public Method method;

	public boolean available;
}
