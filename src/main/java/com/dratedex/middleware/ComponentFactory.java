package com.dratedex.middleware;

/**
 * creates the middleware's components (SDK core, SDK application) by class name
 */
public class ComponentFactory {

	public static Object getObjByClassName(String className) {
		try {
			// The class needs an accessible no-argument constructor. Any failure, including one
			// thrown by that constructor, becomes IllegalArgumentException.
			return Class.forName(className).newInstance();
		} catch (Exception e) {
			throw new IllegalArgumentException("can not create " + className, e);
		}
	}
}
