package com.lanbevex.hlxy;

/**
 * messages to Unity: the ordinal is sent first in OnMessage
 */
public enum MessageType {
	/**
	 * The ordinal is what gets sent, so reordering values or inserting one before another changes
	 * what Unity receives.
	 */
	ON_LOGIN
}
