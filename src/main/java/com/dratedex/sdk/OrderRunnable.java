/*
 * Runnable bound to one Order given at construction.
 */
package com.dratedex.sdk;

import com.dratedex.middleware.Order;

class OrderRunnable implements Runnable {
	
	private final Order order;
	
	OrderRunnable(SDKCore outer,Order order){ 
		this.order = order;
	}
	
	@Override
	public void run() {
	}
}
