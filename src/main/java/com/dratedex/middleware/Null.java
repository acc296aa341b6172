/*
 * Empty placeholder passed to onSuccess when a result has no data.
 */
package com.dratedex.middleware;

public class Null {

	public Null() {
	}

}
