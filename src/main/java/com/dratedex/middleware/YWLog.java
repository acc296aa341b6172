package com.dratedex.middleware;

/**
 * Process-wide and off by default. The field is not volatile, so a change made on one thread may
 * show late on another.
 */
public class YWLog {

	/** debug switch, see YW.enableDebug */
	public static boolean debug = false;
}
